/*
 * Shows files as a JTree under a hidden, empty root node, with its own cell renderer, multi-line
 * tooltips, expand and collapse icons and a Delete key action. Every ExploreTree call is passed to
 * an ExploreTreeSupport delegate, so the delegate holds the view and selection state. The
 * selection getters unwrap the user object of the selected DefaultMutableTreeNode and return it
 * only when it is a File. The tree also registers itself as its own mouse listener.
 */
package selrotia.filetreewalk;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import app.gui.MultiLineToolTip;
import selrotia.explore.ExploreTree;
import selrotia.explore.ExplorerCellRenderer;
import selrotia.explore.ExploreTreeSupport;

public class FileTreeView extends JTree implements ExploreTree, MouseListener {
    /**
     * Receives each ExploreTree call made on this view; the view keeps no selection or view state
     * of its own.
     */
    private ExploreTreeSupport delegate = new ExploreTreeSupport();

    public FileTreeView() {
        // The root starts as an empty node. getFileTreeModel casts to DefaultTreeModel, so any
        // model set later must be a DefaultTreeModel as well.
        super(new DefaultTreeModel(new DefaultMutableTreeNode()));
        addMouseListener(this);
        ExplorerCellRenderer dtcr = new ExplorerCellRenderer();
        dtcr.configure(true);
        setCellRenderer(dtcr);
        setLargeModel(true);
        dtcr.setTooltipsEnabled(true);
        // Tooltips appear only for components registered with the shared ToolTipManager; the tree
        // then asks the renderer's component for each node's text.
        ToolTipManager.sharedInstance().registerComponent(this);

        TreeUI ui = getUI();
        // Icons are replaced only when the look and feel uses a BasicTreeUI or a subclass of it;
        // other UIs keep their own icons.
        if (ui instanceof BasicTreeUI) {
            BasicTreeUI btui = (BasicTreeUI) ui;
            Icon ei = new ts.tables.treetable.ExpandedTreeIcon();
            Icon ci = new ts.tables.treetable.CollapsedTreeIcon();
            btui.setExpandedIcon(ei);
            btui.setCollapsedIcon(ci);
        }
        setShowsRootHandles(true);
        // With the root hidden and root handles shown, the root's children look like top-level
        // entries, each with its own expand handle.
        setRootVisible(false);

        // bind the Delete key to the delete action
        InputMap im = getInputMap(JComponent.WHEN_FOCUSED);
        ActionMap am = getActionMap();
        // The Delete binding is skipped if either map is missing. The action name links the key in
        // the InputMap to the action in the ActionMap, and only while the tree has focus.
        if (im != null && am != null) {
            KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
            im.put(key, "on_del_pressed");
            am.put("on_del_pressed", new DeleteKeyAction(this));
        }
    }

    public DefaultTreeModel getFileTreeModel() {
        return (DefaultTreeModel) getModel();
    }

    @Override
    public void nodeSelected(Object value) {
        this.delegate.showObject(this, value);
    }

    @Override
    public void nodeChanged(DefaultMutableTreeNode node) {
        this.delegate.showNode(node);
    }

    @Override
    public void refreshView() {
        this.delegate.refreshView();
    }

    @Override
    public void storeState(Object selectedObject) {
        this.delegate.storeState(this, selectedObject);
    }

    @Override
    public void storeNodeState(DefaultMutableTreeNode node) {
        this.delegate.storeNodeState(node);
    }

    @Override
    public void restoreState() {
        this.delegate.restoreState();
    }

    @Override
    public JToolTip createToolTip() {
        // Replaces the default single-line tooltip. setComponent ties the tooltip to this tree.
        MultiLineToolTip ttp = new MultiLineToolTip();
        ttp.setComponent(this);
        return ttp;
    }

    /**
     * Walks all selection paths in the order Swing returns them and keeps only nodes whose user
     * object is a File. Nothing selected gives an empty list; with three nodes selected and one
     * holding a String, two files are returned.
     */
    public List<File> getSelectedFiles() {
        List<File> result = new ArrayList();
        TreePath[] tpa = getSelectionPaths();
        int len = tpa != null ? tpa.length : 0;
        for (int i = 0; i < len; i++) {
            TreePath tp = tpa[i];
            Object path = tp.getLastPathComponent();
            if (path instanceof DefaultMutableTreeNode) {
                DefaultMutableTreeNode leaf = (DefaultMutableTreeNode) path;
                Object uo = leaf.getUserObject();
                if (uo instanceof File) {
                    File f = (File) uo;
                    result.add(f);
                }
            }
        }
        return result;
    }

    /**
     * Uses only the last selected node. Returns null when nothing is selected or when that node
     * holds something other than a File.
     */
    public File getSelectedFile() {
        File result = null;
        Object path = getLastSelectedPathComponent();
        if (path instanceof DefaultMutableTreeNode) {
            DefaultMutableTreeNode leaf = (DefaultMutableTreeNode) path;
            Object uo = leaf.getUserObject();
            if (uo instanceof File) {
                File f = (File) uo;
                result = f;
            }
        }
        return result;
    }

    /**
     * The file or directory of the selected node, which the explorer's open command opens and its
     * system explorer command shows; null when no File is selected.
     */
    public File getSelectedDirectory() {
        return getSelectedFile();
    }

    /**
     * Unlike the File getters, returns the node whatever its user object is, or null when nothing
     * is selected.
     */
    public DefaultMutableTreeNode getSelectedNode() {
        DefaultMutableTreeNode result = null;
        Object path = getLastSelectedPathComponent();
        if (path instanceof DefaultMutableTreeNode) {
            DefaultMutableTreeNode leaf = (DefaultMutableTreeNode) path;
            result = leaf;
        }
        return result;
    }

    /**
     * Only mouseReleased has a body; the other handlers are empty to meet the MouseListener
     * interface.
     */
    @Override
    public void mouseClicked(MouseEvent me) {
    }

    @Override
    public void mousePressed(MouseEvent me) {
    }

    @Override
    public void mouseReleased(MouseEvent me) {
        System.out.println("FTW_Tree.mouseReleased()......................................");
    }

    @Override
    public void mouseEntered(MouseEvent me) {
    }

    @Override
    public void mouseExited(MouseEvent me) {
    }

}
