/*
 * Keeps the application context in a static field for code with no Context of its own, and at
 * startup feeds an asset JSON file to the Adobe Mobile Config.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.app.Application;
import android.content.Context;

import com.adobe.mobile.Config;

import java.io.IOException;
import java.io.InputStream;

public class UGrowApplication extends Application {
	private static Context appContext;

	public static Context getAppContext() {
		return UGrowApplication.appContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		UGrowApplication.appContext = getApplicationContext();
		
		try {
			String jsonFileName = "ADBMobileConfigProd.json";
            // If the asset can't be opened, the exception is ignored and no override is applied.
            InputStream fileStream = getAssets().open(jsonFileName);
            Config.overrideConfigStream(fileStream);
        } catch (IOException e) {
        }
	}
}
