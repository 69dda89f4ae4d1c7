package com.tuya.smart.homepage.api;

/**
 * Stands in for the home page's micro-service; b() refreshes the home page.
 */
public abstract class AbsHomepageService {
    public abstract void b();
}
