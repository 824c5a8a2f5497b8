/*
 * Tri-state check value with one-character codes for storage, plus a lookup that gets a path's
 * state either from file existence or from the shared check box pane.
 */
package selrotia.imagemap;

import app.util.File_Util;

public 
enum CheckState {
		UNCHECKED,
		CHECKED,
		UNKNOWN;
		
		private static final CheckState [] allStates = {
			UNCHECKED, CHECKED, UNKNOWN
		};
	
		public String code() {
			if (this == UNCHECKED)
				return("0");
			if (this == CHECKED)
				return("1");
			return("?");
		}
		
		public static CheckState fromCode(String code) {
			// Any code but "0" or "1", null included, yields UNKNOWN, so fromCode(code())
			// round-trips all three states, since UNKNOWN's code is "?".
			CheckState result = UNKNOWN;
			if (code == null)
				return(result); 
			if (code.equals("0"))
				result = UNCHECKED;
			else if (code.equals("1"))
				result = CHECKED;
			return(result);
		}
		
		public static CheckState queryCheckState(String path, CheckStateMode mode) {
			// In this mode a path is CHECKED exactly when the file exists, and the pane is not
			// consulted.
			if (mode == CheckStateMode.SINGLEELEMENTALLREFERENCES) {
				boolean exists = File_Util.Instance().fileExists(path);
				return((exists) ? CHECKED : UNCHECKED);
			}
			// With no shared pane yet, UNKNOWN is returned instead of failing.
			if (ImageMapCheckBoxPane.sharedInstance == null) {
				System.out.println("CheckState.queryCheckState treepane == nULL");
				return(CheckState.UNKNOWN);
			} else {
				return(ImageMapCheckBoxPane.sharedInstance.getStateForPath(path));
			}
		}
	}
