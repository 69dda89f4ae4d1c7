package unnamed;

/**
 * Stands in for the app framework's base activity: a toolbar activity named for page tracking.
 */
public class BaseActivity extends ToolbarActivity {

    public String getPageName() {
        return getClass().getSimpleName();
    }

    /** Whether the page is for a signed-in user; the stand-in has nothing to sign in to. */
    public boolean needLogin() {
        return true;
    }
}
