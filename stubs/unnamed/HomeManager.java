package unnamed;

/**
 * Stands in for the app framework's current-home holder: the home data's one home (id 1).
 */
public class HomeManager {

    private static final HomeManager INSTANCE = new HomeManager();

    public static HomeManager getInstance() {
        return INSTANCE;
    }

    public long getCurrentHomeId() {
        return 1;
    }
}
