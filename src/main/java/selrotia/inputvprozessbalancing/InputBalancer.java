package selrotia.inputvprozessbalancing;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import app.util.File_Util;

import selrotia.IdProperty_Array;
import selrotia.IdProperty_Mgr;
import selrotia.TokenType;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.graph.NullGraph;
import selrotia.diag.node.Node;
import selrotia.explore.ExplorerTreeNode;
import selrotia.filetreewalk.FileTreeTabbedPane;

/**
 * Copies process outputs as inputs into the referenced VProcess graphs, or clears those inputs;
 * loaded graphs are cached per canonical path.
 */
public class InputBalancer 
{
	
	private IdProperty_Array 		nodeIds = new IdProperty_Array();
	private IdProperty_Array 		graphIds = new IdProperty_Array();
	private NullGraph				nullGraph = new NullGraph();
	/**
	 * Key is the canonical path, so one file loaded via different paths yields one shared graph
	 * instance whose changes accumulate.
	 */
	private Map<String, Graph>		graphCache = new HashMap<String, Graph>();
	private String					baseDir;
	
	
	
// public

	InputBalancingPane			dialog;				// Ergebnis-Anzeige
	TokenType					useType;			// gültiges Token für Ausgabe
	boolean						writeFiles = false;	// speichern (true) oder nur simulieren (false)


	public InputBalancer(InputBalancingPane dialog)
	{
		super();
		this.dialog = dialog;
	}


	// true = breche den Vorgang ab
	//
	private boolean isStopped()
	{
		// stopRequested is a one-element array shared with the dialog so the running task sees a
		// stop request.
		return (dialog != null && dialog.stopRequested[0] == true);
	}


	// Ermittle anhand der Outputs der Prozesse die Inputs und 
	// trage sie bei den referenzierten VProzess-Grafen (VPs) als Inputs ein,
	// wobei Doppelte entfernt werden und der Input so aufgefüllt wird,
	// dass er zum Output passt.
	//
	// Dazu wird die übergebene Datei (der übergebene Verzeichnisstamm) abgesucht.
	// Es werden nur jene Verzeichnisse ausgewählt, welche unterhalb
	// liegen von: Project-Dir/PROZESSE

