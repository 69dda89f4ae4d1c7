/*
 * Declares the single entry point a module implements: the target url, its extras and a request
 * code arrive together in route.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * A part of the app that the router hands the routes it serves to.
 */
public abstract class ModuleApp {

    public abstract void route(Context context, String url, Bundle extra, int requestCode);
}
