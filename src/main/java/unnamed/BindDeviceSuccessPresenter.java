/*
 * Drives the page shown after devices are paired. It loads rooms, then starts binding through the
 * subclass's startBind, and shows one row per device that succeeded or failed. It also lets the
 * user rename a device, assign devices to rooms, crop a picture and upload a new name and icon.
 * The model is given mHandler, so room results come back as messages to handleMessage.
 * selectedDevIds collects successful device ids across showConfigResults calls and is later used
 * to refresh devices after room assignment. picPath and picName are set by createPicPath when a
 * crop is saved, read by uploadDeviceIcon, and cleared in onDestroy.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.deviceconfig.base.bean.DevConfigFacadeBean;
import com.tuya.smart.deviceconfig.base.contract.IBindDeviceSuccessView;
import com.tuya.smart.deviceconfig.base.eventbus.event.DevConfigSuccessUpdateEvent;
import com.tuya.smart.deviceconfig.base.model.interfaces.IBindDeviceSucModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.global.model.ISuccessCallback;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BindDeviceSuccessPresenter extends BasePresenter implements DevConfigSuccessUpdateEvent {

    protected final Context context;
    protected final IBindDeviceSuccessView view;

    protected IBindDeviceSucModel model;

    /**
     * Ids of devices that configured successfully, with no duplicates; each showConfigResults call
     * can add to it.
     */
    private List<String> selectedDevIds = new ArrayList<>();
    private DeviceIconUploader deviceIconUploader;
    private boolean hasRequestStatus = false;
    private boolean hasRequestGroup = false;
    private String picName = "";
    /**
     * Empty until a cropped picture is saved; uploadDeviceIcon treats an empty value as no new
     * icon.
     */
    public String picPath = "";

    /**
     * The instance joins the SDK event bus here and leaves it only in onDestroy. initModel runs
     * last, so the room load it starts reports back through handleMessage once the model exists.
     */
    public BindDeviceSuccessPresenter(Context context, IBindDeviceSuccessView view) {
        this.context = context;
        this.view = view;
        TuyaSdk.getEventBus().register(this);
        model = new BindDeviceSuccessModel(this.context, mHandler);
        deviceIconUploader = new DeviceIconUploader();
        initModel();
    }

    /**
     * Returns the field itself, so callers see later additions and any change they make.
     */
    public List<String> getSelectedDevIds() {
        return selectedDevIds;
    }

    /**
     * 显示重命名对话框
     *
     * @param devId
     * @param currName
     */
    public void showRenameDialog(final String devId, final String currName, final ISuccessCallback callback) {

        // An empty name is rejected with a toast and never reaches renameDevice.
        FamilyDialogUtils.a((Activity) context, context.getString(R.string.rename), "", currName, context.getString(R.string.ty_cancel), context.getString(R.string.save), new FamilyDialogUtils.InputDialogListener() {
            @Override
            public boolean a(String name) {
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.shortToast(context, R.string.device_name_is_null);
                    return false;
                }
                renameDevice(devId, name, callback);
                return true;
            }
        });
    }

    /**
     * Can be called again to reload rooms; each load, whether it succeeds or fails, ends in
     * startBind through handleMessage.
     */
    public void initModel() {
        model.loadRooms();
    }

    /**
     * 设备重命名
     *
     * @param devId
     * @param devName
     */
    private void renameDevice(String devId, final String devName, final ISuccessCallback callback) {
        // On success the callback gets the new name and then a success toast is shown. On error
        // only a toast with the message is shown and the callback is not called.
        TuyaHomeSdk.newDeviceInstance(devId).renameDevice(devName, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtil.shortToast(context, context.getString(R.string.fail) + " " + errorMessage);
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.a(devName);
                }
                ToastUtil.shortToast(context, context.getString(R.string.success));
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 5 carries a Result whose obj is the room list, and message 6 carries a Result
        // with an error. Binding starts in both cases, so a failed room load does not block
        // pairing. Message 11 only shows a toast. Every message is still passed to super.
        switch (msg.what) {
            case 6:
                Result result = (Result) msg.obj;
                view.showRoomsError(result.error);
                startBind();
                break;
            case 5:
                List list = (List) ((Result) msg.obj).obj;
                view.showRooms(list);
                startBind();
                break;
            case 11:
                ToastUtil.showToast(context, context.getString(R.string.ty_ez_status_failed));
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Clearing picPath and picName means a later uploadDeviceIcon does not see an old picture as
     * new.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        deviceIconUploader.onDestroy();
        picPath = "";
        picName = "";
    }

    /**
     * Builds one row per device id. Successes are read first, so an id found in both lists keeps
     * its success row and its failure entry is dropped. For example, devResps [A, A] and failures
     * [A, B] give rows A (success) and B (failure), and selectedDevIds gains A once.
     */
    protected void showConfigResults(List<DeviceBean> devResps, List<ConfigErrorRespBean> failures) {
        List<DevConfigFacadeBean> devConfigFacadeBeen = new ArrayList<>();
        // 不能重复
        Map<String, DevConfigFacadeBean> devConfigFacadeMap = new HashMap<>();
        if (devResps != null) {
            for (DeviceBean bean : devResps) {
                if (!devConfigFacadeMap.containsKey(bean.getDevId())) {
                    DevConfigFacadeBean configFacadeBean = new DevConfigFacadeBean();
                    configFacadeBean.setDevId(bean.getDevId());
                    configFacadeBean.setIconUrl(bean.getIconUrl());
                    configFacadeBean.setName(bean.getName());
                    devConfigFacadeBeen.add(configFacadeBean);
                    devConfigFacadeMap.put(bean.getDevId(), configFacadeBean);
                }
                if (selectedDevIds != null && !selectedDevIds.contains(bean.getDevId())) {
                    // 成功设备
                    selectedDevIds.add(bean.getDevId());
                }

            }
        }
        if (failures != null) {
            for (ConfigErrorRespBean bean : failures) {
                if (!devConfigFacadeMap.containsKey(bean.getId())) {
                    DevConfigFacadeBean configFacadeBean = new DevConfigFacadeBean();
                    configFacadeBean.setName(bean.getName());
                    configFacadeBean.setFailStatus(bean.getErrorMsg());
                    configFacadeBean.setIconUrl(bean.getIconUrl());
                    configFacadeBean.setDevId(bean.getId());
                    configFacadeBean.setErrorCode(bean.getErrorCode());
                    devConfigFacadeBeen.add(configFacadeBean);
                    devConfigFacadeMap.put(bean.getId(), configFacadeBean);
                }
            }
        }
        L.logInLocal("BindDeviceSuccessPresenter", "devConfigFacadeBeen is: " + JSONObject.toJSONString(devConfigFacadeBeen));
        view.showDeviceRows(devConfigFacadeBeen);
    }

    public abstract void startBind();

    /**
     * Counts how many room-add callbacks have come back for the current addDevicesToRooms call.
     */
    private int count = 0;

    /**
     * Starts one room-add request for each entry. Every callback adds to count, and the callback
     * that makes count equal map.size() calls onDevicesAdded once with the number of failures. For
     * example, with 3 entries and one error, the third callback sees count 3 and passes 1. With an
     * empty map no request is made, so onDevicesAdded is not reached.
     */
    public void addDevicesToRooms(final HashMap<String, Long> map) {
        Iterator<Map.Entry<String, Long>> iterator = map.entrySet().iterator();
        // A one-element array, because the anonymous callbacks can change an array element but not
        // a local int.
        final int[] failCount = new int[]{0};
        count = 0;
        view.setLoading(true);
        while (iterator.hasNext()) {
            Map.Entry<String, Long> next = iterator.next();
            final String devId = next.getKey();
            Long roomId = next.getValue();
            TuyaHomeSdk.newRoomInstance(roomId).addDevice(devId, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    failCount[0]++;
                    count++;
                    if (count == map.size()) {
                        onDevicesAdded(failCount[0]);
                    }

                }

                @Override
                public void onSuccess() {
                    count++;
                    if (count == map.size()) {
                        onDevicesAdded(failCount[0]);
                    }

                }
            });
        }

    }

    /**
     * Looks up both services by class name and skips any that is not found. The device service is
     * called only when at least one successful id was collected.
     */
    private void refreshAfterAdd() {
        AbsHomepageService homepageService = (AbsHomepageService) ServiceManager.getInstance().findServiceByName(AbsHomepageService.class.getName());
        if (homepageService != null) {
            homepageService.b();
        }
        AbsDeviceService deviceService = (AbsDeviceService) ServiceManager.getInstance().findServiceByName(AbsDeviceService.class.getName());
        if (deviceService != null && selectedDevIds != null && selectedDevIds.size() > 0) {
            deviceService.a(selectedDevIds, false);
        }
    }

    private void onDevicesAdded(int failCount) {
        view.setLoading(false);
        // After any failure, the refresh and view.closePage() wait until the user confirms the
        // failure-count dialog. Cancelling does nothing more.
        if (failCount == 0) {
            refreshAfterAdd();
            view.closePage();

        } else {
            // The failure count is the only argument given to the format string.
            String content = String.format(context.getString(R.string.ty_config_dev_fialed_count), failCount);
            FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context, context.getString(R.string.ty_simple_confirm_title),
                    content,
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            refreshAfterAdd();
                            view.closePage();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        }
    }

    /**
     * 打开报障
     *
     * @param devId
     */
    public void openFeedback(String devId) {
        // A null id shows a toast and opens no page.
        if (devId == null) {
            ToastUtil.shortToast(context, R.string.ty_config_id_not_found);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("hdId", devId);
            bundle.putString("extra_from", "choose_feedback");
            bundle.putInt("hdType", 8);
            Router.open(Router.build(context, "add_feedback").putExtras(bundle));
        }

    }

    /**
     * Any config-update event restarts binding.
     */
    @Override
    public void onEvent(DevConfigUpdateEvent event) {
        startBind();
    }

    /**
     * The crop opens only when both permission checks return true; if either returns false,
     * nothing more happens here.
     */
    public void requestPickImage() {
        if (CheckPermissionUtils.a((Activity) context,
                Manifest.permission.READ_EXTERNAL_STORAGE, 6, context.getString(R.string.ty_set_read_external_permission))) {
            if (CheckPermissionUtils.a((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE, 7, context.getString(R.string.ty_set_write_external_permission))) {
                cropImage(null);
            }
        }
    }

    /**
     * The activity is started by its class with request code 2, which handleActivityResult
     * matches. "return-data" asks for the bitmap in the extras, where handleCropResult reads it
     * under "data". A null file sets no data Uri.
     */
    public void cropImage(File file) {
        Intent cropIntent = new Intent("com.tuyasmart.action.CROP");
        if (file != null) {
            cropIntent.setData(Uri.fromFile(file));
        }
        cropIntent.putExtra("return-data", true);
        cropIntent.putExtra("outputX", 50);
        cropIntent.putExtra("outputY", 50);
        cropIntent.setClass(context, CropActivity.class);
        ((Activity) context).startActivityForResult(cropIntent, 2);
    }

    /**
     * Results other than RESULT_OK are ignored. An OK result for any code other than 2 shows a
     * toast, and code 2 goes on only if the read-permission check passes.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        CheckPermissionUtils permissionUtils = new CheckPermissionUtils((Activity) context);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    if (permissionUtils.a(Manifest.permission.READ_EXTERNAL_STORAGE, 3)) {
                        handleCropResult(data);
                    }
                    break;
                default:
                    ToastUtil.showToast(context, R.string.ty_network_error);
                    break;
            }

        }
    }

    /**
     * Any exception while reading the extra, such as null data or null extras, leaves bitmap null
     * and leads to the failure toast.
     */
    private void handleCropResult(Intent data) {
        Bitmap bitmap = null;
        try {
            bitmap = (Bitmap) data.getExtras().get("data");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bitmap != null) {
            bitmap = BitmapUtils.resize(bitmap, 200);
            // createPicPath sets picPath and picName before the save, so view.showPicture gets the
            // path just written.
            if (FileUtils.saveBitmap(bitmap, createPicPath())) {
                view.showPicture(picPath);
            } else {
                ToastUtil.shortToast(context, R.string.image_load_failure);
            }
        } else {
            ToastUtil.shortToast(context, R.string.image_load_failure);
        }
    }

    /**
     * 没有新名称和图片时直接回调成功
     *
     * @param callback
     */
    public void uploadDeviceIcon(String devId, final IBooleanCallback callback) {
        // When there is neither a new name nor a picture, the callback succeeds at once with no
        // request. With only a name, a null file is passed. The callback must not be null.
        if (TextUtils.isEmpty(view.getNewDeviceName()) && TextUtils.isEmpty(picPath)) {
            callback.onSuccess();
            return;
        }
        LoadingUtils.showLoading(context);
        deviceIconUploader.upload(devId, view.getNewDeviceName(), picName, picPath.equals("") ? null : new File(picPath), callback);
    }

    /**
     * Also sets picPath as a side effect. The name is the current epoch millis plus ".png" under
     * "devicepic" at the external storage root; for millis 1000 the path ends in
     * "/devicepic/1000.png".
     */
    private String createPicPath() {
        return picPath = (getPicDir() + createPicName());
    }

    private String createPicName() {
        return picName = System.currentTimeMillis() + ".png";
    }

    private String getPicDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "devicepic" + File.separator;
    }
}
