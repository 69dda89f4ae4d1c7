package com.tuya.smart.sdk.bean;

/**
 * Stands in for the cloud SDK's product record: its capability bits.
 */
public class ProductBean {
    /**
     * Nothing in this stub sets the attribute, so getAttribute always gives 0, unlike the SDK's
     * product records, which carry the product's capability bits.
     */
    private long attribute;

    public long getAttribute() {
        return attribute;
    }
}
