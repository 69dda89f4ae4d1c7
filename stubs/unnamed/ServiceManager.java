package unnamed;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tuya.smart.sdk.TuyaSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the app framework's micro-service registry: a service is found by the name of the
 * type it serves, and made once from the class that the manifest's application meta-data names
 * under that type's name. Null where none is registered.
 */
public class ServiceManager {

    private static final ServiceManager INSTANCE = new ServiceManager();

    private final Map<String, Object> services = new HashMap<>();

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public synchronized Object findServiceByName(String name) {
        if (!services.containsKey(name)) {
            services.put(name, create(name));
        }
        return services.get(name);
    }

    public Object getService(String name) {
        return findServiceByName(name);
    }

    private static Object create(String name) {
        try {
            Bundle meta = TuyaSdk.getApplication().getPackageManager().getApplicationInfo(
                    TuyaSdk.getApplication().getPackageName(), PackageManager.GET_META_DATA).metaData;
            String impl = meta == null ? null : meta.getString(name);
            return impl == null ? null : Class.forName(impl).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("service " + name + " cannot be made", e);
        }
    }
}
