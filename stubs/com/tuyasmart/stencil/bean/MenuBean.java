package com.tuyasmart.stencil.bean;

/**
 * Stands in for the app kit's menu list entry: one row.
 */
public class MenuBean {
    private final IMenuBean data;

    public MenuBean(IMenuBean data) {
        this.data = data;
    }

    public IMenuBean getData() {
        return data;
    }
}
