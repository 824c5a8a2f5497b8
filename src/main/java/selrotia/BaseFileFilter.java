/*
 * Base for file filters that stores one flag telling subclasses whether to apply their extra
 * filtering.
 */
package selrotia;

import java.io.FileFilter;

abstract class BaseFileFilter implements FileFilter {
	protected boolean filterEnabled;


	public BaseFileFilter(boolean enable)
	{
		filterEnabled = enable;
	}
}
