/*
 * Singleton message bundle for the configure texts; the first getInstance call creates it, and
 * later calls return the same object.
 */
package selrotia.configure;

import app.util.MessageBundle;

final class ConfigureMessages extends MessageBundle
{

	private static ConfigureMessages instance = null;
	public static ConfigureMessages getInstance()
	{
		if (instance == null)
		{
			instance = new ConfigureMessages();
		}
		return instance;
	}

	private ConfigureMessages()
	{
		super("selrotia.configure.lang.configure_messages");
	}
}