	public void balanceInputs(File startFile, File startDir)
	{
		List filesList = null;	// Liste mit Java-File Objekten
		String canonicalPrs;
		Graph canonicalPrs_Graph;
		List node_vpList;
		Properties properties;
		int numItems;	

		System.out.println("InputVProzessBalancing.doInputVProzessBalancing() INPUTBALANCING");
		log("VProzess Input Balancing");
		if(startFile != null)	log("File: " + startFile);
		else 
		if(startDir != null)	log("Directory: " + startDir);
		
		// Token-Art für die Ausgabe:
		useType = TokenType.KTXT;		// Default
		if(dialog != null) {
			// The selected radio button carries the token type as a client property; no selected
			// button causes a NullPointerException.
			useType = (TokenType)dialog.radioGroup.getSelectedButton().getClientProperty("WHAT_TO_USE_AT_INPUT");
		}
		// Cleared so graphs changed on disk since the last run are reloaded.
		graphCache.clear(); // wichtig; 
		
		// Ermittele Project-Stamm:
		String rootDir = SelroTiaProps.Instance().getProjectDir();
		// Without a project directory, paths resolve relative to the working directory.
		if(rootDir == null || rootDir.length() < 1) 	rootDir = ".";
		// applyOutputs builds target paths from baseDir, so it must be set before the loop.
		baseDir = rootDir; // wichtig
		
		/*
		 * Wenn nun start-File gegeben, dann nutze dieses,
		 * sonst suche Dateien
		 */
		if(startFile != null)
		{
			filesList = new ArrayList();
			filesList.add(startFile);
		}
		else
		{
			FileTreeTabbedPane tabbedPane = FileTreeTabbedPane.getInstance();
			if(tabbedPane != null)
			{
				ExplorerTreeNode startNode = null;
				if(startDir != null)
				{
					String folderPath = File_Util.Instance().getCanonicalPath2(startDir, false, 0);
					startNode = FileTreeTabbedPane.findCachedNode("PROZESSE", folderPath);
				}
				filesList = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir("PROZESSE", startNode, true);
			}
		}
		
		// durchgehe alle gefundenen VP-Grafen,
		// dazu bearbeite nun jede Grafik
		// > TU .eyt-Grafiken:
		//
		int didWork = 0;
		int n = filesList != null ? filesList.size() : 0;
		for(int loop = 0; loop < n && isStopped() == false; loop++)
		{
			File actiFile = (File)filesList.get(loop);
			String filePath = actiFile.getPath();
			String canonicalFile = File_Util.Instance().getCanonicalPath(filePath, false, 0);
			canonicalPrs = canonicalFile;
			if(File_Util.Instance().isReadableFile(canonicalPrs) == false)
				continue;
			canonicalPrs_Graph = graphCache.get(canonicalPrs); // Cache!
			if(canonicalPrs_Graph == null)
			{
				GraphExportUtil gutil = GraphExportUtil.Instance();
				canonicalPrs_Graph = gutil.importGraph(canonicalPrs, true);
				// Unreadable graphs are cached as nullGraph so they are not loaded again.
				if(canonicalPrs_Graph == null)	canonicalPrs_Graph = nullGraph;
				graphCache.put(canonicalPrs, canonicalPrs_Graph); // Cache
			}
			// für den Grafen selbst (keine Knoten!):
			{
				Graph graph = canonicalPrs_Graph;
				numItems = 0;
				node_vpList = SelroTiaUtil.Instance().getVProzessList(graph);
				numItems = node_vpList != null ? node_vpList.size() : 0;
				if(numItems > 0)
				{
					// der Prozess hat VProzesse; dessen Outputs holen und
					// als Inputs in die referenzierten VProzess-Grafen übertragen.
					//
					properties = graph.getGraphProps();
					if(properties == null)	properties = new Properties();
					
					String prop = properties.getProperty("GRAPH.OUTPUT", null);
					ArrayList list = SelroTiaUtil.Instance().convertFromPropertyString(prop);
					int n2 = list != null ? list.size() : 0;
					if(n2 > 0) // predicate
					{
						prop = properties.getProperty("GRAPH.OUTPUT.ID", null);
						// graphIds is shared with applyOutputs, which overwrites it; so it is set
						// again right before each use.
						graphIds.setIdText(prop); // Spezial-IdPropertyTables
						
						// verwende Liste von Outputs:
						// Achtung: Nutze nicht List, sondern Set, damit keine Redundanzen entstehen:
						Set outputValues = new LinkedHashSet();
						//
						for(int loop2 = 0; loop2 < n2; loop2++)
						{
							String idText = "", outValue;
							outValue = (String)list.get(loop2);
							// Lookup:							
							boolean isTextID = graphIds.isTextIdAt(loop2);
							// ID entries are turned into text of the chosen token type, falling
							// back to the raw value; empty results are dropped.
							idText = isTextID ? 
									IdProperty_Mgr.Instance().getTextForID("GRAPH.OUTPUT", outValue, useType, outValue)
										: outValue;
							boolean accept = (idText != null && idText.length() > 0);
							if(accept)		outputValues.add(idText);
						}
						
						// Prozess, Liste mit Output VProzessen - diese Outputs nun 
						// übertragen:
						
						this.applyOutputs(canonicalPrs, outputValues, node_vpList);
					}
				}
			}
			// Labelled block so an empty node collection leaves it via break.
			nodes_scan:
			{
				Graph graph = canonicalPrs_Graph;
				Node node;
				//
				Collection nodes = graph.getNodes();
				numItems = nodes != null ? nodes.size() : 0;
				if(numItems < 1)	break nodes_scan;
				for(Iterator iter = nodes.iterator(); 
						iter != null && iter.hasNext() && isStopped() == false;)
				{
					node = (Node)iter.next();
					if(node == null)	continue;
					
					// Knoten hat VProzesse; die Outputs des Knotens holen und
					// als Inputs in die referenzierten VProzess-Grafen übertragen.
					//
					List vp_list = SelroTiaUtil.Instance().getVProzessList(node);
					int n2 = vp_list != null ? vp_list.size() : 0;
					if(n2 < 1)	continue; // predicate
					properties = node.getNodeProps();
					if(properties == null)	properties = new Properties();
					
					String prop = properties.getProperty("NODE.OUTPUT", null);
					if(prop == null || prop.length() < 1)	continue; // predicate
					ArrayList list = SelroTiaUtil.Instance().convertFromPropertyString(prop);
					n2 = list != null ? list.size() : 0;
					if(n2 < 1) continue;	// predicate
					prop = properties.getProperty("NODE.OUTPUT.ID", null);
					// nodeIds is separate from graphIds, but is overwritten per node.
					nodeIds.setIdText(prop); // Spezial-IdPropertyTables
					
					// Liste von Outputs (Deskriptor/TypeText), diese nun übertragen:
					// Achtung: Nutze nicht List, sondern Set, damit keine Redundanzen entstehen:
					
					Set outputValues = new LinkedHashSet();
					for(int loop2 = 0; loop2 < n2; loop2++)
					{
						String idText = "", outValue;
						outValue = (String)list.get(loop2);
						// Lookup:
						boolean isTextID = nodeIds.isTextIdAt(loop2);
						idText = isTextID ? 
								IdProperty_Mgr.Instance().getTextForID("NODE.OUTPUT", outValue, useType, outValue)
								: outValue;
						boolean accept = (idText != null && idText.length() > 0);
						if(accept)	outputValues.add(idText);
					}
					
					// Knoten, Liste mit Output VProzessen - diese anhand 
					// der vorliegenden Outputs übertragen:
					
					this.applyOutputs(canonicalPrs, outputValues, vp_list);

				}	
			}
		}
		
		log("VProzess Input Balancing, done.");
	}


