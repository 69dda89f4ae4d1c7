/*
 * Shows the firmware upgrade tips with the tail of the second tip in bold. It hides the toolbar's
 * Next view, and its confirm button opens FirmwareVersionConfirmActivity and records configuration
 * step 5.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;

import unnamed.BaseActivity;
import unnamed.ConfigTracker;
import unnamed.R;

public class FirmwareUpgradeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_update_device);
        initToolbar();
        setupTipText();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(R.string.firmware_flow_title);
        setDisplayHomeAsUpEnabled(R.drawable.config_arrow_back, null);
    }

    private void setupTipText() {
        String tip = getString(R.string.firmware_upgrade_process_2);
        SpannableString spannableString = new SpannableString(tip);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // The bold range is counted back from the end of the localized string: for a 200-character
        // tip it covers indices 131 to 200. SPAN_EXCLUSIVE_INCLUSIVE makes text later appended at
        // the end bold as well.
        spannableString.setSpan(boldSpan, tip.length() - 69, tip.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        TextView tipTextView = findViewById(R.id.tv_tip2);
        tipTextView.setText(spannableString);

        // 隐藏"Next"按钮
        findViewById(R.id.tv_next).setVisibility(View.GONE);

        // 点击确认跳转到FirmwareVersionConfirmActivity
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // Navigation starts before the step is tracked. This activity stays on the back
                // stack, so pressing back returns here.
                navigateToConfirm();
                ConfigTracker.trackStep(5);
            }
        });
    }

    private void navigateToConfirm() {
        startActivity(new Intent(this, FirmwareVersionConfirmActivity.class));
    }

    @Override
    public String getPageName() {
        return "FirmwareUpgradeActivity";
    }
}
