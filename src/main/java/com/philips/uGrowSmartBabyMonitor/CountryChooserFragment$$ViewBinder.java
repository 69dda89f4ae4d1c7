/*
 * Binding helper for CountryChooserFragment. bind finds the country list and title views by id in
 * the source, failing with the field name when one is missing. It also routes clicks on the
 * back-arrow container to onBackArrow through a debouncing listener. unbind clears the two view
 * fields.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CountryChooserFragment$$ViewBinder<T extends CountryChooserFragment> implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    target.countryNameListView = finder.castView(finder.findRequiredView(source, R.id.listViewCountryNames, "field 'countryNameListView'"), R.id.listViewCountryNames, "field 'countryNameListView'");
    target.title = finder.castView(finder.findRequiredView(source, R.id.country_chooser_title, "field 'title'"), R.id.country_chooser_title, "field 'title'");
    ((View)finder.findRequiredView(source, R.id.backArrowContainer, "method 'onBackArrow'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View view)
      {
        target.onBackArrow(view);
      }
    });
  }

  @Override
  public void unbind(T target)
  {
    // Only the field references are cleared; the back arrow's click listener stays attached to its
    // view.
    target.countryNameListView = null;
    target.title = null;
  }
}
