/*
 * Supplies the mutable settings map that TableConfigMenu reads and writes.
 */
package ts.tables;

import java.util.Map;

public interface SettingsProvider
{
public Map getSettings();
}
