/*
 * Provides one lazily created message bundle for this package, loaded from the
 * ts.tables.lang.tables_messages base name.
 */
package ts.tables;

import app.util.MessageBundle;

public class TablesMessages extends MessageBundle
{
private static TablesMessages ourInstance;

public static TablesMessages getInstance()
{
if (ourInstance == null)
	{ourInstance = new TablesMessages();}

return ourInstance;
}

//constructor
private TablesMessages()
{
super("ts.tables.lang.tables_messages");
}

}
