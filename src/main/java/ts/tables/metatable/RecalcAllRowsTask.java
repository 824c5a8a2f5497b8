package ts.tables.metatable;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

import app.gui.BackgroundTask;
import ts.gui.window.DialogUtil;
import ts.tables.TablesMessages;
import ts.tables.table.TableUtils;

// Diese Klasse stellt einen Hintergrund-Task bereit, der ganz speziell
// Sinnvoll nur für die Neuberechnung der gesamten Zeilen in der Tabelle
// verwendet werden kann. ACHTUNG: macht KEINE Thread-Sychnronisationen!
class RecalcAllRowsTask extends BackgroundTask {

    final AttributiveTablePane owner;

    RecalcAllRowsTask(AttributiveTablePane owner) {
	this.owner = owner;
    }
    ///////////////////////////////////////////////////////////////////////////
    // Die Methoden fuer den BackgroundTask-Mechanismus:
    @Override
    public Object compute() {
        // einen evtl. noch vorhandenen Fortschrittsdialog verwerfen:
        if (owner.progressWindow != null) {
            // Any dialog left from an earlier run is disposed first, so every run starts from a
            // freshly created dialog.
            owner.progressWindow.dispose();
            owner.progressWindow= null;
        }
        // This check always holds here because the block above has just cleared the field; a new
        // dialog is built and reset on every run.
        if (owner.progressWindow == null) {
            Map call =new HashMap();
            call.put("Component", owner.getComponent());
            call.put("Text", TablesMessages.getInstance().Get("&Werte_aktualisieren") +"...");
            call.put("ButtonText", TablesMessages.getInstance().Get("&Abbrechen"));
            owner.progressWindow=DialogUtil.createDialog( call );
            owner.progressWindow.reset(); }
        // The recalculation runs on its own daemon thread, while compute continues to the blocking
        // dialog below; being a daemon, the thread does not hold the JVM open at exit.
        AttributiveRecalcRunnable worker= new AttributiveRecalcRunnable(this);
        Thread runner= new Thread(worker); runner.setName("attributivetable.recalcAllTableRows");
        runner.setDaemon(true);
        runner.start();
        // Fortschrittsdialog anzeigen und danach wieder unsichtbar machen:
        JComponent comp = owner.getComponent();
        // The worker thread is started before this call, so it is already running while the dialog
        // is shown.
        DialogUtil.showDialog(owner.progressWindow, comp);
        owner.progressWindow.setVisible(false);
        // Cancel only sets the owner's stop flag through requestStop; the worker thread is not
        // interrupted and has to check that flag itself.
        if (owner.progressWindow.wasCanceled()) {
            System.out.println("-----Abstract_Attributive_Table.recalcAllTableRows2 wasCanceled");
            owner.requestStop();
        }
        return null;
    } // compute
    @Override
    public void onStart() {
        // onStart repaints the table first and then refreshes its rows from the model.
        owner.repaintTable();
        TableUtils.refreshRows(owner.getAttributiveTable().getTable());
    } // onStart
} // class RecalcAllRowsTask
