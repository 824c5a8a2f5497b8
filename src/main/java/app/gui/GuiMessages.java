package app.gui;

import app.util.MessageBundle;

/**
 * A bundle of locale-dependent messages for dialogs there.
 * The  bundle is static access from anywhere to the method: Get( szResKey );
 */
public class GuiMessages extends MessageBundle
{
	/**
	 * Lazily created without synchronization.
	 */
	private static GuiMessages instance = null;
	private final void onInit() {}

	/**
	 * Constructor.
	 * @description
	 * Constructor.
	 */
	private GuiMessages()
	{
		// All messages come from this bundle base name.
		super( "ts.gui.lang.ts_messages" );
    }

	/** Getter for the instance
	 * @return The instance.
	 * @description
	 * Getter for the instance
	 */
	public static GuiMessages getInstance()
	{
		if( instance == null )
			instance = new GuiMessages();
		return instance;
	}

	/** @see #getInstance() */
	public static GuiMessages Instance()
	{
		return getInstance();
	}

}
