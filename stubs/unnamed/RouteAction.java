package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * Stands in for the app framework's route request: a route name with extras, for Router.open.
 */
public class RouteAction extends Router.RouteAction {

    public RouteAction(Context context, String url) {
        super(context, url);
    }

    /** Adds the extras; none when null. */
    public RouteAction withExtras(Bundle bundle) {
        if (bundle != null) {
            putExtras(bundle);
        }
        return this;
    }
}
