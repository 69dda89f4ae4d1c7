/*
 * Wires LoginPageNotifier's two annotated fields to views found by id in the given source; each
 * lookup is required, and the quoted field names label a failed lookup or cast.
 */
package com.philips.uGrowSmartBabyMonitor;

import butterknife.ButterKnife;

public class LoginPageNotifier$$ViewBinder<T extends LoginPageNotifier> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
        target.errorMessageLayout = finder.castView(
                finder.findRequiredView(source, R.id.errorMessageLayout,
                        "field 'errorMessageLayout'"), R.id.errorMessageLayout,
                "field 'errorMessageLayout'");
        target.tvErrorMessage = finder.castView(
                finder.findRequiredView(source, R.id.loginErrorMessageTextView,
                        "field 'tvErrorMessage'"), R.id.loginErrorMessageTextView,
                "field 'tvErrorMessage'");
    }

    /**
     * Nulls both fields so the target stops referring to the views.
     */
    @Override
    public void unbind(final T target) {
        target.errorMessageLayout = null;
        target.tvErrorMessage = null;
    }


}
