/*
 * A message bundle backed by the category messages resource. A single instance is created on the
 * first call to getInstance and returned on every later call.
 */
package selrotia;

import app.util.MessageBundle;

public class CategoryMessages extends MessageBundle
{


	// singleton instance
	private static CategoryMessages instance;



	//////////////////////////////////
	/// static methods ///////////////
	/////////////////////////////////


	public static CategoryMessages getInstance()
	{
		if(instance == null) {
			instance = new CategoryMessages();
		}

		return instance;
	}


	/**
		singleton class
	*/
	private CategoryMessages()
	{
		super("selrotia.lang.selrotia_category_messages");
	}
}
