package ts.gui.filechooser;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.filechooser.FileFilter;

/**
 * Dateifilter anhand von Dateiendungen.
 */
public class ExtensionFileFilter extends FileFilter {

  private static String TYPE_UNKNOWN_LABEL = "Type Unknown";
  private static String HIDDEN_FILE_LABEL = "Hidden File";

  /**
   * Only the keys are used, stored in lower case; the sorted order sets the order in the
   * description. Values are just markers.
   */
  private TreeMap extensions = null;
  protected String description = null;
  private String cachedDescription = null;
  private boolean showExtensions = true;

  /**
   * Init
   */
  public ExtensionFileFilter() {
    extensions = new TreeMap();
  }
  
  /**
   * Konstruktor
   * 
   * @param extension Dateiendung
   */
  public ExtensionFileFilter(final String extension) {
    this(extension, null);
  }
  
  /**
   * Konstruktor
   * 
   * @param extension Dateiendung
   * @param description Beschreibung
   */
  public ExtensionFileFilter(final String extension, final String description) {
    this();
    
    if (extension != null) {
      addExtension(extension);
    }
    if (description != null) {
      setDescription(description);
    }
  }

  /**
   * Konstruktor
   * 
   * @param filters Dateiendungen
   */
  public ExtensionFileFilter(final String[] filters) {
    this(filters, null);
  }

  /**
   * Konstruktor
   * 
   * @param filters Dateiendungen
   * @param description Beschreibung
   */
  public ExtensionFileFilter(final String[] filters, final String description) {
    this();
    
    int n = ((filters != null) ? filters.length : 0);
    for (int i = 0; i < n; i++) {
      addExtension(filters[i]);
    }
    if (description != null) {
      setDescription(description);
    }
  }

  //
  // The -- Filter interface --
  //
  
  /**
   * Akzeptiert alle Verzeichnisse außer ".svn" und alle Dateien, deren
   * Dateiendung mit einem in der TreeMap gespeicherten Wert uebereinstimmt
   * 
   * @param file Pruefwert
   */
  @Override
  public boolean accept(final File file) {
   if (file != null) {
     if (file.isDirectory()) {
       // Filter svn-directories.
       if (".svn".equals(file.getName().toLowerCase())) {
         return false;
       }
       return true;
     }
 
     String extension = getExtension(file);
     // Files without an extension are never accepted.
     if ((extension != null) && (extensions != null)) {
       if (extensions.get(extension) != null) {
         // Datei wird akzeptiert
         return true;
       }
     }
   }
   return false;
  }

  /**
   * Liefert die Dateiendung in Kleinschreibung.
   * 
   * @param file Pruefdatei
   */
  public String getExtension(final File file) {
      String ext = null;
      if (file != null) {
        String s = file.getName();
        int i = s.lastIndexOf('.');

        // Hidden names such as ".profile" (dot at 0) and names ending in a dot have no extension,
        // so both give null.
        if ((i > 0) && (i < s.length() - 1)) {
          ext = s.substring(i+1).toLowerCase();
        }
      }
      return ext;
  }

  /**
   * Fügt einen Datentyp als akzeptablen Typ hinzu.
   * 
   * @param extension Dateiendung als Filter
   */
  public void addExtension(final String extension) {
    if (extensions == null) {
        extensions = new TreeMap();
    }
    if (extension != null) {
      extensions.put(extension.toLowerCase(), this);
      // Every change clears the cached description so it is rebuilt on the next call.
      cachedDescription = null;
    }
  }

  /**
   * Erzeugt die Beschreibung des Filters zusammen mit den akzeptablen
   * Werten
   */
  @Override
  public String getDescription() {
    if (cachedDescription == null) {
      // The extension list is shown when no description is set, even if showExtensions is false.
      // For "Text" with txt and log this gives "Text (*.log, *.txt)"; with no extensions it gives
      // "Text ()".
      if ((description == null) || (isShowExtensions())) {
        cachedDescription = (description == null) ? "(" : description + " (";
        
        // Erzeuge eine Auflistung der akzeptablen Werte
        Iterator extIterator = extensions.keySet().iterator();
        if ((extIterator != null) && extIterator.hasNext()) {
          cachedDescription += "*." + extIterator.next();
          while (extIterator.hasNext()) {
            cachedDescription += ", *." + extIterator.next();
          }
        }
        cachedDescription += ")";
      } else {
        cachedDescription = description;
      }
    }
    return cachedDescription;
  }

  /** 
   * Legt die Beschreibung fest
   */
  public void setDescription(final String description) {
    this.description = description;
    cachedDescription = null;
  }

  /** 
   * Legt fest, ob die zulaessigen Dateiendungen in der Beschreibung
   * aufgefuehrt werden sollen oder nicht
   */
  public void setShowExtensions(final boolean showExtensions) {
    this.showExtensions = showExtensions;
    cachedDescription = null;
  }

  /** 
   * Liefert, ob die Dateiendungen in der Beschreibung aufgefuehrt werden.
   * 
   * @return <b>true</b>, wenn die Dateiendungen aufgefuehrt werden
   */
  public boolean isShowExtensions() {
    return showExtensions;
  }

  /** 
   * Liefert alle Dateiendungen
   * 
   * @return Dateiendungen
   */
  public String[] getExtensions() {
    String[] result = new String[0];
    if (extensions != null) {
      ArrayList exts = new ArrayList();
      for (Iterator iter = extensions.keySet().iterator(); iter.hasNext(); ) {
        Object obj = iter.next();
        String ext = ((obj != null) ? obj.toString() : null);
        if ((ext != null) && (ext.length() > 0)) {
          exts.add(ext);
        }
      }
      result = (String[]) exts.toArray(new String[exts.size()]);
    }
    return result;
  }

  /**
   * Prueft, ob die Dateiendung registriert ist
   * 
   * @param extension Dateiendung
   */
  public boolean hasExtension(String extension) {
    boolean exists = false;
    if ((extension != null) && (extensions != null)) {
      extension = extension.toLowerCase();
      exists = extensions.containsKey(extension);
    }
    return exists;
  }

}
