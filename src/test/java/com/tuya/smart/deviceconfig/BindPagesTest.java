/*
 * Tests the device-binding pages under Robolectric: the bind-result page (rename, room choice,
 * fault report, device picture), the nearby-BLE popup, the camera Wi-Fi chooser, and the config
 * service's registration. Screens starts each activity, or hosts each fragment in a plain
 * FragmentActivity, and closes everything after each test. setUp puts SoLoader in test mode and
 * clears the shared ConfigStatusManager, so errors recorded in one test don't show in another. The
 * PairingMonitor values (uuid, ssid, password) tie the pages to the device the home SDK reports
 * after a bind.
 */
package com.tuya.smart.deviceconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.soloader.SoLoader;
import com.tuya.smart.deviceconfig.api.DeviceConfigService;
import com.tuya.smart.deviceconfig.base.activity.QRCodeInstructionsActivity;
import com.tuya.smart.deviceconfig.base.fragment.CameraWifiChooseFragment;
import com.tuya.smart.deviceconfig.base.fragment.QRCodeBindDeviceFragment;
import com.tuya.smart.deviceconfig.base.fragment.QRCodeBindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.discover.TuyaConfigServiceImpl;
import com.tuya.smart.deviceconfig.discover.activity.DiscoverBleDeviceListActivity;
import com.tuya.smart.deviceconfig.discover.fragment.DiscoverBleDeviceFragment;
import com.tuya.smart.deviceconfig.qr.activity.DeviceQRCodeConfigActivity;
import com.tuya.smart.home.sdk.PairingMonitor;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.multimedia.crop.CropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.BindDeviceSuccessPresenter;
import unnamed.ConfigResultManager;
import unnamed.ConfigStatusManager;
import unnamed.MicroServiceManager;
import unnamed.R;
import unnamed.ServiceManager;

@RunWith(RobolectricTestRunner.class)
public class BindPagesTest {
    private final Screens screens = new Screens();

