/*
 * Base for pairing-flow presenters. It joins the SDK event bus, asks the subclass for a status
 * model, and shows fragments through the view. A refresh event hides loading and restarts binding,
 * and a back event shows the error view. On destroy it leaves the bus, clears ConfigStatusManager
 * and, if a report is needed, sends the stored result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.base.activity.PositioningTipsActivity;
import com.tuya.smart.deviceconfig.base.activity.TurnMonitorOnActivity;
import com.tuya.smart.deviceconfig.base.contract.IDeviceConfigView;
import com.tuya.smart.deviceconfig.base.eventbus.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.deviceconfig.base.eventbus.event.WifiChoosePageEvent;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.base.fragment.BaseFragment;
import com.tuyasmart.stencil.event.PageCloseEvent;

import java.util.HashMap;
import java.util.Map;

public abstract class DeviceConfigPresenter extends BasePresenter implements DevConfigChangeFragmentEvent,
        WifiChoosePageEvent, PageCloseEvent {

    protected Context context;
    protected final IDeviceConfigView view;
    protected IDeviceStatusModel statusModel;

    public DeviceConfigPresenter(Context context, IDeviceConfigView view) {
        this.context = context;
        this.view = view;
        // Called from the constructor before subclass fields are set, so overrides must not rely
        // on them. An override may return null, as QRCodeBindDevicePresenter does.
        statusModel = createStatusModel(context);
        TuyaSdk.getEventBus().register(this);
    }

    protected void showFragment(BaseFragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        view.showFragment(fragment);
    }

    /**
     * Stores result 1, which onDestroy reports as "success".
     */
    protected void showSuccessFragment(BindDeviceSuccessFragment successFragment) {
        view.showFragment(successFragment);
        ConfigResultManager.getInstance().setResult(1);
    }

    protected void openTurnMonitorOn() {
        Intent intent = new Intent(context, TurnMonitorOnActivity.class);
        context.startActivity(intent);
    }

    public void openPositioningTips(Activity activity) {
        Intent intent = new Intent(activity, PositioningTipsActivity.class);
        activity.startActivity(intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        ConfigStatusManager.getInstance().clear();
        ConfigResultManager manager = ConfigResultManager.getInstance();
        // Result 1 is reported as "success", 2 as "failure" and any other value as "cancel".
        if (manager.needReport()) {
            Map<String, Object> params = new HashMap<>();
            if (manager.getResult() == 1) {
                params.put("config_result", "success");
            } else if (manager.getResult() == 2) {
                params.put("config_result", "failure");
            } else {
                params.put("config_result", "cancel");
            }
            manager.report(params);
        }
    }

    /**
     * Does nothing by default; subclasses override it to react to status codes.
     */
    @Override
    public void onEventMainThread(ConfigStatusEvent event) {
        // 子类处理
    }

    @Override
    public void onEvent(DevConfigRefreshEvent event) {
        // view.hideLoading() runs before binding restarts.
        view.hideLoading();
        startBind();
    }

    @Override
    public void onEvent(DevConfigBackEvent event) {
        view.showError();
    }

    public abstract IDeviceStatusModel createStatusModel(Context context);

    public abstract void startBind();
}
