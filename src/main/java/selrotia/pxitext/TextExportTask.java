/*
 * Background job that runs the owner's export with the given values, result holder and mode, then
 * after a short pause hides the owner's progress dialog if present.
 */
package selrotia.pxitext;

import java.util.Map;

import app.util.ThreadUtil;

class TextExportTask implements Runnable
{
	final Map values;
	final TextResult result;
	final int mode;
	final ProzessPdfExport owner;

	TextExportTask(ProzessPdfExport owner, Map values, TextResult result, int mode)
	{
		this.owner = owner;
		this.values = values;
		this.result = result;
		this.mode = mode;
	}

	@Override
	public void run()
	{
		owner.runExport(values, result, mode);

		ThreadUtil.sleep(323);
		if (owner.progressDialog != null)
			owner.progressDialog.setVisible(false);

		return;
	}
}
