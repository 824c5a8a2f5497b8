/*
 * Decides whether the application is licensed and whether a license feature is switched on.
 * checkLicense asks LicenseReader once and caches the result and its flags in static fields. It
 * sets the result to false when one license value equals a fixed word, and isLicensed runs that
 * check on first use. checkFeature runs a fresh LicenseReader check on each call. The instance
 * methods find a license file, decode it from gzip-compressed hex lines, and compare a date field
 * with the value returned by a native sign method.
 */
package selrotia;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import ts.tslm.sigutil.LicenseReader;
import app.util.BooleanUtil;
import app.util.ByteUtil;
import app.util.IOUtil;
import app.util.NumberUtil;
import app.util.StringUtil;

/**
 * Class handling the TSLM.
 */
public final class LicenseChecker
{
  private static final boolean debug = false;
  /**
   * Set by the constructor; formatDate and parseDate both depend on it.
   */
  private DateFormat dateFormat;
  /**
   * Upper-cased and put in front of the colon that starts the string given to the native sign
   * methods.
   */
  private String keyPrefix = "c";
  /**
   * Once checkLicense has queried LicenseReader this becomes true, and later calls return the
   * cached licensed value.
   */
  private static boolean initialized;
  private static boolean licensed;

  /**
   * Flags as integer.
   */
  public static int licenseFlags;


  /**
   * Constructor.
   */
  public LicenseChecker()
  {
    // In a new instance the field is still null here, so the format is created for every instance.
    if (null == this.dateFormat)
    {
      // The date pattern is built from character codes and handed to SimpleDateFormat.
      String pattern = StringUtil.createString(new int[]{100, 100, 46, 77, 77, 46,
              121, 121, 121, 121, 32, 72, 72, 58, 109, 109, 58, 115, 115});
      this.dateFormat = new SimpleDateFormat(pattern);
    }
  }


  /**
   * Checks if the license file is present.
   * If not present, writes a log entry.
   *
   * @return true if the file is present, false otherwise
   */
  private boolean isJarFilesPresent()
  {
    boolean result = false;
    String jarDir = SelroTiaJar.Instance().getJarDir();
    // The base name and the extensions come from rotateLetters and are then lower-cased; the null
    // checks only guard the lower-casing.
    String s = StringUtil.rotateLetters("TIAXRXCU", 11);
    if (null != s)
      s = s.toLowerCase();
    String ext1 = StringUtil.rotateLetters("HEX+", 4);
    if (null != ext1)
      ext1 = ext1.toLowerCase();
    String ext2 = StringUtil.rotateLetters("WZA", 6);
    if (null != ext2)
      ext2 = ext2.toLowerCase();
    // The file is looked for first in the jar directory and then in its parent, and it counts only
    // if it exists and can be read.
    try
    {
      String fileName = jarDir + "/" + s + "." + ext2;
      File file = new File(fileName);
      result = file.exists() && file.canRead();
    }
    catch (Throwable e)
    {
      // Any Throwable from building or checking the File counts as the file not being present.
      result = false;
    }
    if (!result)
    {
      try
      {
        String fileName2 = jarDir + "/../" + s + "." + ext2;
        File file2 = new File(fileName2);
        result = file2.exists() && file2.canRead();
      }
      catch (Throwable e1)
      {
        result = false;
      }
    }
    // Only a warning is logged; the method returns false normally.
    if (!result)
    {
      String msg = StringUtil.rotateLetters("T*/-6", 3);
      AppLogger.logger.warning(msg);
    }
    return result;
  }


