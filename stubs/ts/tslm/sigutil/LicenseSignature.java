/*
 * Stand-in for the maker's licence library (no registry serves it). It always refuses: no
 * licence is found or valid, no signature verifies, and no signed value is given. The program
 * then runs as it does unlicensed.
 */
package ts.tslm.sigutil;

import java.util.logging.Logger;

public class LicenseSignature {

	public static Logger logger;

	/** Never finds a valid licence. */
	public boolean verify(String path) {
		if (logger != null)
			logger.info("no valid licence");
		return false;
	}

	/** Gives no signed value: always the default. */
	public String getValue(String name, String defaultValue) {
		return defaultValue;
	}
}
