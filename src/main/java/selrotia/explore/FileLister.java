/*
 * Supplies explorer tree icons and labels, and collects the files or directories below a tree
 * node. createNodeInfo maps a file to an icon, a grayscale small icon and a label. The choice
 * depends on which top-level project folder the file's path, relative to the project directory,
 * starts with. The three collectors walk the given node and keep only entries whose canonical path
 * appears in the cache map that FileTreeTabbedPane holds for the given root directory. They filter
 * by the cached kind and, optionally, by the marked flag.
 */
package selrotia.explore;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import app.gui.ImageMgr;
import app.util.File_Util;
import app.util.ImageUtil;
import app.util.StringUtil;

import selrotia.ExploreIcons;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.filetreewalk.CacheEntry;
import selrotia.filetreewalk.CachedItem;
import selrotia.filetreewalk.FileTreeTabbedPane;

/**
 * <pre>
 * Icons and node information for the explorer tree, and helpers collecting
 * the files and directories below a tree node.
 * </pre>
 */
public class FileLister {

    // Icons for tree nodes.

    public static ImageIcon driveModelIcon = ImageMgr.Instance().getImageIcon("/selrotia/explore/images/Drive_PM.gif");
    public static ImageIcon driveProcessChainIcon = ImageMgr.Instance().getImageIcon("/selrotia/explore/images/Drive_PK.gif");
    public static ImageIcon driveProcessIcon = ImageMgr.Instance().getImageIcon("/selrotia/explore/images/Drive_P.gif");
    public static ImageIcon driveTextIcon = ImageMgr.Instance().getImageIcon("/selrotia/explore/images/Drive_T.gif");
    public static ImageIcon driveImageIcon = ImageMgr.Instance().getImageIcon("/selrotia/explore/images/Drive_B.gif");

    /**
     * Icons for directories below a root folder. The file icons that follow reuse those from
     * ExploreIcons.
     */
    public static ImageIcon folderModelIcon = ImageMgr.Instance().getImageIcon("/selrotia/explore/images/Folder_PM.gif");
    public static ImageIcon folderProcessChainIcon = ImageMgr.Instance().getImageIcon("/selrotia/explore/images/Folder_PK.gif");
    public static ImageIcon folderProcessIcon = ImageMgr.Instance().getImageIcon("/selrotia/explore/images/Folder_P.gif");
    public static ImageIcon folderTextIcon = ImageMgr.Instance().getImageIcon("/selrotia/explore/images/Folder_T.gif");
    public static ImageIcon folderImageIcon = ImageMgr.Instance().getImageIcon("/selrotia/explore/images/Folder_B.gif");

    public static ImageIcon fileModelIcon = ExploreIcons.pmIcon;
    public static ImageIcon fileProcessChainIcon = ExploreIcons.pkIcon;
    public static ImageIcon fileProcessIcon = ExploreIcons.pIcon;
    public static ImageIcon fileTextIcon = ExploreIcons.tIcon;
    public static ImageIcon fileImageIcon = ExploreIcons.bIcon;

    // Level passed to ImageUtil when deriving the small icons.
    private static int smallIconAlpha = 30;

    // Grayscale variants of the normal sized icons

    public static ImageIcon smallFileModelIcon = ImageUtil.grayscaleIconWithLevel(fileModelIcon, smallIconAlpha);
    /**
     * Static fields are initialized in textual order, so these grayscale derivations depend on the
     * normal icons and smallIconAlpha being declared above them.
     */
    public static ImageIcon smallFolderModelIcon = ImageUtil.grayscaleIconWithLevel(folderModelIcon, smallIconAlpha);

    public static ImageIcon smallFileProcessChainIcon = ImageUtil.grayscaleIconWithLevel(fileProcessChainIcon, smallIconAlpha);
    public static ImageIcon smallFolderProcessChainIcon = ImageUtil.grayscaleIconWithLevel(folderProcessChainIcon, smallIconAlpha);

    public static ImageIcon smallFileProcessIcon = ImageUtil.grayscaleIconWithLevel(fileProcessIcon, smallIconAlpha);
    public static ImageIcon smallFolderProcessIcon = ImageUtil.grayscaleIconWithLevel(folderProcessIcon, smallIconAlpha);

