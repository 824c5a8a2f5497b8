/*
 * Builds a small panel that stacks two localized labels in a BorderLayout: the north label reports
 * that the target directory does not exist and the south label asks whether it should be created.
 * The owning ProjectExportPane is kept in a field.
 */
package selrotia.project_export;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import app.gui.ComponentUtil;

import selrotia.SelroTiaMsg;

/**
 * Panel zur Aufnahme des Auswahldialogs "verzeichnis existiert (nicht) ...."
 */
class TargetDirPanel extends JPanel
{
    final ProjectExportPane owner;

    /**
     * Konstruktor.
     */
    TargetDirPanel(ProjectExportPane owner)
    {
        super(new BorderLayout());
        this.owner = owner;
        
        JLabel label = ComponentUtil.createLabel(SelroTiaMsg.Instance().Get("&Zielverzeichnis_existiert_nicht"), (String) null);
        add(label, BorderLayout.NORTH);
        
        label = ComponentUtil.createLabel(SelroTiaMsg.Instance().Get("&Zielverzeichnis_erstellen_?"), (String) null);
        add(label, BorderLayout.SOUTH);
    }
}
