/*
 * Reloads a JsonTable's rows when its update button is pressed: from the captured file if one was
 * given, otherwise from the captured JSON object.
 */
package selrotia.export_excel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;

import org.json.JSONObject;

final class UpdateButtonListener implements ActionListener {
    final JButton button;
    final File file;
    final JsonTable table;
    final JSONObject object;


    UpdateButtonListener(JButton button, File file,
            JsonTable table, JSONObject json) {
        this.button = button;
        this.file = file;
        this.table = table;
        this.object = json;
    }


    @Override
    public void actionPerformed(ActionEvent ev) {
        System.out.println("CreateJTableFromJSONObject01.showJTable1_action: "
                + button.getText());

        // The file is reread on every press, so changes on disk appear; the object branch reuses
        // the object held since construction. If both are null nothing happens, and the result of
        // updateData is ignored.
        if (file != null) {
            table.updateData(file);
        } else if (object != null) {
            table.updateData(object);
        }
    }
}
