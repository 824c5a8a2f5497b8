package lorravan.gui.common.serverutil;

import java.util.Vector;

import ts.util.ptypes.IntHashtable;

/**
 * Turns a list of messages into the row marks of a table.
 */
public class NotificationUtil
{
	/**
	 * Each message is an Object[] holding the row index, the column, the level and the text.
	 * The result maps each row index to the level of its last message; null without messages.
	 */
	public static IntHashtable toNotifications(Vector messages)
	{
		if (messages == null)
			return null;
		IntHashtable result = new IntHashtable();
		for (int i = 0; i < messages.size(); i++)
		{
			Object o = messages.get(i);
			if (!(o instanceof Object[]))
				continue;
			Object[] msg = (Object[]) o;
			// Only indexes 0 and 2 are read, so three elements suffice and the text may be
			// missing.
			if (msg.length < 3 || msg[0] == null)
				continue;
			try
			{
				int row = Integer.parseInt(msg[0].toString().trim());
				// A later message for the same row replaces the earlier level; a null level marks
				// nothing.
				if (msg[2] != null)
					result.putValue(row, msg[2].toString());
			}
			catch (NumberFormatException e)
			{
				// a message without a row marks no row
			}
		}
		return result;
	}
}
