/*
 * Dialog window tied to a row filter editor. Closing it saves the window state first and then only
 * hides it, so the same instance can be shown again.
 */
package ts.tables.tablerowfilter;

import java.awt.Dialog;
import java.awt.Frame;

import ts.gui.window.SingleActionWindow;

class FilterDialog extends SingleActionWindow {

  final RowFilterEditor editor;
  
  FilterDialog(RowFilterEditor editor, Frame owner) {
    super(owner);
    this.editor = editor;
  }
  
  FilterDialog(RowFilterEditor editor, Dialog owner) {
    super(owner);
    this.editor = editor;
  }
  
  @Override
  public void closeDialog() {
    storeWindowState();
    setVisible(false);
  }

  // intentionally does nothing
  @Override
  protected void restoreFocus() {
  }
    
}
