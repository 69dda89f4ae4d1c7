/*
 * start encodes the three set-up values as JSON into a 480 by 480 QR bitmap and hands it to the
 * view. The confirm methods open the pairing or firmware pages, and startConfig and startUpdate
 * are plain aliases for them. All values are read once from the bundle and never change.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tuya.smart.deviceconfig.base.activity.FirmwareUpgradeActivity;
import com.tuya.smart.deviceconfig.base.activity.TroubleshootActivity;
import com.tuya.smart.deviceconfig.base.activity.UseQRCodeConnectActivity;
import com.tuya.smart.deviceconfig.camera.view.ICameraView;

/**
 * Shows the monitor a QR code with the Wi-Fi name, password and pairing token (JSON keys s, p,
 * t), then leads on to pairing, or to the firmware update tips in update mode.
 */
public class CameraConfigPresenter {

    /**
     * The code is 480 pixels on each side, so the pixel buffer holds 480 × 480 = 230400 ints.
     */
    private static final int QR_SIZE = 480;

    private final Context context;
    private final ICameraView view;
    private final String ssid;
    private final String password;
    private final String token;

    public CameraConfigPresenter(Context context, ICameraView view, Bundle args) {
        this.context = context;
        this.view = view;
        // args must not be null; a missing key only leaves that field null.
        ssid = args.getString("INTENT_CONFIG_DEV_SSID");
        password = args.getString("INTENT_CONFIG_DEV_PASSWORD");
        token = args.getString("INTENT_CONFIG_DEV_TOKEN");
    }

    public void start() {
        JSONObject content = new JSONObject();
        content.put("s", ssid);
        content.put("p", password);
        content.put("t", token);
        try {
            // Key order in the JSON text is up to fastjson, and a null value is left out of
            // toJSONString by default.
            BitMatrix matrix = new QRCodeWriter().encode(content.toJSONString(), BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            int[] pixels = new int[QR_SIZE * QR_SIZE];
            for (int y = 0; y < QR_SIZE; y++) {
                for (int x = 0; x < QR_SIZE; x++) {
                    // Pixels are stored row by row, so (x=3, y=2) lands at index 2 × 480 + 3 =
                    // 963. A set module is black and every other pixel is white.
                    pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            view.showQrCode(Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888));
        } catch (WriterException e) {
            // WriterException is wrapped in an unchecked exception, so start declares nothing, and
            // a failure crashes the caller instead of showing an empty code.
            throw new IllegalStateException(e);
        }
    }

    public void confirm() {
        Intent intent = new Intent(context, UseQRCodeConnectActivity.class);
        // These extra keys are what the pairing screen receives the Wi-Fi name, password and token
        // under.
        intent.putExtra("extra_key_ssid", ssid);
        intent.putExtra("extra_key_pwd", password);
        intent.putExtra("extra_key_token", token);
        context.startActivity(intent);
    }

    public void confirmUpdate() {
        context.startActivity(new Intent(context, FirmwareUpgradeActivity.class));
    }

    public void openTroubleshoot(Context context) {
        // This uses the context passed in, not the one held in the field.
        context.startActivity(new Intent(context, TroubleshootActivity.class));
    }

    public void startConfig() {
        confirm();
    }

    public void startUpdate() {
        confirmUpdate();
    }

    /**
     * There is nothing to release: no listener or background work is held.
     */
    public void onDestroy() {
    }
}
