package lorravan.gui.common;

import app.util.MainArgs;
import app.util.StringUtil;

/**
 * Settings of the running application that the function tables share.
 */
public class ApplicationContext
{
	private static ApplicationContext instance;

	/**
	 * Created on the first call without synchronization, so call it from one thread only.
	 */
	public static ApplicationContext getInstance()
	{
		if (instance == null)
			instance = new ApplicationContext();
		return instance;
	}

	/**
	 * Directory for documents: the -sdir argument, else user.dir, else user.home.
	 */
	public String getDefaultDirectory()
	{
		String dir = StringUtil.getSystemProperty("user.dir",
			StringUtil.getSystemProperty("user.home", null));
		return MainArgs.Instance().getParameterForArg("-sdir", dir);
	}
}
