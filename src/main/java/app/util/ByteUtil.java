package app.util;

/** Utility class for byte operations and conversions */
public final class ByteUtil {
  
  /**
   * Clears the given byte array.
   *
   * @param buf The byte array to clear
   * @param offset The offset into the byte array from where to start
   * @param length The number of bytes to be cleared
   */
  public static void clear(byte[] buf, int offset, int length) {
    for (int i = offset; i < offset+length; i++) {
      buf[i] = 0;
    }
  }
  
  /**
   * Clears the given byte array.
   *
   * @param buf -- The byte array to clear, from index=0 to length
   *
   */
  public static void clear(byte[] buf) {
    clear(buf, 0, buf.length);
  }
  
  /**
   * Fills the given byte array with random bytes.
   *
   * @param buf The byte array to randomize
   * @param offset The offset into the byte array from where to start
   * @param length The number of bytes to randomize
   */
  public static void randomize(byte[] buf, int offset, int length) {
    for (int i = offset; i < offset+length; i++) {
      // Math.random() lies in [0,1), so the product lies in [0,256) and the cast covers all 256
      // byte values. Math.random is not a cryptographic source.
      buf[i] = (byte)(Math.random()*256);
    }
  }
  
  /**
   * Fills the given byte array with random bytes.
   *
   * @param buf The byte array to randomize
   */
  public static void randomize(byte[] buf) {
    randomize(buf, 0, buf.length);
  }
  
  /**
   * XOR's two byte buffers contents starting at specific offsets, and stores the result in
   * the third buffer starting at a specific offset
   *
   * @param buf1    First byte array
   * @param offset1 Offset to start XOR'ing from in First byte array
   * @param buf2    Second byte array
   * @param offset2 Offset to start XOR'ing from in Second byte array
   * @param out     Output byte array to store XOR'ed output in
   * @param outOffset    Offset in output array from where to write
   * @param length  Number of bytes to XOR
   */
  public static void xor(byte[] buf1, int offset1, byte[] buf2, int offset2, byte[] out, 
                         int outOffset, int length) {
    for(int i=0; i<length; i++) {
      out[outOffset+i] = (byte)(buf1[offset1+i] ^ buf2[offset2+i]);
    }
  }
  
  /**
   * XOR's two byte arrays and stores the result in an output buffer.  It is expected that
   * all three arrays are of the same length.
   *
   * @param buf1    First byte array
   * @param buf2    Second byte array
   * @param buf3   Output byte array
   */
  public static void xor(byte[] buf1, byte[] buf2, byte[] buf3) {
    // The length comes from buf1; a shorter buf2 or buf3 throws ArrayIndexOutOfBoundsException.
    xor(buf1, 0, buf2, 0, buf3, 0, buf1.length);
  }
  
  /**
   * Copy all or part of a buffer to another.
   *
   * @param src   Source byte array (the buffer to copy from)
   * @param offset   The offset in the source buffer from where to start
   * @param dst   Destination byte array (the buffer to copy to)
   * @param offset2    The offset in the destination buffer from where to start
   * @param length Number of bytes to copy
   */
  public static void copy(byte[] src, int offset, byte[] dst, int offset2, int length) {
    for(int i=0; i<length; i++) {
      dst[offset2+i] = src[offset+i];
    }
  }
  
  /**
   * Copy the entire source buffer to the destination buffer.  It is expected that both arrays
   * are the same length.
   *
   * @param src   Source byte array (the buffer to copy from)
   * @param dst   Destination byte array (the buffer to copy to)
   */
  public static void copy(byte[] src, byte[] dst) {
    copy(src, 0, dst, 0, src.length);
  }
  
  /**
   * Compare two byte array contents starting at specific offsets for the given length.
   *
   * @param buf1    First byte array
   * @param offset1 Offset to start comparing from in First byte array
   * @param buf2    Second byte array
   * @param offset2 Offset to start comparing from in Second byte array
   * @param length  Number of bytes to compare
   */
  public static boolean arrayEquals(byte[] buf1, int offset1, byte[] buf2, int offset2, int length) {
    // Returns true when length is 0. The comparison stops at the first difference, so its time
    // depends on where the arrays differ.
    for(int i=0; i<length; i++) {
      if(buf1[offset1+i] != buf2[offset2+i])
        return false;
    }
    return true;
  }
  
  /**
   * Compare two byte array's contents.  It is expected that both arrays are the same length.
   *
   * @param buf1    First byte array
   * @param buf2    Second byte array
   */
  public static boolean arrayEquals(byte[] buf1, byte[] buf2) {
    // The length comes from buf1. A longer buf2 is compared only on its prefix and can still yield
    // true.
    return arrayEquals(buf1, 0, buf2, 0, buf1.length);
  }
  
  /**
   * Fill a byte array starting at an offset and for the given length with a given value.
   *
   * @param buf   Byte array to fill
   * @param offset   Offset in the buffer to start filling in
   * @param fillByte The byte to fill into the buffer
   * @param length   The number of bytes to store
   */
  public static void fill(byte[] buf, int offset, byte fillByte, int length) {
    for(int i = offset; i < offset+length; i++) {
      buf[i] = fillByte;
    }
  }
  
