/*
 * Compares a host, ignoring case, with each entry of the trusted_web_hosts array, reading the
 * array afresh on every call. Only whole-host matches count, so a subdomain of a listed host does
 * not match.
 */
package unnamed;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * Whether a web page's host is one the app trusts: the setting R.array.trusted_web_hosts.
 */
public class WebHostChecker {

    public static boolean isTrustedHost(String host) {
        // A null host returns false before the resources are read.
        if (host == null) {
            return false;
        }
        for (String trusted : TuyaSdk.getApplication().getResources().getStringArray(R.array.trusted_web_hosts)) {
            if (host.equalsIgnoreCase(trusted)) {
                return true;
            }
        }
        return false;
    }
}
