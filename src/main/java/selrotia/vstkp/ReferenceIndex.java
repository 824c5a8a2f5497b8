package selrotia.vstkp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import app.util.MapUtil;
import app.util.StringUtil;
import app.util.ThreadUtil;

import selrotia.SelroTiaUtil;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.xmlio.TextIO;

/**
 * Erstellt einen Index der Referenzen, die in Prozessen und Texten eingetragen sind.
 */
final class ReferenceIndex {

	/** einzige Instanz */
	private static ReferenceIndex instance;

	/**
	 * Liefert die einzige Instanz.
	 * @return die einzige Instanz.
	 */
	public static ReferenceIndex getInstance() {
		if (instance == null) {
			instance = new ReferenceIndex();
		}
		return instance;
	}

	/**
	 * Kapselt den Konstruktor.
	 */
	private ReferenceIndex() {
	}

	/**
	 * Erzeugt einen Index, in dem zu jedem referenzierten Namen die Prozesse und Texte
	 * verzeichnet sind, die auf ihn verweisen.
	 * @param stoppFlag optional; Referenz auf einen Stopp-Wert, damit die Operation sonst stoppen kann
	 * @param p_referenzFeldName der Prop-Name, in dem die referenzierten Titel
	 *  aufgeführt sind, getrennt mit dem Zeichel |
	 * @return der Index dieser Querbeziehungen.
	 */
	Map buildReferenceMap(boolean[] stoppFlag, String p_referenzFeldName) {

		// Maps each referenced name to the list of process and text names that refer to it.
		Map p_referenzMap = new HashMap();
		
		Vector p_files = new Vector();
		if (FileTreeTabbedPane.getInstance() != null) {
			p_files.addAll(FileTreeTabbedPane.getInstance().listAllFilesFromSubDir("PROZESSE", null, true));
		}
		if (FileTreeTabbedPane.getInstance() != null) {
			p_files.addAll(FileTreeTabbedPane.getInstance().listAllFilesFromSubDir("TEXTE", null, true));
		}
		
		String sName;
		int size = p_files.size();
		// One-element array used as an out parameter for the object type of the converted path.
		int[] arrType = {0};
		for (int i = 0; i < size; i++) {
			// Checked once per file, so a stop takes effect between files and returns a partial
			// index.
			if (ThreadUtil.firstElementTrue(stoppFlag)) {
				break;
			}
			String fullPath = ((File) p_files.get(i)).getPath();
			sName = SelroTiaUtil.Instance().convertFullPathToName(fullPath, arrType);
			if (sName == null  ||  sName.length() <= 0) {
				continue;
			}
			// Namen, die gelesen werden müssen (nur Prozesse, Texte)
			List names = readReferenceList(fullPath, arrType[0], p_referenzFeldName);
			// Namen in Map einordnen
			int size1 = names != null? names.size(): 0;
			for (int j = 0; j < size1; j++) {
				String refName = (String) names.get(j);
				List foundNames = (List) p_referenzMap.get(refName);
				if (foundNames == null) {
					foundNames = new ArrayList();
					p_referenzMap.put(refName, foundNames);
				}
				// A file listing the same name twice is added twice to that name's list.
				foundNames.add(sName);
			}
		}

		return p_referenzMap;
	}

	/**
	 * Liest das Referenzfeld aus dem Diagramm- oder Textobjekt.
	 * @param p_fullPath der Pfad der Datei.
	 * @param p_objType der Objekttyp (200 Diagramm, 300 Text).
	 * @param p_refFeldName der Prop-Name, in dem die referenzierten Titel
     *  aufgeführt sind, getrennt mit dem Zeichel |
	 * @return die referenzierten Namen oder null.
	 */
	private List readReferenceList(String p_fullPath, int p_objType, String p_refFeldName) {

		// Namensliste aus Prozessobjekt lesen
		Properties props = null;
		// Other types read no properties, so the result is null.
		if (p_objType == SelroTiaUtil.typeProcess) {
			Graph diagramm = GraphExportUtil.Instance().importGraph(p_fullPath, true);
			props = diagramm != null? diagramm.getGraphProps(): null;
		} else if (p_objType == SelroTiaUtil.typeText) {
			TextIO prozess = new TextIO().importObj(p_fullPath, true, 0);
			props = prozess != null? prozess.getProps(): null;
		}
		List namenListe = null;
		if (props != null) {
			String sListe = MapUtil.evalTo_String(props, p_refFeldName, null);
			String[] namen = StringUtil.split(sListe, "|");
			int anzahl = namen != null? namen.length: 0;
			// No or empty property gives null instead of an empty list.
			if (anzahl > 0) {
				namenListe = new ArrayList();
				for (int i = 0; i < anzahl; i++) {
					namenListe.add(namen[i]);
				}
			}
		}
		return namenListe;
	}
	
}
