package unnamed;

/**
 * Stands in for the app framework's bus event that closes the pages of a device set-up.
 */
public class DevConfigBackEvent {
}
