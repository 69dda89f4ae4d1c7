/*
 * A React Native module, exposed to script as "TYRCTPublicManager", that gives script code device
 * and app information and common UI actions: a loading overlay, dialogs, navigation, sharing and
 * the system bar colour. Device facts are gathered in getMobileInfoInner, which subclasses extend
 * through getMobileBaseInfo. These facts are sent both as the "mobileInfo" constant and on
 * request. Battery, screen and receiver calls go through a SystemPresenter that is created on
 * first use and released in onHostDestroy. UI methods generally return early when there is no
 * current activity or it is finishing, and several then post their work to the UI queue thread.
 * The confirm and tip dialogs share the mDialog field, so a later call can dismiss them.
 */
package com.tuya.smart.rnplugin.tyrctpublicmanager;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReactModuleWithSpec;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.common.utils.WiFiUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DialogUtil;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import unnamed.AppUtil;
import unnamed.ArrayConverter;
import unnamed.BottomListAdapter;
import unnamed.LoadingDialogUtil;
import unnamed.MicroServiceManager;
import unnamed.R;
import unnamed.RnVersion;
import unnamed.Router;
import unnamed.SystemBarUtil;
import unnamed.SystemPresenter;
import unnamed.TimeFormatUtil;

public abstract class BaseTYRCTPublicManager extends ReactContextBaseJavaModule implements LifecycleEventListener, ReactModuleWithSpec, ITYRCTPublicManagerSpec {
    /**
     * Created on demand by getPresenter and cleared in onHostDestroy; it stays null until there is
     * a current activity and an active catalyst instance.
     */
    private SystemPresenter mPresenter;

    @Override
    public String getName() {
        return "TYRCTPublicManager";
    }

    public void networkStateChange(ReadableMap state) {

    }

    public void scanResult(ReadableMap data) {

    }

    public void enterForegroundEvent(ReadableMap data) {

    }

    public void enterBackgroundEvent(ReadableMap data) {

    }

    public void addMember(ReadableMap data) {

    }

    public void linkMember(ReadableMap data) {

    }

    public void audioRecorderChange(ReadableMap data) {

    }

    public BaseTYRCTPublicManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void initialize() {
        // Registers for host lifecycle events so that onHostDestroy can release the presenter.
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    @Override
    public Map<String, Object> getConstants() {
        // The constant is a snapshot taken when the bridge reads constants, so its "t" timestamp
        // does not advance; getMobileInfo recomputes the map on each call.
        Map<String, Object> constants = new HashMap<>();
        constants.put("mobileInfo", getMobileInfoInner());
        return constants;
    }

    /**
     * Subclass entries are added first and the common keys are put afterwards, overwriting any
     * subclass entry with the same name. phoneCode is added only when the SDK returns a user, and
     * timezoneId only when a default time zone is found.
     */
    private Map<String, Object> getMobileInfoInner() {
        Map<String, Object> map = new HashMap<>();
        getMobileBaseInfo(map);
        map.put("os", "Android");
        map.put("osSystem", Build.VERSION.RELEASE);
        map.put("lang", TuyaUtil.getLang(MicroServiceManager.getAppContext()));
        // "ele" is always sent as an empty string.
        map.put("ele", "");
        map.put("platform", Build.MODEL);
        map.put("countryCode", AppUtil.getCountryCode(MicroServiceManager.getAppContext(), ""));
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            map.put("phoneCode", user.getPhoneCode());
        }
        map.put("service", TuyaSmartNetWork.getRegion());
        map.put("appRnVersion", RnVersion.get());
        // googleMap carries the SDK's foreign-account flag.
        map.put("googleMap", TuyaSdk.isForeginAccount());
        map.put("t", TimeStampManager.instance().getCurrentTimeStamp());
        TimeZone timeZoneInstance = TimeZone.getDefault();
        if (timeZoneInstance != null) {
            map.put("timezoneId", timeZoneInstance.getID());
        }
        return map;
    }

    /**
     * Subclasses add their own entries to map; because this runs first, the common keys win on a
     * clash.
     */
    protected abstract void getMobileBaseInfo(Map<String, Object> map);