    @Before
    public void setUp() {
        SoLoader.setInTestMode();
        // The status manager is a shared instance, so it is emptied before every test.
        ConfigStatusManager.getInstance().clear();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    private static Bundle args(String key, String value) {
        Bundle args = new Bundle();
        args.putString(key, value);
        return args;
    }

    /** Binds the monitor by the id of its QR code while the set-up page listens, then shows the bind-result page. */
    private QRCodeBindDeviceSuccessFragment pairedResultPage() {
        // The set-up page opens with a consent dialog; it is agreed to with the positive button
        // before the set-up page is used.
        Activity setUp = screens.start(DeviceQRCodeConfigActivity.class, new Intent());
        Screens.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screens.click(setUp, R.id.tv_set_up_wifi_tips);
        QRCodeBindDeviceFragment bind = new QRCodeBindDeviceFragment();
        // The bind fragment reads the device id to bind from the INTENT_CONFIG_DEV_UUID argument.
        bind.setArguments(args("INTENT_CONFIG_DEV_UUID", PairingMonitor.uuid));
        screens.host(bind);
        // Three seconds of main-looper time let the bind finish; after that the status text shows
        // success and the result manager holds 1.
        Screens.idle(3000);
        assertEquals(bind.getString(R.string.config_bind_success),
                ((TextView) bind.getView().findViewById(R.id.tv_bind_status)).getText().toString());
        assertEquals(1, ConfigResultManager.getInstance().getResult());
        // The result page gets no arguments, so what it lists comes from state the bind left
        // behind.
        QRCodeBindDeviceSuccessFragment page = new QRCodeBindDeviceSuccessFragment();
        screens.host(page);
        return page;
    }

    /**
     * Returns the row at index in the page's ll_results list; index 0 is the bound device.
     */
    private static TextView row(QRCodeBindDeviceSuccessFragment page, int index) {
        return (TextView) ((LinearLayout) page.getView().findViewById(R.id.ll_results)).getChildAt(index);
    }

    @Test
    public void qrCodeDeviceBindsAndTheResultPageRenamesIt() {
        QRCodeBindDeviceSuccessFragment page = pairedResultPage();
        // The first row shows the device's name as the home SDK holds it.
        assertEquals(TuyaHomeSdk.getDataInstance().getDeviceBean(PairingMonitor.uuid).getName(),
                row(page, 0).getText().toString());
        row(page, 0).performClick();
        EditText input = (EditText) ((ViewGroup) Screens.dialog().findViewById(android.R.id.custom)).getChildAt(0);
        // An empty name is refused with a toast and the dialog stays open, so the same input can
        // be edited again.
        input.setText("");
        Screens.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(page.getString(R.string.device_name_is_null), ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.dialog().isShowing());
        input.setText("Nursery cam");
        Screens.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the rename go through before both the row and the SDK's device bean are
        // checked.
        Screens.idle(0);
        assertEquals("Nursery cam", row(page, 0).getText().toString());
        assertEquals("Nursery cam", TuyaHomeSdk.getDataInstance().getDeviceBean(PairingMonitor.uuid).getName());
    }

    @Test
    public void resultPagePutsTheDeviceIntoTheChosenRoomAndLeaves() {
        QRCodeBindDeviceSuccessFragment page = pairedResultPage();
        Spinner rooms = page.getView().findViewById(R.id.sp_room);
        // Two rooms are offered; choosing the second and pressing Done must put the device into
        // that room's list and finish the page's activity.
        assertEquals(2, rooms.getCount());
        rooms.setSelection(1);
        page.getView().findViewById(R.id.btn_done).performClick();
        Screens.idle(0);
        RoomBean room = (RoomBean) rooms.getItemAtPosition(1);
        assertTrue(room.getDeviceList().contains(TuyaHomeSdk.getDataInstance().getDeviceBean(PairingMonitor.uuid)));
        assertTrue(page.getActivity().isFinishing());
    }

    @Test
    public void resultPageReportsFaultsAndTakesAPicture() {
        // Only an error is recorded and nothing is bound, so the first row has no device id and
        // its click shows the not-found toast.
        ConfigStatusManager.getInstance().recordError("TIMEOUT", "late");
        QRCodeBindDeviceSuccessFragment page = new QRCodeBindDeviceSuccessFragment();
        FragmentActivity host = screens.host(page);
        row(page, 0).performClick();
        assertEquals(page.getString(R.string.ty_config_id_not_found), ShadowToast.getTextOfLatestToast());
        // a presenter made as the page makes its own: no row opens the report with an id, and the
        // page hands on no activity result
        BindDeviceSuccessPresenter presenter = page.createPresenter(host, page);
        // openFeedback is called directly with an id to check the intent it starts: action
        // add_feedback, with the id in hdId.
        presenter.openFeedback(PairingMonitor.uuid);
        Intent feedback = shadowOf(host).getNextStartedActivity();
        assertEquals("add_feedback", feedback.getAction());
        assertEquals(PairingMonitor.uuid, feedback.getStringExtra("hdId"));

        page.getView().findViewById(R.id.iv_device_pic).performClick();
        // Without storage permissions, tapping the picture only requests them, with request code
        // 6.
        assertEquals(6, shadowOf(host).getLastRequestedPermission().requestCode);
        // Clears the recorded starts, so the next lookup finds only the crop intent.
        shadowOf(host).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.getView().findViewById(R.id.iv_device_pic).performClick();
        // With both permissions granted, the same tap starts the crop activity for a result, with
        // outputX set to 50.
        Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(50, crop.getIntExtra("outputX", 0));
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // A request-code-2 result carrying a 400 by 300 bitmap in "data" is shown at a width of
        // 200 and written to the file at picPath.
        presenter.handleActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        assertEquals(200, ((android.graphics.drawable.BitmapDrawable) ((ImageView) page.getView()
                .findViewById(R.id.iv_device_pic)).getDrawable()).getBitmap().getWidth());
        assertTrue(new File(presenter.picPath).isFile());
        // A null result intent for the same code shows the load-failure toast instead.
        presenter.handleActivityResult(2, Activity.RESULT_OK, null);
        assertEquals(page.getString(R.string.image_load_failure), ShadowToast.getTextOfLatestToast());
        // This presenter was made by the test and not by the page, so the test destroys it itself.
        presenter.onDestroy();
    }

    @Test
    public void blePopupListsTheDevicesFoundAndOpensTheList() {
        // Devices come as JSON strings; the popup counts them in its message and adds one view per
        // device.
        DiscoverBleDeviceFragment popup = DiscoverBleDeviceFragment.newInstance(new ArrayList<>(Arrays.asList(
                "{\"name\":\"Baby unit\"}", "{\"name\":\"Parent unit\"}")));
        FragmentActivity host = screens.host(popup);
        assertEquals("2 devices found nearby",
                ((TextView) popup.getView().findViewById(R.id.tv_message)).getText().toString());
        assertEquals(2, ((LinearLayout) popup.getView().findViewById(R.id.ll_devices)).getChildCount());
        // The right button opens the list page, which shows the names one per line, and finishes
        // the popup's host.
        popup.getView().findViewById(R.id.btn_right).performClick();
        Activity list = screens.next(host, DiscoverBleDeviceListActivity.class);
        assertEquals("Baby unit\nParent unit", ((TextView) list.findViewById(R.id.tv_message)).getText().toString());
        assertTrue(host.isFinishing());

        // With an empty list, the left button only finishes the host.
        FragmentActivity other = screens.host(DiscoverBleDeviceFragment.newInstance(new ArrayList<>()));
        other.findViewById(R.id.btn_left).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void cameraWifiChooserTakesThePhonesNetwork() {
        // The phone reports a connection to PairingMonitor.ssid. Fine location is granted, so the
        // chooser is allowed to read that SSID.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID(PairingMonitor.ssid);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(wifi);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CameraWifiChooseFragment chooser = new CameraWifiChooseFragment();
        FragmentActivity host = screens.host(chooser);
        assertEquals(PairingMonitor.ssid, ((TextView) host.findViewById(R.id.tv_wifi_name)).getText().toString());
        ((EditText) host.findViewById(R.id.et_wifi_pwd)).setText(PairingMonitor.password);
        host.findViewById(R.id.btn_next).performClick();
        // Next disables itself as soon as it is pressed; after idling, the instructions page gets
        // the entered password and an 8-character token.
        assertFalse(host.findViewById(R.id.btn_next).isEnabled());
        Screens.idle(0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(QRCodeInstructionsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PairingMonitor.password, next.getStringExtra("INTENT_CONFIG_DEV_PASSWORD"));
        assertEquals(8, next.getStringExtra("INTENT_CONFIG_DEV_TOKEN").length());
    }

    @Test
    public void configServiceIsRegisteredWithTheFramework() {
        // The config service must be found under its interface name in both registries, and as the
        // same instance.
        Object service = ServiceManager.getInstance().findServiceByName(DeviceConfigService.class.getName());
        assertTrue(service instanceof TuyaConfigServiceImpl);
        assertSame(service, MicroServiceManager.getInstance().getService(DeviceConfigService.class.getName()));
    }
}
