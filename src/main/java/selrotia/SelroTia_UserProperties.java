/*
 * Holds the user's own settings, independent of the project, in a TsProperties loaded once from a
 * file in the log/ini directory. The file name depends on the edition: viewer, a read-only run
 * with a particular start argument, or the default. Loading pushes values into static switches of
 * the graph, grid, edit, scroll-pane and TortoiseSVN classes and into ConfigManager.
 * saveProperties reads those statics back, merges them over the stored file and writes it, so a
 * new setting must be handled on both sides.
 */
package selrotia;

import java.io.File;
import java.text.DecimalFormat;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import app.util.File_Util;
import app.util.TsProperties;

import selrotia.cfgeditor.CFGE_Frame;
import selrotia.diag.EditUtil;
import selrotia.diag.Grid;
import selrotia.diag.GridMgr;
import selrotia.diag.graph.Abstract_Graph;
import selrotia.turtle.ProzessViewPane;
import selrotia.turtle.TurtleProcessFrame;

/**
 * UserProperties unabhaengig vom Projekt.
 */
public final class SelroTia_UserProperties
{

	/**
	 * Filled by loadUserProperties. saveProperties puts it over the file's current contents before
	 * adding the live values.
	 */
	public TsProperties  properties;

	/**
	 * Set in readPropertiesFile to whether the file existed before loading; loading goes on either
	 * way.
	 */
	private boolean userFileExists;

	private static SelroTia_UserProperties instance;

	public static SelroTia_UserProperties Instance()
	{
		if (instance == null)
		{
			instance = new SelroTia_UserProperties();
			instance.loadUserProperties();
		}
		return instance;
	}

	//-----------------------------------------------------------------------
	private SelroTia_UserProperties()
	{
	}

	//-----------------------------------------------------------------------
	private String getUserPropertiesFileName()
	{
		// The viewer check wins; the byte-array argument is tested only for a read-only run.
		String fname =  "user.properties";
		if (SelroTia_Version_Mgr.Instance().isViewer())
		{
			fname = "user_pko.properties";
		}
		else if (SelroTia_Version_Mgr.Instance().isReadOnly()	&& SelroTiaArgs.Instance().hasArg(new String(new byte[] { 45, 114, 111, 110, 111, 108, 105 })))
		{
			fname = "user_help.properties";
		}
		return fname;
	}
	//-----------------------------------------------------------------------

	public boolean isUserFileExists()
	{
		return this.userFileExists;
	}

