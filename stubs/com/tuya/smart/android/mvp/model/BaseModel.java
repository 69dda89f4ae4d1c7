package com.tuya.smart.android.mvp.model;

import android.content.Context;

/**
 * Stands in for the cloud SDK's MVP model base: the context a model works in.
 */
public class BaseModel {
    protected Context mContext;

    public BaseModel(Context context) {
        mContext = context;
    }

    public void onDestroy() {
    }
}
