package app.util;

/**
 * Lazily created singleton instance of the command line arguments.
 */
public class MainArgs extends CommandLineArgs {

    private static MainArgs instance;

    /**
     * The instance is created lazily without synchronization, so concurrent first calls could each
     * construct one.
     */
    public static MainArgs Instance() {
        if (instance == null) {
            instance = new MainArgs();
        }

        return instance;
    }

    private MainArgs() {
        super();
    }
}