    public static ImageIcon smallFileTextIcon = ImageUtil.grayscaleIconWithLevel(fileTextIcon, smallIconAlpha);
    public static ImageIcon smallFolderTextIcon = ImageUtil.grayscaleIconWithLevel(folderTextIcon, smallIconAlpha);

    public static ImageIcon smallFileImageIcon = ImageUtil.grayscaleIconWithLevel(fileImageIcon, smallIconAlpha);
    public static ImageIcon smallFolderImageIcon = ImageUtil.grayscaleIconWithLevel(folderImageIcon, smallIconAlpha);


    /**
     * Builds icon, small icon and label for one file node. isRoot marks the top folder of one of
     * the five areas, and isDir chooses folder icons over file icons. Each call returns a new
     * NodeInfo.
     */
    public static NodeInfo createNodeInfo(final java.io.File file, boolean isDir, boolean isRoot) {
        NodeInfo nodeInfo = new NodeInfo();
        String fileName = file.getName();
        String filePath = file.getPath();
        filePath = File_Util.Instance().convertFileSeparator(filePath, false);
        // Assumes filePath starts with the project directory. That many leading characters are cut
        // off, then leading slashes are trimmed.
        int projectDirLength = SelroTiaProps.Instance().getProjectDir().length();
        String relativeFilePath = StringUtil.substringFrom(filePath, projectDirLength);
        relativeFilePath = StringUtil.trimLeadingCharsDefault(relativeFilePath, "/");
        // A root directory's relative path has no trailing slash, so one is appended: PROZESSE
        // becomes PROZESSE/ and matches the prefix tests below.
        if (isRoot) {
            String temp = relativeFilePath;
            temp = temp + "/";
            temp = StringUtil.toStringOrNull(temp);
            relativeFilePath = temp;
        }
        // The prefix tests run in this order and the first match wins. The five branches differ
        // only in their icons and message key.
        if (StringUtil.startsWithOptionalCase(relativeFilePath, "PROZESSMODELLE/", true)) {
            // Roots get the drive icon, no small icon, and a label text from SelroTiaMsg.
            if (isRoot) {
                nodeInfo.icon = driveModelIcon;
                nodeInfo.smallIcon = null;
                nodeInfo.label = SelroTiaMsg.Instance().Get("&Prozessmodelle");
            }
            else {
                // Directories keep their plain name. Files take their label from
                // getFileNameBefore, applied to the relative path with ".eyt".
                nodeInfo.icon = (isDir ? folderModelIcon : fileModelIcon);
                nodeInfo.smallIcon = (isDir ? smallFolderModelIcon : smallFileModelIcon);
                nodeInfo.label = (isDir ? fileName :
                    File_Util.Instance().getFileNameBefore(relativeFilePath, ".eyt", true));
            }
        }
        else if (StringUtil.startsWithOptionalCase(relativeFilePath, "PROZESSKETTEN/", true)) {
            if (isRoot) {
                nodeInfo.icon = driveProcessChainIcon;
                nodeInfo.smallIcon = null;
                nodeInfo.label = SelroTiaMsg.Instance().Get("&Prozessketten");
            }
            else {
                nodeInfo.icon = (isDir ? folderProcessChainIcon : fileProcessChainIcon);
                nodeInfo.smallIcon = (isDir ? smallFolderProcessChainIcon : smallFileProcessChainIcon);       // grayscale icon
                nodeInfo.label = (isDir ? fileName :
                    File_Util.Instance().getFileNameBefore(relativeFilePath, ".eyt", true));
            }
        }
        else if (StringUtil.startsWithOptionalCase(relativeFilePath, "PROZESSE/", true)) {
            if (isRoot) {
                nodeInfo.icon = driveProcessIcon;
                nodeInfo.smallIcon = null;
                nodeInfo.label = SelroTiaMsg.Instance().Get("&Prozesse");
            }
            else {
                nodeInfo.icon = (isDir ? folderProcessIcon : fileProcessIcon);
                nodeInfo.smallIcon = (isDir ? smallFolderProcessIcon : smallFileProcessIcon);
                nodeInfo.label = (isDir ? fileName :
                    File_Util.Instance().getFileNameBefore(relativeFilePath, ".eyt", true));
            }
        }
        else if (StringUtil.startsWithOptionalCase(relativeFilePath, "TEXTE/", true)) {
            if (isRoot) {
                nodeInfo.icon = driveTextIcon;
                nodeInfo.smallIcon = null;
                nodeInfo.label = SelroTiaMsg.Instance().Get("&Texte");
            }
            else {
                nodeInfo.icon = (isDir ? folderTextIcon : fileTextIcon);
                nodeInfo.smallIcon = (isDir ? smallFolderTextIcon : smallFileTextIcon);
                nodeInfo.label = (isDir ? fileName :
                    File_Util.Instance().getFileNameBefore(relativeFilePath, ".eyt", true));
            }
        }
        else if (StringUtil.startsWithOptionalCase(relativeFilePath, "BILDER/", true)) {
            if (isRoot) {
                nodeInfo.icon = driveImageIcon;
                nodeInfo.smallIcon = null;
                nodeInfo.label = SelroTiaMsg.Instance().Get("&Bilder");
            }
            else {
                nodeInfo.icon = (isDir ? folderImageIcon : fileImageIcon);
                nodeInfo.smallIcon = (isDir ? smallFolderImageIcon : smallFileImageIcon);
                nodeInfo.label = (isDir ? fileName :
                    File_Util.Instance().getFileNameBefore(relativeFilePath, ".eyt", true));
            }
        }
        // When no prefix matches, the icons and the label stay null.
        return nodeInfo;
    }


