package ts.util.inifile;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.gui.ColorMgr;
import app.gui.FontMgr;
import app.util.BooleanUtil;
import app.util.IOUtil;
import app.util.NumberUtil;
import app.util.StringUtil;
import app.util.TsProperties;

/**
 * An ini document: file-level comment lines (inherited from IniElement) plus an ordered list of
 * sections. sectionList keeps document order and sectionMap gives lookup by name; every method
 * that adds or removes a section updates both so they always hold the same section instances.
 */
public class TSIniFile extends IniElement {

  private boolean useIndex = true;
  private ArrayList<Section>          sectionList;
  private LinkedHashMap<String,Section> sectionMap;
  private boolean                compressed = false;
  private boolean utf8       = false;
  
  private boolean                allowDuplicateSections = true;
  /**
   * Per-name counters used only while parsing with duplicate sections disallowed; they are not
   * cleared by reset(), so a second parse of the same object continues numbering where the first
   * stopped.
   */
  private Map<String,SectionCounter> duplicateCounters;

  /**
   * Global switch read by every section when it creates its key index: true gives insertion order,
   * false gives sorted keys. It affects sections created after the change, not existing indexes.
   */
  public static boolean preserveOrder = false;
  /**
   * Creates an ini file.
   *
   * @param filename   The name of the underlying file.<br>
   *                   If null, then the file must be read or written
   *                   to using a stream instead of the filename.
   * @param compressed make true if the file is compressed
   * @param useIndex   make true if each section should have its own index.
   * @param sep        the key/value separator
   */
  public TSIniFile(String filename,
                   boolean compressed,
                   boolean useIndex,
                   String sep) {

    sectionList = new ArrayList<Section>();
    sectionMap  = new LinkedHashMap<String,Section>();

    this.duplicateCounters = new HashMap<String,SectionCounter>();

    this.compressed = compressed;
    // An empty filename is treated like null, so the name stays unset and
    // loadFromDefaultPath/saveToDefaultPath return false until a name is set by a successful read.
    if (filename != null && !"".equals(filename)) {
      this.setName(filename);
    }
    this.useIndex = useIndex;
    setSeparator(sep);
  }

  /**
   * Creates an ini file.
   *
   * @param filename The name of the underlying file.<br>
   *                 If null, then the file must be read or written
   *                 to using a stream instead of the filename.
   * @param useIndex make true if each section should have its own index.
   */
  public TSIniFile(String filename,
                   boolean useIndex) {
    this(filename, false, useIndex, null);
  }

  /**
   * Creates an ini file.
   *
   * @param filename The name of the underlying file.<br>
   *                 If null, then the file must be read or written
   *                 to using a stream instead of the filename.
   */
  public TSIniFile(String filename) {
    this(filename, false, true, null);
  }

  /**
   * Creates an ini file.
   *
   * @param useIndex make true if each section should have its own index.
   */
  public TSIniFile(boolean useIndex) {
    this(null, false, useIndex, null);
  }

  /**
   * Creates an ini file.
   */
  public TSIniFile() {
    this(true);
  }

  /**
   * Creates a copy of this object; the section collections are copied shallowly.
   *
   * @return the cloned object
   * @see java.lang.Cloneable
   */
  @Override
  public Object clone() {
    // The lists are cloned shallowly: the clone and the original share the same section objects,
    // so editing an entry through one is visible in the other, while adding or removing sections
    // is not.
    TSIniFile cloned = (TSIniFile) super.clone();

    cloned.useIndex = useIndex;

    if (this.sectionList != null) {
      cloned.sectionList = (ArrayList<Section>) this.sectionList.clone();
    }

    if (this.sectionMap != null) {
      cloned.sectionMap = (LinkedHashMap<String,Section>) this.sectionMap.clone();
    }

    cloned.compressed = compressed;
    cloned.utf8       = utf8;
    return cloned;
  }

  /**
   * Is the underlying file retrieved from a compressed source?
   *
   * @return true if compressed
   */
  public boolean isCompressed() {
    return compressed;
  }

  public void setUtf8(boolean b) {
    utf8 = b;
  }

  public boolean isUtf8() {
    return utf8;
  }

  /**
   * Removes all sections and comment lines
   */
  public void reset() {
    clearSections();
    clearLines();
  }
  
  /**
   * Clears the sections
   */
  public void clearSections() {
    sectionMap.clear();
    sectionList.clear();    
  }

  /**
   * Removes every entry whose key starts with prefix; a null or empty prefix clears all entries
   * but keeps the section's comment lines.
   */
  public void removeEntriesByPrefix(String sectionName, String prefix) {
    Section sec = this.getSection(sectionName);
    if (sec == null) {
      return;
    }


    if (prefix == null || prefix.length() == 0) {
      sec.clearEntries();
      return;
    }

    // Names are collected first and removed afterwards so the entry list is not modified while the
    // iterator walks it.
    List<String> removeNames = new ArrayList<String>();
    Iterator it = sec.entryIterator();
    while (it.hasNext()) {
      IniKeyValue e = (IniKeyValue) it.next();
      if (e == null) {
        continue;
      }
      String name = e.getName();
      if (name == null) continue;
      if (name.startsWith(prefix)) {
        removeNames.add(name);
      }
    }

    int entryCount = removeNames.size();
    for (int i = 0; i < entryCount; i++) {
      sec.removeEntry(removeNames.get(i));
    }
  }

  /**
   * Clears a section
   *
   * @param sectionName Which section to clear
   */
  public void clearSection(String sectionName) {
    Section sec = this.getSection(sectionName);
    if (sec != null) {
      sec.clearEntries();
      sec.clearLines();
    }
  }

  /**
   * Clears a section's comments
   *
   * @param sectionName Which section to clear the comments in
   */
  public void clearSectionComments(String sectionName) {
    Section sec = this.getSection(sectionName);
    if (sec != null) {
      sec.clearLines();
    }
  }

  public void clearAllComments() {
    super.clearLines();
    Iterator it = allSections();
    while (it.hasNext()) {
      Section sec = (Section)it.next();
      if (sec == null) {
        continue;
      }      
      sec.clearLines();
    }
  }

   /**
   * Adds a comment line to a section, creating the section if needed.
   *
   * @param sectionName Which section to contain the results
   * @param comment     comment
   */
  public void setSectionComment(String sectionName, String comment) {
    // appendSection creates the section at the end when it is missing, so this can add a new,
    // otherwise empty section.
    Section sec = appendSection(sectionName);
    if (sec != null) {
      sec.addLine(comment);
    }
  }

  /**
   * Reads ini file content from a string, replacing the current content.
   *
   * @param data       ini file content
   * @param overwrite  whether existing keys should be overwritten
   *                   (else first found value is used)
   * @param debugLevel debugging, 0=off.
   * @return true if the content was read
   */
  public boolean loadFromString(String data, boolean overwrite, int debugLevel) {
    // Null or empty data returns false without calling parseReader, so the current content is
    // kept; any non-empty string resets the content first.
    boolean retval = false;

    if (data != null && data.length() > 0) {
      BufferedReader br = new BufferedReader(new StringReader(data));

      String sep = getSeparator();

      try {
        retval = parseReader(br, overwrite, sep);
      } catch (IOException ioex) {
        if (debugLevel > 0) {
          System.out.println("ERR_79450905164_catched: " + ioex);
        }
      }
    }


    return retval;
  }

