package com.facebook.react.modules.core;

/**
 * Stands in for React Native's host activity that asks for permissions on a module's behalf and
 * hands the result to its listener (newer than the served 0.20.1).
 */
public interface PermissionAwareActivity {
    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
