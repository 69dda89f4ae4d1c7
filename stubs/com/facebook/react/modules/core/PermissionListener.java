package com.facebook.react.modules.core;

/**
 * Stands in for React Native's permission-result listener (newer than the served 0.20.1).
 */
public interface PermissionListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
