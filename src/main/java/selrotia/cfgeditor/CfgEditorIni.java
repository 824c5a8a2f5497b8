/*
 * Singleton ini file for the editor, named cfgeditor.ini in the log/ini directory, or in the
 * working directory when that directory is null. Construction reads an optional -ini file, loads
 * the default path and hands itself to the PropertySetRegistry. saveAll writes each registered
 * PropertyStore that has a non-empty name and non-empty properties into its own section, replacing
 * that section's entries. It then saves the file to the default path.
 */
package selrotia.cfgeditor;

import java.util.Iterator;
import java.util.Map;

import app.gui.PropertySetRegistry;
import app.util.MainArgs;
import app.util.PropertyStore;
import app.util.TsProperties;
import ts.util.inifile.TSIniFile;

import selrotia.ET_Dir;

public class CfgEditorIni extends TSIniFile {

	private String iniFileName = "cfgeditor.ini";
	private boolean loaded;
	private static CfgEditorIni instance;

	private CfgEditorIni() {
		super(null);
		String iniDir = ET_Dir.Instance().getLogIniDir2();
		if (iniDir == null) iniDir = ".";
		// The default path is the file's name even before the file exists, so the first exit
		// creates it.
		setName(iniDir + "/" + iniFileName);
		String path = MainArgs.Instance().getParameterForArg("-ini", null);
		// A file given with -ini that can be read takes the default path's place.
		if (path != null && path.length() > 0)
			read(path, false, 0);
		loaded = loadFromDefaultPath(false, 0);
		PropertySetRegistry.getInstance().setIniFile(this);
	} 

	/**
	 * The instance is created lazily and without synchronization, so the first call builds and
	 * loads the file.
	 */
	public static CfgEditorIni getInstance() {
		if (instance == null)
			instance = new CfgEditorIni();
		return instance;
	}

	public boolean saveAll() {
		PropertySetRegistry.getInstance().size();
		Iterator<Map.Entry<String,Object>> iter = PropertySetRegistry.getInstance().iterator2();
		while (iter.hasNext()) {
			Map.Entry<String,Object> entry = iter.next();
			Object value = entry != null ? entry.getValue() : null;
			if (value instanceof PropertyStore) {
				PropertyStore ps = (PropertyStore)value;
				String str = ps.getName2();
				if (str != null && str.length() > 0) {
					TsProperties props = ps.getProperties();
					if (props != null && props.size() > 0) {
						// appendSection gives the section for the store's name, and clearing it
						// first drops keys the store no longer reports.
						TSIniFile.Section section = appendSection(str);
						if (section != null) {
							section.clearEntries();
							section.putProperties(props, true);
						}
					}
				}
			}
		}
		return super.saveToDefaultPath(true);
	}
}
