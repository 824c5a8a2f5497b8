/*
 * Implements the spreadsheet-style edit commands of an SShTable: copy, cut, paste, clear, fill,
 * select and find. Most commands first resolve a target CellRange, taken from the argument, from
 * the whole model, or from the bounding box of the current selection. They record that range with
 * the table's ChangeTracker before writing, so the previous contents are captured, and then write
 * through SshTableModel or the table. Search settings persist between findNext calls, so a later
 * call without the dialog repeats the last search.
 */
package ts.tables.sshtable;

import java.awt.Component;
import java.awt.Event;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import app.gui.GuiMessages;
import app.gui.TSGuiUtil;
import ts.gui.dialog.SearchDialog;
import ts.gui.window.DialogUtil;
import ts.tables.attribtable.BasicTableAttributes;
import ts.tables.table.TableUtils;
import app.util.MapUtil;
import app.util.StringUtil;

public class SshEditOp extends AbstractTableOperations {

	/**
	 * Created and opened on the table the first time findNext shows the dialog, then reused.
	 */
	private SearchDialog searchDialog;

	private String searchText;

	/**
	 * Taken from SEARCH.GROSS_KLEIN when the dialog is confirmed and passed to findCell.
	 */
	private boolean grossKlein;

	/**
	 * Taken from SEARCH.NUR_WORT when the dialog is confirmed and passed to findCell.
	 */
	private boolean wholeWord;

	/**
	 * Direction last confirmed in the dialog; starts as false, and findNext combines it with its
	 * isForward argument.
	 */
	private boolean searchForward;

	/**
	 * True while findNext runs, so a nested call returns at once.
	 */
	private boolean searching;

