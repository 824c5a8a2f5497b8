/*
 * Public-field holder describing one exported text entry and its file.
 */
package selrotia.pxitext;

import java.io.File;

public class ExportItem
{
	public int order;
	public String title;
	public String text;
	public File file;
	public int count;
	public String label;
}
