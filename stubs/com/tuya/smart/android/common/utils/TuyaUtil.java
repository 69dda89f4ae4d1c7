package com.tuya.smart.android.common.utils;

import android.content.Context;

/**
 * Stands in for the cloud SDK's helper: dotted version numbers compared part by part, and the
 * language the app's resources are shown in.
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

    public static String getLang(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
