package unnamed;

import android.content.Context;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * Stands in for the app framework's other door to the micro-service registry: the same
 * registry as ServiceManager.
 */
public class MicroServiceManager {

    private static final MicroServiceManager INSTANCE = new MicroServiceManager();

    public static MicroServiceManager getInstance() {
        return INSTANCE;
    }

    public Object getService(String name) {
        return ServiceManager.getInstance().findServiceByName(name);
    }

    public static Context getAppContext() {
        return TuyaSdk.getApplication();
    }
}
