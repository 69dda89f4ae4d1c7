/*
 * Static helpers with no instance state apart from one wake lock. The string helpers are pure
 * functions. The screen helpers act on MainActivity's static fragmentManager and instance, and
 * return without doing anything when those are null. The wake lock is created on first use and
 * then shared by every later wake and release.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.PowerManager;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

/**
 * Helpers shared by the service and the screens: screen tags, JIDs and chat lines, texts with
 * placeholders, and waking the device.
 */
public final class DeviceUtils {
    public static final String CERTIFICATE_FILE = "monitor_certificate.pem";

    public static final String TAG_LOGIN = "tagLogin";
    public static final String TAG_MONITOR = "tagMonitor";
    public static final String TAG_MAIN_MENU = "tagMainMenu";
    public static final String TAG_CONTROL_PANEL = "tagControlPanel";
    public static final String TAG_SETTINGS = "tagSettings";
    public static final String TAG_ACCOUNT = "tagAccount";
    public static final String TAG_ABOUT = "tagAbout";
    public static final String TAG_HELP = "tagHelp";
    public static final String TAG_CONTACTS = "tagContacts";
    public static final String TAG_NIGHTLIGHT = "tagNightlight";
    public static final String TAG_LULLABY = "tagLullaby";
    public static final String TAG_ALERT_SETTINGS = "tagAlertSettings";
    public static final String TAG_FIRMWARE_UPDATE = "tagFirmwareUpdate";
    public static final String TAG_FIRMWARE_DETAILS = "tagFirmwareDetails";
    public static final String TAG_MONITOR_LIST = "tagMonitorList";
    public static final String TAG_TEMPERATURE = "tagTemperature";
    public static final String TAG_HUMIDITY = "tagHumidity";
    public static final String TAG_SOUND = "tagSound";
    public static final String TAG_SHARE = "tagShare";
    public static final String TAG_INVITE = "tagInvite";
    public static final String TAG_PROFILE = "tagProfile";
    public static final String TAG_BABY_INFO = "tagBabyInfo";
    public static final String TAG_FAQ = "tagFaq";
    public static final String TAG_TERMS = "tagTerms";
    public static final String TAG_PRIVACY = "tagPrivacy";
    public static final String TAG_FEEDBACK = "tagFeedback";
    public static final String TAG_CAMERA_SETUP = "tagCameraSetup";
    public static final String TAG_WIFI_SETUP = "tagWifiSetup";
    public static final String TAG_GRAPH = "tagGraph";

    /**
     * Created lazily by wakeDevice and kept for the life of the process; it is not reference
     * counted, so one release ends every earlier acquire.
     */
    private static PowerManager.WakeLock wakeLock;

    /**
     * Both getters return the same application context from UGrowApplication.
     */
    public static Context getAppContext() {
        return UGrowApplication.getAppContext();
    }

    public static Context getContext() {
        return UGrowApplication.getAppContext();
    }

    /** "baby@host/res" gives "baby@host"; null gives "". */
    public static String bareJid(String jid) {
        if (jid == null) {
            return "";
        }
        // Only the first slash counts: "a@b/c/d" gives "a@b", and a JID with no slash comes back
        // whole.
        int slash = jid.indexOf('/');
        return slash < 0 ? jid : jid.substring(0, slash);
    }

    /** One chat line to a monitor: prefix:key:field:value, key "0" a query and "1" a command. */
    public static String buildChatMessage(String prefix, String key, String field, String value) {
        // The parts are joined exactly as given, so a null part becomes the text "null" and a
        // colon inside a part reads as an extra separator.
        return prefix + ":" + key + ":" + field + ":" + value;
    }

    /** The account name as the stacks log in with it. */
    public static String formatUserName(String name) {
        return name == null ? "" : name.trim().toLowerCase(Locale.ROOT);
    }

