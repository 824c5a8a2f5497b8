/*
 * Stand-in for a part of the maker's licence library (no registry serves it): encodes text for a
 * mailto: URI.
 */
package ts.tslm.sigutil;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class KeyFiles {

	/** URL-encodes the text (blanks as %20); the flags are not used. */
	public static String urlEncode(String text, int flags) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
	}
}
