/*
 * Walks every file under PROZESSKETTEN in the background, renaming or removing matching entries in
 * each process chain's element list and writing back only chains that changed. Prefix mode swaps
 * the old prefix for the new one and may replace the suffix; exact mode removes entries equal to
 * prefix plus name. If any chain changed, turtles on the main panel are reset before the progress
 * dialog is hidden.
 */
package selrotia.pservice;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import app.gui.SwingUtils;
import app.util.StringUtil;
import app.util.ThreadUtil;

import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaProps;
import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.xmlio.ProzessKetteIO;

class ProzessKetteRefUpdateTask implements Runnable
{
	final boolean[] cancelFlag;
	final String prefix;
	final String matchName;
	final String newPrefix;
	final String replaceName;
	final boolean exactMatch;
	final boolean replaceAll;
	final ExplorerChangeManager owner;

	/**
	 * Arguments are kept under other names: name becomes matchName, newName becomes newPrefix and
	 * newNameEx becomes replaceName.
	 */
	ProzessKetteRefUpdateTask(ExplorerChangeManager owner, boolean[] cancelFlag, String prefix, String name, String newName, String newNameEx, boolean exactMatch, boolean replaceAll)
	{
		this.owner = owner;
		this.cancelFlag = cancelFlag;
		this.prefix = prefix;
		this.matchName = name;
		this.newPrefix = newName;
		this.replaceName = newNameEx;
		this.exactMatch = exactMatch;
		this.replaceAll = replaceAll;
	}

	@Override
	public void run()
	{
		ThreadUtil.sleep(250);
		// Clearing the shared flag after the pause means only a cancel requested from here on
		// stops the walk.
		cancelFlag[0] = false;

		// 1 once any process chain was modified
		int result = 0;
		String prefix = this.prefix;
		String matchName = this.matchName;
		String newPrefix = this.newPrefix;
		String replaceName = this.replaceName;
		// Exact mode compares whole entries with this, e.g. prefix "P_" and name "A" match only
		// "P_A", subject to the case flag given to StringUtil.equals.
		String old_pk_name = prefix + matchName;

		ProzessKetteIO pkIO;
		String filepath;
		List allFiles = null;
		if (null != FileTreeTabbedPane.getInstance())
		{
			allFiles = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir("PROZESSKETTEN", null, true);
		}
		int imax = (allFiles != null) ? allFiles.size() : 0;
		for (int i = 0; i < imax; i++)
		{
			if (ThreadUtil.firstElementTrue(cancelFlag))
				break;

			File f = (File) allFiles.get(i);
			filepath = f.getPath();
			pkIO = new ProzessKetteIO().importObj(filepath, true, 0);
			if (pkIO != null)
			{
				List vPK = pkIO.getElementList();

				int imax2 = (vPK != null) ? vPK.size() : 0;
				String elem;
				boolean isModified = false;
				for (int i2 = 0; i2 < imax2; i2++)
				{
					elem = (String) vPK.get(i2);
					if (elem == null || elem.length() < 1)
						continue;
					if (!exactMatch)
					{
						if (StringUtil.startsWithOptionalCase(elem, prefix, true))
						{
							String sfx = StringUtil.stripLeadingString(elem, prefix, true);

							// Example: prefix "P_", matchName "A", replaceName "B", newPrefix
							// "Q_": entry "P_a" strips to "a", equal to "A" ignoring case, so it
							// becomes "Q_B"; "P_C" becomes "Q_C" only when replaceAll is set.
							boolean foundRepl = false;
							if (matchName != null && matchName.length() > 0
							&&
							replaceName != null && replaceName.length() > 0 //	i.e. look for stuff to replace with
							&&
							sfx.equalsIgnoreCase(matchName))
							{
								sfx = replaceName;
								foundRepl = true;
							}
							if (replaceAll || foundRepl)
							{
								elem = newPrefix + sfx;
								vPK.set(i2, elem);
								result = 1;
								isModified = true;
							}
						}
					}
					else if (StringUtil.equals(elem, old_pk_name, true))
					{
						// mark for removal
						elem = "";
						vPK.set(i2, elem);
						result = 1;
						isModified = true;
					}
				}
				// export again !!!
				if (isModified == true && imax2 > 0)
				{
					// drop emptied entries
					String elem2;
					// Removal runs as a second pass with an iterator so the indexed loop above
					// never sees shifted positions; entries already empty before are dropped too.
					for (Iterator it = vPK.iterator(); it.hasNext();)
					{
						elem2 = (String) it.next();
						if (elem2 == null || elem2.length() < 1)
							it.remove();
					}
					int elemcnt = vPK.size();
					boolean updateXml = pkIO.getUpdateXmlAuthor();
					pkIO.setUpdateXmlAuthor(false);
					pkIO.exportXMLObj(filepath, 0);
					pkIO.setUpdateXmlAuthor(updateXml);
					isModified = false;

				}

			}
		}

		// result is set only when some chain changed, so the reset follows a real change and needs
		// a main panel.
		if (result == 1)
		{
			SelroTiaDesktopPane selrotia = SelroTiaProps.Instance().getMainPanel();
			if (selrotia != null)
				SwingUtils.invokeAndWait(() -> selrotia.resetAllTurtles());

		}
		ThreadUtil.sleep(1000);
		owner.progressDialog.setVisible(false);
		System.out.println("updatePK_References DONE");
	}

}
