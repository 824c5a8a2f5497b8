/*
 * Builds the GRAPH_SCHLAGWORT search table from every process file under the PROZESSE
 * subdirectory, importing each as a graph and inserting one row per keyword found in its graph
 * properties. Keywords come from the pipe-separated GRAPH.SCHLAGWORT property. A part that the id
 * text marks as an id is replaced by up to three texts looked up for that id. Loading runs on the
 * first search through SearchCache.search and stops early after stop(). Progress goes to listeners
 * as CREATING_CACHE events.
 */
package selrotia.search2;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import app.util.File_Util;
import app.util.MapUtil;
import app.util.StringUtil;

import selrotia.IdProperty_Mgr;
import selrotia.SelroTiaHelper;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Graph_NZ;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.filetreewalk.FileTreeTabbedPane;

/**
 * get the keywords from XML graph objects and put them into the keyword store
 *
 */
class KeywordCache extends SearchCache {
	/**
	 * Typed view of the inherited store, so the five-column insertEntry can be called without a
	 * cast per row.
	 */
	private KeywordStore keywordStore;

	public KeywordCache() {
		super(new KeywordStore());
		keywordStore = (KeywordStore)store;
	}

	protected void loadEntries() {
		System.out.println("KeyWords_Eval.readAll()");
		// Rows of a stopped earlier load are dropped, so a reload does not list them twice.
		store.clearTable();
		List<File> matching_files = null;
		if (FileTreeTabbedPane.getInstance()!=null) {
			matching_files = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir("PROZESSE", null, true);
		}
		// With no file tree pane or no file list the count is zero, so the loop is skipped and an
		// empty table is still marked loaded.
		int count = matching_files!=null ? matching_files.size() : 0;

		for (int i=0; i<count; i++) {
			if (stopped[0]) {
				System.out.println("KeyWords_Eval.readAllKeywords_stopped");
				break;
			}
			// The old value is the total and the new value the current index; for 40 files the
			// events carry 40 with 0 through 39.
			changeSupport.firePropertyChange("CREATING_CACHE", count, i);
			File file = matching_files.get(i);
			String filename = file.getPath();
			// A file that does not import as a graph gives null and adds no row.
			Graph graph = GraphExportUtil.Instance().importGraph(filename, true);
			if (graph==null) {
				continue;
			}
			Properties props = graph.getGraphProps();
			Set<String> keywords = extractKeywords(props);
			if (keywords==null || keywords.size()<1) {
				keywords = new HashSet<String>();
				keywords.add(""); // each process must appear at least once, in cases where it has no search related entry
			}
			String pow_text = SelroTiaHelper.resolveText((Object)props, "");
			String author = SelroTiaUtil.getXmlAuthor(props, "");
			String path = SelroTiaUtil.Instance().buildProcessPath(filename, "");
			// A folder of "." means the process lies directly under PROZESSE, and it is stored as
			// empty so the search joins PROZESSE/ with nothing.
			String al = File_Util.Instance().getDirName(path);
			if (".".equals(al)) al = "";
			String pn = File_Util.Instance().getBaseName2(filename, true);
			// Each keyword row repeats the same process name, folder, text and author, which lets
			// KeywordStore.search regroup all keywords of one process by PFAD and PROZESSNAME.
			for (String keyword : keywords) {
				keywordStore.insertEntry(keyword, pn, al, pow_text, author);
			}
		}
		// After a stop, loaded stays false, so the next search clears the partial table and reads
		// all files again.
		loaded = !stopped[0];
		// The closing event with 0 and 1 tells listeners that the load has ended.
		changeSupport.firePropertyChange("CREATING_CACHE", 0, 1);
	}

	/**
	 * Returns a sorted set without duplicates, or null when props are null, the GRAPH.SCHLAGWORT
	 * category is disabled, or the property has no parts; prepareGraphNZ runs before the category
	 * check.
	 */
	private Set<String> extractKeywords(Map props) {
		if (props==null) return null;
		SelroTia_Graph_NZ.Instance().prepareGraphNZ(props);
		String key_base = "GRAPH.SCHLAGWORT";
		if (!SelroTia_Graph_NZ.Instance().isCategoryEnabled(key_base)) {
			return null;
		}
		String value_ = MapUtil.evalTo_String(props, key_base, null);
		String id_value = MapUtil.evalTo_String(props, key_base+".ID", null);
		// The shared idProperties is reset to this graph's id text, and isTextIdAt(k) then refers
		// to the k-th split part; empty parts are skipped but still advance k, so positions stay
		// aligned.
		idProperties.setIdText(id_value);
		String[] kk = StringUtil.split(value_,"|");
		int kc = kk!=null ? kk.length : 0;
		if (kc<1) return null;
		Set<String> keywords = new TreeSet<String>();
		for (int k=0; k<kc; k++) {
			String keyword = kk[k];
			keyword = StringUtil.toString(keyword,true,"");
			if (keyword==null || keyword.length()<1) continue;
			// For "a|b" with position 1 marked as an id, "a" is added as it is, while "b" is
			// replaced by its KTXT, TXT and REF texts, each kept only if it is not empty.
			if (idProperties.isTextIdAt(k)) {
				String uid = keyword;
				String keyword_txt = IdProperty_Mgr.Instance().getTextForID(key_base, uid, "KTXT", null);
				String text = IdProperty_Mgr.Instance().getTextForID(key_base, uid, "TXT", null);
				String ref = IdProperty_Mgr.Instance().getTextForID(key_base, uid, "REF", null);
				addKeyword(keywords, keyword_txt);
				addKeyword(keywords, text);
				addKeyword(keywords, ref);
			} else {
				addKeyword(keywords, keyword);
			}
		}
		return keywords;
	}

	/**
	 * Normalises the text with StringUtil.toString and adds it only when it is not empty, so null
	 * results from getTextForID are dropped here.
	 */
	private boolean addKeyword(Set<String> keywords, String keyword) {
		keyword = StringUtil.toString(keyword,true,"");
		if (keyword==null || keyword.length()<1) return false;
		keywords.add(keyword);
		return true;
	}
}
