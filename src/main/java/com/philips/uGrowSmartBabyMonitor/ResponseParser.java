/*
 * Parsing happens in the constructor and the object keeps nothing; the result is published by
 * replacing the static list, which every reader shares.
 */
package com.philips.uGrowSmartBabyMonitor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the backend's firmware compatibility reply,
 * {"compatibility":[{"firmwareVersion":"3.1","appVersions":["1.0","1.1"]}, ...]}, into
 * compatibilityList: which app versions work with each firmware version. An unreadable reply
 * leaves the list as it was.
 */
public class ResponseParser {
    public static List<Entry> compatibilityList = new ArrayList<Entry>();

    public static class Entry {
        public String firmwareVersion;
        public String[] appVersions;
    }

    public ResponseParser(String json) {
        try {
            JSONArray list = new JSONObject(json).getJSONArray("compatibility");
            // Entries gather in a local list and replace compatibilityList only after the whole
            // array is read, so a missing key or wrong type anywhere throws before the swap and
            // the old list stays whole.
            List<Entry> entries = new ArrayList<Entry>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                Entry entry = new Entry();
                entry.firmwareVersion = item.getString("firmwareVersion");
                JSONArray versions = item.getJSONArray("appVersions");
                entry.appVersions = new String[versions.length()];
                for (int j = 0; j < versions.length(); j++) {
                    entry.appVersions[j] = versions.getString(j);
                }
                entries.add(entry);
            }
            // An empty compatibility array still swaps in, leaving an empty list.
            compatibilityList = entries;
        } catch (JSONException e) {
        }
    }
}