    @ReactMethod
    public void registerReceiver(String event) {
        // Receiver calls are silently dropped when no presenter can be made, that is, with no
        // current activity or no active catalyst instance.
        if (getPresenter() == null) {
            return;
        }
        getPresenter().addReceiver(event);
    }

    @ReactMethod
    public void unregisterReceiver(String event) {
        if (getPresenter() == null) {
            return;
        }
        getPresenter().removeReceiver(event);
    }

    @ReactMethod
    public void battery(Callback callback) {
        if (getPresenter() == null) {
            return;
        }
        // Registers the battery receiver before reading the level, so the presenter keeps tracking
        // battery state afterwards. With no presenter the callback is never invoked, and
        // deviceIsCharging behaves the same way.
        getPresenter().addReceiver("receiver_battery");
        callback.invoke(getPresenter().getBatteryState().getLevel());
    }

    @ReactMethod
    public void screenAlwaysOn(boolean on) {
        if (getPresenter() == null) {
            return;
        }
        getPresenter().setScreenAlwaysOn(on);
    }

    @ReactMethod
    public void deviceIsCharging(Callback callback) {
        if (getPresenter() == null) {
            return;
        }
        getPresenter().addReceiver("receiver_battery");
        callback.invoke(getPresenter().getBatteryState().isCharging());
    }

    @ReactMethod
    public void getNetworkType(Callback callback) {
        WritableMap result = Arguments.createMap();
        // The connection type from NetworkUtil is upper-cased and returned under the key "type".
        result.putString("type", NetworkUtil.getNetConnType(MicroServiceManager.getAppContext()).toUpperCase());
        callback.invoke(result);
    }

