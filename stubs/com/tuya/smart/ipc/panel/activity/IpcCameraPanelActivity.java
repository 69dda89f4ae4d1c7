package com.tuya.smart.ipc.panel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stands in for the IPC kit's camera panel screen (live video and controls of a camera, drawn by
 * the kit's native player): here a screen with its title only.
 */
public class IpcCameraPanelActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Camera panel");
        setContentView(text);
    }
}
