package ts.tables.tablecelleditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import javax.swing.JTable;

/**
 * ComboBoxDelegateEditor
 * <br>
 * Replaces the ActionListener of the enclosed JComboBox with our own ComboBoxEditorDelegate.
 */
class ComboBoxDelegateEditor extends DefaultCellEditor
{
  final ComboBoxCellEditor owner;


  ComboBoxDelegateEditor(ComboBoxCellEditor owner, JComboBox comboBox)
  {
    super(comboBox);
    this.owner = owner;

    // Drops DefaultCellEditor's own listener so only the replacement delegate reacts to combo box
    // actions.
    comboBox.removeActionListener(delegate);
    delegate = new ComboBoxEditorDelegate(this, owner, comboBox);
    comboBox.addActionListener(delegate);

  } // ComboBoxDelegateEditor()


  // Gives the delegate access to the protected click count.
  static int clickCount(ComboBoxDelegateEditor editor)
  {
    return editor.clickCountToStart;
  }

    static class ComboBoxEditorDelegate extends DefaultCellEditor.EditorDelegate
    {
      final ComboBoxDelegateEditor wrapper;
      final ComboBoxCellEditor owner;
      final JComboBox comboBox;

      ComboBoxEditorDelegate(ComboBoxDelegateEditor wrapper, ComboBoxCellEditor owner, JComboBox comboBox)
      {
        // Qualified super call is needed because EditorDelegate is an inner class of
        // DefaultCellEditor.
        wrapper.super();
        this.wrapper = wrapper;
        this.owner = owner;
        this.comboBox = comboBox;
      }


      /**
       * Called for copying the initial value into the editor.
       */
      @Override
      public void setValue(Object value)
      {
        // Loads the items before the membership test so itemSet is filled on the first edit.
        wrapper.owner.startEditing(value);

        // Initial content of the combo box; the item set holds the items' string forms.
        if( value != null && wrapper.owner.getItemSet().contains(value.toString()) )
          comboBox.setSelectedItem(value);
        else
        {
          // Set to the default value = text of the first item.
          Object defaultvalue = wrapper.owner.getDefaultValue();
          comboBox.setSelectedItem(defaultvalue);
        }

        // Update the editor content with the current cell value.
        JTable table = wrapper.owner.getTable();
        int column = wrapper.owner.getColumn();
        int row = wrapper.owner.getRow();
        // Needs the table and cell stored by getTableCellEditorComponent; a null table throws here.
        Object cellValue = table.getValueAt(row, column);
        wrapper.owner.updateEditorItem(cellValue);
      }


      /**
       * Returns the selected value, or null if it equals the default value.
       */
      @Override
      public Object getCellEditorValue()
      {

        Object ret = comboBox.getSelectedItem();

        // Support for Editable ComboBox: If there is no selection, then try to obtain a value from the combo box editor.
        // If the final value is the default, then treat as null.
        if( ret == null && comboBox.isEditable() )
          ret = comboBox.getEditor().getItem();

        Object defaultvalue = wrapper.owner.getDefaultValue();
        // Selecting the first item yields null, so a cell cannot store the default text itself.
        if( defaultvalue != null )
          if( defaultvalue.equals(ret) )
            ret = null;

        return ret;
      }


      @Override
      public boolean shouldSelectCell(EventObject anEvent)
      {
        if( anEvent instanceof MouseEvent )
        {
          MouseEvent e = (MouseEvent) anEvent;
          // Drags do not change the selection; clicks and other events do.
          return e.getID() != MouseEvent.MOUSE_DRAGGED;
        }
        return true;
      } // shouldSelectCell()


      /**
       * An unconsumed mouse event makes the cell editable only when its click count
       * exceeds the editor's click count to start; the event is consumed afterwards.
       * Other events always make the cell editable.
       */
      @Override
      public boolean isCellEditable(EventObject anEvent)
      {
        if( anEvent instanceof MouseEvent )
        {
          MouseEvent e = (MouseEvent) anEvent;

          if( e.isConsumed() == false )
          {
            int clickCount = ComboBoxDelegateEditor.clickCount(wrapper);
            // Strictly greater, so with a click count of 2 only a third click starts editing.
            boolean ret = e.getClickCount() > clickCount;
            // This MouseEvent has been processed now ==> Mark as consumed.
            e.consume();
            return ret;
          }
        }
        return true;
      }


    }
}