    @ReactMethod
    public void showLoading(final ReadableMap readableMap) {
        // The activity captured here is the one checked inside the runnable, but the dialog is
        // shown on whatever getCurrentActivity returns when the runnable runs.
        final Activity currentActivity = getCurrentActivity();
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                if (currentActivity == null || currentActivity.isFinishing()) {
                    return;
                }
                if (readableMap.hasKey("title")) {
                    LoadingDialogUtil.showLoading(getCurrentActivity(), readableMap.getString("title"));
                } else {
                    LoadingDialogUtil.showLoading(getCurrentActivity(), "");
                }
                // Missing keys fall back to dim 0.3 and alpha 0.6; for example, {title: "Saving",
                // alpha: 0.9} gives the title "Saving", dim 0.3 and alpha 0.9.
                LoadingDialogUtil.setLoadingStyle(readableMap.hasKey("dimAmount") ? (float) readableMap.getDouble("dimAmount") : 0.3f, readableMap.hasKey("alpha") ? (float) readableMap.getDouble("alpha") : 0.6f);
            }
        });
    }

    @ReactMethod
    public void hideLoading() {
        // There is no activity check here; the dismissal goes straight through LoadingDialogUtil.
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialogUtil.dismissLoading();
            }
        });
    }

    @ReactMethod
    public void back() {
        // Checked before posting; the runnable calls getCurrentActivity again when it runs.
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                getCurrentActivity().finish();
                // A slide-in-left / slide-out-right pair replaces the default exit animation of
                // the finished activity.
                getCurrentActivity().overridePendingTransition(
                        android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });
    }

    @ReactMethod
    public void jumpTo(String url) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        // The url is handed to Router on the calling thread without posting to the UI queue.
        Router.open(getCurrentActivity(), url);
    }

    @ReactMethod
    public void setSystemBarColor(final String color) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                SystemBarUtil.setColor(getCurrentActivity(), color, false);
            }
        });
    }

    @ReactMethod
    public void getMobileInfo(Callback callback) {
        // Builds a fresh map on each call, so "t" is current, unlike the value in the constants.
        callback.invoke(getMobileInfoInner());
    }

    @ReactMethod
    public void showPromptDialog(String title, String content, String placeholder, final Callback confirmCallback, final Callback cancelCallback) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        // Both buttons dismiss the dialog before invoking their script callback; confirm passes
        // the entered text.
        DialogUtil.showInputDialog(getCurrentActivity(), title, content, placeholder, false, new DialogUtil.SimpleInputDialogInterface() {
            @Override
            public void onConfirm(DialogInterface dialog, String inputText) {
                dialog.dismiss();
                confirmCallback.invoke(inputText);
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                cancelCallback.invoke();
            }
        });
    }

    @ReactMethod
    public void bottomListDialog(ReadableArray readableArray, String value, final Callback itemCallback) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        LayoutInflater inflater =
                (LayoutInflater) getReactApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the view is then handed to showBottomDialog together with the
        // dialog.
        final ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.dialog_bottom_list, null);
        final Dialog dialog = new Dialog(getCurrentActivity(),
                R.style.Theme_CustomDialog_Fullscreen_Animation);
        ListView listView = layout.findViewById(R.id.list_view);
        final BottomListAdapter adapter = new BottomListAdapter(getCurrentActivity());
        adapter.setData(ArrayConverter.toList(readableArray), value);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewTrackerAgent.onItemClick(parent, view, position, id);
                dialog.dismiss();
                Object currentItem = adapter.getItem(position);
                // Only String items are returned, and only when itemCallback is non-null; for
                // example, a numeric or map entry closes the list with no callback.
                if (currentItem instanceof String) {
                    if (itemCallback != null) {
                        itemCallback.invoke(currentItem);
                    }
                }
            }
        });
        layout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                dialog.dismiss();
            }
        });

        com.tuyasmart.stencil.utils.DialogUtil.showBottomDialog(dialog, layout, getCurrentActivity());
    }

    @ReactMethod
    public void is24Hour(Callback callback) {
        callback.invoke(TimeFormatUtil.is24Hour(MicroServiceManager.getAppContext()));
    }

    @ReactMethod
    public void showEditDialog(final String title, final String content, final Callback callback, final Callback cancelCallback) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FamilyDialogUtils.showEditDialog(getCurrentActivity(), title,
                        "", "",
                        content, getCurrentActivity().getString(R.string.save),
                        getCurrentActivity().getString(android.R.string.cancel),
                        new FamilyDialogUtils.SaveListener() {
                            @Override
                            public boolean onSave(String text) {
                                callback.invoke(text);
                                return true;
                            }

                            @Override
                            public void onCancel() {
                                // do nothings
                            }
                        });
            }
        });
    }

    @ReactMethod
    public void shareMsg(ReadableMap itemList) {

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        String filePath = itemList.hasKey("imagePath") ? itemList.getString("imagePath") : "";
        if (filePath != null && !filePath.equals("")) {
            filePath = filePath.replace("file://", "");
            File shareFile = new File(filePath);
            if (!shareFile.exists() || !shareFile.isFile()) {
                shareIntent.setType("text/plain");
            } else {
                shareIntent.setType("image/jpg");
                shareIntent.putExtra(Intent.EXTRA_STREAM, AppUtil.getUriForFile(MicroServiceManager.getAppContext(), shareFile));
            }
        } else {
            shareIntent.setType("text/plain");
        }

        if (itemList.hasKey("text")) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, itemList.getString("text"));
        }
        if (itemList.hasKey("url")) {
            // "url" is written after "text" to the same EXTRA_TEXT key, so when both are given
            // only the url is shared.
            shareIntent.putExtra(Intent.EXTRA_TEXT, itemList.getString("url"));
        }

        try {
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK on the chooser
            // intent. Any exception here is caught and ignored, and the method has no callback to
            // report it.
            getReactApplicationContext().startActivity(Intent.createChooser(shareIntent, "").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception ex) {

        }
    }

    @ReactMethod
    public void simpleConfirmDialog(final String title, final String message, final Callback callback, final Callback cancelCallback) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is stored in mDialog so simpleConfirmDialogDismiss can close it; a
                // newer dialog replaces the reference.
                mDialog = FamilyDialogUtils.showConfirmAndCancelDialog(getCurrentActivity(),
                        title, message, new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                callback.invoke();
                            }

                            @Override
                            public void onCancelClick() {
                                cancelCallback.invoke();
                            }
                        });
            }
        });
    }


    @ReactMethod
    public void simpleTipDialog(final String message, final Callback callback) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                // The title and the close-button text come from resources; only the close button
                // reports, through callback.
                mDialog = FamilyDialogUtils.showBooleanConfirmDialog(getCurrentActivity(), getCurrentActivity().getString(R.string.ty_simple_confirm_title), message,
                        getCurrentActivity().getString(R.string.close), "", false,
                        new BooleanConfirmAndCancelListener() {
                            @Override
                            public boolean onConfirm(Object data) {
                                callback.invoke();
                                return true;
                            }

                            @Override
                            public boolean onCancel(Object data) {
                                return true;
                            }
                        });
            }
        });
    }

    @ReactMethod
    public void simpleConfirmDialogDismiss() {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        // Dismisses only the most recent dialog stored by simpleConfirmDialog or simpleTipDialog,
        // and only while it is still showing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Shared by the confirm dialog, the tip dialog and the dismiss call; it is assigned on the UI
     * queue thread.
     */
    private Dialog mDialog;

    /**
     * Answers with WIFI_SSID, which is empty when the name can't be read. On Android O and above
     * without fine location, the answer comes from the permission result instead of the end of
     * this method, when the activity can ask for it.
     */
    @ReactMethod
    public void getWiFiSsid(final Callback callback) {
        final WritableMap responseMap = Arguments.createMap();
        // This empty default is the answer when there is no activity or the name can't be read.
        responseMap.putString("WIFI_SSID", "");
        boolean waitingForResponse = false;
        final Activity activity = getCurrentActivity();
        if (activity != null) {
            CheckPermissionUtils checkPermissionUtils = new CheckPermissionUtils(getCurrentActivity());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !checkPermissionUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                // When the activity can't request permissions, nothing is requested and the
                // callback gets the empty SSID right away.
                if (activity instanceof PermissionAwareActivity) {
                    // the permission result answers the callback
                    waitingForResponse = true;
                    PermissionAwareActivity permissionAwareActivity = (PermissionAwareActivity) activity;
                    permissionAwareActivity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 11376, new PermissionListener() {
                        @Override
                        public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                            // The request code is checked again here; a result for any other code
                            // returns without invoking the callback.
                            if (requestCode == 11376) {
                                WritableMap responseMap = Arguments.createMap();
                                responseMap.putString("WIFI_SSID", "");
                                // Walks the parallel permissions and results arrays; the SSID is
                                // read only when fine location appears and is granted, so a denial
                                // returns the empty value.
                                for (int i = 0; i < permissions.length; i++) {
                                    String permission = permissions[i];
                                    if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                        putSsid(responseMap, activity);
                                        break;
                                    }
                                }
                                callback.invoke(responseMap);
                                return true;
                            }
                            return true;
                        }
                    });
                }
            } else {
                putSsid(responseMap, activity);
            }
        }
        // Skipped only while a permission result is pending, so the callback is not invoked twice.
        if (!waitingForResponse) {
            callback.invoke(responseMap);
        }
    }

    private void putSsid(WritableMap responseMap, Activity activity) {
        String ssid = WiFiUtil.getCurrentSSID(activity);
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The SSID is written only when it is non-empty, Wi-Fi is enabled and it is not the
        // "<unknown ssid>" placeholder, compared in lower case. Otherwise the empty value stays.
        if (!TextUtils.isEmpty(ssid) && WiFiUtil.isWifiOpen(wifiManager) && !ssid.toLowerCase().equals("<unknown ssid>")) {
            responseMap.putString("WIFI_SSID", ssid);
        }
    }

    public SystemPresenter getPresenter() {
        // Built once, and only when a current activity exists and the catalyst instance is active;
        // otherwise the current field, possibly null, is returned and callers must check. It is
        // bound to the activity current at creation and is not rebuilt while the field is
        // non-null.
        if (mPresenter == null && getCurrentActivity() != null && getReactApplicationContext().hasActiveCatalystInstance()) {
            mPresenter = new SystemPresenter(getCurrentActivity());
        }
        return mPresenter;
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        // Releases the presenter and clears the field so the next getPresenter call builds a fresh
        // one.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
    }
}
