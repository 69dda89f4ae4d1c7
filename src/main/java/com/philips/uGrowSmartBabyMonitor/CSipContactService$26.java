package com.philips.uGrowSmartBabyMonitor;

final class CSipContactService$26
{
	/**
	 * Maps AlertType ordinals to case numbers 1 to 5; slots never set stay 0 and match no case.
	 */
	static final int[] $SwitchMap$com$philips$uGrowSmartBabyMonitor$AlertType = new int[AlertType.values().length];
	static final int[] serviceStateSwitchMap;

	static
	{
		// Each slot has its own try, so a constant missing at runtime leaves only that slot at 0.
		try {
			$SwitchMap$com$philips$uGrowSmartBabyMonitor$AlertType[AlertType.SOUND_NOTIFICATION.ordinal()] = 1;
		}
		catch (NoSuchFieldError localNoSuchFieldError)
		{
		}
		try {
			$SwitchMap$com$philips$uGrowSmartBabyMonitor$AlertType[AlertType.BABY_CONNECTION_LOST.ordinal()] = 2;
		}
		catch (NoSuchFieldError localNoSuchFieldError)
		{
		}
		try {
			$SwitchMap$com$philips$uGrowSmartBabyMonitor$AlertType[AlertType.POWER_NOTIFICATION.ordinal()] = 3;
		}
		catch (NoSuchFieldError localNoSuchFieldError)
		{
		}
		try {
			$SwitchMap$com$philips$uGrowSmartBabyMonitor$AlertType[AlertType.APP_CONNECTION_LOST.ordinal()] = 4;
		}
		catch (NoSuchFieldError localNoSuchFieldError)
		{
		}
		try {
			$SwitchMap$com$philips$uGrowSmartBabyMonitor$AlertType[AlertType.NOTHING.ordinal()] = 5;
		}
		catch (NoSuchFieldError localNoSuchFieldError)
		{
		}
		// Indexed by ServiceState value minus one; STARTED maps to 1 and STOPPED to 2.
		serviceStateSwitchMap = new int[ServiceState.values().length];
		try {
			serviceStateSwitchMap[ServiceState.STARTED - 1] = 1;
		}
		catch (NoSuchFieldError localNoSuchFieldError)
		{
		}
		try {
			serviceStateSwitchMap[ServiceState.STOPPED - 1] = 2;
		}
		catch (NoSuchFieldError localNoSuchFieldError)
		{
		}
	}
}
