package com.tuya.smart.jsbridge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Stands in for the web kit's web view: the platform WebView.
 */
public class TuyaWebview extends WebView {

    public TuyaWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
