package com.philips.uGrowSmartBabyMonitor;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CountryChooserFragment$$ViewBinder<T extends CountryChooserFragment> implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder paramFinder, final T paramT, Object paramObject)
  {
    // findRequiredView fails with the given field description if the layout lacks the id.
    paramT.countryNameListView = ((ListView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.listViewCountryNames, "field 'countryNameListView'"), R.id.listViewCountryNames, "field 'countryNameListView'"));
    paramT.title = ((TextView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.country_chooser_title, "field 'title'"), R.id.country_chooser_title, "field 'title'"));
    ((View)paramFinder.findRequiredView(paramObject, R.id.backArrowContainer, "method 'onBackArrow'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View paramView)
      {
        paramT.onBackArrow(paramView);
      }
    });
  }

  @Override
  public void unbind(T paramT)
  {
    // Only the fields are cleared; the back-arrow listener stays on the view.
    paramT.countryNameListView = null;
    paramT.title = null;
  }
}
