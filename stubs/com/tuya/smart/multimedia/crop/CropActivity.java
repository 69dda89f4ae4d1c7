package com.tuya.smart.multimedia.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;

/**
 * Stands in for the media kit's crop screen: takes the picture of the intent's data (or asks the
 * system to pick one), scales it to outputX x outputY and returns it as the "data" extra.
 */
public class CropActivity extends Activity {

    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getData() != null) {
            crop(getIntent().getData());
        } else if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            crop(data.getData());
        } else {
            finish();
        }
    }

    private void crop(Uri uri) {
        Bitmap picture = null;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            picture = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // unreadable: cancelled below
        }
        if (picture == null) {
            setResult(RESULT_CANCELED);
        } else {
            Bitmap out = Bitmap.createScaledBitmap(picture, getIntent().getIntExtra("outputX", picture.getWidth()),
                    getIntent().getIntExtra("outputY", picture.getHeight()), true);
            setResult(RESULT_OK, new Intent().putExtra("data", out));
        }
        finish();
    }
}
