/*
 * Chains two SDK calls through callbacks: the rename, if a name is given, then the icon update, if
 * a picture is given. Both end in finish, which hides the loading indicator and answers the caller
 * once. The destroyed flag gates that last step.
 */
package unnamed;

import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

import java.io.File;

/**
 * Gives a device its new name, then its picture (each where given), then ends the wait and
 * answers the callback. Answers that come after onDestroy are dropped.
 */
public class DeviceIconUploader {

    /**
     * Never reset, so after onDestroy this instance ignores every later answer.
     */
    private boolean destroyed;

    public void upload(final String devId, String newName, String picName, final File picture,
                       final IBooleanCallback callback) {
        // Shared final step: the rename path and the no-rename path both end here.
        final IResultCallback pictureStep = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                finish(callback, code, error);
            }

            @Override
            public void onSuccess() {
                finish(callback, null, null);
            }
        };
        // A null or empty name skips the rename and goes straight to the picture.
        if (newName == null || newName.isEmpty()) {
            uploadPicture(devId, picture, pictureStep);
            return;
        }
        TuyaHomeSdk.newDeviceInstance(devId).renameDevice(newName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // A failed rename ends the chain, and the picture is not uploaded.
                finish(callback, code, error);
            }

            @Override
            public void onSuccess() {
                uploadPicture(devId, picture, pictureStep);
            }
        });
    }

    private void uploadPicture(String devId, File picture, IResultCallback next) {
        if (picture == null) {
            // No picture counts as success, so a rename alone still ends with onSuccess.
            next.onSuccess();
        } else {
            TuyaHomeSdk.newDeviceInstance(devId).updateIcon(picture, next);
        }
    }

    private void finish(IBooleanCallback callback, String code, String error) {
        // After destroy even hideLoading is skipped.
        if (destroyed) {
            return;
        }
        LoadingUtils.hideLoading();
        if (code == null) {
            callback.onSuccess();
        } else {
            callback.onError(code, error);
        }
    }

    public void onDestroy() {
        destroyed = true;
    }
}
