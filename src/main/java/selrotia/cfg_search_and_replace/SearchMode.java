package selrotia.cfg_search_and_replace;

/**
 * Available search modes.
 */
enum SearchMode {
	
	// @formatter:off
	 /**
	  * Search in a configuration file.
	  */
	 CFG,
	 /**
	  * Search in free text.
	  */
	 FREITEXT;
	// @formatter:on
	
} // SearchMode
