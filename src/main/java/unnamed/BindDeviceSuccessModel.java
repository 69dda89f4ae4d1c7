/*
 * A single synchronous lookup in the SDK's cached home data. It posts exactly one message to the
 * given handler, which receives it on that handler's own thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.deviceconfig.base.model.interfaces.IBindDeviceSucModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;

/**
 * Loads the current home's rooms for the bind-result page: message 5 with the rooms, or 6 with
 * an error.
 */
public class BindDeviceSuccessModel implements IBindDeviceSucModel {

    private final Context context;
    private final Handler handler;

    public BindDeviceSuccessModel(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void loadRooms() {
        // getHomeBean returns null when the current home id has no cached data, and that case is
        // reported as a network error.
        HomeBean home = TuyaHomeSdk.getDataInstance().getHomeBean(HomeManager.getInstance().getCurrentHomeId());
        Result result = new Result();
        if (home == null) {
            result.error = context.getString(R.string.ty_network_error);
            handler.obtainMessage(6, result).sendToTarget();
        } else {
            // The Result carries the room list in obj and leaves error unset; on failure it is the
            // other way round.
            result.obj = home.getRooms();
            handler.obtainMessage(5, result).sendToTarget();
        }
    }
}
