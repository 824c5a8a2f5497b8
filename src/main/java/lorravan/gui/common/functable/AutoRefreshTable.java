package lorravan.gui.common.functable;

import ts.tables.sshtable.SshTableModel;
import app.util.MainArgs;

/**
 * Model change tracker; refreshes formatted table models on each change.
 */
public class AutoRefreshTable
    extends ts.tables.sshtable.ChangeTracker {

    /**
     * Tracking starts on only when the program runs with the "-test" argument; otherwise it stays
     * at the base class default.
     */
    public AutoRefreshTable() {
    	if (MainArgs.Instance().hasArg("-test"))
    		setTracking(true);
        return;
    }

    /**
     * Only FormattedTable models are refreshed; any other model type passes through unchanged.
     */
    private void refreshTableModel(SshTableModel model) {
        if (model instanceof FormattedTable) {
            ( (FormattedTable) model).refresh();
        }
        return;
    }

    /**
     * Forwards the change and refreshes the table model if enabled.
     *
     * @param model SshTableModel
     */
    @Override
    public void afterChange(SshTableModel model) {
        // When after-notifications are disabled, the change is neither forwarded nor followed by a
        // refresh.
        if (isAfterEnabled()) {
            super.afterChange(model);
            refreshTableModel(model);
        }
        return;
    }

    /**
     * Forwards the change and refreshes the table model if enabled.
     *
     * @param model SshTableModel
     */
    @Override
    public void beforeChange(SshTableModel model) {
        // Same rule as afterChange: a disabled before-notification skips both the forward and the
        // refresh.
        if (isBeforeEnabled()) {
            super.beforeChange(model);
            refreshTableModel(model);
        }
        return;
    }

}