  /**
   * Verifies the license signature with the lines 2 to 4
   * of the license file.
   *
   * @param sign the signature string
   */
  private boolean verifySignature(String sign)
  {
    boolean result = false;
    Vector<String> vec = this.readLicenseLines();
    if ((null != vec) && (vec.size() >= 5))
    {
      String prefix = this.keyPrefix.toUpperCase();

      String keystr = vec.get(2);
      String fromStr = vec.get(3);
      String itemsStr = vec.get(4);
      String[] arr = StringUtil.split(keystr, "=");
      String[] arr2 = StringUtil.split(fromStr, "=");
      String[] arr3 = StringUtil.split(itemsStr, "=");
      // A line without '=' gives an empty string for its value.
      String guid = ((null != arr) && (arr.length > 1)) ? arr[1] : "";
      String dateStr = ((null != arr2) && (arr2.length > 1)) ? arr2[1] : "";
      String flags = ((null != arr3) && (arr3.length > 1)) ? arr3[1] : "";
      // Example: a date value of 2000 becomes 1000 after the shift and 1000000 after the
      // multiplication. An unparsable value gives -1, which stays -1 after the signed shift, is
      // masked to 2147483647 and becomes 2147483647000.
      long currDate = NumberUtil.convertTo_long(dateStr, -1L);
      currDate >>= 1;
      if (currDate < 0)
        currDate = (currDate & 0x7FFFFFFF);
      currDate *= 1000;
      // The guid is passed to rotateLetters with the flags value as the shift; the shift is -1
      // when flags is not a number.
      String s = StringUtil.rotateLetters(guid, NumberUtil.convertTo_int(flags, -1));
      String base = prefix + ":" + StringUtil.backslashUnless(sign, 12) + s;
      long dateTestTo = -1;
      long signed;
      try
      {
        // Any Throwable from the native call logs a warning and fails the check. This includes
        // UnsatisfiedLinkError when no native library provides the method.
        signed = sign0(base, base.length(), true);
      }
      catch (Throwable t)
      {
        AppLogger.logger.warning(StringUtil.rotateLetters("I),,4", 4));
        return false;
      }
      // A result of zero or below fails the check. A positive result is multiplied by 1000, the
      // same as currDate, so both are compared in the same unit.
      if (signed > 0)
      {
        dateTestTo = signed * 1000;
        formatDate(dateTestTo);
        sign1(base, base.length(), true);
        // The values must be exactly equal; even one millisecond of difference fails.
        if ((currDate == dateTestTo))
          result = true;
      }
    }
    if (!result)
    {
      String msg = StringUtil.rotateLetters("H,MA", 5);
      AppLogger.logger.warning(msg);
    }
    return result;
  }


