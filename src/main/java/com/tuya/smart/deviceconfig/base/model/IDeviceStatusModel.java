/*
 * Interface with no members; implementing it adds no methods to a class.
 */
package com.tuya.smart.deviceconfig.base.model;

public interface IDeviceStatusModel {
}
