package com.tuya.smart.sdk.bean;

/**
 * Stands in for the cloud SDK's device record.
 */
public class DeviceBean {
    private String devId;
    private String name;
    private String iconUrl;

    public DeviceBean(String devId, String name) {
        this.devId = devId;
        this.name = name;
    }

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /** Capability bits: which menu rows and third-party controls the device offers. */
    private long attribute;
    private String firmwareVersion;
    private boolean offLineWarn;

    public long getAttribute() {
        return attribute;
    }

    public void setAttribute(long attribute) {
        this.attribute = attribute;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    /** Whether the account is told when the device goes offline. */
    public boolean isOffLineWarn() {
        return offLineWarn;
    }

    public void setOffLineWarn(boolean offLineWarn) {
        this.offLineWarn = offLineWarn;
    }

    // The stand-in's devices are Wi-Fi monitors of their own: no gateway, mesh, sub-device or
    // virtual kind, and no product record kept.

    public boolean isWifiDevice() {
        return true;
    }

    public boolean isVirtual() {
        return false;
    }

    public boolean isBleMeshWifi() {
        return false;
    }

    public boolean is433Wifi() {
        return false;
    }

    public boolean isZigBeeWifi() {
        return false;
    }

    public boolean isInfraredWifi() {
        return false;
    }

    public boolean isSigMesh() {
        return false;
    }

    public boolean isZigBeeSubDev() {
        return false;
    }

    public boolean is433SubDev() {
        return false;
    }

    public String getMeshId() {
        return null;
    }

    public String getCadv() {
        return null;
    }

    public ProductBean getProductBean() {
        return null;
    }
}
