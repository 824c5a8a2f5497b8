/*
 * SwingWorker that runs ExportAction.execute on the given JSON off the event thread, and lets the
 * caller cancel it. Cancelling works through a one-element boolean array that the constructor
 * places on the owner, so execute and interrupt share one flag.
 */
package selrotia.export_excel;

import javax.swing.SwingWorker;

import org.json.JSONObject;

class ExportTask extends SwingWorker<Void, Void> {
	final ExportAction owner;
	private JSONObject json;
	
	/**
	 * Writing stopFlag onto the owner replaces any flag that an earlier task installed there.
	 */
	public ExportTask(ExportAction owner, JSONObject json, boolean[] stopFlag) {
		super();
		this.owner = owner;
		this.json = json;
		this.owner.stopFlag = stopFlag;
	}
	
	@Override
	public Void doInBackground() {
		try {
			this.owner.execute(json);
		}
		catch (Exception e) {
			System.out.println("MenuItemAction01.My_Task.doInBackground---interrupted: " + e);
		}
		return null;
	}

	/**
	 * Setzt Flag,dass abgebrochen werden soll.
	 */
	public void interrupt() {
		// An already set flag makes interrupt return at once, so the worker is cancelled only
		// once.
		if (this.owner.stopFlag != null && this.owner.stopFlag.length > 0
				&& this.owner.stopFlag[0] == true) {
			return;
		}
		System.out.println("MenuItemAction01.My_Task.setInterruptFlag()");
		if (this.owner.stopFlag != null && this.owner.stopFlag.length > 0) {
			this.owner.stopFlag[0] = true;
		}
		super.cancel(true);
	}

	public void done() {
		System.out.println("MenuItemAction01.My_Task.done() " + isDone());
	}

}