    /** Retrieves the underlying eyt files (physically) lying in the specific (and its sub tree layers) + the tree node itself. */
    public static List <File> getSubTreeEytFiles(final javax.swing.JTree tree,
            final String rootDirToLookUp, final DefaultMutableTreeNode treeNode, final boolean onlyUnmarked) {

        // The result is in breadth-first order. It is empty when the tree, the node or the cache
        // map is missing.
        List <File> result = new ArrayList <File> ();
        if (tree == null) return result;
        if (treeNode == null) return result;

        // Cache map belonging to the (considered) tree...
        Map map = null;
        // The map is read from the static mMapOfMaps, keyed by rootDirToLookUp, but only when a
        // FileTreeTabbedPane instance exists.
        FileTreeTabbedPane fileTreeTabbedPane = FileTreeTabbedPane.getInstance();
        if (fileTreeTabbedPane != null) {
            map = FileTreeTabbedPane.mMapOfMaps.get(rootDirToLookUp);
		}
        if (map == null) {
            System.out.println("FAIL SelroTia_Tree_Util.getAllSubTreeLeafFileObjs map=NULL");
            return result;
        }

        // breadthFirstEnumeration starts with treeNode itself, so a leaf passed in can be returned
        // on its own.
        Enumeration result1 = treeNode.breadthFirstEnumeration();

        TreeNode tn0 = null;
        DefaultMutableTreeNode tn = null;
        Object userObject = null;
        File file = null;

        while (result1.hasMoreElements()) {
            tn0 = (TreeNode) result1.nextElement();
            // Nodes that allow children count as directories and are skipped even when they are
            // empty. Only nodes that disallow children are treated as files.
            if (tn0.getAllowsChildren()) {
                // Not a (simple) leaf (i.e. file), but still a node.
                continue;
            }
            if ( ! (tn0 instanceof DefaultMutableTreeNode)) {
                continue;
            }
            tn = (DefaultMutableTreeNode) tn0;
            userObject = tn.getUserObject();
            if (userObject instanceof File) {
                file = (File) userObject;
            }
            else {
                continue;
            }
            // The cache is keyed by the canonical path string from getCanonicalPath2. Files that
            // are not in it are ignored.
            String filePath = File_Util.Instance().getCanonicalPath2(file, false, 0);
            CacheEntry cacheEntry = (CacheEntry) map.get(filePath);
            if (cacheEntry != null) {
                // Only entries cached as EytFile pass. With onlyUnmarked, entries flagged as
                // marked are left out.
                if (cacheEntry.kind == CachedItem.EytFile) {
                    if (onlyUnmarked) {
                        if ( ! cacheEntry.marked) {
                            result.add(file);
                        }
                    }
                    else {
                        result.add(file);
                    }
                }
            }
        }
        return result;
    }


