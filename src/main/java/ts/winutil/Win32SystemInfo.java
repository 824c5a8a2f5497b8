package ts.winutil;

import java.util.Map;

public class Win32SystemInfo extends VbsInfoProvider
{
	//*****************************************************************************************
	//**** Constructor
	//*****************************************************************************************

	/**
	 * Constructor
	 */
	public Win32SystemInfo() {
		/* Nothing to do */
	}

	//*****************************************************************************************
	//**** VbsInfoProvider Interface
	//*****************************************************************************************

	/**
	 * Load the script text
	 *
	 * @param paramMap Parameters map
	 * @return String Script text
	 */
	@Override
	protected String loadScriptText(Map paramMap) {
		//*** Load script text
		return ResourceTextReader.readResource(getClass()
			, "vbs/Win32_SystemInfo.txt", null, null);
	}

}
