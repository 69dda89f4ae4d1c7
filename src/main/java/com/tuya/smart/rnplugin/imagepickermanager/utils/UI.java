/*
 * Builds a picker dialog from React Native options. PickerOptions turns the options map into
 * parallel label and key lists: the labels fill the list adapter, and a tap on row n looks up key
 * n and calls the matching OnAction method. The negative button and a dialog cancel both report
 * onCancelled. The listeners hold the manager only through a weak reference, so callbacks may
 * receive null once it has been collected. Returns null, without building anything, when the
 * manager has no activity.
 */
package com.tuya.smart.rnplugin.imagepickermanager.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.facebook.react.bridge.ReadableMap;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.rnplugin.imagepickermanager.ImagePickerManager;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.MapUtils;
import unnamed.PickerDialog;
import unnamed.PickerOptions;
import unnamed.R;

public class UI {
    /**
     * Callbacks fired by the dialog; each one gets the manager from the weak reference, which can
     * be null.
     */
    public interface OnAction {
        void onPhotoSelected(ImagePickerManager manager);

        void onActionSelected(ImagePickerManager manager, String key);

        void onLibrarySelected(ImagePickerManager manager);

        void onCancelled(ImagePickerManager manager);
    }

    public static PickerDialog showPickerDialog(final ImagePickerManager manager, ReadableMap options, final OnAction action) {
        final Activity activity = manager.getActivity();
        if (activity == null){
            return null;
        }
        // The listeners outlive this call, so they capture the weak reference rather than the
        // manager itself.
        final WeakReference<ImagePickerManager> managerRef = new WeakReference<>(manager);

        PickerOptions pickerOptions = PickerOptions.parse(options);
        final List<String> labels = pickerOptions.labels();
        final List<String> keys = pickerOptions.keys();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.list_item, labels);
        PickerDialog.Builder builder = new PickerDialog.Builder(activity, manager.getDialogThemeId());

        // The title is set only when the options carry a "title" key; otherwise the dialog has no
        // title.
        if (MapUtils.hasKey(options, "title")) {
            builder.setTitle(options.getString("title"));
        }
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ViewTrackerAgent.onClick(dialog, which);
                // which is the adapter position and indexes keys directly, so keys must match
                // labels in length and order. For example, tapping the second row (which = 1)
                // reads keys.get(1); if that is "photo", onPhotoSelected runs.
                String key = keys.get(which);
                // The keys "library", "photo" and "cancel" go to their own callbacks; any other
                // key is a custom action and is passed through as it is.
                switch (key) {
                    case "library":
                        action.onLibrarySelected(managerRef.get());
                        break;
                    case "photo":
                        action.onPhotoSelected(managerRef.get());
                        break;
                    case "cancel":
                        action.onCancelled(managerRef.get());
                        break;
                    default:
                        action.onActionSelected(managerRef.get(), key);
                }
            }
        });

        // The button text is a resource id taken from the parsed options, not a string from
        // script.
        builder.setNegativeButton(pickerOptions.cancelButton.textResId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ViewTrackerAgent.onClick(dialog, which);
                action.onCancelled(managerRef.get());
                dialog.dismiss();
            }
        });

        PickerDialog dialog = builder.create();
        // Set on the created dialog rather than the builder, so a cancel reports onCancelled just
        // as the negative button does.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    action.onCancelled(managerRef.get());
                    dialog.dismiss();
                }
            });
        return dialog;
    }
}
