/*
 * Builds its WebView in code and loads the URL from the "Uri" extra into it. The "Toolbar" extra
 * decides between a back arrow and a hidden action bar.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.BaseActivity;
import unnamed.R;

/**
 * Web page of the set-up help ("Uri"), with the toolbar's back arrow where "Toolbar" asks for it.
 */
public class ConfigDeviceWebViewActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // Defaults to false, so an intent without the extra gets no toolbar; the action bar may be
        // absent, hence the null check.
        if (getIntent().getBooleanExtra("Toolbar", false)) {
            setDisplayHomeAsUpEnabled(R.drawable.config_arrow_back, null);
        } else if (getActionBar() != null) {
            getActionBar().hide();
        }
        webView.loadUrl(getIntent().getStringExtra("Uri"));
    }
}