	//-----------------------------------------------------------------------
	private final void loadUserProperties()
	{
		properties = readPropertiesFile();

		// This guard keeps properties non-null for every lookup below.
		if (properties == null)
		{
			properties = new TsProperties();
		}

		String LogFilePath = properties.getProperty("configure_Misc.WriteLogFile", null);

		System.out.println(
						"SelroTia_UserProperties.init: configure_Misc.WriteLogFile=" + LogFilePath);
		// Only values longer than four characters redirect the log. The chosen path goes into the
		// SYSOUTLOGPATH system property, which saveProperties writes back under
		// configure_Misc.WriteLogFile.
		if (LogFilePath != null && LogFilePath.length() > 4)
		{
			// Kein selrotia_user.log in roMode
			if( (SelroTia_Version_Mgr.Instance().isReadOnly()	&& SelroTiaArgs.Instance().hasArg(new String(new byte[] { 45, 114, 111, 110, 111, 108, 105 }))))
				LogFilePath = LogFilePath;
			else if (CFGE_Frame.fontsOverridden == true)
			{
				// With overridden fonts the log goes beside the configured one with a _cfge
				// suffix, e.g. logs/selrotia.log becomes logs/selrotia_cfge.log.
				String dir = File_Util.Instance().getDirName(LogFilePath);
				String baseName = File_Util.Instance().getBaseName2(LogFilePath, true);
				String cfgeLogFilePath = dir + "/" + baseName + "_cfge.log";
				System.setProperty("SYSOUTLOGPATH", cfgeLogFilePath);
			}
			else
			{
				System.setProperty("SYSOUTLOGPATH", LogFilePath);
			}
		}

		//---
		lastProjectPath = properties.getProperty("LastProjectPath", null);

		// Each lookup uses the current field or static as its default, so a missing key keeps the
		// value already in memory.
		boolean auswahlNachVerbindung = properties.getProperty("Extras.AuswahlNachVerbindung",
						isSelectionAfterConnection());
		this.setSelectionAfterConnection(auswahlNachVerbindung);

		boolean openMaxWindow = properties.getProperty("Fenster.Open_Maximized_Fenster", isOpenMaximized());

		this.setOpenMaximized(openMaxWindow);

		//--- TortoiseSvn_Util
		selrotia.tsvn.TortoiseSvn.tortoiseDir = properties.getProperty("TortoiseSVN_Dir", null);
		selrotia.tsvn.TortoiseSvn.tortoiseProcPath = properties.getProperty("TortoiseProc_Path", null);
		// The svn path is tortoiseDir followed by bin and svn, joined with the platform separator.
		// For example, C:\TSVN gives C:\TSVN\bin\svn on Windows.
		selrotia.tsvn.TortoiseSvn.svnPath =  selrotia.tsvn.TortoiseSvn.tortoiseDir+File.separator+"bin"+File.separator+"svn";

		//LastPKPath
		lastPkPath =  properties.getProperty("LastPKPath", lastPkPath);

		//--- CONFIGURE
		TsProperties configProps = properties.subsetStartingWith("configure_", true, false);
		// Every key beginning with configure_ goes to ConfigManager. sysoutRedirected is true only
		// while applySettings runs.
		selrotia.configure.ConfigManager.getInstance().mergeSettings(configProps);
		selrotia.configure.ConfigManager.getInstance().sysoutRedirected=true;
		selrotia.configure.ConfigManager.getInstance().applySettings();
		selrotia.configure.ConfigManager.getInstance().sysoutRedirected=false;

		//# ScrollPane Special für Bild und Graph

		ProzessViewPane.useScrollImage = properties.getProperty(
						"ProzessView_Pane.isBildUseScrollPane", ProzessViewPane.useScrollImage);
		ProzessViewPane.useScrollGraph = properties.getProperty(
						"ProzessView_Pane.isGraphUseScrollPane", ProzessViewPane.useScrollGraph);

		//# Toggle Nodenummerierung im Graph
		Abstract_Graph.setDrawNodeNum(properties.getProperty("Ansicht.Toggle_NodeNumerierung", Abstract_Graph.isDrawNodeNum()));

		//# Toggle Griddisplay im Graph
		GridMgr.Instance().setEnabled(properties.getProperty("ANSICHT.TOGGLE_GRIDDISPLAY" , GridMgr.Instance().isEnabled()));

		//# Toggle GridSNAP im Graph
		Grid.snapEnabled = properties.getProperty("ANSICHT.TOGGLE_GRIDSNAP" , Grid.snapEnabled);


		//# Toggle ToolTips im Graph
		EditUtil.tooltipsEnabled = properties.getProperty("ANSICHT.TOGGLE_TOOLTIPS" , EditUtil.tooltipsEnabled);

		//# Toggle Node-Indicator im Graph
		EditUtil.NODE_INDICATOR_ENABLED = properties.getProperty("ANSICHT.NODE_INDICATOR_ENABLED" , EditUtil.NODE_INDICATOR_ENABLED);

	}//loadUserProperties

	//-----------------------------------------------------------------------
	public TsProperties readPropertiesFile()
	{
		// immer aus userDir
		String userDir = ET_Dir.Instance().getLogIniDir2();
		// The path is always resolved against getLogIniDir2. With a null or empty directory, the
		// bare file name is used, which is relative to the working directory.
		String userPropertiesFilename = getUserPropertiesFileName();
		
		String filePath;
		if (userDir != null && userDir.length() > 0)
		{
			filePath = userDir + "/" + userPropertiesFilename;
		}
		else
		{
			filePath = userPropertiesFilename;
		}
		// Existence is recorded before loading, and loadFile is called even when the file is
		// absent.
		this.userFileExists = new File(filePath).exists();
		TsProperties properties = new TsProperties();
		properties.loadFile(filePath, 0);
		return properties;
	}

