/*
 * Serves a file-system tree to a checkbox JTree, building one node per child on demand and keeping
 * tri-state check marks in each node's FileNodeData. Each directory's visible child names are
 * listed once through ChildFileFilter and cached, so indices stay stable until setRootNode clears
 * the caches. setRootNode should run before the tree queries the model, because it fills the
 * type-directory prefixes the filter needs. Toggling a node pushes its new state down through
 * every descendant and recomputes each ancestor from its direct children.
 */
package selrotia.imagemap;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import app.util.File_Util;

import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;

/**
 * Tree model for a checkbox JTree over the file system.
 */
public class CheckBoxFileSystemModel implements TreeModel  {

private DefaultMutableTreeNode rootNode;

/**
 * Canonical path of the root node's file, or null without a root; ChildFileFilter hides plain
 * files whose parent directory matches it.
 */
private String rootDir;

// key = path with '/' separators
private Map<String, DefaultMutableTreeNode> nodeCache = new HashMap<String, DefaultMutableTreeNode>();

// key = path -> child names
private Map<String, String[]> childNameCache = new HashMap<String, String[]>();

/**
 * Repainted after each toggle, so setTree must be called before the first valueForPathChanged.
 */
private CheckBoxTree tree;

/**
 * Each type directory plus a trailing '/'; ChildFileFilter shows a path only if it lies under one
 * of them.
 */
private Set<String> dirPrefixes = new HashSet<String>();

private Vector treeModelListeners = new Vector();

public CheckBoxFileSystemModel() {}

public void setTree(CheckBoxTree tree) {
	this.tree = tree;
}

public Object getRoot() {
	return rootNode;
}

/**
 * Sets the root node and resets the caches.
 * @param rootNode1 the new root node
 */
public void setRootNode(DefaultMutableTreeNode rootNode1) {
	rootNode = rootNode1;
	rootDir = null;
	if (rootNode != null) {
		FileNodeData d = (FileNodeData) rootNode.getUserObject();
		File f = d.getFile();
		rootDir = File_Util.Instance().getCanonicalPath2(f, false, 0);
	}

	// Cached names and nodes belong to the previous root, so they are dropped here.
	nodeCache.clear();
	childNameCache.clear();
	
	dirPrefixes.clear();
	
	// Example: type directory "/p/img" is stored as "/p/img/", so "/p/img/a" plus '/' matches it
	// while "/p/img2" plus '/' does not.
	Set<String> dirList = SelroTiaUtil.Instance().getAllTypeDirs(false);
	for (String dir:dirList) {
		String rootDir3 = dir+"/";
		dirPrefixes.add(rootDir3);
	}
}

/**
 * Caches names under f.getPath(), so repeated calls return the same array. When listFiles returns
 * null, as for a non-directory, an empty array is cached.
 */
private String[] listChildNames(File f) {
	String fPath = f.getPath();
	String[] childNames = childNameCache.get(fPath);
	if (childNames != null) return childNames;
	
	String projDir = SelroTiaProps.Instance().getProjectDir();
	String cfgDir = projDir+"/cfg";

	File[] childFiles0 = f.listFiles(new ChildFileFilter(this, cfgDir));
	int childCount = (childFiles0 != null) ? childFiles0.length : 0;
	
	List<String> nameList = new ArrayList<String>();
	for (int i=0; i<childCount; i++) {
		File childFile = childFiles0[i];
		if (childFile.isFile()) {
			;
		}
		nameList.add(childFile.getName());
	}
	childNames = nameList.toArray(new String[nameList.size()]);

	childNameCache.put(fPath, childNames);
	return childNames;
}

/**
 * An index outside the cached name list throws. A node cached under the child's '/'-separated path
 * is reused, which keeps its check state; a new node starts CHECKED.
 */
public Object getChild(Object parent, int index) {
	FileNodeData d = (FileNodeData) ((DefaultMutableTreeNode) parent).getUserObject();
	File f = d.getFile();
	
	String[] childNames = listChildNames(f);
	
	String childName = childNames[index];
	File childFile = new File(f, childName);
	String childPath = childFile.getPath();
	String childPath2 = File_Util.Instance().convertFileSeparator(childPath, false);

	Object obj1 = nodeCache.get(childPath2);
	if(obj1 != null ) return obj1;
	
	FileNodeData childDat = new FileNodeData(childFile, CheckState.CHECKED);
	DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(childDat);
	
	nodeCache.put(childPath2, childNode);
	
	String parentPath = f.getPath();
	String parentPath2 = File_Util.Instance().convertFileSeparator(parentPath, false);
	
	// Only the upward link is set, and only when the parent directory's node is cached; setParent
	// leaves the parent's own child list unchanged.
	Object obj2 = nodeCache.get(parentPath2);
	if(obj2 != null) {
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) obj2;
		childNode.setParent(parentNode);
	}
	
	return childNode;
}

public int getChildCount(Object parent) {
	FileNodeData d = (FileNodeData) ((DefaultMutableTreeNode) parent).getUserObject();
	File f = d.getFile();
	int childCount = 0;
	if (f.isDirectory() ) {
		String[] childNames = listChildNames(f);
		childCount = (childNames != null) ? childNames.length : 0;
	}
	return childCount;
}

/**
 * Leaf status comes from FileNodeData.isLeaf, so an empty directory is a non-leaf with zero
 * children.
 */
public boolean isLeaf(Object node) {
	DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node;
	FileNodeData grandchildDat = (FileNodeData) childNode.getUserObject();
	return grandchildDat.isLeaf();
}

/**
 * Matches by file name in the parent's cached list; -1 when absent.
 */
