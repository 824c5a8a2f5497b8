/*
 * Plain holder of an enabled flag, name, count and value; the boxed types let each of them be
 * null.
 */
package selrotia.cfg_search_and_replace;

public class SearchSettings {

	Boolean enabled;
	String name;
	Integer count;
	String value;
}
