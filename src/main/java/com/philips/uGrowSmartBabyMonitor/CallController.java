package com.philips.uGrowSmartBabyMonitor;

import android.Manifest;
import android.app.FragmentManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldator.sipcontact.SipJniWrapper;
import com.zaldator.sipcontact.VideoTextureView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The monitoring screen: it watches one monitor over a SIP call on line 0, shows its video, name,
 * room readings and night light and lullaby state, and asks it for its readings each minute while
 * watched. Its bar opens the menu, mutes the monitor's sound, takes a picture of the video and
 * turns listening (in the background) on and off.
 */
public class CallController extends BaseFragment {
    /** The call to the watched monitor. */
    static class ActiveCall {
        /**
         * Always the bare JID, as switchToContact passes it.
         */
        final String jid;

        ActiveCall(String jid) {
            this.jid = jid;
        }

        void hangUp() {
            // Ends whatever call sipHandler has; it does not use jid.
            CSipContactService.sipHandler.hangUp();
        }
    }

    /** Whether the monitor's sound plays. */
    static class AudioController {
        boolean running = false;
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; refreshBabyInfo checks it and does nothing
     * while no view exists.
     */
    public static CallController instance;
    /**
     * Replaced with each new view and not cleared when the view goes; ContactsFragment calls
     * connectTo on it.
     */
    public static MainScreen screen;
    public static boolean monitoringActive = false;
    public static boolean orientationLocked = false;
    public static boolean listening = false;
    public static boolean videoStarted = false;
    public static boolean refreshNeeded = false;
    /**
     * Static, so the mute state and the button's label survive a new view.
     */
    public static boolean audioMuted = false;
    public static String activeCallId = "";
    public static String holdCallId = "";
    public static ActiveCall activeCall;
    public static View toolbar;
    public static View quickActionView;
    /**
     * Keyed by bare JID, the key getDisplayName looks up.
     */
    public static Map<String, BabyInfo> babyInfoMap = new HashMap<String, BabyInfo>();
    public static Map<String, FirmwareInfo> firmwareInfoMap = new HashMap<String, FirmwareInfo>();

