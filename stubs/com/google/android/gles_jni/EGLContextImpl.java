package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the framework's EGL context handle under the host (see EGLContext in stubs/): the
 * framework's own one binds the device's native GL library when made, which the host lacks. A
 * context of the display-less EGL has no GL.
 */
public class EGLContextImpl extends EGLContext {
	/**
	 * The handle is dropped here; the framework's class keeps it.
	 */
	public EGLContextImpl(long handle) {
	}

	@Override
	public GL getGL() {
		return null;
	}
}
