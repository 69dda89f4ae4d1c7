/*
 * Plain package-visible fields with no methods, holding view, video, transform and pointer state;
 * the zoom limits start at the constant range 1.0 to 3.0, and the current scale starts at the
 * minimum.
 */
package com.zaldator.sipcontact;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;

class AttributesHolder {
    static final float MIN_ZOOM = 1.0f;
    static final float MAX_ZOOM = 3.0f;

    float[] matrixValues;

    float viewHeight, viewWidth;
    float videoHeight, videoWidth;
    SurfaceTexture surfaceTexture;

    boolean bToFullScreen = true;

    float mRight;
    float mBottom;

    float offsetX;
    float offsetY;

    Matrix transform = new Matrix();

    float minScaleFactor = MIN_ZOOM;
    float maxScaleFactor = MAX_ZOOM;
    float currScaleFactor = MIN_ZOOM;

    PointF lastPointer = new PointF();
    PointF startPointer = new PointF();
}
