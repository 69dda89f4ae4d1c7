package com.tuya.smart.panel.base.interactor.bean;

/**
 * Stands in for the panel kit's answer to an offline-warning change: the new state and the
 * notice to show when it is on.
 */
public class UpdateOffLineBean {
    private final boolean status;
    private final String warnText;

    public UpdateOffLineBean(boolean status, String warnText) {
        this.status = status;
        this.warnText = warnText;
    }

    public boolean isStatus() {
        return status;
    }

    public String getWarnText() {
        return warnText;
    }
}
