package com.tuya.smart.android.common.utils;

import android.content.Context;

/**
 * Stands in for the cloud SDK's app helper: the language the app's resources are shown in.
 */
public class TuyaUtil {

    public static String getLang(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
