/*
 * Concrete module class: the constructor only forwards the React application context to the base,
 * and the one overridden hook is empty.
 */
package com.tuya.smart.rnplugin.tyrctpublicmanager;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Map;

/**
 * The public module, registered by the React Native host that runs the script. The app adds no
 * mobile info of its own to the base's.
 */
public class TYRCTPublicManager extends BaseTYRCTPublicManager {

    public TYRCTPublicManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    protected void getMobileBaseInfo(Map<String, Object> map) {
    }
}
