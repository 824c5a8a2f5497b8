/*
 * Scans a directory tree in the background by passing itself to a TreeScanner, which publishes
 * chunks through it. On the event thread, process treats String chunks as progress text and
 * LoadResult chunks as finished models. For each result it installs the model on its tree, records
 * it in the owner's walk settings and copies the scanner's node cache for that root into
 * FileTreeTabbedPane.mMapOfMaps. rootPath, items, progressMonitor and walkTask are read from
 * fields, so they must be set before execute; done then releases the scanDone latch.
 */
package selrotia.filetreewalk;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

import app.gui.ActionTimer;
import ts.gui.progressmonitor.ReflectiveProgressMonitor;
import selrotia.explore.ExploreTree;

class TreeWalkWorker extends PublishingWorker<Void, Object> {
    Path rootPath;
    List<ScanEntry> items;
    ActionTimer walkTask;
    ReflectiveProgressMonitor progressMonitor;
    boolean busy;
    TreeScanner loader;
    final TreeBuilder owner;

    TreeWalkWorker(TreeBuilder it) {
        this.owner = it;
    }

    @Override
    protected void process(List<Object> results) {
        LoadResult result;
        String txt, rootpth;
        DefaultTreeModel model;
        JTree jtree;
        Map delta;

        // A null chunk list counts as empty, so nothing is applied.
        int len = results != null ? results.size() : 0;
        for (int i = 0; i < len; i++) {
            Object o = results.get(i);
            // A String is status text. If there is no progress bar, the text is dropped.
            if (o instanceof String) {
                txt = (String) o;
                if ((this.progressMonitor != null) && (this.progressMonitor.progressBar != null)) {
                    this.progressMonitor.progressBar.setString(txt);
                    continue;
                }
            } else if (o instanceof LoadResult) {
                result = (LoadResult) o;
                rootpth = result.rootName;
                jtree = result.tree;
                model = result.treeModel;
                // A result without a tree or a model is ignored, and so is its cache entry.
                if ((jtree != null) && (model != null)) {
                    jtree.setModel(model);
                    if (jtree instanceof ExploreTree) {
                        ((ExploreTree) jtree).refreshView();
                    }
                    if (this.owner.walkSettings != null) {
                        this.owner.walkSettings.setModelForSubDir(rootpth, model);
                        FileTreeTabbedPane instance = FileTreeTabbedPane.getInstance();
                        if (instance != null) {
                            if (this.loader != null) {
                                // The node cache entry and the model are both stored under the
                                // same root name, and only when a tab pane instance exists.
                                delta = this.loader.nodeCache.get(rootpth);
                                FileTreeTabbedPane.mMapOfMaps.put(rootpth, delta);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected Void doInBackground() {
        this.busy = true;
        if (this.rootPath == null) {
            return null;
        }
        this.loader = new TreeScanner();
        // Passing this lets the scanner publish progress text and results through publishValues
        // while it walks.
        this.loader.walkDirectories(this.rootPath, this.items, this);
        this.busy = false;
        return null;
    }

    @Override
    protected void done() {
        // Failures while closing the monitor or stopping the timer are only printed, so the latch
        // countdown below still runs.
        try {
            if (this.progressMonitor != null) {
                this.progressMonitor.close();
            }
            if (this.walkTask != null) {
                this.walkTask.stop();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.busy = false;
        // SwingWorker runs done after the process calls of all results, so the caches are set.
        this.owner.walkSettings.scanDone.countDown();
    }
}
