/*
 * Pairs a camera by building an SDK camera activator from the ssid, password and token held by the
 * base presenter, with a timeout of 120, and starting it. Once stopConfig sets isStopped, listener
 * callbacks return at once. Otherwise they record the outcome in ConfigStatusManager and go to
 * onConfigSuccess or onConfigError. Success marks the result, opens the baby profile page for the
 * new device and finishes the current activity. An error is either tracked or sends the user to
 * the connect error page.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.tuya.smart.deviceconfig.base.activity.BabyProfileActivity;
import com.tuya.smart.deviceconfig.base.activity.ConnectErrorActivity;
import com.tuya.smart.deviceconfig.base.contract.IBindDeviceView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

public class CameraBindDevicePresenter extends BaseDeviceConfigPresenter {

    protected ITuyaCameraDevActivator activator;

    public CameraBindDevicePresenter(Activity activity, Fragment fragment, IBindDeviceView view) {
        super(activity, fragment, view);
    }

    @Override
    public void startBind() {
        super.startBind();
        // super.startBind runs first. Each call builds a new activator and replaces the field, so
        // stop and destroy act on the latest one.
        activator = TuyaHomeSdk.getActivatorInstance().newCameraDevActivator(new TuyaCameraActivatorBuilder()
                .setContext(activity)
                .setSsid(ssid)
                .setPassword(password)
                .setToken(token)
                .setTimeOut(120)
                .setListener(new ITuyaSmartCameraActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if (isStopped) {
                            return;
                        }
                        // 记录错误信息
                        ConfigStatusManager.getInstance().recordError(errorCode, errorMsg);
                        CameraBindDevicePresenter.this.onConfigError(errorCode, errorMsg);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        if (isStopped) {
                            return;
                        }
                        ConfigStatusManager.getInstance().recordSuccess(devResp);
                        onConfigSuccess(devResp.getDevId());
                    }

                    // QR code results are ignored in this flow.
                    @Override
                    public void onQRCodeSuccess(String s) {

                    }
                }));
        activator.start();
    }

    @Override
    protected void onConfigSuccess(String devId) {
        super.onConfigSuccess(devId);
        // Result 1 is the value DeviceConfigPresenter.onDestroy reports as "success".
        ConfigResultManager.getInstance().setResult(1);

        Intent intent = new Intent(activity, BabyProfileActivity.class);
        intent.putExtra("type", "config");
        intent.putExtra("devId", devId);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    protected void onConfigError(String code, String msg) {
        super.onConfigError(code, msg);

        // The first "1007" error tracks step 3003 and sets isErrorTracked, and later ones only end
        // the tracker. Any other code opens ConnectErrorActivity. Each path calls
        // ConfigTracker.end once.
        if ("1007".equals(code)) {
            if (isErrorTracked) {
                ConfigTracker.end();
                return;
            } else {
                isErrorTracked = true;
                ConfigTracker.track(3003);
            }

        } else {
            Intent failIntent = new Intent(activity, ConnectErrorActivity.class);
            ActivityUtils.startActivity(activity, failIntent, 0, true);
        }

        ConfigTracker.end();
    }

    /**
     * Sets isStopped before stopping, so late callbacks are dropped. The activator is kept for
     * onDestroy.
     */
    @Override
    public void stopConfig() {
        isStopped = true;
        if (activator != null) {
            activator.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activator != null) {
            activator.onDestroy();
        }
    }

    @Override
    protected void trackConfigStep() {
        ConfigTracker.track(1003);
    }
}
