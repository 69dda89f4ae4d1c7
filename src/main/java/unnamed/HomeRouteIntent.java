/*
 * Turns the intent that launched the home screen into a deferred route: a url plus optional extras
 * that navigate() later opens through Router. fromIntent recognizes three launcher component names
 * and returns null for any other, and for a missing url. It also returns null when handleSchemeUri
 * consumes the url by writing its query parameters and tab onto the same intent, so that the home
 * screen handles it itself.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.hometab.HomeApp;

import java.util.Set;

public class HomeRouteIntent {

    private String url;
    private Bundle params;

    private HomeRouteIntent(String url, Bundle params) {
        this.url = url;
        this.params = params;
    }

    public static HomeRouteIntent fromIntent(Intent startIntent) {
        // Returns null for a null intent or one without a component. The speech entry always gives
        // the fixed speech route with no params; the shortcut entry needs a non-empty url extra
        // and carries all extras along.
        if (null == startIntent || null == startIntent.getComponent()) {
            return null;
        }
        if ("com.tuya.smart.hometab.activity.speech".equals(startIntent.getComponent().getClassName())) {
            return new HomeRouteIntent("tuyaSmart://speech_shortcut", null);
        }
        if ("com.tuya.smart.hometab.activity.shortcut".equals(startIntent.getComponent().getClassName())) {
            String url = startIntent.getStringExtra("url");
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            return new HomeRouteIntent(url, startIntent.getExtras());
        }
        if ("com.tuya.smart.hometab.activity.FamilyHomeActivity.alias".equals(startIntent.getComponent().getClassName())) {
            String schemeJump = null;
            try {
                // A failure reading the extra is logged and treated as no url, so the method
                // returns null instead of throwing.
                schemeJump = startIntent.getStringExtra("url");
            } catch (Throwable e) {
                AppLogger.error("HomeRoutePresenter", "get url error", e);
            }

            L.d("HomeRoutePresenter", "schemeJump: " + schemeJump);

            if (TextUtils.isEmpty(schemeJump)) {
                return null;
            } else {
                // check scheme uri
                if (handleSchemeUri(startIntent, schemeJump)) {
                    // The url targets the home app itself, so the intent already holds its
                    // parameters, and null tells the caller there is nothing to open.
                    return null;
                }
                Bundle bundle = null;
                try {
                    // A failure reading the params bundle is logged, and the route is built with
                    // null params.
                    bundle = startIntent.getBundleExtra("params");
                } catch (Throwable e) {
                    AppLogger.error("HomeRoutePresenter", "get params error", e);
                }
                return new HomeRouteIntent(schemeJump, bundle);
            }
        }
        return null;
    }

    /**
     * @param intent the intent that receives the query parameters
     * @param url try to handle the uri
     * @return true if the uri is consumed
     */
    private static boolean handleSchemeUri(Intent intent, String url) {
        Uri uri = Uri.parse(url);
        // The url is consumed only when its scheme is supported, the scheme service is present and
        // the host resolves to the home app class; every other case returns false and leaves the
        // intent unchanged.
        if (Router.isSchemeSupported(uri.getScheme())) {
            SchemeService schemeService = (SchemeService) MicroServiceManager.getInstance()
                    .getService(SchemeService.class.getName());
            if (null != schemeService) {
                String host = uri.getHost();
                String targetClazz = schemeService.resolveTarget(host);
                // home
                if (TextUtils.equals(targetClazz, HomeApp.class.getName())) {
                    // Each query parameter becomes a string extra, so a query of a=1&b=2 adds
                    // extras a and b; a host with a mapped tab name also sets the tab extra.
                    Set<String> queryParameterNames = uri.getQueryParameterNames();
                    if (null != queryParameterNames && !queryParameterNames.isEmpty()) {
                        for (String key : queryParameterNames) {
                            intent.putExtra(key, uri.getQueryParameter(key));
                        }
                    }
                    String tabName = HomeTabMapper.getTabName(host);
                    if (!TextUtils.isEmpty(tabName)) {
                        intent.putExtra("tab", tabName);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public void navigate(Context context) {
        // Opens the stored url with its params bundle, which may be null.
        Router.open(context, url, params);
    }

}
