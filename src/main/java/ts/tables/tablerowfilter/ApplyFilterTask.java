/*
 * Ties a background task to the owner's editor dialog. compute registers this task as the filter
 * model's last filter and calls openEditor. onStart does the dialog work when an editor exists: it
 * loads the owner's table model, filters, selected index and name, calls showDialog, and then
 * copies the name, filters and selection back to the owner.
 */
package ts.tables.tablerowfilter;

import java.util.Vector;

import javax.swing.table.TableModel;

import app.gui.BackgroundTask;

class ApplyFilterTask extends BackgroundTask
{
  final CascadingTableRowFilterPane owner;

  ApplyFilterTask(CascadingTableRowFilterPane owner)
  {
    super();
    this.owner = owner;
  }
  @Override
  public Object compute()
  {
    owner.filterModel.setLastFilter(this);
    owner.openEditor();
    return null;
  }

  @Override
  public void onStart()
  {
    if(owner.editor != null)
    {
      TableModel mdl = owner.getTableModel();
      owner.editor.setTableModel(mdl);
      Vector fvecOld = owner.getFilters();
      owner.editor.setFilters(fvecOld);
      int selIdx = owner.getSelectedIndex();
      owner.editor.setSelectedIndex(selIdx);
      owner.editor.setFilterName(owner.name);
      owner.editor.showDialog();

      owner.name = owner.editor.getFilterName();
      Vector fvec = owner.editor.getFilters();
      System.out.println("---fvec=" + fvec);
      owner.setFilters(fvec);
      int idx = owner.editor.getSelectedIndex();
      // A negative index means nothing is selected, so the combo keeps its current choice.
      if(idx > -1) owner.filterCombo.setSelectedIndex(idx);
    }
    // These two resets also run when there is no editor, so the model is released either way.
    owner.filterModel.setRefreshing(false);
    owner.filterModel.setLastFilter(null);
  }
}
