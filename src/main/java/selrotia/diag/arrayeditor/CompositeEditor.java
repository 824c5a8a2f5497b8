/*
 * Row editor pairing an id combo with a "..." button that opens an IdPropertyChooser. The button
 * is enabled only while a chooser is set, and after setEnabledState only if the editor is enabled
 * as well. Pressing it initializes and opens the chooser the first time, reloads its data on every
 * press and shows the dialog. The chosen id is copied into the combo only if the chooser reports a
 * change. Reading and writing the value work on the combo alone.
 */
package selrotia.diag.arrayeditor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import selrotia.SelroTiaMsg;
import selrotia.diag.idproperty_auswahl.IdPropertyChooser;

/**
 * Zeilen Editor: eine Combo mit den Ids und ein Knopf, der die Auswahl der Ids (IdPropertyChooser) oeffnet.
 */
public class CompositeEditor extends JPanel implements ValueEditor, ActionListener {
    private JComboBox combo;
    private JButton chooserButton;
    private IdPropertyChooser chooser;

    public CompositeEditor() {
        super(new BorderLayout(4, 0));
        combo = new JComboBox();
        combo.setRenderer(new ElementRenderer());
        chooserButton = new JButton("...");
        chooserButton.setToolTipText(SelroTiaMsg.Instance().Get("&Auswahl"));
        // The width of 24 matters; the height does not, because BorderLayout stretches the EAST
        // component to the row height.
        chooserButton.setPreferredSize(new Dimension(24, 5));
        // Stays disabled until setChooser provides a chooser.
        chooserButton.setEnabled(false);
        chooserButton.addActionListener(this);
        add(combo, BorderLayout.CENTER);
        add(chooserButton, BorderLayout.EAST);
    }

    public JComboBox getCombo() { return combo; }

    public void setModel(ComboBoxModel model) { combo.setModel(model); }

    public void setEditable(boolean v) { combo.setEditable(v); }

    public void setFont(Font font) {
        super.setFont(font);
        // Swing can call setFont from the JPanel constructor, before combo is assigned, so combo
        // may still be null here.
        if (combo != null) combo.setFont(font);
    }

    public void setChooser(IdPropertyChooser chooser) {
        this.chooser = chooser;
        chooserButton.setEnabled(chooser != null);
    }

    public Object getValue() {
        // When the combo is editable, the typed text is returned rather than the last selected
        // item.
        return combo.isEditable() && combo.getEditor() != null ? combo.getEditor().getItem() : combo.getSelectedItem();
    }

    public boolean trySetValue(Object o) {
        combo.setSelectedItem(o);
        return true;
    }

    public boolean isTextMode() { return true; }

    public void setTextMode(boolean b) {}

    public JComponent getComponent() { return this; }

    public void setEnabledState(boolean v) {
        combo.setEnabled(v);
        chooserButton.setEnabled(v && chooser != null);
    }

    public void actionPerformed(ActionEvent e) {
        if (chooser == null) return;
        // Initialization and opening happen only once per chooser; later presses reuse the opened
        // chooser.
        if (!chooser.isOpened()) {
            chooser.initialize();
            chooser.open(this);
        }
        chooser.importData();
        chooser.showDialog();
        // If the dialog closes without a change, the combo keeps its current value.
        if (chooser.isModified()) {
            combo.setSelectedItem(chooser.getSelectedId());
        }
    }
}
