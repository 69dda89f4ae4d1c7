/*
 * Returns a fixed version string; it changes only by editing this constant.
 */
package unnamed;

/**
 * The version of the React Native bridge the app carries, which the panels' scripts are made for.
 */
public class RnVersion {

    public static String get() {
        return "0.20.1";
    }
}
