/*
 * Drives an about screen: loadMenus asks the model for the menu list and hands it to the view, and
 * onMenuClick dispatches a tapped item by its target string to routing, an app-update check, the
 * market page, a log-upload action or a tap counter. An update check shows a cancelable loading
 * dialog while ApkUpdateModel runs, and the model reports back to onUpdateResult, which closes the
 * dialog and shows the outcome. The tap counter is reset through message 153 on the handler that
 * handleMessage serves. onDestroy stops both models and closes an open dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.perosnal_about.model.ApkUpdateModel;
import com.tuya.smart.perosnal_about.model.IAboutModel;
import com.tuya.smart.perosnal_about.model.IAboutView;
import com.tuya.smart.upgrade.UpdateUtil;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

public class AboutPresenter extends BasePresenter implements ApkUpdateModel.UpdateCallback{

    private IAboutView view;
    private IAboutModel model;
    protected final Context context;
    private List<MenuBean> menus;

    private ApkUpdateModel updateModel;
    private Dialog loadingDialog;
    /**
     * Taps on the version item since the last reset; after each tap it is between 1 and 3, or back
     * to 0 after a fourth quick tap.
     */
    private int versionClickCount = 0;

    public AboutPresenter(Context context, IAboutView view){
        this.context = context;
        this.view = view;
        // The model gets this presenter's handler, the same one that handleMessage serves.
        model = new AboutModel(context, mHandler);
        updateModel = new ApkUpdateModel(context);
    }

    public void loadMenus(boolean needInternational, boolean needHardDevInfo, boolean needSharingCodes){
        // The three flags go to the model unchanged, and the returned list is kept in menus before
        // the view gets it.
        menus = model.getMenuList(needInternational,needHardDevInfo, needSharingCodes);
        view.updateMenuList(menus);
    }

    public void onMenuClick(MenuBean menuBean){
        IMenuBean menuData = menuBean.getData();
        // Divider rows are ignored, and so are items whose data or target is null.
        if (menuBean.isDivider()){
            return;
        }

        if ((menuData != null) && (menuData.getTarget() != null)) {
            handleTarget(menuData, menuBean);
        }
    }

    /**
     * Checks the target in a fixed order, prefixes before keywords, and returns false only when no
     * case matches; onMenuClick ignores the result. "checkVersion", "upload_log" and "version"
     * match in any letter case, while "rate" must match exactly.
     */
    private boolean handleTarget(IMenuBean menuData, MenuBean menuBean){
        String target = menuData.getTarget();
        L.d("AboutPresenter", "target " + target);
        if (target.startsWith("tuyaSmart")) {
            Bundle bundle = new Bundle();
            bundle.putString("Title", menuBean.getTitle());
            Router.open(context, target, bundle);
        } else if (target.startsWith("http://") || target.startsWith("https://") || target.startsWith("file://")) {
            Bundle bundle = new Bundle();
            bundle.putString("Title", menuBean.getTitle());
            // Web and file targets also pass the item's token flag under the key "needTaken".
            bundle.putString("needTaken", menuBean.getData().getNeedToken());
            Router.open(context, target, bundle);
        } else if (TextUtils.equals(menuData.getTarget().toLowerCase(), "checkVersion".toLowerCase())) {
            checkVersion();
        } else if (TextUtils.equals(target, "rate")) {
            // When goToMarket returns false, a thanks toast is shown instead.
            if (!TyCommonUtil.goToMarket(context)) {
                ToastUtil.shortToast(context, R.string.ty_thanks);
            }
        } else if (TextUtils.equals(target.toLowerCase(), "upload_log".toLowerCase())) {
            uploadLog();
        } else if (TextUtils.equals(menuData.getTarget().toLowerCase(), "version".toLowerCase())) {
            // counts taps on the version item; the count is reset after a second without a tap
            versionClickCount++;
            mHandler.removeMessages(153);
            // Example: taps at 0 s, 0.5 s, 1.2 s and 1.8 s raise the count to 4, which exceeds 3,
            // so it returns to 0 and no reset is queued; a one-second gap before the fourth tap
            // would have reset it to 0 first.
            if (versionClickCount > 3) {
                versionClickCount = 0;
            } else {
                mHandler.sendEmptyMessageDelayed(153, 1000);
            }
        } else {
            return false;
        }

        return true;
    }

    private void uploadLog(){
        SchemeService schemeService = (SchemeService) MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName());
        // Without the scheme service or a registered "upload_log_action" the tap does nothing.
        if (null == schemeService || schemeService.findAction("upload_log_action") == null) {
            return;
        }
        RouteAction routeAction = new RouteAction(context, "upload_log_action");
        Bundle bundle = new Bundle();
        bundle.putString("action", "showLogUploadDialog");
        routeAction.setBundle(bundle);
        Router.execute(routeAction);
    }

    private void checkVersion(){
        Analytics.event(context, "about_new_version");
        // Cancelling the dialog stops the running check through updateModel.onDestroy; checkUpdate
        // reports to onUpdateResult on this presenter.
        loadingDialog = LoadingDialogUtil.createProgressDialog(context, context.getString(R.string.checking), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                updateModel.onDestroy();
            }
        });

        loadingDialog.show();
        updateModel.checkUpdate(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
        // An update check still running is stopped and its dialog closed with the screen.
        updateModel.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 153:
                versionClickCount = 0;
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    @Override
    public void onUpdateResult(ApkUpdateEvent event) {
        // The dialog is closed first for every status, including those the switch ignores.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }

        switch (event.status){
            case DOWNLOADED:
                // DOWNLOADED and UNDOWNLOADING both show the upgrade dialog, but only
                // UNDOWNLOADING passes a listener, and that listener forwards the dialog action to
                // the view.
                UpdateUtil.showUpgradeDialog(context, event.upgradeInfo,null);
                break;
            case DOWNLOADING:
                ToastUtil.showToast(context, context.getString(R.string.update_downloading, event.upgradeInfo.version));
                break;
            case UNDOWNLOADING:
                UpdateUtil.showUpgradeDialog(context, event.getUpgradeInfo(), new UpdateUtil.UpdateDownloadDialogListener() {
                    @Override
                    public void onDialogAction() {
                        view.onUpdateDialogAction();
                    }
                });
                break;
            case NONEWVERSION:
                ToastUtil.showToast(context, context.getString(R.string.update_no_new_version));
                break;
            default:
                break;
        }
    }
}
