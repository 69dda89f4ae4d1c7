package com.tuya.smart.panel.base.model;

/**
 * Stands in for the panel kit's contract of a model that filters third-party controls.
 */
public interface IThirdControlPanelMore {
}
