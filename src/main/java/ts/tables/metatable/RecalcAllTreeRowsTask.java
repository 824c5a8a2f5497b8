package ts.tables.metatable;

import java.util.HashMap;
import java.util.Map;

import app.gui.BackgroundTask;
import ts.gui.window.DialogUtil;
import ts.tables.TablesMessages;
import ts.tables.table.TableUtils;

// Diese Klasse stellt einen Hintergrund-Task bereit, der ganz speziell
// Sinnvoll nur für die Neuberechnung der gesamten Zeilen in der Tabelle
// verwendet werden kann. ACHTUNG: macht KEINE Thread-Sychnronisationen!
class RecalcAllTreeRowsTask extends BackgroundTask {

    final TreeTablePane owner;

    RecalcAllTreeRowsTask(TreeTablePane owner) {
	this.owner = owner;
    }
    ///////////////////////////////////////////////////////////////////////////
    // Die Methoden fuer den BackgroundTask-Mechanismus:
    @Override
    public Object compute() {
        // The dialog is created only when none exists yet, and unlike the flat-table task it is
        // never reset here, so an existing dialog is reused as it stands.
        if (owner.progressWindow == null) {
            Map call =new HashMap();
            call.put("Component", owner.getComponent());
            call.put("Text", TablesMessages.getInstance().Get("&Werte_aktualisieren") +"...");
            call.put("ButtonText", TablesMessages.getInstance().Get("&Abbrechen"));
            owner.progressWindow=DialogUtil.createDialog( call ); }
        // The recalculation runs on its own daemon thread, while compute continues to show the
        // dialog below.
        TreeRecalcRunnable worker= new TreeRecalcRunnable(this);
        Thread runner= new Thread(worker); runner.setName("attributivetreetable.recalcAllTableRows");
        runner.setDaemon(true);
        runner.start();
        // Fortschrittsdialog anzeigen und danach wieder unsichtbar machen:
        DialogUtil.showDialog(owner.progressWindow, owner.getComponent());
        owner.progressWindow.setVisible(false);
        // Cancel only raises the owner's stop flag; the worker thread keeps running until it
        // checks that flag.
        if (owner.progressWindow.wasCanceled()) {
            System.out.println("-----Abstract_Attributive_TreeTable_Pane.recalcAllTableRows2 wasCanceled");
            owner.requestStop();
        }
        return null;
    } // compute
    @Override
    public void onStart() {
        // Only the rows are refreshed here; no repaint comes first, unlike the flat-table task.
        TableUtils.refreshRows(owner.getTreeTable().getTable());
    } // onStart
} // class RecalcAllTreeRowsTask
