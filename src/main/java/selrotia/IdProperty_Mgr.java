/*
 * Loads ID tables from ini files in the project's cfg directory, caches each one by name, answers
 * lookups of a column text by ID, and can write a cached table back to disk. Each file row becomes
 * an ID with REF, TXT and KTXT values; which column feeds which value, and the column separator,
 * come from project properties that loadProps reads once. Some names are groups that merge several
 * tables. The manager registers itself for project changes, and on a change it reloads those
 * settings and empties the cache so that tables are read again.
 */
package selrotia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import app.util.ArrayUtil;
import app.util.IOUtil;
import app.util.ListUtil;
import app.util.MapUtil;
import app.util.StringUtil;
import app.util.TsProperties;

//Das Lesen von Eigenschaften-Dateien für ID-Properties wird hier zentralisiert vorgenommen.

public class IdProperty_Mgr implements ProjectChangeListener {
	/**
	 * Gate for loadProps: settings are read only while this is false, and projectChanged resets
	 * it.
	 */
	private boolean initialized=false;
	/**
	 * Static, so the separator set by loadProps applies to every row that readFromIniFile splits.
	 */
	public static String entrySeparator = "\t"; //TAB is standard in ...cfg/*.ini files

	/**
	 * Keyed by the table name after stripIniSuffix; a group name stores the merged result under
	 * the group's own key.
	 */
	private Map<String, IdPropertyData> cache = new HashMap<String, IdPropertyData>();

	//mapping from ID-Name to Multiple-ID-Names
	private Map<String, String[]> sourceNames; //dna: value: {"NODE.UDOKUMENT", "GRAPH.UDOKUMENT};

	//column-index of ...ini-file-table: (correspondig to: entrySeparator)
	private int idIdx; // index der id-Spalte
	private int refIdx; // Index der REF-Referenzspalte

	private int txtIdx; // Index der Namens-Spalte
	private int ktxtIdx; // Index der Dokumentenkategoriezuordnung
	
	/**
	 * Maps the keys ID, REF, TXT and KTXT to resolvers; it stays null until loadProps runs first.
	 */
	private Map<String, IdValueResolver> displayFormatters;

	@Override
	public void projectChanged() {
		this.initialized = false;
		// Settings are reloaded before the cache is emptied, so tables read later use the new
		// project's indices and separator.
		this.loadProps();
		this.cache.clear();
		System.out.println("-----selrotia.IdProperty_Mgr.IdProperty_Mgr.updateCfg");
	}


	private static IdProperty_Mgr instance = null;
	public static IdProperty_Mgr Instance(){
		if(instance==null){
			instance = new IdProperty_Mgr();
		}
		return instance;
	}

	private IdProperty_Mgr(){
		ProjectChangeMgr.Instance().registerProjectChangeListener(this);
		sourceNames = new MapUtil.IgnoreCase_String_Map();
		String[] sources;
		sources = new String[] {"NODE.UDOKUMENT", "GRAPH.UDOKUMENT"};
		sourceNames.put("UDOKUMENT", sources);
		sources = new String[] {"NODE.DOKUMENT", "GRAPH.DOKUMENT"};
		sourceNames.put("DOKUMENT", sources);
		sources = new String[] {"NODE.EQUIPMENT", "GRAPH.EQUIPMENT"};
		sourceNames.put("EQUIPMENT", sources);
	}

	//-------------------------------------------------------------------------------------------

	public int getIdIdx() {
		return idIdx;
	}

	public int getRefIdx() {
		return refIdx;
	}

	public int getTxtIdx() {
		return txtIdx;
	}

	public int getKtxtIdx() {
		return ktxtIdx;
	}


	//-------------------------------------------------------------------------------------------

	public void clearCache(){
		this.cache.clear();
	}


	//-------------------------------------------------------------------------------------------
	//centralized methods for get text
	//-------------------------------------------------------------------------------------------

	public String getTextForID(String name, String id, String type, String defVal){
		String retval = defVal;
		Map<String, Map<String, Object>> map;

		map = getMapForName(name);
		if(map==null){
			return retval;
		}
		
		Map<String, Object> entry = map.get(id);
		if(entry==null){
			return retval;
		}

		Object obj = entry.get(type);
		if(obj==null){
			return retval;
		}		
		
		retval =  (String)obj;
		return retval;
	}