  /**
   * Reads the collection from the underlying file.
   *
   * @param overwrite make true if duplicate keys (in other words new values
   *                  for existing section/key combinations) are allowed to
   *                  override older data, else false (and the first occurrence will win)
   * @param debugLevel debugging, 0=off.
   * @return True if the file was read correctly, otherwise false
   */
  public boolean loadFromDefaultPath(boolean overwrite, int debugLevel) {
    return this.read(getName(), overwrite, debugLevel);
  }

  /**
   * Reads the collection from a file.
   *
   * @param overwrite make true if duplicate keys (in other words new values
   *                  for existing section/key combinations) are allowed to
   *                  override older data, else false (and the first occurrence will win)
   * @param debugLevel debugging, 0=off.
   * @return True if the file was read correctly, otherwise false
   */
  public boolean read(String fileName, boolean overwrite, int debugLevel) {
    boolean retval = false;

    // The name is updated only on success, so a failed read leaves the previous default path in
    // place.
    retval = this.readFile(fileName, this.isCompressed(), debugLevel, overwrite, getSeparator());
    if (retval) {
      this.setName(fileName);
    }
    
    return retval;
  }
  
  /**
   * Reads the collection from a file.
   *
   * @param overwrite make true if duplicate keys (in other words new values
   *                  for existing section/key combinations) are allowed to
   *                  override older data, else false (and the first occurrence will win)
   * @param debugLevel debugging, 0=off.
   * @return True if the file was read correctly, otherwise false
   */
  private boolean readFile(String fileName,
                           boolean isgzip,
                           int debugLevel,
                           boolean overwrite,
                           String sep) {
  
    boolean retval = false;
    boolean isutf8 = this.isUtf8();

    if (fileName == null || "".equals(fileName)) {
      return retval;
    }

    // Open the INI file
    BufferedReader ir = null;

    try {
      // Compression takes precedence over the UTF-8 flag: gzip input is decoded with the platform
      // default charset, as is the plain FileReader branch.
      if (isgzip) {
        ir = new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(fileName))));
      } else if (isutf8) {
        ir = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"));
      } else {
        ir = new BufferedReader(new FileReader(fileName));
      }
      
      retval = parseReader(ir, overwrite, sep);

    } catch (Exception fnfex) {
      if (debugLevel > 0) {
        System.out.println("ERR_67876321902_catched: " + fnfex);
      }
    } finally {
      IOUtil.Instance().closeReader(ir);    
    }

    return retval;
  }

  /**
   * Reads the collection from any reader, replacing the current content.
   *
   * @param ir        reader to read from
   * @param overwrite make true if duplicate keys (in other words new values
   *                   for existing section/key combinations) are allowed to
   *                   override older data, else false (and the first occurrence will win)
   * @param sep       the key/value separator
   */
  private boolean parseReader(BufferedReader ir, boolean overwrite, String sep) throws IOException {
    // Line rules: a trimmed line starting with # or ; is a comment; a trimmed line in [ ] that
    // contains no separator starts a section; other lines before the first section are dropped.
    // Inside a section the first separator splits key from value, so "a=b=c" gives key "a" and
    // value "b=c". Keys and values are not trimmed, only the tests use the trimmed line.
    boolean retval = false;
    boolean isutf8 = isUtf8();

    if (ir != null) {
      Section currSection = null;

      long lineCount = 0;

      Section sec;
      String key;
      String value;

      int pos;
      String line = null;
      String tempLine;

      String tempKey = null;
      IniKeyValue tempEntry = null;
      boolean isContinuation = false;
      boolean isContinuationContinuation = false;

      // Read once before the loop, so changing the flag during a parse has no effect on that
      // parse.
      boolean allowDuplicateSections = this.isAllowDuplicateSections();
      // loop through lines of file

      reset();

      while ((line = ir.readLine()) != null) {
        tempLine = line.trim();
        if (tempLine.startsWith("#") || tempLine.startsWith(";")) {
          // comments go to the current section, or to the file before the first section
          String comment = (line.length() > 1) ? line.substring(1) : "";
          if (currSection == null) {
            addLine(comment);
          } else {
            currSection.addLine(comment);
          }
        } else if (tempLine.startsWith("[") &&
                   tempLine.endsWith("]") &&
                   tempLine.indexOf(sep) < 0) {
          // we have found a new section

          key = tempLine.substring(1, tempLine.length() - 1);

          // With duplicates disallowed, a repeated header gets a numbered name: the second [a]
          // becomes "a-1" and the third "a-2". If "a-1" already exists, appendSection returns that
          // section and the lines are added to it.
          if (!allowDuplicateSections && this.hasSection(key)) {
            SectionCounter sc = this.duplicateCounters.get(key);
            if (sc == null) {
              sc = new SectionCounter();
              this.duplicateCounters.put(key, sc);
            }
            sc.count++;
            key = key + "-" + sc.count;
          }


          currSection = this.appendSection(key);
        } else if (currSection != null) {
          boolean isEntry = false;
          pos = line.indexOf(sep);

          // pos 0 means the line starts with the separator; it is stored as an entry with an empty
          // key.
          if (pos > 0) {
            isEntry = true;
          } else if (pos == 0) {
            if (line.length() > 0) {
              isEntry = true;
            }
          } else if (line.length() > 0 && pos == -1) {
            // key without separator
            isEntry = false;
          }

          // A continuation line is appended to the value of the previous key, using the trimmed
          // line. It is checked before the entry test, so a continuation line that also contains
          // the separator is both appended and stored as a new entry.
          if (isContinuation && tempKey != null) {
            sec = currSection;
            key   = tempKey;
            value = tempEntry.getValue();
            String part = tempLine;
            // A value is continued when it ends with two backslash characters; those two are cut
            // off. Example: "k=abc\\" followed by "def" gives k = "abcdef".
            isContinuationContinuation = part.endsWith("\\\\");
            if (isContinuationContinuation) {
              part = part.substring(0, part.length() - 2);
            }
            value += part;
            tempEntry.setValue(value);
          }

          if (isEntry) {
            key = line.substring(0, pos);
            // With overwrite false, a repeated key drops the section's index, so lookups fall back
            // to a linear scan that returns the first entry; setEntry without an index then
            // appends a second entry instead of replacing. This is how "first occurrence wins" is
            // achieved, and the section stays unindexed afterwards.
            if (!overwrite && currSection.findEntry(key) != null) {
              currSection.setIndexed(false);
            }
            value = line.substring(pos + 1);
            isContinuationContinuation = value.endsWith("\\\\");
            if (isContinuationContinuation) {
              value = value.substring(0, value.length() - 2);
            }
            currSection.setEntry(key, value, true);
            tempKey = key;            
            List curEntries = Section.entryListOf(currSection);
            tempEntry = currSection.hasIndex() ? currSection.findEntry(key)
                                               : (IniKeyValue) curEntries.get(curEntries.size() - 1);
          }  
          
          // The continuation state is carried to the next line only while the current line ended
          // in two backslashes; otherwise the pending key is forgotten.
          isContinuation = isContinuationContinuation;
          if (!isContinuation) {
            isContinuation             = false;
            tempKey                    = null;            
          }             
        }
        lineCount++;
      }

      // because we are here, everything is OK
      retval = true;

    }

    return retval;
  }
  /**
   * Writes the collection to the defaut file.
   *
   * @param logStacktraceToSysOut Wether errors shall be logged
   * @return True if the file was written, otherwise false
   */
  public boolean saveToDefaultPath(boolean logStacktraceToSysOut) {
    return this.writeFile(getName(), isCompressed(), logStacktraceToSysOut);
  }
  
  /**
   * Writes the collection to the file.
   *
   * @param logStacktraceToSysOut Wether errors shall be logged
   * @return True if the file was written, otherwise false
   */
  public boolean saveToFile(String fileName, boolean logStacktraceToSysOut) {
    return this.writeFile(fileName, isCompressed(), logStacktraceToSysOut);
  }

  /**
   * Writes the collection to the file.
   *
   * @param fileName              file to write to
   * @param compressed            make true to write gzip compressed
   * @param logStacktraceToSysOut Wether errors shall be logged
   * @return True if the file was written, otherwise false
   */
  private boolean writeFile(String fileName, boolean compressed, boolean logStacktraceToSysOut) {
    boolean retval = false;
    PrintWriter os = null;
    boolean isutf8 = this.isUtf8();
    if (fileName == null || "".equals(fileName)) {
      return retval;
    }
    try {
      // As in reading, compression takes precedence over UTF-8, and the two plain branches use the
      // platform default charset; FileWriter with false truncates an existing file.
      if (compressed) {
        os = new PrintWriter(new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(fileName))));
      } else if (isutf8) {
        os = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8"));
      } else {
        os = new PrintWriter(new FileWriter(fileName, false));
      }

      this.writeTo(os);
      os.flush();
      retval = true;
    }
    catch (IOException ex) {
      if (logStacktraceToSysOut) {
        System.out.println("ERR_67876527107_catched: " + ex);
      }
    } finally {      
      IOUtil.Instance().closeWriter(os);    
    }
    return retval;
  }

  /**
  * Returns a string rep.
  */
  @Override
  public String toString() {
    // File comments come first, then one blank line, then the sections separated by one blank line
    // each; the result ends with a single line separator.
    StringBuilder sb = new StringBuilder();

    if (hasLines()) {
      sb.append(joinLines("#"));
      sb.append(LINE_SEPARATOR);
      sb.append(LINE_SEPARATOR);
    }

    Section sec = null;
    int size = sectionList.size();
    for (int i = 0; i < size; i++) {
      sec = sectionList.get(i);
      sb.append(sec != null ? sec.toString() : "");
      sb.append(LINE_SEPARATOR);

      if (i < size -1) {
        sb.append(LINE_SEPARATOR);
      }

    }

    return sb.toString();
  }

  /**
   * Get the number of sections
   *
   * @return number of sections
   */
  public int sectionCount() {
    return this.sectionList.size();
  }

  public Iterator allSections() {
    return this.sectionIterator(null, true);
  }

  /**
   * The expr and glob parameters are passed to IniFilterIterator unchanged; a null expr is what
   * allSections uses to list every section.
   */
  public Iterator sectionIterator(String expr, boolean glob) {
    return new IniFilterIterator(this.sectionList, expr, glob);
  }

  public Iterator entries(String sectionname) {
    return this.entryIterator(sectionname, null, true);
  }

  public Iterator entryIterator(String sectionname, String expr, boolean glob) {
    Iterator it = null;
    Section sec = this.getSection(sectionname);
    if (sec != null) {
      it = sec.filterEntries(expr, glob);
    } else {
      // A missing section yields an empty iterator rather than null, so callers can loop without a
      // null check.
      it = new EmptyIniIterator(this);
    }
    return it;
  }
  /**
   * Return a section from its name
   *
   * @param name Name of section
   * @return the section
   */
  public Section getSection(String name) {
    Section retStr = null;
    // Null or empty names never match, so sections cannot be looked up or created under an empty
    // name.
    if (name != null && name.length() > 0) {
      retStr = this.sectionMap.get(name);
    }

    return retStr;

  }

  public Section getOrCreateSection(String name) {
    Section retStr = null;
    if (name != null && name.length() > 0) {
      retStr = this.sectionMap.get(name);
      if (retStr == null) {
        retStr = this.appendSection(name);
      }
    }

    return retStr;

  }

  /**
   * Returns an empty TsProperties rather than null when the section does not exist.
   */
  public TsProperties getSectionProperties(String name) {
    TsProperties retval = new TsProperties();
    Section sec = this.getSection(name);
    if (sec != null) {
      retval = sec.toTsProperties();
    }
    return retval;
  }

  public List<String> getSectionNames() {
    List<String> names  = new ArrayList<String>();

    Section sec;
    Iterator it = this.allSections();
    while (it.hasNext()) {
      sec = (Section) it.next();
      if (sec == null) {
        continue;
      }

      names.add(sec.getName());
    }

    return names;
  }

  /**
   * Entries with a null key are skipped and null values become "", so every returned pair has two
   * non-null strings.
   */
  public List<String[]> getEntryPairs(String sectionname) {
    List<String[]> retval = new ArrayList<String[]>();
    Section sec = this.getSection(sectionname);
    if (sec != null) {
      Iterator it = sec.entryIterator();
      while (it.hasNext()) {
        IniKeyValue keyValue = (IniKeyValue) it.next();
        if (keyValue == null) {
          continue;
        }
        String name = keyValue.getName();
        if (name == null) {
          continue;
        }
        String value = keyValue.getValue();
        if (value == null) {
          value = "";
        }
        retval.add(new String[] {name, value});
      }
    }
    return retval;
  }

  /**
   * Get a section, creating it at the specified location if it was not found
   *
   * @param  index Index to create section if neccessary
   * @param  name name of the section
   * @return new or found section
   */
  public Section getOrInsertSection(int index, String name) {
    Section sec = null;

    if (name == null || "".equals(name)) {
      return sec;
    }

    Section searchSec = getSection(name);

    if (searchSec == null) {
      // A new section uses this file's useIndex and separator settings; sections added through
      // putSection keep whatever settings they were built with.
      searchSec = new Section(this.useIndex, this.getSeparator());
      if (searchSec.setName(name)) {
        if (this.putSection(index, searchSec, false)) {
          sec = searchSec;
        }
      }
    } else {
      sec = searchSec;
    }
    return sec;
  }

  /**
   * Get a section, creating it at the end if it was not found
   *
   * @param name name of the section
   * @return new or found section
   */
  public Section appendSection(String name) {
    return this.getOrInsertSection(this.sectionList.size(), name);
  }

  /**
   * Puts a section into the collection, replacing a section of the same name.
   *
   * @param index   Index to put section; -1 keeps the position of a replaced section
   * @param copy    section to put
   * @param overwrite If true, the entries of a replaced section are dropped,
   *                  otherwise they are merged into the new section
   *                  without replacing its values.
   * @return true if successful
   */
  public boolean putSection(int index, Section copy, boolean overwrite) {
    // Puts copy under its own name. When a section of that name exists, it is taken out of the
    // list and copy goes to the target index, and the old entries are merged into copy with
    // setEntry(..., false), so values already in copy win. With overwrite true the old entries are
    // cleared first, so nothing is merged.
    if (copy == null) {
      return false;
    }
    boolean retval = true;


    String name = copy.getName();
    Section sec = getSection(name);

    boolean equalInstance = (sec == copy);

    if (sec != null) {
      if (overwrite && !equalInstance) {
        sec.clearEntries();
      }
      int size = this.sectionList.size();
      // For a replacement the index is clamped to size - 1, the last valid slot after the old
      // section is removed. Example: with 3 sections and index 5, docIndex is 2; -1 keeps the old
      // position.
      int docIndex = size - 1;
      if (index > -1 && index < size - 1) {
        docIndex = index;
      }
      int realIndex = this.sectionList.indexOf(sec);
      this.sectionList.remove(realIndex);
      if (index == -1) {
        docIndex = realIndex;
      }
      this.sectionList.add(docIndex, copy);


      String key;
      String value;


      
      this.sectionMap.put(name, copy);
      
      // Skipped when copy is the stored instance itself, otherwise the section would be merged
      // into itself and then have its entries cleared.
      if (!equalInstance) {
        Iterator it = sec.entryIterator();
        IniKeyValue e;
        while (it.hasNext()) {
          e = (IniKeyValue) it.next();
          if (e == null) {
            continue;
          }
          key   = e.getName();
          value = e.getValue();
          
          copy.setEntry(key, value, false);
          
        }
        // The replaced section is emptied after the merge, so a caller still holding it sees no
        // entries.
        sec.clearEntries();        
      }
      sec = null;

    } else {


      if (name == null || "".equals(name)) {
        return false;
      }

      int size = this.sectionList.size();
      int docIndex = size;
      // For a new section an index outside 0..size appends it at the end.
      if (index > -1 && index < size) {
        docIndex = index;
      }
      this.sectionList.add(docIndex, copy);

      
      this.sectionMap.put(name, copy);

    }
    return retval;
  }

  /**
   * Adds a section to the collection, keeping the position of a replaced section.
   *
   * @param copy    section to put
   * @param overwrite If true, the entries of a replaced section are dropped,
   *                  otherwise they are merged into the new section
   *                  without replacing its values.
   * @return True if successful
   */
  public boolean addSection(Section copy, boolean overwrite) {
    return this.putSection(-1, copy, overwrite);
  }

  /**
   * Remove a section
   *
   * @param  name name of section to remove
   * @return section removed
   */
  public Section removeSection(String name) {
    // Removes from both the list and the map so they stay in step.
    Section sec = this.getSection(name);
    if (sec != null) {
      this.sectionList.remove(sec);
      this.sectionMap.remove(name);
    }
    return sec;
  }

  /**
   * Check if a section is present.
   *
   * @param  sectionName Name of the section to check for
   * @return True if present
   */
  public boolean hasSection(String sectionName) {
    return this.getSection(sectionName) != null;
  }

  /**
   * Get the number of elements in a section.
   *
   * @param sectionName Name of the section
   * @return The number of elements in that section.
   */
  public int getEntryCount(String sectionName) {
    Section sec = this.getSection(sectionName);
    return sec != null ? sec.entryCount() : 0;
  }

  /**
   * Tells whether a repeated section header continues the existing section
   * when parsing.
   *
   * <p>
   *
   * The default state is <strong>true</strong>
   *
   * @return The currentState value
   */
  public boolean isAllowDuplicateSections() {
    return allowDuplicateSections;
  }

  /**
   * Sets how repeated section headers are handled when parsing.
   * <p>
   *
   * If <strong>true</strong>, a repeated header continues the existing section.<br>
   * If <strong>false</strong>, the repeated section gets its name with
   * an appended counter (-1, -2, ...).
   *
   * @param allowdup The new allowDuplicateSections value
   */
  public void setAllowDuplicateSections(boolean allowdup) {
    allowDuplicateSections = allowdup;
  }  

  /**
   * Reorder sections.
   *
   * @param keys Ordered list of need keys to use.
   */
  public void reorderSections(String[] keys) {
    // Each named section that exists is moved to position i in turn; unknown names are skipped and
    // do not use up a position, though later names still use their own array index. Sections not
    // named keep their relative order after the moved ones.
    if (keys == null) {
      return;
    }
    Section sec = null;

    String key;
    for (int i = 0; i < keys.length; i++) {
      key = keys[i];
      sec = getSection(key);
      if (sec == null) {
        continue;
      }
      this.putSection(i, sec, false);
    }

  }

  /**
   * Retrieves a value.
   *
   * @param  sectionName section to look in
   * @param  key key in section to retrieve
   * @param  defaultValue value returned if not found
   * @return value from given section/key combination
   */
  public String getEntryValue(String sectionName, String key, String defaultValue) {
    String retval = defaultValue;
    Section sec = this.getSection(sectionName);
    if (sec != null) {
      retval = sec.getValue(key, defaultValue);
    }
    return retval;
  }

  /**
   * Retrieves a value.
   *
   * @param  sectionName section to look in
   * @param  key key in section to retrieve
   * @param  defaultValue value returned if not found
   * @return value from given section/key combination
   */
  public int getIntEntryValue(String sectionName, String key, int defaultValue) {
    int retval = defaultValue;
    Section sec = this.getSection(sectionName);
    if (sec != null) {
      retval = sec.getIntValue(key, defaultValue);
    }
    return retval;
  }
  
  
  public Double getDoubleEntryValue(String sectionName, String key, Double defaultValue) {
    Double retval = defaultValue;
    Section sec = this.getSection(sectionName);
    if (sec != null) {
      retval = sec.getDoubleValue(key, defaultValue);
    }
    return retval;
  }
  
  
  public boolean getBooleanEntryValue(String sectionName, String key, boolean defaultValue) {
    boolean retval = defaultValue;
    Section sec = this.getSection(sectionName);
    if (sec != null) {
      retval = sec.getBooleanValue(key, defaultValue);
    }
    return retval;
  }

  public Font getFontEntryValue(String sectionName, String key, Font defaultValue) {
    Font retval = defaultValue;
    Section sec = this.getSection(sectionName);
    if (sec != null) {
      // A missing key passes null to the parser; the default is kept whenever the parser returns
      // null.
      String spec = sec.getValue(key, (String)null);
      Font fnt = FontMgr.Instance().parse(spec, null);
      if (fnt != null) {
        retval = fnt;
      }
    }
    return retval;
  }

  public Color getColorEntryValue(String sectionName, String key, Color defaultValue) {
    Color retval = defaultValue;
    Section sec = this.getSection(sectionName);
    if (sec != null) {
      String spec = sec.getValue(key, (String)null);
      Color col = ColorMgr.Instance().parse(spec, null);
      if (col != null) {
        retval = col;
      }
    }
    return retval;
  }
  
  
  /**
   * Sets a key/value combination, adding the section if needed.
   *
   * @param sectionName Section in file
   * @param key Key name in section
   * @param value New value
   * @return True on success, otherwise false
   */
  public boolean setEntryValue(String sectionName,
                      String key,
                      Object value) {

    boolean retval = false;

    // A null key is rejected here, but an empty key is allowed and stored.
    if (sectionName == null || "".equals(sectionName) ||
        key == null) {
      return retval;
    }

    boolean newSection = false;

    Section sec = this.getSection(sectionName);
    if (sec == null) {
      sec = this.appendSection(sectionName);
      newSection = true;
    }

    if (sec != null) {
      boolean addKey = sec.setEntry(key, value, true);
      if (!addKey) {
        // A section created only for this call is removed again when the entry could not be set,
        // so a failed set adds no empty section.
        if (newSection) {
          this.removeSection(sectionName);
        }
      } else {
        retval = true;
      }
    }
    return retval;
  }

  public boolean setBooleanEntryValue(String sectionName, String key, boolean value) {
    return this.setEntryValue(sectionName, key, BooleanUtil.toString(value));
  }
  public boolean setIntEntryValue(String sectionName, String key, int value) {
    return this.setEntryValue(sectionName, key, "" + value);
  }
  
  public boolean setFontEntryValue(String sectionName, String key, Font value) {
    String spec = FontMgr.Instance().toSpecString(value);
    return this.setEntryValue(sectionName, key, spec);
  }

  public boolean setColorEntryValue(String sectionName, String key, Color value) {
    String spec = ColorMgr.Instance().toSpecString(value);
    return this.setEntryValue(sectionName, key, spec);
  }

  public IniKeyValue getEntry(String sectionname, String keyname) {
    IniKeyValue retStr = null;

    Section sec = this.getSection(sectionname);
    if (sec != null) {
      retStr = sec.findEntry(keyname);      
    }

    return retStr;
  }

  public IniKeyValue removeEntry(String sectionname, String keyname) {
    IniKeyValue retStr = null;

    Section sec = this.getSection(sectionname);
    if (sec != null) {
      retStr = sec.removeEntry(keyname);
    }

    return retStr;
  }

  public void trimAll() {
    trimEntries(true, true);
  }

  public void trimEntries(boolean keys, boolean values) {
    if (keys) {
      Iterator itSec = this.allSections();

      while (itSec.hasNext()) {
        Section sec = (Section) itSec.next();
        if (sec == null) {
          continue;
        }

        // Entries are collected, the section is emptied and they are re-added so the index is
        // rebuilt under the trimmed names. Two keys that trim to the same name both stay in the
        // list, but the index keeps only the later one.
        List<IniKeyValue> els = new ArrayList<IniKeyValue>();
        Iterator itKey = sec.entryIterator();
        IniKeyValue e;
        while (itKey.hasNext()) {
          e = (IniKeyValue) itKey.next();
          if (e == null) {
            continue;
          }
          els.add(e);
        }

        sec.clearEntries();
        String key;
        int size = els.size();
        for (int i = 0; i < size; i++) {
          e = els.get(i);
          key = e.getName();

          if (key != null && key.length() > 0) {
            key = key.trim();

            e.setName(key);
          }
          // Writes straight into the section's internals to re-add the same entry objects, since
          // setEntry would create new entries.
          Section.entryListOf(sec).add(e);
          if (Section.entryIndexOf(sec) != null) {
            Section.entryIndexOf(sec).put(key, e);
          }
        }
      }
    }

    if (values) {
      Iterator itSec = this.allSections();

      while (itSec.hasNext()) {
        Section sec = (Section) itSec.next();
        if (sec == null) {
          continue;
        }


        Iterator itKey = sec.entryIterator();
        IniKeyValue e;
        while (itKey.hasNext()) {
          e = (IniKeyValue) itKey.next();
          if (e == null) {
            continue;
          }
          String value = e.getValue();
          
          
          if (value != null && value.length() > 0) {
            value = value.trim();
            e.setValue(value);
          }
        }
      }
    }
  }
  
  /**
   * Flattens all sections into "section.key" names; a key repeated in the same section, or two
   * sections whose combined names collide, leaves only the last value.
   */
  public Properties toProperties() {
    Properties p = new Properties();
    Section sec = null;
    String secName;
    String key;
    String value;
    Iterator itSec = this.allSections();
    IniKeyValue e;
    Iterator itEntries;
    while (itSec.hasNext()) {
      sec = (Section) itSec.next();      
      if (sec == null) {
        continue;
      }
      secName = sec.getName();
      if (secName == null) {
        continue;
      }
      itEntries = sec.entryIterator();
      while (itEntries.hasNext()) {
        e = (IniKeyValue) itEntries.next();
        key = e.getName();
        if (key == null) {
          continue;
        }
        
        value = e.getValue();
        if (value == null) {
          continue;
        }
        p.setProperty(secName + "." + key, value);
      }
    }
    return p;
  }
  
  /**
   * Returns null, not an empty Properties, when the section is missing; toTsProperties(String)
   * passes that null on.
   */
  public Properties toProperties(String sectionName) {
    Properties p = null;
    Section sec = this.getSection(sectionName);
    if (sec != null) {
      p = sec.toProperties();
    }
    return p;
  }
    
  public TsProperties toTsProperties() {
    return new TsProperties(toProperties());
  }

  public TsProperties toTsProperties(String sectionName) {
    return new TsProperties(toProperties(sectionName));
  }

  /**
   * filter is a name prefix; null selects every section. Each result carries the section name
   * under "SECTIONNAME", which an entry of the same key in the section overrides because putAll
   * runs afterwards.
   */
  public TsProperties[] getSectionsProperties(String filter) {
    TsProperties[] retval = null;
    TsProperties p;

    List<TsProperties> al = new ArrayList<TsProperties>();
    int count = this.sectionCount();

    Iterator it = this.allSections();

    Section sec;
    String name;
    while (it.hasNext()) {
      sec = (Section) it.next();
      if (sec == null) continue;
      name = sec.getName();
      if (name == null) continue;
      if (filter != null && !name.startsWith(filter)) continue;
      p = new TsProperties();
      al.add(p);
      p.setProperty("SECTIONNAME", name);
      p.putAll(sec.toTsProperties());
    }

    retval = al.toArray(new TsProperties[al.size()]);
    return retval;
  }

  public ArrayList getEntryValues(String sectionName) {
    Section sec = this.getSection(sectionName);
    if (sec != null) {
      return sec.getValues();
    } else {
      return new ArrayList();
    }
  }
  
  /**
   * Sections with an empty name are left out; the result is a HashMap, so document order is not
   * kept.
   */
  public Map<String,TsProperties> getSectionPropertiesMap() {
    Map<String,TsProperties> retval = new HashMap<String,TsProperties>();

    Iterator it = this.allSections();

    Section sec;
    String name;
    TsProperties p;
    while (it.hasNext()) {
      sec = (Section) it.next();
      if (sec == null) continue;
      name = sec.getName();
      if (name == null) continue;
      if (name.length() < 1) continue;
      
      p = sec.toTsProperties();
      if (p == null) continue;
                 
      retval.put(name, p);
    
    }

    return retval;
  }
  

  /**
   * docreate both allows creating a missing section and is passed to putMap as its overwrite flag,
   * so without it existing keys keep their values and a missing section returns null.
   */
  public Section mergeSection(String sectionName, Map data, boolean docreate)  {
    Section sec = getSection(sectionName);
    if (docreate && sec == null) {
      sec = this.appendSection(sectionName);
    }
    if (sec != null) {
      sec.putMap(data, docreate);
    }
    return sec;    
  }
  

  /**
   * Reads one section from the reader: lines before the first header are skipped, and reading
   * stops without consuming the next line that starts with [. Unlike parseReader, lines are not
   * trimmed and there is no continuation handling. The reader must support mark, as BufferedReader
   * does.
   */
  public static Section readSection(BufferedReader br,
                                    boolean overwrite,
                                    String sep) throws IOException {
    Section sec = null;

    if (br != null && sep != null && sep.length() > 0) {
      sec = null;

      String          key;
      String          value;
      int pos = 0;
      String line = null;
      String tempLine;

      char tempChar;

      long lineCount = 0;

      // loop through lines of file
      
      while (true) {
        // Peeks one character and resets, so the opening [ of the following section stays in the
        // reader for the next call.
        br.mark(1);
        int tempInt = br.read();
        if (tempInt == -1) {
          break;
        }
        br.reset();
        tempChar = (char)tempInt;
        tempLine = String.valueOf(tempChar);
        if (sec != null && tempLine.equals("[")) {
          break;
        }
        line = br.readLine();

        if (line == null) {
          break;
        }
               
        if (sec == null) {
          if (line.startsWith("[") &&
              line.endsWith("]") &&
              line.indexOf(sep) < 0) {
            key = line.substring(1, line.length() - 1);
            sec = new Section(true, sep);
            sec.setName(key);
          }
        } else if (!line.startsWith("#") && !line.startsWith(";")) {
          if (sec != null) {
            //assume stored in section
            boolean isEntry2 = false;
            pos = line.indexOf(sep);

            if (pos > 0) {
              isEntry2 = true;
            } else if (pos == 0) {
              if (line.length() > 0) {
                isEntry2 = true;
              }
            } else if (line.length() > 0 && pos == -1) {
              // key without separator
              isEntry2 = false;
            }

            if (isEntry2) {
              key = line.substring(0, pos);
              if (!overwrite && sec.findEntry(key) != null) {
                sec.setIndexed(false);
              }
              value = line.substring(pos + 1);
              sec.setEntry(key, value, true);
            }
          }
        } else {
          // A comment line has its first character dropped, as in parseReader.
          sec.addLine(line.length() > 1 ? line.substring(1) : "");
        }
        lineCount++;
      }
    }
    if (sec != null) {
      // The parsed section is written to standard output on every successful call.
      sec.writeTo(System.out);
    }
    return sec;
  }
  
  /**
   * A null element becomes an empty field but keeps its separator, so {"a", null, "b"} with ";"
   * gives "a;;b". The escape flag is not used by the numeric overloads.
   */
  public static String join(Object[] values, String sep, boolean escape, boolean escapeSemicolon) {
    StringBuffer sb = new StringBuffer();
    if (values != null) {      
      Object val;
      String s;
      int size = values.length;
      for (int i = 0; i < size; i++) {
        val = values[i];
        if (val != null) {
          s = val.toString();
          if (escape) {
            s = escape(s, escapeSemicolon);
          }
          sb.append(s);
        }
        if (i < size - 1) {
          sb.append(sep);
        }
      }
    }
    return sb.toString();
  }
  
  public static String join(int[] values, String sep, boolean escape) {
    StringBuffer sb = new StringBuffer();
    if (values != null) {      
      int size = values.length;
      for (int i = 0; i < size; i++) {
       
        sb.append(values[i]);
        if (i < size - 1) {
          sb.append(sep);
        }
      }
    }
    return sb.toString();
  }
  
  public static String join(long[] values, String sep, boolean escape) {
    StringBuffer sb = new StringBuffer();
    if (values != null) {      
      int size = values.length;
      for (int i = 0; i < size; i++) {
       
        sb.append(values[i]);
        if (i < size - 1) {
          sb.append(sep);
        }
      }
    }
    return sb.toString();
  }

  public static String join(double[] values, String sep, boolean escape) {
    StringBuffer sb = new StringBuffer();
    if (values != null) {      
      int size = values.length;
      for (int i = 0; i < size; i++) {
       
        sb.append(values[i]);
        if (i < size - 1) {
          sb.append(sep);
        }
      }
    }
    return sb.toString();
  }
  
  public static String join(byte[] values, String sep, boolean escape) {
    StringBuffer sb = new StringBuffer();
    if (values != null) {      
      int size = values.length;
      for (int i = 0; i < size; i++) {
       
        sb.append(values[i]);
        if (i < size - 1) {
          sb.append(sep);
        }
      }
    }
    return sb.toString();
  }
  
  
  public static String join(List values, String sep, boolean escape, boolean escapeSemicolon) {
    StringBuffer sb = new StringBuffer();
    if (values != null) {      
      Object val;
      String s;
      int size = values.size();
      for (int i = 0; i < size; i++) {
        val = values.get(i);
        if (val != null) {
          s = val.toString();
          if (escape) {
            s = escape(s, escapeSemicolon);
          }
          sb.append(s);
        }
        if (i < size - 1) {
          sb.append(sep);
        }
      }
    }
    return sb.toString();
  }
  
  
  /**
   * Escaping uses backslash codes: \h for a single quote, \q for a double quote, \s for a
   * semicolon only when escapesemicolon is set. The backslash itself is doubled so unescape can
   * reverse it; a null input gives "".
   */
  public static String escape(Object obj, boolean escapesemicolon) {
    StringBuilder sb = new StringBuilder();
    String s = obj != null ? obj.toString() : null;
    
    if (s != null) {
      int len = s.length();
      char c;
      for (int i = 0; i < len; i++) {        
        c = s.charAt(i);
        switch (c) {

 
          case '\'':
            sb.append("\\h");
          break;

          case '"':
            sb.append("\\q");
          break;
          
          case '\r':
            sb.append("\\r");
          break;

          case '\n':
            sb.append("\\n");
          break;          
          
          
          case '\t':
            sb.append("\\t");
          break;   
          
          case ';':
            if (escapesemicolon) {
              sb.append("\\s");
            } else {
              sb.append(c);
            }
          break;
          
          case '\\':
            sb.append("\\\\");
          break;

          default:
            sb.append(c);
          break;
        }        
      }
    }
    return sb.toString();
  }
  
  /**
   * Reverse of escape. Unknown codes are kept with their backslash, and \s becomes ; only when
   * escapesemicolon matches the value used when escaping. A trailing lone backslash is kept.
   */
  public static String unescape(Object obj, boolean escapesemicolon) {
    StringBuilder sb = new StringBuilder();
    
    String s = obj != null ? obj.toString() : null;
    
    if (s != null) {
      int len = s.length();
      char c;
      char d;      
      for (int i = 0; i < len; i++) {        
        c = s.charAt(i);
        if (c == '\\') {
          i++;
          if (i < len) {       
            d = s.charAt(i);
            switch (d) {
              
              case 'h':
                sb.append('\'');
              break;

              case 'q':
                sb.append('"');
              break;

              case 't':
                sb.append('\t');
              break;

              case 'n':
                sb.append('\n');
              break;

              case 'r':
                sb.append('\r');
              break;

              case 's':
                if (escapesemicolon) {
                  sb.append(';');
                } else {
                  sb.append("\\" + d);
                }
              break;
              
              case '\\':
                sb.append('\\');
              break;
              
              default:
                sb.append("\\" + d);
              break;
            } 
          } else {
            sb.append(c);
          }
        } else {
          sb.append(c);
        }
      }
    }
    return sb.toString();
  }
  
  /**
   * Splits on every character of the delimiter string, StringTokenizer style, and keeps empty
   * fields between or before delimiters: ";a;;b" gives ["", "a", "", "b"]. A trailing delimiter
   * adds no empty field, so "a;" gives ["a"]. Unescaping is done per field after the split, so an
   * escaped \s cannot split a field.
   */
  public static List split(Object obj, String semicolon, boolean unescape, boolean escapesemicolon) {
    List retval = new ArrayList();
    if (obj != null) {
      String line = obj.toString();
      if (line != null && line.length() > 0) {
        StringTokenizer st = new StringTokenizer(line, semicolon, true);
        boolean previousWasSemi = true;
        String token;
        while (st.hasMoreTokens()) {
          token = st.nextToken();
          if (token.equals(semicolon)) {
            if (previousWasSemi) {
              retval.add("");
            }
            previousWasSemi = true;
          } else {
            previousWasSemi = false;
            if (unescape) {
              token = unescape(token, escapesemicolon);
            }
            retval.add(token);
          }
        }
      }      
    }
    return retval;                
  }
    
  public static Object[] splitToArray(Object original, String semicolon, boolean unescape, boolean escapesemicolon) {   
      return split(original, semicolon, unescape, escapesemicolon).toArray();                
  }

  public static String[] splitToStringArray(Object original, String semicolon, boolean unescape, boolean escapesemicolon) {
    List parsed = split(original, semicolon, unescape, escapesemicolon);
    return parsed != null ? (String[])parsed.toArray(new String[parsed.size()]) : null;
  }

  /**
   * Returns null unless the split yields exactly len fields; any field that is not an int also
   * gives null. Fields are trimmed before parsing, and an empty field fails parsing.
   */
  public static int[] parseIntArray(Object original, int len, String semicolon) {
    int[] la = null;
    if (original != null) {
      String s = original.toString();
      if (s == null) {
        return null;
      }
      if (s.length() > 0 && 
          semicolon != null && semicolon.length() > 0 &&
          len > 0) {        
        
        List al = split(s, semicolon, false, false);
        
        if (al != null) {
          List<Integer> boats = new ArrayList();
                  
          int size = al.size();
          String e = "";

          int i = 0;
          boolean valid = size == len;
          if (!valid) {
            return null;            
          }

          la = new int[size];
          try {
            for (; i < size; i++) {
              e = (String)al.get(i);

              if (e == null) {
                continue;
              }
              la[i] = Integer.parseInt(e.trim());
            }

          } catch (NumberFormatException nfex) {
            System.out.println("ERR_67870228831_catched: " + nfex);
            la = null;
          }
        }  
      }
    }
    return la;
  }
  

  /**
   * Maps names case-insensitively after trimming; unknown names return def. Several names share a
   * value (TOP and NORTH give 1, BOTTOM and EAST give 3).
   */
  public static int parseAlignment(String s, int def) {
    int retval = def;
    if (s == null || s.length() <= 0) {
      return retval;
    }
    s = s.trim();
    if (StringUtil.equals(s, "TOP", true)) { 
      return 1;
    }
    if (StringUtil.equals(s, "BOTTOM", true)) { 
      return 3;
      
    }
    if (StringUtil.equals(s, "LEFT", true)) { 
      return 2;
    }
    
    if (StringUtil.equals(s, "RIGHT", true)) { 
      return 4;
      
    }
    if (StringUtil.equals(s, "CENTER", true)) { 
      return 0;
    }
    if (StringUtil.equals(s, "NORTH", true)) { 
      return 1;
    }
    if (StringUtil.equals(s, "SOUTH", true)) { 
      return 5;
    }
    if (StringUtil.equals(s, "EAST", true)) { 
      return 3;
    }
    if (StringUtil.equals(s, "WEST", true)) { 
      return 7;
    }
    return retval;
  
    
  }

  /**
   * Parses the whole file on each call with overwrite on, so for repeated keys the last value is
   * returned.
   */
  public static String readValue(String filename, String section, String name, String defaultValue) {
    String retval = defaultValue;
    TSIniFile inif = new TSIniFile();
    if (inif.read(filename, true, 0)) {
      retval = inif.getEntryValue(section, name, defaultValue);
    }    
    return retval;
  }

  /**
   * A named section holding comment lines and key/value entries. entries keeps file order and may
   * contain duplicate keys; entryIndex, when present, maps each key to one entry and is kept in step
   * by every add and remove.
   */
  public static class Section extends IniElement {
    private List<IniKeyValue> entries;
    private java.util.Map<String, IniKeyValue> entryIndex              = null;

    /**
     * Constructor for the Section object
     *
     * @param name  the section name, may be null
     * @param useIndex make true if this section should have a keys index.
     * @param sep   the key/value separator
     */
    public Section(String name, boolean useIndex, String sep) {
      this.entries    = new ArrayList();
      this.entryIndex = null;
      if (name != null) {
        setName(name);
      }
      if (useIndex) {
        this.entryIndex = this.createIndex();
      }
      this.setSeparator(sep);
    }

    /**
     * Constructor for the Section object
     *
     * @param useIndex make true if this section should have a keys index.
     * @param sep   the key/value separator
     */
    public Section(boolean useIndex, String sep) {
      this(null, useIndex, sep);
    }
    /**
     * Creates the key index; ordered by insertion if
     * {@link TSIniFile#preserveOrder} is set, otherwise sorted.
     *
     * @return the new index
     */
    protected java.util.Map<String, IniKeyValue> createIndex() {
      // An index from createIndex depends on the global preserveOrder flag at the time it is
      // created.
      java.util.Map<String, IniKeyValue> index = null;
      if (TSIniFile.preserveOrder) {
        index = new LinkedHashMap();
      }
      if (index == null) {
        index = new TreeMap(new KeyComparator());
      }
      return index;
    }

    public boolean hasIndex() {
      return this.entryIndex != null;
    }

    /**
     * Sets the indexed flag. This removed/creates the underlying key index.
     *
     * @param val  The new indexed value.
     */
    public void setIndexed(boolean val) {
      // Turning the index off discards it; turning it on builds an empty index without adding
      // existing entries, so those entries are not found through it.
      if (val != (this.entryIndex != null)) {
        if (val) {
          this.entryIndex = createIndex();
        } else {
          if (this.entryIndex != null) {
            this.entryIndex.clear();
          }
          this.entryIndex  = null;
        }
      }
    }


    public void setIndex(java.util.Map index) {
      if (index == null) {
        if (this.entryIndex != null) {
          this.entryIndex.clear();
        }
        this.entryIndex = null;
      } else {
        if (this.entryIndex != null) {
          // The current index contents are copied into the new map, so the new map's ordering
          // applies to them from now on.
          index.putAll(this.entryIndex);        
          this.entryIndex.clear();
        }
        this.entryIndex = index;
      }
    }



    /**
     * Clears all keys/values.
     */
    public void clearEntries() {
      this.entries.clear();
      if (entryIndex != null) {
        entryIndex.clear();
      }
    }

    /**
     * Adds an entry or updates an existing one.
     *
     * @param key        the key; nothing is set if null
     * @param val        the value
     * @param overwrite  whether an existing entry gets the new value
     * @return true if the key was not null
     */
    public boolean setEntry(String key, Object val, boolean overwrite) {
      boolean retval = false;
      if (key != null) {
        retval = true;
        IniKeyValue e = null;
        // Without an index no lookup is made, so every call appends a new entry even when the key is
        // already present; parseReader depends on this.
        if (entryIndex != null) {
          e = findEntry(key);
        }

        if (e == null) {
          e = new IniKeyValue(getSeparator());
          e.setName(key);
          entries.add(e);
          if (entryIndex != null) {
            entryIndex.put(key, e);
          }
          e.setValue(val);
        } else if (overwrite) {
          e.setValue(val);
        }
      }


      return retval;
    }

    public IniKeyValue findEntry(String key) {

      IniKeyValue retval = null;

      if (key == null) {
        return retval;
      }
      // The linear scan returns the first entry with the key, which is the one kept for "first
      // occurrence wins".
      if (entryIndex == null) {
        int size = entries.size();
        IniKeyValue e;
        for (int i = 0; i < size; i++) {
          e = entries.get(i);
          if (e == null) continue;
          if (key.equals(e.getName())) {
            retval = e;
            break;
          }
        }

      } else {
        retval = entryIndex.get(key);
      }
      return retval;
    }

    /**
     * Removes only the entry found by findEntry; with duplicates in an unindexed section the later
     * ones remain.
     */
    public IniKeyValue removeEntry(String key) {
      IniKeyValue retval = null;
      if (key != null) {      

        IniKeyValue e = findEntry(key);
        if (e != null) {
          retval = e;
          entries.remove(e);
          if (entryIndex != null) {
            entryIndex.remove(key);
          }
        }
      }
      return retval;
    }





    public String getValue(String key, String def) {
      String retval = def;
      IniKeyValue e = findEntry(key);
      if (e != null) {
        retval = e.getValue();
      }
      return retval;
    }


    public int getIntValue(String key, int def) {
      return NumberUtil.parseIntOrDefault(getValue(key, (String) null), def, false);
    }


    public Double getDoubleValue(String key, Double def) {
      return NumberUtil.parseDoubleOrDefault(getValue(key, (String) null), def, false);
    }


    public boolean getBooleanValue(String key, boolean def) {
      return BooleanUtil.booleanValue(getValue(key, (String) null), def);
    }


    /**
     * Returns the number of entries collected.
     *
     * @return The value of entryCount
     */
    public int entryCount() {
      return entries.size();
    }

    /**
     * Returns an Iterator implementation to iterate over entries.
     *
     * @return The entryIterator value
     */
    public Iterator entryIterator() {
      return this.filterEntries(null, true);
    }

    /**
     * Returns an Iterator implementation to iterate over entries with filter options.
     *
     * @param expr  the filter expression
     * @param glob  the filter mode
     *
     * @return The filtered entries iterator.
     */
    public Iterator filterEntries(String expr, boolean glob) {
      return new IniFilterIterator(this.entries, expr, glob);
    }

    public String joinEntries() {
      StringBuffer sb = new StringBuffer();
      int size;
      IniKeyValue e = null;
      // Without an index entries are written in list order, including duplicates. With an index they
      // are written in index order, sorted unless preserveOrder was set, and duplicates absent from
      // the index are not written.
      if (entryIndex == null) {
        size = this.entries.size();
        for (int i = 0; i < size; i++) {
          e = entries.get(i);        
          sb.append(e != null ? e.toString() : "");
          if (i < size - 1) {
            sb.append(LINE_SEPARATOR);
          }
        }
      } else {
        int i = 0;

        size = this.entryIndex.size();
        Iterator it = this.entryIndex.entrySet().iterator();
        Map.Entry mEntry = null;
        while (it.hasNext()) {
          mEntry = (Map.Entry)it.next();
          e = (IniKeyValue)mEntry.getValue();
          sb.append(e != null ? e.toString() : "");
          if (i < size - 1) {
            sb.append(LINE_SEPARATOR);
          }
          i++;
        }
      }
      return sb.toString();
    }

    /**
    * Returns a string rep.
    */
    @Override
    public String toString() {
      StringBuffer sb = new StringBuffer();

      sb.append("[");

      sb.append(this.getName());

      sb.append("]");

      if (hasLines()) {
        sb.append(LINE_SEPARATOR);
        sb.append(joinLines("#"));
      }
      // Checks the list size, though joinEntries may write from the index instead.
      if (this.entries.size() > 0) {
        sb.append(LINE_SEPARATOR);
        sb.append(joinEntries());
      }

      return sb.toString();
    }

    public List getEntryList() {
      List l = new ArrayList();
      Iterator it = this.entryIterator();
      IniKeyValue e;
      while (it.hasNext()) {
        e = (IniKeyValue)it.next();
        if (e == null) {
          continue;
        }
        l.add(e);
      }
      return l;
    }

   public IniKeyValue[] getEntryArray() {
      List l = getEntryList();
      return l != null ? (IniKeyValue[])l.toArray(new IniKeyValue[l.size()]) : null;
    }




    public Properties toProperties() {
      Properties p = new Properties();
      IniKeyValue e;
      String key, value;
      Iterator it = this.entryIterator();
      while (it.hasNext()) {
        e = (IniKeyValue)it.next();
        key = e.getName();
        if (key == null) {
          continue;
        }
        value = e.getValue();
        if (value == null) {
          continue;
        }
        p.setProperty(key, value);
      }
      return p;
    }

    public TsProperties toTsProperties() {
      Properties p = toProperties();
      return new TsProperties(p);
    }


    public ArrayList getValues() {
      ArrayList retval = new ArrayList();
      Iterator it = this.entryIterator();
      IniKeyValue e;
      String value;
      while (it.hasNext()) {
        e = (IniKeyValue) it.next();
        // Assumes the iterator yields no null entries; a null entry would throw here.
        if (e.getName() == null) {
          continue;
        }
        value = e.getValue();
        if (value == null) {
          continue;
        }
        retval.add(value);
      }
      return retval;
    }

    /**
     * Returns the entries as a list of "key, separator, value" lines.
     *
     * @param entries  not used
     * @param comments not used
     * @param sguard   the separator; "=" if null
     * @return  The list of strings
     */
    public List toLines(boolean entries, boolean comments, String sguard) {
      List l = new ArrayList();
      String key, value;
      IniKeyValue e;
      if (sguard == null) {
        sguard = "=";
      }
      Iterator it = this.entryIterator();
      while (it.hasNext()) {
        e = (IniKeyValue) it.next();
        if (e == null) {
          continue;
        }
        key   = e.getName();
        value = e.getValue();
        l.add(key + sguard + value);
      }
      return l;
    }

    public void putProperties(Properties p, boolean domerge) {
      if (p == null) {
        return;
      }
      Iterator it = p.entrySet().iterator();
      Object key, value;
      while (it.hasNext()) {
        Map.Entry me = (Map.Entry)it.next();
        key = me.getKey();
        value = me.getValue();
        // domerge is passed as the overwrite flag: when false, keys already present keep their
        // values.
        this.setEntry(key != null ? key.toString() : null, value, domerge);      
      }
    }

    public void putProperties (TsProperties p, boolean domerge) {
      if (p == null) {
        return;
      }
      putProperties(p.getProperties(), domerge);
    }

    public void putMap(Map m, boolean domerge) {
      if (m == null) {
        return;
      }
      Iterator it = m.entrySet().iterator();
      String key;
      String value;
      while (it.hasNext()) {
        Map.Entry me = (Map.Entry)it.next();
        Object ikey = me.getKey();
        Object ivalue = me.getValue();
        // Null keys or values are skipped; all others are stored as their toString() forms.
        if (ikey == null || ivalue == null) continue;
        key = ikey.toString();
        value = ivalue.toString();
        if (key == null || value == null) continue;
        this.setEntry(key, value, domerge);      
      }

    }

    // package access to the entry list for TSIniFile
    static List entryListOf(Section section) {
      return section.entries;
    }

    // package access to the key index for TSIniFile; null if not indexed
    static Map entryIndexOf(Section section) {
      return section.entryIndex;
    }

  }

}
