package selrotia.cfg_search_and_replace;

import selrotia.diag.GraphInternalFrame;
import selrotia.diag.graph.GraphPath;
import selrotia.texteditor.TextEditorInternalFrame;
import selrotia.xmlio.TextIOPath;

/**
 * Transportobjekt für eine Datei mit Suchergebnissen (Graph- oder XML-Datei).
 */
class SearchMatch2{
  /** Graph-Objekt mit Pfad. */
  GraphPath graphPath;
  /** XML-Datei mit Pfad und Texte-Store. */
  TextIOPath xmlFile;
  /** Geöffnetes Graph-Fenster, in dem Suchergebnisse sind. */
  GraphInternalFrame graphNode;
  /** Editor, in dem das Suchergebnis liegt. */
  TextEditorInternalFrame editor;
/**
 * Fields are filled by the caller after construction.
 */
SearchMatch2(){
}
@Override
public boolean equals(Object theOther){
	boolean myResult = false;
	if (this == theOther){
		myResult = true;
	} else if (theOther instanceof SearchMatch2){
		// Equality and hash are based on graphPath first, then xmlFile; with neither set, the
		// object identity is used.
		if (graphPath != null){
			myResult = graphPath.equals(((SearchMatch2) theOther).graphPath);
		} else if (xmlFile != null){
			myResult = xmlFile.equals(((SearchMatch2) theOther).xmlFile);
		}
	}
	return myResult;
}
@Override
public int hashCode(){
	int myResult = 0;
	if (graphPath != null){
		myResult = graphPath.hashCode();
	} else if (xmlFile != null){
		myResult = xmlFile.hashCode();
	} else {
		myResult = super.hashCode();
	}
	return myResult;
}
}
