/*
 * Adapts an EapilRenderView to the AbsMonitorViewProxy contract so monitor code can host it as a
 * plain View. The constructor creates the one render view, and every override forwards to a render
 * call on it.
 */
package com.tuya.smart.ipc.fisheye.sdk;

import android.content.Context;
import android.view.View;

import com.tuya.smart.camera.ipccamerasdk.monitor.AbsMonitorViewProxy;
import com.tuya.smart.camera.ipccamerasdk.monitor.MonitorClickCallback;

import unnamed.FisheyeVideoType;

public class EapilRenderViewProxy extends AbsMonitorViewProxy {
    private EapilRenderView mEapilRenderView;

    public EapilRenderViewProxy(Context context) {
        mEapilRenderView = new EapilRenderView(context);
    }

    @Override
    public View getView() {
        return mEapilRenderView;
    }

    @Override
    public void setOnMonitorClickListener(final MonitorClickCallback listener) {
        // The click adapter fires on action-up and checks for a null listener, so passing null
        // simply makes taps do nothing.
        mEapilRenderView.setEapilClickListener(new EapilClickListener() {
            @Override
            public void onActionUp() {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }

    @Override
    public void setEapilViewMode(int type) {
        mEapilRenderView.renderSetSingleFishFixType(type);
    }

    @Override
    public void setEapilViewTemple(String drawableRes, int fishType) {
        // The player state is reset before the new video type is set and renderBall is called.
        mEapilRenderView.renderResetPlayerState();
        // Only fishType 4 selects TYPE_FOUR; any other value, such as 0 or 2, falls back to
        // TYPE_DEFAULT.
        mEapilRenderView.renderSetSingleFishVideoType(drawableRes, fishType == 4 ? FisheyeVideoType.TYPE_FOUR : FisheyeVideoType.TYPE_DEFAULT);
        mEapilRenderView.renderBall();
    }

    @Override
    public void setAutoRotation(boolean value) {
        mEapilRenderView.renderAutoRotation(value);
    }
}
