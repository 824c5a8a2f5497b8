package selrotia.cfg_search_and_replace;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.util.BooleanValue;
import app.util.NumberUtil;
import app.util.StringUtil;

import selrotia.IdProperty_Mgr;
import selrotia.SelroTiaProps;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.node.Abstract_Node;
import selrotia.ziptools.ZipUtil;

/**
 * Searches and replaces values in the loaded per-property ini data; the shared taskMonitor flag
 * aborts long loops when it becomes true.
 */
class ConfigSearchReplacer  {
    BooleanValue        taskMonitor;
    CfgSearchReplaceEngine textStore;
    /** Backup settings of the search; BackupToggleListener builds them. */
    BackupPanel backupPanel = new BackupPanel();

    ConfigSearchReplacer(BooleanValue  taskMonitor) {
        this.taskMonitor = taskMonitor;

        this.textStore = new CfgSearchReplaceEngine(this.taskMonitor);
    }

    /** Ermittelt alle eigenschafts-namen fuer welche eine eintrag in einer .ini datei steht (speicherinhalte)
     *  @return Liste mit Namen von Eigenschaften, beginnend mit "GRAPH.PROZESSOWNER"
     */
    public static List<String>  listIniPropertyNames() {
        // The returned list always starts with "GRAPH.PROZESSOWNER", then graph names, then node
        // names, each minus its VPROZESS entry.
        List<String>  list = new ArrayList <String> ();

        list.add("GRAPH.PROZESSOWNER");

        int  size = Diagram_Graph.GRAPH_PROP_INI_NAMES.size();

        for (int  i = 0; i < size; i++) {
            String  propName = Diagram_Graph.GRAPH_PROP_INI_NAMES.get(i);

            // hier wird die Eigenschaft liste verlaengert,
            // aber NICHT die Eigenschaft "VPROZESS" benutzt

            if (! "GRAPH.VPROZESS".equals(propName))
                list.add(propName);
        }

        size = Abstract_Node.NODE_PROP_INI_NAMES.size();

        for (int  i = 0; i < size; i++) {
            String  propName = Abstract_Node.NODE_PROP_INI_NAMES.get(i);

            // hier wird die Eigenschaft liste verlaengert,
            // aber NICHT die Eigenschaft "VPROZESS" benutzt

            if (! "NODE.VPROZESS".equals(propName))
                list.add(propName);
        }

        return list;
    }

    /**
     * Returns one SearchResult per property name in list order, with an empty hit list where
     * nothing matched; stops early when taskMonitor turns true.
     */
    List<SearchResult> searchAll(boolean byId, String plainText, String fld_name, boolean startsWith, boolean caseMode, boolean negInput) {
        List<SearchResult> aliste = new ArrayList<SearchResult> ();

        List<String>  propNames = listIniPropertyNames();
        int           propCount = (propNames != null) ? propNames.size() : 0;
        int           property = 0;

        for (property = 0; property < propCount; ++property) {
            if (BooleanValue.isTrue(this.taskMonitor)) // abort
                break;

            String  propName = propNames.get(property);
            List<SearchMatch>   list = searchProperty(byId, propName, plainText, fld_name, startsWith, caseMode, negInput);
            SearchResult piste = new SearchResult();

            piste.propName = propName;
            piste.hits = list;

            aliste.add(piste);
        }

        return aliste;
    }