	public String getTextForID(String name, String id, TokenType type, String defVal){
		String retval = defVal;
		Map<String, Map<String, Object>> map;
		
		if(type==null){
			return retval;
		}

		String sType = type.toString();
		
		map = getMapForName(name);
		if(map==null){
			return retval;
		}
		
		Map<String, Object> entry = map.get(id);
		if(entry==null){
			return retval;
		}

		Object obj = entry.get(sType);
		if(obj==null){
			return retval;
		}		
		
		retval =  (String)obj;
		return retval;
	}

	
	/**
	 * @param key   name of the ...ini file, with or without extension
	 * @return entries by id
	 */	
	public Map<String, Map<String, Object>> getMapForName(String key){
		
		//Map may be a proxy for a group of keys
		key = stripIniSuffix(key);
		// A null or empty name gives null rather than an empty map.
		if ((key==null)||(key.length()<1)){
			return null;
		}

		//First, check, if the full-Map is already in cache
		IdPropertyData idData = cache.get(key);
		if (idData!=null){
			return idData.entries;
		}

		loadProps();

		// For a group key such as DOKUMENT the result merges NODE.DOKUMENT and GRAPH.DOKUMENT;
		// each of them is read and cached on its own by the recursive call.
		String[] sources = sourceNames.get(key);
		int subMaps_Count = (sources!=null ? sources.length : 0);
		if (subMaps_Count > 0){
			IdPropertyData allIDs = new IdPropertyData(this);
			allIDs.names = new ArrayList<String>();
			allIDs.entries = new LinkedHashMap<String, Map<String, Object>>();

			for (int i = 0; i < subMaps_Count; i++) {
				String currentKey = sources[i];
				Map<String, Map<String, Object>> map = getMapForName(currentKey);
				List<String> list = getIdListForName(currentKey);
			
				//add subLists to allNames-List
				if (list!=null){
					allIDs.names.addAll(list);
				}
					
				//add subMap-Entries to allIDs-Map
				if (map!=null){
					// putAll lets a later table override an earlier one on a duplicate ID, while
					// the ID lists are simply appended, so the merged list can hold one empty
					// leading entry from each nonempty table.
					allIDs.entries.putAll(map);
				}
			}
			cache.put(key, allIDs);
			return allIDs.entries;

		}

		//key was no proxy-Key
		idData = readFromIniFile(key);
		
		// Even an empty result is cached, so a missing file is not read again until the cache is
		// cleared.
		cache.put(key, idData);
		return idData.entries;
	}
	//-------------------------------------------------------------------------------------------
	//-------------------------------------------------------------------------------------------


	/**
	 * @param key   name of the ...ini file
	 * @return list of ids
	 */	
	public List<String> getIdListForName(String key){
		//First, check, if the full-Map is already in cache
		getMapForName(key);

		IdPropertyData idData = cache.get(key);
		if (idData!=null){
			return idData.names;
		}

		loadProps();
		idData = readFromIniFile(key);
		cache.put(key, idData);
		return idData.names;
	}
	//-------------------------------------------------------------------------------------------


	/**
	 * @param key   name of the ...ini file
	 * @return vector of ids
	 */	
	public Vector<String> getIdVectorForName(String key){
		Vector<String> retval;
		List<String> list = getIdListForName(key);

		retval = new Vector<String>();
		if (list!=null){
			retval.addAll(list);
		}

		return retval;
	}
	//-------------------------------------------------------------------------------------------

	public String stripIniSuffix(String s){
		// The check ignores case, so "Equipment.INI" becomes "Equipment".
		if(StringUtil.endsWithOptionalCase(s, ".ini", true)){
			return StringUtil.stripTrailingString(s, ".ini", true);
		}
		return s;
	}
	//-------------------------------------------------------------------------------------------

	public String getDisplayTextForID(String formatter, boolean isFormatterType, String id, String defVal){
		String retval = defVal;
		loadProps();
		id = stripIniSuffix(id);

		String formatterKey = formatter;
		// With isFormatterType the formatter argument names a type, and IdPropertyDefaults maps it
		// to one of the resolver keys; with no mapping the argument itself is used as the key.
		if(isFormatterType){
			String s = IdPropertyDefaults.getInstance().getValue(formatter);
			formatterKey = (s!=null ? s : formatterKey);
		}
		if(formatterKey!=null){
			// Keys are ID, REF, TXT and KTXT; any other key, or a null one, returns defVal
			// unchanged.
			IdValueResolver fmt = displayFormatters.get(formatterKey);
			if(fmt!=null){
				retval = fmt.resolve(id, defVal);
			}
		}

		return retval;
	}
	//-------------------------------------------------------------------------------------------

	//-------------------------------------------------------------------------------------------
	//Property-Laden
	//-------------------------------------------------------------------------------------------

