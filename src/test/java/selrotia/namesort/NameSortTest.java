/*
 * Checks that NameSort.sortPropertiesByKey orders Properties by the text under one key, comparing
 * runs of digits by their numeric value so that 2 sorts before 10.
 */
package selrotia.namesort;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

/** Node texts sorted by name, with numbers in names compared by value. */
public class NameSortTest {

	@Test
	public void sortsANameBeforeTheLongerNamesThatBeginWithIt() {
		List<Properties> nodes = new ArrayList<Properties>();
		// The names come out of order and include a duplicate. By value 2 sorts before 10, Schritt
		// 2 sorts before the longer Schritt 2b, and both copies of Schritt 2 stay in the result.
		for (String name : new String[] {"Schritt 10", "Schritt 2b", "Schritt 2", "Schritt 2"}) {
			Properties props = new Properties();
			props.setProperty("NODE.TEXT", name);
			nodes.add(props);
		}
		List<String> names = new ArrayList<String>();
		for (Properties props : NameSort.sortPropertiesByKey(nodes, "NODE.TEXT")) {
			names.add(props.getProperty("NODE.TEXT"));
		}
		assertEquals("[Schritt 2, Schritt 2, Schritt 2b, Schritt 10]", names.toString());
	}
}
