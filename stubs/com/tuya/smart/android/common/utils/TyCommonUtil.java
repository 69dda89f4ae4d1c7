package com.tuya.smart.android.common.utils;

import android.content.Context;

/**
 * Stands in for the cloud SDK's common helper: the language the app shows.
 */
public class TyCommonUtil {

    public static String getLang(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
