/*
 * Shows firmware information for one device. onCreate inflates the layout, gives the toolbar an up
 * button and a title from a string resource, then builds an OtaUpdatePresenter for the device id
 * from the launching intent and asks it to load firmware info. The activity acts as that
 * presenter's view, but only showTitle changes anything on screen; every other callback body is
 * empty and getPageName returns null.
 */
package com.tuya.smart.panel;

import android.os.Bundle;
import android.widget.TextView;

import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

import unnamed.BaseToolbarActivity;
import unnamed.OtaUpdatePresenter;
import unnamed.R;

public class GoldPigFirmwareInfoActivity extends BaseToolbarActivity implements IOtaUpdateView {

    private TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initToolbar and initPresenter, because both look up views
        // inside it.
        setContentView(R.layout.gold_pig_camera_item);
        initToolbar();
        initPresenter();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.firmware_info));
    }

    /**
     * The title TextView is found only after loadFirmwareInfo has been started, so showTitle
     * relies on the presenter delivering the title after this method returns.
     */
    private void initPresenter() {
        OtaUpdatePresenter presenter = createPresenter();
        presenter.loadFirmwareInfo();
        titleText = findViewById(R.id.menu_list_title);
    }

    /**
     * Passes this activity as both the context and the view. The device id comes from the
     * "intent_devid" extra, which is null if the launching intent does not carry it.
     */
    public OtaUpdatePresenter createPresenter() {
        return new OtaUpdatePresenter(this, getIntent().getStringExtra("intent_devid"), this);
    }

    @Override
    public void updateProgress(int id) {

    }

    @Override
    public void updateUpgradeStatus(int id) {

    }

    @Override
    public void showTip(int id) {

    }

    @Override
    public void hideCheckingState() {

    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void showMessage(String name) {

    }

    @Override
    public void showTitle(String title) {
        // This is the only presenter callback that writes to the screen. The text goes into the
        // view found under R.id.menu_list_title.
        titleText.setText(title);
    }

    @Override
    public void setSubTitle(String subTitle) {

    }

    @Override
    public void showCheckingState() {

    }

    @Override
    public void showUpgradeDesc(String subTitle) {

    }

    @Override
    public void showUpgradeResult(boolean success, String desc) {

    }

    @Override
    public void showUpdateInfo(boolean needDownload, String desc) {

    }

    @Override
    public void showCurrentVersion(String subTitle) {

    }

    @Override
    public void showNewVersion(String subTitle) {

    }

    @Override
    public void showNoUpdate() {

    }

    @Override
    public void showUpgrading() {

    }

    @Override
    public void showUpgradeSuccess() {

    }

    @Override
    public void showUpgradeFailure() {

    }

    @Override
    public void showDeviceOffline() {

    }

    @Override
    public void showTipDialog(String title, String desc) {

    }

    @Override
    public void showConfirmDialog(String title, String desc, BooleanConfirmAndCancelListener listener) {

    }

    @Override
    public void showCustomConfirmDialog(String title, String desc, String cancelBtn, String okBtn, BooleanConfirmAndCancelListener listener) {

    }
}
