package selrotia.cfg_search_and_replace;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import app.util.BooleanValue;
import app.util.File_Util;
import app.util.ListUtil;
import app.util.StringUtil;

import selrotia.EditorDocument;
import selrotia.IdProperty_Array;
import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.diag.GraphInternalFrame;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.graph.GraphPath;
import selrotia.diag.node.Node;
import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.texteditor.TextEditorInternalFrame;
import selrotia.xmlio.AbstractGraphParser;
import selrotia.xmlio.ParseGraphXML;
import selrotia.xmlio.TextGraphParser;
import selrotia.xmlio.TextIOPath;

/**
 * Datenhaltung für Freitext-Suche und Freitext-Ersetzen in Graphen-Knoten und XML-Dateien. 
 */
class CfgSearchReplaceEngine{
	/** Als true gesetzter Wert bewirkt einen Abbruch der zurzeit aktiven Prozesse 
	 * bzw. verhindert den weiteren Start von Prozessen. */
	BooleanValue monitor;
	/** Zwischenspeicher für Suchergebnisse, Schlüssel ist der Suchbegriff-Name. 
	 * Der Ergebnis-Wert ist eine Map, Schlüssel-Wert ist eine Zahl im 
	 * String-Format, Ergebnis-Wert ist eine Map mit folgenden Schlüssel-Werte-Paaren: 
	 * Schlüssel 'IDX', Index als Ganzzahl bzw. Integer, Schlüssel 'FTXT', der gefundene Text. */
	Map<String, Map<String, Map<String, Object>>> cache = new TreeMap<>();
	/** Marker für geladene Daten. */
	boolean loaded;
/**
 * Konstruktor. Argument ist der Abbruch von aktiven und vorbereiteten Prozessen. 
 * @param dieMonitor Monitor für Abbruch.
 */
CfgSearchReplaceEngine(BooleanValue dieMonitor){
  // The monitor is shared with the caller; every loop below stops once it reports true.
  monitor = dieMonitor;
}
/**
 * Temporären interen Speicher rücksetzen. 
 */
public void reset(){
  // Clearing the flag makes the next getEntries call read all files again.
  loaded = false;
  cache.clear();
}
/**
 * Einträge zu einem Suchbegriff-Namen.
 * @param theCode Suchbegriff-Name.
 * @return Einträge als Map, Schlüssel-Wert ist numerischer String-Index mit Index 0-n, 
 * Ergebnis-Wert ist eine Map mit Schlüssel-Wert-Paaren: Schlüssel 'IDX' mit Index-Wert, 
 * Schlüssel 'FTXT' mit gefundenem Text.
 */
@SuppressWarnings("unchecked")
public Map<String, Map<String, Object>> getEntries(String theCode){
	Map myMap = null;
	// A null or empty name returns null and never triggers the file scan.
	if ((theCode != null) && (theCode.length() >= 1)){
		if (!loaded){
			// The flag is set before filling, so a fill stopped by the monitor is not repeated;
			// reset is needed to retry.
			loaded = true;
			fillCache();
		}
		myMap = cache.get(theCode);
	} 
	return myMap;
}
/**
 * Suchbegriffe einlesen und im Zwischenspeicher ablegen. 
 * Schlüssel sind dabei die Suchbegriff-Namen, die Werte enthalten dann die entsprechenden Texte.
 */
private void fillCache() {
	// Rebuilds the cache from scratch so that search names no longer configured do not survive.
	cache.clear();
	Map<String, Set<String>> mySearchTerms = collectSearchTerms();
	Iterator<String> myTypes = mySearchTerms.keySet().iterator();
	while (myTypes.hasNext() && !BooleanValue.isTrue(monitor)){
		String myType = myTypes.next();
		// TreeMap orders keys as strings, so "10" sorts before "2"; callers should use the IDX
		// value for numeric order.
		Map<String, Map<String, Object>> myResultMap = new TreeMap<String, Map<String, Object>>();
		cache.put(myType, myResultMap);
		Set<String> myTypeTerms = mySearchTerms.get(myType);
		// Indexes restart at 0 for each search name, e.g. three terms give keys "0", "1", "2".
		int myIndex = 0;
		Iterator<String> myTerms = myTypeTerms.iterator();
		while (myTerms.hasNext() && !BooleanValue.isTrue(monitor)){
			String myFTXT = myTerms.next();
			Map<String, Object> myInnerMap = new LinkedHashMap<String, Object>();
			myResultMap.put(String.valueOf(myIndex), myInnerMap);
			myInnerMap.put("IDX", myIndex);
			myInnerMap.put("FTXT", myFTXT);
			myIndex = myIndex + 1;
		}
		myIndex = 0;
	}
}
/**
 * Aus den Projekt-Unterverzeichnissen PROZESSMODELLE, PROZESSE und TEXTE alle Dateien einlesen, alle Werte 
 * der Suchbegriffe sammeln, durch | teilen und jeden Teilbegriff aufnehmen.
 * @return Map mit Schlüssel-Wert-Paaren, Schlüssel sind Suchbegriff-Namen, Werte sind Sets mit den gefundenen Einzelbegriffen.
 */
private Map<String, Set<String>> collectSearchTerms(){
  // LinkedHashMap keeps the order of the configured names; each name gets an entry even when no
  // file holds a value for it.
  Map<String, Set<String>> myTerms = new LinkedHashMap<String, Set<String>>();
  List<String> myNames = ConfigSearchReplacer.listIniPropertyNames();
  List<String> myIDNames = new ArrayList<String>();
  int myP = 0;
  int myC = (myNames != null) ? myNames.size() : 0;
  while ((myP < myC) && !BooleanValue.isTrue(monitor)){
    String myName = myNames.get(myP);
    Set<String> myValues = new LinkedHashSet<String>();
    myTerms.put(myName, myValues);
    // The ID list runs in parallel to the name list: the same position gives the companion
    // "<name>.ID" property.
    myIDNames.add(myName + ".ID");
    myP = myP + 1;
  }
	String myProzDir = SelroTiaProps.Instance().getProjectDir();
  // Process models and processes are both read with the graph XML parser (type 0).
  Map<String, Set<String>> myMSG = collectFromFiles(myProzDir + "/PROZESSMODELLE", "PROZESSMODELLE", 0, myNames, myIDNames);
  Iterator<String> myFiles = myMSG.keySet().iterator();
  while (myFiles.hasNext() && !BooleanValue.isTrue(monitor)){
    String myFile = myFiles.next();
    Set<String> myTermsBlock = myMSG.get(myFile);
    // Only names taken from the configured list are used as keys, so this lookup finds the set
    // made above.
    Set<String> myBlock = myTerms.get(myFile);
    myBlock.addAll(myTermsBlock);
  }
  myMSG = collectFromFiles(myProzDir + "/PROZESSE", "PROZESSE", 0, myNames, myIDNames);
  myFiles = myMSG.keySet().iterator();
  while (myFiles.hasNext() && !BooleanValue.isTrue(monitor)){
    String myFile = myFiles.next();
    Set<String> myTermsBlock = myMSG.get(myFile);
    Set<String> myBlock = myTerms.get(myFile);
    myBlock.addAll(myTermsBlock);
  }
  String myTxtDir = myProzDir + "/TEXTE";
  // Text files use the text graph parser (type 1).
  myMSG = collectFromFiles(myTxtDir, "TEXTE", 1, myNames, myIDNames);
  myFiles = myMSG.keySet().iterator();
  while (myFiles.hasNext() && !BooleanValue.isTrue(monitor)){
    String myFile = myFiles.next();
    Set<String> myTermsBlock = myMSG.get(myFile);
    Set<String> myBlock = myTerms.get(myFile);
    myBlock.addAll(myTermsBlock);
  }
  return myTerms;
}
/**
 * Aus Unterverzeichnis Dateien holen, diese einlesen und gefundene Werte in Sets hinterlegen.
 * @param theBasePath Verzeichnis-Name.
 * @param theSubDir Unterverzeichnis.
 * @param theFiletype Dateityp.
 * @param theNames Suchbegriff-Namen.
 * @param theIDNames Zugehörige ID-Namen.
 * @return Map mit Suchbegriff-Name als Schlüssel und Set als Wert.
 */
@SuppressWarnings("unchecked")
private Map<String, Set<String>> collectFromFiles(String theBasePath, String theSubDir, int theFiletype, List<String> theNames, List<String> theIDNames){
	// One set per search name, shared by all files of this directory, so duplicates across files
	// collapse.
	Map<String, Set<String>> myMap = new TreeMap<String, Set<String>>();
	List<File> myFiles = null;
	// Without the file tree pane no files are listed and the result is empty.
	if (FileTreeTabbedPane.getInstance() != null){
		myFiles = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir(theSubDir, null, true);		
	}
	int P = 0;
	int C = (myFiles != null) ? myFiles.size() : 0;
	// One ID helper is reused for all files; setIdText reloads it for each value.
	IdProperty_Array  myIDCount = new IdProperty_Array();
	while ((P < C) && !BooleanValue.isTrue(monitor)){
		File myFile = myFiles.get(P);
		String myPathFile = myFile.getPath();
		String myPath = File_Util.Instance().getCanonicalPath(myPathFile, false, 0);
		Map<String, List<String>> myProps = null;
		AbstractGraphParser myG = null;
		// Any other file type number gives no parser, so those files are skipped.
		if (theFiletype == 0){
			myG = new ParseGraphXML();
		} else if (theFiletype == 1){
			myG = new TextGraphParser();
		}
		if ((myG != null) && myG.parseFile(myPath, true)){
			myProps = myG.getCompleteGraphProps();
		}
		if (myProps != null){
			int myTypeCount = (theNames != null) ? theNames.size() : 0;
			int myTypeP = 0;
			while ((myTypeP < myTypeCount) && !BooleanValue.isTrue(monitor)){
				String myType = theNames.get(myTypeP);
				Set<String> mySet = myMap.get(myType);
				if (mySet == null){
				  mySet = new LinkedHashSet<String>();
					myMap.put(myType, mySet);
				}
				String myIDName = theIDNames.get(myTypeP);
				// The property is expected to hold a list of strings, and its ".ID" companion a
				// list at the same positions.
				List<String> mySty = (List<String>) myProps.get(myType);
				int mySC = (mySty != null) ? mySty.size() : 0;
				if (mySC >= 1){
					List<String> myIDs = (List<String>) myProps.get(myIDName);
					int myStyP = 0;
					while ((myStyP < mySC) && !BooleanValue.isTrue(monitor)){
						String myText = StringUtil.trim(mySty.get(myStyP));
						if ((myText != null) && (myText.length() >= 1)){
							// The ID entry at the same position as the value decides which split
							// parts are IDs; a missing entry is read through the checked getter.
							myIDCount.setIdText((String) ListUtil.getElementChecked(myIDs, myStyP));
							// A value "a|b|c" yields the terms a, b and c; empty parts after
							// trimming are dropped.
							String[] mySpl = StringUtil.split(myText, "|");
							int myCount = (mySpl != null) ? mySpl.length : 0;
							int myI = 0;
							while (myI < myCount){
							  //IDs werden nicht übernommen.
							  if (!myIDCount.isTextIdAt(myI)){
							  	String myVal = StringUtil.trim(mySpl[myI]);
							  	if ((myVal != null) && (myVal.length() >= 1)){
							  		mySet.add(myVal);
							  	}
							  }
								myI = myI + 1;
							}
						}
						myStyP = myStyP + 1;
					}
					System.out.println(myPath + ": " + myType);
				}
				myTypeP = myTypeP + 1;
			}
		} 
		P = P + 1;
	}
	return myMap;
}

/**
 * Ersetzung aller gefundenen Text-Abschnitte durchführen.
 * @param theSearchTerm Suchbegriff.
 * @param thePrefix Vorkommen nur am Anfang.
 * @param theIgnCase Vorkommen ignoriert Gross-/Klein-Schreibung.
 * @param theReplaceText Ersetzungstext.
 * @return Erfolg.
 */
boolean replaceAll(String theSearchTerm, boolean thePrefix, boolean theIgnCase, String theReplaceText){
	// Counts every visited match.
	int myCount = 0;
	System.out.println("CfgSearchReplace_Freitext.replaceAll searchTerm=" + theSearchTerm
	+ ", startWith=" + thePrefix + ", ignoreCase=" + theIgnCase + ", replaceTerm=" + theReplaceText);
	String myProzessDir = SelroTiaProps.Instance().getProjectDir();
	String myTexteDir = myProzessDir + "/TEXTE";
	String myProzeDir = myProzessDir + "/PROZESSE";
	String myModellDir = myProzessDir + "/PROZESSMODELLE";
	// Names and ID names are built the same way as in collectSearchTerms, so positions line up.
	List<String> myNames = ConfigSearchReplacer.listIniPropertyNames();
	List<String> myIDNames = new ArrayList<String>();
	int P = 0;
	int C = (myNames != null) ? myNames.size() : 0;
	while ((P < C) && !BooleanValue.isTrue(monitor)){
		String myName = myNames.get(P);
		myIDNames.add(myName + ".ID");
		P = P + 1;
	}
	// The set merges the three directories; matches that compare equal are written only once.
	Set<SearchMatch2> myTexMatches = new LinkedHashSet<SearchMatch2>();
	// Here the three directories use types 0, 1 and 2: the first two are graph files, the third
	// XML text files.
	Set<SearchMatch2> myTempMatches = findMatches(myModellDir, "PROZESSMODELLE", 0, myNames, myIDNames, theSearchTerm, thePrefix, 
	theIgnCase, theReplaceText);
	int myTempCount = (myTempMatches != null) ? myTempMatches.size() : 0;
	myTexMatches.addAll(myTempMatches);
	myTempMatches = findMatches(myProzeDir, "PROZESSE", 1, myNames, myIDNames, theSearchTerm, thePrefix, 
	theIgnCase, theReplaceText);
	myTempCount = (myTempMatches != null) ? myTempMatches.size() : 0;
	myTexMatches.addAll(myTempMatches);
	myTempMatches = findMatches(myTexteDir, "TEXTE", 2, myNames, myIDNames, theSearchTerm, thePrefix, 
	theIgnCase, theReplaceText);
	myTempCount = (myTempMatches != null) ? myTempMatches.size() : 0;
	myTexMatches.addAll(myTempMatches);
	int myOK = 0;
	C = myTexMatches.size();
	// With no matches C is 0, so the result is true.
	if (C >= 1){
	  Iterator<SearchMatch2> myIterator = myTexMatches.iterator();
	  while (myIterator.hasNext()){
			SearchMatch2 myEntry = myIterator.next();
			boolean myExported = false;
			//Datei ist offen.
			if ((myEntry.graphNode != null) && (myEntry.graphNode.getGraphPane() != null)){
				myEntry.graphNode.getGraphPane().setModified(true);
				myExported = true;
			} else if (myEntry.editor != null){
				myEntry.editor.setModified(true);
				myExported = true;
			//Datei nicht offen.
			} else {
				GraphPath myGraphFile = myEntry.graphPath;
				TextIOPath myXMLFile = myEntry.xmlFile;
				if (myGraphFile != null){
				  Graph myGraph = myGraphFile.graph;
					// A file not open is written straight back to its path.
					myExported = GraphExportUtil.Instance().exportGraph(myGraph, myGraphFile.path, 0);
					if (myExported){
						//Keine Aktion.
					} else {
						System.out.println("exportFailed: " + myGraphFile.path);
					}
				} else if ((myXMLFile != null) && (myXMLFile.textIO != null)){
					myExported = myXMLFile.textIO.exportXMLObj(myXMLFile.canonicalPath, 0);
					if (myExported){
						//Keine Aktion.
					} else {
						System.out.println("exportFailed: " + myXMLFile.canonicalPath);
					}
				}
			}
			if (myExported){
				myOK = myOK + 1;
			}
			myCount = myCount + 1;
		}
	} 
	// True only when every affected file was marked or written.
	boolean myResult = (myOK == C);
	return myResult;
}
/**
 * In einem Dateityp die entsprechenden Dateien einlesen, alle Texte mit dem Suchbegriff suchen und 
 * durch den Ersatz ersetzen.
 * @param theBasePath Verzeichnis-Name.
 * @param theSubDir Dateityp-Unterverzeichnis.
 * @param theFiletype Nummer des behandelten Dateityps.
 * @param theNames Suchbegriff-Namen.
 * @param theIDNames Zugehörige ID-Namen.
 * @param theSearchTerm Suchbegriff.
 * @param thePrefix Vorkommen nur am Anfang.
 * @param theIgnCase Vorkommen ignoriert Gross-/Klein-Schreibung.
 * @param theReplaceText Ersetzungstext.
 * @return Betroffene Dateien.
 */
private Set<SearchMatch2> findMatches(String theBasePath, String theSubDir, int theFiletype
, List<String> theNames, List<String> theIDNames, String theSearchTerm, boolean thePrefix
, boolean theIgnCase, String theReplaceText){
  Set<SearchMatch2> myMatches = new LinkedHashSet<SearchMatch2>();
	List<File> myFiles = null;
	if (FileTreeTabbedPane.getInstance() != null){
		myFiles = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir(theSubDir, null, true);
	}
	int P = 0;
	int C = (myFiles != null) ? myFiles.size() : 0;
	IdProperty_Array  myIDCount = new IdProperty_Array();
	// Files open in a window are changed there; replaceAll then marks the window as modified.
	SelroTiaDesktopPane myDesktop = SelroTiaProps.Instance().getMainPanel();
	while ((P < C) && !BooleanValue.isTrue(monitor)){
		File myFile = myFiles.get(P);
		String myPathFile = myFile.getPath();
		String myPath = File_Util.Instance().getCanonicalPath(myPathFile, false, 0);
		// A fresh match per file; it is added only when some property of the file changed.
		SearchMatch2 myMatch = new SearchMatch2();
	  Graph myGraph = null;
	  Properties myGProps = null;
	  EditorDocument myOpen = (myDesktop != null) ? myDesktop.findFrameForPath(myPath) : null;
	  if (myOpen instanceof GraphInternalFrame){
	    myMatch.graphNode = (GraphInternalFrame) myOpen;
	    myGraph = myMatch.graphNode.getGraphPane().getGraph();
	    myGProps = (myGraph != null) ? myGraph.getGraphProps() : null;
	  } else if (myOpen instanceof TextEditorInternalFrame){
	    myMatch.editor = (TextEditorInternalFrame) myOpen;
	    myGProps = myMatch.editor.getEditor().getProperties();
	  }
	  if (myGProps == null){
	    if ((theFiletype == 0) || (theFiletype == 1)){
	      //Graph-Dateien.
		    GraphPath myGraphPath = GraphPath.createFromFile(myPath);
		    if (myGraphPath != null){
		      myGraph = myGraphPath.graph;
			    if (myGraph != null){
			      myGProps = myGraph.getGraphProps();
				    if (myGProps != null) {
							myMatch.graphPath = myGraphPath; 
				    }
			    }
		    }
	    } else if (theFiletype == 2){
	      //XML-Text-Dateien.
	      TextIOPath myXMLFile = TextIOPath.open(myPath);
		    if (myXMLFile != null){
		      myGProps = myXMLFile.textIO.getProps();
				  if (myGProps != null) {
						myMatch.xmlFile = myXMLFile; 
				  }
			   }
	    }
	  }
	  // Graph-level properties are replaced first, then the properties of each node.
	  if (myGProps != null) {
	    int myCount = replaceInProperties(theNames, theIDNames, myIDCount, myGProps, theSearchTerm, thePrefix, 
	    theIgnCase, theReplaceText);
	    if (myCount > 0){
	      myMatches.add(myMatch);
	    }
	  }
		int myLocCount = 0;
		// A stop request returns the files collected so far; files already changed remain changed
		// in memory.
		if (BooleanValue.isTrue(monitor)){
		  return myMatches;
		}
		//Ohne Graph-Properties werden auch die Knoten nicht bearbeitet.
		if ((myGraph != null) && (myGProps != null)) {
		  Collection<Node> myNodes = myGraph.getNodes();
		  int myNC = (myNodes != null) ? myNodes.size() : 0;
			if (myNC > 0) {
			  Iterator<Node> myLIterator = myNodes.iterator();
	  	  while (myLIterator.hasNext()){
	  	  	Node myNode = myLIterator.next();
	  	  	// Only nodes reporting isRealNode are processed.
	  	  	if (myNode.isRealNode()) {
					  Properties myProps = myNode.getNodeProps();
						int myCount = replaceInProperties(theNames, theIDNames, myIDCount, myProps, theSearchTerm, thePrefix, 
						theIgnCase, theReplaceText);
						if (myCount > 0){
					    // Adding the same match again has no effect because it is a set.
					    myMatches.add(myMatch);
					  }
	  	  	}
					myLocCount = myLocCount + 1;
				}
	  	} 
		}
		P = P + 1;
	}
  return myMatches;
}
/**
 * Suchbegriffe durch Ersatz ersetzen in Properties.
 * @param theNames Namen der Suchbegriffe.
 * @param theIDNames Zugehörige Namen, die ID-Suche ermöglichen.
 * @param theIDCount Objekt zum Vergleich der ID-Liste und der Inhalt-Liste.
 * @param theContent Zu durchsuchende Properties. 
 * @param theSearchTerm Suchbegriff.
 * @param thePrefix Vorkommen nur am Anfang.
 * @param theIgnCase Vorkommen ignoriert Gross-/Klein-Schreibung.
 * @param theReplaceText Ersetzungstext.
 * @return Anzahl der betroffenen Elemente.
 */
@SuppressWarnings("unchecked")
private int replaceInProperties(List<String> theNames, List<String> theIDNames, IdProperty_Array theIDCount
, Properties theContent, String theSearchTerm, boolean thePrefix, boolean theIgnCase, String theReplaceText){
	int myCount = 0;
  // Null or empty properties return 0 without changes.
  if ((theContent != null) && (theContent.size() >= 1)){
		int myTypeCount = (theNames != null) ? theNames.size() : 0;
		int myTypeP = 0;
		while ((myTypeP < myTypeCount) && !BooleanValue.isTrue(monitor)){
			String myType = theNames.get(myTypeP);
			String myIDName = theIDNames.get(myTypeP);
			String myProp = theContent.getProperty(myType, null);
			// The property string is turned into a list so each entry can be matched alone.
			ArrayList<String> myMS = SelroTiaUtil.Instance().convertFromPropertyString(myProp);
			int myStyleC = (myMS != null) ? myMS.size() : 0;
			if (myStyleC >= 1){
				String myIDs = theContent.getProperty(myIDName, null);
				// The ID property is loaded for each name so the position check below reads this
				// name's IDs.
				theIDCount.setIdText(myIDs);
				int myStyleP = 0;
			  boolean myChanged = false;
				while ((myStyleP < myStyleC) && !BooleanValue.isTrue(monitor)){
				  //IDs werden nicht übernommen.
				  if (!theIDCount.isTextIdAt(myStyleP)){
						String myStyle = myMS.get(myStyleP);
						if ((myStyle != null) && (myStyle.length() >= 1)){
							if (ConfigSearchReplacer.matches(myStyle, theSearchTerm, thePrefix, theIgnCase, false)){
								// Only the first occurrence within one entry is replaced.
								String myReplace = ConfigSearchReplacer.replaceFirst(myStyle, theSearchTerm, thePrefix
								, theIgnCase, theReplaceText);
								myMS.set(myStyleP, myReplace);
								System.out.println("found : " + myType + " : " + myStyle + " replaceby " + myReplace);
								myCount = myCount + 1;
								myChanged = true;
							}
						}					
				  }
					myStyleP = myStyleP + 1;
				}
			  // The property is written back only after a change, leaving untouched properties in
			  // their stored form.
			  if (myChanged){
			  	theContent.setProperty(myType, SelroTiaUtil.Instance().joinWithBar(myMS));
			  }
			}
			myTypeP = myTypeP + 1;
		}
  }
  return myCount;
}
}
