package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.android.common.utils.L;

/**
 * Stands in for the app framework's page router: a route goes to the module app that the
 * manifest's application meta-data names under the route name, else it opens the app's activity
 * that handles the route name as its intent action, with the route's extras.
 */
public class Router {

    public static RouteAction build(Context context, String url) {
        return new RouteAction(context, url);
    }

    public static void open(RouteAction action) {
        Object module = ServiceManager.getInstance().findServiceByName(action.url);
        if (module instanceof ModuleApp) {
            ((ModuleApp) module).route(action.context, action.url, action.extras, -1);
            return;
        }
        Intent intent = new Intent(action.url).setPackage(action.context.getPackageName()).putExtras(action.extras);
        if (!(action.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            action.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            L.d("Router", "no page for " + action.url);
        }
    }

    public static class RouteAction {
        final Context context;
        final String url;
        final Bundle extras = new Bundle();

        RouteAction(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        public RouteAction putExtras(Bundle bundle) {
            extras.putAll(bundle);
            return this;
        }
    }

    public static void open(Context context, String url) {
        open(build(context, url));
    }
}
