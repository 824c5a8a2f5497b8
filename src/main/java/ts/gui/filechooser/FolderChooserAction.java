/*
 * Button handler of a FilePathPanel that lets the user pick a path for the panel's directory
 * field. The PathFileChooser is created on first use and kept in the holder, so later clicks reuse
 * it. Each click preselects the field's current text and shows the dialog relative to the panel's
 * owner; on approval it writes the chosen file's canonical path back into the field.
 */
package ts.gui.filechooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import app.gui.GuiMessages;
import app.util.File_Util;
import app.util.StringUtil;

class FolderChooserAction implements ActionListener {
  final boolean folderMode;
  final FilePathPanel holder;

  FolderChooserAction(FilePathPanel holder, boolean folderMode) {
    this.holder = holder;
    this.folderMode = folderMode;
  }

  public void actionPerformed(ActionEvent evt) {
    System.out.println("TsFolderAndNameChooser02.auswahl");

    // Only the first click configures the chooser: it gets no accept-all filter, a single
    // directory filter as the default, and visible control buttons.
    if (holder.fileChooser == null) {
      holder.fileChooser = PathFileChooser.createFileChooser(PathFileChooser.class, folderMode);
      AllDirectoriesFilter allFiles = new AllDirectoriesFilter();
      holder.fileChooser.setAcceptAllFileFilterUsed(false);
      holder.fileChooser.addChoosableFileFilter(allFiles); // first is default
      holder.fileChooser.setControlButtonsAreShown(true);
      String txt0 = StringUtil.toString(holder.directoryField.getText(), true, "");
      if (txt0 != null && txt0.length() > 0) {
        File sel = new java.io.File(txt0);
        holder.fileChooser.selectFile(sel);
      }
    }

    // choose dir
    String txt = StringUtil.toString(holder.directoryField.getText(), true, "");
    if (txt != null && txt.length() > 0) {
      File sel = new java.io.File(txt);
      holder.fileChooser.selectFile(sel);
    }

    String dlgTitle = GuiMessages.getInstance().Get("&Verzeichnis_auswaehlen");
    FilePathPanel progDialog = holder;
    if (holder.owner != null)
      holder.fileChooser.relativeTo = holder.owner;
    int returnVal = holder.fileChooser.showDialog(progDialog, dlgTitle);
    // Any result other than approval leaves the field unchanged.
    if (returnVal != PathFileChooser.APPROVE_OPTION)
      return;

    File file = holder.fileChooser.getSelectedFile();
    System.out.println("seldir=" + file);
    if (file == null)
      return;
    String sFile = File_Util.Instance().getCanonicalPath2(file, true, 0);
    holder.directoryField.setText(sFile);
  }

}
