/*
 * Keeps ProzessPdfExport.stampPath in step with the project: registers itself for change notices
 * on construction, and on each change clears the path, then sets it from the page-number footer
 * property when non-empty.
 */
package selrotia.pxitext;

import app.util.StringUtil;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaProps;

class PageNumTextListener implements ProjectChangeListener
{

	PageNumTextListener()
	{
		ProjectChangeMgr.Instance().registerProjectChangeListener(this);

	}

	@Override
	public void projectChanged()
	{
		ProzessPdfExport.stampPath = null;

		String value = SelroTiaProps.Instance().getString("PROJECTPROPS", "REPORT.TURTLEEXPORT.FOOTER.PAGENUMTEXT", null);
		value = StringUtil.toString(value, true, null);
		if (value == null || value.length() <= 0)
			return;
		ProzessPdfExport.stampPath = value;

	}

}
