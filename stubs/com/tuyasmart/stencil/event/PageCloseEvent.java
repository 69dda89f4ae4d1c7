package com.tuyasmart.stencil.event;

import unnamed.DevConfigBackEvent;

/**
 * Stands in for the app framework's page-closing bus contract.
 */
public interface PageCloseEvent {
    void onEvent(DevConfigBackEvent event);
}
