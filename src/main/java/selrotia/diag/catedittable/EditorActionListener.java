/*
 * Ends the edit in the given ButtonCellEditor through the static stopEditing whenever the attached
 * control fires an action.
 */
package selrotia.diag.catedittable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener, der die Bearbeitung im ButtonCellEditor beendet
 */
class EditorActionListener implements ActionListener
{
  final CategoryEditTable cell;
  final ButtonCellEditor editor;
  EditorActionListener(ButtonCellEditor cellEditor, CategoryEditTable cc)
  {
    editor = cellEditor;
    cell = cc;
  }

  public void actionPerformed(ActionEvent e)
  {
    ButtonCellEditor.stopEditing(editor);
  }
}

// EOF
