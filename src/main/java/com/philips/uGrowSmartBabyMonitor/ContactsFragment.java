/*
 * onCreateView builds a ListView whose adapter shows CSipContactService.contactEntries itself. A
 * row click goes to onRowClick, which logs out or selects a monitor for the monitoring screen. The
 * static fields are the shared selection state that other screens read; instance is set while the
 * view exists.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The left menu: the account's monitors and the menu rows, as the service keeps them. It also
 * holds which monitor is watched (currentCallee) and which one the menus are about
 * (selectedBabyId), both as bare JIDs.
 */
public class ContactsFragment extends Fragment {
    public static ContactsFragment instance;
    public static String selectedBabyId = "";
    public static String currentCallee = "";
    public static boolean cameraNotFound = false;
    public static boolean monitoringMode = false;
    public static boolean showPlaceholder = false;
    public static int selectedPosition = -1;
    public static int selectedLine = -1;

    ListView listView;
    BaseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = this;
        listView = new ListView(getActivity());
        // ArrayAdapter keeps this list itself, not a copy, so the rows follow the service's list
        // once the adapter is notified.
        adapter = new ArrayAdapter<CallState>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, CSipContactService.contactEntries) {
            /** A monitor's row tells its status under its name. */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                CallState entry = getItem(position);
                ((TextView) row.findViewById(android.R.id.text2)).setText(entry.jid.endsWith("@") ? "" : entry.status);
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // Read from the same list the adapter shows, so the position matches.
                onRowClick(CSipContactService.contactEntries.get(position));
            }
        });
        return listView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        instance = null;
    }

    /** The row of the monitor with this bare JID, or -1. */
    public static int indexOf(String bareJid) {
        // A linear scan that compares bare JIDs and returns the first match.
        for (int i = 0; i < CSipContactService.contactEntries.size(); i++) {
            if (DeviceUtils.bareJid(CSipContactService.contactEntries.get(i).jid).equals(bareJid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The account row logs out, back to the login screen. A monitor's row closes the menu (with
     * its back stack entry, as Back does) and the monitoring screen watches that monitor, unless
     * it already does.
     */
    void onRowClick(CallState row) {
        // The account row is the text of R.string.my_account plus @; logout(true) is called for
        // it.
        if (row.jid.equals(getString(R.string.my_account) + "@")) {
            CSipContactService.logout(true);
        } else if (!row.jid.endsWith("@")) {
            String jid = DeviceUtils.bareJid(row.jid);
            // Worked out before currentCallee is overwritten just below; a monitor counts as
            // watched only when there is also a call object.
            boolean watched = jid.equals(currentCallee) && CallController.activeCall != null;
            // Both fields get the same bare JID.
            ContactSelection.selectedContactId = currentCallee = jid;
            MainActivity.slidingMenu.showContent();
            getFragmentManager().popBackStack();
            if (!watched && CallController.screen != null) {
                // Skipped when no monitoring screen has been built.
                CallController.screen.connectTo(ConnectionManager.loginName);
            }
        }
    }
}
