/*
 * Tool dialog with two buttons whose listeners call back open() and refresh(). These only forward
 * to the frame's openTableFrame and refreshSelectedFrame, so the dialog keeps no state besides the
 * frame.
 */
package selrotia.cfgeditor;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import app.gui.GuiMessages;

import selrotia.SelroTiaMsg;

/**
 * Tool dialog of the editor: opens the overview of the project's tables and revalidates the
 * selected table.
 */
class CfgToolPanel extends JDialog {
    final CFGE_Frame frame;

    CfgToolPanel(CFGE_Frame frame) {
        // The title and the open button use the same message key.
        super(frame, SelroTiaMsg.Instance().Get("&Datei.Uebersicht"));
        this.frame = frame;

        JPanel buttons = new JPanel(new FlowLayout());
        JButton openButton = new JButton(SelroTiaMsg.Instance().Get("&Datei.Uebersicht"));
        // The listeners get this dialog and reach the frame through open() and refresh().
        openButton.addActionListener(new CfgToolOpenListener(this));
        buttons.add(openButton);
        JButton refreshButton = new JButton(GuiMessages.getInstance().Get("&Aktualisieren"));
        refreshButton.addActionListener(new CfgToolRefreshListener(this));
        buttons.add(refreshButton);
        getContentPane().add(buttons);
    }

    void open() {
        frame.openTableFrame();
    }

    void refresh() {
        frame.refreshSelectedFrame();
    }
}
