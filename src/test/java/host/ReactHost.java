/*
 * Ties a React context's lifecycle to this activity. onCreate creates the context and the module,
 * resume, pause and destroy are passed on to the context, and permission results go to the one
 * listener still waiting.
 */
package host;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.StandInCatalystInstance;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.tuya.smart.rnplugin.tyrctpublicmanager.TYRCTPublicManager;

/**
 * The React Native host's part: the screen a script runs in. It makes the React context on the
 * application (with the stand-in bridge), creates the app's public module on it, hands the context
 * its own lifecycle, and asks for permissions on a module's behalf.
 */
public class ReactHost extends Activity implements PermissionAwareActivity {
	public ReactApplicationContext reactContext;
	public TYRCTPublicManager module;
	private PermissionListener permissionListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		reactContext = new ReactApplicationContext(getApplicationContext());
		// The context gets its catalyst instance before the module is created on it, and the
		// module is initialized only after it is built.
		reactContext.initializeWithInstance(new StandInCatalystInstance());
		module = new TYRCTPublicManager(reactContext);
		module.initialize();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The context hears of resume after the activity's own onResume, so it gets a fully
		// resumed host as its current activity.
		reactContext.onResume(this);
	}

	@Override
	protected void onPause() {
		// Pause and destroy reach the context before the activity's own super calls, the reverse
		// of the order used for resume.
		reactContext.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		reactContext.onDestroy();
		super.onDestroy();
	}

	@Override
	public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
		// Only one listener is kept, so a second request made before the first is answered
		// replaces it.
		permissionListener = listener;
		requestPermissions(permissions, requestCode);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The listener is dropped only when it reports the result handled; otherwise it stays for
		// a later result.
		if (permissionListener != null && permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
			permissionListener = null;
		}
	}
}
