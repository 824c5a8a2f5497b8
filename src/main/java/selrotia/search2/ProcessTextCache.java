/*
 * Fills P_GRAPH_TEXT with one row per process file under PROZESSE. Each row holds the file's
 * GRAPH.TEXT property with its resolved text, author, folder and process name. The file walk,
 * progress events and stop handling match KeywordCache, but there is no keyword splitting. Loading
 * runs on the first search and blocks that call until the files are read.
 */
package selrotia.search2;

import java.io.File;
import java.util.List;
import java.util.Properties;

import app.util.File_Util;

import selrotia.SelroTiaHelper;
import selrotia.SelroTiaUtil;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.filetreewalk.FileTreeTabbedPane;

class ProcessTextCache extends SearchCache {
	/**
	 * Typed view of the inherited store, for the five-column insertEntry.
	 */
	private ProcessTextStore processTextStore;

    public ProcessTextCache() {
            super(new ProcessTextStore());
            processTextStore = (ProcessTextStore)store;
    }

    protected void loadEntries() {
            System.out.println("ProzessText_Eval.readAll() PROZESSE");
            // Rows of a stopped earlier load are dropped, so a reload does not list them twice.
            store.clearTable();
            List<File> matching_files = null;
            if (FileTreeTabbedPane.getInstance()!=null) {
            	matching_files = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir("PROZESSE", null, true);
            }
            // With no file tree pane the count is zero and an empty table is marked loaded.
            int count = matching_files!=null ? matching_files.size() : 0;
            System.out.println("matching_files: "+count);
            for (int i=0; i<count; i++) {
                if (stopped[0]) {
                    System.out.println("KeyWords_Eval.readAllKeywords_stopped");
                    break;
                }
                // The old value is the file total and the new value the current index.
                changeSupport.firePropertyChange("CREATING_CACHE", count, i);
                File file = matching_files.get(i);
                String filename = file.getPath();
                Graph graph = GraphExportUtil.Instance().importGraph(filename, true);
                if (graph==null) {
                    continue;
                }
                Properties props = graph.getGraphProps();
                // Graphs without properties add no row.
                if (props==null) continue;
                // A missing GRAPH.TEXT is stored as "", so the process still gets a row that the
                // '%' pattern for empty input matches.
                String tp_text = props.getProperty("GRAPH.TEXT", "");
                String pow_text = SelroTiaHelper.resolveText((Object)props, "");
                String author = SelroTiaUtil.getXmlAuthor(props, "");
                String path = SelroTiaUtil.Instance().buildProcessPath(filename, "");
                String dirname = File_Util.Instance().getDirName(path);
                // A folder of "." is stored as empty, so the file path is built directly under
                // PROZESSE.
                if (".".equals(dirname)) dirname = "";
                String process_name = File_Util.Instance().getBaseName2(filename, true);
                processTextStore.insertEntry(tp_text, process_name, dirname, pow_text, author);
                System.out.print("-"+i);
            }
            System.out.println();
            // A stopped load leaves loaded false, so the next search rebuilds the table from the
            // start.
            loaded = !stopped[0];
            changeSupport.firePropertyChange("CREATING_CACHE", 0, 1);
    }

    /** @return all entries whose process text matches the search value */
    public List search(String search_value) {
            // The load runs in the calling thread, so the first search waits for every file.
            if (!loaded) loadEntries();
            return store.search(search_value);
    }
}
