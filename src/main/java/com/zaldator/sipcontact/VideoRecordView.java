/*
 * Streams camera preview frames into this surface view and hands each frame to native code through
 * SipJniWrapper. The constructor stores the latest view in a static field, so static methods can
 * reconfigure its live camera. JInitializeCamera opens the camera and attaches the holder and the
 * buffered callback. StartCamera then applies size, format and rotation, queues three frame
 * buffers and starts the preview. onPreviewFrame copies each frame out and requeues its buffer.
 * Size, format, rotation and camera id are static and shared, and changing them while the camera
 * is open closes and reopens it.
 */
package com.zaldator.sipcontact;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class VideoRecordView extends SurfaceView implements Camera.PreviewCallback, SurfaceHolder.Callback 
{
    private static final String tag = VideoRecordView.class.getSimpleName();
    /**
     * Static capture settings shared by every instance. These defaults hold until JStartCapture,
     * JChangeCameraParameters or JSetCamera change them.
     */
    private static int m_iPixelFormat = ImageFormat.NV21;                //default format
    private static int m_iWidth = 176;
    private static int m_iHeight = 144;
    private static int m_iCameraId = 0;

    /**
     * Latest constructed view, used by the static methods to reach its camera. It stays null until
     * a view is built, so those methods then only store values.
     */
    private static VideoRecordView This = null;
    public static Context m_cContext = null;
    private static int m_iRotation = 0;

    private Camera m_camera = null;
    private SurfaceHolder m_holder = null;
    /**
     * Set to StartCamera's result by JStartCapture and cleared by JStopCapture. surfaceChanged
     * touches the camera only while this is true.
     */
    private boolean m_bCapturing = false;

    public VideoRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        This = this;
        m_cContext = context;
        SipJniWrapper.setVideoRecordViewObject( this );
        InitHolder();
        // Places this surface above other media surfaces in the window, so the preview shows over
        // them.
        setZOrderMediaOverlay(true);
    }

    private boolean InitHolder() {
        boolean bResult = true;
        try {
            m_holder = getHolder();
            m_holder.addCallback( this );
            // Before Honeycomb, a camera preview surface had to be declared as a push-buffer
            // surface. Later versions set the type automatically.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                m_holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
        }
        catch (Exception e) {
			bResult = false;
            e.printStackTrace();
        }
        return bResult;
    }

    /**
     * Returns false before any view is constructed, and after StopCamera has released the camera.
     */
    public static boolean IsCameraOpen() {
        return (This != null && This.m_camera != null);
    }

    public static boolean JChangeCameraParameters( int iWidth, int iHeight, int iPixelFormat, int iRotation ) {
        boolean bResult = false;
        // Only right-angle rotations are accepted. Any other value returns false and leaves the
        // stored size and rotation unchanged.
        if (iRotation == 0 || iRotation == 90 || iRotation == 180 || iRotation == 270) {
            if (iRotation == m_iRotation && iWidth == m_iWidth && iHeight == m_iHeight) {
                bResult = true;
            }
            else {
                // The size and rotation are stored first, so a closed camera picks them up on its
                // next StartCamera. An open camera is closed and reopened to apply them.
                m_iWidth = iWidth;
                m_iHeight = iHeight;
                m_iRotation = iRotation;
                if (!IsCameraOpen()) {
                    bResult = true;
                }
                else {
                    try {
                        This.StopCamera();
                        if (This.JInitializeCamera() && This.StartCamera()) {
                            bResult = true;
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bResult;
    }

    public static boolean JSetCamera( int iCameraId ) {
        boolean bResult = false;
        // An id at or above the device's camera count returns false and leaves the stored id
        // unchanged.
        if (iCameraId < Camera.getNumberOfCameras()) {
            if (m_iCameraId == iCameraId) {
                bResult = true;
            }
            else {
                m_iCameraId = iCameraId;
                if (!IsCameraOpen()) {
                    bResult = true;
                }
                else {
                    try {
                        This.StopCamera();
                        if (This.JInitializeCamera() && This.StartCamera()) {
                            bResult = true;
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bResult;
    }

    /**
     * Any exception, such as an unsupported preview size, is printed and swallowed. StartCamera
     * then goes on with whatever parameters the camera already had.
     */
    private void SetCameraParameters() {
        try {
            if (m_camera != null) {
                Camera.Parameters parameters = m_camera.getParameters();
                parameters.setPreviewFormat(m_iPixelFormat);
                parameters.setPreviewSize(m_iWidth, m_iHeight);
                m_camera.setParameters(parameters);
                m_camera.setDisplayOrientation(m_iRotation);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when opening or binding the camera throws. StartCamera does nothing until a
     * camera is open.
     */
    public boolean JInitializeCamera() {
        boolean bResult = true;
        try {
            if (m_iCameraId == 0) {
                m_camera = Camera.open(Camera.getNumberOfCameras() - 1);
            }
            else {
                m_camera = Camera.open();
            }
            // The preview display must be attached before startPreview, or no preview is drawn.
            m_camera.setPreviewDisplay( m_holder );
            m_camera.setPreviewCallbackWithBuffer( this );
        }
        catch( Exception e ) {
            bResult = false;
            e.printStackTrace();
        }
        return bResult;
    }

    /**
     * Needs JInitializeCamera to have opened the camera first. Otherwise StartCamera returns false
     * and capturing stays off.
     */
    public boolean JStartCapture( int iWidth, int iHeight ) {
        m_iWidth = iWidth;
        m_iHeight = iHeight;
        m_bCapturing = StartCamera();
        return m_bCapturing;
    }

    public boolean JStartPreview() {
        return true;
    }

    public boolean JStopCapture() {
        // Cleared before stopping, so a later surfaceChanged does not reopen the camera.
        m_bCapturing = false;
        StopCamera();
        return true;
    }

    public boolean JStopPreview() {
        return true;
    }

    public boolean StartCamera() {
        boolean bResult = false;
        if (m_camera != null) {
            try {
                SetCameraParameters();
                // Integer bytes per frame, multiplied before the division. For the defaults, 176 ×
                // 144 × 12 bits (NV21) / 8 = 38016 bytes.
                int length = m_iWidth * m_iHeight * ImageFormat.getBitsPerPixel(m_iPixelFormat) / 8;
                // With a buffered callback, the camera drops frames when no buffer is queued.
                // Three buffers let it fill one while others are still being copied.
                for (int i = 0; i < 3; i++) {
                     m_camera.addCallbackBuffer( new byte[length] );
                }
                m_camera.startPreview();
                bResult = true;
            }
            catch( Exception e ) {
                e.printStackTrace();
            }
        }
        return bResult;
    }

    public void StopCamera() {
        try {
            if ( m_camera != null ) {
				// The callback is detached before stopping, so no frame is delivered while the
				// camera is released.
				m_camera.setPreviewCallbackWithBuffer(null);
                m_camera.stopPreview();
                m_camera.release();
                // Nulling the field makes IsCameraOpen false and StartCamera a no-op until
                // JInitializeCamera runs again.
                m_camera = null;
                // toggle visibility on the UI thread to refresh the surface
                ((Activity) m_cContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            VideoRecordView.this.setVisibility(INVISIBLE);
                            VideoRecordView.this.setVisibility(VISIBLE);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        catch( Exception e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if( camera != null ) {
            try {
                if (data != null) {
                    // The frame is copied with the currently stored size, which matches the
                    // preview size set in SetCameraParameters.
                    SipJniWrapper.CopyVideoData( data, m_iWidth, m_iHeight );
                }
                // Each buffer goes back to the camera after use. Without this, the pool of three
                // is used up and the preview stops delivering frames.
                camera.addCallbackBuffer (data);
            }
            catch( Exception e ) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            if (m_bCapturing) {
                // After Honeycomb MR2, the camera is reopened here and released in
                // surfaceDestroyed. On older versions it stays open and only receives the new
                // holder.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
                    JInitializeCamera();
                    StartCamera();
                }
                m_camera.setPreviewDisplay(holder);
            }
        }
        catch( Exception e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // On older versions the camera outlives the surface, and surfaceChanged rebinds it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
            StopCamera();
        }
    }
}
