/*
 * Filter list table that, on every selection change, enables or disables the controller's edit
 * actions and asks the controller to show the filter now selected in its filter table panel.
 */
package ts.tables.tablerowfilter;

class FilterTable extends RowRenderHost {
  final RowFilterEditor editor;
  final RowListPanel owner;
  
  FilterTable(RowListPanel owner, RowFilterEditor editor) {
    super();
    this.owner = owner;
    this.editor = editor;
  }

  @Override
  public void setSelectedRow(final int selInd) {
    System.out.println("CascadingTableRowFilter_Editor2.selectionChanged()");
    
    super.setSelectedRow(selInd);
    
    if (selInd > -1) {
      // A real selection also resets the controller's saved row to -1.
      this.owner.controller.savedRow = -1;
      this.owner.controller.setEditActionsEnabled(true);
    } else {
      this.owner.controller.setEditActionsEnabled(false);
    }
    
    TableRowFilter filter = owner.controller.filterTablePanel.getSelectedFilter();
    this.owner.controller.showFilter(filter);
  }
}
