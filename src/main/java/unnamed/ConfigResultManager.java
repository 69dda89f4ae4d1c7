/*
 * A process-wide singleton holding the session result and a report-due flag. begin resets both,
 * setResult fills the result, and report clears the flag and logs the given parameters.
 */
package unnamed;

import java.util.Map;

/**
 * The outcome of the set-up session: 1 paired, 2 failed, none yet. Reported once per session.
 */
public class ConfigResultManager {

    private static final ConfigResultManager INSTANCE = new ConfigResultManager();

    /**
     * null means no outcome yet; hasResult and getResult both read it that way.
     */
    private Integer result;
    private boolean needReport;

    public static ConfigResultManager getInstance() {
        return INSTANCE;
    }

    /**
     * Package-private; ConfigStarter calls it when a session opens.
     */
    void begin() {
        result = null;
        needReport = true;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    /** The result, 0 while none is set. */
    public int getResult() {
        return result == null ? 0 : result;
    }

    public boolean hasResult() {
        return result != null;
    }

    public boolean needReport() {
        return needReport;
    }

    public void report(Map<String, Object> params) {
        // report does not check the flag itself, so callers test needReport first if they want one
        // report per session.
        needReport = false;
        ConfigTracker.trackResult(params);
    }
}
