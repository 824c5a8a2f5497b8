package app.gui;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

/**
 * Popup menu entry that selects the whole text of the text component it acts on.
 */
class SelectAllAction extends TextAction
{
    SelectAllAction()
    {
        super(GuiMessages.getInstance().Get("&Select_All"));
        // Ctrl+A is shown as the entry's accelerator.
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("control A"));
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        JTextComponent text = getTextComponent(e);
        // With no text component the action does nothing.
        if (text != null)
            text.selectAll();
    }
}
