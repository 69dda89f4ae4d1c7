package unnamed;

/**
 * Stands in for the app framework's toolbar page base: the base activity.
 */
public class BaseToolbarActivity extends BaseActivity {
}
