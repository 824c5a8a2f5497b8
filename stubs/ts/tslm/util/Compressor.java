/*
 * Stand-in for a part of the maker's licence library (no registry serves it): compresses the
 * bytes of an error report with java.util.zip.
 */
package ts.tslm.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

public class Compressor {

	public byte[] deflate(byte[] data) {
		Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
		deflater.setInput(data);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!deflater.finished())
			out.write(buf, 0, deflater.deflate(buf));
		deflater.end();
		return out.toByteArray();
	}
}
