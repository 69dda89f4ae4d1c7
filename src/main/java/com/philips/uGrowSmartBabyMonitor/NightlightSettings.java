/*
 * Drives the night light settings screen: it reads the saved colour, slider positions and timer
 * duration from the shared preferences named userdetails, shows them, and sends changes to
 * CSipContactService as the user acts. The hue slider sets hueDegrees and rebuilds the second
 * slider's gradient, while the second slider varies saturation. On release, either slider stores
 * the chosen colour as six hex digits and pushes it to the service if the light is on. The timer
 * switch, the time picker listener and startTimerView keep the saved hour, minute and
 * countdownTime in step and start or stop the service timer. The static instance and prefs are set
 * in onCreateView and read by the nested listener and update classes, so those must not run before
 * the view is created; showNightLightOn and showNightLightOff let other code report the light's
 * state back to this screen.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.concurrent.TimeUnit;

/**
 * Fragment presenting the night light details
 */
public class NightlightSettings extends BaseScreen implements RadioGroup.OnCheckedChangeListener {

    final String tag = getClass().getSimpleName();
    /**
     * Holds the most recently created screen; it is set in onCreateView and reset to null in
     * onDestroy.
     */
    public static NightlightSettings instance;
    /**
     * Last known positions of the hue and saturation sliders, loaded from preferences with
     * defaults of 80 and 90.
     */
    public static int seekbarUpProgress;
    public static int seekbarDownProgress;
    /**
     * Hue derived from the hue slider as progress * 360 / 100. The saturation slider reads it so
     * the preview keeps the same hue.
     */
    public static float hueDegrees;
    /**
     * Set and cleared only by the duration row's click handler. Together with the two picker
     * visibilities, it decides whether a click opens or closes the picker.
     */
    private boolean timePickerShown = false;
    private String selectedColorHex = "";
    /**
     * Filled by DurationPickerListener with the singular or plural unit and the combined label
     * text.
     */
    String hourUnit = "";
    String minuteUnit = "";
    String timeDurationText = "";
    private View rootView;
    private GradientDrawable colorGradient;
    private Animation slideUpAnimation;
    private Animation slideDownAnimation;

    /**
     * Shared by the fragment and its static nested classes. It is assigned in onCreateView, so it
     * is null until the first view is created.
     */
    static SharedPreferences prefs;

    @Bind(R.id.layoutColor)
    RelativeLayout layoutColor;
    @Bind(R.id.durationLayoutSettings)
    RelativeLayout durationTimeLayout;
    @Bind(R.id.timePickerNightLight)
    TimePicker timePickerNightlight;
    @Bind(R.id.nightlightTimePickerLayout)
    RelativeLayout mNightlightTimePickerLayout;
    @Bind(R.id.nightLightScrollView)
    ScrollView mNightLightScrollView;
    @Bind(R.id.textTimeSettings)
    TextView textTimeDurationNightlightSettings;
    @Bind(R.id.textTimeCounter)
    TextView textTimeCounter;
    @Bind(R.id.textRemainingTime)
    TextView textRemainingTime;
    @Bind(R.id.imgNightlightSettingsChange)
    ImageView imgNightlightSettingsChange;
    @Bind(R.id.nightlightSettingsSwitch)
    Switch nightlightTimerSwitch;

