/*
 * Edit text whose attribute-taking constructors forward the context, the attributes and the view
 * itself to AttributeHelper.applyAttributes once the superclass has finished. The context-only
 * constructor does no such step.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

@SuppressLint({"Instantiatable"})
class CustomEdittext extends EditText
{
  private final String tag = "CustomEditText";

  public CustomEdittext(Context context)
  {
    super(context);
  }

  public CustomEdittext(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    AttributeHelper.applyAttributes(context, attrs, this);
  }

  public CustomEdittext(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    AttributeHelper.applyAttributes(context, attrs, this);
  }
}
