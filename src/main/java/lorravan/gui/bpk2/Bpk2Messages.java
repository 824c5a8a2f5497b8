package lorravan.gui.bpk2;

import app.util.MessageBundle;

public class Bpk2Messages extends MessageBundle
{
	/**
	 * Instance pointer
	 */
	private static Bpk2Messages instance;

	/**
	 * Returns the instance
	 * @return the instance
	 */
	public static Bpk2Messages getInstance()
	{
		if (instance == null)
		{
			instance = new Bpk2Messages();
		}
		return instance;
	}

	/**
	 * Constructor
	 */
	private Bpk2Messages()
	{
		super("lorravan.gui.bpk2.lang.bpk2_messages");
	}

}