    boolean controlsVisible = true;
    ImageView nightLightButton;
    ImageView lullabyButton;
    TextView title;
    VideoTextureView videoView;
    final AudioController audioController = new AudioController();
    /**
     * Only one timer runs at a time: the running one is cancelled before a new one starts, and
     * again when the view goes.
     */
    Timer statusTimer;
    String lullabyName = "";
    /**
     * Instance fields, so they survive a new view of the same fragment; onCreateView picks the
     * lullaby icon from lullabyPlaying.
     */
    boolean lullabyPlaying = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_screen, container, false);
        instance = this;
        screen = new MainScreen(view);
        // Set before the night light and lullaby buttons are read from it below.
        MainScreenHolder.instance = new MainScreenHolder(view);
        toolbar = view.findViewById(R.id.toolbar);
        title = (TextView) view.findViewById(R.id.title);
        videoView = (VideoTextureView) view.findViewById(R.id.videoView);
        quickActionView = view.findViewById(R.id.quickActionView);
        nightLightButton = MainScreenHolder.instance.nightLightButton;
        nightLightButton.setImageResource(CSipContactService.nightLightOn ? R.drawable.ic_nightlight_play : R.drawable.ic_nightlight_white);
        // the night light's quick action takes the place of the quick actions until its settings close
        nightLightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                MainScreenHolder.quickActionPanel.setVisibility(View.GONE);
                quickActionView.setVisibility(View.GONE);
                // Added without a back stack entry; the commit runs later, not within this click.
                MainActivity.fragmentManager.beginTransaction().add(R.id.quickActions, new NightlightFragment(), "tagQuickActionFragment").commit();
            }
        });
        lullabyButton = MainScreenHolder.instance.lullabyButton;
        lullabyButton.setImageResource(lullabyPlaying ? R.drawable.ic_lullaby_play : R.drawable.ic_lullaby);
        lullabyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                MainActivity.instance.addFragment(new LullabyFragment(), AppContext.lullabyTag);
            }
        });
        view.findViewById(R.id.menuButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                MainActivity.slidingMenu.showMenu(true);
            }
        });
        final Button audioButton = (Button) view.findViewById(R.id.audioButton);
        audioButton.setText(audioMuted ? R.string.unmute : R.string.mute);
        audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // Toggles first, then tells the service. For example, muted false becomes true,
                // the service is asked to pause audio for currentCallee, and the label turns to
                // unmute.
                audioMuted = !audioMuted;
                CSipContactService.setAudioPaused(audioMuted, ContactsFragment.currentCallee);
                audioButton.setText(audioMuted ? R.string.unmute : R.string.mute);
            }
        });
        // the picture is saved once storage may be written (SipCallHelper.onBitmap)
        view.findViewById(R.id.snapshotButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // The listener is registered under code 3 before the request with the same code is
                // made, so it is in place whenever the answer comes.
                MainActivity.instance.setListener(new ToggleListener() {
                    @Override
                    public void setState(boolean state) {
                        videoView.JTakeSnapshot();
                    }
                }, 3);
                MainActivity.instance.requestPermissionsIfNeeded(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
            }
        });
        screen.listeningIcon.setImageResource(listening ? R.drawable.ic_listening_off : R.drawable.ic_listening_on);
        screen.listeningIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View icon) {
                // Only the flag and the icon change here; while listening is true the icon is
                // ic_listening_off.
                listening = !listening;
                screen.listeningIcon.setImageResource(listening ? R.drawable.ic_listening_off : R.drawable.ic_listening_on);
            }
        });
        // Needs instance and title, which are set above.
        refreshBabyInfo();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (statusTimer != null) {
            // Stops the minute requests once the view is gone. The field keeps the timer, and
            // cancelling it again later has no effect.
            statusTimer.cancel();
        }
        MainScreenHolder.instance = null;
        instance = null;
    }

    @Override
    public String getScreenName() {
        // Also the default back stack name of screens added over this one, which switchToContact
        // pops by.
        return "monitoring";
    }

    /** The baby's name from its profile, else the monitor's name in the roster. */
    static String getDisplayName(String jid) {
        // An empty profile name counts as none and falls back to the roster name.
        BabyInfo info = babyInfoMap.get(DeviceUtils.bareJid(jid));
        if (info != null && !info.name.isEmpty()) {
            return info.name;
        }
        return CSipContactService.getContactName(jid);
    }

    /** Shows the watched monitor's name as its profile now has it. */
    static void refreshBabyInfo() {
        if (instance != null) {
            instance.title.setText(getDisplayName(ContactsFragment.currentCallee));
        }
    }

    /**
     * Ends the call in progress and watches the monitor instead, on line 0, a line that only
     * watches (the parent's microphone is off), played on the speaker. The overlays of the last
     * call close; SipCallHelper opens the next one.
     */
    void switchToContact(String jid) {
        final String bareJid = DeviceUtils.bareJid(jid);
        CSipContactService.sipHandler.hangUp();
        // Pops the monitoring entry and everything above it, which closes the last call's
        // overlays.
        getFragmentManager().popBackStack("monitoring", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        ContactsFragment.monitoringMode = false;
        ContactsFragment.cameraNotFound = false;
        MonitorSelector.lines[0] = new MonitorSelector(bareJid);
        // Marked inactive before select(0) makes it the current line.
        MonitorSelector.lines[0].inactive = true;
        MonitorSelector.select(0);
        // Must be set before refreshBabyInfo below, which shows the name for currentCallee.
        ContactsFragment.currentCallee = bareJid;
        ContactsFragment.selectedBabyId = bareJid;
        activeCall = new ActiveCall(bareJid);
        audioController.running = true;
        ((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(true);
        // The parent's sending side is muted before the call is placed, so the call never starts
        // with the microphone open.
        SipJniWrapper.SipCommPutMuteSender(true);
        // For the bare JID baby@host the URI is sip:baby@host; ICE follows SipConfig.enableIce.
        SipJniWrapper.SipCommCall("sip:" + bareJid, "", false, SipConfig.enableIce, false);
        refreshBabyInfo();
        if (statusTimer != null) {
            statusTimer.cancel();
        }
        statusTimer = new Timer();
        // The first run is at once, then every 60000 ms (one minute); java.util.Timer runs these
        // on its own thread, not the UI thread.
        statusTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                CSipContactService.requestTemperature();
                CSipContactService.requestHumidity();
            }
        }, 0, 60000);
    }

    void showCurrentLullaby(String name, int state) {
        // Builds a CSipContactService$19 on the service instance and runs it right away, on the
        // calling thread.
        new CSipContactService$19(CSipContactService.instance, name, state).run();
    }

    void showLullabyResumed(String name, int state) {
        // As above, with CSipContactService$20.
        new CSipContactService$20(CSipContactService.instance, name, state).run();
    }

    void showLullabyPaused() {
        // Paused and stopped look alike: both go through stopLullaby.
        stopLullaby();
    }

    void showLullabyStopped() {
        stopLullaby();
    }

    /** The monitor plays the lullaby: its button and the lullaby panel show it. */
    void playLullaby(String name, int state) {
        // name must not be null; the trimmed name is kept and shown.
        lullabyName = name.trim();
        lullabyPlaying = true;
        lullabyButton.setImageResource(R.drawable.ic_lullaby_play);
        // The control panel is only updated while it is open.
        if (ControlPanel.instance != null) {
            ControlPanel.instance.showPlaying(lullabyName);
        }
    }

    /** No lullaby plays: the lullaby buttons and the panel's play button look stopped, its labels go. */
    void stopLullaby() {
        lullabyPlaying = false;
        lullabyButton.setImageResource(R.drawable.ic_lullaby);
        if (ControlPanel.instance != null) {
            ControlPanel.instance.playButton.setBackgroundResource(R.drawable.ic_play_gray);
            // INVISIBLE keeps the labels' space, so the panel's layout does not shift.
            ControlPanel.instance.nowPlayingTitle.setVisibility(View.INVISIBLE);
            ControlPanel.instance.nowPlayingSubtitle.setVisibility(View.INVISIBLE);
        }
    }
}
