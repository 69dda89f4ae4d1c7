/*
 * The constructor registers this presenter with the view. onCreate parses the scan list into
 * devices, and initView then builds the message, the rows and both buttons from that list.
 * onCreate must run before initView, or the view shows zero devices.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.deviceconfig.discover.bean.DiscoverDataBean;
import com.tuya.smart.deviceconfig.discover.fragment.DiscoverDeviceFragment.DeviceItem;
import com.tuya.smart.deviceconfig.discover.presenter.IPopupConfigContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the popup of devices found nearby from the fragment's ble_scan_device_list argument (one
 * JSON device each): left closes it, right goes on to the device list.
 */
public class DiscoverBlePopupPresenter implements IPopupConfigContract.Presenter {

    private final Activity activity;
    private final IPopupConfigContract.PopupView view;
    private final Fragment fragment;
    private final List<DiscoverDataBean> devices = new ArrayList<>();

    public DiscoverBlePopupPresenter(Activity activity, IPopupConfigContract.PopupView view, Fragment fragment) {
        this.activity = activity;
        this.view = view;
        this.fragment = fragment;
        view.setPresenter(this);
    }

    @Override
    public void onCreate() {
        // Missing arguments or a missing list leave devices empty, without error.
        List<String> found = fragment.getArguments() == null ? null
                : fragment.getArguments().getStringArrayList("ble_scan_device_list");
        if (found != null) {
            for (String device : found) {
                // Each string is parsed on its own by fastjson; onCreate appends, so calling it
                // twice lists every device twice.
                devices.add(JSON.parseObject(device, DiscoverDataBean.class));
            }
        }
    }

    @Override
    public void initView() {
        // The count picks the plural form and also fills the number, so 1 gives the singular text
        // and 3 the plural.
        view.showMessage(activity.getResources().getQuantityString(R.plurals.config_ble_found, devices.size(),
                devices.size()));
        List<DeviceItem> items = new ArrayList<>();
        for (DiscoverDataBean device : devices) {
            items.add(new DeviceItem(device.getName()));
        }
        view.showBleDevices(items);
        view.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.closeView();
            }
        });
        view.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list handed on is this presenter's own, not a copy.
                view.navigateToDeviceList(devices);
            }
        });
    }

    @Override
    public void onDestroy() {
    }
}
