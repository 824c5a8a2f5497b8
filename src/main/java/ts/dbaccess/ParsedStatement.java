/*
 * Holds SQL text with parameter positions, names and types.
 */
package ts.dbaccess;

import java.util.Map;

public class ParsedStatement {

	public String sqlText;
	public int[] paramIndices;
	public Map paramNames;
	public String[] paramTypes;

}
