/*
 * Static helpers with no shared state: one resolves a two-letter country code through a fallback
 * chain, the other builds a content Uri through the app's FileProvider.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * The phone's country, and content Uris for the app's files that other apps may read.
 */
public class AppUtil {

    /** The SIM's country, else the locale's, else the given default. */
    public static String getCountryCode(Context context, String defaultCode) {
        // With no SIM inserted, getSimCountryIso can return an empty string, which sends control
        // to the locale fallback.
        String code = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
        if (TextUtils.isEmpty(code)) {
            // getLocales needs API level 24 or higher, and the first locale is the user's primary
            // one.
            code = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        }
        // Locale.ROOT keeps the case change the same under every default locale, so "us" always
        // becomes "US".
        return TextUtils.isEmpty(code) ? defaultCode : code.toUpperCase(Locale.ROOT);
    }

    public static Uri getUriForFile(Context context, File file) {
        // The authority is the package name plus ".fileprovider", for example
        // com.example.fileprovider, and it must match a declared provider or getUriForFile throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