    /**
     * Builds the colour stops for the hue track, sweeping hue 0 to 360 (red again) at full
     * saturation and full brightness.
     */
    private static int[] buildHueColors() {
        // One stop per whole degree from 0 through 360 inclusive, so the array holds 361 colours
        // spread evenly across the track.
        final int[] hue = new int[361];
        int count = 0;
        for (int i = 0; i < hue.length; i++) {
            hue[count++] = Color.HSVToColor(new float[]{i, 1f, 1f});
        }
        return hue;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @OnClick(R.id.nightlightSettingsImageLayout)
    void nightLightButtonOnOff() {
        // Toggles on the service's flag rather than on the button image. Turning the light on
        // resends the saved colour, defaulting to six hex digits without a hash, the same form the
        // sliders store.
        if (!CSipContactService.nightLightOn) {
            CSipContactService.sendNightLightSettings(prefs.getString(SettingsPrefs.settingKeyPrefix + "setNightlightColor", "831F82"));
            trackEvent("nightlightStatus", "On");
        } else {
            CSipContactService.turnOffNightLight();
            trackEvent("nightlightStatus", "Off");
        }
    }

    /**
     * Shows the countdown and starts the night light timer with the saved duration.
     */
    final void startTimerView() {
        textTimeCounter.setVisibility(View.VISIBLE);
        textRemainingTime.setVisibility(View.VISIBLE);

        // Hour and minute are stored as strings by DurationPickerListener, and the defaults give 0
        // h 1 min. Example: savedHour "1" and savedMinute "30" give 3,600,000 + 1,800,000 =
        // 5,400,000 ms.
        long hours = Integer.valueOf(prefs.getString(UserPrefs.userKeyPrefix + "savedHour", "0"));
        long minutes = Integer.valueOf(prefs.getString(UserPrefs.userKeyPrefix + "savedMinute", "1"));
        long timerFullTime = TimeUnit.HOURS.toMillis(hours) + TimeUnit.MINUTES.toMillis(minutes);

        textTimeCounter.setText(DeviceUtils.formatDuration(timerFullTime));

        SharedPreferences.Editor edit = prefs.edit();
        // The full duration is saved as countdownTime so that onCreateView can restart the timer
        // from it when the service reports a remaining time of -1.
        edit.putLong(UserPrefs.userKeyPrefix + "countdownTime", timerFullTime);
        edit.commit();

        CSipContactService.startNightLightTimer(timerFullTime);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // instance and prefs are static, so this must run before any nested listener or update
        // class touches them.
        instance = this;
        // prefs comes from MainActivity.instance, so that activity must already exist when this
        // view is created.
        prefs = MainActivity.instance.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
        rootView = inflater.inflate(R.layout.settings_nightlight, container, false);
        // Binding fills the @Bind fields, and every view access below depends on it.
        ButterKnife.bind(this, rootView);

        DeviceUtils.initViews();

        RelativeLayout closeLayout = (RelativeLayout) rootView.findViewById(R.id.nightlightSettingsCloseLayout);

        // The picker holds a duration, not a clock time, so 24-hour mode lets hours 0 to 23 be
        // chosen directly.
        timePickerNightlight.setIs24HourView(true);
        mNightlightTimePickerLayout.setVisibility(View.GONE);
        timePickerNightlight.setVisibility(View.GONE);

        String savedFromTime = prefs.getString(UserPrefs.userKeyPrefix + "savedTimeDuration", getString(R.string.hour_minute));
        String savedHour = prefs.getString(UserPrefs.userKeyPrefix + "savedHour", "0");
        String savedMinute = prefs.getString(UserPrefs.userKeyPrefix + "savedMinute", "1");

        if (savedFromTime != null) {
            timePickerNightlight.setCurrentHour(Integer.valueOf(savedHour));
            timePickerNightlight.setCurrentMinute(Integer.valueOf(savedMinute));
        }

        slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);

        // Registered after the saved hour and minute are restored, so restoring them does not run
        // the listener's save and timer logic.
        timePickerNightlight.setOnTimeChangedListener(new DurationPickerListener(this));

        /*
         * initialise the saved values from session
         */
        String nightlightColor = prefs.getString(SettingsPrefs.settingKeyPrefix + "setNightlightColor", "#831F82");
        seekbarUpProgress = prefs.getInt(SettingsPrefs.settingKeyPrefix + "setSeekbarUpProgress", 80);
        seekbarDownProgress = prefs.getInt(SettingsPrefs.settingKeyPrefix + "setSeekbarDownProgress", 90);

        // The colour may be stored with or without a leading hash. The default here has one, while
        // the sliders save six digits without it, so a hash is added when it is missing.
        if (nightlightColor.contains("#")) {
            layoutColor.setBackgroundColor(Color.parseColor(nightlightColor));
        } else {
            layoutColor.setBackgroundColor(Color.parseColor("#" + nightlightColor));
        }

        // The duration row and the switch both follow the saved timer flag.
        boolean isNightlightTimerOn = prefs.getBoolean(UserPrefs.userKeyPrefix + "isNightLightTimerOn", false);
        durationTimeLayout.setVisibility(isNightlightTimerOn ? View.VISIBLE : View.GONE);
        nightlightTimerSwitch.setChecked(isNightlightTimerOn);

        // hide view for counter and remaining time
        textTimeCounter.setVisibility(View.INVISIBLE);
        textRemainingTime.setVisibility(View.INVISIBLE);

        // The countdown is shown only while both the timer flag and the light are on. When the
        // service's remaining time is -1, the timer is restarted from the saved countdownTime (0
        // if none was saved); otherwise the service's remaining milliseconds are displayed.
        if (isNightlightTimerOn && CSipContactService.nightLightOn) {
            textTimeCounter.setVisibility(View.VISIBLE);
            textRemainingTime.setVisibility(View.VISIBLE);
            if (CSipContactService.nightLightRemainingMs == -1) {
                long diff = prefs.getLong(UserPrefs.userKeyPrefix + "countdownTime", 0);
                textTimeCounter.setText(DeviceUtils.formatDuration(diff));
                CSipContactService.startNightLightTimer(diff);
            } else {
                textTimeCounter.setText(DeviceUtils.formatDuration(CSipContactService.nightLightRemainingMs));
            }
        } else {
            textTimeCounter.setVisibility(View.INVISIBLE);
            textRemainingTime.setVisibility(View.INVISIBLE);
        }

        // Purple image when the light is on and gray when it is off; LightOnUpdate and
        // LightOffUpdate switch it later.
        if (CSipContactService.nightLightOn) {
            imgNightlightSettingsChange.setImageResource(R.drawable.btn_quick_action_purple);
        } else {
            imgNightlightSettingsChange.setImageResource(R.drawable.btn_quick_action_gray);
        }

        String durationTextString =
                prefs.getString(UserPrefs.userKeyPrefix
                        + "savedTimeDuration", getString(R.string.hour_minute));
        textTimeDurationNightlightSettings.setText(durationTextString);

        int[] hue = buildHueColors();

        // Create a new gradient color
        GradientDrawable hueGradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, hue);
        hueGradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        hueGradient.setCornerRadius(10.0f);

