package selrotia.filetreewalk;

/**
 * types of cache entries
 *
 */
public enum CachedItem {
	/**
	 * buildNodes turns only EytFile and Directory entries into tree nodes.
	 */
	EytFile,	
	Directory,	
	OtherFile,	
	HiddenElement,
	UnknownElement
}
