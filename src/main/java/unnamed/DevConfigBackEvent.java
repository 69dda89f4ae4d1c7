package unnamed;

/**
 * Bus event that closes the pages of a device set-up.
 */
public class DevConfigBackEvent {
}