    /** Retrieves the children eyt files (physically) lying in the specific tree node. */
    public static List <File> getChildEytFiles(final javax.swing.JTree tree,
            final String rootDirToLookUp, final DefaultMutableTreeNode treeNode) {

            // Unlike getSubTreeEytFiles, this looks only at direct children, never at treeNode
            // itself, and applies no marked filter.
            List <File> result = new ArrayList <File> ();
            if (tree == null) return result;
            if (treeNode == null) return result;

            // Cache map belonging to the (considered) tree...
            Map map = null;
            FileTreeTabbedPane fileTreeTabbedPane = FileTreeTabbedPane.getInstance();
            if (fileTreeTabbedPane != null) {
                map = FileTreeTabbedPane.mMapOfMaps.get(rootDirToLookUp);
			}
            if (map == null) {
                System.out.println("FAIL SelroTia_Tree_Util.getAllSubTreeLeafFileObjs map=NULL");
                return result;
            }

            int nmbChildren = treeNode.getChildCount();
            TreeNode tn0 = null;
            DefaultMutableTreeNode tn = null;
            Object userObject = null;
            File file = null;
            for (int i=0; i < nmbChildren; i++) {
                tn0 = treeNode.getChildAt(i);
                if (tn0.getAllowsChildren()) {
                    // Not a (simple) leaf (i.e. file), but still a node.
                    continue;
                }
                // Children that are not a DefaultMutableTreeNode are skipped, as are children
                // whose user object is not a File.
                if (tn0 instanceof DefaultMutableTreeNode) {
                	tn = (DefaultMutableTreeNode) tn0;
                    userObject = tn.getUserObject();
                    if (userObject instanceof File) {
                        file = (File) userObject;
                    }
                    else {
                        continue;
                    }
                    String filePath = File_Util.Instance().getCanonicalPath2(file, false, 0);
                    CacheEntry cacheEntry = (CacheEntry) map.get(filePath);
                    if (cacheEntry != null) {
                        if (cacheEntry.kind == CachedItem.EytFile) {
                            result.add(file);
                        }
                    }
                }
            }
            return result;
        }


    /** Retrieves the underlying directories (physically) lying in the specific sub tree layers. */
    public static List <File> getSubTreeDirectories(final javax.swing.JTree tree,
            final String rootDirToLookUp, final DefaultMutableTreeNode treeNode, final boolean onlyUnmarked) {

        // Works like getSubTreeEytFiles but for directories. A missing map returns an empty list
        // without printing anything.
        List <File> result = new ArrayList <File> ();
        if (tree == null) return result;
        if (treeNode == null) return result;

        // Cache map belonging to the (considered) tree...
        Map map = null;
        FileTreeTabbedPane fileTreeTabbedPane = FileTreeTabbedPane.getInstance();
        if (fileTreeTabbedPane != null) {
            map = FileTreeTabbedPane.mMapOfMaps.get(rootDirToLookUp);
		}
        if (map == null) {
            return result;
        }

        Enumeration result1 = treeNode.breadthFirstEnumeration();

        TreeNode tn0 = null;
        DefaultMutableTreeNode tn = null;
        Object userObject = null;
        File file = null;

        while (result1.hasMoreElements()) {
            tn0 = (TreeNode) result1.nextElement();
            // The inverse test: only nodes that allow children are considered, including treeNode
            // itself when it does.
            if ( ! tn0.getAllowsChildren()) {
                // A (simple) leaf (i.e. file).
                continue;
            }
            if ( ! (tn0 instanceof DefaultMutableTreeNode)) {
                continue;
            }
            tn = (DefaultMutableTreeNode) tn0;
            userObject = tn.getUserObject();
            if (userObject instanceof File) {
                file = (File) userObject;
            }
            else {
                continue;
            }
            String filePath = File_Util.Instance().getCanonicalPath2(file, false, 0);
            CacheEntry cacheEntry = (CacheEntry) map.get(filePath);
            if (cacheEntry != null) {
                // Only Directory cache entries pass, with the same onlyUnmarked rule as for files.
                if (cacheEntry.kind == CachedItem.Directory) {
                    if (onlyUnmarked) {
                        if ( ! cacheEntry.marked) {
                            result.add(file);
                        }
                    }
                    else {
                    	result.add(file);
                    }
                }
            }
        }
        return result;
    }



}
