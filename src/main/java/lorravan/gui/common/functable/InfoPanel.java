/*
 * Shows a level chooser, an "Info" label, a read-only info text field and a small trailing gap in
 * one row. The chooser is built in addNotify from the maximum length of the attributes' level
 * function. setAttributes must therefore be called before the panel joins a displayed hierarchy,
 * or the chooser stays unbuilt. setDetailSource hands a table to the chooser.
 */
package lorravan.gui.common.functable;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import lorravan.gui.common.functable.colfunc.ValueColumnFunction;
import ts.gui.tablelayout2.TableLayout;
import ts.tables.sshtable.SShTable;

public class InfoPanel
    extends JPanel {

    private ColumnFuncAttributes attributes;
    private LevelChooser  detailPanel = new LevelChooser();
    private JTextField    infoField;

    public InfoPanel() {
        // The label text is the translated word padded with three leading spaces and followed by a
        // colon.
        String title = "   " + FunctableMessages.getInstance().Get("&Info") +
                       ":";
        JLabel     label = new JLabel(title);

        infoField = new JTextField();
        infoField.setEditable(false);
        infoField.setOpaque(true);
        infoField.setBackground(Color.WHITE);
        infoField.setForeground(Color.BLACK);
        EtchedBorder border = new EtchedBorder(EtchedBorder.LOWERED);
        infoField.setBorder(border);

        // sizes: -2.0 preferred, -1.0 remaining space
        TableLayout tlayout = new TableLayout();
        double[]    ccells = {};
        double[]    rcells = {-2.0};
        tlayout.setBorder(0);
        tlayout.setColumns(2);
        tlayout.setSizes(ccells, rcells);
        this.setLayout(tlayout);
        TableLayout.addComponent(this, 0, -2.0, null,
                                 detailPanel.getComponent());
        TableLayout.addComponent(this, 0, -2.0, null, label);
        // Only the info field gets -1.0, so it takes the width left over by the three
        // preferred-size components.
        TableLayout.addComponent(this, 0, -1.0, "F C", infoField);
        TableLayout.addComponent(this, 0, -2.0, null,
                                 Box.createRigidArea(new Dimension(2, 1)));
        return;
    }

    public void setAttributes(ColumnFuncAttributes attributes) {
        this.attributes = attributes;
        return;
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // Without attributes or a level function, the chooser is not built here.
        if (this.attributes != null) {
            ValueColumnFunction levelFunc = attributes.getLevelFunc();
            if (levelFunc != null) {
                int len = levelFunc.getMaxLength();
                // Runs on every addNotify, so removing and re-adding the panel builds the chooser
                // again.
                detailPanel.build(len, false,false);
            }
        } // if
        return;
    }

    public void setInfoText(String text) {
        // Null is shown as an empty field rather than passed to setText.
        text = (text != null) ? text : "";
        infoField.setText(text);
        return;
    }

    public String getInfoText() {
        return infoField.getText();
    }

    public LevelChooser getDetailPanel() {
        return detailPanel;
    }

    public void setDetailSource(SShTable table) {
        detailPanel.setTable(table);
        return;
    }

}
