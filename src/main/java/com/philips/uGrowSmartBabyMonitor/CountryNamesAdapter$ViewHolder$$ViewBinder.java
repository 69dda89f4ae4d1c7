package com.philips.uGrowSmartBabyMonitor;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class CountryNamesAdapter$ViewHolder$$ViewBinder<T extends CountryNamesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder paramFinder, T paramT, Object paramObject)
  {
    // The row layout must contain textViewCountryName, or binding fails.
    paramT.countryName = ((TextView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.textViewCountryName, "field 'countryName'"), R.id.textViewCountryName, "field 'countryName'"));
  }

  @Override
  public void unbind(T paramT)
  {
    // Clears the holder's view reference.
    paramT.countryName = null;
  }
}
