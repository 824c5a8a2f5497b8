/*
 * Decides which directory entries the checkbox tree shows, printing each decision to standard
 * output.
 */
package selrotia.imagemap;

import java.io.File;
import java.io.FileFilter;

import app.util.File_Util;
import app.util.StringUtil;

import selrotia.EytFiles;
import selrotia.FileEditInfo;

class ChildFileFilter implements FileFilter {

final CheckBoxFileSystemModel model;

final String cfgDir;

ChildFileFilter(CheckBoxFileSystemModel model, String cfgDir) {
	this.model = model;
	this.cfgDir = cfgDir;
}

public boolean accept(File file1) {
	boolean flag7 = isVisibleChild(file1);
	System.out.println("tree_check: " + file1 + ": " + flag7);
	return flag7;
}

/**
 * Rejects, in order: a null path or one with no canonical form, the cfg directory, any ".svn"
 * entry in any letter case, the edit-info directory, excluded directories, and plain files
 * directly in the model's root. Anything left is shown only if it lies under a type-directory
 * prefix.
 */
private boolean isVisibleChild(File curr) {
	if (curr==null) return false;
	String canPath = File_Util.Instance().getCanonicalPath2(curr, false, 0);
	if (canPath==null) return false;
	
	String name0 = curr.getName().toLowerCase();
	if (canPath.equals(cfgDir)) return false;

	if (name0.equals(".svn")) return false;
	
	if (FileEditInfo.infoDir!=null) {
		if (canPath.equals(FileEditInfo.infoDir)) return false;
	}
	
	if (curr.isDirectory()) {
		// A trailing '/' marks the path as a directory for the exclusion check.
		String canPath9 = canPath+"/";
		if (EytFiles.isExcluded(canPath9)) return false;
	}
	if (curr.isFile()) {
		File parFile = curr.getParentFile();
		if (parFile!=null) {
			String parDir = File_Util.Instance().getCanonicalPath(parFile.getPath(), false, 0);
			boolean bTest = StringUtil.equals(parDir, CheckBoxFileSystemModel.getRootDir(model), true);
			if (bTest) return false;
		}
	}
	
	// accept only paths below one of the type directories
	boolean flag10 = false;
	for (String dir: CheckBoxFileSystemModel.getDirPrefixes(model)) {
		String canPath9 = canPath+"/";
		if (StringUtil.startsWithOptionalCase(canPath9, dir, true)) {
			flag10 = true;
			break;
		}
	}
	
	return flag10;
}
}
