package ts.tables.tablerowfilter;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;

import app.util.TsProperties;
import ts.tables.sshtable.SshTableModel;

/**
 * The quick filter bar of a spreadsheet table: it filters the rows of a source model, and the
 * observers copy the filtered rows into the table that they show.
 */
public class FilterBar extends TableFrame {
    private boolean compact = true;

    /** A bar that is not compact is framed by an etched line. */
    public void setCompact(boolean compact) {
        this.compact = compact;
        if (getPanel() != null) {
            getPanel().setBorder(compact ? null : BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        }
    }

    @Override
    public void buildPanel(java.util.Vector columnHeaders) {
        super.buildPanel(columnHeaders);
        setCompact(compact);
    }

    /** The model whose rows are filtered, and the table that shows the result. */
    public void bindTable(SshTableModel source, JTable table) {
        applyModel(source, table);
    }

    /** The rows of the source model that the last filter let pass. */
    public int[] getFilteredRows() {
        return getSelectedRows();
    }

    @Override
    public SshTableModel getTableModel() {
        return (SshTableModel) super.getTableModel();
    }

    public FilterPanel getFilterPanel() {
        return this;
    }

    public TsProperties getSettings() {
        return getProperties();
    }

    public void loadProperties(TsProperties props) {
        setProperties(props);
    }
}
