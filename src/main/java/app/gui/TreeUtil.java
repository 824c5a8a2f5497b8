package app.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import ts.tables.treetable.CollapsedTreeIcon;
import ts.tables.treetable.ExpandedTreeIcon;

/** Hilfsmethoden fuer JTree */
public final class TreeUtil
{
	/**
	 * Setze fuer den Default-rendered TreeUI das Symbol fuer Expand und
	 * Collapsed auf individuelle Symbole
	 */
	public static void setTreeIcons( JTree tree )
	{
		TreeUI rui = tree.getUI();

		// Other tree UIs offer no icon setters, so the tree is left unchanged.
		if (!(rui instanceof BasicTreeUI))
		{
			return;
		}

		BasicTreeUI ui = (BasicTreeUI) rui;
		Icon geoeffnet = new ExpandedTreeIcon();
		Icon geschlossen = new CollapsedTreeIcon();

		ui.setExpandedIcon(geoeffnet);
		ui.setCollapsedIcon(geschlossen);

		return;
	}

	/**
	 * Aufklappen des selektierten Baumsegments bzw. des ganzen Baums, falls
	 * nichts selektiert ist.
	 * 
	 * @param tree Der aufzuklappende Baum.
	 */
	public static void expandSelected( JTree tree )
	{
		if (tree == null)
		{
			return;
		}

		TreePath selection = tree.getSelectionPath();

		if (selection != null)
		{
			expandRecursive(tree, selection);
		}
		else
		{
			expandAll(tree);
		}

		return;
	}

	/**
	 * Aufklappen des uebergebenen Baums, ausgehend von der Wurzel.
	 * 
	 * @param tree Der aufzuklappende Baum.
	 */
	public static void expandAll( JTree tree )
	{
		if (tree == null)
		{
			return;
		}

		TreeModel treeModel = tree.getModel();
		if (treeModel == null)
		{
			return;
		}

		Object root = treeModel.getRoot();
		if (root == null)
		{
			return;
		}

		// oeffne Baum

		expandRecursive(tree, new TreePath(root));

		return;
	}

	/**
	 * Aufklappen des Baums ausgehend von path
	 *
	 * @param tree Der aufzuklappende Baum.
	 * @param path Die Position im Baum, ab der aufgeklappt wird.
	 */
	public static void expandRecursive( JTree tree, TreePath path )
	{
		if (tree == null)
		{
			return;
		}

		if (path == null)
		{
			return;
		}

		Object curNode = path.getLastPathComponent();
		TreeModel treeModel = tree.getModel();

		// Leaves are not expanded; JTree cannot expand a path that ends in a leaf.
		if (treeModel.isLeaf(curNode))
		{
			return;
		}

		// The parent is expanded before its children so the whole subtree ends up open.
		tree.expandPath(path);
		int n = treeModel.getChildCount(curNode);

		for (int i = 0; i < n; i++)
		{
			Object subNode = treeModel.getChild(curNode, i);

			expandRecursive(tree, path.pathByAddingChild(subNode));
		}

		return;
	}

	/**
	 * Zuklappen des selektierten Baumsegments bzw. des ganzen Baums, falls
	 * nichts selektiert ist.
	 * 
	 * @param tree Der zuzuklappende Baum.
	 */
	public static void collapseSelected( JTree tree )
	{
		if (tree == null)
		{
			return;
		}

		TreePath selection = tree.getSelectionPath();

		if (selection != null)
		{
			collapseRecursive(tree, selection);
		}
		else
		{
			collapseAll(tree);
		}

		return;
	}

	/**
	 * Zuklappen des uebergebenen Baums, und zwar ausgehend von der Wurzel. Ist
	 * die Wurzel unsichtbar, bleibt sie aufgeklappt.
	 * 
	 * @param tree Der zuzuklappende Baum.
	 */
	public static void collapseAll( JTree tree )
	{
		if (tree == null)
		{
			return;
		}

		TreeModel treeModel = tree.getModel();
		if (treeModel == null)
		{
			return;
		}

		Object root = treeModel.getRoot();
		if (root == null)
		{
			return;
		}

		// schliesse Baum

		TreePath treePath = new TreePath(root);

		// Children are collapsed first, then the node itself, so a later expand shows them closed.
		collapseRecursive(tree, treePath);

		// A hidden root must stay expanded, or the whole tree would appear empty.
		if (!tree.isRootVisible())
		{
			tree.expandPath(treePath);
		}

		return;
	}

