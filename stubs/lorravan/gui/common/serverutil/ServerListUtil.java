/*
 * Stand-in for the value lists that the application server supplies for choice cells. That server
 * is not available: every list is answered as empty (null), so the cells offer their own items.
 */
package lorravan.gui.common.serverutil;

import java.util.Map;
import java.util.Vector;

/**
 * Value lists of the application server, by key.
 */
public class ServerListUtil
{
	/**
	 * Returns the values listed under the key, or null when the server has no list.
	 */
	public static Vector fetchList(String key, Map params, boolean cached, boolean reload)
	{
		return null;
	}

	public static Vector getValueList(String key, Map params, boolean cached, boolean reload)
	{
		return fetchList(key, params, cached, reload);
	}

	public static Vector getEnumValues(String key, Map params, boolean cached, boolean reload)
	{
		return fetchList(key, params, cached, reload);
	}
}
