package com.philips.uGrowSmartBabyMonitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that applies AttributeHelper to the XML attributes after the platform constructor has
 * processed them.
 */
@SuppressLint({"Instantiatable"})
class CustomTextView extends TextView
{
  private final String tag = "CustomTextView";

  // No AttributeSet is available, so AttributeHelper is skipped and only platform defaults apply.
  public CustomTextView(Context paramContext)
  {
    super(paramContext);
  }

  public CustomTextView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    AttributeHelper.applyAttributes(paramContext, paramAttributeSet, this);
  }

  public CustomTextView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    AttributeHelper.applyAttributes(paramContext, paramAttributeSet, this);
  }
}
