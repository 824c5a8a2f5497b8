package selrotia.util;

import java.io.File;

import selrotia.RefPath;

/**
 * New link target of a node for ProzessModell_Util.copyProzessModellWithLinks: the node is named
 * by the ID in ref.extra1, target is the file the link is redirected to.
 */
public class LinkTarget {
    public RefPath ref;
    public File target;
}
