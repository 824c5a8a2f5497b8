/*
 * Holds one TableOp, EditOp, TableFactory and FileOp, all created in the private constructor on
 * the first getInstance call. Once the instance is set, later calls return it, so callers share
 * these four objects.
 */
package lorravan.gui.common.functable;

import ts.tables.sshtable.TableFactory;

public class ServiceRegistry
{
	private TableOp tableActions;
	private EditOp editActionsRegistry;
	private TableFactory tableFactory;
	private FileOp tableSettings;

	private static ServiceRegistry instance = null;

	public static ServiceRegistry getInstance()
	{
		if (instance == null)
		{
			instance = new ServiceRegistry();
		}

		return instance;
	}

	private ServiceRegistry()
	{
		tableSettings = new FileOp();
		tableFactory = new TableFactory();
		editActionsRegistry = new EditOp();
		tableActions = new TableOp();
	}

	public EditOp getEditActions() { return editActionsRegistry; }
	public FileOp getTableSettings() { return tableSettings; }
	public TableFactory getTableFactory() { return tableFactory; }

	public TableOp getTableActions() { return tableActions; }
}
