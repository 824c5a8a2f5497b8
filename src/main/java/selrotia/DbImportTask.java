/*
 * Runs a database import on its own thread: it clears the first shared busy flag, reads the import
 * source from the frame's connection, and prepares and executes the import with those busy flags.
 * It then notifies project listeners and refreshes the desktop. After a pause it hides ippDialog
 * and releases the first lock, if one was given.
 */
package selrotia;

import app.util.SingleInstanceLock;
import app.util.ThreadUtil;

/**
 * Fuehrt den DB-Import aus und aktualisiert danach den Desktop.
 */
class DbImportTask implements Runnable
{
	final SingleInstanceLock[] locks;

	final Main_Frame mf;

	DbImportTask(Main_Frame mf, SingleInstanceLock[] locks)
	{
		this.mf = mf;
		this.locks = locks;
	}

	@Override
	public void run()
	{
		System.out.println("-----DB_Import.START");
		ThreadUtil.sleep(250L);
		mf.busyFlags[0] = false;

		SelroTiaProps.Instance().initProjectProps();

		String pk = mf.dbConnection.getImportSource();

		mf.dbConnection.prepareImport(pk, mf.busyFlags);

		mf.dbConnection.executeImport(pk, mf.busyFlags);

		Main_Frame.debugEnabled = false;
		ProjectChangeMgr.Instance().notifyProjectChanged();
		// Debug output is off only for the duration of the project-change notification; it is set
		// back to true afterwards whatever it was before.
		Main_Frame.debugEnabled = true;
		mf.desktop.repaintDesktop();

		mf.desktop.refreshAll();
		mf.desktop.refreshAllFrames();

		ThreadUtil.sleep(1100L);
		mf.ippDialog.setVisible(false);
		if (locks[0] != null)
		{
			locks[0].release();
		}
		System.out.println("-----DB_Import.ENDE");
	}
}
