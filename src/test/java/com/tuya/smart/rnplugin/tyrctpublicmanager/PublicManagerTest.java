/*
 * Calls each job of TYRCTPublicManager as script code would, through a ReactHost activity built
 * fresh for every test, and checks the platform side effects under Robolectric. Answers arrive
 * through callback, which appends each argument array to answers, and answer() reads the first
 * argument of the latest array. Dialog tests take the newest dialog from ShadowDialog and press
 * its buttons. Idling the looper after a call lets work the module posted to the main thread run
 * before the checks.
 */
package com.tuya.smart.rnplugin.tyrctpublicmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.ipc.panel.activity.IpcCameraPanelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import host.ReactHost;
import unnamed.R;

/** The public module's jobs, each called as a script would call it, through the React Native host. */
@RunWith(RobolectricTestRunner.class)
public class PublicManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object[]> answers = new ArrayList<>();
    /**
     * Keeps every call's arguments in order, so a test can check both the latest answer and how
     * many answers came.
     */
    private final Callback callback = args -> answers.add(args);
    private ActivityController<ReactHost> controller;
    private ReactHost host;
    private TYRCTPublicManager module;

    @Before
    public void startHost() {
        // setup runs create, start, resume and visible. The module then exists, and the React
        // context already has the host as its current activity through ReactHost.onResume.
        controller = Robolectric.buildActivity(ReactHost.class).setup();
        host = controller.get();
        module = host.module;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object answer() {
        // An empty argument array reads as null; with no answer at all, get(-1) throws
        // IndexOutOfBoundsException.
        return answers.get(answers.size() - 1).length == 0 ? null : answers.get(answers.size() - 1)[0];
    }

    private static AlertDialog alert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void mobileInfo() {
        module.getMobileInfo(callback);
        Map<?, ?> info = (Map<?, ?>) answer();
        // Robolectric's default locale gives the language en and the country US. t is a time in
        // seconds, accepted within 5 seconds of the test's own clock.
        assertEquals("en", info.get("lang"));
        assertEquals("US", info.get("countryCode"));
        assertEquals(TimeZone.getDefault().getID(), info.get("timezoneId"));
        // Dividing by 1000 turns the test's milliseconds into seconds before comparing with t.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - (Long) info.get("t")) < 5);
    }

    @Test
    public void batteryLevelAndCharging() {
        // Level 20 on scale 50 must be reported as 40 percent, that is 20 * 100 / 50, and the
        // charging status makes deviceIsCharging answer true.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 20)
                .putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        module.battery(callback);
        assertEquals(40, answer());
        module.deviceIsCharging(callback);
        assertEquals(true, answer());
    }

    @Test
    public void registerAndUnregisterReceivers() {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        module.registerReceiver("receiver_battery");
        // Registering the same name twice must leave a single receiver for the battery broadcast.
        module.registerReceiver("receiver_battery");
        assertEquals(1, shadowOf(app).getReceiversForIntent(battery).size());
        // A non-sticky broadcast of 75 on scale 100 reaches the presenter's battery state only
        // after the looper delivers it.
        app.sendBroadcast(new Intent(battery).putExtra(BatteryManager.EXTRA_LEVEL, 75).putExtra(BatteryManager.EXTRA_SCALE, 100));
        idle();
        assertEquals(75, module.getPresenter().getBatteryState().getLevel());
        module.unregisterReceiver("receiver_battery");
        assertFalse(shadowOf(app).hasReceiverForIntent(battery));
    }

    @Test
    public void hostDestroyReleasesReceivers() {
        module.registerReceiver("receiver_battery");
        // Destroying the host reaches the module through ReactHost.onDestroy and the React
        // context; afterwards the receiver is gone and the presenter is null.
        controller.pause().stop().destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)));
        assertNull(module.getPresenter());
    }

    @Test
    public void networkType() {
        // The shadow reports a connected Wi-Fi network as active, which the module must name
        // "WIFI".
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        module.getNetworkType(callback);
        assertEquals("WIFI", ((ReadableMap) answer()).getString("type"));
    }

    @Test
    public void loadingShowAndHide() {
        WritableMap style = Arguments.createMap();
        style.putString("title", "Saving");
        style.putDouble("dimAmount", 0.5);
        module.showLoading(style);
        idle();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The style's dimAmount of 0.5 reaches the dialog window, while the alpha of 0.6 is set by
        // the module itself, since the style carries no alpha.
        assertEquals(0.5f, loading.getWindow().getAttributes().dimAmount, 0);
        assertEquals(0.6f, loading.getWindow().getAttributes().alpha, 0);
        module.hideLoading();
        idle();
        assertFalse(loading.isShowing());
    }

    @Test
    public void back() {
        module.back();
        idle();
        assertTrue(host.isFinishing());
        // back finishes the host and leaves with slide_out_right as the exit animation.
        assertEquals(android.R.anim.slide_out_right, shadowOf(host).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void jumpToOpensTheRoutedPanel() {
        module.jumpTo("ipc_camera_panel_3");
        // The route name that PanelAppTest uses opens the camera panel here too, started from the
        // host.
        assertEquals(IpcCameraPanelActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void systemBarColor() {
        module.setSystemBarColor("#336699");
        idle();
        // The "#RRGGBB" string is parsed and set as the host window's status bar color once the
        // posted work runs.
        assertEquals(Color.parseColor("#336699"), host.getWindow().getStatusBarColor());
    }

    @Test
    public void promptDialog() {
        Callback cancel = args -> answers.add(new Object[]{"cancelled"});
        module.showPromptDialog("Name", "Cot", "Monitor name", callback, cancel);
        ((EditText) shadowOf(alert()).getView()).setText("Nursery");
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Nursery", answer());
        // The positive button answers with the typed text through the first callback and closes
        // the dialog.
        assertFalse(alert().isShowing());
        module.showPromptDialog("Name", "Cot", "Monitor name", callback, cancel);
        // The negative button answers through the second callback instead.
        alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("cancelled", answer());
    }

    @Test
    public void editDialog() {
        // A null cancel callback is accepted, and the input starts with the given text.
        module.showEditDialog("Rename", "Cot", callback, null);
        EditText input = (EditText) shadowOf(alert()).getView();
        assertEquals("Cot", input.getText().toString());
        input.setText("Crib");
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // No looper idle comes between the click and the check, so the positive answer arrives
        // synchronously.
        assertEquals("Crib", answer());
        assertFalse(alert().isShowing());
    }

    @Test
    public void bottomListDialog() {
        WritableArray items = Arguments.createArray();
        items.pushString("Low");
        items.pushString("High");
        module.bottomListDialog(items, "High", callback);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView list = sheet.findViewById(R.id.list_view);
        // The item equal to the selected value "High", at index 1, shows checked.
        assertTrue(((CheckedTextView) list.getAdapter().getView(1, null, list)).isChecked());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Tapping row 0 answers with its text and closes the sheet.
        assertEquals("Low", answer());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void confirmDialog() {
        Callback cancel = args -> answers.add(new Object[]{"cancelled"});
        module.simpleConfirmDialog("Delete", "Delete the recording?", callback, cancel);
        idle();
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Exactly one answer came, so the positive button called only the confirm callback.
        assertEquals(1, answers.size());
        module.simpleConfirmDialog("Delete", "Delete the recording?", callback, cancel);
        idle();
        alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("cancelled", answer());
        module.simpleConfirmDialog("Delete", "Delete the recording?", callback, cancel);
        idle();
        // simpleConfirmDialogDismiss closes the third dialog, which is still showing, without a
        // button press.
        module.simpleConfirmDialogDismiss();
        assertFalse(alert().isShowing());
    }

    @Test
    public void tipDialog() {
        module.simpleTipDialog("The recording is saved.", callback);
        idle();
        // The tip dialog's button reads "Close"; pressing it answers once, with no idle needed,
        // and closes the dialog.
        assertEquals("Close", alert().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(1, answers.size());
        assertFalse(alert().isShowing());
    }

    @Test
    public void is24Hour() {
        // The system setting TIME_12_24 set to "24" makes the answer true, and "12" makes it
        // false.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        module.is24Hour(callback);
        assertEquals(true, answer());
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
        module.is24Hour(callback);
        assertEquals(false, answer());
    }

    private Intent shared(String key, String value) {
        WritableMap item = Arguments.createMap();
        item.putString(key, value);
        module.shareMsg(item);
        // The chooser is started from the application, so it must carry FLAG_ACTIVITY_NEW_TASK,
        // which the platform requires when starting a screen outside an activity.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The intent to be shared sits inside the chooser as its EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void share() throws Exception {
        Intent text = shared("text", "Sleeping well");
        assertEquals("text/plain", text.getType());
        assertEquals("Sleeping well", text.getStringExtra(Intent.EXTRA_TEXT));
        File picture = new File(app.getCacheDir(), "snapshot.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        Intent image = shared("imagePath", "file://" + picture.getPath());
        assertEquals("image/jpg", image.getType());
        Uri stream = image.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(3, app.getContentResolver().openInputStream(stream).available());
        // A "url" item is sent as plain text, like a "text" item.
        assertEquals("https://example.org/clip", shared("url", "https://example.org/clip").getStringExtra(Intent.EXTRA_TEXT));
    }

    private void joinWifi(String ssid) {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    @Test
    public void wifiSsidWithLocationPermission() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        module.getWiFiSsid(callback);
        // With the permission granted but no Wi-Fi connection info set, the answer's WIFI_SSID is
        // the empty string.
        assertEquals("", ((ReadableMap) answer()).getString("WIFI_SSID"));
        joinWifi("HomeWifi");
        module.getWiFiSsid(callback);
        assertEquals("HomeWifi", ((ReadableMap) answer()).getString("WIFI_SSID"));
    }

    @Test
    public void wifiSsidAsksForLocationPermission() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        joinWifi("HomeWifi");
        module.getWiFiSsid(callback);
        // Without the permission, the call answers nothing yet and asks the host for it instead.
        assertTrue(answers.isEmpty());
        String[] asked = shadowOf(host).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        // The test grants what was asked and hands the result to the host, whose listener then
        // answers with the network's name.
        host.onRequestPermissionsResult(11376, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("HomeWifi", ((ReadableMap) answer()).getString("WIFI_SSID"));

        // a screen that can't ask for permissions gets the empty name at once
        shadowOf(app).denyPermissions(asked);
        // A plain Activity does not implement PermissionAwareActivity; resuming the context with
        // it makes it the module's current activity.
        host.reactContext.onResume(Robolectric.setupActivity(Activity.class));
        module.getWiFiSsid(callback);
        assertEquals("", ((ReadableMap) answer()).getString("WIFI_SSID"));
    }
}