	private void loadProps() {
		if(initialized){
			return;
		}
		this.initialized=true;
		
		initialized=true;
		
		TsProperties props = SelroTiaProps.Instance().getProjectProps();
		
		String sep = TsProperties.getProperty(props, "IDPROPERTY.ENTRY.SEP", "\t");
		// The value "TAB" in any case, with surrounding blanks, stands for a tab character; any
		// other value is used as the separator as it stands.
		if(StringUtil.contains(sep, "TAB", true)&&(StringUtil.equals(StringUtil.trim(sep), "TAB", true))){
			sep = "\t";
		}
		this.setEntrySeparator(sep);
		
		// Defaults give the column order ID, REF, TXT, KTXT at indices 0 to 3.
		idIdx = TsProperties.getIntProperty(props, "IDPROPERTY.ENTRY.ID.IDX", 0);
		refIdx = TsProperties.getIntProperty(props, "IDPROPERTY.ENTRY.REF.IDX", 1);
		
		txtIdx = TsProperties.getIntProperty(props, "IDPROPERTY.ENTRY.TXT.IDX", 2);
		ktxtIdx = TsProperties.getIntProperty(props, "IDPROPERTY.ENTRY.KTXT.IDX", 3);
		
		displayFormatters = new LinkedHashMap<String, IdValueResolver>();
		
		// Each resolver gets this manager, so it can reach the tables and column settings.
		IdColumnHandler idHandler = new IdColumnHandler(this);
		displayFormatters.put("ID", idHandler);
		
		RefColumnHandler refHandler = new RefColumnHandler(this);
		displayFormatters.put("REF", refHandler);
		
		TxtColumnHandler txtHandler = new TxtColumnHandler(this);
		displayFormatters.put("TXT", txtHandler);
		
		CategoryKeys ktxtHandler = new CategoryKeys(this);
		displayFormatters.put("KTXT", ktxtHandler);
	}
	//-------------------------------------------------------------------------------------------

	public void setEntrySeparator(String sep){
		entrySeparator = sep;
	}
	//-------------------------------------------------------------------------------------------
	
	//-------------------------------------------------------------------------------------------
	//-------------------------------------------------------------------------------------------

	// REAL READER



	//-------------------------------------------------------------------------------------------
	//-------------------------------------------------------------------------------------------
	/**
	 * @param fromFileNameOnlyWithoutPath   filename without path; ".ini" is appended if missing
	 */	
	private IdPropertyData readFromIniFile(String fromFileNameOnlyWithoutPath){
		List<String> names = new ArrayList<String>();
		Map<String, Map<String, Object>> entries = new LinkedHashMap<String, Map<String, Object>>();

		String projectDir = SelroTiaProps.Instance().getProjectDir();
		// An invalid project directory or an empty name yields empty data rather than null, so
		// callers can cache and use it.
		if ((!SelroTiaProps.Instance().isProjectDirValid())||(fromFileNameOnlyWithoutPath==null)||(fromFileNameOnlyWithoutPath.length()<=0)){
			IdPropertyData retval = new IdPropertyData(this);
			retval.names = names;
			retval.entries = entries;
			return retval;
		}
		if (!StringUtil.endsWithOptionalCase(fromFileNameOnlyWithoutPath, ".ini", true)){
			fromFileNameOnlyWithoutPath = fromFileNameOnlyWithoutPath+".ini";
		}

		// The file text is split at the platform's line separator; blank lines and lines of only
		// spaces are skipped further down.
		String crLf = System.getProperty("line.separator");
		String fullName = projectDir + "/cfg/" + fromFileNameOnlyWithoutPath
		;
		System.out.println("IdProperty_Mgr.readFromIniFile(): " + fullName);
		String content = IOUtil.Instance().readTextFile(fullName, 0);
		String[] lines = StringUtil.split(content, crLf);
		int sz = (lines!=null) ? lines.length : 0;

		for(int tauz = 0; tauz<sz; tauz++){
			String s = lines[tauz];
			if ((s==null)||(s.length()<=0)){
				continue;
			}
			s = s.trim();
			if ((s==null)||(s.length()<=0)){
				continue;
			}
			String[] cols = StringUtil.split(s, entrySeparator);
			int idx;
			String id, ref, txt, ktxt;
			// A row with one column is a bare ID whose REF, TXT and KTXT all equal the ID; a row
			// with more columns is read through the configured indices.
			int nCols = (cols!=null ? cols.length : 0);
			if (nCols==0){
				continue;
			}
			else if (nCols==1){
				id   = StringUtil.trim(cols[0]);
				ref  = id;
				txt  = ref;
				ktxt = ref;

				if ((id==null)||(id.length()<=0)){
					continue;
				}
				// The first row for an ID wins, and later rows with the same ID are dropped.
				if(entries.get(id)!=null){
					continue; //id-Duplikat!
				}
				names.add(id);
				// IDX is the ID's position in names before the leading empty entry is added below,
				// so it is one less than its place in the returned list.
				idx = names.size()-1;
			}
			else if (nCols>1){
				id   = (String)ArrayUtil.getElement(cols, idIdx);
				ref  = (String)ArrayUtil.getElement(cols, refIdx);
				txt  = (String)ArrayUtil.getElement(cols, txtIdx);
				ktxt = (String)ArrayUtil.getElement(cols, ktxtIdx);

				id   = StringUtil.trim(id);
				ref  = StringUtil.trim(ref);
				txt  = StringUtil.trim(txt);
				ktxt = StringUtil.trim(ktxt);

				if ((id==null)||(id.length()<=0)){
					continue;
				}
				if(entries.get(id)!=null){
					continue; //id-Duplikat!
				}
				names.add(id);
				idx = names.size()-1;
			} else {
				continue;
			}

			// Example with default indices: the row "A1<TAB>R1<TAB>Pump<TAB>K2" gives A1 mapped to
			// IDX 0, REF R1, TXT Pump and KTXT K2.
			Map<String, Object> map = new LinkedHashMap<String, Object>(4);
			map.put("IDX",  idx);
			map.put("REF",  ref);
			map.put("TXT",  txt);
			map.put("KTXT", ktxt);
			entries.put(id, map);
		}

		// Puts an empty entry first, for example names A1 and B2 become "", A1, B2; an empty table
		// stays empty.
		if (names.size()>0){
			String s = names.get(0); //checks, if first entry is an empty entry
			if ((s!=null)&&(s.length()>0)){
				names.add(0,""); //add empty entry on first position
			}
		}

		IdPropertyData retval = new IdPropertyData(this);
		retval.names = names;
		retval.entries = entries;
		return retval;
	}

