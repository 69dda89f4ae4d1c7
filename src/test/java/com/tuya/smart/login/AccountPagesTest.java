/*
 * Drives three account screens under Robolectric and checks what they show and what they start:
 * the nickname screen, the screen that explains a missing code in a WebView, and the account check
 * screen. Small helpers start an activity through its full lifecycle and click a view. The click
 * helper then drains the main looper so posted work runs. Another helper builds a
 * WebResourceRequest from a dynamic proxy whose every method answers the parsed Uri, which is all
 * the WebView client reads from a request here.
 */
package com.tuya.smart.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.NickNameInputActivity;
import com.tuya.smart.login.base.activity.NotReceiveCodeActivity;
import com.tuya.smart.personal.base.activity.info.CheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup runs create, start, resume and visible, so the returned screen has its views
        // inflated and bound.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Activity click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper after the click lets work the click posted, such as SDK answers
        // or newly started screens, finish before the test reads state.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static WebResourceRequest request(String url) {
        // Every method of the proxy returns the Uri, so only getUrl can be called on it safely; a
        // call expecting any other return type would fail with a ClassCastException.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }

    @Test
    public void nicknameIsRefusedWhenEmptyAndOtherwiseSetBeforeGoingHome() {
        // Clicking complete with the name still empty must show a non-empty toast and start no
        // screen.
        Activity page = click(start(NickNameInputActivity.class, new Intent()), R.id.btn_complate);
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        assertNull(shadowOf(page).getNextStartedActivity());

        ((EditText) page.findViewById(R.id.edt_nickName)).setText("Anna");
        click(page, R.id.btn_complate);
        // The typed name reaches the SDK's user before the screen opens the app's launcher entry,
        // recognised by the MAIN action and the LAUNCHER category.
        assertEquals("Anna", TuyaHomeSdk.getUserInstance().getUser().getNickName());
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    @Test
    public void codeHelpPageShowsOnlyTrustedHosts() {
        Activity page = start(NotReceiveCodeActivity.class, new Intent().putExtra("url", "http://localhost/code-help"));
        WebView web = page.findViewById(R.id.tuya_browser);
        assertEquals("http://localhost/code-help", shadowOf(web).getLastLoadedUrl());
        // The page is requested with an Accept-Language header of "en", the Robolectric default
        // language.
        assertEquals("en", shadowOf(web).getLastAdditionalHttpHeaders().get("Accept-Language"));
        // True means the WebView does not load the link itself; a page on another host is refused
        // this way, while any path on localhost returns false and loads.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/code-help"));
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/other"));
        // a script or picture from another host gets an empty answer; one from a trusted host loads
        assertNotNull(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request("http://example.com/x.js")));
        // A null answer lets the WebView fetch the resource itself, while a non-null empty
        // response replaces the one from the other host.
        assertNull(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request("http://localhost/x.js")));

        page = start(NotReceiveCodeActivity.class, new Intent().putExtra("url", "http://example.com/code-help"));
        // Started with a URL off localhost, the page loads nothing at all, so the last loaded URL
        // stays null.
        assertNull(shadowOf((WebView) page.findViewById(R.id.tuya_browser)).getLastLoadedUrl());
    }

    @Test
    public void accountPageShowsTheMobileAndOpensPasswordChangeWithItsExtras() {
        Activity page = start(CheckActivity.class, new Intent().putExtra("from", "settings"));
        // The shown text is the tip string followed directly by the SDK user's mobile number, with
        // no separator between them.
        assertEquals(page.getString(R.string.ka_info_des_tip) + TuyaHomeSdk.getUserInstance().getUser().getMobile(),
                ((TextView) page.findViewById(R.id.check_content)).getText().toString());
        // The check button starts the change_password action and forwards the "from" extra the
        // page was started with.
        Intent next = shadowOf(click(page, R.id.check_btn)).getNextStartedActivity();
        assertEquals("change_password", next.getAction());
        assertEquals("settings", next.getStringExtra("from"));
    }
}