    /** Durchsucht einen eigenschaft im speicher (das sind die zuvor geladenen ini-dateien)
     *
     * @param byId - daten ueber IdProperty_Mgr (sonst freitexte, feld "FTXT")
     * @param propName - name der eigenschaft, z.B. "GRAPH.PROZESSOWNER"
     * @param plainText - suchebegriff
     * @param fld_name - zu durchsuchendes feld
     * @param startsWith - nur noch wenn der suchebegriff nicht "*" ist
     * @param caseMode - case sensitive oder nicht fuer den suchebegriff
     * @param negInput - suche nach NICHT vorhandensein
     * @return eine liste mit suchergebnissen
     */
    private List<SearchMatch> searchProperty(boolean byId, String propName, String plainText, String fld_name, boolean startsWith, boolean caseMode, boolean negInput) {
        List<SearchMatch> aliste = new ArrayList<SearchMatch> ();

        if (propName == null)
            return aliste;

        if (fld_name == null) // feldname (das kann eine Id sein, oder ein Feldname wie "FTXT")
            return aliste;

        int       plainLen = (plainText != null) ? plainText.length() : 0;

        if (plainLen < 1) // kein suchebegriff
            return aliste;

        // A trimmed "*" matches every entry, so startsWith and the text comparison are skipped for
        // it.
        boolean   accpeptAll = StringUtil.trim(plainText).equals("*") ? true : false;

        // For "ID" the compared value is the entry key, not a field of the entry map.
        boolean   isId = "ID".equals(fld_name) ? true : false; // ID, das ist kein inhalts feld sondern ein STAMMDATEN feld, die Id ist der schluessel

        boolean   addFTXT = byId ? false : true;
        String    entryKey = null;
        Map<String, Map<String, Object>>  fileData = null;

        if (byId)
            fileData = IdProperty_Mgr.Instance().getMapForName(propName);
        else {
            fileData = this.textStore.getEntries(propName);

            // Free-text data is always searched in "FTXT", whatever field name was passed.
            fld_name = "FTXT";
            isId = false;
        }

        if (fileData == null)
            return aliste;

        // Free-text entries are re-keyed "1", "2", ... in FTXT order, so those numbers show in the
        // result instead of the stored keys.
        if (addFTXT) {
            // eintraege zunaechst nach FTXT sortieren (gleiche FTXT ueberschreiben sich),
            // danach werden sie fortlaufend ab 1 numeriert

            Comparator<String>  comparator = StringUtil.defaultComparator;
            Map<String, Map<String, Object>>  entryData_1 = new TreeMap<String, Map<String, Object>>(comparator);
            Iterator<String>      keys_1 = fileData.keySet().iterator();

            while (keys_1.hasNext() && (! BooleanValue.isTrue(this.taskMonitor))) {
                String              id_1 = keys_1.next();
                Map<String, Object> data_1 = fileData.get(id_1);
                Object              obj = data_1.get("FTXT");

                // Entries with equal FTXT collapse into one, the one read last wins; a non-String
                // FTXT throws ClassCastException.
                entryData_1.put((String) obj, data_1);
            }

            int     index = 0;

            // in entryData_2 sind die schluessel fortlaufende nummern, beginnend bei 1

            Map<String, Map<String, Object>>  entryData_2 = new LinkedHashMap<String, Map<String, Object>>();
            Iterator<String>      keys_2 = entryData_1.keySet().iterator();

            while (keys_2.hasNext()) {
                String  id_2 = keys_2.next();

                Map<String, Object>   data_2 = entryData_1.get(id_2);

                entryData_2.put(String.valueOf(index + 1), data_2);

                index++;
            }

            fileData = entryData_2;
        }

        Iterator<String>  keys = fileData.keySet().iterator();

        while (keys.hasNext() && (! BooleanValue.isTrue(this.taskMonitor))) {
            entryKey = keys.next();

            Map<String, Object>   data = fileData.get(entryKey);

            if (data == null)
                continue;

            Object  obj = data.get(fld_name);

            if (isId)
                obj = entryKey; // ID ist als Id geschluessie die KEY (steht nicht als Id im Inhaltsfeld)

            String  name = StringUtil.toString(obj, true, "");
            // A missing or unreadable IDX becomes -1, which the increment turns into 0, shown as
            // "[0] ".
            int     zeilNumString = NumberUtil.convertTo_int(data.get("IDX"), -1);

            zeilNumString++;

            String  addString = "[" + zeilNumString + "] ";

            int     findx = -1;
            SearchMatch   piste = null;

            if (accpeptAll) {
                if (! negInput) {
                    piste = new SearchMatch();
                    // Wildcard hits carry caseSensitive = true, and column is the full text
                    // length, so the whole value counts as matched.
                    piste.caseSensitive = true;
                    piste.fileName = addFTXT ? "[" + entryKey + "] " : addString + entryKey; // zeigt eig. eigenschaft an (nicht dateinamen)
                    piste.matchText = name;
                    piste.line = 0;
                    piste.column = name.length();
                }
            }
            else {
                if (startsWith) {
                    boolean testResult = StringUtil.startsWithOptionalCase(name, plainText, caseMode);

                    if (negInput)
                        testResult = ! testResult;

                    if (testResult) {
                        piste = new SearchMatch();
                        // caseSensitive here records negInput, not caseMode; pairReplacements
                        // copies it into wholeWord of the new item.
                        piste.caseSensitive = negInput;
                        piste.fileName = addFTXT ? "[" + entryKey + "] " : addString + entryKey; // zeigt eig. eigenschaft an (nicht dateinamen)
                        piste.matchText = name;
                        piste.line = 0;
                        piste.column = negInput ? 0 : plainLen; // negiert: kein gefundener teil
                    }
                }
                else {
                    findx = StringUtil.indexOfWithCase(name, plainText, caseMode); // durchsuche eigenschaft

                    // negiert: treffer genau dann, wenn nicht gefunden
                    if (negInput)
                        findx = (findx < 0) ? 0 : -1;

                    if (findx > -1) {
                        piste = new SearchMatch();
                        piste.caseSensitive = negInput;
                        piste.fileName = addFTXT ? "[" + entryKey + "] " : addString + entryKey; // zeigt eig. eigenschaft an (nicht dateinamen)
                        piste.matchText = name;
                        // line and column hold the start and end offset of the match in matchText,
                        // e.g. "abcd" with "bc" gives 1 and 3.
                        piste.line = findx;
                        piste.column = findx + plainLen;

                        if (negInput) {
                            // A negated hit has no matched part, so offsets are reset to 0.
                            piste.line = 0;
                            piste.column = 0;
                        }
                    }

                }
            }

            if (piste != null)
                aliste.add(piste);
        } // end while

        return aliste;
    }

