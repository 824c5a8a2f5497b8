package lorravan.gui.common;

import app.util.File_Util;

/**
 * Checks the ids of table rows for characters that they may not hold: the reserved characters of
 * file names, since ids also name files and ini keys.
 */
public class IdCharChecker
{
	/**
	 * Returns the first illegal character of the id, or null when there is none.
	 */
	public static Character findIllegalChar(String id)
	{
		String c = File_Util.findIllegalChar(id);
		// Only the first character of the string File_Util returns is kept.
		return (c != null) ? Character.valueOf(c.charAt(0)) : null;
	}
}
