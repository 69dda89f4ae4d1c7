package com.tuya.smart.panel.base.bean;

/**
 * Stands in for the panel kit's third-party control: its key, its page and the device capability
 * bit that offers it.
 */
public class ThirdControlBean {
    private final String attributeKey;
    private final String url;
    private final long attributeSign;

    public ThirdControlBean(String attributeKey, String url, long attributeSign) {
        this.attributeKey = attributeKey;
        this.url = url;
        this.attributeSign = attributeSign;
    }

    public String getAttributeKey() {
        return attributeKey;
    }

    public String getUrl() {
        return url;
    }

    public long getAttributeSign() {
        return attributeSign;
    }
}
