package com.tuya.smart.android.common.utils;

/**
 * Stands in for the cloud SDK's helper: dotted version numbers compared part by part.
 */
public class TuyaUtil {

    /** True when version is at least least (e.g. 1.0.10 against 1.0.2); false for no version. */
    public static boolean compareVersion(String version, String least) {
        if (version == null) {
            return false;
        }
        String[] a = version.split("\\."), b = least.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return true;
    }
}
