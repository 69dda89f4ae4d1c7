package com.tuya.smart.deviceconfig.base.contract;

import com.tuya.smart.deviceconfig.base.bean.DevConfigFacadeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.List;

/**
 * The bind-result page, as BindDeviceSuccessPresenter calls it.
 */
public interface IBindDeviceSuccessView {
    /** Shows why the rooms could not be loaded. */
    void showRoomsError(String error);

    /** Shows the rooms to put the devices in. */
    void showRooms(List<RoomBean> rooms);

    /** Shows one row per paired or failed device. */
    void showDeviceRows(List<DevConfigFacadeBean> rows);

    /** Shows or ends the wait while devices are put into rooms. */
    void setLoading(boolean loading);

    /** Leaves the page: all is done. */
    void closePage();

    /** The new device name typed by the user, or empty. */
    String getNewDeviceName();

    /** Shows the device picture saved at picPath. */
    void showPicture(String picPath);
}
