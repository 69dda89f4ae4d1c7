/*
 * Shows the terms and conditions or the privacy policy in a dialog without a title bar, picking US
 * or non-US text from its arguments. onCreateView reads the arguments, inflates the layout, binds
 * the views, and fills the title and body from string resources parsed as HTML. The close layout
 * dismisses the dialog. Teardown unbinds the views and clears PolicyTexts.dialogShowing.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class PolicyDialogFragment extends BasePolicyDialogFragment {
	@Bind(R.id.textViewTermsAndCondition)TextView tvText;
    @Bind(R.id.terms_title_text)TextView tvTitle;
	private int policyType;
    private boolean isUS;


    @OnClick(R.id.termCloseLayout)
	public void onCloseArrowClicked(){
		getDialog().dismiss();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 final Bundle savedInstanceState) {
		Bundle argData = getArguments();
		// Without arguments, policyType stays 0 and isUS stays false, so the non-US terms text is
		// shown.
		if(argData!= null){
			policyType = argData.getInt("policyType");
            isUS = argData.getBoolean("isUS");
		}
		View rootView = inflater.inflate(
				R.layout.terms_and_conditions, container, false);
    	ButterKnife.bind(this, rootView);
        // requestFeature must run before the dialog's content is set, and in a DialogFragment
        // onCreateView comes before that point.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // policy type 0 is terms and conditions, anything else the privacy policy
        tvTitle.setText(Html.fromHtml(getString(policyType == 0 ? R.string.terms_condition_title : R.string.privacy_policy_header)));
        if(isUS) {
            // The body depends on both flags, e.g. policyType 1 with isUS true picks the US
            // privacy string.
            tvText.setText(Html.fromHtml(getString(policyType == 0 ? R.string.ugrow_us_terms_string : R.string.ugrow_us_privacy_string)));
        } else {
            tvText.setText(Html.fromHtml(getString(policyType == 0 ? R.string.ugrow_terms_string : R.string.ugrow_privacy_string)));
        }
		return rootView;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs on any destruction of the fragment, dismissal included, so the flag reads false
		// afterwards.
		PolicyTexts.dialogShowing = false;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the view fields through the generated binder so they no longer refer to the
		// destroyed view.
		ButterKnife.unbind(this);
	}
	@Override
	public final String getPolicyText() {
		// Before onCreateView has read the arguments, policyType is still 0 here.
		return PolicyTexts.getPolicyText(policyType);
	}
}
