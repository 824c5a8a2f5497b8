package selrotia.reportitext;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

// Zelleditor fuer zentrierte CheckBoxen mit eigenem Editor-Delegate
class CheckBoxCellEditor extends DefaultCellEditor
  {
  CellState model;
  CheckBoxCellEditor()
    {
    super(new JCheckBox() );
    JCheckBox cb = (JCheckBox)this.editorComponent;
    cb.setHorizontalAlignment(JLabel.CENTER);
    // The default delegate listener is replaced, so only the custom delegate responds to clicks on
    // the checkbox.
    cb.removeActionListener(this.delegate); // protected Variable der Oberklasse DefaultCellEditor
    this.delegate = new CheckBoxEditorDelegate(this, cb); // spezialisiertes Verhalten
    cb.addActionListener(this.delegate);
    // The checkbox does not take focus on click, so focus stays with the table.
    cb.setRequestFocusEnabled(false);
    }
  } // class CheckBoxCellEditor
// EOF
