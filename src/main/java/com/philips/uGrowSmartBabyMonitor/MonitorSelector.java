/*
 * The line table and the selection are statics, so every caller shares one selection, and select
 * is the only writer of currentLine.
 */
package com.philips.uGrowSmartBabyMonitor;

import com.zaldator.sipcontact.SipJniWrapper;

/**
 * The SIP lines, one per watched monitor, and the selected one (-1 for none). Only a line that
 * holds a monitor can be selected; the stack and MainActivity.line follow the selection.
 */
public class MonitorSelector {
    public static MonitorSelector[] lines = new MonitorSelector[0];
    private static int currentLine = -1;

    public final String jid;
    /** The line only watches (the parent sends nothing on it): its media are held in the background. */
    public boolean inactive = false;

    public MonitorSelector(String jid) {
        this.jid = jid;
    }

    public static int getCurrentLine() {
        return currentLine;
    }

    public static void select(int line) {
        // An index past either end, or an empty slot, clears the selection. With two lines,
        // select(5) gives -1 and the stack is not told.
        currentLine = line >= 0 && line < lines.length && lines[line] != null ? line : -1;
        MainActivity.line = currentLine;
        if (currentLine >= 0) {
            SipJniWrapper.SipCommPutSelectedLine(currentLine);
        }
    }
}