	/**
	 * Zuklappen des Baums ausgehend von der uebergebenen Position.
	 * 
	 * @param tree Der Baum, dessen aktueller Ast zugeklappt wird.
	 * @param treePath Die Position im Baum, ab der aufgeraeumt wird.
	 */
	public static void collapseRecursive( JTree tree, TreePath treePath )
	{
		if (tree == null)
		{
			return;
		}

		if (treePath == null)
		{
			return;
		}

		Object curNode = treePath.getLastPathComponent();
		TreeModel treeModel = tree.getModel();

		if (treeModel.isLeaf(curNode))
		{
			return;
		}

		// Durchlaufe alle Kinder

		int n = treeModel.getChildCount(curNode);

		for (int i = 0; i < n; i++)
		{
			Object subNode = treeModel.getChild(curNode, i);

			collapseRecursive(tree, treePath.pathByAddingChild(subNode));
		}

		// Jetzt haben alle Kinder den Level verlassen
		tree.collapsePath(treePath);
	}

	/**
	 * Liefere die aufgeklappten Pfade unterhalb der Wurzel des Baums.
	 * 
	 * @param tree Der zu untersuchende Baum.
	 * @return Die aufgeklappten Pfade oder null, wenn tree null ist.
	 */
	public static TreePath[] getExpandedPaths( JTree tree )
	{
		if (tree == null)
		{
			return null;
		}

		ArrayList list = new ArrayList();
		Enumeration expandedNodes;

		// Throws if the model is null; only a null tree returns null.
		expandedNodes = tree.getExpandedDescendants(new TreePath(tree.getModel().getRoot()));

		if (expandedNodes != null)
		{
			while (expandedNodes.hasMoreElements())
			{
				list.add(expandedNodes.nextElement());
			}
		}

		// A tree with nothing expanded yields an empty array, not null.
		TreePath expandedPaths[] = new TreePath[list.size()];

		list.toArray(expandedPaths);

		return expandedPaths;
	}

	/**
	 * Uebertrage die uebergebenen Werte als Sichtbarkeitstatus auf den Baum.
	 */
	public static void expandPaths( JTree tree, TreePath[] paths )
	{
		if (tree == null)
		{
			return;
		}

		if (paths == null)
		{
			return;
		}

		TreeModel om = tree.getModel();

		for (int i = 0; i < paths.length; i++)
		{
			// Paths are matched by toString, so paths from an older model can be reapplied to a
			// rebuilt model with new node objects.
			TreePath tp = findPath(om, paths[i]);
			if (tp != null)
			{
				tree.expandPath(tp);
			}
		}

		return;
	}

