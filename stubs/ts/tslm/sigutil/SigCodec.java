/*
 * Stand-in for a part of the maker's licence library (no registry serves it): turns bytes into
 * mailable text (Base64).
 */
package ts.tslm.sigutil;

import java.util.Base64;

public class SigCodec {

	public static char[] encode(byte[] data) {
		return Base64.getMimeEncoder().encodeToString(data).toCharArray();
	}
}
