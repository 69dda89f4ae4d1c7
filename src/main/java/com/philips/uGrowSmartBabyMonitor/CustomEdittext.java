package com.philips.uGrowSmartBabyMonitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that applies AttributeHelper to the XML attributes after the platform constructor has
 * processed them.
 */
@SuppressLint({"Instantiatable"})
class CustomEdittext extends EditText
{
  private final String tag = "CustomEditText";

  // No AttributeSet is available, so AttributeHelper is skipped and only platform defaults apply.
  public CustomEdittext(Context paramContext)
  {
    super(paramContext);
  }

  public CustomEdittext(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    AttributeHelper.applyAttributes(paramContext, paramAttributeSet, this);
  }

  public CustomEdittext(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    AttributeHelper.applyAttributes(paramContext, paramAttributeSet, this);
  }
}
