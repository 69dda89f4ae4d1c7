/*
 * Routes a single URL key: only the exact string "ipc_camera_panel_3" launches
 * IpcCameraPanelActivity, passing on the extras and request code; any other URL, or null, is
 * ignored.
 */
package com.tuya.smart.ipc.panel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.ipc.panel.activity.IpcCameraPanelActivity;

import unnamed.ModuleApp;
import unnamed.PanelActivityLauncher;

public class PanelApp extends ModuleApp {
    @Override
    public void route(Context context, String urlString, Bundle extra, int requestCode) {
        if (TextUtils.equals(urlString, "ipc_camera_panel_3")) {
            PanelActivityLauncher.launch(context, extra, requestCode, IpcCameraPanelActivity.class);
        }
    }
}
