/*
 * Holds a device id together with a file path as two public strings.
 */
package com.tuya.smart.homepage.view.classic.adapter;

public class DeviceShootBean {
    public String devId;
    public String filePath;
}
