/*
 * Delegates to the platform's DateFormat.is24HourFormat, which follows the user's system setting
 * and falls back to the locale when it is unset.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateFormat;

/**
 * Whether the user shows times in 24-hour form.
 */
public class TimeFormatUtil {

    public static boolean is24Hour(Context context) {
        return DateFormat.is24HourFormat(context);
    }
}
