package com.tuya.smart.android.config.bean;

/**
 * Stands in for the cloud SDK's record of a device that failed to pair.
 */
public class ConfigErrorRespBean {
    private String id;
    private String name;
    private String iconUrl;
    private String errorCode;
    private String errorMsg;

    public ConfigErrorRespBean(String id, String errorCode, String errorMsg) {
        this.id = id;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
