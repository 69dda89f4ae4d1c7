package com.philips.uGrowSmartBabyMonitor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldator.sipcontact.SipJniWrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The monitoring screen: it watches one monitor over a SIP call on line 0, shows its name, room
 * readings and night light and lullaby state, and asks it for its readings each minute while
 * watched.
 */
public class CallController extends BaseFragment {
    /** The call to the watched monitor. */
    static class ActiveCall {
        final String jid;

        ActiveCall(String jid) {
            this.jid = jid;
        }

        void hangUp() {
            CSipContactService.sipHandler.hangUp();
        }
    }

    /** Whether the monitor's sound plays. */
    static class AudioController {
        boolean running = false;
    }

    public static CallController instance;
    public static MainScreen screen;
    public static boolean monitoringActive = false;
    public static boolean orientationLocked = false;
    public static boolean listening = false;
    public static boolean videoStarted = false;
    public static boolean refreshNeeded = false;
    public static boolean audioMuted = false;
    public static String activeCallId = "";
    public static String holdCallId = "";
    public static ActiveCall activeCall;
    public static View toolbar;
    public static View quickActionView;
    public static Map<String, BabyInfo> babyInfoMap = new HashMap<String, BabyInfo>();
    public static Map<String, FirmwareInfo> firmwareInfoMap = new HashMap<String, FirmwareInfo>();

    boolean controlsVisible = true;
    ImageView nightLightButton;
    final AudioController audioController = new AudioController();
    Timer statusTimer;
    String lullabyName = "";
    int lullabyState = 0;
    boolean lullabyPlaying = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_screen, container, false);
        instance = this;
        screen = new MainScreen(view);
        MainScreenHolder.instance = new MainScreenHolder(view);
        toolbar = view.findViewById(R.id.toolbar);
        quickActionView = view.findViewById(R.id.quickActionView);
        nightLightButton = MainScreenHolder.instance.nightLightButton;
        nightLightButton.setImageResource(CSipContactService.nightLightOn ? R.drawable.ic_nightlight_play : R.drawable.ic_nightlight_white);
        refreshBabyInfo();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (statusTimer != null) {
            statusTimer.cancel();
        }
        MainScreenHolder.instance = null;
        instance = null;
    }

    @Override
    public String getScreenName() {
        return "monitoring";
    }

    /** The baby's name from its profile, else the monitor's name in the roster. */
    static String getDisplayName(String jid) {
        BabyInfo info = babyInfoMap.get(DeviceUtils.bareJid(jid));
        if (info != null && !info.name.isEmpty()) {
            return info.name;
        }
        return CSipContactService.getContactName(jid);
    }

    /** Shows the watched monitor's name as its profile now has it. */
    static void refreshBabyInfo() {
        if (instance != null && toolbar instanceof TextView) {
            ((TextView) toolbar).setText(getDisplayName(ContactsFragment.currentCallee));
        }
    }

    /** Ends the call in progress and watches the monitor instead. */
    void switchToContact(String jid) {
        final String bareJid = DeviceUtils.bareJid(jid);
        CSipContactService.sipHandler.hangUp();
        MonitorSelector.lines[0] = new MonitorSelector(bareJid);
        MonitorSelector.select(0);
        ContactsFragment.currentCallee = bareJid;
        ContactsFragment.selectedBabyId = bareJid;
        activeCall = new ActiveCall(bareJid);
        audioController.running = true;
        SipJniWrapper.SipCommCall("sip:" + bareJid, "", false, SipConfig.enableIce, false);
        refreshBabyInfo();
        if (statusTimer != null) {
            statusTimer.cancel();
        }
        statusTimer = new Timer();
        statusTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                CSipContactService.requestTemperature();
                CSipContactService.requestHumidity();
            }
        }, 0, 60000);
    }

    void showCurrentLullaby(String name, int state) {
        lullabyName = name.trim();
        lullabyState = state;
        lullabyPlaying = !lullabyName.isEmpty();
        showLullaby();
    }

    void showLullabyResumed(String name, int state) {
        showCurrentLullaby(name, state);
    }

    void showLullabyPaused() {
        lullabyPlaying = false;
        showLullaby();
    }

    void showLullabyStopped() {
        lullabyName = "";
        lullabyPlaying = false;
        showLullaby();
    }

    private void showLullaby() {
        if (MainScreenHolder.instance != null) {
            MainScreenHolder.instance.lullabyButton.setActivated(lullabyPlaying);
        }
    }
}
