/*
 * A presenter passes a bitmap it has already rendered for the page to display.
 */
package com.tuya.smart.deviceconfig.camera.view;

import android.graphics.Bitmap;

/**
 * The page that shows the monitor its pairing QR code.
 */
public interface ICameraView {
    void showQrCode(Bitmap qrCode);
}
