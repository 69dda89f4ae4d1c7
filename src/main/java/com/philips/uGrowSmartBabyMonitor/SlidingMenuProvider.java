/*
 * One static field, which holds null until something assigns a menu.
 */
package com.philips.uGrowSmartBabyMonitor;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * The sliding menu of the running MainActivity.
 */
public final class SlidingMenuProvider {
    public static SlidingMenu menu;
}
