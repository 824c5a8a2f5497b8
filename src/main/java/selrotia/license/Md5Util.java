/*
 * Turns a string into the lowercase 32-character hex form of its MD5 digest, in two variants that
 * build the hex text differently. md5Hex encodes the input as UTF-8 and returns an empty string on
 * any exception, including a null input. md5HexByToString uses the platform default charset, so
 * non-ASCII input can hash differently between the two, and it catches only a missing MD5
 * algorithm.
 */
package selrotia.license;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class Md5Util {

  /** Use this helper to get a md5 hex string from a String. */
  public static String md5Hex(String encryptStr) {

    String resultHexString = "";
    try {
      MessageDigest md5 = null;
      md5 = MessageDigest.getInstance("MD5");
      md5.update(encryptStr.getBytes("UTF-8"));
      byte[] md5Bytes = null;
      md5Bytes = md5.digest();
      if (md5Bytes == null || md5Bytes.length <= 0) {
        return null;
      }
      String hexDigits[] = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c",
          "d", "e", "f" };
      StringBuffer hexValue = new StringBuffer(md5Bytes.length * 2);
      int digIndex = 0;
      for (int i = 0; i < md5Bytes.length; i++) {
        // Takes the upper nibble: for byte 0xA7 this yields 10, so "a", and the next step yields
        // 7, giving "a7"; the final mask keeps the index in 0..15.
        digIndex = (byte) ((byte) (md5Bytes[i] & 0xf0) >>> 4) & 0xf;
        hexValue.append(hexDigits[digIndex]);
        digIndex = (byte) (md5Bytes[i] & 0xf);
        hexValue.append(hexDigits[digIndex]);
      }
      resultHexString = new String(hexValue);
    } catch (Exception e) {
      String msg = "ERR_173281496667a.catched: " + e;
      System.out.println(msg);
      return "";
    }
    return resultHexString;
  }

  /** Use this helper to get a md5 hex string from a String. */
  public static String md5HexByToString(String input) {
    StringBuffer buf = new StringBuffer();
    try {
      MessageDigest md5 = MessageDigest.getInstance("MD5");

      md5.update(input.getBytes());
      byte[] md5bytes = md5.digest();
      int md5bytesLength = 0;
      if (md5bytes != null) {
        md5bytesLength = md5bytes.length;
      }
      for (int i = 0; i < md5bytesLength; i++) {
        // Masking with 0xFF keeps negative bytes positive; a byte of 0x0F gives "f", which is
        // padded below to "0f" so each byte takes two digits.
        String toHexString = Integer.toHexString(0xFF & md5bytes[i]);
        if (toHexString.length() < 2)
          toHexString = "0" + toHexString;
        buf.append(toHexString);

      }
    } catch (NoSuchAlgorithmException e) {
      String msg = "ERR_173281496667b.catched: " + e;
      System.out.println(msg);
    }

    return buf.toString();
  }
}
