/*
 * Text-field cell editor that uses the given font and a FilteredDocument built from the ten digit
 * characters.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.Font;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

import app.gui.FilteredDocument;

// ---------------------------------------------------------------------------------------

class DigitCellEditor extends DefaultCellEditor {

final NodeEditTable owner;

public DigitCellEditor(NodeEditTable owner, Font font) {
   super(new JTextField());
   this.owner = owner;
   JTextField tf = (JTextField) this.getComponent();
   tf.setFont(font);
   tf.setDocument(new FilteredDocument("0123456789"));
   // Editing starts only on a double click, so a single click just selects the cell.
   this.setClickCountToStart(2) ;
}  // constructor

}   // class DigitCellEditor
