package com.tuyasmart.stencil.global.model;

/**
 * Stands in for the app framework's success callback with a text result.
 */
public interface ISuccessCallback {
    void a(String result);
}
