package app.gui;

import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

/**
 * Popup menu entry that empties the text component it acts on, if that is editable.
 */
class DeleteAllAction extends TextAction
{
    DeleteAllAction()
    {
        // The name comes from the message bundle.
        super(GuiMessages.getInstance().Get("&Delete_All"));
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        JTextComponent text = getTextComponent(e);
        // Read-only text is left untouched; with no text component nothing happens.
        if (text != null && text.isEditable())
            text.setText("");
    }
}
