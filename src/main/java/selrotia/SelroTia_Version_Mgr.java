/*
 * Works out once, on the first Instance call, which edition and mode the program runs in and which
 * file to open at start. init starts from the EtConfig edition code. -ro or the RO feature turns
 * an editor into read-only mode, and -pko or the PKO feature turns an editor or read-only edition
 * into the viewer state. It then reads the open path for the resulting state. The is* queries
 * combine the EtConfig code with versionState, and updateMode later moves a DB-enabled editor
 * between states 1 and 2 on login.
 */
package selrotia;

import app.util.File_Util;
import app.util.StringUtil;

import selrotia.diag.GraphToolBar;
import selrotia.jco.EtConfig;

/**
 * Feststellen der Version und Modus:DB-Ready, DB-Verbindung, PK-Run
 */
public class SelroTia_Version_Mgr
{

	//---
	private boolean roMode = false;
	/**
	 * Set only when -pko or the PKO feature switched the state to 4; updateMode then leaves the
	 * state unchanged.
	 */
	private boolean pkoMode = false;

	// Versionszustand: 1 = EDITOR, 2 = RO, 4 = VIEWER
	private int versionState;

	/**
	 * Becomes true only when init set neither roMode nor pkoMode.
	 */
	private boolean standalone = false;

	private String pkoPath = null;
	//---

	public String getOpenPath()
	{
		return openPath;
	}

	private String openPath = null;

	private static SelroTia_Version_Mgr instance;

	public static SelroTia_Version_Mgr Instance()
	{
		if (instance == null)
		{
			instance = new SelroTia_Version_Mgr();
			instance.init();
		}
		return instance;
	}

	//-----------------------------------------------------------------------
	private SelroTia_Version_Mgr()
	{}

	//-----------------------------------------------------------------------
	private final void init()
	{
		pkoPath = null;
		openPath = null;
		// 4 is the starting value, so an edition code other than 1 or 2 starts in the viewer
		// state.
		versionState = 4;

		roMode = false;
		pkoMode = false;
		standalone = false;

		if (EtConfig.getEtCurVers() == 1)
		{
			versionState = 1;

		}
		else if (EtConfig.getEtCurVers() == 2)
		{
			versionState = 2;
		}
		else if (EtConfig.getEtCurVers() == 4)
		{
			versionState = 4;
		}

		//---
		if (EtConfig.getEtCurVers() == 1)
		{
			// -ro ueber startvorgang oder Feature
			boolean isOverRoArg = SelroTiaArgs.Instance().hasArg(
							"-ro");

			if (!isOverRoArg)
			{
				isOverRoArg = FeatureFlags.getInstance().getBoolean(
								"RO", false);
			}

			// Read-only by argument or feature ends init early. The -pko check and the standalone
			// step are skipped, so standalone stays false.
			if (isOverRoArg)
			{
				roMode = true;
				versionState = 2;

				readRoOpenPath();

				return;
			}
		}

		//---
		if ((EtConfig.getEtCurVers() == 1)
				|| (EtConfig.getEtCurVers() == 2))
		{
			//	-pko ueber startvorgang oder Feature
			boolean isOverPkoArg = SelroTiaArgs.Instance().hasArg(
							"-pko");
			if (!isOverPkoArg)
			{
				isOverPkoArg = FeatureFlags.getInstance().getBoolean(
								"PKO", false);
			}

			// An editor reaches this check only when the -ro branch did not return.
			if (isOverPkoArg)
			{
				pkoMode = true;
				versionState = 4;
			}
		}

		//-- 
		if (versionState == 4)
		{
			String pkoPathArg = null;
			// The viewer path comes from -open, then -pko, then the PKO feature. It is trimmed and
			// stored in pkoPath, not openPath.
			pkoPathArg = SelroTiaArgs.Instance().getParameterForArg(
							"-open", pkoPathArg);
			if (pkoPathArg == null)
			{
				pkoPathArg = SelroTiaArgs.Instance().getParameterForArg(
							"-pko", pkoPathArg);
			}

			if (pkoPathArg == null || pkoPathArg.length() < 1)
			{
				pkoPathArg = FeatureFlags.getInstance().getProperty("PKO", null);
			}

			String pkoPath0 = StringUtil.trim(pkoPathArg);
			if (pkoPath0 != null && pkoPath0.length() > 0)
			{
				pkoPath = pkoPath0;
			}
		}
		else if (versionState == 2)
		{
			readRoOpenPath();
		}
		else
		{
			readOpenPath();
		}

		// For example, an editor started without -ro or -pko ends with versionState 1 and
		// standalone true.
		if (roMode == false && pkoMode == false)
		{
			standalone = true;
		}

		int dbg = versionState;

	} //init

//-----------------------------------------------------------------------
	/**
	 * readOpenPath
	 */
	private void readOpenPath()
	{

		String openPath0 = SelroTiaArgs.Instance().getParameterForArg(
						"-open", null);

		openPath0 = StringUtil.trim(openPath0);

		if (openPath0 != null && openPath0.length() > 0)
		{
			openPath = openPath0;
		}
	}

