/*
 * A task that clears the owner's first accepted flag, synchronizes the audit data, waits 300 ms,
 * and then hides the owner's progress dialog.
 */
package selrotia.diag.catedittable;

import java.util.Map;

import app.util.ThreadUtil;

/** hide progress dialog with delay */
class HideAfterDelay implements Runnable
{
	final Map data;
	final AuditRefreshAction owner;
	
	HideAfterDelay(AuditRefreshAction owner, Map data)
	{
		this.owner = owner;
		this.data = data;
	}
	
	public void run()
	{
		owner.accepted[0] = false;
		owner.syncAudit(data);
		
		ThreadUtil.sleep(300);
		owner.progressDialog.setVisible(false);
	}
	
		

}
