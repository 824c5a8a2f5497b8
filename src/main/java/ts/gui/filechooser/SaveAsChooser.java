/*
 * Decides whether a save-as selection may close the dialog. It rejects directories and empty
 * names, and adds ".txt" when that suffix is missing. If the resulting file exists, it asks
 * through a warning dialog whether to overwrite. ChooserDialog.onOk calls isAcceptable(), so a
 * false result keeps the chooser open.
 */
package ts.gui.filechooser;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import app.gui.GuiMessages;
import ts.gui.window.DialogUtil;
import app.util.StringUtil;

/**
 * Datei-Chooser für SaveAs-Dialoge.
 */
final class SaveAsChooser extends FileChooserBase {
  // ===========================================================================

  final JComponent view;

  SaveAsChooser(final boolean includeReadOnly, final JComponent view) {
    super(includeReadOnly);
    // Parent component for the overwrite confirmation dialog.
    this.view = view;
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

    boolean acceptable = true;
    String curFilePath = this.getSelectedFilePath();
    String curDirPath  = this.getCurrentDirectoryPath();
    String curNameText   = this.getFileNameText(null);
    // With no selected file, the path is built from the directory and the typed name. For example,
    // "/home/x" and "a" give "/home/x/a".
    if ((curFilePath == null)
        && (curDirPath != null) && (curDirPath.length() > 0)
        && (curNameText != null) && (curNameText.length() > 0)) {
      curFilePath = curDirPath + '/' + curNameText;
    }

    // Selektion prüfen.
    if ((curFilePath != null) && (curFilePath.length() >= 1)) {
      if (!StringUtil.endsWithOptionalCase(curFilePath, ".txt", true)) {
        // For example, "report" becomes "report.txt". The extended path is local and is used only
        // for the existence check; the chooser's selection is not changed.
        curFilePath += ".txt";
      }
      final File file = new File(curFilePath);
      boolean isExisting = file.exists();

      if (isExisting) {
        final String title = this.getDialogTitle();
        final String existingMsg = GuiMessages.getInstance().Get("&SaveAsFile.Datei_existiert_bereits");
        final String[] questionParts = { existingMsg };
        final String yesButtonText  = GuiMessages.getInstance().Get("&SaveAsFile.Ueberschreiben");

        final int answer = DialogUtil.askConfirmWithButtonTexts(
                             this.view,
                             DialogUtil.getWarningIcon(), title,
                             questionParts, yesButtonText, null);
        // Every answer except YES_OPTION rejects, including a closed dialog and the second button.
        switch (answer) {
          case JOptionPane.YES_OPTION:  // Vorhandene Datei überschreiben
            acceptable = true;
            break;
          default:                       // Nicht überschreiben
            acceptable = false;
        }
      }
    }
    else {
      // Abbruch, wenn der DateiName leer bzw. Pfad ungültig
      acceptable = false;
    }
    return acceptable;
  }
}
