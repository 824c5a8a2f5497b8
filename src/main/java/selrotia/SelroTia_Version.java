/*
 * Supplies the program's fixed version text, product code and window title from a lazily created
 * singleton. getVersion appends an edition tag from EtConfig and a DB tag. In a help-only
 * read-only run, both tags are replaced by (ROrun). getVersion2 and getSplashVersion derive
 * shorter forms.
 */
package selrotia;

import app.util.StringUtil;

import selrotia.jco.EtConfig;

/** Version and Build of the program */

public class SelroTia_Version
{

	//---
	private final String version = "2.0.19 [26] Build26";

	private final String productCode = "TS";

	//---
	private final String appName = SelroTiaMsg.Instance().Get("&AppName(R)");

	private static SelroTia_Version instance;

	public static SelroTia_Version Instance()
	{
		if (instance == null)
		{
			instance = new SelroTia_Version();
		}
		return instance;
	}

	//------------------------------------------------------------

	private SelroTia_Version()
	{}

	//-----------------------------------------------------------------------

	/**
	 * @return the version string with build number
	 */
	public String getVersion()
	{
		String extra = "";
		// Edition codes 1, 2 and 4 give the EDITOR, RO and VIEWER tags; any other code adds no
		// tag.
		if (EtConfig.getEtCurVers() == 1)
		{
			extra += "(EDITOR)";
		}
		else if (EtConfig.getEtCurVers() == 2)
		{
			extra += "(RO)";
		}
		else if (EtConfig.getEtCurVers() == 4)
		{
			extra += "(VIEWER)";
		}
		if (EtConfig.getEtDbVers())
		{
			extra += " (DB)";
		}

		boolean isHelpOnly = SelroTia_Version_Mgr.Instance().isReadOnly()	&& SelroTiaArgs.Instance().hasArg(new String(new byte[] { 45, 114, 111, 110, 111, 108, 105 }));
		if (isHelpOnly == true)
		{
			// This is an assignment, not an append, so it drops both the edition tag and the DB
			// tag.
			extra = "(ROrun)";
		}

		return version + " " + extra;
	}// getVersion

	//-----------------------------------------------------------------------

	public String getVersion2()
	{
		// Spaces become underscores and brackets are removed. For example, "2.0.19 [26] Build26
		// (EDITOR)" becomes 2.0.19_26_Build26_EDITOR, and an empty tag leaves a trailing
		// underscore.
		String ver = getVersion();
		ver = StringUtil.replaceAll(ver, " ", "_");
		ver = StringUtil.replaceAll(ver, "(", "");
		ver = StringUtil.replaceAll(ver, ")", "");
		ver = StringUtil.replaceAll(ver, "[", "");
		ver = StringUtil.replaceAll(ver, "]", "");
		return ver;
	}

	public String getSplashVersion()
	{
		if (version == null)
			return version;
		// Keeps only the text before the first space, giving 2.0.19.
		int idx = version.indexOf(" ");
		if (idx > 0)
			return version.substring(0, idx).trim();
		return version;
	}

	//-----------------------------------------------------------------------

	public String getProductCode()
	{
		return productCode;
	}

	//-----------------------------------------------------------------------
	public String getWindowTitle()
	{
		boolean isHelpOnly = SelroTia_Version_Mgr.Instance().isReadOnly()
						&& SelroTiaArgs.Instance().hasArg(new String(new byte[] { 45, 114, 111, 110, 111, 108, 105 }));

		boolean isGuideAction = SelroTiaArgs.Instance().hasArg("-etguide");

		// The guide title is used only when both the help-only condition and -etguide hold.
		if ((isHelpOnly == true) && (isGuideAction == true))
		{
			return SelroTiaMsg.Instance().Get("&AppNameGuide");
		}
		return appName;
	} //-----------------------------------------------------------------------

	public static void main(String[] args)
	{
		String version = SelroTia_Version.Instance().getVersion();
		System.out.println(version);
	}

} //SelroTia_Version