  /**
   * Read a file encoded with 4xHexLChars-Nibble for length and offset and
   * number-shift for each byte.
   *
   * @param filePath the full path of the file to read
   * @param separation unused
   */
  private String readEncodedFile(String filePath, int separation)
  {
    String result = null;
    if ((null != filePath) && (filePath.length() > 0))
    {
      BufferedReader br = null;
      ByteArrayOutputStream baos = null;
      try
      {
        br = new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(
                filePath))));
        baos = new ByteArrayOutputStream();
        String oneLine;
        byte[] bArr;
        // Each decompressed line is read as a hex string and its bytes are appended. Lines for
        // which fromHex gives null are skipped.
        while ((oneLine = br.readLine()) != null)
        {
          bArr = ByteUtil.fromHex(oneLine);
          if (null != bArr)
            baos.write(bArr, 0, bArr.length);
        }
        byte[] all = baos.toByteArray();
        int nBytes = (null != all) ? all.length : 0;
        // The first two bytes give the payload length and the last two its offset, each read
        // big-endian; bytes 0x01 0x2C, for example, give "012C" and 300. With four bytes or fewer,
        // null is returned.
        if (nBytes > 4)
        {
          // Find offset and length
          bArr = new byte[2];
          bArr[0] = all[0];
          bArr[1] = all[1];
          String firstStr = ByteUtil.toHexUpper(bArr);
          int len = Integer.parseInt(firstStr, 16);
          bArr = new byte[2];
          bArr[0] = all[nBytes - 2];
          bArr[1] = all[nBytes - 1];
          firstStr = ByteUtil.toHexUpper(bArr);
          int offset = Integer.parseInt(firstStr, 16);
          // A length of 0 leaves the result null.
          if (len > 0 && offset > -1)
          {
            byte[] bArrCopy = new byte[len];
            int k = 0;
            // Copies the bytes from offset to offset+len-1. If the data is shorter than that, the
            // remaining bytes of the copy stay zero.
            for (int i = 0; i < all.length; i++)
            {
              if (i >= offset)
                if (i < (offset + len))
                {
                  bArrCopy[k++] = all[i];
                  continue;
                }
            }
            // Each byte is shifted right by one, and a negative result is masked to 7 bits. For
            // example, 0x50 becomes 0x28, and 0xC4 (-60) becomes -30 (0xE2) and is then masked to
            // 0x62.
            for (int i = 0; i < bArrCopy.length; i++)
            {
              byte b = (byte)(bArrCopy[i] >> 1);
              if (b < 0)
                b &= 0x007F;
              bArrCopy[i] = b;
            }
            // The bytes become text using the platform default charset.
            result = new String(bArrCopy);
          }
        }
      }
      catch (Exception e)
      {
        // ignored, null is returned
      }
      finally
      {
        // Closing in finally releases both streams on success and on failure; an exception earlier
        // only leaves the result null.
        IOUtil.Instance().closeReader(br);
        IOUtil.Instance().close(baos);
      }
    }
    return result;
  }


  /**
   * Returns the lines of the license file as Vector.
   */
  private Vector<String> readLicenseLines()
  {
    Vector<String> result = new Vector<String>();
    String sep = "\n";

    // Get the class-path.
    String[] arr = IOUtil.Instance().getClassPathEntries();
    ArrayList<String> list = new ArrayList<String>();

    // The search paths are the jar directory, then its parent, then the working directory, then
    // each class-path entry, and findInPaths gets them in that order.
    String jarDir = SelroTiaJar.Instance().getJarDir();
    list.add(jarDir);
    list.add(jarDir + "/..");
    list.add(".");
    list.addAll(StringUtil.toList(arr));
    String[] inpArr = (String[])list.toArray(new String[list.size()]);

    StringBuffer sb = new StringBuffer();
    sb.append(StringUtil.rotateLetters("AXRTCHT", 11));
    sb.append('.');
    sb.append(StringUtil.rotateLetters("NUZ", 14));
    String terminalStr = sb.toString();
    if (null != terminalStr)
      terminalStr = terminalStr.toLowerCase();
    if (null != terminalStr)
    {
      String filePath = IOUtil.Instance().findInPaths(terminalStr, inpArr);
      boolean exists = (null != filePath) && (filePath.length() > 0);
      if (exists)
      {
        String decoded = readEncodedFile(filePath, 0);
        // The n check treats a null split result as no lines.
        arr = StringUtil.split(decoded, sep);
        int n = (null != arr) ? arr.length : 0;
        for (int i = 0; i < n; i++)
        {
          String s = arr[i];
          // Blank and whitespace-only lines are dropped, so the indices used by verifySignature
          // count non-empty lines only.
          if ((null != s) && (s.length() > 0))
          {
            s = s.trim();
            if ((null != s) && (s.length() > 0))
              result.add(s);
          }
        }
      }
    }
    return result;
  }


  /**
   * Returns true, if the feature is activated in the license.
   *
   * @param feature the key of the feature to be checked.
   */
  public static boolean checkFeature(String feature)
  {
    // This does not use the cached state of checkLicense. A failed check returns false; otherwise
    // the value is read by BooleanUtil with false as the default.
    boolean result = false;
    LicenseReader mls = new LicenseReader();
    // LicenseReader's static logger is set to the application logger only if it has not been set
    // before.
    if (LicenseReader.logger == null)
      LicenseReader.logger = AppLogger.logger;
    boolean mlsOK = mls.check(null);
    if (!mlsOK)
    {
      return result;
    }
    String value = mls.getValue(feature, "");
    return BooleanUtil.booleanValue(value, false);
  }


  private String formatDate(long d)
  {
    return this.dateFormat.format(new Date(d));
  }


  /**
   * Returns the date in milliseconds for the input string. When no date could
   * be parsed, returns -1L.
   */
  private long parseDate(String sourceValue)
  {
    Date currDate = null;
    try
    {
      currDate = this.dateFormat.parse(sourceValue);
    }
    catch (ParseException e)
    {// Throw away ...
    }
    if (null != currDate)
      return currDate.getTime();
    // Text that does not parse gives -1L.
    return -1L;
  }


  /**
   * Checks and returns true, if a valid license is present.
   * The internal Flag is set to true, if license found.
   */
  public static boolean checkLicense()
  {
    // Only the first call queries LicenseReader. Later calls, and isLicensed, return the cached
    // flag for the rest of the run.
    if (!initialized)
    {
      // Check licence
      LicenseReader mls = new LicenseReader();
      if (LicenseReader.logger == null)
        LicenseReader.logger = AppLogger.logger;
      licensed = mls.check(null);
      // licenseFlags is set only here, so it stays 0 until checkLicense has run.
      licenseFlags = mls.getFlags();
      String feature = StringUtil.createString(new int[]{70, 108, 111, 97,
              116, 105, 110, 103});
      // If this feature's value, trimmed and upper-cased, equals a fixed word, licensed is set to
      // false even when the reader's check passed.
      String holder = mls.getValue(feature, "");
      if (null != holder)
        holder = holder.trim();
      if (null != holder)
        holder = holder.toUpperCase();
      String expected = StringUtil.createString(new int[]{89, 69, 83});
      boolean revoke = ((null != holder) && holder.equals(expected));
      if (revoke)
      {
        licensed = false;
      }
      initialized = true;
    }
    if (107 == 107)
      return licensed;

    LicenseChecker checker = new LicenseChecker();
    if (checker.isJarFilesPresent())
    {
      String value = "40";
      boolean result = checker.verifySignature(value);
      if (result)
      {
        return result;
      }
      else
        return result;
    }
    return false;
  }


  /**
   * Returns true, if a valid license is present.
   * The internal Flag is set to true, if license found.
   */
  public static boolean isLicensed()
  {
    // Runs checkLicense on first use, so callers do not need to call it first.
    if (!initialized)
      checkLicense();
    return licensed;
  }


  /**
   * Native method: its body comes from a native library, not from Java.
   */
  private native long sign0(String s, int nChars, boolean debug);


  private native String[] sign1(String s, int nChars, boolean debug);


  private native String eval0(String s, String value);


  private native long eval1(String s, boolean debug);

}
