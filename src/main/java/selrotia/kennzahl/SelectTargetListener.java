/*
 * Handles the "..." button. It fills the selection table the first time, shows it in an OK/Cancel
 * dialog, and on OK copies the chosen target and its Kennzahl into the owner's fields. Table rows
 * and form fields are both built from KennzahlMgr lookups.
 */
package selrotia.kennzahl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyListener;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JOptionPane;

import app.gui.OptionPaneDefaults;
import ts.tables.table.TableUtils;
import app.util.NumberUtil2;
import app.util.StringUtil;

import selrotia.SelroTiaMsg;

class SelectTargetListener implements ActionListener {
    final MainPanel owner;

    SelectTargetListener(MainPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        System.out.println("Keza_Ziel_EditPane.My_Pane xxxxxxxx");
        // The selection table is filled the first time the dialog is opened
        if (MainPanel.getTablePanel(this.owner).sortEnabled) {
            MainPanel.getTablePanel(this.owner).sortEnabled = false;
            MainPanel.getTablePanel(this.owner).model.clearRows();
            List zkeys = KennzahlMgr.getInstance().listZielKeys();
            // A null key list counts as empty, giving an empty table.
            int numz = zkeys != null ? zkeys.size() : 0;
            for (int j = 0; j < numz; ++j) {
                String key = (String) zkeys.get(j);
                ZielInfo zielInfo = KennzahlMgr.getInstance().getZiel(key);
                String zshort = zielInfo.getShortText();
                String ztext = zielInfo.getText();
                String kkey = zielInfo.getKennzahlKey();
                KennzahlValue kezaInfo = KennzahlMgr.getInstance().getKennzahl(kkey);
                String kshort = kezaInfo.getShortText();
                String ktext = kezaInfo.getText();
                double soll = kezaInfo.getSoll();
                // Seven values in header order. The Soll value is stored with String.valueOf, so a
                // target of 12.0 shows as "12.0" here, unlike the form field further down, which
                // uses Keza_Util.integerFormat.
                String[] rowDataStrings = new String[]{key, zshort, ztext, kkey, kshort, ktext, String.valueOf(soll)};
                MainPanel.getTablePanel(this.owner).model.addRow(rowDataStrings);
            }
            // Column widths are computed once, after the first fill, and are not recomputed later.
            if (!MainPanel.isLoaded(this.owner)) {
                MainPanel.setLoaded(this.owner, true);
                TableUtils.computeAllColumnWidths(MainPanel.getTablePanel(this.owner).table, -1, 140, 2);
            }
        }
        String message = SelroTiaMsg.Instance().Get("&ziele.Auswahl_Ziel");
        int optionType = JOptionPane.OK_CANCEL_OPTION;
        int messageType = JOptionPane.PLAIN_MESSAGE;
        Icon icon = null;
        // The size tracker is attached only while the dialog is open and removed right after it
        // closes.
        HierarchyListener hlstn = OptionPaneDefaults.attachSizeTracker(MainPanel.getTablePanel(this.owner));
        // The table panel is the dialog content.
        int DLG_OPTION = JOptionPane.showConfirmDialog(this.owner, MainPanel.getTablePanel(this.owner), message, optionType, messageType, icon);
        OptionPaneDefaults.restoreButtonDefaults();
        MainPanel.getTablePanel(this.owner).removeHierarchyListener(hlstn);
        // Only OK applies the selection; cancel or closing the window leaves the fields
        // unchanged.
        if (DLG_OPTION != JOptionPane.OK_OPTION) {
            return;
        }
        // getSelectedRow and getValueAt both use view coordinates, so the key read from column 0
        // matches the row the user clicked, even after sorting.
        int index = MainPanel.getTablePanel(this.owner).table.getSelectedRow();
        // OK with no row selected changes nothing.
        if (index < 0) {
            return;
        }
        String value = StringUtil.toString(MainPanel.getTablePanel(this.owner).table.getValueAt(index, 0), true, "");
        this.owner.owner.zielIdField.setText(value);
        // The target is looked up again by key; if it is missing, the target texts and the
        // Kennzahl key are cleared to empty strings.
        ZielInfo zielInfo = KennzahlMgr.getInstance().getZiel(value);
        String ziel_ziel = "";
        if (zielInfo != null) {
            ziel_ziel = zielInfo.getText();
        }
        this.owner.owner.textArea.setText(ziel_ziel);
        // Puts the caret back at the start so a long text is shown from its beginning.
        this.owner.owner.textArea.setCaretPosition(0);
        this.owner.owner.shortTextField.setText(zielInfo != null ? zielInfo.getShortText() : "");
        String ziel_key = "";
        if (zielInfo != null) {
            ziel_key = zielInfo.getKennzahlKey();
        }
        this.owner.owner.kennzahlKeyField.setText(ziel_key);
        // If no Kennzahl is found for the key, its text, short text and Soll fields keep their
        // previous values.
        KennzahlValue kennzahlInfo = KennzahlMgr.getInstance().getKennzahl(ziel_key);
        if (kennzahlInfo != null) {
            ziel_ziel = kennzahlInfo.getText();
            if (ziel_ziel == null) {
                ziel_ziel = "";
            }
            this.owner.owner.kennzahlTextArea.setText(ziel_ziel);
            this.owner.owner.kennzahlShortField.setText(kennzahlInfo.getShortText());
            // The Soll value is formatted with Keza_Util.integerFormat; "0" is passed as the third
            // argument.
            String dtext = NumberUtil2.formatNumber(Keza_Util.integerFormat, kennzahlInfo.getSoll(), "0");
            this.owner.owner.sollField.setText(dtext);
        }
    }
}
