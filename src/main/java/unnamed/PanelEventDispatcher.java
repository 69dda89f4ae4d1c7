/*
 * Keeps one shared dispatcher whose dispatch writes the event id and its parameter map to the
 * debug log and does nothing else with them.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;

import java.util.Map;

/**
 * Hands panel events to the panel's listeners. No panel of this app listens, so an event is only
 * logged.
 */
public class PanelEventDispatcher {
    private static final PanelEventDispatcher INSTANCE = new PanelEventDispatcher();

    public static PanelEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(int eventId, Map<String, Object> params) {
        // A null map prints as null through string concatenation, so no event makes this throw.
        L.d("PanelEventDispatcher", "event " + eventId + " " + params);
    }
}
