/*
 * Holds static exclusion settings for .eyt files: a project root and four arrays read in parallel
 * by index. It also offers helpers that test paths against those settings and append the .eyt
 * extension. The static initializer calls projectChanged on an IgnoreListLoader when the class
 * first loads.
 */
package selrotia;

import java.io.File;

import app.util.File_Util;
import app.util.StringUtil;

public final class EytFiles{

	static String projectRoot;

    static String[] excludeTokens = new String[]{};
    static String[] excludeInfixes = new String[]{};
    static String[] excludeSuffixes = new String[]{};
    static String[] excludePrefixes = new String[]{};


    private static IgnoreListLoader projectManager = new IgnoreListLoader();


	static {
		projectManager.projectChanged();
	}


	public static boolean isExcluded(String fullPageCategoryPath)
	{
		boolean excl = false;
        String token;
        String pageCat;
        int len;



        if(fullPageCategoryPath == null){
			return excl;
		}

        // With no tokens, nothing is ever excluded.
        len = excludeTokens.length;
        if (len < 1) {
            return excl;
		}
		// The path is lowercased before matching, while the tokens are used exactly as stored.
		pageCat = fullPageCategoryPath.toLowerCase();
        for (int i = 0; i < len; i++) {
			token = excludeTokens[i];
			if (token == null || token.length() < 1) {
				continue;
			}
			// An entry is considered only if its token occurs somewhere in the path. The path is
			// then excluded if it contains the entry's infix, ends with its suffix or starts with
			// its prefix.
			if(pageCat.indexOf(token) < 0){
				continue;
			}
			if(pageCat.indexOf(excludeInfixes[i]) > -1) {
				return true;
			}

			if(pageCat.endsWith(excludeSuffixes[i])) {
				return true;
			}

			if(pageCat.startsWith(excludePrefixes[i])) {
				return true;
			}

        }
        return false;
    }

	public static boolean isExcludedFile(File file)
	{
		String fileName = File_Util.Instance().getCanonicalPath2(file, false,  0);

		return isExcluded(fileName);
	}

	/**
	 * For example, a becomes a.eyt, while b.EYT and null are returned unchanged.
	 */
	public static String ensureEytExtension(String filename) {
		if (filename == null) {
			return filename;
		}
		if (StringUtil.endsWithOptionalCase(filename, ".eyt", true)) {
			return filename;
		}
		return filename + ".eyt";
	}

}
