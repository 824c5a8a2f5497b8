/*
 * Runs the optional clear step and then the balance step for the pane, logging through the pane
 * while its glass pane shows busy. Only the first input file and the first output file are passed
 * on.
 */
package selrotia.inputvprozessbalancing;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.util.ThreadUtil;

class BalancingTask implements Runnable
{
	
	// Attributes:
	//
	final boolean realRun;
	final boolean clearFirst;
	final File[] inputFiles;
	final File[] outputFiles;
	final boolean balance;
	final InputBalancingPane dialog;		// zu uns

	//

	BalancingTask(InputBalancingPane dialog,
			boolean realRun, boolean clearFirst,
			File[] inputFiles, File[] outputFiles, boolean balance)
	{
		this.dialog = dialog;		// zu uns
		this.realRun = realRun;		// Art der Durchführung
		this.clearFirst = clearFirst;
		this.inputFiles = inputFiles;
		this.outputFiles = outputFiles;
		this.balance = balance;
	}


	@Override
	public void run()
	{
		String msg;
		dialog.glassPane.setBusy(true);
		try {
			dialog.logArea.setText("");
			msg = "Result:";
			if(realRun == false)	msg = "Result (Simulation):";
			dialog.invokeLater(msg);
			Date date = new Date();
			String dateStr = new SimpleDateFormat("yyyy-MM-dd-HH:mm").format(date);
			dialog.invokeLater("Date: " + dateStr + "\n");
			ThreadUtil.sleep(320L);
			// step 1: Prozess-Inputs der VPs löschen:
			if(clearFirst) {
				// Clearing is not checked against a stop request; the check comes after it.
				dialog.balancer.clearInputs(inputFiles[0], outputFiles[0]);
			}
			// step 2: Prozess-Inputs der VPs zuweisen:
			if(dialog.stopRequested[0] == false && Thread.currentThread().isInterrupted() == false)
			{
				if(balance)		dialog.balancer.balanceInputs(inputFiles[0], outputFiles[0]);
				ThreadUtil.sleep(300L);
				if(dialog.stopRequested[0] == false && Thread.currentThread().isInterrupted() == false)
				{
					// step 3: Refresh Project Explorer:
					dialog.refreshProject();
					// Only a run that finishes without being stopped also resets the stop flag and
					// the worker reference.
					dialog.glassPane.setBusy(false);
					dialog.stopRequested[0] = false;
					dialog.worker = null;
					return;
				}
			}

			// Reached after a stop or interrupt: the project is still refreshed and the busy state
			// is cleared.
			dialog.refreshProject();
			dialog.glassPane.setBusy(false);
		} catch (RuntimeException e) {
			// Clears the busy state so the dialog is not left blocked against closing, then
			// rethrows.
			dialog.glassPane.setBusy(false);
			throw e;
		}
	}


}
