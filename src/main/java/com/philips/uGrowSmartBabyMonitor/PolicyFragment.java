/*
 * Shows the terms and conditions or the privacy policy as an ordinary fragment, choosing US or
 * non-US text from its arguments. onCreateView reads the arguments, inflates the shared terms
 * layout, binds the views, and fills the title and body from string resources parsed as HTML. The
 * close layout calls closeFragment. Teardown unbinds the views and clears
 * PolicyTexts.dialogShowing.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

@SuppressLint("ValidFragment")
class PolicyFragment extends BaseFragment {
	private int policyType;
    private boolean isUS;
    @Bind(R.id.textViewTermsAndCondition)TextView tvText;
    @Bind(R.id.terms_title_text)TextView tvTitle;

    @OnClick(R.id.termCloseLayout)
	public void onCloseArrowClicked(){
        this.closeFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {
		Bundle argData = getArguments();
		// Without arguments, policyType stays 0 and isUS stays false, giving the non-US terms
		// text.
		if(argData!= null){
			policyType = argData.getInt("policyType");
            isUS = argData.getBoolean("isUS");
		}
		View rootView = inflater.inflate(
				R.layout.terms_and_conditions, container, false);
    	ButterKnife.bind(this, rootView);
        // policy type 0 is terms and conditions, anything else the privacy policy
        tvTitle.setText(Html.fromHtml(getString(policyType == 0 ? R.string.terms_condition_title : R.string.privacy_policy_header)));

        if(isUS) {
            // E.g. policyType 0 with isUS true shows the US terms string; any policyType other
            // than 0 shows a privacy text.
            tvText.setText(Html.fromHtml(getString(policyType == 0 ? R.string.ugrow_us_terms_string : R.string.ugrow_us_privacy_string)));
        } else {
            tvText.setText(Html.fromHtml(getString(policyType == 0 ? R.string.ugrow_terms_string : R.string.ugrow_privacy_string)));
        }
		return rootView;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the same PolicyTexts flag that PolicyDialogFragment clears, on any destruction of
		// this fragment.
		PolicyTexts.dialogShowing = false;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound view fields so they no longer refer to the destroyed view.
		ButterKnife.unbind(this);
	}
	@Override
	public final String getPolicyText() {
		// policyType is 0 until onCreateView has read the arguments.
		return PolicyTexts.getPolicyText(policyType);
	}
}
