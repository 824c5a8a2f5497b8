/*
 * Holds export entries; index starts at -1 and complete starts false.
 */
package selrotia.pxitext;

import java.util.ArrayList;
import java.util.List;

public class TextResult
{
	public int index = -1;

	//	list of ExportItem objects
	List<ExportItem> entries = new ArrayList<ExportItem>();

	public boolean complete = false;
}
