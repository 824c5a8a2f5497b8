/*
 * Walks one subdirectory of a project directory per ScanEntry with Files.walkFileTree and a
 * TreeWalkVisitor, gathers the visitor's directories and eyt files, and turns them into a
 * DefaultMutableTreeNode hierarchy. With a result sink each tree model is published as a
 * LoadResult; without one it is set directly on the entry's JTree. nodeCache maps each root key to
 * canonical paths and their CacheEntry: buildNodes reads the entry kind from it to choose
 * directory or file nodes, and createNode stores the created node and applies the small icon to
 * marked entries. The counters add up over all walked trees.
 */
package selrotia.filetreewalk;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import app.util.File_Util;
import app.util.PathUtil;
import app.util.StringUtil;

import selrotia.explore.ExplorerTreeNode;
import selrotia.explore.ExploreTree;
import selrotia.explore.FileLister;
import selrotia.explore.NodeInfo;

/**
 * scan file system (and cache folder structure)
 *
 * primary task is directory scanning
 * 
 */
public class TreeScanner {
	static Comparator sortComparator = StringUtil.STRING_COMPARATOR;
	
	/**
	 * First level keyed by the scan entry's root key, second level by the canonical path string of
	 * each item.
	 */
	public Map<String, Map<String, CacheEntry>> nodeCache = new HashMap<String, Map<String, CacheEntry>>();


	/**
	 * These totals are added to for each walked tree and are not reset in this class.
	 */
	int fileCount;
	int dirCount;
	int otherCount;
	int hiddenCount;
	
	/**
	 * Depth limit handed to Files.walkFileTree; deeper entries are not visited.
	 */
	int maxDepth = 32;
	
	/**
	 * Stored per call; when non-null the models are published through it instead of being set on
	 * the trees here.
	 */
	PublishingWorker resultSink;
	



