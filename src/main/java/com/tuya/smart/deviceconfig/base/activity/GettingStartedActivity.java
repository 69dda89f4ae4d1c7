/*
 * A static getting-started page that sets its title and back arrow and blanks the toolbar's Next
 * text.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.os.Bundle;
import android.widget.TextView;

import unnamed.BaseActivity;
import unnamed.R;

public class GettingStartedActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_getting_started);
        initToolbar();
        clearNextText();
    }

    /**
     * Clearing the text keeps the view visible and keeps its place in the layout, unlike the
     * screens here that set Next to GONE.
     */
    private void clearNextText() {
        TextView nextTextView = findViewById(R.id.tv_next);
        nextTextView.setText("");
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(R.string.config_gold_pig_getting_started);
        setDisplayHomeAsUpEnabled(R.drawable.config_arrow_back, null);
    }

    @Override
    public String getPageName() {
        return "GettingStartedActivity";
    }
}
