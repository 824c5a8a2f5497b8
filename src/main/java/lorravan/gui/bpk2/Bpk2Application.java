package lorravan.gui.bpk2;

import app.util.AbstractSettings;

/**
 * Settings of the BPK2 application
 */
public final class Bpk2Application extends AbstractSettings
{
	private static Bpk2Application instance;

	/**
	 * Returns the instance
	 * @return The instance
	 */
	public static Bpk2Application getInstance()
	{
		if (instance == null)
		{
			instance = new Bpk2Application();
		}
		return instance;
	}

	/**
	 * Constructor
	 */
	private Bpk2Application()
	{
	}

	/**
	 * Returns the name of the application
	 * @return the application's name
	 */
	public String getAppName()
	{
		return "BPK2";
	}

	/**
	 * Initializes the settings from the given arguments
	 * @param args the command line arguments
	 */
	public void initFromSystemProperties(String[] args)
	{
		super.initFromSystemProperties(args);
	}

}