        int progress;
        SeekBar seekBarUp = (SeekBar) rootView.findViewById(R.id.seekbar_up);
        seekBarUp.setProgressDrawable(hueGradient);

        progress = seekbarUpProgress;
        seekBarUp.setProgress(progress);
        seekBarUp.setThumbOffset(-5);

        final SeekBar seekBarDown = (SeekBar) rootView.findViewById(R.id.seekbar_down);
        seekBarDown.setThumbOffset(-5);

        // Initial hue from the saved slider position: the default 80 gives 80 * 360 / 100 = 288
        // degrees.
        hueDegrees = (float) (seekbarUpProgress * 360) / 100;


        // Create a new gradient color
        int[] colors = new int[2];

        // The saturation track runs from half saturation on the left to full saturation on the
        // right, at the current hue and full brightness. The hue is truncated to whole degrees.
        colors[1] = Color.HSVToColor(new float[]{(int) hueDegrees, 1f, 1f});
        colors[0] = Color.HSVToColor(new float[]{(int) hueDegrees, 0.5f, 1f});

        colorGradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        colorGradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        colorGradient.setCornerRadius(10.0f);
        seekBarDown.setProgressDrawable(colorGradient);
        seekBarDown.setProgress(seekbarDownProgress);
        // The close button and the back key (BackKeyListener) run the same sequence and
        // should be kept in step. It restores the quick action panel, pops the quick action
        // fragment, hangs up any active call, then closes settings and pops the back stack.
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainScreenHolder.quickActionPanel.setVisibility(View.VISIBLE);
                CallController.quickActionView.setVisibility(View.VISIBLE);
                DeviceUtils.popFragmentByTag("tagQuickActionFragment");
                if (CallController.activeCall != null) {
                    CallController.activeCall.hangUp();
                }
                closeSettings();
                getFragmentManager().popBackStack();
            }
        });
        // The key listener only receives events while the root view has focus, so the view is made
        // focusable in touch mode and given focus first.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new BackKeyListener(this));
        seekBarUp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                // Each hue change recolours the preview at full saturation and rebuilds the
                // saturation track for the new hue; for example, progress 50 gives 180 degrees.
                // Nothing is saved or sent until the touch ends.
                hueDegrees = (float) (progressValue * 360) / 100;

                int[] colors = new int[2];
                colors[1] = Color.HSVToColor(new float[]{(int) hueDegrees, 1f, 1f});
                colors[0] = Color.HSVToColor(new float[]{(int) hueDegrees, 0.5f, 1f});
                layoutColor.setBackgroundColor((Color.HSVToColor(new float[]{(int) hueDegrees, 1f, 1f})));

                colorGradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                colorGradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                colorGradient.setCornerRadius(10.0f);
                seekBarDown.setProgressDrawable(colorGradient);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The colour to save is read back from the preview background. If the background
                // is not a ColorDrawable, color stays 0.
                Drawable background = layoutColor.getBackground();
                int color = 0;
                if (background instanceof ColorDrawable) {
                    color = ((ColorDrawable) background).getColor();
                }

                // Masking with 0xFFFFFF drops the alpha byte, and %06X writes the remaining RGB as
                // six uppercase hex digits, the same form nightLightButtonOnOff later sends.
                selectedColorHex = String.format("%06X", 0xFFFFFF & color);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString(SettingsPrefs.settingKeyPrefix + "setNightlightColor", selectedColorHex);
                edit.putInt(SettingsPrefs.settingKeyPrefix + "setSeekbarUpProgress", seekBar.getProgress());
                edit.commit();
                // The new colour is sent only while the light is on; otherwise
                // nightLightButtonOnOff picks it up from preferences when the light is next turned
                // on.
                if (CSipContactService.nightLightOn) {
                    CSipContactService.sendNightLightSettings(selectedColorHex);
                }
            }
        });
        seekBarDown.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int color, boolean fromUser) {
                // Saturation rises as the slider moves right: progress 0 gives 1/100 + 0.7 = 0.71,
                // and progress 90 gives 1/10 + 0.7 = 0.8. The hue comes from hueDegrees, so this
                // slider keeps the chosen hue.
                float saturationValue = 1.0f / ((100 - color) * 1.0f) + 0.7f;

                /** Setting color for selected Saturation */
                layoutColor.setBackgroundColor((Color.HSVToColor(new float[]{(int) hueDegrees, saturationValue, 1f})));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Same save path as the hue slider, but this slider's position is stored under
                // setSeekbarDownProgress.
                Drawable background = layoutColor.getBackground();
                int color = 0;
                if (background instanceof ColorDrawable) {
                    color = ((ColorDrawable) background).getColor();
                }

                selectedColorHex = String.format("%06X", 0xFFFFFF & color);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString(SettingsPrefs.settingKeyPrefix + "setNightlightColor", selectedColorHex);
                edit.putInt(SettingsPrefs.settingKeyPrefix + "setSeekbarDownProgress", seekBar.getProgress());
                edit.commit();

                if (CSipContactService.nightLightOn) {
                    CSipContactService.sendNightLightSettings(selectedColorHex);
                }
            }
        });

        nightlightTimerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Any change of the switch first hides the duration picker.
                mNightlightTimePickerLayout.setVisibility(View.GONE);
                timePickerNightlight.setVisibility(View.GONE);
                if (!isChecked) {
                    // set shared prefs flag for NightLight Timer On
                    SharedPreferences.Editor edit = prefs.edit();
                    // The flag is committed before the timer is stopped or started, so
                    // DurationPickerListener and the update classes read the new value.
                    edit.putBoolean(UserPrefs.userKeyPrefix + "isNightLightTimerOn", isChecked);
                    edit.commit();

                    DeviceUtils.animateView(durationTimeLayout, slideUpAnimation);
                    durationTimeLayout.setVisibility(View.INVISIBLE);
                    CSipContactService.stopNightLightTimer();
                    textTimeCounter.setVisibility(View.INVISIBLE);
                    textRemainingTime.setVisibility(View.INVISIBLE);
                    textTimeCounter.setVisibility(View.INVISIBLE);
                    textRemainingTime.setVisibility(View.INVISIBLE);
                } else {
                    // set shared prefs flag for NightLight Timer On
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putBoolean(UserPrefs.userKeyPrefix + "isNightLightTimerOn", isChecked);
                    edit.commit();

                    DeviceUtils.animateView(durationTimeLayout, slideDownAnimation);
                    durationTimeLayout.setVisibility(View.VISIBLE);

                    // Turning the switch on starts the countdown only when the light is already
                    // on; otherwise LightOnUpdate starts it when the light is reported on.
                    if (CSipContactService.nightLightOn) {
                        startTimerView();
                    }
                }
                trackEvent("nightlightTimerStatus", isChecked?"On":"Off");
            }
        });

        durationTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when the flag says it is closed and both views are gone.
                // Any other mix of states closes it, putting all three back into the hidden state.
                if ((!timePickerShown) && (
                        (mNightlightTimePickerLayout.getVisibility() == View.GONE)
                                && (timePickerNightlight.getVisibility() == View.GONE))
                        ) {
                    DeviceUtils.animateView(mNightlightTimePickerLayout, slideDownAnimation);
                    mNightlightTimePickerLayout.setVisibility(View.VISIBLE);
                    timePickerNightlight.setVisibility(View.VISIBLE);
                    // Posting defers the scroll until the views just made visible have been laid
                    // out, so the bottom position includes the picker.
                    mNightLightScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            mNightLightScrollView.scrollTo(0, mNightLightScrollView.getBottom());
                        }
                    });
                    timePickerShown = true;
                } else {
                    DeviceUtils.animateView(mNightlightTimePickerLayout, slideUpAnimation);
                    mNightlightTimePickerLayout.setVisibility(View.GONE);
                    timePickerNightlight.setVisibility(View.GONE);
                    timePickerShown = false;
                }
            }
        });

        return rootView;


    }

    @Override
    protected void onSettingsCleared() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference so other code does not reach a destroyed screen through it.
        instance = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Usage events are sent on every stop: the saved colour if the light is on, and the timer
        // length in seconds if the switch is on. For example, 5,400,000 ms becomes 5400.
        if (CSipContactService.nightLightOn) {
            String selectedNightlightColor = prefs.getString(SettingsPrefs.settingKeyPrefix + "setNightlightColor", "831F82");
            trackEvent("nightlightColour", "#"+selectedNightlightColor);
        }

        if (nightlightTimerSwitch.isChecked()) {
            long selectedTimerTime = prefs.getLong(UserPrefs.userKeyPrefix + "countdownTime", 0);
            trackEvent("nightlightTimerTime", selectedTimerTime/1000);
        }
    }

    /** The monitor reports the light on. */
    void showNightLightOn() {
        // Runs the update directly on the calling thread. It changes views, so the caller must be
        // on the UI thread.
        new LightOnUpdate(this).run();
    }

    /** The monitor reports the light off. */
    void showNightLightOff() {
        new LightOffUpdate(this).run();
    }

    @Override
    public String getScreenName() {
        return "nightlightadvanced_as";
    }

    /**
     * Saves a new duration each time the picker changes. It builds a label such as "2 hours 1
     * minute" with singular or plural units, stores the label, the hour and minute strings and the
     * total in milliseconds, and restarts the countdown if the timer flag and the light are both
     * on.
     */
    static final class DurationPickerListener implements TimePicker.OnTimeChangedListener {
        final NightlightSettings settings;

        DurationPickerListener(NightlightSettings settings) {
            this.settings = settings;
        }

        public void onTimeChanged(TimePicker view, int newHour, int newMinute) {
            // 00:00 is not allowed, fall back to 00:01
            if (newHour == 0 && newMinute == 0) {
                // Nothing is saved for 00:00 in this call, so the last saved duration stays until
                // a non-zero time is reported.
                settings.timePickerNightlight.setCurrentMinute(1);
            } else {

                String realHour = Integer.toString(newHour);
                String realMinute = Integer.toString(newMinute);

                // Only exactly 1 takes the singular unit; 0 and larger values take the plural,
                // giving for example "0 hours 30 minutes".
                if (newHour == 1) {
                    settings.hourUnit = settings.getString(R.string.time_hour);
                } else if (newHour == 0 || newHour > 1) {
                    settings.hourUnit = settings.getString(R.string.time_hours);
                }

                if (newMinute == 0 || newMinute > 1) {
                    settings.minuteUnit = settings.getString(R.string.time_minutes);
                } else if (newMinute == 1) {
                    settings.minuteUnit = settings.getString(R.string.time_minute);
                }

                // format Time Duration to string
                settings.timeDurationText = realHour + " " + settings.hourUnit + " " + realMinute + " " + settings.minuteUnit;
                settings.textTimeDurationNightlightSettings.setText(settings.timeDurationText);

                // save in preferences for later use.
                SharedPreferences.Editor edit = NightlightSettings.prefs.edit();
                edit.putString(UserPrefs.userKeyPrefix + "savedTimeDuration", settings.timeDurationText);
                edit.putString(UserPrefs.userKeyPrefix + "savedHour", realHour);
                edit.putString(UserPrefs.userKeyPrefix + "savedMinute", realMinute);
                edit.commit();

                // Calculate TimeDuration in Millis and save it
                long timerFullTime = TimeUnit.HOURS.toMillis(newHour) + TimeUnit.MINUTES.toMillis(newMinute);

                // save in preferences for later use.
                SharedPreferences.Editor editCountdownTime = NightlightSettings.prefs.edit();
                editCountdownTime.putLong(UserPrefs.userKeyPrefix + "countdownTime", timerFullTime);
                editCountdownTime.commit();

                // startTimerView rereads the hour and minute from preferences, and these were
                // committed above, so the restarted countdown uses the new duration.
                if (NightlightSettings.prefs.getBoolean(UserPrefs.userKeyPrefix + "isNightLightTimerOn", false)) {
                    if (CSipContactService.nightLightOn) {
                        settings.startTimerView();
                    }
                }
            }

        }

    }

    static final class BackKeyListener implements View.OnKeyListener {
        final NightlightSettings settings;

        BackKeyListener(NightlightSettings settings) {
            this.settings = settings;
        }

        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the press of the back key is consumed. Its release and all other keys return
            // false and pass on.
            if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                MainScreenHolder.quickActionPanel.setVisibility(View.VISIBLE);
                CallController.quickActionView.setVisibility(View.VISIBLE);
                DeviceUtils.popFragmentByTag("tagQuickActionFragment");
                if (CallController.activeCall != null) {
                    CallController.activeCall.hangUp();
                }
                settings.closeSettings();
                settings.getFragmentManager().popBackStack();
                return true;
            }
            return false;
        }

    }

    static final class LightOnUpdate implements Runnable {
        final NightlightSettings settings;

        LightOnUpdate(NightlightSettings settings) {
            this.settings = settings;
        }

        public void run() {
            settings.imgNightlightSettingsChange.setImageResource(R.drawable.btn_quick_action_purple);
            boolean isNightlightTimerOn = NightlightSettings.prefs.getBoolean(UserPrefs.userKeyPrefix + "isNightLightTimerOn", false);
            if(isNightlightTimerOn) {
                // The countdown starts only if the timer flag is set and the service says no timer
                // is running, so repeated on reports do not restart a running countdown.
                if(!CSipContactService.nightLightRunning) {
                    settings.startTimerView();
                }
            }
        }

    }

    static final class LightOffUpdate implements Runnable {
        final NightlightSettings settings;

        LightOffUpdate(NightlightSettings settings) {
            this.settings = settings;
        }

        public void run() {
            // When the light goes off with the timer flag set, the service timer is stopped and
            // the countdown is hidden. The switch and the saved duration are left unchanged.
            settings.imgNightlightSettingsChange.setImageResource(R.drawable.btn_quick_action_gray);
            boolean isNightlightTimerOn = NightlightSettings.prefs.getBoolean(UserPrefs.userKeyPrefix + "isNightLightTimerOn", false);
            if(isNightlightTimerOn) {
                CSipContactService.stopNightLightTimer();
                settings.textTimeCounter.setVisibility(View.INVISIBLE);
                settings.textRemainingTime.setVisibility(View.INVISIBLE);
            }
        }

    }
}