    /**
     * Testet einen einzelnen string ob matching sstring enthalten ...
     * @param value - das muss eine limxx.ini eigenschaft sein
     * @param searchText - nach welchem suchebegriff
     * @param startsWith - starts with
     * @param caseMode - case sensitive oder nicht
     * @param negInput - ergebnis negieren
     * @return true - wenn ja
     */
    public static boolean matches(String value, String searchText, boolean startsWith, boolean caseMode, boolean negInput) {
        int     findx = 0;
        boolean isFound = false;

        if (startsWith) {
            isFound = StringUtil.startsWithOptionalCase(value, searchText, caseMode);
        }
        else {
            // Position 0, a match at the very start, must count as found.
            findx = StringUtil.indexOfWithCase(value, searchText, caseMode); // das soll auch 0 sein!

            isFound = (findx >= 0) ? true : false;
        }

        if (negInput)
            isFound = ! isFound;

        return isFound;
    }

    /** Ersetzt teilstring fuer (ggf. case sensitive etc.)
     *
     * @param value - alter string
     * @param searchText - alter wert
     * @param startsWith - nur vorne
     * @param caseMode - case sensitive oder nicht
     * @param replaceText - neuer wert
     * @return neuer string mit ersetzung
     */
    public static String replaceFirst(String value, String searchText, boolean startsWith, boolean caseMode, String replaceText) {
        String  newText = value;
        int     findx = 0;

        if (value == null)
            return newText;

        // Checking matches first covers startsWith: indexOfWithCase is only used once a match is
        // known.
        boolean isFound = matches(value, searchText, startsWith, caseMode, false);

        if (isFound) { // ersetze gefundenen string
            findx = StringUtil.indexOfWithCase(value, searchText, caseMode);

            // Only the first occurrence is replaced: "aXbX" with "X" to "Y" gives "aYbX".
            String  piece_1 = value.substring(0, findx);
            String  piece_2 = replaceText;
            String  piece_3 = StringUtil.substringFrom(value, findx + searchText.length());

            newText = piece_1 + piece_2 + piece_3;
        }

        return newText;
    }

    /** resourcen: tausche matchtext gegen veraenderte matchtexte
     *
     * @param dbItemsList - basis treffer liste (ausgangspunkt)
     * @param replaceText - neuer text statt searchText (eigenschafts-teiltext)
     * @return liste treffer, jeder eintrag besteht aus 2 elemeneten (einer alter treffer und einer korregierter treffer)
     */
    List<SearchMatch[]> pairReplacements(List<SearchMatch> dbItemsList, String replaceText) {
        List<SearchMatch[]>   result = new ArrayList<SearchMatch[]> ();
        int                   itemCount = (dbItemsList != null) ? dbItemsList.size() : 0;

        if (itemCount < 1)
            return result;

        if (replaceText == null)
            replaceText = "";

        int       replaceLen = replaceText.length();

        for (int  index = 0; index < itemCount; index++) {
            SearchMatch     oldItem = dbItemsList.get(index);
            // line and column are used as start and end offsets into matchText, as set by
            // searchProperty.
            int       matchStart = oldItem.line;
            int       matchEnd = oldItem.column;
            boolean   isWholeMatchEtc = oldItem.wholeWord;
            String    newString = "";

            // When wholeWord is set the new text stays empty and the new range starts at 0.
            if (! isWholeMatchEtc) { // teilweise matches ersetzen
                String  oldString = oldItem.matchText;

                String  str_1 = oldString.substring(0, matchStart);
                String  str_2 = replaceText;
                String  str_3 = StringUtil.substringFrom(oldString, matchEnd);

                newString = str_1 + str_2 + str_3;
            }

            matchStart = isWholeMatchEtc ? 0 : matchStart;

            SearchMatch   newItem = new SearchMatch();

            newItem.wholeWord = oldItem.caseSensitive;
            newItem.fileName = oldItem.fileName;
            newItem.matchText = newString; // gefundene string ersetzen
            newItem.line = matchStart;
            // The new range covers the inserted text: start 2 with "xyz" gives column 5.
            newItem.column = matchStart + replaceLen;

            SearchMatch[]   pairVals = new SearchMatch[2];

            pairVals[0] = oldItem;
            pairVals[1] = newItem;

            result.add(pairVals);
        } // alle veraenderten treffer

        return result;
    }

