package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * Stands in for the UI kit's switch: the platform Switch.
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
