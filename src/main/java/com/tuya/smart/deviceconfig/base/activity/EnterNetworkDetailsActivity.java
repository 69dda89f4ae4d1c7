/*
 * Collects a Wi-Fi SSID and password typed by the user, hands them to a Wi-Fi choose presenter,
 * and then moves on to the QR-code instructions screen. onCreate builds the toolbar and binds the
 * views before it creates and starts the presenter. The presenter receives this activity as its
 * view, so the getters and callbacks here are how it reads input and reports back. One click
 * listener handles the change-network, cancel and show/hide controls. On onWifiConfigReady, the
 * SSID, password, token and incoming "type" extra go to QRCodeInstructionsActivity, and this
 * screen finishes.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.deviceconfig.base.contract.IWifiChooseView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;

import unnamed.BaseActivity;
import unnamed.IWifiChoosePresenter;
import unnamed.R;
import unnamed.WifiChoosePresenter;
import unnamed.WifiChoosePresenterImpl;

public class EnterNetworkDetailsActivity extends BaseActivity implements IWifiChooseView {

    private EditText wifiNameEdit;             // WiFi SSID输入框
    private EditText wifiPwdEdit;              // WiFi 密码输入框
    private ImageView showHideIcon;            // 密码显示/隐藏按钮
    private LoadingButton changeNetworkButton; // 更换网络按钮
    private LoadingButton cancelButton;        // 取消按钮

    /**
     * Starts false to match the password input type applied in initViews. togglePasswordVisibility
     * flips it and sets the icon and input type from the new value, so all three change together.
     */
    private boolean passwordVisible = false;   // 密码是否可见标志

    private IWifiChoosePresenter presenter;

    /**
     * initPresenter runs last so that any view method the presenter calls from start() finds the
     * EditTexts and buttons already bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_enter_network_details);
        initToolbar();
        initViews();
        initPresenter();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(R.string.config_gold_pig_enter_network_details_title);
        setDisplayHomeAsUpEnabled(R.drawable.config_arrow_back, null);
    }

    private void initViews() {
        wifiNameEdit = findViewById(R.id.et_wifi_name);
        wifiPwdEdit = findViewById(R.id.et_wifi_pwd);
        showHideIcon = findViewById(R.id.iv_show_hide);
        changeNetworkButton = findViewById(R.id.lb_change_network);
        cancelButton = findViewById(R.id.lb_cancel);

        changeNetworkButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        showHideIcon.setOnClickListener(clickListener);

        wifiPwdEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);

        wifiNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        wifiPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void initPresenter() {
        // This activity is passed as both of the first two arguments: once as the context and once
        // as the IWifiChooseView whose methods are implemented below.
        presenter = new WifiChoosePresenterImpl(this, this, null, false);
        presenter.start();
    }

    /**
     * Each click is first reported to the view tracker and then routed by view id. Ids other than
     * the three bound in initViews do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewTrackerAgent.onClick(v);
            int id = v.getId();
            if (id == R.id.lb_change_network) {
                hideKeyboard();

                // Clicks arrive on the main thread, so this Handler uses the main looper.
                // changeNetwork therefore runs on the UI thread 100 ms after the keyboard hide
                // request, not in the same call.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.changeNetwork();
                    }
                }, 100);
            } else if (id == R.id.lb_cancel) {
                finish();
            } else if (id == R.id.iv_show_hide) {
                togglePasswordVisibility();
            }
        }
    };

    /**
     * 切换密码可见性
     */
    public void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            showHideIcon.setImageResource(R.drawable.config_password_on);
            wifiPwdEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            showHideIcon.setImageResource(R.drawable.config_password_off);
            wifiPwdEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // 保持光标在密码字段的末尾
        if (wifiPwdEdit.getText().length() > 0) {
            // The length check skips setSelection for an empty field.
            wifiPwdEdit.setSelection(wifiPwdEdit.getText().length());
        }
    }

    @Override
    public String getWifiName() {
        // Returns the field text exactly as typed, with no trimming; an empty field gives an empty
        // string.
        return wifiNameEdit.getText().toString();
    }

    @Override
    public String getWifiPassword() {
        return wifiPwdEdit.getText().toString();
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Only the change-network button shows the loading state; the cancel button is not
        // touched.
        changeNetworkButton.setLoading(isLoading);
    }

    @Override
    public void showWifiName(String ssid) {
    }

    @Override
    public void showErrorTip(String tip) {
    }

    @Override
    public void showNoWifiConnected() {
    }

    /**
     * QRCodeInstructionsActivity.createFragment reads these extra keys back, so renaming a key on
     * one side breaks the hand-off. If this activity was started without a "type" extra, null is
     * forwarded.
     */
    @Override
    public void onWifiConfigReady(String ssid, String password, String wifiToken) {
        Intent it = new Intent(this, QRCodeInstructionsActivity.class);
        it.putExtra("INTENT_CONFIG_DEV_SSID", ssid);
        it.putExtra("INTENT_CONFIG_DEV_PASSWORD", password);
        it.putExtra("INTENT_CONFIG_DEV_TOKEN", wifiToken);
        it.putExtra("type", getIntent().getStringExtra("type"));
        startActivity(it);
        // 导航到下一个活动后，从堆栈中删除此活动
        finish();
    }

    @Override
    public void showPasswordErrorDialog() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is always assigned in onCreate, so it is non-null here; its teardown runs
        // after the activity's own.
        presenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return "EnterNetworkDetailsActivity";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从定位设置返回后，若GPS已开启则申请定位权限
        if (requestCode == 1315) {
            // If the location service is unavailable, the result is dropped. If GPS is still off
            // after returning, no permission is requested.
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return;
            }
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                presenter.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, WifiChoosePresenter.LOCATION_REQUEST);
            }
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Does nothing when the input method service is missing or not active, or when no view
        // holds focus. Otherwise it hides the soft keyboard for the focused view's window, using
        // HIDE_NOT_ALWAYS.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (imm.isActive()) {
            View view = getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Fixed answers for the view contract: the SSID is never picked from a list here and is typed
     * into an editable name field.
     */
    @Override
    public boolean canSelectWifiName() {
        return false;
    }

    @Override
    public boolean isSsidEditable() {
        return true;
    }
}
