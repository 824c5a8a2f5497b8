/*
 * Finds where a project element is used and shows the hits on a referenced-by pane. It detects the
 * element's type from its path and builds a type name. Depending on the type, it scans the process
 * chain XML files for that entry and asks the pane to search processes and process models. Hits go
 * into one insertion-ordered map through the pane's addHit, are shown with showResults, and their
 * count is written to the path field. The pane's stopRequested flag can end the scans early and is
 * cleared in the finally block, together with the busy state.
 */
package selrotia.searchresources;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.util.File_Util;
import app.util.ThreadUtil;

import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.xmlio.ProzessKetteIO;

class ReferencedByTask implements Runnable {

	final String path;
	final int typeCode;
	final ReferencedByPane owner;
	
	ReferencedByTask(ReferencedByPane _owner, String _path, int _typeCode) {
		owner = _owner;
		path = _path;
		typeCode = _typeCode;
	}
	
    public void run() {
    	if (owner.searchPane != null) {
    		owner.searchPane.glassPane.setBusy(true);
    	}
    	owner.stopRequested = false;
    	ThreadUtil.sleep(195);

        try {
			Map results = new LinkedHashMap();
	        int size0 = -1;
        	String xmlPath = null;
			// A negative type code or an empty type name ends the run early; the finally block
			// still resets the busy state.
			int curType = SelroTiaUtil.detectTypeFromPath(path);
    		String typeName = SelroTiaUtil.Instance().buildPathForType(path, null, curType);
    		if (curType < 0) {
    			return;
    		}
    		if (typeName == null  ||  typeName.length() < 1) {
    			return;
    		}
    		// Typcodes: 100 = Prozesskette, 200 = Prozess, 300 = Text, 400 = Bild, 500 = Prozessmodell
    		if (curType == SelroTiaUtil.typeProcess) {
    			xmlPath = "PROZESSE/"+typeName;
    		}
    		if (curType == SelroTiaUtil.typeText) {
    			xmlPath = "TEXTE/"+typeName;
    		}
    		if (curType == SelroTiaUtil.typeImage) {
    			xmlPath = "BILDER/"+typeName;
    		}
    		if (curType == SelroTiaUtil.typeProcessChain) {
    			xmlPath = "PROZESSKETTEN/"+typeName;
    		}
			if (curType == SelroTiaUtil.typeProcessModel) {
				xmlPath = "PROZESSMODELLE/" + typeName;
			}
    		SelroTiaUtil.Instance().getLocalizedTypeName(curType, "?");
			String rootDir = SelroTiaProps.Instance().getProjectDir();
			// The process chain files are scanned only for processes, texts and images.
			if (curType == SelroTiaUtil.typeProcess ||
    			curType == SelroTiaUtil.typeText ||
    			curType == SelroTiaUtil.typeImage)
    		{
    			
    			// ====== search XML Prozessketten, welche das Element enthalten =====
    			size0 = results.size();
    			String xmlProcRoot = rootDir+"/"+"PROZESSKETTEN";
    			if (xmlProcRoot == null  ||  xmlProcRoot.length() < 1) {
    				return;
    			}
    			
    			// Hits from chain files are tagged with type code 100, the process chain code
    			// listed above.
    			int xmlObjectType = 100;

    			List procFiles = null;
    			if (FileTreeTabbedPane.getInstance() != null) {
    				int categoryIndex = 0;
    				String categoryKey = "PROZESSKETTEN";
    				procFiles = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir(categoryKey, null, true);
    			}
    			int totalCount = procFiles != null ? procFiles.size() : 0;
        		// procFiles is null when no FileTreeTabbedPane exists; an empty list is used then.
        		if (procFiles == null) {
        			procFiles = new ArrayList();
        		}
        		Iterator iter = procFiles.iterator();
        		// The stop request is checked before each file and before each element, so a stop
        		// takes effect within the current file.
        		while (iter.hasNext()  &&  owner.stopRequested == false) {
        			File cur2 = (File) iter.next();
        			String xmlFilePath = File_Util.Instance().getCanonicalPath2(cur2, false, 0);
        			
    	        	ProzessKetteIO cDModell = new ProzessKetteIO();
    				cDModell = cDModell.importObj(xmlFilePath, true, typeCode);
					List modelElements = null;
    				if (cDModell != null) {
    					modelElements = cDModell.getElementList();
    				}
        			if (cDModell != null) {
    					int elementCount = modelElements != null ? modelElements.size() : 0;
    					for (int k = 0; k < elementCount  &&  owner.stopRequested == false; k++) {
    						String pos = (String) modelElements.get(k);
    						// An entry matches only when it equals xmlPath exactly, case included;
    						// each matching entry calls addHit, so any merging of repeats is left
    						// to addHit.
    						if (pos != null  &&  pos.length() >= 1  &&  pos.equals(xmlPath)) {
    							SearchItem result = new SearchItem();
    							result.setFilePath(xmlFilePath);
    							result.setType(xmlObjectType);
    							result.setRawText(null);
        						String author = SelroTiaUtil.getXmlAuthor(cDModell.getProps(), "");
    							result.setDetails(author);
    							owner.addHit(results, result);
    						}
    					}
    				}
        		}
    			size0 = 0;
    		}

    		// A process is searched for in processes and process models with code 200; a process
    		// chain in process models and processes with code 100; a process model only in process
    		// models with code 500.
    		if (curType == SelroTiaUtil.typeProcess) {
    			size0 = results.size();
    			owner.searchProcesses(results, 200, typeName);
    			size0 = results.size();
    			owner.searchProcessModels(results, typeName, 200);
    			size0 = 0;
    		}

			if (curType == SelroTiaUtil.typeProcessChain) {
    			size0 = results.size();
    			owner.searchProcessModels(results, typeName, 100);
    		}
			
			if (curType == SelroTiaUtil.typeProcessChain) {
    			size0 = results.size();
    			owner.searchProcesses(results, 100, typeName);
    			size0 = 0;
    		}
			
			if (curType == SelroTiaUtil.typeProcessModel) {
    			size0 = results.size();
    			owner.searchProcessModels(results, typeName, 500);
    			size0 = 0;
    		}
			
    		// Results are shown even when a stop cut the scans short.
    		owner.showResults(results);

    		if (owner.pathField != null) {
	            // Only this assignment of size0 feeds the displayed count.
	            size0 = results.size();
	            String text = "Verwendung in  "+size0+"  Elementen";
	            owner.pathField.setText(text);
    		}
            
        	System.out.println("SearchReferencedBy_Pane.run() DONE.");
        }
        catch (Throwable ex) {
        	ex.printStackTrace();
        }
        finally {
    	ThreadUtil.sleep(195);
    	if (owner.searchPane != null) {
    		owner.searchPane.glassPane.setBusy(false);
    	}
    	owner.stopRequested = false;
        }
    }
}
