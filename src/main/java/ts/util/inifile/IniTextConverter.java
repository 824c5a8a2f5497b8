package ts.util.inifile;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Reads the text of an ini-type definition and brings it into the form that
 * {@link TSIniFile} parses: no byte order mark, one "\n" at each line end.
 */
public class IniTextConverter {

  /**
   * Reads a text file.
   *
   * @param file the file
   * @return its text, null if it can not be read
   */
  public String readFile(File file) {
    String retval = null;
    if (file != null) {
      try {
        // The bytes are decoded with the platform default charset.
        retval = new String(Files.readAllBytes(file.toPath()));
      } catch (IOException ioex) {
        // The error is printed and null is returned.
        System.out.println("ERR_IniTextConverter_readFile_catched: " + ioex);
      }
    }
    return retval;
  }

  /**
   * Converts a text into ini form.
   *
   * @param text the text
   * @return the converted text, null for null
   */
  public String convertText(String text) {
    if (text == null) {
      return null;
    }
    // The byte order mark is dropped only if decoding produced U+FEFF as the first character.
    if (text.startsWith("\uFEFF")) {
      text = text.substring(1);
    }
    // "\r\n" is replaced first, or it would become two line ends. For example, "a\r\nb\rc" becomes
    // "a\nb\nc".
    return text.replace("\r\n", "\n").replace('\r', '\n');
  }
}
