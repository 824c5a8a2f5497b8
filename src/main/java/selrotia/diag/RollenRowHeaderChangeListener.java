/*
 * On each project change, reloads the role tooltip texts from GRAPH.ROLLE.TOOLTIP.properties in
 * the configuration directory and resets the swimlane header width. The constructor registers the
 * listener with ProjectChangeMgr.
 */
package selrotia.diag;

import app.util.NumberUtil;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaProps;

/**
 * The listener for project-changed message.
 */
class RollenRowHeaderChangeListener implements ProjectChangeListener
{
	RollenRowHeaderChangeListener()
	{
		ProjectChangeMgr.Instance().registerProjectChangeListener(this);
	}
	@Override
	public void projectChanged()
	{
		Rollen_RowHeader.tooltipProperties.clear();
		String sPropFile = SelroTiaProps.Instance().getCfgDir()+"/GRAPH.ROLLE.TOOLTIP.properties";
		Rollen_RowHeader.tooltipProperties.load(sPropFile);
		int dd = 0;
		// The width falls back to 20, and only a project value of at least 10 replaces it, e.g.
		// "8" keeps 20 and "35" gives 35.
		Rollen_RowHeader.SWIMLANE_LEFT_WIDTH=20;
		String w = SelroTiaProps.Instance().getString("PROJECTPROPS", "GRAPH.ROLLE.LEFTWIDTH", null);
		if(w!=null)
		{
			int ww = NumberUtil.convertTo_int(w, -1);
			if(ww>=10)
			{
				Rollen_RowHeader.SWIMLANE_LEFT_WIDTH=ww;
			}
		}
		dd = 0;
	}
}
