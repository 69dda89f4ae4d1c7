package com.zaldator.sipcontact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * VideoTextureView is a TextureView that can be centered or zoomed.
 */

@SuppressLint("ClickableViewAccessibility")
public class VideoTextureView extends TextureView implements
		TextureView.SurfaceTextureListener,
		MediaCodecEventHandler.VideoStateChangeListener {

	/**
	 * Static, so a view created again (for example after rotation) starts hidden if the last
	 * render flag was false.
	 */
	private static float mAlphaValue = 1.0f;
	private static final float SHOWN = 1.0f;
	private static final float HIDE = 0.0f;
	
	/**
	 * The decoder and AttributesHolder are static and shared by every instance, so zoom state and
	 * the surface texture outlive a single view.
	 */
	private static MediaCodecDecoder mMediaDecoder = new MediaCodecDecoder();
	private Context mContext;

	/**********************************************************
	 * Zoom and Pan variables
	 **********************************************************/

	private static AttributesHolder mAttributes = new AttributesHolder();

	// We can be in one of these 3 states
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private int mode = NONE;

	ScaleGestureDetector mScaleDetector;
	GestureDetector mGestureDetector;

	public VideoTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.mContext = context;

		CustomLogger.log("Alpha: " + mAlphaValue);
		if (mAlphaValue == HIDE) {
			// Keep the video hidden if it was hidden before
			setAlpha(mAlphaValue);
		}

		// Register a listener so that its callbacks will be called back
		setSurfaceTextureListener(this);
		// Re-attaches the texture kept by an earlier instance to this new view.
		attachSurfaceTexture();

		// Register the current video view as the VideoStateChangeListener so that it is
		// notified of video size changes and can resize its content.
		MediaCodecDecoder.setVideoStateChangeListener(this);
		SipJniWrapper.setVideoStateChangeListener(this);
				
		// Register for video clear surface event when video call is stopped or about to start.
		// The videoView listens and clear the surface so that no trace of the last frame is seen in it.
		mMediaDecoder.registerCallback(new MediaCodecEventHandler.Callback() {
		  @Override
		  public void OnClearSurface() {
		    // Run in UI thread
		    Handler handler = new Handler(mContext.getMainLooper());
		    handler.post( new Runnable() {
		      public void run() {
		        clearSurface(mAttributes.surfaceTexture);
		      }
		    });
		  }
		});

		CustomLogger.log("Surface texture initialized.");
	}
				
	private void adjustAspectRatio(boolean bFullScreen) {
		if (isAvailable()) {
			CustomLogger.log("Adjusting aspect ratio: " + bFullScreen);
			
			int nWidth = getWidth();
			int nHeight = getHeight();
			double aspectRatio = mMediaDecoder.getVideoHeight() / (double)mMediaDecoder.getVideoWidth();
			
			int scaledWidth, scaledHeight;
			if (bFullScreen) {
				// Fill-height mode: with a 1080x1920 view and 640x480 video (ratio 0.75),
				// scaledWidth = 2560, so minScaleFactor = 1080/2560 = 0.421875 and the user cannot
				// shrink below fit-width.
				scaledWidth = (int) (nHeight / aspectRatio);
				scaledHeight = nHeight;
				mAttributes.minScaleFactor = (float)nWidth/scaledWidth;
				mAttributes.maxScaleFactor = AttributesHolder.MAX_ZOOM;
			} else {
				scaledWidth = nWidth;
				// Fit-width mode: same numbers give scaledHeight = 810 and offsetY = 555, and
				// maxScaleFactor = 1920/810*3 is about 7.1.
				scaledHeight = (int) (nWidth * aspectRatio);
				mAttributes.maxScaleFactor = (float)nHeight/scaledHeight*AttributesHolder.MAX_ZOOM;
				mAttributes.minScaleFactor = AttributesHolder.MIN_ZOOM;
			}

			mAttributes.videoWidth = scaledWidth;
			mAttributes.videoHeight = scaledHeight;
			mAttributes.offsetX = (nWidth-scaledWidth)/2;
			mAttributes.offsetY = (nHeight-scaledHeight)/2;

			// Reset transformation matrix. Because a view can be rotated, scaled and translated
	        // for animation effects, its view matrix may hold more than just cropping operations.
	        // We'll reset everything so that the matrix is identity. Then compute the new
	        // dimension and the needed cropping target to position the video correctly.
			float sx = (float)scaledWidth/nWidth;
			float sy = (float)scaledHeight/nHeight;
			// currScaleFactor is applied again so a re-layout keeps the current zoom level.
			sx = sx*mAttributes.currScaleFactor;
			sy = sy*mAttributes.currScaleFactor;
			mAttributes.transform.setScale(sx, sy);
			
			float px = (nWidth - scaledWidth*mAttributes.currScaleFactor)/2.0f;
			float py = (nHeight - scaledHeight*mAttributes.currScaleFactor)/2.0f;
			mAttributes.transform.postTranslate(px, py);
			
			// mRight and mBottom are how far the zoomed content overhangs the view, so a valid
			// translation lies in [-mRight, 0] and [-mBottom, 0]. For view width 1080 and scaled
			// width 2560 (offsetX -740) at scale 1: 0 - 2*(-740) = 1480 = 2560 - 1080.
			mAttributes.mRight = (mAttributes.viewWidth*mAttributes.currScaleFactor - mAttributes.viewWidth) - (2.0f * mAttributes.offsetX * mAttributes.currScaleFactor);
			mAttributes.mBottom = (mAttributes.viewHeight*mAttributes.currScaleFactor - mAttributes.viewHeight) - (2.0f * mAttributes.offsetY * mAttributes.currScaleFactor);

			setTransform(mAttributes.transform);
		}
	}

	private void attachSurfaceTexture() {
		if (mAttributes.surfaceTexture != null && getSurfaceTexture() != mAttributes.surfaceTexture) {
			setSurfaceTexture(mAttributes.surfaceTexture);
			CustomLogger.log("Surface texture re-attached.");
		}
	}

	/**
	 * Makes a short-lived EGL context on the texture, swaps one black frame and tears everything
	 * down again, so no EGL surface stays attached to the texture.
	 */
	private void clearSurface(SurfaceTexture surface) {
		if(surface == null) return;
		
	    EGL10 egl = (EGL10) EGLContext.getEGL();
	    EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
	    egl.eglInitialize(dpy, null);

	    int[] configAttr = new int[] {
	      EGL10.EGL_RED_SIZE, 8,
	      EGL10.EGL_GREEN_SIZE, 8,
	      EGL10.EGL_BLUE_SIZE, 8,
	      EGL10.EGL_ALPHA_SIZE, 8,
	      EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
	      EGL10.EGL_NONE, 0,
	      EGL10.EGL_NONE
	    };

	    EGLConfig[] configs = new EGLConfig[1];
	    int[] numConfigs = new int[1];
	    egl.eglChooseConfig(dpy, configAttr, configs, 1, numConfigs);
	    EGLConfig config = configs[0];

	    int[] surfaceAttr = new int[] {
	      EGL10.EGL_NONE
	    };
	    int[] ctxAttrib = new int[] {
	    	EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
	    	EGL10.EGL_NONE
	    };

	    EGLContext ctx = egl.eglCreateContext(dpy, config, EGL10.EGL_NO_CONTEXT, ctxAttrib);
	    EGLSurface surf = egl.eglCreateWindowSurface(dpy, config, surface, surfaceAttr);

	    // Clear the screen with black
	    egl.eglMakeCurrent(dpy, surf, surf, ctx);
	    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
	    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
	    egl.eglSwapBuffers(dpy, surf);
	    egl.eglDestroySurface(dpy, surf);
	    egl.eglMakeCurrent(dpy, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
	    egl.eglDestroyContext(dpy, ctx);
	    egl.eglTerminate(dpy);
	    CustomLogger.log("Surface texture cleared.");
	}
	
	private void fitVideoToScreen() {
		double aspectRatio = mMediaDecoder.getVideoHeight() / (double)mMediaDecoder.getVideoWidth();
		// With a 1920x1080 view and 640x480 video, width = 1080/0.75 = 1440, so px = 240 and
		// py = 0.
		float displayedHeight = mAttributes.viewHeight;
		float displayedWidth = (float) (mAttributes.viewHeight / aspectRatio);
		CustomLogger.log("Video dimension in landscape:" + displayedWidth + " x " + displayedHeight);
		
		float px = (mAttributes.viewWidth - displayedWidth)/2.0f;
		float py = (mAttributes.viewHeight - displayedHeight)/2.0f;
		// A fresh matrix is used and mAttributes.transform is left untouched, because touch
		// handling is off in landscape.
		Matrix matrix = new Matrix();
		matrix.setScale(displayedWidth/mAttributes.viewWidth, displayedHeight/mAttributes.viewHeight);
		matrix.postTranslate(px, py);
		setTransform(matrix);
	}
	
	public void JTakeSnapshot() {		
		if(mMediaDecoder.getVideoWidth() > 0) {
			// The bitmap has the decoded video size, and getBitmap scales the view content into
			// it.
			Bitmap bitmap = Bitmap.createBitmap(mMediaDecoder.getVideoWidth(), mMediaDecoder.getVideoHeight(), Bitmap.Config.ARGB_8888);
			this.getBitmap(bitmap);
			SipJniWrapper.SipCommOnGetBitmap(bitmap);
		}
	}
	
	/**
	 * SurfaceTextureListener
	 * 
	 * The texture view uses a {@link android.graphics.SurfaceTexture} to
	 * compose.
	 * 
	 * To set up some TextureView internal state, SurfaceTextureListener
	 * callbacks will be dispatched using the main thread (the one used for
	 * initialization). Note that client-provided listeners will be called on
	 * the main thread.
	 * 
	 * To facilitate SurfaceTexture interaction, updates to the texture
	 * itself - updateTexImage() - can always be performed in a single, arbitrary
	 * GL thread. There is some accompanying complexity with managing GL context,
	 * but texture views make it straightforward to dedicate thread and GL
	 * context for texture updates.
	 * 
	 * As with SurfaceView, TextureView content can be transferred to a separate
	 * thread through a SurfaceTexture. In short, TextureView is the "producer",
	 * and a GL or video thread is the "consumer".
	 */

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture,
			int width, int height) {
		CustomLogger.log("Surface Available: " + width + " x " + height);
		
		mAttributes.viewWidth = width;
		mAttributes.viewHeight = height;
		
		// The Surface is made and passed to the decoder only once; later views reuse the kept
		// texture instead of giving the decoder a new output.
		if(mAttributes.surfaceTexture == null) {
			mAttributes.surfaceTexture = this.getSurfaceTexture();
			mMediaDecoder.setSurface(new Surface(mAttributes.surfaceTexture));
			CustomLogger.log("Surface set done.");
		}
		
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Zoom and pan work only in portrait; landscape removes the touch listener and just
			// fits the video.
			this.setOnTouchListener(new ZoomAndPanListener());
			if(mMediaDecoder.getVideoWidth() > 0) {				
				adjustAspectRatio(mAttributes.bToFullScreen);
			}
		} else {
			this.setOnTouchListener(null);
			if(mMediaDecoder.getVideoWidth() > 0) {				
				fitVideoToScreen();
			}
		}

	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
		CustomLogger.log("Surface texture destroyed.");
		// Keep the surface texture so it can be re-attached later.
		return false;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surf, int width, int height) {	
		CustomLogger.log("Surface texture size changed: " + width + " x " + height);
		
		mAttributes.viewWidth = width;
		mAttributes.viewHeight = height;

		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.setOnTouchListener(new ZoomAndPanListener());
			if(mMediaDecoder.getVideoWidth() > 0) {				
				adjustAspectRatio(mAttributes.bToFullScreen);
			}
		} else {
			this.setOnTouchListener(null);
			if(mMediaDecoder.getVideoWidth() > 0) {				
				fitVideoToScreen();
			}
		}
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	/*************************************************************************
	 *  Start implementation of VideoStateChangeListener
	 */

	@Override
	public void OnSetRenderFlag(final boolean bFlag) {
		// Run in UI thread
		Handler handler = new Handler(mContext.getMainLooper());
		handler.post( new Runnable() {
			public void run() {
				// show video view
				mAlphaValue = bFlag ? SHOWN : HIDE;
				setAlpha(mAlphaValue);
			}
		});
	}

	@Override
	public void OnVideoSizeChange(final int width, final int height) {		
		CustomLogger.log("Video dimension changed: " + width + " x " + height);
		
		// Called off the UI thread; these raw sizes are replaced by adjustAspectRatio with the
		// scaled sizes, which it reads from the decoder.
		mAttributes.videoWidth = width;
		mAttributes.videoHeight = height;

		// Run in UI thread
		Handler handler = new Handler(mContext.getMainLooper());
		// View and transform calls must run on the main thread, so the layout is posted there.
		handler.post( new Runnable() {
			public void run() {
				if (VideoTextureView.this.getResources().getConfiguration()
						.orientation == Configuration.ORIENTATION_PORTRAIT) {
					adjustAspectRatio(mAttributes.bToFullScreen);
				} else {
					fitVideoToScreen();
				}
			}
		});
	}
	
	
	/*************************************************************************
	 * Start: Zoom VideoTextureView
	 *
	 * Zoom a textureview while preserving the aspect ratio at the same time.
	 */

	public void onResume() {
		attachSurfaceTexture();
	}
	
	/**
	 * GestureListener
	 * 
	 * Handles the double tap event.
	 */
	private class GestureListener extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTap(MotionEvent e) {		
			if (VideoTextureView.this.getResources().getConfiguration()
					.orientation == Configuration.ORIENTATION_PORTRAIT) {
				// Reset to original zoom
				mAttributes.currScaleFactor = AttributesHolder.MIN_ZOOM;
				// Double tap resets zoom and switches between fit-width and fill-height; the new
				// mode is laid out before the flag is stored.
				adjustAspectRatio(!mAttributes.bToFullScreen);
				mAttributes.bToFullScreen = !mAttributes.bToFullScreen;
			}
			return true;
		}
	}

	/**
	 * ScaleListener
	 * 
	 * Handles the pinch to zoom event.
	 */
	private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			mode = ZOOM;
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float scaleFactor = detector.getScaleFactor();
			float prevScaleFactor = mAttributes.currScaleFactor;
			mAttributes.currScaleFactor *= scaleFactor;

			// Don't let the object get too small or too large.
			mAttributes.currScaleFactor = Math.min(Math.max(mAttributes.minScaleFactor,
					mAttributes.currScaleFactor), mAttributes.maxScaleFactor);

			// Scale by this much more (or less) than we did last time.
			float deltaScale = mAttributes.currScaleFactor / prevScaleFactor;
			
			mAttributes.mRight = (mAttributes.viewWidth*mAttributes.currScaleFactor - mAttributes.viewWidth) - (2.0f * mAttributes.offsetX * mAttributes.currScaleFactor);
			mAttributes.mBottom = (mAttributes.viewHeight*mAttributes.currScaleFactor - mAttributes.viewHeight) - (2.0f * mAttributes.offsetY * mAttributes.currScaleFactor);
				
			float scaledVideoWidth = mAttributes.videoWidth*mAttributes.currScaleFactor;
			float scaledVideoHeight = mAttributes.videoHeight*mAttributes.currScaleFactor;

			// While the video is still smaller than the view on one axis, it is scaled about the
			// view centre to stay centred; otherwise it is scaled about the pinch focus.
			if (scaledVideoWidth <= mAttributes.viewWidth || scaledVideoHeight <= mAttributes.viewHeight) {
				mAttributes.transform.postScale(deltaScale, deltaScale, mAttributes.viewWidth / 2.0f, mAttributes.viewHeight / 2.0f);
				// Only shrinking can expose an edge, so the translation is pulled back into range
				// only when deltaScale is below 1.
				if (deltaScale < 1) {
					mAttributes.transform.getValues(mAttributes.matrixValues);
					
					// Scaled values
					float x = mAttributes.matrixValues[Matrix.MTRANS_X];
					float y = mAttributes.matrixValues[Matrix.MTRANS_Y];

					// Rounding keeps float error from picking the wrong axis when the scaled width
					// is equal to the view width.
					if(Math.round(scaledVideoWidth) < mAttributes.viewWidth) {						
						// Don't allow video to move out of bottom
						if ((y) < -mAttributes.mBottom)
							mAttributes.transform.postTranslate(0, -(y + mAttributes.mBottom));	
						// Don't allow video to move out of top
						else if (y > 0) 
							mAttributes.transform.postTranslate(0, -y);						
					} 
					else {
						// Don't allow video to move out of right
						if ((x) < -mAttributes.mRight) {
							mAttributes.transform.postTranslate(-(x + mAttributes.mRight), 0);
						}
						// Don't allow video to move out of left
						else if (x > 0) {
							mAttributes.transform.postTranslate(-x, 0);
						}
					}
	
				}
			} else {
				mAttributes.transform.postScale(deltaScale, deltaScale, detector.getFocusX(),
						detector.getFocusY());
				mAttributes.transform.getValues(mAttributes.matrixValues);

				if (deltaScale < 1f) {

					// Scaled values
					float x = mAttributes.matrixValues[Matrix.MTRANS_X];
					float y = mAttributes.matrixValues[Matrix.MTRANS_Y];

					// Don't allow video to move out of right
					if ((x) < -mAttributes.mRight) {
						mAttributes.transform.postTranslate(-(x + mAttributes.mRight), 0);
					}
					// Don't allow video to move out of left
					else if (x > 0) {
						mAttributes.transform.postTranslate(-x, 0);
					}
	
					// Don't allow video to move out of bottom
					if ((y) < -mAttributes.mBottom)
						mAttributes.transform.postTranslate(0, -(y + mAttributes.mBottom));
		
					// Don't allow video to move out of top
					else if (y > 0) 
						mAttributes.transform.postTranslate(0, -y);
				}
			}

			return true;
		}
	}

	/**
	 * ZoomAndPanListener
	 * 
	 * Handles all of the pan and zoom operations. GestureListener class handles
	 * double tap to zoom and fit to screen.
	 */
	private class ZoomAndPanListener implements OnTouchListener {

		public ZoomAndPanListener() {
			// A new listener and detectors are made on each surface callback in portrait,
			// replacing the shared matrixValues and detectors.
			mAttributes.matrixValues = new float[9];

			mScaleDetector = new ScaleGestureDetector(mContext, new ScaleListener());
			mGestureDetector = new GestureDetector(mContext,
					new GestureListener());
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The detectors run before the switch so onScaleBegin can set mode to ZOOM before
			// ACTION_MOVE is handled.
			mScaleDetector.onTouchEvent(event);
			mGestureDetector.onTouchEvent(event);
			PointF currPointer = new PointF(event.getX(), event.getY());

			mAttributes.transform.getValues(mAttributes.matrixValues);

			// Scaled values
			float x = mAttributes.matrixValues[Matrix.MTRANS_X];
			float y = mAttributes.matrixValues[Matrix.MTRANS_Y];

			switch (event.getActionMasked()) {

			case MotionEvent.ACTION_DOWN:
				mAttributes.lastPointer.set(event.getX(), event.getY());
				mAttributes.startPointer.set(mAttributes.lastPointer);
				mode = DRAG;
				break;

			case MotionEvent.ACTION_MOVE: {
				// A one-finger drag pans only when zoomed past the minimum; at the minimum scale
				// the video does not move.
				if (mode == ZOOM || (mode == DRAG && mAttributes.currScaleFactor > mAttributes.minScaleFactor)) {
					// dx the horizontal component of video's motion vector 
					// dy the vertical component of video's motion vector
					float dx = currPointer.x - mAttributes.lastPointer.x;
					float dy = currPointer.y - mAttributes.lastPointer.y;

					// Scaled video dimensions
					float scaledVideoWidth = Math.round(mAttributes.videoWidth * mAttributes.currScaleFactor);
					float scaledVideoHeight = Math.round(mAttributes.videoHeight * mAttributes.currScaleFactor);

					// On an axis where the scaled video is smaller than the view, movement is
					// locked; on the others dx and dy are cut so the translation stays within
					// [-mRight, 0] and [-mBottom, 0].
					if (scaledVideoWidth < mAttributes.viewWidth) {
						// Set dx 0
						dx = 0;

						// Don't allow video to move out of top
						if (y + dy > 0)
							dy = -y; // set dy to the amount to bottom border
						// Don't allow video to move out of bottom
						else if (y + dy < -mAttributes.mBottom) 
							dy = -(y + mAttributes.mBottom);
					} 
					else if (scaledVideoHeight < mAttributes.viewHeight) {
						// Don't allow video to move out of right
						if (x + dx > 0)
						    dx = -x;
						// Don't allow video to move out of left
						else if (x + dx < -mAttributes.mRight)
							 dx = -(x + mAttributes.mRight);

						// Set dy 0
						dy = 0;
					} 
					else {
						// Don't allow video to move out of right
						if (x + dx > 0)
						    dx = -x;
						// Don't allow video to move out of left
						else if (x + dx < -mAttributes.mRight)
							 dx = -(x + mAttributes.mRight);

						// Don't allow video to move out of top
						if (y + dy > 0)
							dy = -y; // set dy to the amount to bottom border
						// Don't allow video to move out of bottom
						else if (y + dy < -mAttributes.mBottom) 
							dy = -(y + mAttributes.mBottom);
					}

					// Do the transform on the video!
					mAttributes.transform.postTranslate(dx, dy);
					mAttributes.lastPointer.set(currPointer.x, currPointer.y);
				}
			}

				break;

			case MotionEvent.ACTION_UP:
			// Leaving ZOOM when a finger lifts stops the remaining finger from panning until it
			// goes down again.
			case MotionEvent.ACTION_POINTER_UP:
				mode = NONE;
				break;

			// getX/getY give the first pointer, so lastPointer is reset here to keep the pan from
			// jumping when a second finger lands.
			case MotionEvent.ACTION_POINTER_DOWN:
				mAttributes.lastPointer.set(event.getX(), event.getY());
				mAttributes.startPointer.set(mAttributes.lastPointer);
				mode = ZOOM;
				break;
			}

			// Do the transform of the gesture.
			setTransform(mAttributes.transform);
			invalidate();
			// Returning true consumes the event so the rest of the gesture keeps coming to this
			// listener.
			return true;
		}

	}

}
