package com.tuya.smart.android.mvp.view;

/**
 * Stands in for the cloud SDK's MVP view marker.
 */
public interface IView {
}
