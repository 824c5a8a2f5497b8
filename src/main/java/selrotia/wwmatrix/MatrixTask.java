/*
 * Runs on a background thread started by the owner's generateMatrix. It copies the current
 * checkbox and scope selections into a WWMatrixFactory, builds the table model, and stores it in
 * the shared result map under the key "TM". It then hides the owner's progress dialog. The owner's
 * stopped array is handed to the factory as a shared cancel flag.
 */
package selrotia.wwmatrix;

import java.util.Map;

import javax.swing.table.TableModel;

import app.util.ThreadUtil;

class MatrixTask implements Runnable {

    final Map result;
    final WwMatrixDialog owner;

    MatrixTask(WwMatrixDialog owner, Map result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {

        // Clears any cancel left over from a previous run; generateMatrix sets this slot to true
        // if the user cancels.
        owner.stopped[0] = false;

        WWMatrixFactory wm = new WWMatrixFactory();
        wm.uniqueEntries = owner.processPanel.reduceMultiRelationsBox.isSelected();
        wm.skipGraphRecursion = true;
        wm.removeEmpty = owner.processPanel.hideWithoutInteractionBox.isSelected();
        wm.skipMissingFiles = owner.processPanel.hideInvalidBox.isSelected();
        wm.excludeWwFiles = owner.processPanel.ignoreWWPrefixBox.isSelected();

        String sname = owner.listPanel.getSelectedPath();
        int iname = owner.listPanel.getSelectedLimit();
        boolean checked = owner.listPanel.isDirectorySelected();

        wm.useSelectedName = checked;
        wm.selectedName = sname;
        wm.sourceType = iname;

        wm.includeProzesse = true;
        wm.includeProzessketten = false;
        wm.csvPath = null;
        wm.printToConsole = false;
        wm.copyToClipboard = false;

        TableModel tm = wm.createTableModel(owner.stopped);

        // generateMatrix reads the model back under this key; an empty map tells it that no model
        // was produced.
        result.put("TM", tm);

        ThreadUtil.sleep(195L);

        // Hiding the progress dialog is how the task signals generateMatrix that the run has
        // finished.
        owner.progressDialog.setVisible(false);
    }
}
