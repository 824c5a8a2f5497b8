/*
 * Preferences fallback that stores nothing: put is ignored and get always returns the caller's
 * default.
 */
package selrotia.diag.prefs;

class NullPreferencesService extends PreferencesService {
    @Override
    public void put(String key, String value) {
    }

    @Override
    public String get(String key, String defaultValue) {
        return defaultValue;
    }
}
