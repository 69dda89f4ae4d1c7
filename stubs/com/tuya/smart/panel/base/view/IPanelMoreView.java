package com.tuya.smart.panel.base.view;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * Stands in for the panel kit's device-settings page contract: shows the menu rows.
 */
public interface IPanelMoreView {
    void updateMenuList(List<MenuBean> menus);
}
