/*
 * Binding helper for CountryNamesAdapter.ViewHolder. bind finds the row's country name text view
 * by id, failing if it is absent, and unbind clears that field.
 */
package com.philips.uGrowSmartBabyMonitor;

import butterknife.ButterKnife;

public class CountryNamesAdapter$ViewHolder$$ViewBinder<T extends CountryNamesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    target.countryName = finder.castView(finder.findRequiredView(source, R.id.textViewCountryName, "field 'countryName'"), R.id.textViewCountryName, "field 'countryName'");
  }

  @Override
  public void unbind(T target)
  {
    target.countryName = null;
  }
}