  /**
   * Fill an entire byte array with a given value.
   *
   * @param buf      Byte array to fill
   * @param fillByte The byte to fill into the buffer
   */
  public static void fill(byte[] buf, byte fillByte) {
    fill(buf, 0, fillByte, buf.length);
  }
  
  /**
   * Convert bytes to ints with big endian byte ordering
   *
   * @param in  Input byte array (arbitrary binary data)
   * @param inOffset  Offset in the input byte array to start converting from
   * @param out Output int array
   * @param outOffset Offset in the output array to store data in
   * @param len   Number of ints to store results in
   */
  public static void bytesToIntsBE(byte[] in, int inOffset, int[] out, int outOffset, int len) {
    // FIXME: check for enough bytes
    for(int i = 0; i < len; i++) {
      // Each int takes 4 bytes, most significant first, so `in` needs inOffset + 4*len bytes. The
      // & 0xFF masks stop sign extension: byte 0x80 would otherwise become 0xFFFFFF80.
      out[outOffset+i] = ((in[inOffset+i*4]  &0xFF)<<24) | ((in[inOffset+i*4+1]&0xFF)<<16) |
      ((in[inOffset+i*4+2]&0xFF)<<8)  |  (in[inOffset+i*4+3]&0xFF);
    }
  }
  
  /**
   * Convert ints to bytes with big endian byte ordering
   *
   * @param in  Input int array
   * @param inOffset  Offset in the input int array to start converting from
   * @param out Output byte array
   * @param outOffset Offset in the output array to store data in
   * @param len   Number of ints to convert
   */
  public static void intsToBytesBE(int[] in, int inOffset, byte[] out, int outOffset, int len) {
    // FIXME: check for enough bytes
    for(int i = 0; i < len; i++) {
      // The unsigned shift >>> with the 0xff mask takes each octet regardless of sign. 0x12345678
      // gives 12 34 56 78.
      out[outOffset+i*4]  =   (byte)((in[inOffset+i]>>>24)&0xff);
      out[outOffset+i*4+1] = (byte)((in[inOffset+i]>>>16)&0xff);
      out[outOffset+i*4+2] = (byte)((in[inOffset+i]>>>8) &0xff);
      out[outOffset+i*4+3] = (byte)(in[inOffset+i]       &0xff);
    }
  }
  
  /**
   * Convert bytes to ints with little endian byte ordering
   *
   * @param in  Input byte array (arbitrary binary data)
   * @param inOffset  Offset in the input byte array to start converting from
   * @param out Output int array
   * @param outOffset Offset in the output array to store data in
   * @param len   Number of ints to store results in
   */
  public static void bytesToIntsLE(byte[] in, int inOffset, int[] out, int outOffset, int len) {
    // FIXME: check for enough bytes
    for(int i = 0; i < len; i++) {
      // The least significant byte comes first: bytes 78 56 34 12 give 0x12345678.
      out[outOffset+i] = (in[inOffset+i*4 ] & 0xFF)      | ((in[inOffset+i*4+1] & 0xFF)<<8) |
      ((in[inOffset+i*4+2] & 0xFF)<<16) | ((in[inOffset+i*4+3] & 0xFF)<<24);
    }
  }
  
  /**
   * Convert ints to bytes with Little Endian byte ordering
   *
   * @param in  Input int array
   * @param inOffset  Offset in the input int array to start converting from
   * @param out Output byte array
   * @param outOffset Offset in the output array to store data in
   * @param len   Number of ints to convert
   */
  public static void intsToBytesLE(int[] in, int inOffset, byte[] out, int outOffset, int len) {
    // FIXME: check for enough bytes
    for(int i = 0; i < len; i++) {
      out[outOffset+i*4]   = (byte)(in[inOffset+i]&0xff);
      out[outOffset+i*4+1] = (byte)((in[inOffset+i]>>>8) &0xff);
      out[outOffset+i*4+2] = (byte)((in[inOffset+i]>>>16)&0xff);
      out[outOffset+i*4+3] = (byte)((in[inOffset+i]>>>24)&0xff);
    }
  }
  
  /**
   * Convert bytes to shorts with big endian byte ordering
   *
   * @param in  Input byte array (arbitrary binary data)
   * @param inOffset  Offset in the input byte array to start converting from
   * @param out Output int array holding the short values
   * @param outOffset Offset in the output array to store data in
   * @param len   Number of shorts to store results in
   */
  public static void bytesToShortsBE(byte[] in, int inOffset, int[] out, int outOffset, int len) {
    // FIXME: check for enough bytes
    for(int i = 0; i < len; i++) {
      // Results are unsigned values from 0 to 65535, held in ints; bytes FF FF give 65535, not -1.
      out[outOffset+i] = ((in[inOffset+i*2]  &0xFF)<<8) | (in[inOffset+i*2+1]&0xFF);
    }
  }
  
