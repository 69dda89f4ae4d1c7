package com.tuya.smart.panel.newota.view;

import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

/**
 * Stands in for the panel kit's firmware page contract.
 */
public interface IOtaUpdateView {
    void updateProgress(int progress);

    void updateUpgradeStatus(int status);

    void showTip(int resId);

    void hideCheckingState();

    void showMessage(String message);

    void showTitle(String title);

    void setSubTitle(String subTitle);

    void showCheckingState();

    void showUpgradeDesc(String desc);

    void showUpgradeResult(boolean success, String desc);

    void showUpdateInfo(boolean needDownload, String desc);

    void showCurrentVersion(String version);

    void showNewVersion(String version);

    void showNoUpdate();

    void showUpgrading();

    void showUpgradeSuccess();

    void showUpgradeFailure();

    void showDeviceOffline();

    void showTipDialog(String title, String desc);

    void showConfirmDialog(String title, String desc, BooleanConfirmAndCancelListener listener);

    void showCustomConfirmDialog(String title, String desc, String cancel, String ok, BooleanConfirmAndCancelListener listener);
}
