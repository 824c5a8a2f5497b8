package app.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Popup menu entry that only closes the menu; choosing any entry closes it, so nothing more is
 * done.
 */
class EscapeAction extends AbstractAction
{
    EscapeAction()
    {
        super(GuiMessages.getInstance().Get("&Escape"));
    }

    /**
     * Empty on purpose: choosing the entry already closes the menu.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
    }
}