	//---------------------------------------------------------------------------

	public boolean saveToIniFile(String dna, String fromFileNameOnlyWithoutPath) {
		boolean retval = false;
		if((dna==null)||(dna.length()<1)){
			return retval;
		}
		if((fromFileNameOnlyWithoutPath==null)||(fromFileNameOnlyWithoutPath.length()<1)){
			return retval;
		}

		String projectDir = SelroTiaProps.Instance().getProjectDir();

		// The file name is used as given; unlike readFromIniFile, no ".ini" is appended here.
		String fullName = projectDir + "/cfg/" + fromFileNameOnlyWithoutPath;
		String sep = "\t";

		Vector<String> lines = new Vector<String>();
		List<String> columns = ListUtil.createNullList(new String(), 4);

		// Only a table already in the cache under the exact key dna can be saved; otherwise false
		// is returned and nothing is written.
		IdPropertyData idData = cache.get(dna);
		if(idData==null){
			return retval;
		}
		Map<String, Map<String,Object>> entries = idData.entries;
		for (String strKey : entries.keySet()) {
			String  key = StringUtil.toStringOrDefault(strKey, "");
			
			Map<String, Object> entry = entries.get(key);
			if (entry == null){
				continue;
			}

			Object oVali;
			
			oVali = entry.get("REF");
			String ref = StringUtil.toStringOrDefault(oVali, "");
			
			oVali = entry.get("TXT");
			String txt = StringUtil.toStringOrDefault(oVali, "");

			oVali = entry.get("KTXT");
			String ktxt = StringUtil.toStringOrDefault(oVali, "");

			// Each column lands at its configured index, so every index must lie between 0 and 3;
			// the row is then joined with tabs, whatever separator was used to read it.
			columns.set(idIdx, key);
			columns.set(refIdx, ref);
			columns.set(txtIdx, txt);
			columns.set(ktxtIdx, ktxt);

			StringBuilder sd = new StringBuilder();
			for (int i = 0; i < 4; i++) {
				if(i>0){
					sd.append(sep);
				}
				sd.append(columns.get(i));
			}
			lines.add(sd.toString());
		}

		// Rows are written in the cache's insertion order, which for a table read from a file is
		// its row order.
		retval = IOUtil.Instance().writeLines(lines, fullName, null, 0);

		return retval;
	}
	//-------------------------------------------------------------------------------------------

}
