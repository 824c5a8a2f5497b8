package ts.tables.sshtable;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import ts.tables.attribtable.BasicTableAttributes;
import app.util.NumberUtil;
import app.util.StringUtil;

public class TableEditOperations extends AbstractTableOperations { // EditOperations

  /** Temporarily used when an int value needs to be parsed. */
  private boolean[] parseSuccess = new boolean[1] ;

  /** Get key binding for editing keys. */
  @Override
  public KeyStroke getKeyStroke(String action) {
    // Unknown, null or empty action names give null.
    KeyStroke ks = null ;
    if (action != null && action.length() > 0) {
      // Rows use 'Ctrl + Insert' / 'Ctrl + Delete', columns use 'Ctrl + Shift + Insert' / 'Ctrl + Shift + Delete'.
      if (StringUtil.equals(action, "TableOp.InsertRows", true)) { // _insertRows_
        ks = KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.CTRL_MASK, false) ;
      }
      else if (StringUtil.equals(action, "TableOp.RemoveRows", true)) { // _removeRows_
        ks = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_MASK, false) ;
      }
      else if (StringUtil.equals(action, "TableOp.InsertColumns", true)) { // _insertColumns_
        ks = KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false) ;
      }
      else if (StringUtil.equals(action, "TableOp.RemoveColumns", true)) { // _removeColumns_
        ks = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false) ;
      }
    }
    return ks ;
  }  

  /** 
Inserts empty cells at the selected rows or at the specified row index.
\param atStart If true, the cells will be inserted at the beginning of the index, otherwise at the end. 
\param insertNum If negative, the number of selected rows or columns will be inserted.
\param insIndex The data row or column index where the inserts have to start, the current table selection is ignored then. 
If insIndex is negative, the current table selection will be used for inserting rows or columns.
\return ChangeRange */
  public CellRange insertEmptyCells(SShTable myTable, int insertNum, int insIndex, 
      boolean atStart, boolean isRowBased) {
    return insertEmptyCellsAt(myTable, insertNum, insIndex, atStart, isRowBased) ;
  }

  /** See: "insertEmptyCells". */
  protected CellRange insertEmptyCellsAt(SShTable myTable, int insertNum, int insIndex, 
                                         boolean atStart, boolean isRowBased) {
    CellRange changeRange = null; 
    // Every edit is skipped unless isSortEnabled() is true; printSelectionInfo logs this flag as
    // "isModifiable". In that case null is returned.
    if (myTable != null && myTable.isSortEnabled()) {
      // A negative insertNum takes its count from the current selection. When nothing is selected,
      // the user gets a message and null is returned.
      if (insertNum < 0) {
        if (myTable.getSelectedRowCount() > 0) {
          if (isRowBased) {
            // rows...
            int[] rows = myTable.getSelectedRows() ;
            if (rows != null && rows.length > 0) {
              insertNum = rows.length ;
            }
          }
          else {
            // columns...
            int[] cols = myTable.getSelectedColumns() ;
            if (cols != null && cols.length > 0) {
              insertNum = cols.length ;
            }
          }
        }
        else { // (myTable.getSelectedCount() < 1)
          logMessage(myTable, "info", "no_cells_selected", "insert_rows", "-----no_cells_selected_insertEmptyCellsAtIndex_anzahl") ;
          return changeRange ;
        }
      }

      // A negative insIndex takes the first selected row or column when atStart is true, and the
      // last one otherwise.
      if (insIndex < 0) {
        if (myTable.getSelectedRowCount() > 0) {
          if (isRowBased) {
            // rows...
            int[] rows = myTable.getSelectedRows() ;
            if (rows != null && rows.length > 0) {
              insIndex = atStart ? rows[0] : rows[rows.length-1];
            }
          }
          else {
            // columns...
            int[] cols = myTable.getSelectedColumns() ;
            if (cols != null && cols.length > 0) {
              insIndex = atStart ? cols[0] : cols[cols.length-1];
            }
          }
        }
        else { // (myTable.getSelectedCount() < 1)
          logMessage(myTable, "info", "no_cells_selected", "insert_rows", "-----no_cells_selected_insertEmptyCellsAtIndex_insertIdx") ;
          return changeRange ;
        }
      }

      SshTableModel myDataModel = myTable.getDataModel() ;
      if (myDataModel != null) {
        if (insertNum > 0) {
          ChangeTracker tracker = myTable.getHelper();

          // NOTE: everything here related to the index is using data coordinates.
          int rowCount = myDataModel.getRowCount() ;
          int colCount = myDataModel.getColumnCount() ;
          if (isRowBased) {
            // An empty model has no row to insert relative to, so the rows are appended and the
            // whole new block is reported as the change range.
            if (rowCount < 1) {
              // If no row exist, we switch from insert to add.
              addRows(myTable, insertNum, isRowBased) ;
              // change range for full table content:
              changeRange = new CellRange(0, insertNum-1, 0, colCount-1) ;
            }
            else {
              int insertAt = insIndex ;
              if (insIndex > -1) {
                int endRowIdx = rowCount-1 ;
                // When the start index lies past the last row, inserting "before" it becomes
                // appending after the last row.
                if (atStart && insIndex > endRowIdx) { // insert at begin
                  insertAt = endRowIdx ;
                  atStart = false ;
                }
                if (!atStart) {
                  // Inserting after the last row, or after any index beyond it, is an append, so
                  // it goes through addRows and returns that range directly.
                  if (insertAt >= endRowIdx) {
                    if (insertAt > endRowIdx) {
                      insertAt = endRowIdx ;
                    }
                    return addRows(myTable, insertNum, isRowBased) ; // append a row.
                  }
                  else {
                    // Inserting "at the end" of a row means the new rows start right below it.
                    // Example: insIndex 4 with atStart false inserts from row 5.
                    insertAt = insertAt + 1 ;
                  }
                } // ---------------------- else at start...
                int startLineIdx = insertAt ;
                int endLineIdx = insertAt + insertNum - 1;

                CellRange newRange = new CellRange(startLineIdx, endLineIdx, 0, colCount-1); // we insert full rows here.
                if (tracker != null) { 
                  tracker.recordChange(myDataModel, newRange, 1); // rows inserted
                }
                // insert rows:
                myDataModel.insertRows(newRange) ;
                // The range was built in data rows for the model call. It is then rewritten with
                // the offsets reported by the model, and that is what is returned.
                int endCoord = myDataModel.getRowOffset(startLineIdx, true, true) ;
                int beginCoord = myDataModel.getRowOffset(endLineIdx, false, true) ;
                newRange.setStartRow(endCoord) ;
                newRange.setEndRow(beginCoord) ;
                changeRange = newRange ;
              }
            }
          }
          else { // isColumnBased
            if (colCount < 1) {
              // If no column exist, we switch from insert to add.
              addRows(myTable, insertNum, isRowBased) ;
              // change range for full table content:
              changeRange = new CellRange(0, rowCount-1, 0, insertNum-1) ;
            }
            else {
              int insertAt = insIndex ;
              int appendedCols = 0 ;

              if (insIndex > -1) {
                int endColIndex = colCount-1 ;
                if (atStart) { // insert at begin
                  if (insIndex <= endColIndex) { // not beyond last col.
                    insertAt = insIndex;
                  }
                  else {
                    insertAt = endColIndex;
                  }
                }
                else {
                  if (insIndex < endColIndex) { // not beyond last col.
                    insertAt = insIndex + 1;
                  }
                  else {
                    // Inserting behind the last column is done by appending one column first.
                    if (insIndex > endColIndex) {
                      insIndex = endColIndex;
                    }
                    appendedCols = 1 ;
                    addRows(myTable, appendedCols, isRowBased) ; // append a column. 
                    insertAt = insIndex + appendedCols;
                    insertNum--;
                    // If only one column was asked for, the append has done all the work.
                    if (insertNum < 1) { // we have done all then...
                      return new CellRange(0, rowCount-1, insertAt, insertAt) ;
                    }
                  }
                }

                int startColIdx = insertAt ;
                int endColIdx = insertAt + insertNum - 1;
                CellRange newRange = new CellRange(0, rowCount-1, startColIdx, endColIdx); // we insert full cols here.
                if (tracker != null) {
                  tracker.recordChange(myDataModel, newRange, 2); // columns inserted
                }
                // insert cols:
                myDataModel.insertColumns(newRange) ;

                // the change range includes an appended column
                int endCoord = startColIdx - appendedCols ;
                int beginCoord = endColIdx ;
                changeRange = new CellRange(0, rowCount-1, endCoord, beginCoord) ;
              }
            }
          } // isColumnBased
        }
        else {
          // A count of zero or less, after falling back to the selection, is only logged; null is
          // returned.
          System.out.println("-----insertEmptyCellsAtIndex_insertNum=" + insertNum) ;
        }
      }
      // else no model
    } // if (isSortEnabled())
    return changeRange ;
  }

  /** 
  Inserts rows with the content of 'addText' at 'dataRow' and 'dataCol'. 
  \param addText If null, addText will be retrieved from the clipboard. 
         Otherwise it is expected to be the "row in text (readable) form from the clipboard". 
  \param dataRow The data row index where the inserts have to start, if negative the selection is used.
  \param dataCol The data column index where the content starts, if negative the selection is used.
  \param atStart If true, the rows will be inserted at the beginning of the index, before it, otherwise at the end.
  \returns Change range. */
  public CellRange insertRowContent(SShTable myTable, String addText, int dataRow, int dataCol, boolean atStart) {
    return insertRowContentAt(myTable, addText, dataRow, dataCol, atStart) ;
  }
  
    /** See insertRowContent() */
    protected CellRange insertRowContentAt(SShTable myTable, String addText, int dataRow, int dataCol, boolean atStart) {
      CellRange changeRange = null; 
      if (myTable != null && myTable.isSortEnabled()) {
      SshTableModel myDataModel = myTable.getDataModel() ;
      if (myDataModel != null) {
        if (dataRow < 0 && myTable.getSelectedRowCount() > 0) {
          int[] rows = myTable.getSelectedRows() ;
          if (rows != null && rows.length > 0) {
            dataRow = atStart ? rows[0] : rows[rows.length-1];
          }
        }
        if (dataCol < 0) {
          if (myTable.getSelectedRowCount() > 0) {
            int[] cols = myTable.getSelectedColumns() ;
            if (cols != null && cols.length > 0) {
              dataCol = cols[0];
            }
          }
          else {
            dataCol = 0;
          }
        }

        int rowCount = myDataModel.getRowCount() ;
        int colCount = myDataModel.getColumnCount() ;
        // When rows exist but neither a row index nor a selection gives one, nothing is inserted.
        // An empty table does not need an index and appends instead.
        if (rowCount > 0 && dataRow < 0) {
          logMessage(myTable, "info", "no_cells_selected", "insert_rows", "-----no_cells_selected_insertRowContentAtIndex") ;
        }
        else {
          if (addText == null) {
            addText = getClipboardText() ;
          }
          if (addText != null && addText.length() > 0) {
            CellRef cref = SshTableModel.measureText(addText);
            if (cref != null) {
              int numRows = cref.getRow(); // number of rows
              if (numRows > 0) {
                int numCols = cref.getColumn(); // number of columns
                if (numCols > 0) {
                  // -1 means there is no tracker, and the merge below is then skipped.
                  int changeCountBefore = -1;
                  ChangeTracker tracker = myTable.getHelper();
                  if (tracker != null) {
                    changeCountBefore = tracker.getChangeCount();
                  }
                  CellRange newRange = null;
                  // An empty table is appended to instead, and the selection is cleared
                  // afterwards.
                  if (rowCount < 1) {
                    // If no row exist, we switch from insert to append.
                    newRange = addRows(myTable, numRows, true) ;
                    myTable.selectCellRange(null, false);                  
                  }
                  else {
                    newRange = insertEmptyCellsAt(myTable, numRows, dataRow, atStart, true);
                  }

                  if (newRange != null) {
                    // newRange comes back in view coordinates from addRows or insertEmptyCellsAt;
                    // the data row whose offset is its start is where the new rows begin.
                    // colStart and colEnd stay in data columns.
                    int rowStart = 0;
                    while (myDataModel.getRowOffset(rowStart, true, true) < newRange.getStartRow()) {
                      rowStart++;
                    }
                    int rowEnd = rowStart + newRange.getEndRow() - newRange.getStartRow();
                    int colStart = dataCol ;
                    int colEnd = dataCol + numCols - 1; 
                    int endColIdx = colCount - 1 ;
                    // The pasted block is clipped on the right to the existing columns, because no
                    // columns are added here. Example: dataCol 3, numCols 5 and colCount 6 give
                    // colEnd 7, clipped to 5.
                    if (colEnd > endColIdx) { // not beyond last col.
                      colEnd = endColIdx; // Not wider than the available table. 
                    }
                    changeRange = new CellRange(rowStart, rowEnd, colStart, colEnd);

                    if (tracker != null) {
                      tracker.recordChange(myDataModel, changeRange);
                      // The row insert and the content record are merged into one undo step. The
                      // count of entries recorded since changeCountBefore is merged, so this
                      // relies on changeCountBefore having been read before either record.
                      tracker.mergeLastChanges(tracker.getChangeCount() - changeCountBefore);
                    }
                    
                    // The text is filled only after the content record, so the record holds the
                    // empty inserted cells and undo can restore them.
                    myDataModel.fillFromText(addText, 0, 0, changeRange, true);

                  } // end --- if (newRange != null)
                } // if (numCols > 0)
              } // if (numRows > 0)
            } // if (cref != null)
          } // if (addText != null && addText.length() > 0)
        } // end --- (rowCount > 0 && dataRow < 0) / else ---
      } // if (myDataModel != null) 
      }
      return changeRange ;
    }

  /** See addRows(myTable, anzahl, isRowBased)
  \return Change range. */
  public CellRange appendRows(SShTable myTable, int anzahl, boolean colStart) {
    CellRange changeRange = null; 
    if (myTable != null) {
      changeRange = addRows(myTable, anzahl, true) ;
      if (colStart) {
        ChangeTracker tracker = myTable.getHelper();
        if (tracker != null) {
          tracker.commit();
        }
      }
    }
    return changeRange ;
  }

  /** See addRowsInternal() */
  public CellRange addRows(SShTable myTable, int anzahl, boolean isRowBased) {
    // Returns null when anzahl is not positive, when there is no table or model, or when editing
    // is disabled.
    return addRowsInternal(myTable, anzahl, isRowBased);
  }

  /* Adds rows or columns. */
  private CellRange addRowsInternal(SShTable myTable, int anzahl, boolean isRowBased) {
    CellRange changeRange = null ;
    if (anzahl > 0) {
      if (myTable != null && myTable.isSortEnabled()) {
        SshTableModel myDataModel = myTable.getDataModel() ;
        if (myDataModel != null) {
          ChangeTracker tracker = myTable.getHelper();
          if (isRowBased) {
            int colCount = myDataModel.getColumnCount() ;
            // Rows are only appended when at least one column exists; with no columns the method
            // returns null.
            if (colCount > 0) {
              int rowCount = myDataModel.getRowCount() ;
              int endRowIdx = rowCount - 1 ;
              int endColIdx = colCount - 1 ;
              int startRowIndex = endRowIdx + 1 ;
              int endRowIndex = endRowIdx + anzahl;
              int startColIdx = 0 ; // always starting from 0.
              int endColIndex = endColIdx ;
              // An empty model gives endRowIdx -1, so the range starts at row 0. The result is the
              // same as the general formula.
              if (rowCount < 1) {
                startRowIndex = 0 ;
                endRowIndex = anzahl-1 ;
              }
              changeRange = new CellRange(startRowIndex, endRowIndex, startColIdx, endColIndex);
              if (tracker != null) {
                tracker.recordChange(myDataModel, changeRange, 1); // rows inserted
              }
              myDataModel.appendRows(anzahl) ;
              // Offsets are read after appendRows, so they describe the rows that now exist.
              int _endCoord = myDataModel.getRowOffset(startRowIndex, true, true) ;
              int _beginCoord = myDataModel.getRowOffset(endRowIndex, false, true) ;
              changeRange.setStartRow(_endCoord) ;
              changeRange.setEndRow(_beginCoord) ;
            }
          } // end ---------------------- isRowBased
          else { // isColumnBased
            int endColIdx = myDataModel.getColumnCount()-1;
            int endRowIdx = myDataModel.getRowCount()-1;
            int startColIdx = endColIdx + 1;
            // The column branch adds exactly one column whatever anzahl is. Callers that need more
            // columns use insertEmptyCellsAt.
            int endColIndex = endColIdx + 1; // Always add only one col.
            int startRowIdx = 0; // always starting from 0.
            int endRowIndex = endRowIdx;
            changeRange = new CellRange(startRowIdx, endRowIndex, startColIdx, endColIndex);
            if (tracker != null) {
              tracker.recordChange(myDataModel, changeRange, 2); // columns inserted
            }
            myDataModel.insertColumns(changeRange) ;
          } // end ---------------------- isColumnBased

        } // if (myDataModel != null)
      } // if (myTable.isSortEnabled()) 
    }
    return changeRange ;
  }
  
  /** See removeCellRangeInternal() */
  public CellRange removeCellRange(SShTable myTable, CellRange r, boolean isRowBased, boolean all) {
    return removeCellRangeInternal(myTable, r, isRowBased, all, true) ;
  }

  /**
   * doTrack false removes without recording undo info. A null r takes its range from the
   * selection, and all=true overrides both.
   */
  protected CellRange removeCellRangeInternal(SShTable myTable, CellRange r, boolean isRowBased, boolean all, boolean doTrack) {
    CellRange changeRange = null ;
    if (myTable != null && myTable.isSortEnabled()) {
      SshTableModel myDataModel = myTable.getDataModel() ;
      if (myDataModel != null) {
        CellRange newRange = r;

        if (all) { // Get all data
          int startRowIndex = 0 ;
          int endRowIndex = myDataModel.getRowCount()-1 ;
          int startColIndex = 0 ;
          int endColIndex = myDataModel.getColumnCount()-1 ;
          newRange = new CellRange(startRowIndex, endRowIndex, startColIndex, endColIndex) ;
        }
        else if (newRange == null) { // get selection for range
          int startRowIndex = 0 ;
          int endRowIndex = myDataModel.getRowCount()-1 ;
          int startColIndex = 0 ;
          int endColIndex = myDataModel.getColumnCount()-1 ;
          if (myTable.getSelectedRowCount() > 0) {
            if (isRowBased) {
              int [] rows = myTable.getSelectedRows() ;
              if (rows != null && rows.length > 0) {
                startRowIndex = rows[0] ;
                endRowIndex = rows[rows.length-1] ;
              }
            }
            else {
              // All rows of the selected columns are removed.
              int [] cols = myTable.getSelectedColumns() ;
              if (cols != null && cols.length > 0) {
                startColIndex = cols[0] ;
                endColIndex = cols[cols.length-1] ;
              }
            }
            newRange = new CellRange(startRowIndex, endRowIndex, startColIndex, endColIndex) ;
          }
          else {
            System.out.println("-----removeCellRange_no_cells_selected") ;
          }
        }

        if (newRange != null) { 
          int startRowIndex = newRange.getStartRow() ;
          int endRowIndex = newRange.getEndRow() ;
          int startColIndex = newRange.getStartColumn() ;
          int endColIndex = newRange.getEndColumn() ;
          ChangeTracker tracker = null;
          if (doTrack) {
            tracker = myTable.getHelper();
          }
          if (isRowBased) {
            int remAnz = endRowIndex - startRowIndex + 1 ;
            if (remAnz >= 1) {
              int rowCount = myDataModel.getRowCount() ;
              // Removing more rows than exist, or a range outside 0..rowCount-1, is rejected with
              // a log line and returns null.
              if (remAnz > rowCount) {
                System.out.println("----removeCellRange_too_much_rows_to_remove") ;
              }
              else { 
                if (startRowIndex < 0 || endRowIndex > rowCount-1) {
                  System.out.println("----removeCellRange_invalid_range") ;
                }
                else { // all became fine..
                  // alwaysAllowed() returns true, so this branch runs even when canShift returns
                  // false.
                  if (myDataModel.canShift(newRange, true) || alwaysAllowed()) {
                    if (tracker != null) { 
                      tracker.recordChange(myDataModel, newRange, 3); // rows removed
                    }
                    // The offsets are read before removeRows, because the removed rows no longer
                    // exist afterwards.
                    int endCoord = myDataModel.getRowOffset(startRowIndex, true, true) ;
                    int beginCoord = myDataModel.getRowOffset(endRowIndex, false, true) ;
                    myDataModel.removeRows(newRange) ;
                    changeRange = new CellRange(newRange.getStartRow(), newRange.getEndRow(), newRange.getStartColumn(), newRange.getEndColumn()) ;
                    changeRange.setStartRow(endCoord) ;
                    changeRange.setEndRow(beginCoord) ;
                  }
                }
              }
            }
          }
          else { // remove cols
            int remAnz = endColIndex - startColIndex + 1 ;
            if (remAnz < 1) {
              System.out.println("----no_cells_selected_remove_column.") ;
            }
            else if (myTable.getColumnCount() - remAnz < 1) {
              System.out.println("----too_much_deletion_remove_column.") ;
            }
            else if (myDataModel.canShift(newRange, false) || alwaysAllowed()) {
              if (tracker != null) { 
                tracker.recordChange(myDataModel, newRange, 4); // columns removed
              }
              myDataModel.removeColumns(newRange) ;
              changeRange = new CellRange(newRange.getStartRow(), newRange.getEndRow(), newRange.getStartColumn(), newRange.getEndColumn()) ;
            }
          } // end ---------------------- remove cols
        } // if (newRange != null)
      } // MODEL != null
    } // if (myTable.isSortEnabled()) 
    return changeRange ;
  }

  /** The current selection or the complete table will be filled with data derived from the cells before the selected cell. */
  public void fillCells(SShTable myTable, boolean all) {
    fillCells(myTable, null, -1, false, false, true, all);
  }

  /** The current selection or the complete table will be filled with data derived from the cells before the selected cell. 
  \param data If not null, this parameter gives the cell range (the data coordinates) that should be used for filling, the current selection will then be ignored. 
  \param indx The column index (for 'isColumnBased') or row index (for 'not isColumnBased') where to start the filling, if negative, the selected column or row will be used. 
  \param increment Passed on to the model for the filling.
  \param isColumnBased True for column based usage or false for row based usage. 
  \param doStoreInfo True, if the change info for undo shall be stored. 
  \param all If true, then all of the table shall get filled then. */
  public boolean fillCells(SShTable myTable, CellRange data, int indx, 
                         boolean increment, boolean isColumnBased, boolean doStoreInfo, boolean all) {
    boolean retval = false ;
    if (myTable == null) {
      return retval ;
    }
    SshTableModel myDataModel = myTable.getDataModel() ;
    if (myDataModel == null) {
      return retval ;
    }

    CellRange newRange = data;

    if (all) { // Get all data
      int startRowIndex = 0 ;
      int endRowIndex = myDataModel.getRowCount()-1 ;
      int startColIndex = 0 ;
      int endColIndex = myDataModel.getColumnCount()-1 ;
      // A model without rows produces no range, so nothing is filled.
      if (startRowIndex <= endRowIndex) {
        newRange = new CellRange(startRowIndex, endRowIndex, startColIndex, endColIndex) ;
      }
    }
    else if (newRange == null) {
      // Build cell range from selection...
      int startRowIndex = 0 ;
      int endRowIndex = myDataModel.getRowCount()-1 ;
      int startColIndex = 0 ;
      int endColIndex = myDataModel.getColumnCount()-1 ;
      if (myTable.getSelectedRowCount() > 0) {
        int [] rows = myTable.getSelectedRows() ;
        if (rows != null && rows.length > 0) {
          startRowIndex = rows[0] ;
          endRowIndex = rows[rows.length-1] ;
        }
        int [] cols = myTable.getSelectedColumns() ;
        if (cols != null && cols.length > 0) {
          startColIndex = cols[0] ;
          endColIndex = cols[cols.length-1] ;
        }
        if (startRowIndex <= endRowIndex) {
          newRange = new CellRange(startRowIndex, endRowIndex, startColIndex, endColIndex) ;
        }
      }
    }

    if (indx < 0 && myTable.getSelectedRowCount() > 0) {
      if (isColumnBased) {
        indx = myTable.getSelectedColumn() ;
      }
      else {
        indx = myTable.getSelectedRow();
      }
    }

    if (newRange != null) {
      // endInd stays -1 here, so the fill always uses indx as both its start and its end.
      int endInd = -1;
      boolean isNegative = true;

      // Without a start index, given or taken from the selection, nothing is filled and false is
      // returned.
      if (indx >= 0) {
        if (doStoreInfo) {
          ChangeTracker tracker = myTable.getHelper();
          if (tracker != null) { 
            tracker.recordChange(myDataModel, newRange);
          }
        }
        if (endInd > 0) {
          myDataModel.shiftCells(newRange, indx, endInd, isColumnBased, increment, isNegative); 
          retval = true;
        }
        else {
          myDataModel.shiftCells(newRange, indx, indx, isColumnBased, increment, isNegative);
          retval = true;
        }
      }
    } // end ---------------------- if (newRange != null)
    return retval ;
  }

  /** Sorts the rows of the given cell range by their cells in column sortCol.
  \param ignoreCase True to compare the texts without regard to case.
  \param repaint True to repaint the table afterwards.
  \param undoable True, if the change info for undo shall be stored.
  \return False without a table, model or range. */
  public boolean sortCellRange(SShTable myTable, CellRange range, int sortCol,
                               boolean ascending, boolean ignoreCase, boolean repaint, boolean undoable) {
    SshTableModel myDataModel = (myTable != null) ? myTable.getDataModel() : null;
    if (myDataModel == null || range == null) {
      return false;
    }
    if (undoable) {
      ChangeTracker tracker = myTable.getHelper();
      if (tracker != null) {
        tracker.recordChange(myDataModel, range);
      }
    }
    myDataModel.sortRange(range, sortCol, sortCol, false, ascending, !ignoreCase);
    if (repaint) {
      myTable.repaint();
    }
    return true;
  }

  private boolean alwaysAllowed() {
    return true ;
  }

  /** Hides the given consecutive rows in the row above them, or reveals the rows hidden in them.
  \param rows The data rows, if null the selected rows are used.
  \return The number of hidden or revealed rows. */
  public int hideRows(SShTable myTable, int[] rows, boolean doHide, boolean doStoreInfo) {
    int hiddenCount = 0;
    if (myTable != null) {
      SshTableModel myDataModel = myTable.getDataModel();
      if (myDataModel != null) {
        if (rows == null && myTable.getSelectedRowCount() > 0) {
          rows = myTable.getSelectedRows();
        }

        // These fixed modes mean the first given row keeps the hidden rows, and new hidden cells
        // are added to ones already hidden.
        int withHeader = 1; // 1: the first given row is the row that keeps the hidden rows.
        int hideMode = 1;   // 0: set the hidden cells, 1: add to already hidden cells.

        if (rows == null || rows.length < 1) {
          System.out.println("ERR_79274408203a_Nothing_selected.");
          return hiddenCount;
        }
        else {
          // Consecutive rows check...
          boolean isConsecutive = true ;
          int row = rows[0];
          // The rows must run in strict ascending steps of one. Example: {3,4,5} passes, while
          // {3,5} or {5,4} is rejected.
          for (int r=1; r < rows.length; r++) {
            int nextRow = rows[r];
            if (nextRow == row+1) {
              row = nextRow;
            }
            else {
              isConsecutive = false ;
              break;
            }
          }
          if (!isConsecutive) {
            System.err.println("ERR_79274408203b_Rows_not_ascending_in_consecutive_order");
            return hiddenCount;
          }

          int startIndex = rows[0] ;
          int endIndex = rows[rows.length-1];
          myDataModel.getRowCount();
          int colCount = myDataModel.getColumnCount();
          int _minColIdx = 0;
          int _maxColIdx = colCount - 1;
          if (_minColIdx > _maxColIdx) {
            System.err.println("ERR_79274408203c_wrong_columns.") ;
            return hiddenCount;
          }

          // Hide...
          if (doHide) {
            // With a header row, at least two rows are needed: one to keep and at least one to
            // hide.
            if ((withHeader == 0 && startIndex == 0) || (withHeader == 1 && rows.length < 2)) {
              System.err.println("ERR_79274408203d_Wrong_selection_2.") ;
              return hiddenCount;
            }

            int titleRow = startIndex - 1;
            if (withHeader == 1) {
              titleRow = startIndex;
            }
            if (hideMode == 0) {
              for (int colIdx = _minColIdx; colIdx <= _maxColIdx; colIdx++) {
                Cell cell = myDataModel.cellAt(titleRow, colIdx);
                if (cell != null && cell.isHidden()) {
                  System.out.println("Already hidden.");
                  return hiddenCount;
                }
              }
            }

            if (myDataModel.getDataVector() != null) {
              int startPos = startIndex;
              int hiddenAnz = endIndex - startIndex + 1;
              if (withHeader == 1) {
                hiddenAnz--;
                startPos++;
              }
              // Editing is switched on for the duration, because the remove and insert calls below
              // do nothing while it is off. The previous state is restored at the end.
              boolean returnToSortState = myTable.isSortEnabled();
              myTable.setSortEnabled(true);
              int changeCountBefore = -1;
              ChangeTracker tracker = myTable.getHelper();
              if (tracker != null) {
                changeCountBefore = tracker.getChangeCount();
              }
              int firstHidden = startIndex;
              if (withHeader == 1) {
                firstHidden++;
              }
              int lastHidden = endIndex;
              int hideNum = lastHidden - firstHidden + 1;
              // targetRow equals startIndex, the kept row. Example: rows {2,3,4} keep row 2 and
              // hide rows 3..4, so hideNum is 2.
              int targetRow = firstHidden - 1;

              // Copy the target row with the rows below it attached as hidden cells.
              Cell[] targetCells = new Cell[_maxColIdx - _minColIdx + 1];
              for (int colIndex = 0; colIndex < colCount; colIndex++) {
                int c = _minColIdx + colIndex;
                Cell cell = myDataModel.cellAt(targetRow, c);
                if (cell != null) {
                  Cell target = Cell.copy(cell);
                  Cell[] hiddenCells = new Cell[hideNum];
                  for (int h = 0; h < hideNum; h++) {
                    Cell hiddenCell = myDataModel.cellAt(titleRow + 1 + h, c);
                    if (hiddenCell != null) {
                      hiddenCells[h] = Cell.copy(hiddenCell);
                    }
                  }
                  if (hideMode == 0) {
                    target.setHiddenCells(hiddenCells);
                  }
                  else if (hideMode == 1) {
                    if (target.isHidden()) {
                      target.addHiddenCells(hiddenCells);
                    }
                    else {
                      target.setHiddenCells(hiddenCells);
                    }
                  }
                  targetCells[c] = target;
                }
              }

              // Remove the target row and the hidden rows, then insert one empty row in their place.
              removeCellRangeInternal(myTable, new CellRange(targetRow, lastHidden, _minColIdx, _maxColIdx), true, false, true);
              int insertRow = targetRow - 1;
              boolean insertAtStart = false;
              int rowCountAfter = myDataModel.getRowCount();
              // The empty row goes after the row above the target when there is one, at the start
              // when other rows remain, and is appended when the table is now empty.
              if (insertRow > -1) {
                insertEmptyCellsAt(myTable, 1, insertRow, insertAtStart, true);
              }
              else if (rowCountAfter > 0) {
                insertEmptyCellsAt(myTable, 1, 0, true, true);
              }
              else {
                addRowsInternal(myTable, 1, true);
              }

              CellRange targetRange = new CellRange(targetRow, targetRow, _minColIdx, _maxColIdx);
              Vector rowsData = new Vector();
              Vector rowData = new Vector();
              rowsData.add(rowData);
              for (int k = 0; k < targetCells.length; k++) {
                Cell cell = targetCells[k];
                Object value = cell != null ? cell.getValue() : null;
                Cell[] hiddenCells = cell != null ? cell.getHiddenCells() : null;
                rowData.add(new Object[] { value, hiddenCells });
              }
              // Each cell is filled as a pair of value and hidden-cell array, so that the hidden
              // rows travel with the kept row.
              myDataModel.fillFromCellRows(rowsData, 0, 0, targetRange);
              if (tracker != null) { 
                tracker.recordChange(myDataModel, targetRange);
                // The removal, the insert and the fill are merged into one undo step.
                tracker.mergeLastChanges(tracker.getChangeCount() - changeCountBefore);
              }
              hiddenCount = hideNum;
              myTable.setSortEnabled(returnToSortState);
            }
            return hiddenCount;
          }
          else
          {
            // Reveal the rows hidden in each of the given rows.
            int rowNum = endIndex - startIndex + 1;
            if (myDataModel.getDataVector() != null)
            {
              int last1 = startIndex;
              for (int i1 = 0; i1 < rowNum; i1++)
              {
                // getRowHeight is used as the number of rows hidden in that row. The next visible
                // row is then that many rows further down, plus one, counted after earlier reveals
                // in the same call.
                int height = myDataModel.getRowHeight(last1, true);
                if (height >= 1) 
                {
                  boolean returnToSortState = myTable.isSortEnabled();
                  myTable.setSortEnabled(true);
                  
                  int changeCountBefore = -1;
                  ChangeTracker tracker = myTable.getHelper();
                  if (tracker != null) {
                    changeCountBefore = tracker.getChangeCount();
                  }

                  Cell[] rowCells = new Cell[_maxColIdx-_minColIdx+1];
                  for (int colIndex=0; colIndex < colCount; colIndex++)
                  {
                    int c = _minColIdx + colIndex;
                    Cell cell = myDataModel.cellAt(last1, c);
                    if (cell != null) {
                      rowCells[c] = Cell.copy(cell);
                    }
                  }

                  // The row is replaced by a text form of its cells, built by cellsToText, and
                  // pasted back at the same place through insertRowContentAt, which inserts
                  // numRows rows; the count returned adds getRowHeight for every row read.
                  removeCellRangeInternal(myTable, new CellRange(last1, last1, _minColIdx, _maxColIdx), true, false, true);
                  String text = SshTableModel.cellsToText(rowCells);
                  int insertRow = last1;
                  boolean insertAtStart = true;
                  int rowCountAfter = myDataModel.getRowCount();
                  if (rowCountAfter < 1) {
                    insertRow = 0;
                    insertAtStart = false;
                  }
                  else if (insertRow > rowCountAfter - 1) {
                    insertRow = last1 - 1;
                    insertAtStart = false;
                  }
                  insertRowContentAt(myTable, text, insertRow, _minColIdx, insertAtStart);
                  if (tracker != null) { 
                    tracker.mergeLastChanges(tracker.getChangeCount() - changeCountBefore);
                  }
                  myTable.setSortEnabled(returnToSortState);
                }
                last1 += height + 1;
                hiddenCount += height;
              }
            }
            return hiddenCount;
          } 
        }
      }
    }
    return hiddenCount;
  }

  /** Reveals all hidden rows, repeated as long as rows were revealed. */
  public void hideAllRows(SShTable myTable) {
    if (myTable != null) {
      SshTableModel myDataModel = myTable.getDataModel();
      // Repeats until one pass reveals nothing, because revealed rows can themselves hold hidden
      // rows. No undo info is stored.
      if (myDataModel != null && hideRows(myTable, allRowIndices(myDataModel), false, false) > 0) {
        hideAllRows(myTable); // recursion
      }
    }
  }

  /** Print the info for the selected cell, if exactly one cell is selected. */
  public void printSelectedCell(SShTable myTable) {
    if (myTable != null) {
      int[] rows = myTable.getSelectedRows() ;
      int[] cols = myTable.getSelectedColumns() ;
      if (rows != null && rows.length == 1) {
        if (cols != null && cols.length == 1) { // full CellInfo
          printCellInfo(myTable, rows[0], cols[0]) ;
        }
      }
    }
  }

  /** Print the info for the specified cell. */
  public void printCellInfo(SShTable myTable, int viewRow, int viewCol) {
    if (myTable != null) { //CellInfo 
      BasicTableAttributes attrib = myTable.getTableAttributes() ;
      if (attrib != null) {
        String attrInf = attrib.describeCell(viewRow, viewCol) ;
        System.out.println(attrInf) ;
      }
      
      SshTableModel model = myTable.getDataModel() ;
      if (model != null) {
        String strRep = null ;
        Object cellVal = null ;
        
        cellVal = model.getValueAt(viewRow, viewCol) ;
        // A value that is not a Cell leaves strRep null, and "null" is printed.
        if (cellVal != null && cellVal instanceof Cell) {
          Cell cell = (Cell)cellVal ;
          cellVal = cell.getValue() ;
          String strVal = (cellVal != null) ? cellVal.toString() : "";
          int hideCount = cell.getHiddenCount(true) ;
          strRep = strVal + ", hc=" + hideCount ;
          if (hideCount > 0) {
            Cell[] removed = cell.getHiddenCells();
            for (int c=0; c<hideCount; c++) {
              // This assumes getHiddenCells holds at least hideCount entries.
              strRep = strRep + ", v=" + removed[c] ;
            }
          }
          String subInfo = cell.getInfo(true) ;
          if (subInfo != null) {
            strRep = strRep + " " + subInfo;
          }
        }
        System.out.println("-----CellInfo r=" + viewRow + ", c=" + viewCol + ": " + strRep) ;
      }
    }
  }

  public void printSelectionInfo(SShTable myTable) {
    if (myTable != null) {
      System.out.println("----table_isModifiable=" + myTable.isSortEnabled());
      
      int[] cols = myTable.getSelectedColumns() ;
      // This loop assumes getSelectedColumns never returns null.
      for (int c=0; c<cols.length; c++) {
        printRendererAndEditor(myTable, cols[c]) ;
      }
    }
  }

  public void printRendererAndEditor(SShTable myTable, int modelCol) {
    if (myTable != null) {
      int aRow = 0 ;
      // Row 0 is used as a sample row, so only the renderer and editor of that row are shown.
      TableCellRenderer aRenderer = myTable.getCellRenderer(aRow, modelCol) ;
      System.out.println("------TableCellRenderer: col=" + modelCol + " =" + aRenderer);
      TableCellEditor aEditor = myTable.getCellEditor(aRow, modelCol) ;
      System.out.println("------TableCellEditor: col=" + modelCol + " =" + aEditor);
    }
  }
  
  /** Return all row index's in a model. */
  protected int[] allRowIndices(TableModel model) {
    // An empty model gives max -1, so indexRange returns null and hideRows only logs that nothing
    // is selected.
    int endRowInd = model.getRowCount()-1 ;
    return indexRange(0, endRowInd) ;
  }
  
  /** Return an array which includes all index's between min and max. */
  protected int[] indexRange(int min, int max) {
    int[] result = null ;
    // A negative min, or a max below min, gives null rather than an empty array.
    if (min > -1 && max >= min) {
      int arrLen = (max - min) + 1 ;
      result = new int[arrLen] ;
      int ind = min ;
      for (int i=0; i<arrLen; i++) {
        result[i] = ind ;
        ind++;
      } // for
    } // if
    return result ;
  }

  /** Get the value without editor for specified cell at row, col as int, on error return -1. 
  \param returnSuccess[0] is TRUE on success, otherwise FALSE. */
  public int getIntValueAt(SShTable table, int rowIdx, int colIdx, boolean[] returnSuccess) {
    
    int result = -1 ;
    if (table != null) {
      
        SshTableModel dataModel = table.getDataModel() ;
        if (dataModel != null) {
          
          // The success flag is reset before the range check, so a value out of range reports
          // false. If there is no table or model, the flag is left unchanged.
          if (returnSuccess != null && returnSuccess.length > 0) {
            returnSuccess[0] = false ;
          }
          
          if (rowIdx >= 0 && rowIdx < dataModel.getRowCount() &&
              colIdx >= 0 && colIdx < dataModel.getColumnCount()) {

            // -1 is passed as the fallback, so a stored -1 can only be told apart from a failure
            // through returnSuccess.
            int ival = NumberUtil.toInt(dataModel.getValueAt(rowIdx, colIdx), result, parseSuccess);
            if (parseSuccess[0]) {
              result = ival ;
              if (returnSuccess != null && returnSuccess.length > 0) {
                returnSuccess[0] = true ;
              }
            } // if parsed
          } // if valid index's
          
        } // if model
      
    }
    return result ;
  }
  
  /** Benchmarking for getIntValueAt(). */
  public void benchmarkGetIntValue(SShTable table) {
    if (table != null) {
      
      boolean[] success = new boolean[1] ;
      long millis_start = System.currentTimeMillis() ;
      
      final int max = 1000000 ;
      for (int n=0; n<max; n++) {
        getIntValueAt(table, 0, 0, success) ;
      }
      
      long duration = System.currentTimeMillis() - millis_start ;
      System.out.println("test_getValueAt_AsInteger max=" + max + " millis=" + duration) ;
    }
    else {
      System.err.println("test_getValueAt_AsInteger ERROR.") ;
    }
  }

  /** Test the int parsing functions of NumberUtil with a value beyond the int range. */
  public void testNumberParsing() {
    
    // The value is beyond the int range, so both parse calls are expected to report failure: the
    // first through its MIN_VALUE fallback, the second through success[0].
    String str = "21474836480000" ;
    
    // 1.
    System.out.println("-----str=" + str) ;
    int ival = NumberUtil.parseInt(str, Integer.MIN_VALUE, true) ;
    System.out.println("---ival=" + ival) ;
    if (ival != Integer.MIN_VALUE) {
      System.out.println("---valid.") ;
    }
    else {
      System.out.println("---invalid.") ;
    }
    
    // 2.
    System.out.println("--------------------") ;
    boolean[] success = new boolean[1] ;
    int ival_1 = NumberUtil.parseInt(str, -1, success, true) ;
    System.out.println("---ival=" + ival_1) ;
    if (success[0]) {
      System.out.println("---valid.") ;
    }
    else {
      System.out.println("---invalid.") ;
    }
  }
}
