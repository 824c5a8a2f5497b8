/*
 * Editor contract: load from a map, return properties, check data, exchange column lists.
 */
package selrotia.diag.graphedit;

import java.util.List;
import java.util.Map;
import java.util.Properties;

public interface TableEditable {
	void load(Map m);

	Properties getProperties4();

	String[] checkData();

	void importFromTableColumns(List v);

	List exportToTableColumns();
}
