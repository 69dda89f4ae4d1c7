/*
 * Extends the control panel, inheriting its layout and now-playing display. The fragment points
 * both its own instance and ControlPanel's at itself. Each new view creates a fresh AppContext
 * whose lullabies list backs the list adapter, and destroying the view closes it. If the service
 * knows no lullaby names yet, the screen requests them; refreshFirmwareStatus clears the names and
 * requests them again.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The lullaby screen while it is open: the lullaby panel with the lullabies the watched monitor
 * has, which it asks the monitor for when it has none yet.
 */
public class LullabyFragment extends ControlPanel {
    public static LullabyFragment instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already set ControlPanel.instance to this same object, so both
        // statics point here.
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A new AppContext replaces the static one each time the view is created.
        AppContext.instance = new AppContext();
        AppContext.instance.adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, AppContext.instance.lullabies);
        ((ListView) view.findViewById(R.id.lullabyList)).setAdapter(AppContext.instance.adapter);
        // Fills the list from names that are already known, before any request goes out.
        AppContext.instance.onLullabyListUpdated();
        // Needs CSipContactService.instance to be non-null here, unlike refreshFirmwareStatus,
        // which checks for it.
        if (CSipContactService.instance.lullabyNames.isEmpty()) {
            CSipContactService.requestLullabyList();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (AppContext.instance != null) {
            AppContext.instance.close();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /** New firmware may bring other lullabies: the list is asked for again. */
    void refreshFirmwareStatus() {
        if (CSipContactService.instance != null) {
            // Clearing first also makes a lullaby screen opened before the reply arrives send its
            // own request, because it finds the list empty.
            CSipContactService.instance.lullabyNames.clear();
            CSipContactService.requestLullabyList();
        }
    }
}
