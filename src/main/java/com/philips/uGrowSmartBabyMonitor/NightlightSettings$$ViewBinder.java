/*
 * Connects a NightlightSettings screen to its layout through ButterKnife. bind looks up ten
 * required views by id, casts each to its field's type and stores it in the target, then wires a
 * click on the night light image layout to nightLightButtonOnOff. unbind sets the same ten fields
 * back to null, so the target must not touch those views after unbind.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class NightlightSettings$$ViewBinder<T extends NightlightSettings> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the quoted field when the id is absent, so every
    // view listed here must exist in the inflated layout. castView then checks the found view
    // against the field's declared type.
    view = finder.findRequiredView(source, R.id.layoutColor, "field 'layoutColor'");
    target.layoutColor = finder.castView(view, R.id.layoutColor, "field 'layoutColor'");
    view = finder.findRequiredView(source, R.id.durationLayoutSettings, "field 'durationTimeLayout'");
    target.durationTimeLayout = finder.castView(view, R.id.durationLayoutSettings, "field 'durationTimeLayout'");
    view = finder.findRequiredView(source, R.id.timePickerNightLight, "field 'timePickerNightlight'");
    target.timePickerNightlight = finder.castView(view, R.id.timePickerNightLight, "field 'timePickerNightlight'");
    view = finder.findRequiredView(source, R.id.nightlightTimePickerLayout, "field 'mNightlightTimePickerLayout'");
    target.mNightlightTimePickerLayout = finder.castView(view, R.id.nightlightTimePickerLayout, "field 'mNightlightTimePickerLayout'");
    view = finder.findRequiredView(source, R.id.nightLightScrollView, "field 'mNightLightScrollView'");
    target.mNightLightScrollView = finder.castView(view, R.id.nightLightScrollView, "field 'mNightLightScrollView'");
    view = finder.findRequiredView(source, R.id.textTimeSettings, "field 'textTimeDurationNightlightSettings'");
    target.textTimeDurationNightlightSettings = finder.castView(view, R.id.textTimeSettings, "field 'textTimeDurationNightlightSettings'");
    view = finder.findRequiredView(source, R.id.textTimeCounter, "field 'textTimeCounter'");
    target.textTimeCounter = finder.castView(view, R.id.textTimeCounter, "field 'textTimeCounter'");
    view = finder.findRequiredView(source, R.id.textRemainingTime, "field 'textRemainingTime'");
    target.textRemainingTime = finder.castView(view, R.id.textRemainingTime, "field 'textRemainingTime'");
    view = finder.findRequiredView(source, R.id.imgNightlightSettingsChange, "field 'imgNightlightSettingsChange'");
    target.imgNightlightSettingsChange = finder.castView(view, R.id.imgNightlightSettingsChange, "field 'imgNightlightSettingsChange'");
    view = finder.findRequiredView(source, R.id.nightlightSettingsSwitch, "field 'nightlightTimerSwitch'");
    target.nightlightTimerSwitch = finder.castView(view, R.id.nightlightSettingsSwitch, "field 'nightlightTimerSwitch'");
    // The image layout is not kept in a field; it is fetched only to attach the click handler.
    view = finder.findRequiredView(source, R.id.nightlightSettingsImageLayout, "method 'nightLightButtonOnOff'");
    // DebouncingOnClickListener drops further clicks until it re-enables itself, so a quick double
    // tap does not toggle the light twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.nightLightButtonOnOff();
      }
    });
  }

  /**
   * Only the view fields are cleared; the target's other state is left as it was.
   */
  @Override public void unbind(T target) {
    target.layoutColor = null;
    target.durationTimeLayout = null;
    target.timePickerNightlight = null;
    target.mNightlightTimePickerLayout = null;
    target.mNightLightScrollView = null;
    target.textTimeDurationNightlightSettings = null;
    target.textTimeCounter = null;
    target.textRemainingTime = null;
    target.imgNightlightSettingsChange = null;
    target.nightlightTimerSwitch = null;
  }
}