	// Ergänzt bei jedem Prozess-VProzess der VP-Liste den Input
	// des zugehörigen Ziel-Grafen um die übergebenen Outputs
	// und speichert den Ziel-Grafen.
	//
	private void applyOutputs(String flatSource, Set<String> outputValues, List vpList)
	{
		String fileName, canonicalFile, prop;
		String vpText, vpName;		// Bsp.: "200:Debitor_verarbeiten"
		int n, n2, loop, loop2, type;
		
		n = vpList != null ? vpList.size() : 0;
		if(n < 1)	return;
		// für alle VP's:
		for(loop = 0; loop < n; loop++)
		{
			vpText = (String)vpList.get(loop);
			if(vpText == null || vpText.length() < 1)	continue;	// predicate
			
			// abweisen von Nicht-Prozess:
			type = SelroTiaUtil.Instance().detectTypeFromVProzessText(vpText, -1);
			// Only VProcess entries of type 200 are processed; others have no target graph.
			if(type != SelroTiaUtil.typeProcess)		continue;	// predicate
			vpName = SelroTiaUtil.Instance().stripTypeFromVProzessText(vpText);
			
			// Bsp.: "Buchhaltung_prüfen" > "PROZESSE/Buchhaltung_prüfen.eyt"

			fileName = baseDir + "/PROZESSE/" + vpName + ".eyt";
			canonicalFile = File_Util.Instance().getCanonicalPath(fileName, false, 0);
			
			// interne Selbst-Korruption vermeiden:
			if(canonicalFile.equals(flatSource))	continue;
			Graph graph = graphCache.get(canonicalFile); // Cache!
			if(graph == null)
			{
				GraphExportUtil gutil = GraphExportUtil.Instance();
				graph = gutil.importGraph(canonicalFile, true);
				// Missing targets become nullGraph; its properties are then still set and
				// exported.
				if(graph == null)	graph = nullGraph;
				graphCache.put(canonicalFile, graph); // Cache
			}
			//
			Properties properties = graph.getGraphProps();
			if(properties == null)	properties = new Properties();
			prop = properties.getProperty("GRAPH.INPUT", null);
			ArrayList list = SelroTiaUtil.Instance().convertFromPropertyString(prop);
			n2 = list != null ? list.size() : 0;
			
			prop = properties.getProperty("GRAPH.INPUT.ID", null);
			// Flags align by index with the GRAPH.INPUT entries, one flag each.
			graphIds.setIdText(prop); // Spezial-IdPropertyTables
			
			// übernehme alle nicht-leeren Outputs als noch einzutragende Werte:
			Set uncontainedValues = new LinkedHashSet();
			for(Iterator outerIter = outputValues.iterator(); 
					outerIter != null && outerIter.hasNext();)
			{
				String vector = (String)outerIter.next();
				if(vector == null || vector.length() < 1)	continue;
				uncontainedValues.add(vector);
			}
			
			//
			// --- VP-Liste für GRAPH.INPUT zusammenbauen:
			//
			
			/* Container-Liste für die vorhandenen Inputs (Text mit ID-Kennung) */
			List valuesList = new ArrayList();
			
			// Empty inputs are skipped, so the flag positions are re-numbered when written back.
			for(loop2 = 0; loop2 < n2; loop2++)
			{
				String inValue;
				BalanceEntry freezeInEntry;
				//
				inValue = (String)list.get(loop2);
				if(inValue == null || inValue.length() < 1)	continue;
				boolean isTextID = graphIds.isTextIdAt(loop2);
				//
				freezeInEntry = new BalanceEntry(this);
				freezeInEntry.text = inValue;
				freezeInEntry.textId = isTextID;
				//
				valuesList.add(freezeInEntry);
			}
			// Nun aktuelle Outputs eintragen, aber keine Duplikate
			n2 = valuesList.size();
			List outputValuesList = new ArrayList();
			for(loop2 = 0; loop2 < n2; loop2++)
			{
				BalanceEntry freezeInEntry = (BalanceEntry)valuesList.get(loop2);
				// füge vorhandene Inputs hinzu:
				outputValuesList.add(freezeInEntry);
				// entferne bereits vorhandene Namen aus den noch einzutragenden Werten:
				// (falls Entries IDs benutzen, dann NICHT entfernen!)
				if(freezeInEntry.textId == false) {
					String unstr = freezeInEntry.text;
					if(uncontainedValues.contains(unstr))
						uncontainedValues.remove(unstr);
				}
			}
			
			// fülle den Rest an:
			for(Iterator restIter = uncontainedValues.iterator(); 
					restIter != null && restIter.hasNext();)
			{
				String unstr = (String)restIter.next();
				// Versehe Rest mit BalanceEntry, aber ohne ID-Kennung 
				BalanceEntry restEntry = new BalanceEntry(this);
				restEntry.text = unstr;
				restEntry.textId = false;
				outputValuesList.add(restEntry);
			}
			
			// Liste der Inputs zurückschreiben:
			list.clear();
			n2 = outputValuesList.size();
			StringBuilder lb = new StringBuilder();
			for(loop2 = 0; loop2 < n2; loop2++)
			{
				BalanceEntry freezeInEntry = (BalanceEntry)outputValuesList.get(loop2);
				// One flag digit per entry, e.g. "010" for three entries where only the second is
				// an ID.
				lb.append(freezeInEntry.textId ? "1" : "0" );
				list.add(freezeInEntry.text);
			}
			prop = lb.toString();
			String inputsId = prop != null && prop.length() > 0 ? prop : ""; 

			// Setze Input immer, auch wenn die Liste leer ist:
			properties.setProperty("GRAPH.INPUT.ID", inputsId); 
			properties.setProperty("GRAPH.INPUT", SelroTiaUtil.Instance().joinWithBar(list));
			// ...und persistiere im Filesystem:
			this.saveGraph(graph, canonicalFile);
		}		
	}


