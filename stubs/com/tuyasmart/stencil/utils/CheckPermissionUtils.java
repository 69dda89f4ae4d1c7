package com.tuyasmart.stencil.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Stands in for the app framework's permission helper: true when the permission is granted,
 * else it asks for it (showing the reason, where given) and answers false.
 */
public class CheckPermissionUtils {

    private final Activity activity;

    public CheckPermissionUtils(Activity activity) {
        this.activity = activity;
    }

    public static boolean a(Activity activity, String permission, int requestCode, String reason) {
        boolean granted = new CheckPermissionUtils(activity).a(permission, requestCode);
        if (!granted && reason != null) {
            Toast.makeText(activity, reason, Toast.LENGTH_LONG).show();
        }
        return granted;
    }

    public boolean a(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
