/*
 * Swing action that hides the given popup window, after printing a trace line to standard output.
 */
package app.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/*
    Action that simply closes the popup window.
*/
class ClosePopupAction extends AbstractAction
{
    final PopupMenuWindow popup;
    ClosePopupAction( PopupMenuWindow popup)
    {
        this.popup = popup; 
    }
    @Override
    public void actionPerformed(ActionEvent evt)
    {
        System.out.println( "close_popwin");
        popup.setVisible(false);
    }
}
