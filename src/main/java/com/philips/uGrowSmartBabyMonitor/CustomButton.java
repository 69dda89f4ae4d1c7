package com.philips.uGrowSmartBabyMonitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that applies AttributeHelper to the XML attributes after the platform constructor has
 * processed them.
 */
@SuppressLint({"Instantiatable"})
class CustomButton extends Button
{
  private final String tag = "CustomButton";

  // No AttributeSet is available, so AttributeHelper is skipped and only platform defaults apply.
  public CustomButton(Context paramContext)
  {
    super(paramContext);
  }

  public CustomButton(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    AttributeHelper.applyAttributes(paramContext, paramAttributeSet, this);
  }

  public CustomButton(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    AttributeHelper.applyAttributes(paramContext, paramAttributeSet, this);
  }
}
