/*
 * Checks that the analytics library, once given the application context, picks up the app's
 * shipped config, as seen through the privacy status it reports.
 */
package com.philips.uGrowSmartBabyMonitor;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.adobe.mobile.Config;
import com.adobe.mobile.MobilePrivacyStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UGrowApplicationTest {
	@Test
	public void startsAndFeedsItsConfigToTheAnalyticsLibrary() {
		Application app = RuntimeEnvironment.getApplication();
		Config.setContext(app);
		// the shipped config's privacyDefault, where the library's own default is opted in
		assertEquals(MobilePrivacyStatus.MOBILE_PRIVACY_STATUS_UNKNOWN, Config.getPrivacyStatus());
	}
}
