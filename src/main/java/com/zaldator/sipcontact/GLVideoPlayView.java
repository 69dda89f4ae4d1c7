/*
 * Each new view replaces the static reference, so render requests always go to the most recently
 * constructed one.
 */
package com.zaldator.sipcontact;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * GL surface for the native video renderer. The live view is kept so that the native side can ask
 * it for a new frame through JRequestRender.
 */
public class GLVideoPlayView extends GLSurfaceView {
	private static GLVideoPlayView instance;

	public GLVideoPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		instance = this;
	}

	static void JRequestRender() {
		// A call made before any view exists is ignored.
		if (instance != null) {
			instance.requestRender();
		}
	}
}
