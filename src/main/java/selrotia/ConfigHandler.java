/*
 * Abstract contract for configuration handlers, covering reset, loading from a file, value lookup
 * and applying settings or defaults.
 */
package selrotia;

import java.util.Map;

public abstract class ConfigHandler
{


	public abstract void reset();

	public abstract void loadFromFile(String fileName);

	public abstract String getValue(final String propname);

	public abstract boolean applyAll(Map args, boolean bForce);


	public abstract boolean applyDefaults(Map args);
}
