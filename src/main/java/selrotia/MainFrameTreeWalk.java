/*
 * A tabbed file-tree pane whose newTree factory returns TreeDoubleClickListener views bound to its
 * Main_Frame; treeDevider goes to the superclass.
 */
package selrotia;

import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.filetreewalk.FileTreeView;

class MainFrameTreeWalk
	extends FileTreeTabbedPane 
{
	final
	Main_Frame frame;
	
	MainFrameTreeWalk( Main_Frame fme, final String treeDevider )
	{
		super( treeDevider);
		frame = fme;
	}
	
	@Override
	protected FileTreeView newTree()
	{
		return new TreeDoubleClickListener( frame);
	}
} // class MainFrameTreeWalk
