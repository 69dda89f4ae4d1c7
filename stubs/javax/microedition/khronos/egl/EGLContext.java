package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the platform's EGL entry point under the host (Robolectric): the framework's EGL
 * binding needs the device's native EGL library, which the host lacks, and javax classes are not
 * open to shadows. getEGL() gives an EGL10 with no display: every call fails as EGL does without
 * one (false, 0, or no object), so the app's drawing through it (VideoTextureView.clearSurface)
 * runs and draws nothing.
 */
public abstract class EGLContext {
	/**
	 * eglGetError gives 0 here, unlike EGL, which returns EGL_SUCCESS or an EGL error code.
	 */
	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
			new Class<?>[] {EGL10.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? false
					: method.getReturnType() == int.class ? 0 : null);

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
