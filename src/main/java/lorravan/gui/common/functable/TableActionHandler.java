package lorravan.gui.common.functable;

/**
 * Commands of the edit and table menus, handed to the table that is active.
 * A table overrides the commands it offers; the others do nothing. The menu commands copy,
 * paste, import, export and open hand on to the table commands of the same meaning.
 */
public interface TableActionHandler
{
	// Edit
	default void undo() {}
	default void redo() {}
	default void cut() {}
	/**
	 * copy and paste hand on to copyCells and pasteCells, so a table that overrides only those
	 * serves both menu paths.
	 */
	default void copy() { copyCells(); }
	default void copyCells() {}
	default void copyAll() {}
	default void copyRows() {}
	default void paste() { pasteCells(); }
	default void pasteCells() {}
	default void pasteAll() {}
	default void pasteRows() {}
	default void clear() {}
	default void clearData() {}
	default void fill() {}
	default void selectAll() {}
	default void clearSelection() {}
	default void editActiveCell() {}
	default void insertContent(boolean above) {}
	default void insertFromClipboard(boolean insert) {}
	default void duplicateBlock(int op, int action, boolean modifyAllRows) {}

	// Search
	default void search() {}
	default void searchStep(boolean forward) {}
	default void findInDirection(boolean forward) {}
	default void find() {}
	default void findNext() {}

	// Cursor
	default void moveFirst() {}
	default void moveLast() {}
	default void moveSelBegin() {}
	default void moveSelEnd() {}
	default void moveSelection(int col, int row, boolean extendSelection) {}
	default void processPopupKey() {}

	// Rows and columns
	default void insertEmptyRows(int count, int row, boolean above) {}
	default void insertRows(boolean append) {}
	default void removeRows() {}
	default void insertRow() {}
	default void deleteRow() {}
	default void insertColumn() {}
	default void deleteColumn() {}
	default void toggleSort() {}
	default void resetSort() {}

	// File
	default void newTable() {}
	/**
	 * openFile drops the result; call openTable to learn whether a table was loaded.
	 */
	default void openFile() { openTable(); }
	/**
	 * A table without file support reports that nothing was opened.
	 */
	default boolean openTable() { return false; }
	default void saveAsFile() {}
	default void save() {}
	/**
	 * importFile and export hand on to menuImport and menuExport; override those to serve both
	 * names.
	 */
	default void importFile() { menuImport(); }
	default void menuImport() {}
	default void export() { menuExport(); }
	default void menuExport() {}
	default void print() {}
	default void reload() {}
	default void resetTable() {}
	default void refresh() {}

	// State
	default boolean hasChanges() { return false; }
	default void setEditMode(boolean enabled) {}
	default void setReadOnly(boolean readOnly) {}
}
