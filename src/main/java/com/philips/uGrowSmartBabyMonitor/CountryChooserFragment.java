/*
 * Screen that lists countries by name so the user can choose which terms or privacy policy to
 * open. newInstance stores policy type 0 in the arguments and onCreate reads it back. onCreateView
 * turns each entry of the country_codes array into a display name in the default locale. It hands
 * the names and the type to CountryNamesAdapter and picks the title from the type. The back arrow
 * returns through goBack, and the bound views are released when the view is destroyed.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Locale;

public class CountryChooserFragment extends BaseFragment
{

  @Bind({R.id.listViewCountryNames})
  ListView countryNameListView;

  @Bind({R.id.country_chooser_title})
  TextView title;
  /**
   * 0 selects the terms title, and any other value the privacy policy title. newInstance only ever
   * sets 0.
   */
  private int policyType;

  public static CountryChooserFragment newInstance()
  {
    CountryChooserFragment fragment = new CountryChooserFragment();
    Bundle arguments = new Bundle();
    // onCreate reads this key, so the fragment must be created with its arguments set, as here.
    arguments.putInt("policyType", 0);
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override
  public final String getScreenName()
  {
    return "choosecountry";
  }

  @OnClick({R.id.backArrowContainer})
  public void onBackArrow(View view)
  {
    goBack();
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.policyType = getArguments().getInt("policyType");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.country_chooser, container, false);
    ButterKnife.bind(this, view);
    String[] countryCodes = getResources().getStringArray(R.array.country_codes);
    String[] countryNames = new String[countryCodes.length];
    for (int i = 0; i < countryCodes.length; i++)
      countryNames[i] = new Locale("", countryCodes[i]).getDisplayCountry();
    this.countryNameListView.setAdapter(new CountryNamesAdapter(getActivity(), countryNames, this.policyType));
    // The same type goes to the adapter above, so the title and the policy that is opened follow
    // one value.
    this.title.setText(this.policyType == 0 ? R.string.terms_condition_title : R.string.privacy_policy_header);

    return view;
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Unbinding clears the view references bound in onCreateView, so they are not held after the
    // view is gone.
    ButterKnife.unbind(this);
  }
}
