/*
 * Builds its view in code and registers itself as the static instance, so other code can call
 * refresh when a monitor's firmware state changes. entry() chooses the monitor: the service's
 * currentContact when set, otherwise the contact found for ContactsFragment.currentCallee. Opening
 * the screen shows that monitor's state, then asks the service for its firmware version. The
 * cancel button stops the update and leaves the screen.
 */
package com.philips.uGrowSmartBabyMonitor;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The firmware of the monitor being updated (the service's current contact), else of the watched
 * one: its version, which it asks the monitor for, and while an update flashes, a word on it and,
 * unless the update is mandatory, a button that cancels it.
 */
public class FirmwareInfoFragment extends BaseFragment {
    public static FirmwareInfoFragment instance;
    private TextView text;
    private TextView updating;
    private Button cancel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = this;
        LinearLayout view = new LinearLayout(getActivity());
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(android.R.color.white);
        // Clickable, so taps on empty space stop here and do not fall through to the screen
        // underneath.
        view.setClickable(true);
        text = new TextView(getActivity());
        updating = new TextView(getActivity());
        cancel = new Button(getActivity());
        cancel.setId(R.id.firmwareCancel);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // Runs CSipContactService$14 with the service and the chosen entry, then pops the
                // back stack to close this screen.
                new CSipContactService$14(CSipContactService.instance, entry()).run();
                getFragmentManager().popBackStack();
            }
        });
        view.addView(text);
        view.addView(updating);
        view.addView(cancel);
        refresh();
        // When no contact is found, the raw currentCallee is sent as the JID.
        CSipContactService.requestFirmwareVersion(entry() == null ? ContactsFragment.currentCallee : entry().jid);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        instance = null;
    }

    private static CallState entry() {
        // Needs CSipContactService.instance to be non-null; a null instance throws here.
        CallState entry = CSipContactService.instance.currentContact;
        return entry != null ? entry : CSipContactService.findContact(ContactsFragment.currentCallee);
    }

    void refresh() {
        CallState entry = entry();
        boolean flashing = entry != null && entry.hasFirmwareUpdate;
        // The version line reads the entry's displayName and firmwareVersion; with no entry it is
        // empty.
        text.setText(entry == null ? "" : getString(R.string.firmware_version, entry.displayName, entry.firmwareVersion));
        // displayName is read only when flashing is true, and flashing already implies a non-null
        // entry.
        updating.setText(flashing ? DeviceUtils.replacePlaceholders(R.string.firmware_updating, new String[]{"#USER#"}, new String[]{entry.displayName}) : "");
        // Cancel appears only while an optional update is flashing; a mandatory one cannot be
        // stopped from here.
        cancel.setVisibility(flashing && !entry.mandatoryUpdate ? View.VISIBLE : View.GONE);
    }
}
