/*
 * Loads saved export options from a JSON text file chosen in the FilesPanel file chooser. It
 * applies the libraries checkbox and, if present, the checked state of the file tree. A cancel, an
 * empty path, a missing file or a null JSON result ends the action with nothing changed.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import org.json.JSONObject;
import org.json.JSON_Util;

import app.util.File_Util;
import app.util.StringUtil;

import selrotia.SelroTiaMsg;

class OpenOptionsListener implements ActionListener {
  final FilesPanel owner;

  OpenOptionsListener(final FilesPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    System.out.println("ImageMap_Options_Pane2.Open");
    owner.initFileChooser();

    final String value1 = SelroTiaMsg.Instance().Get("&Datei.Oeffnen");
    owner.fileChooser.setDialogTitle(value1);
    final String value2 = SelroTiaMsg.Instance().Get("&Datei.Oeffnen");
    owner.fileChooser.setApproveButtonText(value2);

    owner.fileChooser.showDialog();

    if (owner.fileChooser.isCancelled())
      return;

    String value = owner.fileChooser.getSelectedPath();
    value = StringUtil.trim(value);

    System.out.println("path1=" + value);
    if (value == null || value.length() < 1)
      return;

    // Adds .txt when it is missing, with the check ignoring case, so choosing "options" opens
    // options.txt.
    if (!value.toLowerCase().endsWith(".txt"))
      value += ".txt";

    final File myFile = new File(value);
    if (!File_Util.Instance().isFile(myFile.getPath()))
      return;

    final JSONObject jsonRoot = JSON_Util.readJSONObject(myFile);
    if (jsonRoot == null)
      return;

    // LIBS defaults to true when the key is absent.
    final boolean libraries = jsonRoot.optBoolean("LIBS", true);
    owner.librariesBox.setSelected(libraries);
    JSONObject jsonObject = jsonRoot.optJSONObject("TREE");
    if (jsonObject != null) {
      // Every node is first set to checked. Then the saved TREE JSON text is passed to
      // fileBrowser.test and the tree is repainted.
      owner.fileBrowser.setAllChecked(CheckState.CHECKED);
      String txt = jsonObject.toString();
      owner.fileBrowser.test(txt, null);
      owner.fileBrowser.repaint();
    }
  }
}