	//-----------------------------------------------------------------------
	public void saveProperties()
	{
		// The canonical form of the current project directory is what gets saved as
		// LastProjectPath.
		String lastProjectPath = SelroTiaProps.Instance().getProjectDir();
		lastProjectPath = File_Util.Instance().resolveCanonicalPath(lastProjectPath, null, true, 0);

		// immer aus userDir
		String userDir = ET_Dir.Instance().getLogIniDir2();
		String userPropertiesFilename = getUserPropertiesFileName();
		File file = new File(userDir + "/" + userPropertiesFilename);

		String filename = file.getPath();

		TsProperties properties = new TsProperties();
		// Existing file contents are loaded first and this.properties is put over them, so keys
		// that are only in the file survive the save.
		if (file.exists() && file.canWrite() && !file.isDirectory())
		{
			properties.load(filename);
		}

		properties.putAll(this.properties);

		// The viewer saves only the project path and a LastPKPath. Frames are scanned in
		// getAllFrames order, and each TurtleProcessFrame overwrites LastPKPath, so the last one
		// found wins.
		if (SelroTia_Version_Mgr.Instance().isViewer())
		{
			properties.setProperty("LastProjectPath", lastProjectPath);

			properties.removeKey((Object) "LastPKPath");
			Main_Frame main = SelroTiaProps.Instance().getMainFrame();
			SelroTiaDesktopPane desktop = main != null ? main.getView() : null;

			JInternalFrame[] allFrames = null;
			int nOfFrames = 0;

			if (desktop != null)
			{
				allFrames = desktop.getAllFrames();
				nOfFrames = allFrames != null ? allFrames.length : 0;
			}
			for (int i = 0; i < nOfFrames; ++i)
			{
				JInternalFrame frames = allFrames[i];
				if (frames instanceof TurtleProcessFrame)
				{
					TurtleProcessFrame pkFrame = (TurtleProcessFrame) frames;
					properties.setProperty("LastPKPath", pkFrame.getFilePath());
				}
			}
		}
		else
		{
			boolean isHelpOnly = SelroTia_Version_Mgr.Instance().isReadOnly()	&& SelroTiaArgs.Instance().hasArg(new String(new byte[] { 45, 114, 111, 110, 111, 108, 105 }));
			// Help-only runs keep the stored LastProjectPath but still save all the other
			// switches.
			if (isHelpOnly == false)
			{
				properties.setProperty("LastProjectPath", lastProjectPath);
			}
			properties.setBoolean("Extras.AuswahlNachVerbindung", this.isSelectionAfterConnection());
			properties.setBoolean("Fenster.Open_Maximized_Fenster", this.isOpenMaximized());
			properties.setBoolean("ProzessView_Pane.isBildUseScrollPane", ProzessViewPane.useScrollImage);
			properties.setBoolean("ProzessView_Pane.isGraphUseScrollPane", ProzessViewPane.useScrollGraph);
			properties.setBoolean("Ansicht.Toggle_NodeNumerierung", Abstract_Graph.isDrawNodeNum());
			properties.setBoolean("ANSICHT.TOGGLE_GRIDDISPLAY", GridMgr.Instance().isEnabled());
			properties.setBoolean("ANSICHT.TOGGLE_GRIDSNAP", Grid.snapEnabled);
			properties.setBoolean("ANSICHT.TOGGLE_TOOLTIPS", EditUtil.tooltipsEnabled);
			properties.setBoolean("ANSICHT.NODE_INDICATOR_ENABLED", EditUtil.NODE_INDICATOR_ENABLED);

			properties.setProperty("TortoiseSVN_Dir", selrotia.tsvn.TortoiseSvn.tortoiseDir);
			properties.setProperty("TortoiseProc_Path", selrotia.tsvn.TortoiseSvn.tortoiseProcPath);

			//--- Fenstermenu
			Main_Frame main = SelroTiaProps.Instance().getMainFrame();
			if (main != null)
			{
				JMenu menu = main.recentProjectsMenu;
				if (menu != null)
				{
					properties.subsetMatching("LastProjectPath.", false, false, true);
					DecimalFormat decForm = new DecimalFormat("00");
					int itemCount = menu.getItemCount();

					for (int i = 0; i < itemCount; i++)
					{
						JMenuItem item = menu.getItem(i);
						String name = item.getText();
						// Recent projects are stored in menu order under two-digit keys with the
						// item text as value. For example, the third item becomes
						// LastProjectPath.02.
						String digIdx = decForm.format(i);
						String key = "LastProjectPath." + digIdx;
						properties.setProperty(key, name);
					}
				} // Menu
			}
		}//if (isViewer())
		// ConfigManager settings come last and overwrite any key of the same name set above.
		properties.putAll(selrotia.configure.ConfigManager.getInstance().copySettings());

		// Pfad der Log-Umleitung merken
		String logFile = System.getProperty("SYSOUTLOGPATH", "");
		// Stores the current redirection path, or an empty string when none is set.
		properties.setProperty("configure_Misc.WriteLogFile", logFile);

		properties.saveToFile(filename);
	}//saveProperties

	/**
	 * Read from LastPKPath at load time; saveProperties does not update it.
	 */
	private String lastPkPath;
	private String lastProjectPath;
	/**
	 * These fields start false, and that value is the fallback for their keys on the first load.
	 */
	private boolean selectionAfterConnection;

	private boolean openMaximized;

	//-----------------------------------------------------------------------
	public String getLastPkPath()
	{
		return lastPkPath;
	}

	//-----------------------------------------------------------------------
	public String getLastProjectPath()
	{
		return lastProjectPath;
	}

	//-----------------------------------------------------------------------
	public void setSelectionAfterConnection(boolean selectionAfterConnection)
	{
		this.selectionAfterConnection = selectionAfterConnection;
	}

	//-----------------------------------------------------------------------
	public boolean isSelectionAfterConnection()
	{
		return selectionAfterConnection;
	}

	//-----------------------------------------------------------------------
	/**
	 * @param openMaximized
	 *            the openMaximized to set
	 */
	public void setOpenMaximized(boolean openMaximized)
	{
		this.openMaximized = openMaximized;
	}

	//-----------------------------------------------------------------------
	/**
	 * @return the openMaximized
	 */
	public boolean isOpenMaximized()
	{
		return openMaximized;
	}
	//-----------------------------------------------------------------------
}//SelroTia_UserProperties
