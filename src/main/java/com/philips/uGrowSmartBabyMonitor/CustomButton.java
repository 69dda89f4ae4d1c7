/*
 * Button that applies custom XML attributes through AttributeHelper.applyAttributes when inflated
 * with an attribute set. The context-only constructor skips that step, so a button built in code
 * keeps the platform defaults.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

@SuppressLint({"Instantiatable"})
class CustomButton extends Button
{
  private final String tag = "CustomButton";

  public CustomButton(Context context)
  {
    super(context);
  }

  public CustomButton(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    AttributeHelper.applyAttributes(context, attrs, this);
  }

  public CustomButton(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    AttributeHelper.applyAttributes(context, attrs, this);
  }
}
