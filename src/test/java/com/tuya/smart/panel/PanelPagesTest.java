/*
 * Checks the device settings screen and its menu model against a monitor paired through the home
 * SDK. setUp binds the monitor by QR code and waits the activator's join time on the main looper,
 * so the callback stores the bean in monitor; it then adds the device to room 11. Each test opens
 * GoldPigDevPanelMoreActivity with a device id and a type number and checks the header, the menu
 * rows, the dialogs and removal. Types 6, 8, 4 and 1 each lead to a different set of rows and
 * buttons.
 */
package com.tuya.smart.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.soloader.SoLoader;
import com.tuya.smart.home.sdk.PairingMonitor;
import com.tuya.smart.home.sdk.TuyaActivator;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.activity.GoldPigDevPanelMoreActivity;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.PanelMoreMenuModel;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class PanelPagesTest {
    /**
     * Filled by the bind callback in setUp; the tests read and change this same bean, so its state
     * carries into the open screen.
     */
    private DeviceBean monitor;

    /** The stand-in monitor, bound to the home and put in its first room (Nursery). */
    @Before
    public void setUp() {
        // Keeps Fresco's native loader from loading device libraries, which the JVM does not have.
        SoLoader.setInTestMode();
        TuyaHomeSdk.getActivatorInstance().bindQRCodeDevice(1, PairingMonitor.uuid, new ITuyaDataCallback<DeviceBean>() {
            public void onSuccess(DeviceBean device) {
                monitor = device;
            }

            public void onError(String code, String error) {
            }
        });
        // The bind answers only after JOIN_MS of looper time; without this wait monitor stays null
        // and every test fails on its first use.
        idle(TuyaActivator.JOIN_MS);
        TuyaHomeSdk.newRoomInstance(11).addDevice(PairingMonitor.uuid, new IResultCallback() {
            public void onError(String code, String error) {
            }

            public void onSuccess() {
            }
        });
        // An idle of zero length runs only the tasks already due, here the answer to the room
        // change.
        idle(0);
    }

    private static void idle(long ms) {
        // idleFor moves the looper clock forward by ms and runs every task that falls due up to
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static GoldPigDevPanelMoreActivity settings(String devId, int type) {
        // The screen reads the device id and the type number from these two extras; setup runs the
        // full lifecycle through resume.
        Intent intent = new Intent().putExtra("extra_panel_dev_id", devId).putExtra("extra_panel_dev_type", type);
        return Robolectric.buildActivity(GoldPigDevPanelMoreActivity.class, intent).setup().get();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The titles of the menu list's rows, each followed by ';'. */
    private static String rows(Activity page) {
        // Only the rows the RecyclerView has laid out are its children, so a long menu counts just
        // those. Each row's first child must be the title TextView, or the cast throws.
        RecyclerView list = page.findViewById(R.id.recycler_panel_more);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.append(((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getText()).append(';');
        }
        return titles.toString();
    }

    private static void removes(Activity page, int id) {
        // Removal must drop the device from the SDK's data and finish the screen without the
        // looper running, since nothing idles between the click and the checks.
        page.findViewById(id).performClick();
        assertNull(TuyaHomeSdk.getDataInstance().getDeviceBean(PairingMonitor.uuid));
        assertTrue(page.isFinishing());
    }

    @Test
    public void firmwarePageTitlesTheDeviceFirmware() {
        Intent intent = new Intent().putExtra("intent_devid", PairingMonitor.uuid);
        Activity page = Robolectric.buildActivity(GoldPigFirmwareInfoActivity.class, intent).setup().get();
        idle(0);
        assertEquals(page.getString(R.string.firmware_info), page.getTitle().toString());
        // The version line is the firmware_current_version string formatted with the monitor's
        // firmware value.
        assertEquals(page.getString(R.string.firmware_current_version, PairingMonitor.firmware), text(page, R.id.menu_list_title));
    }

    @Test
    public void linkMenuPageMovesNameRoomAndPictureToTheHeaderAndRenames() {
        Activity page = settings(PairingMonitor.uuid, 6);
        assertEquals(monitor.getName(), text(page, R.id.panel_device_name_tv));
        // The location reads the room string, a colon, a space and the name of the room the device
        // joined in setUp.
        assertEquals(page.getString(R.string.room) + ": Nursery", text(page, R.id.panel_device_location_dev));
        assertEquals(View.GONE, page.findViewById(R.id.tv_reset_dev).getVisibility());
        assertTrue(rows(page).contains(page.getString(R.string.group_create) + ";"));
        assertFalse(rows(page).contains(page.getString(R.string.rename_device) + ";"));

        // Tapping the header opens the rename dialog. Its positive button sends the typed name,
        // and once the looper runs, both the bean and the header carry it.
        page.findViewById(R.id.panel_edit_device_rl).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("Cot cam");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("Cot cam", monitor.getName());
        assertEquals("Cot cam", text(page, R.id.panel_device_name_tv));
    }

    @Test
    public void deviceMenusAreTheSameOnARefresh() {
        PanelMoreMenuModel model = new PanelMoreMenuModel(RuntimeEnvironment.getApplication());
        int rows = model.getDeviceMenus(PairingMonitor.uuid).size();
        // Two calls on the same model must give the same count, 2, so asking again does not append
        // duplicate rows.
        assertEquals(2, rows);
        assertEquals(rows, model.getDeviceMenus(PairingMonitor.uuid).size());
    }

    @Test
    public void basicMenuPageOffersNoGroupAndRemovesTheDevice() {
        Activity page = settings(PairingMonitor.uuid, 8);
        assertTrue(rows(page).contains(page.getString(R.string.check_update) + ";"));
        assertFalse(rows(page).contains(page.getString(R.string.group_create) + ";"));
        removes(page, R.id.tv_remove_dev);
    }

    @Test
    public void sharedDevicePageListsAllRowsAndRemovesTheShare() {
        Activity page = settings(PairingMonitor.uuid, 4);
        // Type 4 relabels the remove button with the share-delete text and hides reset, while the
        // list starts with the rename row.
        assertEquals(page.getString(R.string.ty_share_delete), text(page, R.id.tv_remove_dev));
        assertEquals(View.GONE, page.findViewById(R.id.tv_reset_dev).getVisibility());
        assertEquals(monitor.getName(), text(page, R.id.panel_device_name_tv));
        assertTrue(rows(page).startsWith(page.getString(R.string.rename_device) + ";"));
        removes(page, R.id.tv_remove_dev);
    }

    @Test
    public void devicePageWarnsOfflineAndOpensThirdPartyControls() {
        // Starting with the warning off turns the switch's move to checked into a real change that
        // reaches the device bean.
        monitor.setOffLineWarn(false);
        GoldPigDevPanelMoreActivity page = settings(PairingMonitor.uuid, 1);
        ((CompoundButton) page.findViewById(R.id.panel_off_line_warn)).setChecked(true);
        idle(0);
        assertTrue(monitor.isOffLineWarn());
        // The confirmation dialog's message is panel_offline_warn_on formatted with the device's
        // name.
        assertEquals(page.getString(R.string.panel_offline_warn_on, monitor.getName()),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        RecyclerView controls = page.findViewById(R.id.recycler_available_control);
        assertEquals(View.VISIBLE, page.findViewById(R.id.indicator_available_control).getVisibility());
        // The first cell is created and bound through the adapter directly, so the test does not
        // depend on the list having laid out its children; clicking it must start some screen.
        RecyclerView.ViewHolder cell = controls.getAdapter().createViewHolder(controls, 0);
        controls.getAdapter().bindViewHolder(cell, 0);
        cell.itemView.performClick();
        assertNotNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void offlineSwitchTakesTheServersStateAndPutsBackAFailedChangeOnce() {
        monitor.setOffLineWarn(true);
        GoldPigDevPanelMoreActivity page = settings(PairingMonitor.uuid, 1);
        CompoundButton warn = page.findViewById(R.id.panel_off_line_warn);
        // the server tells the state the switch already shows; the user's next toggle still counts
        page.setOffLineStatus(true);
        warn.setChecked(false);
        idle(0);
        assertFalse(monitor.isOffLineWarn());
        // a failed upload puts the switch back once and uploads nothing more
        TuyaHomeSdk.getDataInstance().removeDevice(PairingMonitor.uuid);
        warn.setChecked(true);
        // Exactly 50 tasks run instead of a full idle. If failed uploads kept moving the switch
        // and uploading again, the loop would still end, and the extra failures would show as more
        // than one toast.
        for (int task = 0; task < 50; task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertFalse(warn.isChecked());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void pageOfAnUnknownDeviceCloses() {
        // An id the SDK does not know makes the screen finish during setup.
        assertTrue(settings("no-such-device", 6).isFinishing());
    }
}
