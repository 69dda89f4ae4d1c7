/*
 * Lookup tables that turn an AlertType or a ServiceState into a case number. alertTypeSwitchMap is
 * sized to all alert types and maps the five listed ones' ordinals to 1 through 5.
 * serviceStateSwitchMap puts 1 at STARTED minus one and 2 at STOPPED minus one. Any slot not set
 * stays 0.
 */
package com.philips.uGrowSmartBabyMonitor;

final class CSipContactService$26
{
	static final int[] alertTypeSwitchMap = new int[AlertType.values().length];
	static final int[] serviceStateSwitchMap;

	static
	{
		// Each assignment has its own try, so a NoSuchFieldError for one constant leaves just that
		// slot at 0 and the others filled.
		try {
			alertTypeSwitchMap[AlertType.SOUND_NOTIFICATION.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}
		try {
			alertTypeSwitchMap[AlertType.BABY_CONNECTION_LOST.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}
		try {
			alertTypeSwitchMap[AlertType.POWER_NOTIFICATION.ordinal()] = 3;
		}
		catch (NoSuchFieldError e)
		{
		}
		try {
			alertTypeSwitchMap[AlertType.APP_CONNECTION_LOST.ordinal()] = 4;
		}
		catch (NoSuchFieldError e)
		{
		}
		try {
			alertTypeSwitchMap[AlertType.NOTHING.ordinal()] = 5;
		}
		catch (NoSuchFieldError e)
		{
		}
		serviceStateSwitchMap = new int[ServiceState.values().length];
		try {
			serviceStateSwitchMap[ServiceState.STARTED - 1] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}
		try {
			serviceStateSwitchMap[ServiceState.STOPPED - 1] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}
	}
}
