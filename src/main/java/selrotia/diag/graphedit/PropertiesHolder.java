/*
 * Contract to set properties, read the saved ones and list names.
 */
package selrotia.diag.graphedit;

import java.util.Properties;

public interface PropertiesHolder {

	void setProperties(Properties properties);

	Properties getSavedProperties();

	String[] getNames();

}
