package ts.util.inifile;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the parts of an ini document (the file, its sections and their key/value entries):
 * a name, the key/value separator and the comment lines that stand before the element.
 * Comment lines are kept without their leading comment character.
 */
public class IniElement implements Cloneable {

  /**
   * Line separator used when an element is written.
   */
  public static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n");

  /**
   * Separator used when none is given.
   */
  public static final String DEFAULT_SEPARATOR = "=";

  private String name;
  /**
   * The separator is never null, because setSeparator maps null and empty to "=".
   */
  private String separator = DEFAULT_SEPARATOR;
  private List<String> lines = new ArrayList<String>();

  /**
   * Gets the name.
   *
   * @return the name, may be null
   */
  public String getName() {
    return name;
  }

  /**
   * Sets the name.
   *
   * @param name the new name
   * @return true if the name was set, false if it was null
   */
  public boolean setName(String name) {
    // A null name is refused, and the earlier name stays.
    if (name == null) {
      return false;
    }
    this.name = name;
    return true;
  }

  /**
   * Gets the key/value separator.
   *
   * @return the separator
   */
  public String getSeparator() {
    return separator;
  }

  /**
   * Sets the key/value separator; null or empty gives the default "=".
   *
   * @param sep the separator
   */
  public void setSeparator(String sep) {
    this.separator = (sep != null && sep.length() > 0) ? sep : DEFAULT_SEPARATOR;
  }

  /**
   * Adds a comment line.
   *
   * @param line the comment text without the comment character
   */
  public void addLine(String line) {
    // A null line is stored as empty text, so joinLines never writes "null".
    lines.add(line != null ? line : "");
  }

  /**
   * Removes all comment lines.
   */
  public void clearLines() {
    lines.clear();
  }

  /**
   * Tells whether there are comment lines.
   *
   * @return true if at least one comment line is held
   */
  public boolean hasLines() {
    return !lines.isEmpty();
  }

  /**
   * Joins the comment lines, each led by the prefix, with the line separator.
   *
   * @param prefix the comment character, such as "#"
   * @return the joined lines
   */
  public String joinLines(String prefix) {
    StringBuilder sb = new StringBuilder();
    int size = lines.size();
    for (int i = 0; i < size; i++) {
      // With a null prefix, the lines are joined bare.
      if (prefix != null) {
        sb.append(prefix);
      }
      sb.append(lines.get(i));
      // There is no separator after the last line. For example, lines "a" and "b" with prefix "#"
      // give "#a", the line separator, then "#b".
      if (i < size - 1) {
        sb.append(LINE_SEPARATOR);
      }
    }
    return sb.toString();
  }

  /**
   * Writes the text form of this element.
   *
   * @param pw where to write
   */
  public void writeTo(PrintWriter pw) {
    // Unlike the PrintStream variant, this adds no line end.
    pw.print(toString());
  }

  /**
   * Writes the text form of this element.
   *
   * @param ps where to write
   */
  public void writeTo(PrintStream ps) {
    // println adds a line end after the text.
    ps.println(toString());
  }

  /**
   * Creates a copy; the comment lines are copied, so the copy keeps its own.
   *
   * @return the copy
   */
  @Override
  public Object clone() {
    try {
      IniElement cloned = (IniElement) super.clone();
      // super.clone shares the list, so a new one is made. Lines added to the copy then leave the
      // original unchanged.
      cloned.lines = new ArrayList<String>(lines);
      return cloned;
    } catch (CloneNotSupportedException ex) {
      // This cannot happen, because IniElement implements Cloneable.
      throw new InternalError(ex.toString());
    }
  }
}