	// Speichert den Graph in der angegebenen Datei
	// (bei writeFiles == false wird nur simuliert)
	//
	private void saveGraph(Graph graph, String canonicalFile)
	{
		// Author update is switched off just for this export and switched on again afterwards.
		GraphExportUtil.Instance().setUpdateXmlAuthor(false); // KEINEN Author aktualisieren
		boolean isDone = false;		
		if(writeFiles)
		{
			isDone = GraphExportUtil.Instance().exportGraph(graph, canonicalFile, 0);
		}
		String path = SelroTiaUtil.Instance().getPathWithPrefix(canonicalFile, null);
		String extra = writeFiles ? ": OK" : "";
		if(writeFiles && isDone == false)		extra = ": FAILED";
		if(writeFiles == false)				extra = "";
		String msgText = "save: " + path + extra;
		//
		if(writeFiles == false)	msgText = "sim_" + msgText;
		log(msgText);
		GraphExportUtil.Instance().setUpdateXmlAuthor(true); // zurück setzen
	}


	// Logge Text für die Info-Logausgabe durch:
	//
	private void log(String text)
	{
		if(dialog != null)
		{
			// From the worker thread the text goes through the dialog to the event thread.
			dialog.invokeLater(text);
		}
		else
		{
			System.out.println(text);
		}
	}


