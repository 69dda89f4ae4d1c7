package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * Stands in for the app framework's key-value store: the app's shared preferences.
 */
public class CacheStore {

    private static SharedPreferences prefs() {
        return TuyaSdk.getApplication().getSharedPreferences("cache_store", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
