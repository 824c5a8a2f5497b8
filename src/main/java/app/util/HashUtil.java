/*
 * Computes CRC-32, SHA-1, MD5 and SHA-256 checksums of strings or of a file's bytes, giving raw
 * bytes, decimal text, lower-case hex or Base64. The static block creates one shared CRC32 and one
 * MessageDigest per algorithm. A digest stays null if its algorithm is unavailable, and the
 * matching byte method then returns null. Each string is first encoded as UTF-8, with null read as
 * an empty string. All instances share these checksum objects, so calls from separate threads must
 * not overlap. The main method prints a file's Base64 SHA-256 when given the arguments -hashfile
 * SHA256 and a path.
 */
package app.util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HexFormat;
import java.util.zip.CRC32;

/**
 * this class is not thread safe
 */
public class HashUtil {
	static String encoding = "UTF-8";
	private static CRC32 crc;
	private static MessageDigest sha1Digest;
	private static MessageDigest md5Digest;
        private static MessageDigest sha256Digest;
	private static HashUtil instance;

	static {
		crc = new CRC32();

		MessageDigest tmp = null;
		try {
			tmp = java.security.MessageDigest.getInstance("SHA-1");
		} catch (java.security.NoSuchAlgorithmException e) {
			System.out.println("WARN_121182211321c: " + e);
		}
		sha1Digest = tmp;
		tmp = null;

		try {
			tmp = java.security.MessageDigest.getInstance("MD5");
		} catch (java.security.NoSuchAlgorithmException e) {
			System.out.println("WARN_121182211321d: " + e);
		}
		md5Digest = tmp;
		tmp = null;
                
                try {
			tmp = java.security.MessageDigest.getInstance("SHA-256");
		} catch (java.security.NoSuchAlgorithmException e) {
			System.out.println("WARN_121182211321e: " + e);
		}
		sha256Digest = tmp;
                tmp = null;
	}

	/**
	 * Factory access
	 */
	public static HashUtil getInstance() {

		// The instance holds no state of its own; every method works on the static checksum
		// objects.
		if (instance == null) {
			instance = new HashUtil();
		}
		return instance;
	}

	private HashUtil() {
	}

	// ============================================ base methods
	private byte[] toBytes(String text) {
		String text2 = text != null ? text : "";

		// The platform-default bytes are kept only if UTF-8 is refused, so the result is never
		// null.
		byte[] value = text2.getBytes();
		// force it to UTF-8 (...not just the default encoding...)
		try {
			value = text2.getBytes(encoding);
		} catch (UnsupportedEncodingException e) {
			System.out.println("WARN_121182211321: " + e);
		}
		return value;
	}

	public long crc32(String text) {
		long result = 0;

		// The shared CRC accumulates across updates, so it is reset first; without this the value
		// would also cover text from earlier calls.
		crc.reset();
		crc.update(toBytes(text));
		result = crc.getValue();
		return result;
	}

	// --- methods that return byte values, including those for strings

	public byte[] sha1Bytes(String text) {
		byte[] result = null;
		if (sha1Digest != null) {
			// digest() also resets the shared digest, so the next call starts fresh.
			result = sha1Digest.digest(toBytes(text));
		}
		return result;
	}

        public byte[] sha256Bytes(String text) {
		byte[] result = null;
		if (sha256Digest != null) {
			result = sha256Digest.digest(toBytes(text));
		}
		return result;
	}
        
	public byte[] md5Bytes(String text) {
		byte[] result = null;
		if (md5Digest != null) {
			result = md5Digest.digest(toBytes(text));
		}
		return result;
	}

	public String crc32String(String text) {
		// Gives the unsigned 32-bit value as decimal text, from 0 to 4294967295.
		return Long.toString(crc32(text));
	}

	// --- methods that return string values, the digest in hex

	public String sha1String(String text) {
		byte[] value = sha1Bytes(text);

		// The digest bytes are written as lower-case hex, two digits a byte. A null digest throws
		// NullPointerException here.
		String result = HexFormat.of().formatHex(value);
		return result;
	}

        public String sha256String(String text) {
		byte[] value = sha256Bytes(text);

		// A 32-byte SHA-256 digest gives 64 hex characters; MD5's 16 bytes give 32.
		String result = HexFormat.of().formatHex(value);
		return result;
	}
        
	public String md5String(String text) {
		byte[] value = md5Bytes(text);

		String result = HexFormat.of().formatHex(value);
		return result;
	}

    // SHA-256 of the file content, Base64 encoded; empty for a null file
    public String sha256FileBase64(File file) {
        String result = "";
        if (file != null){
            try {
                byte data[] = Files.readAllBytes(file.toPath());
                byte[] value = null;
                if (sha256Digest != null) {
                    value = sha256Digest.digest(data);
                }
                // If SHA-256 is unavailable, value stays null and encodeToString throws; this and
                // any read failure print a stack trace and return an empty string.
                result = Base64.getEncoder().encodeToString(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static void main(String[] args) {
        int count = args != null ? args.length : 0;
        // Any other argument shape does nothing, and the method returns normally.
        if (count == 3 && "-hashfile".equals(args[0]) && "SHA256".equals(args[1])) {
            String filepath = args[2];
            File file = new File(filepath);
            
    
            String content = HashUtil.getInstance().sha256FileBase64(file);
            System.out.println(content);
            System.exit(0);
        }
    }

} // end class HashUtil