	@Override
	public KeyStroke getKeyStroke(String opKey) {
		// Fill uses Ctrl+L; any other key yields null, which registerAction treats as no binding.
		KeyStroke ks = null;
		if (opKey != null && opKey.length() > 0) {
			if (StringUtil.equals(opKey, "EditOp.Undo", true)) {
				ks = KeyStroke.getKeyStroke(KeyEvent.VK_Z, Event.CTRL_MASK, false); // Ctrl+Z
			} else if (StringUtil.equals(opKey, "EditOp.Redo", true)) {
				ks = KeyStroke.getKeyStroke(KeyEvent.VK_Y, Event.CTRL_MASK, false); // Ctrl+Y
			} else if (StringUtil.equals(opKey, "EditOp.Cut", true)) {
				ks = KeyStroke.getKeyStroke(KeyEvent.VK_X, Event.CTRL_MASK, false); // Ctrl+X
			} else if (StringUtil.equals(opKey, "EditOp.Copy", true)) {
				ks = KeyStroke.getKeyStroke(KeyEvent.VK_C, Event.CTRL_MASK, false); // Ctrl+C
			} else if (StringUtil.equals(opKey, "EditOp.Paste", true)) {
				ks = KeyStroke.getKeyStroke(KeyEvent.VK_V, Event.CTRL_MASK, false); // Ctrl+V
			} else if (StringUtil.equals(opKey, "EditOp.Fill", true)) {
				ks = KeyStroke.getKeyStroke(KeyEvent.VK_L, Event.CTRL_MASK, false);
			} else if (StringUtil.equals(opKey, "EditOp.Clear", true)) {
				ks = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false); // Del
			} else if (StringUtil.equals(opKey, "EditOp.Search", true)) {
				ks = KeyStroke.getKeyStroke(KeyEvent.VK_F, Event.CTRL_MASK); // Ctrl+F
			} else if (StringUtil.equals(opKey, "EditOp.SearchNext", true)) {
				ks = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0, false); // F3
			} else if (StringUtil.equals(opKey, "EditOp.SearchPrevious", true)) {
				ks = KeyStroke.getKeyStroke(KeyEvent.VK_F3, Event.SHIFT_MASK, false); // Shift+F3
			}
		}
		return ks;
	} // ()

	/**
	 * in die Zwischenablage schreiben
	 */
	public boolean copyCells(SShTable table, CellRange r, boolean isCut, boolean isExport, boolean selectAll) {
		// True once text reaches the clipboard; false for a null table or model, a refused cut, or
		// a null r with nothing selected.
		boolean ok = false;
		System.out.println("-----EditOp.copyCells() isCut=" + isCut + ", isExport=" + isExport);
		if (table != null) {
			// A cut is refused when isSortEnabled returns false, before anything is copied.
			if (!table.isSortEnabled() && isCut) {
				System.out.println("----copyCells_table_not_modifiable_for_cut");
				return ok; // ======
			}

			SshTableModel dataModel = table.getDataModel();
			if (dataModel != null) {
				CellRange ro = r;
				// selectAll takes the whole model. Otherwise a null r falls back to the rectangle
				// from the first to the last selected row and column, so gaps are included (rows 2
				// and 5 selected give rows 2 to 5). With nothing selected, ro stays null and
				// nothing is copied.
				if (selectAll) {
					int r1 = 0;
					int r2 = dataModel.getRowCount() - 1;
					int c1 = 0;
					int c2 = dataModel.getColumnCount() - 1;
					ro = new CellRange(r1, r2, c1, c2);
				} else if (ro == null) {
					int r1 = 0;
					int r2 = dataModel.getRowCount() - 1;
					int c1 = 0;
					int c2 = dataModel.getColumnCount() - 1;
					if (table.getSelectedRowCount() > 0) {
						int[] rowSelection = table.getSelectedRows();
						if (rowSelection != null && rowSelection.length > 0) {
							r1 = rowSelection[0];
							r2 = rowSelection[rowSelection.length - 1];
						}
						int[] colSelection = table.getSelectedColumns();
						if (colSelection != null && colSelection.length > 0) {
							c1 = colSelection[0];
							c2 = colSelection[colSelection.length - 1];
						}
						ro = new CellRange(r1, r2, c1, c2);
					}
				}
				if (ro != null) {
					if (isCut) {
						// Recorded before the clear below, so the tracker sees the old contents.
						ChangeTracker helper = table.getHelper();
						if (helper != null) {
							helper.recordChange(dataModel, ro);
						}
					}

					// isExport selects the model's export format instead of its plain range text.
					String text = (isExport) ? dataModel.convertToExportString(ro)
							: dataModel.rangeToString(ro);
					StringSelection trText = new StringSelection(text);
					getClipboard().setContents(trText, trText);
					ok = true;

					// Clearing comes after the clipboard is set, so the copied text holds the
					// removed values; formulas are cleared as well, so none remain in the cut
					// cells.
					if (isCut) {
						dataModel.clearRange(ro);
						dataModel.clearFormulas(ro);
					}
				}
			}
		}
		return ok;
	} // ()

	/**
	 * in die Zwischenablage schreiben
	 */
	public boolean copyCellsUsingRenderer(SShTable table, CellRange r, boolean isCut, boolean isExport, boolean selectAll) {
		// Resolves the range and handles a cut the same way as copyCells, but copies each cell as
		// the text its renderer shows rather than the model's string.
		boolean ok = false;
		System.out.println("-----EditOp.copyCellsUsingRenderer() isCut=" + isCut + ", isExport=" + isExport);
		if (table != null) {
			if (!table.isSortEnabled() && isCut) {
				System.out.println("----copyCells_table_not_modifiable_for_cut");
				return ok; // ======
			}

			SshTableModel dataModel = table.getDataModel();
			if (dataModel != null) {
				CellRange ro = r;
				if (selectAll) {
					int r1 = 0;
					int r2 = dataModel.getRowCount() - 1;
					int c1 = 0;
					int c2 = dataModel.getColumnCount() - 1;
					ro = new CellRange(r1, r2, c1, c2);
				} else if (ro == null) {
					int r1 = 0;
					int r2 = dataModel.getRowCount() - 1;
					int c1 = 0;
					int c2 = dataModel.getColumnCount() - 1;
					if (table.getSelectedRowCount() > 0) {
						int[] rowSelection = table.getSelectedRows();
						if (rowSelection != null && rowSelection.length > 0) {
							r1 = rowSelection[0];
							r2 = rowSelection[rowSelection.length - 1];
						}
						int[] colSelection = table.getSelectedColumns();
						if (colSelection != null && colSelection.length > 0) {
							c1 = colSelection[0];
							c2 = colSelection[colSelection.length - 1];
						}
						ro = new CellRange(r1, r2, c1, c2);
					}
				}
				if (ro != null) {
					if (isCut) {
						ChangeTracker helper = table.getHelper();
						if (helper != null) {
							helper.recordChange(dataModel, ro);
						}
					}

					int ra = ro.getFirstRow();
					int re = ro.getLastRow();
					int ca = ro.getFirstColumn();
					int ce = ro.getLastColumn();
					StringBuffer buf = new StringBuffer();
					for (int row = ra; row <= re; row++) {
						StringBuffer ls = new StringBuffer();
						for (int col = ca; col <= ce; col++) {
							Object v = table.getValueAt(row, col);
							TableCellRenderer renderer = table.getCellRenderer(row, col);
							if (renderer != null) {
								// Rendered with isSelected and hasFocus both false before its text
								// is read.
								Component render_comp = renderer.getTableCellRendererComponent(table, v, false, false, row, col);
								v = TSGuiUtil.getTextOf(render_comp, (String) null);
							}
							// Columns are separated by tabs and rows by newlines, with no trailing
							// separator: a 2x2 range gives a\tb\nc\td.
							ls.append(StringUtil.toStringOrNull(v));
							if (col < ce) {
								ls.append("\t");
							}
						}
						buf.append(ls.toString());
						if (row < re) {
							buf.append("\n");
						}
					}
					String text = buf.toString();

					StringSelection trText = new StringSelection(text);
					getClipboard().setContents(trText, trText);
					ok = true;

					if (isCut) {
						dataModel.clearRange(ro);
						dataModel.clearFormulas(ro);
					}
				}
			}
		}
		return ok;
	} // ()

	public String[][] getCellStrings(SShTable table, CellRange r, boolean r1c1) {
		String[][] strings = (String[][]) null;
		// Returns null for a null table, range or model; otherwise the model converts the range to
		// a string matrix.
		if (table != null && r != null) {
			SshTableModel dataModel = table.getDataModel();
			if (dataModel != null) {
				strings = dataModel.convertToStringMatrix(r, false);
			}
		}
		return strings;
	} // ()

	public boolean pasteCells(SShTable table, String text, int r, int c, boolean ignoreColumnSelection) {
		// Returns true only when fillFromText was reached; an empty table, a missing text or a
		// missing target position each end with false.
		boolean ok = false;
		System.out.println("-----SShEditOp.paste r=" + r + ", c=" + c);
		if (table != null) {
			SshTableModel dataModel = table.getDataModel();
			if (dataModel != null) {
				int colCount = dataModel.getColumnCount();
				int rowCount = dataModel.getRowCount();

				if (rowCount < 1 || colCount < 1) { // Tabelle ist leer
					System.out.println("-----paste_table_is_empty");
					return ok; // ======
				}

				// getClipboardText returns null unless the clipboard holds text of at least one
				// row and one column.
				if (text == null) {
					text = getClipboardText();
				}
				if (text != null && text.length() > 0) {
					int r2 = -1;
					int c2 = -1;
					// With ignoreColumnSelection, the selected row and column spans fix the
					// target, so the text is fitted to the selection. Otherwise only the lowest
					// selected row and column are taken, and the extent comes from the text.
					if (r < 0) {
						if (table.getSelectedRowCount() > 0) {
							if (ignoreColumnSelection) {
								int[] rowSelection = table.getSelectedRows();
								if (rowSelection != null && rowSelection.length > 0) {
									r = rowSelection[0];
									r2 = rowSelection[rowSelection.length - 1];
								}
							} else {
								r = table.getSelectedRow();
							}
						}
					} // r neu

					if (c < 0) {
						// The column fallback also tests the row selection count, so a column is
						// taken only while some row is selected.
						if (table.getSelectedRowCount() > 0) {
							if (ignoreColumnSelection) {
								int[] colSelection = table.getSelectedColumns();
								if (colSelection != null && colSelection.length > 0) {
									c = colSelection[0];
									c2 = colSelection[colSelection.length - 1];
								}
							} else {
								c = table.getSelectedColumn();
							}
						}
					} // c neu

					if (r < 0 || c < 0) {
						logMessage(table, "info", "no_cells_selected", "paste", "-----paste_no_selection");
						return ok; // ======
					}

					CellRef ref = SshTableModel.measureText(text);
					if (ref != null) {
						int ri = ref.getRow();
						if (ri > 0) {
							int ci = ref.getColumn();
							// Any extent not fixed by the selection is the text's size clipped to
							// the table. At r=3, c=1 on a 6x3 table, text of 5 rows and 4 columns
							// gives r2=min(5,7)=5 and c2=min(2,4)=2, so rows 3 to 5 and columns 1
							// to 2.
							if (r2 < 0) {
								r2 = Math.min(rowCount - 1, r + ri - 1);
							}
							if (c2 < 0) {
								c2 = Math.min(colCount - 1, c + ci - 1);
							}
							CellRange sRange = new CellRange(r, r2, c, c2);

							ChangeTracker helper = table.getHelper();
							if (helper != null) {
								helper.recordChange(dataModel, sRange);
							}

							dataModel.fillFromText(text, 0, 0, sRange, true);
							ok = true;
						}
					}
				}
			}
		}
		return ok;
	} // ()

	public boolean clearCells(SShTable table, CellRange r, boolean clearAll) {
		System.out.println("---clearCells_r=" + r + ", all=" + clearAll);
		// Clears by writing empty strings through fillCells; flag becomes its currentSelectionOnly
		// argument.
		boolean ok = false;
		if (table != null) {
			SshTableModel dataModel = table.getDataModel();
			boolean flag = true;
			if (dataModel != null) {
				CellRange ro = r;
				// clearAll writes every cell of the model. In the other cases only the cells the
				// table reports as selected within the range are emptied, so gaps inside the
				// bounding box keep their values.
				if (clearAll) {
					flag = false;
					int r1 = 0;
					int r2 = dataModel.getRowCount() - 1;
					int c1 = 0;
					int c2 = dataModel.getColumnCount() - 1;
					ro = new CellRange(r1, r2, c1, c2);
				} else if (ro == null) {
					int r1 = 0;
					int r2 = dataModel.getRowCount() - 1;
					int c1 = 0;
					int c2 = dataModel.getColumnCount() - 1;
					if (table.getSelectedRowCount() > 0) {
						int[] rowSelection = table.getSelectedRows();
						if (rowSelection != null && rowSelection.length > 0) {
							r1 = rowSelection[0];
							r2 = rowSelection[rowSelection.length - 1];
						}
						int[] colSelection = table.getSelectedColumns();
						if (colSelection != null && colSelection.length > 0) {
							c1 = colSelection[0];
							c2 = colSelection[colSelection.length - 1];
						}
						ro = new CellRange(r1, r2, c1, c2);
					} else {
						System.out.println("-----clearCells_no_cells_selected");
					}
				}
				// ok is true whenever a range was resolved, even if no cell was written.
				if (ro != null) {
					fillCells(table, ro, null, flag);
					ok = true;
				}
			}
		}
		return ok;
	} // ()

	public boolean selectRange(SShTable table, CellRange r) {
		boolean ok = false;
		if (table != null) {
			CellRange ro = r;
			if (ro == null) { // alles auswaehlen
				int r1 = 0;
				int r2 = table.getRowCount() - 1;
				int c1 = 0;
				int c2 = table.getColumnCount() - 1;
				ro = new CellRange(r1, r2, c1, c2);
			}

			if (ro != null) {
				// A reversed or out-of-bounds range leaves the selection unchanged and returns
				// false; this includes a null range on an empty table, where re is -1.
				int ra = ro.getFirstRow();
				int re = ro.getLastRow();
				int ca = ro.getFirstColumn();
				int ce = ro.getLastColumn();
				// ColumnSelection und RowSelection
				if (ra > -1 && re > -1 && ra <= re && re < table.getRowCount() && ca > -1 && ce > -1 && ca <= ce && ce < table.getColumnCount()) {
					table.setRowSelectionInterval(ra, re);
					table.setColumnSelectionInterval(ca, ce);
					ok = true;
				}
			}
		}
		return ok;
	} // ()

	/**
	 * <pre>
	 * output CellRange, Neuer Wert
	 * </pre>
	 */
	public Object[] fillSelectedCells(SShTable table, CellRange ro, boolean withDialog) {
		// Element 0 holds the filled CellRange and element 1 the written text; both stay null for
		// a null table or model, no selection, or isSortEnabled false.
		Object[] result = new Object[] { null, null };
		if (table == null || table.getDataModel() == null) {
			return result; // ======
		}

		SshTableModel dataModel = table.getDataModel();
		if (table.getSelectedRowCount() > 0) {
			if (!table.isSortEnabled()) {
				return result; // ======
			}

			// The target is the bounding box of the selected rows and columns, recorded before the
			// text is written and formulas are removed.
			CellRange sRange = new CellRange(table.getSelectedRows(), table.getSelectedColumns());
			Cell cell = dataModel.cellAt(sRange.getFirstRow(), sRange.getFirstColumn());
			Object init = null;
			if (cell.isFormula()) {
				init = "=" + cell.getFormula().toString();
			} else {
				init = cell.getValue().toString();
			}

			// ohne Dialog:
			Object inputValue = "ABC";
			String val = (inputValue == null) ? null : inputValue.toString();
			if (val != null) {
				String s = val.toString();
				if (s.length() != 0) {
					ChangeTracker helper = table.getHelper();
					if (helper != null) {
						helper.recordChange(dataModel, sRange);
					}
					dataModel.fillRangeText(sRange, val);
					dataModel.clearFormulas(sRange);
					result[0] = sRange;
					result[1] = s;
				}
			}

			return result; // =========
		} else {
			System.out.println("-----no_cells_selected_fillSelectedCells");
		}

		return result;
	} // ()

	public void fillCells(SShTable table, CellRange ro, String text, boolean currentSelectionOnly) {
		if (table == null)
			return; // ======
		SshTableModel dataModel = table.getDataModel();
		if (dataModel == null)
			return; // ======
		// A null text writes empty strings, which is how clearCells clears.
		String str = (text == null) ? "" : text;
		CellRange range = ro;
		// Without a range, the rectangle runs from the lowest selected row and column to the
		// highest index in each selection model.
		if (range == null) {
			ListSelectionModel rowSel = table.getSelectionModel();
			if (rowSel == null)
				return; // ======
			TableColumnModel columnModel = table.getColumnModel();
			if (columnModel == null)
				return; // ======
			ListSelectionModel colSel = columnModel.getSelectionModel();
			if (colSel == null)
				return; // ======
			int r1 = table.getSelectedRow();
			int r2 = rowSel.getMaxSelectionIndex();
			int c1 = table.getSelectedColumn();
			int c2 = colSel.getMaxSelectionIndex();

			range = new CellRange(r1, r2, c1, c2);
		}

		ChangeTracker helper = table.getHelper();
		if (helper != null) {
			helper.recordChange(dataModel, range);
		}

		int r1 = range.getFirstRow();
		int r2 = range.getLastRow();
		int c1 = range.getFirstColumn();
		int c2 = range.getLastColumn();
		BasicTableAttributes attributes = table.getTableAttributes();
		for (int row = r1; row <= r2; row++) {
			for (int col = c1; col <= c2; col++) {
				// with currentSelectionOnly, only selected cells are written
				if (currentSelectionOnly && !table.isCellSelected(row, col))
					continue; // =====
				// Cells that the table attributes mark as not editable are skipped, yet formulas
				// are still cleared over the whole range afterwards.
				if (attributes != null) {
					if (!attributes.isEditable(row, col))
						continue; // =====
				}
				table.setValueAt(str, row, col);
			} // for c
		} // for r

		dataModel.clearFormulas(range);
	} // ()

	public void findNext(SShTable table, boolean withDialog, boolean isForward) {
		// The flag is set below and cleared at the end of the method.
		if (searching) {
			return; // ====
		}

		if (table == null || table.getDataModel() == null) {
			return; // ======
		}
		searching = true;
		
		table.cancelEditing();

		CellRef start = null;
		String startText = null;
		int c = 0;
		int r = 0;
		// With no selection, the search starts from cell (0, 0).
		if (table.getSelectedRowCount() > 0) {
			c = table.getSelectedColumn();
			r = table.getSelectedRow();
		}

		// Searches forward when isForward equals searchForward: both false searches forward;
		// searchForward true with isForward false searches backward.
		boolean isForv = !(searchForward ^ isForward);
		// A repeat search starts one cell past the current one, wrapping across rows and then
		// around the table: on a 4-column table, forward from (2, 3) starts at (3, 0), and forward
		// from the last cell starts at (0, 0).
		if (withDialog == false) {
			if (isForv) {
				c++;
				if (c >= table.getColumnCount()) {
					c = 0;
					r++;
				}
				if (r >= table.getRowCount()) {
					r = 0;
				}
			} else {
				c--;
				if (c < 0) {
					c = table.getColumnCount() - 1;
					r--;
				}
				if (r < 0) {
					r = table.getRowCount() - 1;
				}
			}
			start = new CellRef(r, c);
		}
		// Only the dialog path gets here; it starts at the current cell and reads the cell's
		// rendered text to prefill the search field.
		if (start == null) {
			start = new CellRef(r, c);
			TableCellRenderer renderer = table.getCellRenderer(r, c);
			Object value = table.getValueAt(r, c);
			startText = TableUtils.getRendererText(renderer, table, value, r, c, null);
		}

		boolean ok = true;
		// On the dialog path ok stays false unless the user confirms with non-empty text; without
		// the dialog, the searchText stored by an earlier search is reused.
		if (withDialog) {
			ok = false;
			if (searchDialog == null) {
				searchDialog = new SearchDialog();
				searchDialog.createSearchPanel();
				searchDialog.openDialog(table);
			}

			// ========= Patameter prefüllen
			if (table.hasFocus()) {
				Map<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("SEARCH.TEXT", startText); // Startwert
				searchDialog.setParameters(parameters);
			}

			// Dialog anzeigen
			searchDialog.showSearch();

			if (searchDialog.isConfirmed()) {
				Map<String, Object> parameters = searchDialog.getParameters();
				String text = MapUtil.evalTo_String(parameters, "SEARCH.TEXT", "");
				searchForward = MapUtil.evalTo_boolean(parameters, "SEARCH.FORWARD", true);
				isForv = searchForward;
				grossKlein = MapUtil.evalTo_boolean(parameters, "SEARCH.GROSS_KLEIN", false);
				wholeWord = MapUtil.evalTo_boolean(parameters, "SEARCH.NUR_WORT", false);
				if (text != null && text.length() > 0) {
					// The start moves one column in the confirmed direction, without the wrapping
					// used on the repeat path.
					int col = (isForv) ? c + 1 : c - 1;
					start = new CellRef(r, col);
					setSearchText(table, text);
					ok = true;
				}
			}
		}

		String searchText = getSearchText();
		if (ok && searchText != null && searchText.length() > 0) {
			CellRef result = table.findCell(start, searchText, isForv, grossKlein, wholeWord);
			if (result != null) {
				r = result.getRow();
				c = result.getColumn();

				// The found cell becomes the only selection and is scrolled into view; a miss
				// shows a warning that names the text.
				table.setColumnSelectionInterval(c, c);
				table.setRowSelectionInterval(r, r);

				table.scrollRectToVisible(table.getCellRect(r, c, true));

			} else {
				DialogUtil.showWarningWithTitleAndTexts(table, GuiMessages.getInstance().Get("&Suchen"),
						new String[] { "'" + searchText + "'", GuiMessages.getInstance().Get("&nicht_gefunden"), "" });
			}
		}

		searching = false;
	} // ()

	public boolean hasSearchText() {
		boolean has = searchText != null && searchText.length() > 0;
		return has;
	} // ()

	/**
	 * A null table leaves the stored text unchanged; otherwise onDataLoaded is called on the table
	 * after the text is set.
	 */
	public void setSearchText(SShTable table, String text) {
		if (table != null) {
			searchText = text;
			table.onDataLoaded();
		}
	} // ()

	public String getSearchText() {
		return searchText;
	} // ()

	public void fillAllCells(SShTable table, String text, boolean isFormula) {
		if (table == null)
			return; // ======
		SshTableModel dataModel = table.getDataModel();
		if (dataModel == null)
			return; // ======
		// Null or empty text returns before anything is cleared.
		if (text == null || text.length() < 1) {
			return; // ======
		}
		// Every cell is cleared first; the text is then filled from the top-left over a range
		// whose height comes from getTotalHeight rather than getRowCount.
		clearCells(table, (CellRange) null, true);
		int r1 = 0;
		int r2 = dataModel.getTotalHeight() - 1;
		int c1 = 0;
		int c2 = dataModel.getColumnCount() - 1;
		CellRange range = new CellRange(r1, r2, c1, c2);
		dataModel.fillFromText(text, 0, 0, range, true);
	} // ()
	
} // class
