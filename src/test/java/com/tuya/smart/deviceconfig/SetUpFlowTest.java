/*
 * Tests that walk the monitor set-up pages screen by screen with Screens; after each click, next()
 * checks which activity the click asked for and starts it. setUpPage() agrees to the consent
 * dialog. toPairing() then passes the status-light, firmware, connect, network-details,
 * instructions and QR pages to reach the pairing page. The pairing tests move the main-looper
 * clock forward to reach pairing success, the pairing timeout, or the case where the page is
 * closed before the answer arrives. Other tests cover the network page's password toggle, the help
 * and tips pages, and update mode.
 */
package com.tuya.smart.deviceconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.soloader.SoLoader;
import com.tuya.smart.deviceconfig.base.activity.BabyProfileActivity;
import com.tuya.smart.deviceconfig.base.activity.ConfigDeviceWebViewActivity;
import com.tuya.smart.deviceconfig.base.activity.ConnectErrorActivity;
import com.tuya.smart.deviceconfig.base.activity.ConnectMonitorActivity;
import com.tuya.smart.deviceconfig.base.activity.EnterNetworkDetailsActivity;
import com.tuya.smart.deviceconfig.base.activity.FirmwareUpgradeActivity;
import com.tuya.smart.deviceconfig.base.activity.FirmwareVersionConfirmActivity;
import com.tuya.smart.deviceconfig.base.activity.GettingStartedActivity;
import com.tuya.smart.deviceconfig.base.activity.PositioningTipsActivity;
import com.tuya.smart.deviceconfig.base.activity.QRCodeInstructionsActivity;
import com.tuya.smart.deviceconfig.base.activity.ResetMonitorActivity;
import com.tuya.smart.deviceconfig.base.activity.RouterSettingsActivity;
import com.tuya.smart.deviceconfig.base.activity.TroubleshootActivity;
import com.tuya.smart.deviceconfig.base.activity.TurnMonitorOnActivity;
import com.tuya.smart.deviceconfig.base.activity.UseQRCodeActvity;
import com.tuya.smart.deviceconfig.base.activity.UseQRCodeConnectActivity;
import com.tuya.smart.deviceconfig.base.activity.WifiConnectionActivity;
import com.tuya.smart.deviceconfig.base.fragment.CameraConnectHelpFragment;
import com.tuya.smart.deviceconfig.qr.activity.DeviceQRCodeConfigActivity;
import com.tuya.smart.home.sdk.PairingMonitor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class SetUpFlowTest {
    private final Screens screens = new Screens();

    @Before
    public void setUp() {
        SoLoader.setInTestMode();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    private Activity setUpPage() {
        Activity setUp = screens.start(DeviceQRCodeConfigActivity.class, new Intent());
        // The set-up page's options only lead on once consent is agreed, as
        // consentIsAskedUntilAgreedThenSetUpStarts shows.
        Screens.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return setUp;
    }

    /** Runs the flow from the set-up page to the pairing page with the given Wi-Fi details. */
    private Activity toPairing(Activity setUp, String ssid, String password) {
        // Each step clicks the page's control and expects exactly the next page's class to have
        // been asked for.
        Activity turnOn = screens.next(screens.click(setUp, R.id.status_light_option), TurnMonitorOnActivity.class);
        Activity confirm = screens.next(screens.click(turnOn, R.id.status_light_option), FirmwareVersionConfirmActivity.class);
        Activity connect = screens.next(screens.click(confirm, R.id.status_light_option_continue), ConnectMonitorActivity.class);
        Activity network = screens.next(screens.click(connect, R.id.tv_next), EnterNetworkDetailsActivity.class);
        ((EditText) network.findViewById(R.id.et_wifi_name)).setText(ssid);
        ((EditText) network.findViewById(R.id.et_wifi_pwd)).setText(password);
        // The network page starts the next screen only after a delay, so 100 ms pass before it is
        // checked as finishing and its intent is read.
        screens.click(network, R.id.lb_change_network);
        Screens.idle(100);
        assertTrue(network.isFinishing());
        Activity instructions = screens.next(network, QRCodeInstructionsActivity.class);
        Activity qr = screens.next(screens.click(instructions, R.id.btn_next), UseQRCodeActvity.class);
        // The QR page must have an image set before it is confirmed.
        assertNotNull(((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable());
        return screens.next(screens.click(qr, R.id.btn_confirm), UseQRCodeConnectActivity.class);
    }

    @Test
    public void consentIsAskedUntilAgreedThenSetUpStarts() {
        Activity setUp = screens.start(DeviceQRCodeConfigActivity.class, new Intent());
        // Declining closes the dialog, but an option click shows it again and starts nothing;
        // agreeing then leads to the turn-on page.
        Screens.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(Screens.dialog().isShowing());
        screens.click(setUp, R.id.status_light_option);
        assertTrue(Screens.dialog().isShowing());
        assertNull(shadowOf(setUp).getNextStartedActivity());
        Screens.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screens.next(setUp, TurnMonitorOnActivity.class);
        // The Wi-Fi tips link opens the positioning tips.
        screens.next(screens.click(setUp, R.id.tv_set_up_wifi_tips), PositioningTipsActivity.class);
    }

    @Test
    public void pairingWithTheMonitorsNetworkOpensTheBabyProfileAndClosesTheSetUp() {
        Activity setUp = setUpPage();
        Activity pairing = toPairing(setUp, PairingMonitor.ssid, PairingMonitor.password);
        // Three seconds let the pairing answer arrive. The profile page gets the device id in
        // devId, and both the pairing and set-up pages finish.
        Screens.idle(3000);
        Activity profile = screens.next(pairing, BabyProfileActivity.class);
        assertEquals(PairingMonitor.uuid, profile.getIntent().getStringExtra("devId"));
        assertTrue(pairing.isFinishing());
        assertTrue(setUp.isFinishing());
    }

    @Test
    public void pairingWithAWrongPasswordOpensTheErrorPageAndClosesTheSetUp() {
        Activity setUp = setUpPage();
        Activity pairing = toPairing(setUp, PairingMonitor.ssid, "wrong");
        // Nothing starts after 119 s and the error page starts one second later, so the timeout
        // falls between 119 and 120 seconds.
        Screens.idle(119_000);
        assertNull(shadowOf(pairing).getNextStartedActivity());
        Screens.idle(1000);
        screens.next(pairing, ConnectErrorActivity.class);
        assertTrue(pairing.isFinishing());
        assertTrue(setUp.isFinishing());
    }

    @Test
    public void leavingThePairingPageDropsTheLateAnswer() {
        // The extras the pairing page reads for SSID, password and token, so it can be started
        // without going through the flow.
        Intent intent = new Intent().putExtra("extra_key_ssid", PairingMonitor.ssid)
                .putExtra("extra_key_pwd", PairingMonitor.password).putExtra("extra_key_token", "none");
        Activity pairing = screens.start(UseQRCodeConnectActivity.class, intent);
        // The page is finished and destroyed before any answer; even at 121 s, past the timeout,
        // it must start nothing.
        pairing.finish();
        screens.closeAll();
        Screens.idle(121_000);
        assertNull(shadowOf(pairing).getNextStartedActivity());
    }

    @Test
    public void networkPageTogglesThePasswordAndWaitsForANetworkName() {
        Activity network = screens.start(EnterNetworkDetailsActivity.class, new Intent());
        EditText password = network.findViewById(R.id.et_wifi_pwd);
        ImageView eye = network.findViewById(R.id.iv_show_hide);
        // The eye toggles the password between plain text and masked, and shows config_password_on
        // while the text is plain.
        screens.click(network, R.id.iv_show_hide);
        assertFalse(password.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        assertEquals(R.drawable.config_password_on, shadowOf(eye.getDrawable()).getCreatedFromResId());
        screens.click(network, R.id.iv_show_hide);
        assertTrue(password.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        // With no network name, the change-network click starts nothing even after a second, and
        // the button stays enabled.
        screens.click(network, R.id.lb_change_network);
        Screens.idle(1000);
        assertNull(shadowOf(network).getNextStartedActivity());
        assertTrue(network.findViewById(R.id.lb_change_network).isEnabled());
    }

    @Test
    public void helpPagesRetryFromTheStartAndOpenTheContactPage() {
        // Each help page's try-again restarts the set-up page, and its contact link opens the web
        // page, which loads this link.
        String link = RuntimeEnvironment.getApplication().getString(R.string.ty_gold_pig_link);
        for (Class<? extends Activity> page : java.util.Arrays.asList(WifiConnectionActivity.class, RouterSettingsActivity.class)) {
            Activity help = screens.start(page, new Intent());
            screens.next(screens.click(help, R.id.lb_try_again), DeviceQRCodeConfigActivity.class);
            Activity web = screens.next(screens.click(help, R.id.tv_contact), ConfigDeviceWebViewActivity.class);
            // The web page's WebView is the first child of the content view.
            WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(link, shadowOf(view).getLastLoadedUrl());
        }
        // The reset page hands the same link to the web page as the Uri extra.
        Activity reset = screens.start(ResetMonitorActivity.class, new Intent());
        Activity web = screens.next(screens.click(reset, R.id.status_light_option), ConfigDeviceWebViewActivity.class);
        assertEquals(link, web.getIntent().getStringExtra("Uri"));
    }

    @Test
    public void tipsPages() {
        Activity qr = screens.start(UseQRCodeActvity.class, new Intent());
        Activity troubleshoot = screens.next(screens.click(qr, R.id.tv_troubleshoot), TroubleshootActivity.class);
        // The troubleshoot page's option closes that page.
        assertTrue(screens.click(troubleshoot, R.id.status_light_option).isFinishing());

        Activity upgrade = screens.start(FirmwareUpgradeActivity.class, new Intent());
        assertEquals(View.GONE, upgrade.findViewById(R.id.tv_next).getVisibility());
        Spanned tip = (Spanned) ((TextView) upgrade.findViewById(R.id.tv_tip2)).getText();
        // The first bold span of tv_tip2 must start 69 characters before the end of the text.
        StyleSpan bold = tip.getSpans(0, tip.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals(tip.length() - 69, tip.getSpanStart(bold));
        screens.next(screens.click(upgrade, R.id.tv_confirm), FirmwareVersionConfirmActivity.class);

        Activity started = screens.start(GettingStartedActivity.class, new Intent());
        // The getting-started page leaves tv_next empty.
        assertEquals("", ((TextView) started.findViewById(R.id.tv_next)).getText().toString());
    }

    @Test
    public void updateModeLeadsToTheFirmwareUpgradeTips() {
        // In update mode the instructions page hides its top view, and confirming on the QR page
        // leads to the firmware upgrade page, not to pairing.
        Intent intent = new Intent().putExtra("type", "updateType");
        Activity instructions = screens.start(QRCodeInstructionsActivity.class, intent);
        assertEquals(View.GONE, instructions.findViewById(R.id.config_qr_code_instructions_top_view).getVisibility());
        screens.click(instructions, R.id.tv_next);
        Screens.idle(100);
        Activity qr = screens.next(instructions, UseQRCodeActvity.class);
        screens.next(screens.click(qr, R.id.btn_confirm), FirmwareUpgradeActivity.class);

        // the help page made without arguments goes on in set-up mode
        FragmentActivity host = screens.host(new CameraConnectHelpFragment());
        host.findViewById(R.id.btn_next).performClick();
        // With no arguments, the next intent carries no type extra, which means set-up mode.
        assertNull(screens.next(host, UseQRCodeActvity.class).getIntent().getStringExtra("type"));
    }
}
