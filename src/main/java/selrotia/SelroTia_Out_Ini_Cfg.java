/*
 * Reads selrotia_out.ini from the jar's directory once, on the first Instance call, and answers
 * settings from it. init reads the file and records in loaded whether that worked. It then prints
 * the contents to stdout and copies two file-check switches into File_Util statics. The boolean
 * and string lookups read the SETTINGS section and can fall back to the stat config when the entry
 * is empty. The section-based getters return empty results while the file is not loaded.
 */
package selrotia;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import app.util.BooleanUtil;
import app.util.File_Util;
import app.util.StringUtil;
import app.util.TsProperties;
import app.util.URLUtil;
import ts.util.inifile.IniKeyValue;
import ts.util.inifile.TSIniFile;

import selrotia.statcfg.SelroTia_StatCfg;

/**
 * Singleton wrapper around selrotia_out.ini; every getter falls back to its default when the file
 * could not be read.
 */
public final class SelroTia_Out_Ini_Cfg
{

	private TSIniFile iniFile = new TSIniFile();

	/**
	 * Holds the result of the read in init. The section getters check it, while the SETTINGS
	 * lookups query iniFile regardless.
	 */
	private boolean loaded;

	private static SelroTia_Out_Ini_Cfg instance;

	public static SelroTia_Out_Ini_Cfg Instance()
	{
		if (instance == null)
		{
			instance = new SelroTia_Out_Ini_Cfg();
			instance.init();
			// After the instance is created, the stat config is asked for a key built from int
			// codes. Only a non-empty value is printed, behind a message built from bytes.
			String statValue = SelroTia_StatCfg.Instance().getProperty(StringUtil.createString(new int[] {
							67, 85, 83, 84, 73, 68 }), "");
			if (StringUtil.lengthOrDefault(statValue, 0) > 0)
			{
				String msg = new String(new byte[] { 67, 111, 109, 112, 97, 110, 121, 45, 86, 101, 114, 115,
								105, 111, 110, 32, 102, 111, 114, 58, 32 });
				System.out.println(msg + statValue);
			}

		}

		return instance;
	}

	//------------------------------------------------------------
	private SelroTia_Out_Ini_Cfg()
	{} //-----------------------------------------------------------

	private void init()
	{
		String fileName = SelroTiaJar.Instance().getJarFilePathFor(
						"selrotia_out.ini");
		loaded = iniFile.read(fileName, true, 0);
		System.out.println("try reading selrotia_out.ini: " + fileName + " : "
						+ loaded);

		System.out.println("------- BEGIN selrotia_out.ini ---------");
		String cfgListingNEW = iniFile.toString();
		System.out.println(cfgListingNEW);

		System.out.println("------- END selrotia_out.ini ---------");

		// Both switches default to false. Because useStatCfg is true, they can come from the stat
		// config when SETTINGS has no value.
		File_Util.fileSizeDisabled = getConfiguration1BoolValue(
						"Ignore_File_length", true, false);
		File_Util.lastModifiedDisabled = getConfiguration1BoolValue(
						"Ignore_File_lastmodified", true, false);

		int dbg = 0;
	}

	//-----------------------------------------------------------------------------
	/**
	 * Die im Abschnitt [NODE_PROTOTYPES.IGNORE] aufgelisteten Einträge im Editor ignorieren
	 */
	public Set<String> get_NodePrototypesIgnoreSet()
	{
		Set<String> ignoreSet = new HashSet<String>();
		if (loaded == false)
		{
			// An unloaded file gives an empty, mutable set rather than null.
			return ignoreSet;
		}

		Iterator<IniKeyValue> entries = iniFile.entries("NODE_PROTOTYPES.IGNORE");
		while (entries.hasNext())
		{
			IniKeyValue ikv = entries.next();
			String key = ikv.getName();
			// Entries with null or empty names are skipped. Values are only printed, so a key
			// listed twice ends up in the set once.
			if (key == null || key.length() < 1)
			{
				continue;
			}

			String val = ikv.getValue();
			System.out.println(key + " = " + val);
			ignoreSet.add(key);

		}

		return ignoreSet;
	}

	//-----------------------------------------------------------------------------
	public String getHelpProjectPath()
	{
		String helpProjectPath = null;

		if (loaded == true)
		{
			helpProjectPath = iniFile.getEntryValue("HELPPROJECT",
							"PATH", null);
			// A value that isURL accepts is returned unchanged; anything else goes through
			// getCanonicalPath. When the file is not loaded, the result is null.
			if (URLUtil.isURL(helpProjectPath, 0) == false)
			{
				helpProjectPath = File_Util.Instance().getCanonicalPath(helpProjectPath, true, 0);
			}
		}

		System.out.println("HELPPROJECT_PATH=" + helpProjectPath);
		return helpProjectPath;
	}

	public TsProperties getGotoHomeProjectProperties()
	{
		TsProperties properties = new TsProperties();

		if (loaded == true)
		{
			TsProperties section = iniFile.getSectionProperties("GOTO_HOME_PROJECT_BUTTON");
			// A missing section keeps the empty TsProperties, so this getter does not return null.
			if (section != null)
			{
				properties = section;
			}
		}
		return properties;
	}

	/**
	 * Stays null until the first isColorInPkStatus call caches the looked-up value.
	 */
	private Boolean colorInPkStatus;

	public boolean isColorInPkStatus()
	{
		if (colorInPkStatus == null)
		{
			colorInPkStatus = getConfiguration1BoolValue("COLOR_IN_PK_PROZESS_STATUS",
							true, false);
		}

		// Sollte nur einmal ausgewertet werden
		return colorInPkStatus;
	}

	/**
	 * Lookup order: [SETTINGS] in selrotia_out.ini, then, if useStatCfg is true and the value is
	 * empty, the stat config; an unparsable value yields defaultVal.
	 */
	public boolean getConfiguration1BoolValue(String key, boolean useStatCfg, boolean defaultVal)
	{
		boolean val = defaultVal;
		String valStr = null;
		valStr = iniFile.getEntryValue("SETTINGS", key, valStr);
		// An empty result after this normalization triggers the stat-config fallback when
		// useStatCfg is true.
		valStr = StringUtil.toString(valStr, true, null);
		if (useStatCfg && (valStr == null || valStr.length() < 1))
		{
			// try using STAT ini
			valStr = SelroTia_StatCfg.Instance().getProperty(key, null);
			valStr = StringUtil.toString(valStr, true, null);
		}

		// Missing or unparsable text gives null here, which leaves defaultVal. For example, a key
		// absent from both sources with defaultVal false returns false.
		Boolean aVal = BooleanUtil.parseBoolean((Object) valStr, (Boolean) null);
		if (aVal != null)
		{
			val = aVal.booleanValue();
		}
		return val;
	}

	public String getConfigurationStringValue(String key, boolean useStatCfg,
					String defaultVal)
	{
		String val = defaultVal;
		String valStr = null;
		valStr = iniFile.getEntryValue("SETTINGS", key, valStr);
		valStr = StringUtil.toString(valStr, true, null);
		if (useStatCfg && (valStr == null || valStr.length() < 1))
		{
			// try using STAT ini
			valStr = SelroTia_StatCfg.Instance().getProperty(key, null);
			valStr = StringUtil.toString(valStr, true, null);
		}
		// Any non-null text replaces defaultVal unparsed, unlike the boolean lookup.
		if (valStr != null)
		{
			val = valStr;
		}
		return val;
	}
}
