/*
 * Builds a PanelMorePresenter subclass whose loadMenuList reads the device and its room from the
 * home's cached data. It passes them, with the device type taken from the intent, to
 * PanelMoreMenuModel and hands the resulting list straight to the view. The factory checks the
 * device once, and loadMenuList checks again at load time, so a device gone by then leaves the
 * list as it was.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Makes the device-settings presenter that loads only the menu list, built by PanelMoreMenuModel
 * for the device type (extra "extra_panel_dev_type"). Null when the device (extra
 * "extra_panel_dev_id") is not in the home.
 */
public class PanelMorePresenterFactory {

    public static PanelMorePresenter create(Context context, Intent intent, IPanelMoreView view) {
        String devId = intent.getStringExtra("extra_panel_dev_id");
        // A null or unknown id returns null here, so callers must handle a missing presenter.
        if (TuyaHomeSdk.getDataInstance().getDeviceBean(devId) == null) {
            return null;
        }
        // A missing type extra gives 0.
        return new MenuListPresenter(context, devId, intent.getIntExtra("extra_panel_dev_type", 0), view);
    }

    /**
     * mDevId, mContext and mView come from PanelMorePresenter, filled in by the super constructor.
     */
    private static class MenuListPresenter extends PanelMorePresenter {
        private final int deviceType;

        MenuListPresenter(Context context, String devId, int deviceType, IPanelMoreView view) {
            super(context, devId, view);
            this.deviceType = deviceType;
        }

        @Override
        public void loadMenuList() {
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            if (device == null) {
                return;
            }
            // A device with no room passes a null room name on to the menu model instead of
            // failing.
            RoomBean room = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(mDevId);
            mView.updateMenuList(new PanelMoreMenuModel(mContext).getMenuList(mContext, mDevId, deviceType,
                    device.getName(), room == null ? null : room.getName()));
        }
    }
}
