/*
 * Picks how CheckState.queryCheckState judges a path: by asking the shared pane, or by whether the
 * file exists.
 */
package selrotia.imagemap;

enum CheckStateMode {
	DEFAULT,
	SINGLEELEMENTALLREFERENCES;

	private static final CheckStateMode[] allModes = { DEFAULT, 
		SINGLEELEMENTALLREFERENCES	};
}