	//-----------------------------------------------------------------------
	/**
	 * OpenPath im RO-Modus aus -open, -ro oder Feature ermitteln,
	 * ggf. relativ zum -d Verzeichnis.
	 */
	private void readRoOpenPath()
	{
		String roOpenPath0 = null;
		// The lookup order is -open, then -ro, then the RO feature value.
		roOpenPath0 = SelroTiaArgs.Instance().getParameterForArg("-open",
						roOpenPath0);

		if (roOpenPath0 == null)
		{
			roOpenPath0 = SelroTiaArgs.Instance().getParameterForArg("-ro",
							roOpenPath0);
		}

		// wenn nicht angegeben in Args, dann Feature
		if (roOpenPath0 == null || roOpenPath0.length() < 1)
		{
			roOpenPath0 = FeatureFlags.getInstance().getProperty("RO", null);
		}

		roOpenPath0 = StringUtil.trim(roOpenPath0);

		// With the byte-array argument plus non-empty -d and -qop, the top directory is -d itself
		// when qop is %CD%, and otherwise qop/-d. The open path is built under that directory, and
		// -d is overwritten with it.
		if (SelroTiaArgs.Instance().hasArg(new String(new byte[] { 45, 114, 111, 110, 111, 108, 105 })))
		{
			String topDir = SelroTiaArgs.Instance().getParameterForArg(
							"-d", null);
			String qop = SelroTiaArgs.Instance().getParameterForArg(
							"-qop", null);

			if (topDir != null && topDir.length() > 0 && qop != null && qop.length() > 0)
			{
				String topDirPath = null;
				if (qop.equals("%CD%"))
				{
					topDirPath = topDir;
				}
				else
				{
					topDirPath = qop + "/" + topDir;
				}

				String opPath = topDirPath + "/" + roOpenPath0;

				opPath = File_Util.Instance().convertFileSeparator(opPath, false);
				// The open path is taken over only for a non-empty name whose result does not end
				// in -d. For example, qop C:/w, -d proj and name a.pk give C:/w/proj/a.pk before
				// separator conversion.
				if(roOpenPath0 != null && roOpenPath0.length() > 0 && opPath.endsWith("-d") == false)
				{
					openPath = opPath;
				}

				// und im Parameter TOPDIR ersetzen 
				SelroTiaArgs.Instance().setArg("-d", topDirPath);

				return;
			}
		}

		// Values starting with -d are ignored. A relative name is joined to -d: for example, -d
		// C:/top and a.pk give C:/top/a.pk. An absolute name is kept as it is.
		if (roOpenPath0 != null && roOpenPath0.length() > 0 &&
			roOpenPath0.startsWith("-d") == false  )
		{
			// Wenn nur Dateiname ohne Pfad, dann relativ zum topdir
			String topDir = SelroTiaArgs.Instance().getParameterForArg(
							"-d", null);

			if (topDir != null && topDir.length() > 0)
			{
				if (File_Util.Instance().isAbsolutePath(roOpenPath0) == false)
				{
					roOpenPath0 = topDir + "/" + roOpenPath0;
				}
			}
			openPath = roOpenPath0;
		}
	}

