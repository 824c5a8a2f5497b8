/*
 * Keeps string preferences in the java.util.prefs user tree, under the node for the package of the
 * class given at construction; get returns the default when a key is absent.
 */
package selrotia.diag.prefs;

import java.util.prefs.Preferences;

class UserPreferencesService extends PreferencesService {

    private Preferences prefs = null;

    public UserPreferencesService(Class<?> c) {
        this.prefs = Preferences.userNodeForPackage(c);
    }

    @Override
    public String get(String key, String defaultValue) {
        return this.prefs.get(key, defaultValue);
    }

    @Override
    public void put(String key, String value) {
        this.prefs.put(key, value);
    }
}
