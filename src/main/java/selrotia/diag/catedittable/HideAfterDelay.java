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
		// Clears the accepted flag before the synchronous refresh.
		AuditRefreshAction.getAccepted(owner)[0] = false;
		AuditRefreshAction.runSync(owner, data);
		
		// The dialog stays visible about 300 ms after the refresh before it is hidden.
		ThreadUtil.sleep(300);
		AuditRefreshAction.getProgressDialog(owner).setVisible(false);
	}
	
		

}