	// Löscht die Inputs der VProzess-Grafen, die von den
	// Prozess-Grafiken (*.eyt-Dateien) und deren Knoten referenziert werden;
	// diese werden hier geladen oder, wenn vorhanden, aus dem Cache benutzt.
	//
	public void clearInputs(File startFile, File startDir)
	{
		List filesList = null;	// Liste mit Java-File Objekten
		String canonicalPrs;
		Graph canonicalPrs_Graph;
		List vpList;
		
		log("clear Prozess Input");
		graphCache.clear();

		// Ermittele Project-Stamm:
		String rootDir = SelroTiaProps.Instance().getProjectDir();
		if(rootDir == null || rootDir.length() < 1) 	rootDir = ".";
		baseDir = rootDir; // wichtig

		/*
		 * Wenn nun start-File gegeben, dann nutze dieses,
		 * sonst suche Dateien
		 */
		if(startFile != null)
		{
			filesList = new ArrayList();
			filesList.add(startFile);
		}
		else
		{
			FileTreeTabbedPane tabbedPane = FileTreeTabbedPane.getInstance();
			if(tabbedPane != null)
			{
				ExplorerTreeNode startNode = null;
				if(startDir != null)
				{
					String folderPath = File_Util.Instance().getCanonicalPath2(startDir, false, 0);
					startNode = FileTreeTabbedPane.findCachedNode("PROZESSE", folderPath);
				}
				filesList = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir("PROZESSE", startNode, true);
			}
		}
		
		// durchgehe alle gefundenen VP-Grafen,
		// dazu bearbeite nun jede Grafik
		// > TU: .eyt-Grafiken:
		//
		Set remember = new HashSet();
		int n = filesList != null ? filesList.size() : 0;
		for(int loop = 0; loop < n && isStopped() == false; loop++)
		{
			File actiFile = (File)filesList.get(loop);
			String filePath = actiFile.getPath();
			String canonicalFile = File_Util.Instance().getCanonicalPath(filePath, false, 0);
			canonicalPrs = canonicalFile;
			if(File_Util.Instance().isReadableFile(canonicalPrs) == false)	continue;
			// remember holds targets already cleared; a process that was also a target is
			// still scanned as a source.
			
			canonicalPrs_Graph = graphCache.get(canonicalPrs); // Cache!
			if(canonicalPrs_Graph == null)
			{
				GraphExportUtil gutil = GraphExportUtil.Instance();
				canonicalPrs_Graph = gutil.importGraph(canonicalPrs, true);
				if(canonicalPrs_Graph == null)	{
					canonicalPrs_Graph = nullGraph;
				}
				graphCache.put(canonicalPrs, canonicalPrs_Graph); // Cache
			}
			// für den Grafen selbst (keine Knoten!):
			{
				vpList = SelroTiaUtil.Instance().getVProzessList(canonicalPrs_Graph);
				this.clearInputsOf(canonicalPrs, vpList, remember);
			}
			
			// für die Knoten: die Inputs der von ihnen referenzierten
			// VProzess-Grafen löschen.
			//
			Collection nodes = canonicalPrs_Graph.getNodes();
			int n2 = nodes != null ? nodes.size() : 0;
			if(n2 < 1) continue;	// predicate
			for(Iterator nodeIter = nodes.iterator(); 
					nodeIter != null && nodeIter.hasNext() && isStopped() == false;)
			{
				Node node = (Node)nodeIter.next();
				if(node == null)	continue;
				vpList = SelroTiaUtil.Instance().getVProzessList(node);
				// canonicalFile is the same as canonicalPrs, so the self check matches the graph
				// pass.
				this.clearInputsOf(canonicalFile, vpList, remember);
			}
			
		} // eof files
		log("clear Prozess Input, done.");
	}


