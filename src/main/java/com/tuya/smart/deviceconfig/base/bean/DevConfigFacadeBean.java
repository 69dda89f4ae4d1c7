/*
 * Plain mutable holder with no logic. BindDeviceSuccessFragment treats a null failStatus as a
 * paired device and shows its name, and a non-null one as a failure row.
 */
package com.tuya.smart.deviceconfig.base.bean;

/**
 * One row of the bind-result page: a paired device, or a failed one with its error.
 */
public class DevConfigFacadeBean {
    private String devId;
    private String iconUrl;
    private String name;
    /**
     * Null marks a paired device; any non-null value turns the row into a failure row whose click
     * opens the fault report instead of renaming.
     */
    private String failStatus;
    private String errorCode;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    /**
     * Also called after a rename, so the row keeps the new name for later clicks.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getFailStatus() {
        return failStatus;
    }

    public void setFailStatus(String failStatus) {
        this.failStatus = failStatus;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
