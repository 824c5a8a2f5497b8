package ts.gui.filechooser;

/**
 * Datei-Chooser, der eine nichtleere Dateiauswahl verlangt.
 */
final class FileNameChooser extends FileChooserBase {
  // ===========================================================================

  FileNameChooser(final boolean readOnly) {
    super(readOnly);
  }

  // ===========================================================================

  /**
   * liefert, ob die aktuelle Auswahl akzeptabel ist oder nicht.
   *
   * @return <b>true</b>, wenn die aktuelle Auswahl als akzeptabel betrachtet
   *         wird, sonst <b>false</b>.
   */
  @Override
  public boolean isAcceptable() {
    if (isSelectedDirectory()) {
      return false;
    }

    String curFilePath = this.getSelectedFilePath();
    String curDirPath  = this.getCurrentDirectoryPath();
    String curNameText   = this.getFileNameText(null);
    if ((curFilePath == null)
        && (curDirPath != null) && (curDirPath.length() > 0)
        && (curNameText != null) && (curNameText.length() > 0)) {
      // Same fallback as SaveAsChooser; no extension is added and existence is not checked.
      curFilePath = curDirPath + '/' + curNameText;
    }

    // Accepts any non-empty path, whether or not the file exists.
    return (curFilePath != null) && (curFilePath.length() >= 1);
  }
}
