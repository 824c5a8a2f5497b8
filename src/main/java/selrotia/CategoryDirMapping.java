/*
 * A message bundle backed by the category directory mapping resource. A single instance is created
 * on the first call to getInstance and returned on every later call.
 */
package selrotia;

import app.util.MessageBundle;

public class CategoryDirMapping extends MessageBundle
{


	// singleton instance
	private static CategoryDirMapping instance;



	/////////////////////////
	//// static methods /////
	/////////////////////////


	public static CategoryDirMapping getInstance()
	{
		if(instance == null) {
			instance = new CategoryDirMapping();
		}

		return instance;
	}


	/**
		singleton class
	 */
	private CategoryDirMapping()
	{
		super("selrotia.lang.selrotia_category_dir_mapping");
	}
}
