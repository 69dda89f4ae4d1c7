/*
 * Nickname entry screen: the complete button sends the typed text to a NickNamePresenter, which
 * answers through the INickNameInputView callbacks implemented here. showToast displays a message
 * and onNickNameChanged moves on to the home screen. The presenter is created after the views,
 * which works because the click handler only reads the field when tapped.
 */
package com.tuya.smart.login.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.login.base.view.INickNameInputView;

import unnamed.BaseActivity;
import unnamed.HomeNavigator;
import unnamed.NickNamePresenter;
import unnamed.R;
import unnamed.ToastUtil;

public class NickNameInputActivity extends BaseActivity implements INickNameInputView {

    private NickNamePresenter presenter;
    private Context context;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_nickname_input);
        context = this;
        initToolbar();
        setDisplayHomeAsUpEnabled();
        initViews();
        initPresenter();
    }

    private void initViews() {
        TextView textView = findViewById(R.id.tv_title);
        textView.setText(R.string.login_gold_pig_name);
        Button completeBtn = findViewById(R.id.btn_complate);
        final EditText edtNickName = findViewById(R.id.edt_nickName);
        completeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                // The raw text goes to the presenter unchanged; no trimming or empty check happens
                // on this side.
                presenter.changeNickName(edtNickName.getText().toString());
            }
        });
    }

    private void initPresenter() {
        presenter = new NickNamePresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is told of teardown here, pairing with its creation in onCreate.
        presenter.onDestroy();
    }

    @Override
    public void showToast(String text) {
        ToastUtil.showToast(context, text);
    }

    @Override
    public void onNickNameChanged() {
        HomeNavigator.gotoHome(context);
    }

    @Override
    public String getPageName() {
        return "NickNameInputActivity";
    }

    @Override
    public boolean needLogin() {
        return false;
    }
}
