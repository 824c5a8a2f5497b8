package ts.gui.filechooser;

import app.gui.GuiMessages;

/**
 * Filter für alle Verzeichnisse.
 */
public class AllDirectoriesFilter extends ExtensionFileFilter {
  /**
   * Konstruktor. Keine speziellen Dateiformate.
   * Beschreibung "Alle Verzeichnisse".
   */
  public AllDirectoriesFilter() {
    super((String) null, 
          GuiMessages.getInstance().Get("&Alle Verzeichnisse"));
  }

  /** 
   * Liefert nur die Beschreibung des Filters.
   */
  @Override
  public String getDescription() {
    // Returns the raw description without the extension list; this can be null when the message
    // lookup gives null.
    return description;
  }

}
