/*
 * A menu action whose label comes from GuiMessages; when fired, it passes the tree it was built
 * with to the owner's copyTreeAsHtml.
 */
package app.gui;

import java.awt.event.ActionEvent;

import javax.swing.JTree;

public class CopyTableToClipboardAction extends AbstractMenuAction
{
    private JTree tree;
    final TreeCopyHandler owner;

    public CopyTableToClipboardAction( final TreeCopyHandler owner, final JTree tree )
    {
        super( GuiMessages.getInstance().Get( "&CopyTableToClipboard_HTML" ) );
        this.owner = owner;
        this.tree = tree;
    }

    @Override
    public void actionPerformed( final ActionEvent evt )
    {
        // A tree that was null at construction makes the action do nothing.
        if ( tree != null )
        {
            owner.copyTreeAsHtml( tree );
        }
    }
}
