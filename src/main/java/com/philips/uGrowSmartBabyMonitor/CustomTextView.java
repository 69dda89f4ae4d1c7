/*
 * Text view that, when constructed with XML attributes, hands them to
 * AttributeHelper.applyAttributes after platform setup. The single-argument constructor leaves
 * that out, so views made in code get only the defaults.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint({"Instantiatable"})
class CustomTextView extends TextView
{
  private final String tag = "CustomTextView";

  public CustomTextView(Context context)
  {
    super(context);
  }

  public CustomTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    AttributeHelper.applyAttributes(context, attrs, this);
  }

  public CustomTextView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    AttributeHelper.applyAttributes(context, attrs, this);
  }
}