  /**
   * Convert shorts to bytes with big endian byte ordering
   *
   * @param in  Input int array holding the short values
   * @param inOffset  Offset in the input array to start converting from
   * @param out Output byte array
   * @param outOffset Offset in the output array to store data in
   * @param len   Number of shorts to convert
   */
  public static void shortsToBytesBE(int[] in, int inOffset, byte[] out, int outOffset, int len) {
    // FIXME: check for enough bytes
    for(int i = 0; i < len; i++) {
      // Only the low 16 bits of each int are written; higher bits are dropped.
      out[outOffset+i*2]  =   (byte)((in[inOffset+i]>>>8)&0xff);
      out[outOffset+i*2+1] = (byte)(in[inOffset+i]&0xff);
    }
  }
  
  /**
   * Convert bytes to shorts with little endian byte ordering
   *
   * @param in  Input byte array (arbitrary binary data)
   * @param inOffset  Offset in the input byte array to start converting from
   * @param out Output int array holding the short values
   * @param outOffset Offset in the output array to store data in
   * @param len   Number of shorts to store results in
   */
  public static void bytesToShortsLE(byte[] in, int inOffset, int[] out, int outOffset, int len) {
    // FIXME: check for enough bytes
    for(int i = 0; i < len; i++) {
      out[outOffset+i] = (in[inOffset+i*2] & 0xFF) | ((in[inOffset+i*2+1] & 0xFF)<<8);
    }
  }
  
  /**
   * Convert shorts to bytes with little endian byte ordering
   *
   * @param in  Input int array holding the short values
   * @param inOffset  Offset in the input int array to start converting from
   * @param out Output byte array
   * @param outOffset Offset in the output array to store data in
   * @param len   Number of shorts to convert
   */
  public static void shortsToBytesLE(int[] in, int inOffset, byte[] out, int outOffset, int len) {
    // FIXME: check for enough bytes
    for(int i = 0; i < len; i++) {
      out[outOffset+i*2]   = (byte)(in[inOffset+i]&0xff);
      out[outOffset+i*2+1] = (byte)((in[inOffset+i]>>>8) &0xff);
    }
  }
  
  /**
   * Convert a byte array to a hex formatted string.
   *
   * @param buf      Byte array to convert to hex
   * @param offset   Offset in the buffer to start converting
   * @param length   The number of bytes to convert
   *
   * @return The hex string or null if buf is null.
   */
  public static String toHex(byte[] buf, int offset, int length) {
    if (buf != null) {
      String digits = "0123456789abcdef";
      StringBuffer hex = new StringBuffer();
      
      for (int i = offset; i < offset+length; i++) {
        // Each byte gives two lowercase digits, high nibble first. The result is wrapped in
        // brackets, so {0x0A, 0xFF} gives "[0aff]".
        hex.append(digits.charAt((buf[i]>>>4)&0xF));
        hex.append(digits.charAt((buf[i])&0xF));
      }
      return '[' + hex.toString() + ']';
    }
    return null;
  }
  
  /**
   * Convert a byte array to a hex formatted string.
   *
   * @param buf      Byte array to convert to hex
   *
   * @return The hex string.
   */
  public static String toHex(byte[] buf) {
    return toHex(buf, 0, buf.length);
  }
  
  /**
   * Method to convert a byte array to uppercase hex representation.
   *
   * @param data        Byte array to convert to hex.
   *
   * @return The uppercase hex string, or null if data is null.
   */
  public static String toHexUpper(byte[] data) {
    if (data != null) {
      StringBuffer buf = new StringBuffer(data.length * 2);
      for (int i = 0; i < data.length; ++i) {
        // Masking to 0..255 avoids negative hex for bytes of 0x80 and above, and the '0' pad keeps
        // two digits: 0x05 gives "05".
        int intVal = data[i] & 0xff;
        if (intVal < 0x10) {
          buf.append('0');
        }
        buf.append(Integer.toHexString(intVal));
      }
      return buf.toString().toUpperCase();
    }
    return null;
  }
  
  /**
   * Method to convert a hex representation string to the equivalent byte array.
   * Example...
   * <p>
   * b1 = new byte[] {0x25, 0x26, 0x27, 0x33, 0x00, 0x12};
   * <p>
   * h1 = toHexUpper(b1)
   * <p>
   * gives h1 =  "252627330012"
   * <p>
   * b2 = fromHex(h1)
   * <p>
   * gives b2 = {0x25, 0x26, 0x27, 0x33, 0x00, 0x12}
   *
   * @param s       String to convert to byte array.
   *
   * @return The byte array representation of the hex string.
   */
  public static byte[] fromHex(String s) {
    if (s == null) {
      return null;
    }
    // Left pad with a zero if length is odd.
    if (s.length() % 2 != 0) {
      // Odd length is padded on the left, so "abc" is read as "0abc" and gives {0x0A, 0xBC}.
      // Non-hex characters throw NumberFormatException.
      s = "0" + s;
    }
    byte[] b = new byte[s.length() / 2];
    
    for(int i = 0; i < b.length; i++) {
      int index = i * 2;
      int v = Integer.parseInt(s.substring(index, index + 2), 16);
      b[i] = (byte) v;
    }
    return b;
  }
}
