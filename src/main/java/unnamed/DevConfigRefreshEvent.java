package unnamed;

/**
 * Bus event that restarts the binding of the set-up screen.
 */
public class DevConfigRefreshEvent {
}
