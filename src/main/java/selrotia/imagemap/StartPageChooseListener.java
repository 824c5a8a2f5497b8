/*
 * Lets the user pick a start page in a FileSelectPane. The chosen file is written to the
 * start-page field as its type's directory prefix followed by the short name derived from its
 * path.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import selrotia.SelroTiaUtil;
import selrotia.diag.graphedit.FileSelectPane;

class StartPageChooseListener implements ActionListener {
  final ExportLocalPane owner;

  StartPageChooseListener(final ExportLocalPane owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {

    System.out.println("auswahl start page");
    // The chooser is built once per ExportLocalPane and reused on later clicks.
    if (owner.graphEditor == null) {
      owner.graphEditor = new FileSelectPane("web-export");
      owner.graphEditor.addExplorerTabs(true, true, true, false, false);
    }
    if (owner.graphEditor.showDialog(owner, null) == JFileChooser.APPROVE_OPTION) {
      final File selectedFile = owner.graphEditor.selectedFile;
      if (selectedFile != null) {
        String value = selectedFile.getPath();
        String path = value;
        // The type detected from the path selects both the name conversion and the directory
        // prefix.
        int type = SelroTiaUtil.detectTypeFromPath(path);
        final String shortName = SelroTiaUtil.convertAbsPathToName(path, type, true, "");
        final String typeName = SelroTiaUtil.convertTypeToTypeStr(type, "");
        final String dirPrefix = SelroTiaUtil.getDirPrefixForTypeStr(typeName, "");
        value = dirPrefix + shortName;
        owner.startPageField.setText(value);
      }
    }
  }
}
