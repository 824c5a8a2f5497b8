/*
 * Shows a JButton as the cell editor in the connector-point table and turns a click into a row
 * edit on the owning pane's model. The button's action command chooses the edit: "+" inserts a
 * copy of the selected row, or fills the placeholder row, up to the pane's rowLimit. "-" removes
 * the selected row, or resets the only row. The clicked flag is set when the table asks for the
 * editor component and is read and cleared in getCellEditorValue, so each click changes the model
 * at most once.
 */
package selrotia.diag.edgeedit;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.UIManager;

import ts.tables.table.TableUtils;

/**
 * Zelleneditor, der einen Button darstellt und damit Zeilen einfuegt ("+") oder entfernt ("-").
 *
 */
class ButtonCellEditor extends DefaultCellEditor {
   JButton button;
   boolean clicked;
   ActionListener listener;
   final ConnectorPointsPane pane;

   public ButtonCellEditor (ConnectorPointsPane pane) {
       // The check box only serves the superclass constructor; getTableCellEditorComponent hands
       // the table the button instead.
       super(new JCheckBox());
       this.pane = pane;
       button = new JButton(); //Label/Text muss nicht gesetzt werden
       button.setOpaque(true);
       listener = new ApplyActionListener(this, pane);
       button.addActionListener(listener);
   }
   
   /**
    * Setzt die Buttonmargin.
    * @param margin 
    */
   public void setButtonMargin(Insets margin) {
      this.button.setMargin(margin);;
   }
   
   /**
    * Setzt den Font fuer den Button
    * @param font
    */
   public void setButtonFont(Font font) {
      this.button.setFont(font);
   }
   
   /**
    * Setzt den Buttontext.
    * @param text
    */
   public void setButtonText(String text) {
      this.button.setText(text);
   }
   
   /**
    * ActionCommand fuer den Button
    * @param action
    */
   public void setButtonActionCommand(String action) {
      this.button.setActionCommand(action);
   }

   @Override
   public Component getTableCellEditorComponent(JTable table, Object value,
           boolean isSelected, int row, int column) {
       if (isSelected) {
           this.button.setForeground(table.getSelectionForeground());
           this.button.setBackground(table.getSelectionBackground());
       } else {
           this.button.setForeground(table.getForeground());
           this.button.setBackground(UIManager.getColor("Button.background"));
       }

       // Arms the next getCellEditorValue call so that it applies the "+" or "-" action.
       clicked = true;
       return button;
   }

   @Override
   public Object getCellEditorValue() {
      Object retValue = null;
      
      if (clicked) {
         JTable table = pane.table;
         TableUtils.stopEditing(table);
         
         boolean dummyValue = pane.model.isPlaceholderRow();
         int rowCount = pane.model.getRowCount();
         int colCount = pane.model.getColumnCount();
         // With no selection this is -1, so "+" and "-" leave a non-placeholder table unchanged.
         int row = table.getSelectedRow();
         
         String actionCmd = this.button.getActionCommand();
         
         if ("+".equals(actionCmd)) {
            // A placeholder row is not duplicated: row 0 gets Boolean.TRUE in column 2 ("S") and 0
            // in column 3 ("Distanz").
            if (dummyValue) { //Freie Zeile
               EdgeTableModel.getRows(pane.model).get(0)[2] = Boolean.TRUE; //Eingabeoberflaeche darstellen
               pane.model.setValueAt(0, 0, 3); //Default-Wert fuer Wert setzen
            }
            else if (rowCount < this.pane.rowLimit) {
               if (row > -1) { 
                  //Neue Zeile aus aktueller ableiten
                  Object[] prevrow = new Object[colCount];
                  for (int colIdx = 0; colIdx < colCount; colIdx++) {
                     prevrow[colIdx] = this.pane.model.getValueAt(row, colIdx);
                  }
                  // The copy goes in at the selected index, and the selection stays on that index.
                  this.pane.model.insertRow(row, prevrow);
                  table.setRowSelectionInterval(row, row);
                  this.pane.model.fireTableDataChanged();
                  this.pane.model.fireEdgeChanged();
               }
            }
         } else if ("-".equals(actionCmd)) {
            if (!dummyValue) {
               if (rowCount > 1) {
                  if (row > -1) {
                     this.pane.model.removeRow(row);
                     int count = table.getRowCount();
                     // Removing the last row moves the selection up: with 3 rows and row 2
                     // removed, count is 2 and row becomes 1.
                     if (row >= count) {
                        row = count-1;
                     }
                     table.setRowSelectionInterval(row, row);
                     this.pane.model.fireTableDataChanged();
                  }
               }
               else if (rowCount == 1) {
                  this.pane.model.resetToBlankRow();
               }
               this.pane.model.fireEdgeChanged();
            }
         }
      }
      
      clicked = false;
      // The returned value is always null, because the action works on the model directly.
      return retValue;
   }

   @Override
   public boolean stopCellEditing() {
       // Clearing clicked first means that when JTable reacts to the stop and calls
       // getCellEditorValue, no row is inserted or removed.
       clicked = false;
       return super.stopCellEditing();
   }

   static void fireStop( ButtonCellEditor buttonCellEditor )
   {
      // Unlike stopCellEditing, this leaves clicked set, so the table's editingStopped handling
      // reads the value and applies the action.
      buttonCellEditor.fireEditingStopped();
   }

}
