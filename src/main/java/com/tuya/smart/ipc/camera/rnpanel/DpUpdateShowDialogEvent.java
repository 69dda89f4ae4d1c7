/*
 * Listener contract with one method that is handed a DpUpdateEventModel event.
 */
package com.tuya.smart.ipc.camera.rnpanel;

import unnamed.DpUpdateEventModel;

public interface DpUpdateShowDialogEvent {
    void onEventMainThread(DpUpdateEventModel event);
}