    /**
     * Task: korrigiere alle unterschiedlichen eigenschafts-belegungen von benutzdefinierten eigenschaften!
     *
     * @param fld_name - eigenschaft die bei allen eintraegen des laufenden procject (configuration) ersetzt werden soll
     */
    public boolean replaceAndSave(String fld_name, String plainText, boolean startsWith, boolean caseMode, String replaceText, String preFix) {
        boolean   success = false;

        // A "*" search is never used for replacing, so a wildcard cannot overwrite every value.
        if (StringUtil.trim(plainText).equals("*")) // ersetze nicht alles!
            return success;

        // The id is the map key and has no field to write to.
        if ("ID".equals(fld_name)) // id ist schluessel, kann nicht ersetzt werden
            return success;

        if (preFix == null)
            preFix = "";

        Map<String, String>   fileList = new LinkedHashMap<String, String>(); // zu speichernde dateien
        int                   replaceCount = 0;

        List<String>  propNames = listIniPropertyNames();

        for (int index_1 = 0; index_1 < propNames.size(); index_1++) {
            String    columnName = propNames.get(index_1);
            Map<String, Map<String, Object>>  datamap = IdProperty_Mgr.Instance().getMapForName(columnName);
            int       replaceProp = 0;

            for (String id : datamap.keySet()) {
                Map<String, Object> data = datamap.get(id);
                String    value = StringUtil.toStringOrNull(data.get(fld_name));

                // Null values do not reach replaceFirst here.
                if (matches(value, plainText, startsWith, caseMode, false)) {
                    String    newValue = replaceFirst(value, plainText, startsWith, caseMode, replaceText);

                    replaceCount++;
                    replaceProp++;

                    // The change is made in the shared map of IdProperty_Mgr before anything is
                    // saved, so a failed save still leaves memory changed.
                    data.put(fld_name, newValue);
                }
            }

            if (replaceProp > 0) { // ggf. ausgabedatei merken ...
                // Only properties with at least one change are saved, to "<name><preFix>.ini".
                fileList.put(columnName, columnName + preFix + ".ini");
            }
        } // for

        System.out.println("matchCount=" + replaceCount);

        int     goodCount = 0;
        int     fileListSize = fileList.size();

        for (String id : fileList.keySet()) { // speichern aller geaenderte / ersetzte dateien
            String  filename = fileList.get(id);

            System.out.println("saving: " + id + " -> " + filename);

            success = IdProperty_Mgr.Instance().saveToIniFile(id, filename);

            if (success)
                goodCount++;
        }

        // Success only when every save worked; with nothing changed this is true, since 0 equals
        // 0.
        success = (goodCount == fileListSize) ? true : false;

        return success;
    }

    /** Sicherung aller configurations-dateien im cfg SUBDIR des Projektverzeichnisses.
     * @param zipFullName - kompletter DATEINAME (absolut)
     * @return true - wenn erfolgreich
     */
    public static boolean zipConfigFiles(String zipFullName) {
        boolean   result = false;

        if ((zipFullName == null) || (zipFullName.length() < 1))
            return result;

        String    ini_dir = SelroTiaProps.Instance().getProjectDir();
        // Paths are built with "/" under the project directory's "cfg" subdirectory, one
        // "<name>.ini" per property.
        String    cfgDir = ini_dir + "/cfg/";

        List<String>  propNames = listIniPropertyNames();
        int           propCount = (propNames != null) ? propNames.size() : 0;
        String        fileName = null;
        List<File>    fileList = new ArrayList<File>();
        Object        zipList = null;

        for (int  index = 0; index < propCount; index++) {
            String  propName = propNames.get(index);

            fileName = cfgDir + propName + ".ini";

            File  curFile = new File(fileName);

            fileList.add(curFile);
        }

        // Any non-null result from createZipArchive counts as success.
        zipList = ZipUtil.createZipArchive(zipFullName, fileList);
        result = (zipList != null) ? true : false;

        return result;
    }

}
