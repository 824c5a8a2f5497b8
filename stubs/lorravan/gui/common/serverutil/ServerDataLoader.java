/*
 * Stand-in for the client of the application server that the function tables load their
 * definitions and data from, and export to. That server is not available: this stand-in answers
 * every request as a server that cannot be reached (no data, no success), so the tables run in
 * their offline mode.
 */
package lorravan.gui.common.serverutil;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * Requests to the application server: table definitions, table data, calculations and exports.
 */
public class ServerDataLoader
{
	private static ServerDataLoader instance;

	public static ServerDataLoader getInstance()
	{
		if (instance == null)
			instance = new ServerDataLoader();
		return instance;
	}

	/**
	 * Returns the definition (ini text) of the named table, or null when the server has none.
	 */
	public String resolveIniPath(String name, Object settings, int offset)
	{
		return null;
	}

	public String load(String name, Object settings, int offset)
	{
		return resolveIniPath(name, settings, offset);
	}

	public String loadTableData(String name, Object settings, int offset)
	{
		return resolveIniPath(name, settings, offset);
	}

	/**
	 * Calls a server function with the given parameters; null when the server gives no answer.
	 */
	public Hashtable callFunction(String function, Map params)
	{
		return null;
	}

	public Hashtable fetchHashtable(String function, Map params)
	{
		return callFunction(function, params);
	}

	/**
	 * The rows of the named configuration; params is the table's "ConfigParams" text.
	 */
	public Hashtable importRows(String configName, String params)
	{
		return callFunction(configName, null);
	}

	public Hashtable exportRows(Vector rows, Map params)
	{
		return null;
	}

	/**
	 * Calculates the target values of the attribute from the source values.
	 */
	public Map calculate(String attribute, Map source)
	{
		return new Hashtable();
	}

	/**
	 * Hands changed values to the server's cache.
	 */
	public void update(Map values)
	{
	}

	/**
	 * Time of the server; with no server, this machine's time.
	 */
	public long getServerTime(boolean refresh)
	{
		return System.currentTimeMillis();
	}

	public long getTimestamp(boolean refresh)
	{
		return getServerTime(refresh);
	}

	public boolean hasData(Hashtable answer)
	{
		return answer != null && !answer.isEmpty();
	}

	public boolean isSuccessful(Hashtable answer)
	{
		return hasData(answer);
	}

	/**
	 * The rows of an answer, each one an Object[]; null when the answer holds none.
	 */
	public Vector toVector(Hashtable answer)
	{
		return null;
	}

	public Vector getRows(Hashtable answer)
	{
		return toVector(answer);
	}

	public Vector getMessages(Hashtable answer)
	{
		return toVector(answer);
	}
}
