/*
 * Shows a web page whose address arrives as the "url" intent extra. Loading happens only when
 * WebHostChecker accepts the host, and the web view client keeps applying that check to later
 * navigations and to every subresource request. onCreate must create the web view and read the
 * extra before loadUrl runs, since loadUrl uses both.
 */
package com.tuya.smart.login.base.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.jsbridge.view.TuyaWebview;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import unnamed.WebHostChecker;
import unnamed.R;
import unnamed.BaseActivity;

public class NotReceiveCodeActivity extends BaseActivity {


    private Context context;
    /**
     * Starts empty, but readUrlFromIntent replaces it with the extra, which is null when the
     * intent lacks it; loadUrl checks for that.
     */
    private String url = "";
    private void initTitle() {
        setTitle(context.getResources().getString(R.string.ty_not_receive));
    }

    private TuyaWebview webView;

    private void initBackButton() {
        setDisplayHomeAsUpEnabled();
    }

    private void readUrlFromIntent() {
        url = getIntent().getStringExtra("url");
    }

    private void initWebView() {
        webView = findViewById(R.id.tuya_browser);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Uri uri = Uri.parse(url);
                // Returning true cancels navigation to a host that fails the check; accepted hosts
                // fall through to the default handling.
                if (!WebHostChecker.isTrustedHost(uri.getHost())) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                // Each subresource request is checked by host as well, not just top-level pages.
                String url = webResourceRequest.getUrl().toString();
                try {
                    if (!WebHostChecker.isTrustedHost(new URL(url).getHost())) {
                        // An empty answer blocks the request; null would let the web view load it.
                        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

                return super.shouldInterceptRequest(webView, webResourceRequest);
            }


        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_not_receive);
        context = this;
        // Must run before loadUrl, which calls loadUrl on the web view field set here.
        initWebView();
        initToolbar();
        initTitle();
        // The extra must be read before loadUrl, or the empty starting value is used.
        readUrlFromIntent();
        loadUrl();
        initBackButton();

    }


    public void loadUrl() {
        // A null address or a rejected host leaves the page blank: nothing is loaded and no
        // message is shown.
        if (url != null && WebHostChecker.isTrustedHost(Uri.parse(url).getHost())) {
            Map<String, String> map = new HashMap<>();
            // Sends the value of TyCommonUtil.getLang as the Accept-Language header with the first
            // request.
            map.put("Accept-Language", TyCommonUtil.getLang(this));
            webView.loadUrl(url, map);
        }
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public boolean needLogin() {
        return false;
    }
}
