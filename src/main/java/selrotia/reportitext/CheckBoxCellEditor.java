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

  /**
   * Takes the CellState of the edited cell and gives it the checkbox state back.
   */
  class CheckBoxEditorDelegate extends EditorDelegate
    {
    private final CheckBoxCellEditor editor;
    private final JCheckBox checkBox;

    CheckBoxEditorDelegate(CheckBoxCellEditor editor, JCheckBox checkBox)
      {
      this.editor = editor;
      this.checkBox = checkBox;
      }

    @Override
    public void setValue(Object value)
      {
      editor.model = (value instanceof CellState) ? (CellState) value : null;
      checkBox.setSelected(editor.model != null && editor.model.state == app.gui.SelectionState.SELECTED);
      checkBox.setEnabled(editor.model == null || editor.model.editable);
      }

    @Override
    public Object getCellEditorValue()
      {
      if (editor.model != null)
        editor.model.state = checkBox.isSelected() ? app.gui.SelectionState.SELECTED : app.gui.SelectionState.UNSELECTED;
      return editor.model;
      }
    } // class CheckBoxEditorDelegate
  } // class CheckBoxCellEditor
// EOF
