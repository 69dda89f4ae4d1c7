package unnamed;

/**
 * Bus event that reloads the bind-result page.
 */
public class DevConfigUpdateEvent {
}
