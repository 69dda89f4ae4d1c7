package unnamed;

/**
 * Bus event posted when pairing has failed; it closes the set-up screen.
 */
public class ConfigFailureModel {
}
