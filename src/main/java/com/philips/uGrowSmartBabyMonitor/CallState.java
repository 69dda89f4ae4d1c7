/*
 * Only jid, displayName and status are set here; every other field starts empty, zero, false or
 * null.
 */
package com.philips.uGrowSmartBabyMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the monitor list: a monitor of the roster with its status and what its reports
 * told about it, or a placeholder or menu row (a JID of the shown text plus "@").
 */
public class CallState implements Comparable<CallState> {
    public String jid;
    public String displayName;
    public String status;
    public boolean poweredOff = false;
    public String componentId = "";
    public String firmwareVersion = "";
    public int firmwareSize = 0;
    public boolean hasFirmwareUpdate = false;
    public boolean mandatoryUpdate = false;
    public boolean autoUpdate = false;
    public boolean updatePostponed = false;
    public List<String> firmwareDescriptions = new ArrayList<String>();
    public String firewallStatus = "";
    public String cameraIp = "";
    public Object profile;
    /** Whether a screen for this monitor shows (CSipContactService$13, $14, $16). */
    public boolean fragmentShown = false;

    /**
     * resource, presence and lastSeen (the contact's resource, presence text and last-seen flag)
     * are not kept. The shown name is the JID's user part.
     */
    public CallState(String jid, String resource, String status, String presence, boolean lastSeen) {
        this.jid = jid;
        // "baby@host" shows as "baby", a menu row "Settings@" as "Settings", and a JID without @
        // as itself.
        this.displayName = jid.contains("@") ? jid.substring(0, jid.indexOf('@')) : jid;
        this.status = status;
    }

    @Override
    public int compareTo(CallState other) {
        // Case is ignored, so "anna" sorts before "Ben"; rows with equal names compare as 0
        // whatever their JIDs.
        return displayName.compareToIgnoreCase(other.displayName);
    }

    @Override
    public String toString() {
        // ArrayAdapter shows a row's text through toString, so this is the title a list row shows.
        return displayName;
    }
}