	// Löscht Input-Attribute der als VP in der VP-Liste übergebenen Ziel-Grafen.
	//
	private void clearInputsOf(String flatSource, List vpList, Set remember)
	{
		Graph graph;
		String fileName, canonicalFile;
		String vpText, vpName;					// Bsp.: "200:Debitor_verarbeiten"
		int n, loop, type;
		
		n = vpList != null ? vpList.size() : 0;
		// für alle VP's:
		for(loop = 0; loop < n && isStopped() == false; loop++)
		{
			vpText = (String)vpList.get(loop);
			if(vpText == null || vpText.length() < 1)	continue;	// predicate
			
			// abweisen von Nicht-Prozess:
			type = SelroTiaUtil.Instance().detectTypeFromVProzessText(vpText, -1);
			if(type != SelroTiaUtil.typeProcess)		continue;	// predicate
			vpName = SelroTiaUtil.Instance().stripTypeFromVProzessText(vpText);
			
			// Bsp.: "Buchhaltung_prüfen" > "PROZESSE/Buchhaltung_prüfen.eyt", baseDir jetzt beachten!

			fileName = baseDir + "/PROZESSE/" + vpName + ".eyt";
			canonicalFile = File_Util.Instance().getCanonicalPath(fileName, false, 0);
			
			// interne Selbstkorrumpierung vermeiden:
			if(canonicalFile.equals(flatSource))	continue;
			graph = graphCache.get(canonicalFile); // Cache!
			if(graph == null)
			{
				GraphExportUtil gutil = GraphExportUtil.Instance();
				graph = gutil.importGraph(canonicalFile, true);
				if(graph == null)	graph = nullGraph;
				graphCache.put(canonicalFile, graph); // Cache
			}
			this.clearGraphInput(graph, canonicalFile, remember);

		}
	}

	
	// lösche die Input-Daten > GRAPH.INPUT, GRAPH.INPUT.ID
	//
	private void clearGraphInput(Graph graph, String canonicalFile, Set remember)
	{
		// Each target is cleared and saved at most once per run.
		if(remember.contains(canonicalFile))	return; // schon bearbeitet
		
		Properties props = graph.getGraphProps();
		if(props == null) props = new Properties();
		String prop = props.getProperty("GRAPH.INPUT", null);
		// Empty inputs are only logged; nothing is saved, and the path is not remembered.
		boolean isData = prop != null && prop.length() >= 1;
		if(isData) {
			prop = props.getProperty("GRAPH.INPUT.ID", null);
		} else {
			String path = SelroTiaUtil.Instance().getPathWithPrefix(canonicalFile, null);
			log("ignored: " + path);
			return; // ignoriere leere Objekte; predicate
		}
		props.setProperty("GRAPH.INPUT.ID", "");
		props.setProperty("GRAPH.INPUT", "");
		saveGraph(graph, canonicalFile);
		remember.add(canonicalFile);
	}


}