	/**
	 * Suche anhand String-Repraesentation (Achtung, case sensitive !)
	 */
	public static TreePath findPath( TreeModel om, TreePath obs )
	{
		if (om == null || obs == null)
		{
			return null;
		}

		Object root = om.getRoot();
		Object curNode;

		curNode = root;

		// Actually, (toString() must maintain ID), at leaf, all done
		// but (toString() of returned object may *not* match obs,
		// bc (toString() may only have identifying portion of object

		Object[] omelts = obs.getPath();

		TreePath tp = new TreePath(root);

		// The loop advances one level per element and must match the whole path from the root, or
		// null is returned.
		for (int i = 0; i < omelts.length; i++)
		{
			curNode = omelts[i];

			// A first element that does not match the root's string makes the loop fall through to
			// null.
			if (root.toString().equals(curNode.toString()))
			{
				if (i == omelts.length - 1)
				{
					return tp;
				}

				if (om.isLeaf(root))
				{
					return null;
				}

				// go down one level
				int n = om.getChildCount(root);
				boolean foundit = false;

				for (int ii = 0; ii < n; ii++)
				{
					Object subNode = om.getChild(root, ii);

					// The first child whose string matches wins; siblings with equal strings
					// cannot be told apart.
					if (subNode.toString().equals(omelts[i + 1].toString()))
					{
						tp = tp.pathByAddingChild(subNode);

						root = subNode;
						foundit = true;
						break;
					}
				}
				if (!foundit)
				{
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * gibt komplette Anzahl an Knoten zurueck
	 */
	public static int countNodes( TreeModel tm )
	{
		if (tm == null)
		{
			return 0;
		}

		Object root = tm.getRoot();
		if (root == null)
		{
			return 0;
		}

		return (countNodes(tm, root));
	}

	/**
	 * gibt komplette Anzahl an Knoten zurueck
	 */
	private static int countNodes( TreeModel tm, Object cnode )
	{
		// Each node counts itself, so a tree with only a root gives 1.
		int n = tm.getChildCount(cnode);
		int val = 1;

		for (int i = 0; i < n; i++)
		{
			val += countNodes(tm, tm.getChild(cnode, i));
		}
		return (val);
	}

	/**
	 * Durchlaufe den Baum und sammle alle Knoten in einem Set ein
	 */
	public static Set<Object> collectNodes( TreeModel tm )
	{
		Set<Object> set = new LinkedHashSet<Object>();

		if (tm == null)
		{
			return set;
		}

		Object root = tm.getRoot();
		if (root == null)
		{
			return set;
		}

		Set<Object> items = collectNodes(tm, root);

		if ((items != null ? items.size() : 0) > 0)
		{
			set.addAll(items);
		}

		return set;
	}

	/**
	 * Durchlaufe den Baum ab dem uebergebenen Knoten und sammle alle Knoten in
	 * einem Set ein
	 */
	private static Set<Object> collectNodes( TreeModel tm, Object cnode )
	{
		Set<Object> set = new LinkedHashSet<Object>();

		// LinkedHashSet keeps preorder order and drops nodes that appear twice by equals.
		set.add(cnode);

		int n = tm.getChildCount(cnode);

		for (int i = 0; i < n; i++)
		{
			Set<Object> items = collectNodes(tm, tm.getChild(cnode, i));

			if ((items != null ? items.size() : 0) > 0)
			{
				set.addAll(items);
			}
		}

		return set;
	}

	/**
	 * Durchlaufe den Baum und sammle alle Knoten vom Typ
	 * DefaultMutableTreeNode in einem Set ein
	 */
	public static Set<DefaultMutableTreeNode> collectTreeNodes( TreeModel tm )
	{
		Set<DefaultMutableTreeNode> set =
			new LinkedHashSet<DefaultMutableTreeNode>();

		if (tm == null)
		{
			return set;
		}

		Object root = tm.getRoot();
		if (root instanceof DefaultMutableTreeNode)
		{
			Set<DefaultMutableTreeNode> items = collectTreeNodes(tm, (DefaultMutableTreeNode) root);

			if ((items != null ? items.size() : 0) > 0)
			{
				set.addAll(items);
			}
		}

		return set;
	}

	/**
	 * Durchlaufe den Baum ab dem uebergebenen Knoten und sammle alle Knoten
	 * vom Typ DefaultMutableTreeNode in einem Set ein
	 */
	private static Set<DefaultMutableTreeNode> collectTreeNodes( TreeModel tm, DefaultMutableTreeNode cnode )
	{
		Set<DefaultMutableTreeNode> set =
			new LinkedHashSet<DefaultMutableTreeNode>();

		set.add(cnode);

		int n = tm.getChildCount(cnode);

		for (int i = 0; i < n; i++)
		{
			Object child = tm.getChild(cnode, i);

			// Children of other types are skipped together with their whole subtree.
			if (child instanceof DefaultMutableTreeNode)
			{
				Set<DefaultMutableTreeNode> items = collectTreeNodes(tm, (DefaultMutableTreeNode) child);

				if ((items != null ? items.size() : 0) > 0)
				{
					set.addAll(items);
				}
			}
		}

		return set;
	}

	/**
	 * Bilde die UserObjects aller Knoten, die keine Blaetter sind, auf ihre
	 * Knoten ab
	 */
	public static Map<Object, DefaultMutableTreeNode> mapByUserObject( TreeModel tm )
	{
		Map<Object, DefaultMutableTreeNode> map =
			new LinkedHashMap<Object, DefaultMutableTreeNode>();

		if (tm == null)
		{
			return map;
		}

		for (DefaultMutableTreeNode treeNode : collectTreeNodes(tm))
		{
			// Blaetter sind nicht interessant

			if (tm.isLeaf(treeNode))
			{
				continue;
			}

			// Interessant ist nur das UserObject eines Knotens

			map.put(treeNode.getUserObject(), treeNode);
		}

		return map;
	}

	/**
	 * Erzeuge aus dem uebergebenen Knoten den zugehoerigen TreePath von der
	 * Wurzel bis einschliesslich des uebergebenen Knotens.
	 */
	public static TreePath getTreePath( TreeNode treeNode )
	{
		TreeNode node = treeNode;
		List<TreeNode> list = new ArrayList<TreeNode>();

		while (node != null)
		{
			list.add(node);

			// Go up one level
			node = node.getParent();
		}

		// Correct order
		Collections.reverse(list);

		// For a parentless node the path holds that node alone.
		return new TreePath(list.toArray());
	}

	/**
	 * Setzt einen Baum ab einer bestimmten Tiefe entsprechend expanded oder
	 * collapsed
	 */
	public static void setExpandedToDepth( JTree theTree, TreePath node, int depth, boolean expanded )
	{
		try
		{
			setExpandedToDepth(theTree, node, depth, 0, expanded);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Rekursive Methode, um den Baum ab einer Tiefe zu expanded bzw collapsed
	 */
	public static void setExpandedToDepth( JTree theTree, TreePath rootNode, int depth, int currentDepth, boolean expanded )
	{
		// On expansion, recursion stops at the target depth; a depth of 0 or less expands the
		// whole subtree.
		if (expanded && (depth <= currentDepth) && (depth > 0))
		{
			return;
		}

		TreeNode node = (TreeNode) rootNode.getLastPathComponent();
		TreeModel tmodel = theTree.getModel();

		// getChildCount is never negative, so this branch is always taken.
		if (tmodel.getChildCount(node) >= 0)
		{
			for (int i = 0; i < tmodel.getChildCount(node); i++)
			{
				TreeNode n = (TreeNode) tmodel.getChild(node, i);
				TreePath path = rootNode.pathByAddingChild(n);

				setExpandedToDepth(theTree, path, depth, (currentDepth + 1), expanded);
			}

			// Knoten oberhalb der gesuchten Tiefe werden nicht collapsed
			if (!expanded && (currentDepth < depth))
			{
				return;
			}
		}

		if (expanded)
		{
			theTree.expandPath(rootNode);
		}
		else
		{
			theTree.collapsePath(rootNode);
		}

		return;
	}

	/**
	 * Zaehle die Blaetter dieses Baums
	 * 
	 * @param tree Der Baum, dessen Blaetter aufgezaehlt werden.
	 * @return Die Anzahl der Blaetter im uebergebenen Baum oder 0 bei
	 *         - parameter tree ist null
	 *         - Baum hat keine Wurzel
	 */
	public static int countLeaves( JTree tree )
	{
		if (tree == null)
		{
			return 0;
		}

		int[] leavesCount = new int[1];
		leavesCount[0] = 0;
		TreeModel tm = tree.getModel();

		if (tm != null)
		{
			// The root itself is never counted, so a tree with only a root gives 0.
			TreeUtil.countLeaves(tm, tm.getRoot(), leavesCount);
		}

		return leavesCount[0];
	}

	/**
	 * Aktuellen Knoten ueberpruefen und entweder Rekursion starten oder
	 * Leave-Counter erhoehen
	 */
	private static void countLeaves( TreeModel tm, Object node, int[] counter )
	{
		if (tm == null)
		{
			return;
		}

		if (node == null)
		{
			return;
		}

		int n = tm.getChildCount(node);
		for (int i = 0; i < n; i++)
		{
			Object childNode = tm.getChild(node, i);
			if (childNode == null)
			{
				continue;
			}

			if (tm.isLeaf(childNode))
			{
				counter[0]++;
			}
			else
			{
				// Es ist kein Leave, also rekursiver Aufruf
				countLeaves(tm, childNode, counter);
			}
		}

		return;
	}

	/**
	 * Gebe Struktur des Tree auf der Konsole aus
	 */
	public static void printTree( JTree tree )
	{
		TreeModel tm;
		Object root;

		// A null tree throws here, unlike the other helpers.
		tm = tree.getModel();

		if (tm != null)
		{
			root = tm.getRoot();

			if (root != null)
			{
				System.out.println(root.toString());
				printNodes(tm, root);
			}
		}
		else
		{
			System.out.println("Tree is empty.");
		}
	}

	/**
	 * Gebe rekursiv den Tree auf der Konsole aus
	 */
	public static void printNodes( TreeModel tm, Object node )
	{
		if (tm == null)
		{
			return;
		}

		if (node == null)
		{
			return;
		}

		int n = tm.getChildCount(node);
		for (int i = 0; i < n; i++)
		{
			Object childNode = tm.getChild(node, i);

			if (tm.isLeaf(childNode))
			{
				// Aktuellen Knoten ausgeben, er ist ein Leave
				System.out.println(childNode.toString());
			}
			else
			{
				// Aktuellen Knoten ausgeben, er ist kein Leave also rekursiver
				// Aufruf
				System.out.print(childNode.toString() + "--");
				printNodes(tm, childNode);
			}
		}

		return;
	}
}
