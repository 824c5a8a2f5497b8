/*
 * Saves the FilesPanel's current export options to a JSON text file chosen in its file chooser.
 * The libraries checkbox goes under LIBS and the rendered file-tree state under TREE, the same
 * keys OpenOptionsListener reads back.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Map;

import javax.swing.JOptionPane;

import org.json.JSONObject;
import org.json.JSON_Util;

import app.util.File_Util;
import app.util.StringUtil;

import selrotia.MessageDialogs;
import selrotia.SelroTiaMsg;

class SaveOptionsListener implements ActionListener {
  final FilesPanel owner;

  SaveOptionsListener(final FilesPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    System.out.println("ImageMap_Options_Pane2.Save");
    owner.initFileChooser();

    final String value1 = SelroTiaMsg.Instance().Get("&Datei.Speichern");
    owner.fileChooser.setDialogTitle(value1);
    final String value2 = SelroTiaMsg.Instance().Get("&Datei.Speichern");
    owner.fileChooser.setApproveButtonText(value2);

    owner.fileChooser.showDialog();

    if (owner.fileChooser.isCancelled())
      return;

    String value = owner.fileChooser.getSelectedPath();
    value = StringUtil.trim(value);

    System.out.println("path1=" + value);
    if (value == null || value.length() < 1)
      return;

    // Adds .txt unless the path already ends with it in any case, matching the name that loading
    // looks for.
    if (!value.toLowerCase().endsWith(".txt"))
      value += ".txt";

    File myFile = new File(value);
    // An existing file is overwritten only when the confirmation returns Yes.
    if (File_Util.Instance().isFile(myFile.getPath())) {
      // The canonical path is what the overwrite prompt shows.
      String path = File_Util.Instance().getCanonicalPath(myFile.getPath(), true, 0);
      int answer = MessageDialogs.confirmOverwrite(owner, path);
      if (answer != JOptionPane.YES_OPTION)
        return;
    }
    System.out.println("path2=" + value);

    final JSONObject jsonRoot = new JSONObject();
    jsonRoot.put("LIBS", owner.librariesBox.isSelected());

    // If rendering the tree gives no JSON object, TREE is left out, and a later load then leaves
    // the tree unchanged.
    JSONObject jsonObject = JSON_Util.createJSONObject(owner.fileBrowser.render((Map) null));
    if (jsonObject != null)
      jsonRoot.put("TREE", jsonObject);

    final int indent = 0;
    // The file is written even without TREE, in which case it carries only LIBS.
    JSON_Util.writeJSONObject(myFile, jsonRoot, 2, indent);
  }
}
