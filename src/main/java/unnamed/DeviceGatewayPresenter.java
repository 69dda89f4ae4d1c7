/*
 * Reads the current home's cached device list and keeps the devices whose product capability
 * equals one fixed value: 4097 for gateways, 16385 for sub-devices. Matches go to view.a only when
 * there is at least one. resetDevice resets by uuid, opens the reset page for the given
 * capability, and then calls view.d.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.base.activity.DeviceResetActivity;
import com.tuya.smart.deviceconfig.wired.view.IDeviceGatewayView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceGatewayPresenter extends BasePresenter {
    private IDeviceGatewayView view;

    /**
     * The context is not stored; resetDevice takes its own.
     */
    public DeviceGatewayPresenter(Context context, IDeviceGatewayView view) {
        this.view = view;
    }

    public void loadGatewayDevices() {
        List<DeviceBean> devs = new ArrayList<>();
        long homeId = HomeManager.getInstance().getCurrentHomeId();
        List<DeviceBean> list = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
        for (DeviceBean bean : list) {
            if (bean.getProductBean().getCapability() == 4097) {
                devs.add(bean);
            }
        }
        // When nothing matches, the view is not called at all, so it keeps what it showed before.
        if (devs.size() > 0) {
            view.a(devs);
        }
    }

    public void loadSubDevices() {
        List<DeviceBean> devs = new ArrayList<>();
        long homeId = HomeManager.getInstance().getCurrentHomeId();
        List<DeviceBean> list = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
        for (DeviceBean bean : list) {
            if (bean.getProductBean().getCapability() == 16385) {
                devs.add(bean);
            }
        }
        if (devs.size() > 0) {
            view.a(devs);
        }
    }

    public RoomBean getDeviceRoom(String devId) {
        return TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId);
    }

    /**
     * The reset helper runs before the reset page opens, and view.d is called last.
     */
    public void resetDevice(Context context, String uuid, final int capability) {
        DeviceResetHelper.reset(uuid);
        DeviceResetActivity.a.a(context, capability);
        view.d();
    }
}
