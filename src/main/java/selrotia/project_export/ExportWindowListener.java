/*
 * Closes the export dialog when the window is asked to close, but ignores the request while the
 * glass pane is busy, which is the case while an ExportTask runs.
 */
package selrotia.project_export;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ExportWindowListener extends WindowAdapter {

    final ProjectExportPane pep;

    ExportWindowListener(ProjectExportPane thePanel) {
        super();
        this.pep = thePanel;
    }

    public void windowClosing(WindowEvent we) {
        if (pep.glassPane.isBusy()) {
            return;
        }

        pep.hideDialog();
    }

}//class ExportWindowListener