	//-----------------------------------------------------------------------
	/**
	 * Ist es die EDITOR-Version?
	 * @return true wenn EDITOR
	 */
	public final boolean isEDITOR()
	{
		boolean returnValue = false;

		if (EtConfig.getEtCurVers() == 1)
		{
			// Both the EtConfig code and versionState must say editor, so -ro, -pko or a DB login
			// makes this false.
			returnValue = versionState == 1;
		}
		return returnValue;
	}

	//-----------------------------------------------------------------------
	/**
	 * Anders sagen: ist es nicht EDITOR ?
	 */
	public final boolean isReadOnly()
	{
		// The read-only edition code, any viewer state, or state 2 counts as read-only.
		if (EtConfig.getEtCurVers() == 2)
		{
			return true;
		}
		else if (isViewer())
		{
			return true;
		}
		else
		{
			return versionState == 2;
		}
	} //-----------------------------------------------------------------------

	public final boolean isViewer()
	{
		if (EtConfig.getEtCurVers() == 4)
		{
			return true;
		}
		else
		{
			return versionState == 4;
		}
	}

	//-----------------------------------------------------------------------

	/**
	 * Edition in which the start arguments of the read-only builds count, as in
	 * SelroTiaUtil.updateLicense: every read-only state, the viewer included.
	 */
	public final boolean isSpecialEdition()
	{
		return isReadOnly();
	}

	/**
	 * Demo version: no valid licence was found (SelroTiaUtil.isLicensedVersion).
	 */
	public final boolean isDemoVersion()
	{
		return !SelroTiaUtil.Instance().isLicensedVersion();
	}

	//-----------------------------------------------------------------------

	/**
	 * DB-Verbindung gewählt, Modus und Toolbar anpassen
	 */
	public final void updateMode(boolean dbLogined)
	{
		if (EtConfig.getEtDbVers() == false)
		{
			return;
		}

		if (roMode == true)
		{
			return;
		}

		if (pkoMode == true)
		{
			return;
		}

		// Only states 1 and 2 change. Logged in gives state 2 with the graph palette disabled, and
		// logged out gives state 1 with it enabled. The toolbar is looked up under GRAPH.TOOLBAR
		// and may be absent.
		if (versionState < 4)
		{
			// Statemachine
			versionState = dbLogined == false ? 1
							: 2;

			// Button-Enabling neu setzen:
			GraphToolBar toolbar = (GraphToolBar) SelroTiaProps.Instance().getRawValue(
							"GRAPH.TOOLBAR");
			if (toolbar != null)
			{
				toolbar.setPaletteEnabled(!dbLogined);
			}
		}

	}

	//-----------------------------------------------------------------------
	public final String getPkoPath()
	{
		return pkoPath;
	}

	/** Gibt s ohne führende und schließende " oder ' zurück. */
	public static String stripQuotes(String s)
	{
		// Null input is mapped to the empty-string default before quotes are trimmed.
		s = StringUtil.toString(s, true, "");

		String quotes = "'\"";
		s = StringUtil.trimLeadingChars(s, quotes, false);
		s = StringUtil.trimTrailingChars(s, quotes, false);
		return s;
	}

	//-----------------------------------------------------------------------

	public void printVersionInfo()
	{
		StringBuilder sb = new StringBuilder();

		sb.append(SelroTia_Version.Instance().getWindowTitle());
		sb.append(" ");
		sb.append(SelroTia_Version.Instance().getVersion());
		sb.append(" ");
		System.out.println(sb.toString());

	}

}// SelroTia_Version_Mgr
