/*
 * A process-wide singleton collecting successes and errors in arrival order, so each session's
 * lists pile up until clear.
 */
package unnamed;

import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices paired and the errors met in the set-up session.
 */
public class ConfigStatusManager {

    private static final ConfigStatusManager INSTANCE = new ConfigStatusManager();

    private final List<DeviceBean> successDevices = new ArrayList<>();
    private final List<ConfigErrorRespBean> failures = new ArrayList<>();

    public static ConfigStatusManager getInstance() {
        return INSTANCE;
    }

    public void recordError(String code, String msg) {
        // Each error becomes a new bean with null as its first argument and the given code and
        // message.
        failures.add(new ConfigErrorRespBean(null, code, msg));
    }

    public void recordSuccess(DeviceBean device) {
        successDevices.add(device);
    }

    public List<DeviceBean> getSuccessDevices() {
        // The getters return copies, so callers can change the result without touching the record;
        // duplicate entries are kept.
        return new ArrayList<>(successDevices);
    }

    public List<ConfigErrorRespBean> getFailures() {
        return new ArrayList<>(failures);
    }

    public void clear() {
        successDevices.clear();
        failures.clear();
    }
}
