/*
 * Checks how PanelApp.route turns a panel name into a started screen. Under Robolectric, a plain
 * activity routes "ipc_camera_panel_3", and the test reads the intent that was started for a
 * result: its target class, request code 7 and the devId extra. A second call with
 * "ipc_camera_panel_2" must start nothing.
 */
package com.tuya.smart.ipc.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.ipc.panel.activity.IpcCameraPanelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PanelAppTest {

    @Test
    public void routesTheCameraPanelOnly() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extra = new Bundle();
        extra.putString("devId", "cam1");
        // The request code 7 and the bundle must come back unchanged on the started intent, so
        // route passes both through rather than building its own.
        new PanelApp().route(from, "ipc_camera_panel_3", extra, 7);
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(IpcCameraPanelActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(7, started.requestCode);
        assertEquals("cam1", started.intent.getStringExtra("devId"));
        new PanelApp().route(from, "ipc_camera_panel_2", extra, 7);
        // The first read took the only queued intent off the shadow's queue, so null here means
        // the second route started no activity at all.
        assertNull(shadowOf(from).getNextStartedActivityForResult());
    }
}
