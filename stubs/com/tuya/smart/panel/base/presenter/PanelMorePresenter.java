package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import unnamed.R;
import unnamed.ToastUtil;

/**
 * Stands in for the panel kit's device-settings presenter base. Of the menu actions, rename and
 * edit ask for a new name; removing the device, removing a share and a factory reset take the
 * device out of the home and close the page. A third-party control opens its page.
 */
public abstract class PanelMorePresenter extends BasePresenter {
    protected final Context mContext;
    protected final String mDevId;
    protected final IPanelMoreView mView;

    public PanelMorePresenter(Context context, String devId, IPanelMoreView view) {
        mContext = context;
        mDevId = devId;
        mView = view;
    }

    public abstract void loadMenuList();

    public void onMenuClick(int action) {
        if (action == R.id.action_rename || action == R.id.panel_edit_device_rl) {
            rename();
        } else if (action == R.id.action_unconnect || action == R.id.action_remove_share
                || action == R.id.action_resume_factory_reset) {
            TuyaHomeSdk.getDataInstance().removeDevice(mDevId);
            ((Activity) mContext).finish();
        } else {
            L.d("PanelMorePresenter", "no page for action " + mContext.getResources().getResourceEntryName(action));
        }
    }

    private void rename() {
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (device == null) {
            return;
        }
        FamilyDialogUtils.a((Activity) mContext, mContext.getString(R.string.rename_device),
                mContext.getString(R.string.config_bind_name_hint), device.getName(),
                mContext.getString(R.string.ty_cancel), mContext.getString(R.string.save), name -> {
                    if (TextUtils.isEmpty(name)) {
                        ToastUtil.showToast(mContext, R.string.device_name_is_null);
                        return false;
                    }
                    TuyaHomeSdk.newDeviceInstance(mDevId).renameDevice(name, new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            ToastUtil.showToast(mContext, error);
                        }

                        @Override
                        public void onSuccess() {
                            loadMenuList();
                        }
                    });
                    return true;
                });
    }

    /** No page of this presenter returns a result. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onThirdControlClick(String attributeKey, String url) {
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
