/*
 * Accepts only regular files whose names end in .eyt, compared ignoring case. When filtering is
 * enabled and a project root is known, it also rejects files whose path below that root contains
 * an excluded folder name.
 */
package selrotia;

import java.io.File;

import app.util.File_Util;
import app.util.StringUtil;

public class EytFileFilter extends BaseFileFilter {


    public EytFileFilter(boolean enable) {
        super(enable);
    }

    @Override
    public boolean accept(File f)
	{
		boolean accept;
		String relPath;

		if(f == null){
			return false;
        }

		if(f.isDirectory()) {
			return false;
		}
        if(!StringUtil.endsWithOptionalCase(f.getName(), ".eyt", true)) {
            return false;
        }
        accept = true;
		if(filterEnabled && EytFiles.projectRoot != null) {
			int i;
			int len;
			String exclusionVal;


			relPath = File_Util.Instance().getCanonicalPath2(f,false, 0);
			// The path is made relative by removing the leading project root. A file at
			// /p/src/build/a.eyt with root /p and token build becomes /src/build/a.eyt, contains
			// /build/, and is rejected.
			relPath = StringUtil.stripLeadingString(relPath, EytFiles.projectRoot, true);
			i = 0;
			len = EytFiles.excludeTokens.length;

			while(true) {
				if(i >= len) {
					return accept;
				}
				exclusionVal = EytFiles.excludeTokens[i];
				// Null or empty tokens are skipped so that they never match.
				if(exclusionVal == null || exclusionVal.length() < 1) {
					++i;
					continue;
				}
				// The token must appear as a whole path segment between slashes. A token of build
				// therefore does not match a folder named rebuild.
				if(StringUtil.contains(relPath, "/" + exclusionVal + "/", true)) {
					accept = false;
					break;
				}
				++i;
			}
		}
        return accept;
    }
}
