/*
 * Binds the views of a PolicyFragment. bind looks up the title and text views in the inflated
 * source, assigns them to the fragment's fields, and wires the close layout's click to
 * onCloseArrowClicked. unbind clears the two fields.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class PolicyFragment$$ViewBinder<T extends PolicyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the given field when the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.terms_title_text, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.terms_title_text, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.textViewTermsAndCondition, "field 'tvText'");
    target.tvText = finder.castView(view, R.id.textViewTermsAndCondition, "field 'tvText'");
    view = finder.findRequiredView(source, R.id.termCloseLayout, "method 'onCloseArrowClicked'");
    // The debouncing listener suppresses repeated clicks in quick succession, so a double tap
    // calls onCloseArrowClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public final void doClick(View clickedView) {
        target.onCloseArrowClicked();
      }
    });
  }

  /**
   * The click listener set in bind stays on the view; only the field references are dropped.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvText = null;
  }
}