    /** Whole minutes, rounded up, as hh:mm: 5,400,000 ms gives "01:30". */
    public static String formatDuration(long millis) {
        // Negative input counts as 0. Adding 59,999 before the division rounds any partial minute
        // up: 60,001 ms gives 2 minutes, "00:02". Hours have no cap, so 100 hours gives "100:00".
        long minutes = (Math.max(0, millis) + 59999) / 60000;
        return String.format(Locale.ROOT, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /** A stored sound sensitivity (0 to 5) as the sound level above which a monitor counts as loud. */
    public static int toSoundThreshold(int storedLevel) {
        // Scales linearly: level 3 gives 60 and level 5 gives 100. There is no range check, so
        // values outside 0 to 5 are scaled the same way.
        return storedLevel * 20;
    }

    public static boolean parseFlag(String value) {
        // Only "1" or "true" in any letter case give true; null, "0" and "yes" all give false.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /** A base64 picture, or null. */
    public static Bitmap decodeImage(String base64) {
        try {
            // Malformed base64 throws IllegalArgumentException, a RuntimeException, which is
            // caught below. BitmapFactory returns null for bytes that are not an image, so both
            // failures end as null.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The string with each key replaced by the value at the same index. */
    public static String replacePlaceholders(int resId, String[] keys, String[] values) {
        String text = getAppContext().getString(resId);
        // values must be at least as long as keys. Replacements run in order, so a value that
        // contains a later key is replaced again. Example: keys {"#USER#"} and values {"Anna"}
        // turn "Update for #USER#" into "Update for Anna"; a null value becomes "".
        for (int i = 0; i < keys.length; i++) {
            text = text.replace(keys[i], values[i] == null ? "" : values[i]);
        }
        return text;
    }

    /** The same with keys and values in one array: key, value, key, value... */
    public static String replacePlaceholderPairs(int resId, String[] pairs) {
        String text = getAppContext().getString(resId);
        // The i + 1 < length test skips a trailing key that has no value, so with an odd-length
        // array the last key stays in the text.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            text = text.replace(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return text;
    }

    /** Turns the screen on for an alert: 10 s, or 10 min to keep it on. */
    public static void wakeDevice(boolean keepOn) {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getAppContext().getSystemService(Context.POWER_SERVICE);
            // A bright-screen lock with ACQUIRE_CAUSES_WAKEUP switches the screen on, rather than
            // only keeping it on.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "monitor:alert");
            wakeLock.setReferenceCounted(false);
        }
        // Because the lock is not reference counted, each call restarts the timeout with the new
        // length instead of adding a second hold.
        wakeLock.acquire(keepOn ? 600000 : 10000);
    }

    static void releaseWakeLock() {
        // Nothing happens if wakeDevice never ran or the timeout has already let the lock go.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /** Removes the screen with the tag from MainActivity, if it is there. */
    public static void dismissFragment(String tag) {
        FragmentManager fm = MainActivity.fragmentManager;
        // The fragment is null when MainActivity has no manager yet or no fragment has the tag;
        // both cases leave the screen unchanged.
        Fragment fragment = fm == null ? null : fm.findFragmentByTag(tag);
        if (fragment != null && !fm.isDestroyed()) {
            // commitAllowingStateLoss lets the removal happen even after the activity has saved
            // its state, where commit would throw IllegalStateException.
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Removes the fragment directly through dismissFragment; the back stack is not popped.
     */
    public static void popFragmentByTag(String tag) {
        dismissFragment(tag);
    }

    /** Closes the alert dialogs. */
    public static void dismissDialogs() {
        // Delegates to AlertNotifier, which holds the open alerts.
        AlertNotifier.dismissAll();
    }

    /** Closes the dialog screens. */
    public static void dismissPopups() {
        FragmentManager fm = MainActivity.fragmentManager;
        if (fm != null && !fm.isDestroyed()) {
            // Every DialogFragment the manager holds is dismissed, whatever its tag; other screens
            // stay open.
            for (Fragment fragment : fm.getFragments()) {
                if (fragment instanceof DialogFragment) {
                    ((DialogFragment) fragment).dismissAllowingStateLoss();
                }
            }
        }
    }

    /** A screen that opens puts the keyboard away. */
    public static void initViews() {
        MainActivity activity = MainActivity.instance;
        View focus = activity == null ? null : activity.getCurrentFocus();
        // There is nothing to do without an activity or a focused view; the keyboard is hidden
        // through the focused view's window token.
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void animateView(View view, Animation animation) {
        view.startAnimation(animation);
    }

    /** The monitors' profiles changed: the screens showing them refresh. */
    public static void notifyProfileUpdated() {
        if (MainActivity.instance != null) {
            // Posted to the UI thread so refreshBabyInfo runs there whichever thread calls this;
            // the refresh is dropped when no activity exists.
            MainActivity.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CallController.refreshBabyInfo();
                }
            });
        }
    }

    /** A large screen: its layouts are the tablet ones (layout-large). */
    public static boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout. LARGE and XLARGE count as a tablet; SMALL and
        // NORMAL do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