public int getIndexOfChild(Object parent, Object child) {
	FileNodeData parentData = (FileNodeData) ((DefaultMutableTreeNode) parent).getUserObject();
	File parentFile = parentData.getFile();

	FileNodeData childData = (FileNodeData) ((DefaultMutableTreeNode) child).getUserObject();
	File childFile = childData.getFile();
	
	String[] childNames = listChildNames(parentFile);
	for (int i=0; i<childNames.length; i++) {
		String name = childFile.getName();
		if (name.equals(childNames[i])) return i;
	}
	return -1;
}

/**
 * Ignores newValue and cycles the state: CHECKED becomes UNCHECKED, while UNCHECKED and UNKNOWN
 * become CHECKED. The node is set before the ancestor pass so that pass sees the new value.
 */
public void valueForPathChanged(TreePath path, Object newValue) {
	DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
	FileNodeData userObject = (FileNodeData) node.getUserObject();
	System.out.println("ImageMap_CheckBoxTree_Pane.CheckBoxFileSystemModel.valueForPathChanged() "+userObject.file);
	CheckState checkState = userObject.getState();
	
	CheckState oldState = checkState;
	CheckState newState = CheckState.UNKNOWN;
	if (oldState == CheckState.CHECKED) {
		newState = CheckState.UNCHECKED;
	} 
	else if (oldState == CheckState.UNCHECKED) {
		newState = CheckState.CHECKED;
	} 
	else if (oldState == CheckState.UNKNOWN) {
		newState = CheckState.CHECKED;
	}
		
	// set new checkstate
	userObject.setState(newState);

	// update parent state
	updateParentStates(path);
	
	// set all children's checkstate
	if (userObject.isLeaf()) {
		tree.repaint();
		return;
	}
	updateChildren(node, newState, null, null);
	tree.repaint();
}

/**
 * Depth-first, creating nodes through getChild, so toggling a large directory lists its whole
 * subtree. Each changed node and its index are appended only when those lists are non-null.
 */
private void updateChildren(DefaultMutableTreeNode parentNode, CheckState newState, List<Object> changedObjects, List<Integer> changedIndices) {
	int childCount = getChildCount(parentNode);
	for (int i=0; i< childCount; i++) {
		DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) getChild(parentNode, i);
		FileNodeData userObject = (FileNodeData) childNode.getUserObject();
		userObject.setState(newState);
		if (changedObjects != null) {
			changedObjects.add(childNode);
		} 
		int childIndex = getIndexOfChild(parentNode, childNode);
		if (changedIndices != null) {
			changedIndices.add(childIndex);
		}
		if (!userObject.isLeaf()) {
			updateChildren(childNode, newState, changedObjects, changedIndices);
		}
	}
}

/**
 * Climbs from the node's parent to the root, resetting each ancestor to UNKNOWN and then giving it
 * its children's state if all agree. Example: CHECKED and CHECKED give CHECKED; CHECKED and
 * UNCHECKED, or no visible children, leave UNKNOWN.
 */
private void updateParentStates(TreePath path) {
	if (path==null) return;
	DefaultMutableTreeNode parentNode;
	while (true) {
		TreePath parentPath = path.getParentPath();
		if (parentPath == null)  {
			break;
		}
		
		// set parent state
		parentNode = (DefaultMutableTreeNode) parentPath.getLastPathComponent();
		if (parentNode != null) {
			FileNodeData userObject2 = (FileNodeData) parentNode.getUserObject();
			userObject2.setState(CheckState.UNKNOWN);

			// collect children state
			TreeSet<CheckState> states = new TreeSet<CheckState>();
			int childCount = getChildCount(parentNode);
			for (int i=0; i< childCount; i++) {
				DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) getChild(parentNode, i);
				if (childNode == null) continue;
				FileNodeData userObject0 = (FileNodeData) childNode.getUserObject();
				CheckState state = userObject0.getState();
				states.add(state);
			}
			
			// are all states the same ?
			if (states.size() == 1) {
				CheckState newState = states.first();
				// set parent state
				userObject2.setState(newState);
			}
		}
		path = parentPath;
	}
}


public void addTreeModelListener(TreeModelListener l) {
	treeModelListeners.add(l);
}

public void removeTreeModelListener(TreeModelListener l) {
	treeModelListeners.remove(l);
}

/**
 * Sets the node and every descendant, without updating ancestors or repainting; a null node does
 * nothing.
 */
public void setCheckStateRecursive(DefaultMutableTreeNode node, CheckState checkState) {
	if (node == null) return;
	FileNodeData d = (FileNodeData) node.getUserObject();
	d.setState(checkState);
	// childs
	int childCount = getChildCount(node);
	for (int i=0; i< childCount; i++) {
		DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) getChild(node, i);
		setCheckStateRecursive(childNode, checkState);
	}
}

/**
 * Package accessors hand out the model's own maps and set, so changes made through them alter the
 * model.
 */
static Map<String, DefaultMutableTreeNode> getNodeCache(CheckBoxFileSystemModel model) {
	return model.nodeCache;
}

static Map<String, String[]> getChildNameCache(CheckBoxFileSystemModel model) {
	return model.childNameCache;
}

static DefaultMutableTreeNode getRootNode(CheckBoxFileSystemModel model) {
	return model.rootNode;
}

static void updateParentStates(CheckBoxFileSystemModel model, TreePath path) {
	model.updateParentStates(path);
}

static String getRootDir(CheckBoxFileSystemModel model) {
	return model.rootDir;
}

static Set<String> getDirPrefixes(CheckBoxFileSystemModel model) {
	return model.dirPrefixes;
}
}
