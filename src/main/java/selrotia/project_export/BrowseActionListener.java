/*
 * Handles the browse button of the export pane. It lazily creates one file chooser kept on the
 * pane, shows it, and turns an approved file into a start-element name in startElementField. The
 * name is the directory prefix for the file's detected type, followed by the file's name with its
 * extension, both produced by SelroTiaUtil.
 */
package selrotia.project_export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import selrotia.SelroTiaUtil;
import selrotia.diag.graphedit.FileSelectPane;

class BrowseActionListener implements ActionListener {
    final ProjectExportPane pep;

    BrowseActionListener(ProjectExportPane owner) {
        pep = owner;
    }

    public void actionPerformed(ActionEvent ae) {

        System.out.println("Project_Export_Pane.createMainPane_EXP_PANE_0");
        // Created once and kept on the pane, so later clicks reuse the same dialog and its
        // explorer tabs.
        if (pep.diagramEditor == null) {
            pep.diagramEditor = new FileSelectPane("project-export");
            pep.diagramEditor.addExplorerTabs(true, true, true, true, true);
        }

        if (pep.diagramEditor.showDialog(pep, null) == JFileChooser.APPROVE_OPTION) {
            File selected = pep.diagramEditor.selectedFile;
            if (selected != null) {
                String path = selected.getPath();
                int type = SelroTiaUtil.detectTypeFromPath(path);
                String namePart = SelroTiaUtil.convertAbsPathToName(
                          path
                        , type
                        , true // withExt
                        , ""   // defExt
                        );

                String typeStr = SelroTiaUtil.convertTypeToTypeStr(type, "");
                String projDirPrefix = SelroTiaUtil.getDirPrefixForTypeStr(
                          typeStr
                        , ""      // default
                        );

                String name = projDirPrefix + namePart;
                // ExportTask later reads this field and writes it, with ".eyt" appended, as the
                // "-open" target in the launcher ini.
                pep.startElementField.setText(name);

            }// Selected_file

        }// Selected_OK

    }//actionPerformed

}//class BrowseActionListener
