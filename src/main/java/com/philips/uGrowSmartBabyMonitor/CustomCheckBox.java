package com.philips.uGrowSmartBabyMonitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * CheckBox that applies AttributeHelper to the XML attributes after the platform constructor has
 * processed them.
 */
@SuppressLint({"Instantiatable"})
class CustomCheckBox extends CheckBox
{
  private final String tag = "CustomCheckBox";

  // No AttributeSet is available, so AttributeHelper is skipped and only platform defaults apply.
  public CustomCheckBox(Context paramContext)
  {
    super(paramContext);
  }

  public CustomCheckBox(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    AttributeHelper.applyAttributes(paramContext, paramAttributeSet, this);
  }

  public CustomCheckBox(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    AttributeHelper.applyAttributes(paramContext, paramAttributeSet, this);
  }
}
