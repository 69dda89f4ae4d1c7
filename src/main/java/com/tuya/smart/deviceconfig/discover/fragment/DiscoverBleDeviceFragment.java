/*
 * Popup fragment for discovered Bluetooth devices that hands its logic to a
 * DiscoverBlePopupPresenter and exposes view operations to it. The fragment's onCreate,
 * onCreateView and onDestroy are forwarded to the presenter. The presenter drives the popup
 * through showMessage, showBleDevices and the two button setters, each passed to the
 * DiscoverDeviceFragment base. It leaves the popup through navigateToDeviceList or closeView.
 */
package com.tuya.smart.deviceconfig.discover.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.deviceconfig.discover.activity.DiscoverBleDeviceListActivity;
import com.tuya.smart.deviceconfig.discover.bean.DiscoverDataBean;
import com.tuya.smart.deviceconfig.discover.presenter.IPopupConfigContract;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.DiscoverBlePopupPresenter;

/**
 *
 * Bluetooth单设备发现弹窗页面
 *
 */
public class DiscoverBleDeviceFragment extends DiscoverDeviceFragment
    implements IPopupConfigContract.PopupView {

  private static final String BLE_DEVICE_LIST = "ble_scan_device_list";

  private IPopupConfigContract.Presenter presenter;

  /**
   * The list is stored in the arguments under the same key that navigateToDeviceList uses for its
   * intent extra.
   */
  public static DiscoverBleDeviceFragment newInstance(ArrayList<String> bleDeviceInfoList) {
    Bundle bundle = new Bundle();
    DiscoverBleDeviceFragment discoverBleDeviceFragment = new DiscoverBleDeviceFragment();
    bundle.putStringArrayList(BLE_DEVICE_LIST, bleDeviceInfoList);
    discoverBleDeviceFragment.setArguments(bundle);
    return discoverBleDeviceFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // the presenter registers itself through setPresenter
    new DiscoverBlePopupPresenter(getActivity(), this, this);
    // This call relies on the constructor above having filled the presenter field, so the two
    // lines must stay in this order.
    presenter.onCreate();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    presenter.onDestroy();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    // initView runs only after the base class has inflated the view, so presenter calls into the
    // setters find their widgets.
    presenter.initView();
    return view;
  }

  @Override
  public void closeView() {
    finishActivity();
  }

  @Override
  public void navigateToDeviceList(List<DiscoverDataBean> bleDeviceList) {
    // Each bean becomes one fastjson string, because the intent carries a string list. For
    // example, two beans give a two-element list in the same order. The capacity is preset to the
    // input size.
    final ArrayList<String> bleDeviceInfoList = new ArrayList<>(bleDeviceList.size());
    for (DiscoverDataBean bleDeviceBean : bleDeviceList) {
      bleDeviceInfoList.add(JSON.toJSONString(bleDeviceBean));
    }
    // The intent uses the application context, and the Wi-Fi-input flag is always false from this
    // popup.
    Intent intent = new Intent(TuyaSdk.getApplication(), DiscoverBleDeviceListActivity.class);
    intent.putStringArrayListExtra(BLE_DEVICE_LIST, bleDeviceInfoList);
    intent.putExtra("ble_scan_device_has_input_wifi", false);
    ActivityUtils.startActivity(getActivity(), intent, 3, true);
  }

  @Override
  public void showMessage(String message) {
    setMessageText(message);
  }

  @Override
  public void setLeftButtonListener(View.OnClickListener listener) {
    setLeftClickListener(listener);
  }

  @Override
  public void setRightButtonListener(View.OnClickListener listener) {
    setRightClickListener(listener);
  }

  @Override
  public void showBleDevices(List<DeviceItem> deviceInfoList) {
    // Items are passed straight to the base class, which renders the list.
    setDeviceList(deviceInfoList);
  }

  @Override
  public void setPresenter(IPopupConfigContract.Presenter presenter) {
    this.presenter = presenter;
  }

}
