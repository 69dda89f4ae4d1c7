/*
 * Check box that passes its XML attribute set to AttributeHelper.applyAttributes after the
 * platform constructor runs. Created from a context alone, it skips that call and keeps stock
 * styling.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

@SuppressLint({"Instantiatable"})
class CustomCheckBox extends CheckBox
{
  private final String tag = "CustomCheckBox";

  public CustomCheckBox(Context context)
  {
    super(context);
  }

  public CustomCheckBox(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    AttributeHelper.applyAttributes(context, attrs, this);
  }

  public CustomCheckBox(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    AttributeHelper.applyAttributes(context, attrs, this);
  }
}
