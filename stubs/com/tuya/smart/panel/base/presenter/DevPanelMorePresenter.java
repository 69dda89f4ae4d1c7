package com.tuya.smart.panel.base.presenter;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.panel.base.interactor.bean.UpdateOffLineBean;
import com.tuya.smart.panel.base.view.IPanelMoreExtensionView;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;

/**
 * Stands in for the panel kit's presenter of a device's settings (extra "extra_panel_dev_id"):
 * the rows name, picture, room and device information from the home data, the third-party
 * controls the device's capability bits offer, and its offline warning, kept on the device.
 */
public class DevPanelMorePresenter extends PanelMorePresenter {
    /** The third-party services on offer; the one at index i needs capability bit i. */
    private static final String[] CONTROLS = {"voice_control", "speaker_link", "home_hub", "web_rules", "watch_app"};

    public interface UploadOffLineStatusListener {
        void onSuccess(UpdateOffLineBean bean);

        void onFailure(boolean isChecked);
    }

    public DevPanelMorePresenter(Context context, Intent intent, IPanelMoreView view) {
        super(context, intent.getStringExtra("extra_panel_dev_id"), view);
    }

    public DeviceBean getDeviceBean() {
        return TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
    }

    private IPanelMoreExtensionView view() {
        return (IPanelMoreExtensionView) mView;
    }

    private MenuBean row(int title, String value, int action) {
        return new MenuBean(new IMenuBean(mContext.getString(title), value, "1", String.valueOf(action)));
    }

    @Override
    public void loadMenuList() {
        List<MenuBean> rows = new ArrayList<>();
        DeviceBean device = getDeviceBean();
        if (device != null) {
            RoomBean room = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(mDevId);
            rows.add(row(R.string.rename_device, device.getName(), R.id.action_rename));
            rows.add(row(R.string.ty_activator_dev_img, device.getIconUrl(), R.id.action_show_dev_img));
            rows.add(row(R.string.device_position, room == null ? "" : room.getName(), R.id.action_dev_position));
            rows.add(row(R.string.ty_equipment_information, device.getFirmwareVersion(), R.id.action_dev_info));
        }
        mView.updateMenuList(rows);
    }

    public void loadThirdControls() {
        List<ThirdControlBean> controls = new ArrayList<>();
        DeviceBean device = getDeviceBean();
        for (int bit = 0; device != null && bit < CONTROLS.length; bit++) {
            if ((device.getAttribute() & (1L << bit)) != 0) {
                controls.add(new ThirdControlBean(CONTROLS[bit], "http://localhost/controls/" + CONTROLS[bit], bit));
            }
        }
        view().showThirdControls(controls);
    }

    /** Every device of the home can warn when it goes offline. */
    public void checkOffLineWarn() {
        view().setOffLineWarnSupport(getDeviceBean() != null);
    }

    public void queryOffLineStatus() {
        view().setOffLineStatus(getDeviceBean().isOffLineWarn());
    }

    /** The device's details come with the menu rows. */
    public void loadDeviceInfo(String devId) {
    }

    public void uploadOffLineStatus(final boolean on, final UploadOffLineStatusListener listener) {
        mHandler.post(() -> {
            DeviceBean device = getDeviceBean();
            if (device == null) {
                listener.onFailure(!on);
                return;
            }
            device.setOffLineWarn(on);
            listener.onSuccess(new UpdateOffLineBean(on, mContext.getString(R.string.panel_offline_warn_on, device.getName())));
        });
    }
}
