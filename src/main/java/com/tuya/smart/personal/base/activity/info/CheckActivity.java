/*
 * Shows a screen telling the user which account contact will be used and opens the
 * "change_password" route when its button is tapped. The contact is the mobile number, or the
 * email when the mobile is empty, and this activity's own intent extras are passed on to the next
 * screen.
 */
package com.tuya.smart.personal.base.activity.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import unnamed.BaseActivity;
import unnamed.R;
import unnamed.RouteAction;
import unnamed.Router;

public class CheckActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_check);
        initToolbar();
        setDisplayHomeAsUpEnabled();

        final TextView contentText = findViewById(R.id.check_content);
        User user = TuyaHomeSdk.getUserInstance().getUser();
        String startContent = "";
        // Mobile wins over email; when the mobile is empty the email is shown as it is, even if it
        // is empty too.
        if (!TextUtils.isEmpty(user.getMobile())) {
            startContent = user.getMobile();
        } else {
            startContent = user.getEmail();
        }
        // The tip text sits right before the contact, so any spacing between them must be in the
        // string resource.
        contentText.setText(getString(R.string.ka_info_des_tip) + startContent);

        findViewById(R.id.check_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // Forwarding the extras unchanged gives the next screen whatever the caller passed
                // to this one.
                Router.open(new RouteAction(v.getContext(), "change_password").withExtras(CheckActivity.this.getIntent().getExtras()));
            }
        });
    }

    @Override
    public String getPageName() {
        return "CheckActivity";
    }
}
