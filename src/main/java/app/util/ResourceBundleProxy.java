package app.util;

import java.util.ListResourceBundle;

/**
 * Resource bundle backed by a static contents table.
 * 
 */
final class ResourceBundleProxy extends ListResourceBundle {
	
	/**
	 * All content comes from the shared ResourceContents table.
	 */
	protected Object[][] getContents() {
	    	return ResourceContents.Logger2;
	}
	
}
