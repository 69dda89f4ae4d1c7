package com.tuyasmart.stencil.bean;

/**
 * Stands in for the app kit's menu row: a title, an optional value shown beside it, whether the
 * row reacts to a tap ("1") and its target (an action id as text).
 */
public class IMenuBean {
    private final String title;
    private final String subTitle;
    private final String click;
    private final String target;

    public IMenuBean(String title, String click, String target) {
        this(title, null, click, target);
    }

    public IMenuBean(String title, String subTitle, String click, String target) {
        this.title = title;
        this.subTitle = subTitle;
        this.click = click;
        this.target = target;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getClick() {
        return click;
    }

    public String getTarget() {
        return target;
    }
}
