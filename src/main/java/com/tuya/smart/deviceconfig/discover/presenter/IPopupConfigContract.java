/*
 * A view and a presenter that know each other: the view is handed its presenter through
 * setPresenter, and the presenter drives the message, buttons and device rows and can close the
 * view or move on to the full list.
 */
package com.tuya.smart.deviceconfig.discover.presenter;

import android.view.View;

import com.tuya.smart.deviceconfig.discover.bean.DiscoverDataBean;
import com.tuya.smart.deviceconfig.discover.fragment.DiscoverDeviceFragment.DeviceItem;

import java.util.List;

/**
 * The popup that offers devices found nearby, and its presenter.
 */
public interface IPopupConfigContract {

    interface PopupView {
        void closeView();

        void navigateToDeviceList(List<DiscoverDataBean> devices);

        void showMessage(String message);

        void setLeftButtonListener(View.OnClickListener listener);

        void setRightButtonListener(View.OnClickListener listener);

        /**
         * Takes display items, while navigateToDeviceList takes the parsed scan beans.
         */
        void showBleDevices(List<DeviceItem> devices);

        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        void onCreate();

        void onDestroy();

        void initView();
    }
}
