/*
 * Concrete subclass of DeviceConfigService that adds and overrides no members.
 */
package com.tuya.smart.deviceconfig.discover;

import com.tuya.smart.deviceconfig.api.DeviceConfigService;

public class TuyaConfigServiceImpl extends DeviceConfigService {

}
