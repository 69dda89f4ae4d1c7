/*
 * Immutable: the status is fixed at construction and only read afterwards.
 */
package unnamed;

/**
 * Bus event with the set-up status of a device: 17 while it binds, 4001 once it is bound.
 */
public class ConfigStatusEvent {
    private final int status;

    public ConfigStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
