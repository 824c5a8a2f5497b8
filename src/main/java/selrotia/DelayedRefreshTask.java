package selrotia;

import app.util.ThreadUtil;

/**
 * Wartet eine kurze, zufaellige Zeit und startet dann den Background-Task
 * des Desktops.
 */
class DelayedRefreshTask implements Runnable
{
	final Main_Frame mf;

	DelayedRefreshTask(Main_Frame mf)
	{
		this.mf = mf;
	}

	@Override
	public void run()
	{
		// A random delay of 225 to 350 ms keeps several refreshes from starting at the same
		// moment.
		ThreadUtil.sleep(ThreadUtil.randomInt(225, 350));
		mf.desktop.startBackgroundTask();
	}
}