	/**
	 * walk directory tree(s) and create file tree (aka the JTree model), then fill the tree with the files and directories
	 * 
	 * @param projectDir
	 * @param treeList
	 * @param listSink			receives the created tree models (if non null)
	 */
	void walkDirectories(Path projectDir, List<ScanEntry> treeList, PublishingWorker<Void, Object> listSink) {
		// A null project directory or an empty tree list returns without walking or publishing
		// anything.
		if (projectDir == null)
			return;
		
		int treeCount = treeList != null ? treeList.size() : 0;
		if (treeCount < 1)
			return;


		String rootKey;

        
        long t0 = System.currentTimeMillis();
				
		resultSink = listSink;
		
		try {
			String rootPath = projectDir.toString();
       
			// do the traversal for all trees
	        
	        Set<FileVisitOption> options = new HashSet<FileVisitOption>();

	        
			for (int i = 0; i < treeCount; i++) {		
				
	        	ScanEntry entry = treeList.get(i);
				rootKey = entry.path;
				
				JTree tree = entry.tree;
				ExploreTree exTree = null;
				if (tree instanceof ExploreTree) {
					exTree = (ExploreTree) tree;
				}
				
				List<Path> paths = null;
				
				// An entry without a path still produces a tree: its path list is empty, so
				// buildNodes returns an empty root node.
				if (rootKey != null) {
					
					// Each tree's walk root is the project directory joined with the entry's path;
					// if no path results, paths stays null and the tree also gets an empty root.
					Path root = PathUtil.get(rootPath, rootKey);
					
					if (root != null) {
				        TreeWalkVisitor visitor = new TreeWalkVisitor(this);
				        
						visitor.rootKey = rootKey;
						
						long t1 = System.currentTimeMillis();
						
						// An IOException here leaves through the outer catch, so the remaining
						// entries of the list are not processed.
						Files.walkFileTree(root, options, maxDepth, visitor);
						
						FileTreeStats el;

						el = new FileTreeStats();
				        // totalSize holds the walk time in milliseconds for this tree.
				        el.totalSize = System.currentTimeMillis() - t1;
				        
						collectEntries(el, visitor);
						
				        paths = el.paths;
				        
					}
				} else {
					paths = new ArrayList<Path>();
				}
				
				if (resultSink != null) {
					
					// The ExploreTree is passed only on the publishing path, so nodeChanged
					// notifications happen only there.
					DefaultMutableTreeNode root = buildNodes(rootKey, exTree, paths);
					// set this as the root node and publish it
					
			        DefaultTreeModel treeModel = new DefaultTreeModel(root, false);
	
			        LoadResult result = new LoadResult();
					result.rootName = rootKey;
					result.tree = entry.tree;
					result.treeModel = treeModel;
			        
					resultSink.publishValues(result);
				} else if (entry.tree != null) {
					DefaultMutableTreeNode root = buildNodes(rootKey, null, paths);
			        
			        DefaultTreeModel treeModel = new DefaultTreeModel(root, false);	        
			        entry.tree.setModel(treeModel);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		long t1 = System.currentTimeMillis();
		long dt1 = t1 - t0;
		
		if (resultSink != null) {
			System.out.println("walkFileTree: done: " + projectDir + ": " + this.otherCount + "/" + dirCount + "/" + this.fileCount + ": " + dt1 + " ms");
		}
	}

	
	/**
	 * Directories are added before eyt files, each set in its TreeSet order, so every directory is
	 * listed before any file.
	 */
	private void collectEntries(FileTreeStats el, TreeWalkVisitor visitor) {
		List<Path> paths = new ArrayList<Path>();
		TreeSet<Path> dirSet = visitor.directories;
        TreeSet<Path> fileSet = visitor.eytFiles;
        
        int dirCount = dirSet.size();
        int fileCount = fileSet.size();

        if (dirCount > 0)
        	paths.addAll(dirSet);
        if (fileCount > 0)
        	paths.addAll(fileSet);
        
        // add statistics to overall statistics

        this.dirCount += dirCount - 1;
        this.otherCount += visitor.fileCount;
        this.fileCount += fileCount;
        this.hiddenCount += visitor.failureCount;
        
        
        el.paths = paths;
		el.fileCount = dirCount;
		el.dirCount = fileCount;
	}

	

	/**
	 * builds the tree nodes for the scanned paths; the cached entry kind decides
	 * whether a path becomes a directory node or a file node.<br/>
	 * 
	 * @param rootKey
	 * @param exTree 
	 * @param nodeList			list of paths: files and directories, the first one is the root
	 * 
	 * @return		root node of the subtree (an empty node if none was built)
	 */
	private DefaultMutableTreeNode buildNodes(String rootKey, ExploreTree exTree,
			List<Path> nodeList) {
        
		// Walks the sorted path list once, keeping a map from directory path to node so each later
		// item can find its parent node.
		DefaultMutableTreeNode root = null;
		int count = nodeList != null ? nodeList.size() : 0;
		
		
		
        if (count < 1)
            ;
        else {
        	
        	// item is file or directory, identified by the tree walker
        	
        	Map<Path, DefaultMutableTreeNode> dirNodes0 = new HashMap<Path, DefaultMutableTreeNode>();
        	
            for (int i = 0; i < count; i++) {
                
            	Path nodePathItem = nodeList.get(i);
            	// The canonical path is the key into the per-root cache, matching the key
            	// createNode stores under.
            	String nodeKey = File_Util.Instance().toCanonicalPath(nodePathItem, false, null);
            	
            	
				Map<String, CacheEntry> cache2 = nodeCache.get(rootKey);
				CacheEntry entry = cache2 != null ? cache2.get(nodeKey) : null;
				
            	
            	// The first path becomes the root directory node and the only one created with
            	// checkTurtling set.
            	if (i == 0) {				// init
            		
            		boolean allowsChildren = true;
            		boolean checkTurtling = true;
            		ExplorerTreeNode n = createNode(rootKey, nodePathItem, allowsChildren, checkTurtling);
            		root = n;
            		
            		dirNodes0.put(nodePathItem, n);		// init dir structure
            		continue;
            	}
            	
      
            	
            	// A directory is attached under its parent and recorded in the map so its own
            	// children can be attached later; without a known parent it is logged and skipped.
            	if (entry != null && entry.kind == CachedItem.Directory) {
					Path dirPath = nodePathItem.getParent();
            		DefaultMutableTreeNode parentNode = dirNodes0.get(dirPath);
                	if (parentNode != null) {
                		
                		boolean allowsChildren = true;
                		boolean checkTurtling = false;
                		ExplorerTreeNode n = createNode(rootKey, nodePathItem, allowsChildren, checkTurtling);
                		parentNode.add(n);

                		dirNodes0.put(nodePathItem, n);
                		if (exTree != null)
                			exTree.nodeChanged(n);
                	} else
                		System.out.println("ERROR: parentNode=NULL (pretends to be a directory, maybe a file): " + dirPath);
                	
                	continue;
            	}
                	
        		// An eyt file becomes a leaf node under its parent directory; paths with no cache
        		// entry or any other kind are skipped.
        		if (entry != null && entry.kind == CachedItem.EytFile) {
					Path dirPath = nodePathItem.getParent();
					DefaultMutableTreeNode parentNode = dirNodes0.get(dirPath);
                	if (parentNode != null) {
                		
                		boolean allowsChildren = false;
                		boolean checkTurtling = false;
                		ExplorerTreeNode n = createNode(rootKey, nodePathItem, allowsChildren, checkTurtling);
                		parentNode.add(n);
                		
                		if (exTree != null)
                			exTree.nodeChanged(n);
                	} else
                		System.out.println("ERROR: parentNode=NULL (pretends to be a file, maybe a directory): " + dirPath);
                		
                	continue;
            	}
            }

            // The path-to-node map is only needed while building and is cleared at the end.
            dirNodes0.clear();
        }
        
        // Ensures callers always get a node, so an empty path list gives an empty tree model.
        if (root == null)
        	root = new DefaultMutableTreeNode();
        
        	
        return root;
    }
	
	/**
	 * create an ExplorerTreeNode for the project file tree
	 * 
	 * @param rootKey
	 * @param itemPath
	 * @param allowsChildren
	 * @param checkTurtle		passed on to the node info creation
	 * @return	the node, or null if no label could be determined
	 */
	private ExplorerTreeNode createNode(String rootKey, Path itemPath, boolean allowsChildren,
			boolean checkTurtle) {
		
        File itemFile = null;
        ExplorerTreeNode exNode = null;
        
		if (itemPath == null)
			;
		else {
			itemFile = PathUtil.toFile(itemPath);

        
			Color color = null;

			String label = null;
			Icon ico1 = null;
			Icon ico2 = null;
			Icon icoSmall = null;

			// Label and icons come from FileLister's node info for the file.
			NodeInfo nodeInfo = FileLister.createNodeInfo(itemFile, allowsChildren, checkTurtle);

			ico1 = nodeInfo.icon;
			ico2 = nodeInfo.icon;
			icoSmall = nodeInfo.smallIcon;
			label = nodeInfo.label;

			// Without a label no node is created and the method returns null, leaving the cache
			// unchanged.
			if (label == null) {
				FileLister.createNodeInfo(itemFile, allowsChildren, checkTurtle);
				
				return exNode;
			}
			
			
	        
			// The same icon is used both as the normal and as the alternate icon.
			exNode = new ExplorerTreeNode(label, color, ico1, ico2, itemFile);
			exNode.setAllowsChildren(allowsChildren);

			// cache exNode
			
			String key = File_Util.Instance().toCanonicalPath(itemPath, false, null);
			// The per-root map and the entry are created on demand, so the node is stored even for
			// paths the cache did not hold before.
			Map<String, CacheEntry> cache2 = nodeCache.get(rootKey);
			if (cache2 == null) {

				cache2 = new HashMap<String, CacheEntry>();
				nodeCache.put(rootKey, cache2);
			}

			CacheEntry entry0 = cache2.get(key);
			if (entry0 == null) {
				entry0 = new CacheEntry();
				cache2.put(key, entry0);
			}

			
			entry0.exploreNode = exNode;
			
			// A marked cache entry swaps both icons for the small icon.
			if (entry0.marked) {
				exNode.setIcon(icoSmall);
				exNode.setAltIcon(icoSmall);
			}
			
		}
		
		return exNode;
	}
	
	
}
