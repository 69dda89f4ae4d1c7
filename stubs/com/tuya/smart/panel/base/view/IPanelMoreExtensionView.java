package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.ThirdControlBean;

import java.util.List;

/**
 * Stands in for the panel kit's wider device-settings contract: third-party controls and the
 * offline warning.
 */
public interface IPanelMoreExtensionView extends IPanelMoreView {
    void showThirdControls(List<ThirdControlBean> controls);

    void setOffLineWarnSupport(boolean supported);

    void setOffLineStatus(boolean on);
}
