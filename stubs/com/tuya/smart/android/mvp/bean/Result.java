package com.tuya.smart.android.mvp.bean;

/**
 * Stands in for the cloud SDK's MVP result: a model's payload or its error message.
 */
public class Result {
    public Object obj;
    public String error;
    public String errorCode;
}
