/*
 * Internal frame showing a tree of the project's cfg ini files that opens a leaf's file in the
 * editor frame on a double-click. buildTree must run before the frame is shown. It creates a root
 * for the project's cfg directory with two branches, one listing graph property ini files and one
 * listing node property ini files, and then sizes the frame to the fully expanded tree.
 * mouseClicked reads the File stored as the selected leaf's user object and passes it to the
 * owning frame's editFile.
 */
package selrotia.cfgeditor;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import app.gui.TreeUtil;
import ts.tables.treetable.CollapsedTreeIcon;
import ts.tables.treetable.ExpandedTreeIcon;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.node.Basic_Node;

public class CfgOverviewFrame extends JInternalFrame implements MouseListener {
	private JTree tree;
    CFGE_Frame frame;

    public CfgOverviewFrame(CFGE_Frame cfge_frame) {
        // resizable, closeable, maximizable, iconifiable:
        super("", true, false, false, false);
        setTitle(SelroTiaMsg.Instance().Get("&Datei.Uebersicht"));
        frame = cfge_frame;
    }

    void buildTree() {
        String projDir = SelroTiaProps.Instance().getProjectDir();
        File d_cfg = new File(projDir, "cfg");
        OverviewNode root_node = new OverviewNode(this);
        root_node.setLabel("cfg");
        root_node.setUserObject(d_cfg);
        OverviewNode vprozess_node = new OverviewNode(this);
        vprozess_node.setLabel(SelroTiaMsg.Instance().Get("&Prozess"));
        OverviewNode vprozess1_node = new OverviewNode(this);
        vprozess1_node.setLabel(SelroTiaMsg.Instance().Get("&Prozessschritt"));
        root_node.add(vprozess_node);
        root_node.add(vprozess1_node);
        // The list is reordered here: GRAPH.VPROZESS is removed and GRAPH.PROZESSOWNER is put
        // first, so that entry heads the process branch.
        java.util.List<String> pfins = Diagram_Graph.get_GRAPH_PROP_INI_NAMES_copy();
        pfins.remove("GRAPH.VPROZESS");
        pfins.add(0, "GRAPH.PROZESSOWNER");
        int len = (pfins != null ? pfins.size() : 0);
        for (int loop = 0; loop < len; loop++) {
        	String pfin = pfins.get(loop);
            // Each name becomes a leaf labelled with the name plus .ini, whose user object is that
            // file in the cfg directory, for example GRAPH.PROZESSOWNER.ini.
            String s_fn_file = pfin + ".ini";
            OverviewNode vprozessowner_node = new OverviewNode(this);
            vprozessowner_node.setLabel(s_fn_file);
            File f_file = new File(d_cfg, s_fn_file);
            vprozessowner_node.setUserObject(f_file);
            vprozess_node.add(vprozessowner_node);
        }
        OverviewNode procStepNode = null;
        java.util.List<String> procStepPropIniNames = Basic_Node.get_NODE_PROP_INI_NAMES_copy();
        // Node names are handled the same way, without NODE.VPROZESS, and go under the process
        // step branch.
        procStepPropIniNames.remove("NODE.VPROZESS");
        len = (procStepPropIniNames != null ? procStepPropIniNames.size() : 0);
        for (int i3 = 0; i3 < len; i3++) {
        	String pfin = procStepPropIniNames.get(i3);
            String s2_fn_file = pfin + ".ini";
            procStepNode = new OverviewNode(this);
            procStepNode.setLabel(s2_fn_file);
            File f2_file = new File(d_cfg, s2_fn_file);
            procStepNode.setUserObject(f2_file);
            vprozess1_node.add(procStepNode);
        }
        tree = new JTree(root_node);
        // icons:
        BasicTreeUI treeUi = null;
        // The expand and collapse icons are replaced only when the look and feel uses a
        // BasicTreeUI.
        TreeUI ui = tree.getUI();
        if (ui instanceof BasicTreeUI) {
            treeUi = (BasicTreeUI)ui;
            Icon ei = new ExpandedTreeIcon();
            Icon ci = new CollapsedTreeIcon();
            treeUi.setExpandedIcon(ei);
            treeUi.setCollapsedIcon(ci);
        }
        TreeUtil.expandAll(tree);
        tree.addMouseListener(this);
        JScrollPane scrollPane = new JScrollPane(tree);
        setContentPane(scrollPane);
        pack();
        Dimension tsdPref = tree.getPreferredSize();
        Dimension tsdSP = scrollPane.getPreferredSize();
        // The frame size is the tree's preferred size plus 32 pixels of width and 48 of height, so
        // a 200 by 300 tree gives a 232 by 348 frame.
        tsdPref.width += 16 + 16;
        tsdPref.height += 16 + 16 + 16;
        setSize(tsdPref);
        if (treeUi != null) {
            Dimension tsdRef = treeUi.getPreferredSize(this);
        }
        int rows = tree.getRowCount();
        int tsrh = tree.getRowHeight();
        int b = 0;
    }

    @Override
	public void mouseClicked(MouseEvent tsme) {
        if (tsme == null) return;
        if (tsme.getSource() != tree) return;
        // Only double-clicks on the tree act; a single click just selects a node.
        if (tsme.getClickCount() != 2) return;
        TreePath tstp = tree.getSelectionPath();
        if (tstp == null) return;
        DefaultMutableTreeNode dmtn_selected = (DefaultMutableTreeNode)tstp.getLastPathComponent();
        if (dmtn_selected == null) return;
        // Only leaves open a file. A branch left empty would be a leaf with no user object, and
        // the null check below stops it.
        if (!dmtn_selected.isLeaf()) return;
        File tsfile = (File)dmtn_selected.getUserObject();
        if (tsfile == null) return;
        System.out.println("CFGE_Overview_IFrame.mouseClicked: " + tsfile);
        frame.editFile(tsfile);
    }

    /**
     * The remaining mouse events need no handling.
     */
    @Override
	public void mousePressed(MouseEvent e) {
    }

    @Override
	public void mouseReleased(MouseEvent e) {
    }

    @Override
	public void mouseEntered(MouseEvent e) {
    }

    @Override
	public void mouseExited(MouseEvent e) {
    }
}
