/*
 * The application's single INI file. The constructor chooses the file from the run mode and
 * arguments, loads it and registers it with PropertySetRegistry. saveAll first refreshes the
 * registered section handlers, then copies every named property store in the registry into its own
 * section, and finally writes the file.
 */
package selrotia;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.gui.PropertySetRegistry;
import app.util.PropertyStore;
import app.util.TsProperties;
import ts.util.inifile.TSIniFile;
import ts.util.inifile.TSIniFile.Section;

public class SelroTiaIniFile extends TSIniFile
{


	private String fileName;
	private int iniFlags;
	private boolean loaded;
	/**
		key contains section name
	*/
	private Map<String, Refreshable> sectionHandlers;


	// singleton instance
	private static SelroTiaIniFile instance;



	public static SelroTiaIniFile getInstance()
	{
		if(instance == null) {
			instance = new SelroTiaIniFile();
		}

		return instance;
	}


	private SelroTiaIniFile()
	{
		super(null);

		this.iniFlags = 1;
		this.sectionHandlers = new HashMap<String, Refreshable>();
		this.fileName = "selrotia.ini";
		final boolean bViewer = SelroTia_Version_Mgr.Instance().isViewer();
		// The file name is chosen in order: selrotia.ini by default, then the viewer file, then
		// the read-only file when a read-only run also has a given argument. The last match wins.
		if(bViewer) {
			this.fileName = "selrotia_pko.ini";
		}
		final boolean bReadOnly = SelroTia_Version_Mgr.Instance().isReadOnly();
		final boolean bReadOnlyWithArg =(bReadOnly &&
		SelroTiaArgs.Instance().hasArg(new String(new byte[]{45, 114, 111, 110, 111, 108, 105})));
		if(bReadOnlyWithArg)
			this.fileName = "selrotia_ROrun.ini";


		ET_Dir etDir = ET_Dir.Instance();
		String rootDir = etDir.getLogIniDir2();
		// With no log or INI directory available, the file is looked for in the current directory.
		rootDir = (rootDir != null) ? rootDir : ".";
		String s = rootDir + "/" + fileName;

		setName(s);
		{
			final SelroTiaArgs args = SelroTiaArgs.Instance();
			final String s2 = args.getParameterForArg("-ini", null);
			// A non-empty -ini parameter replaces the whole path, not just the file name.
			if(s2 != null && s2.length() > 0)
				setName(s2);
		}
		{
			final boolean b = false;
			this.loaded = loadFromDefaultPath(b,0);

			System.out.println("SelroTia_IniFile: try_ini_reading: " + s + ": " + this.loaded);
		}


		// register instance globally
		PropertySetRegistry.getInstance().setIniFile(this);
	}


	public void registerHandler(String sect, Refreshable handler)
	{
		this.sectionHandlers.put(sect, handler);
	}


	/**
		returns true if saving the INI file succeeded
	*/
	public boolean saveAll()
	{
		Refreshable handler;

		// Each handler refreshes before the registry stores are copied. Null handlers are skipped.
		if(this.sectionHandlers.size() > 0) {
			Set<String> keys;

			keys = this.sectionHandlers.keySet();
			for(String key : keys) {
				handler = this.sectionHandlers.get(key);

				if(handler == null) {
					continue;
				}

				handler.refresh();
			}
		}
		final int cnt = PropertySetRegistry.getInstance().size();

		Iterator iter = PropertySetRegistry.getInstance().iterator2();
		while(iter.hasNext()) {
			Map.Entry entry;

			entry = (Map.Entry)iter.next();

			if(entry.getValue() instanceof PropertyStore) {
				PropertyStore ps;
				String sectionName;

				ps = (PropertyStore)entry.getValue();

				sectionName = ps.getName2();
				// Stores without a section name, and stores whose properties are null or empty,
				// are skipped, so their existing sections in the file stay as they are.
				if(sectionName == null || sectionName.length() < 1) {
					continue;
				}
				{
					TsProperties props;


					props = ps.getProperties();
					if(props == null || props.size() < 1) {
						continue;
					}

					final Section sect = this.appendSection(sectionName);

					if(sect != null) {
						// The section's old entries are cleared, so keys missing from the store
						// are removed from the file.
						sect.clearEntries();
						sect.putProperties(props, true);
					}
				}

			}
		}

		return super.saveToDefaultPath(true);
	}


	/**
		puts the section into the INI file (overwrite drops the entries of a section of the
		same name) and writes the file; returns true if both succeeded
	*/
	public boolean saveSection(Section sect, boolean overwrite)
	{
		// Nothing is written when the section cannot be added.
		if(!this.addSection(sect, overwrite)) {
			return false;
		}

		return super.saveToDefaultPath(true);
	}
}
