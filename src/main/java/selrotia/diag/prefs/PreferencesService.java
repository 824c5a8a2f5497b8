package selrotia.diag.prefs;

/**
 * Hands out one shared preferences store, trying user preferences first, then a JNLP service, then
 * one that stores nothing.
 */
public abstract class PreferencesService {

    private static PreferencesService instance = null;

    public static PreferencesService getInstance(Class<?> c) {

        if (instance != null) {
            return instance;
        }

        // Fails in JNLP!
        try {
            // Creating user preferences can throw SecurityException, which sends the lookup to the
            // next option.
            instance = new UserPreferencesService(c);
            return instance;
        }
        catch (SecurityException ex) {
            // Fall back to the JNLP service below
        }

        try {
            instance = (PreferencesService) Class.forName("selrotia.diag.persistence.JNLPPreferencesService").getDeclaredConstructor().newInstance();

            return instance;

        }
        catch (Throwable t) {
            // No JNLP service available; fall back to a service that stores nothing
        }

        // The null service is not stored in instance, so a later call tries both services again.
        return new NullPreferencesService();
    }

    public abstract void put(String key, String value);

    public abstract String get(String key, String defaultValue);

}
