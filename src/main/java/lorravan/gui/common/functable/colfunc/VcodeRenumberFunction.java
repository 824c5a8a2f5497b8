/*
 * Rewrites the vcode column after rows are split out or merged in: each cell holds
 * separator-joined 1-based row numbers, and numbers at or after the affected range are shifted by
 * the range's row span. renumber hands off to renumberRows. That method records the whole column
 * with the owner's ChangeTracker, then walks each row's top cell and its child cells, rebuilding
 * each value in the shared buffer. renumberCells applies the same rewrite to top cells only.
 */
package lorravan.gui.common.functable.colfunc;

import java.util.ArrayList;

import ts.tables.sshtable.ChangeTracker;
import ts.tables.sshtable.Cell;
import ts.tables.sshtable.CellRange;
import ts.tables.sshtable.SShTable;
import ts.tables.sshtable.SshTableModel;
import app.util.NumberUtil;
import app.util.StringUtil;

// VCODE: wenn sich ein CellRange aendert, werden alle vCodes (1-basierte Zeilennummern) angepasst

public class VcodeRenumberFunction extends ColumnFunction {

	// Spalte, in der " 1;5;9" steht
	private int vcodeColumn = -1;
	/**
	 * Only stored for getLevelColumn and toString; renumbering does not read it.
	 */
	private int levelColumn = -1;
	private boolean[] parsedFlag = new boolean[1];
	/**
	 * One buffer for the instance, cleared before each vcode is rebuilt.
	 */
	private StringBuffer buffer = new StringBuffer();

	private String separator = ";";

	public VcodeRenumberFunction(int vcodeColumn)
	{
		this.vcodeColumn = vcodeColumn;
	}

	/**
	 * Passt die vCodes an einen gesplitteten oder gemergten Bereich an.
	 * @return Anzahl der neu geschriebenen Zellen
	 */
	public int renumber(SshTableModel tableModel, CellRange compareRange, boolean isSplitRenumber)
	{
		// Returns how many cells were rewritten, counting unchanged values too.
		return renumberRows(tableModel, compareRange, isSplitRenumber);
	}

	private int renumberRows(SshTableModel tableModel, CellRange compareRange, boolean isSplitRenumber)
	{
		int count = 0;

		// A negative vcode column, a null model or a null range returns 0 without writing.
		if (vcodeColumn > -1 && tableModel != null && compareRange != null) {
			int rowStart = compareRange.getStartRow();
			int rowEnd = compareRange.getEndRow();
			// The range's row span is the shift applied to numbers behind the range.
			int offset = compareRange.getRowSpan();

			int rowDim = tableModel.getRowCount();
			// An empty model or a negative or reversed range does nothing; a range reaching past
			// the last row is still used.
			if (rowDim > 0 && rowStart > -1 && rowEnd > -1 && rowStart <= rowEnd) {

				SShTable owner = tableModel.getOwner();
				if (owner != null) {
					ChangeTracker helper = owner.getHelper();
					if (helper != null) {
						// The whole vcode column is recorded with the tracker before any cell in
						// it is rewritten.
						helper.recordChange(tableModel, new CellRange(0, rowDim - 1, vcodeColumn, vcodeColumn));
					}
				}

				for (int row = 0; row < rowDim; row++) {
					ArrayList<Cell> araList = new ArrayList<Cell>();

					Cell topCell = tableModel.cellAt(row, vcodeColumn);
					// The top cell is listed even when null; the null checks below then skip it.
					araList.add(topCell);

					ArrayList<Cell> childList = (topCell != null) ? topCell.getChildList(true) : null;
					if (childList != null) {
						araList.addAll(childList);
					}

					int cellCount = araList.size();
					for (int cellIndex = 0; cellIndex < cellCount; cellIndex++) {
						Cell cell = araList.get(cellIndex);

						Object obj = (cell != null) ? cell.getValue() : null;

						String vCode = (obj != null) ? obj.toString() : null;
						// Null or empty values are left as they are and not counted.
						if (vCode != null && vCode.length() > 0) {
							//muessen jeweils zu Stringbuffer setzen
							buffer.delete(0, buffer.length());

							String[] segmentArr = StringUtil.tokenize(vCode, separator, false);

							if (segmentArr != null && segmentArr.length > 0) {
								for (int index = 0; index < segmentArr.length; index++) {
									boolean emitSegment = true;
									String segm = segmentArr[index];

									// Segments that do not parse are copied verbatim through
									// emitSegment, as are numbers 0 or below, which become
									// negative after the shift to 0-based.
									int vcodeNumber = NumberUtil.parseInt(segm, -1, parsedFlag);
									if (parsedFlag[0]) {
										--vcodeNumber; //von 1-basiert auf 0-basiert umsetzen

										if (vcodeNumber > -1) {
											if (isSplitRenumber) {

												// Split example with rowStart 4, rowEnd 6, offset 3:
												// "6" becomes 5, inside the range, so "?"; "10"
												// becomes 9 and gives 9-3+1 = "7"; "2" stays "2".
												if (vcodeNumber >= rowStart) {
													if (vcodeNumber >= rowStart && vcodeNumber <= rowEnd) {
														segm = "?";
													} else {
														segm = Integer.toString(vcodeNumber - offset + 1);
													}
												}
											} else {
												//MERGE ----------------------
												if (vcodeNumber >= rowStart) {
													// Merge example with rowStart 4 and offset 3: "5"
													// becomes 4+3+1 = "8", "3" stays; rowEnd is not
													// consulted here.
													segm = Integer.toString(vcodeNumber + offset + 1);
												}
											}
											buffer.append(segm);
											// Prevents the original segment from being appended a
											// second time below.
											emitSegment = false;
										}
									}
									if (emitSegment) {
										buffer.append(segmentArr[index]);
									}

									// Anhaengen vCode-Separator (nicht nach dem letzten Segment)
									if (index < segmentArr.length - 1) {
										// Separators go only between segments, so the rebuilt
										// value has as many segments as the old one.
										buffer.append(separator);
									}
								}
							}

							String vCode2 = buffer.toString();
							// Writes straight into the Cell object, which is how child cells get
							// updated as well as top cells.
							cell.setValue(vCode2);

							++count;
						}
					}
				}
			}
		}
		return count;
	}

	/**
	 * Same rewrite as renumberRows, but for top cells only; it takes the range from
	 * getFirstRow/getLastRow and writes through storeCellValue.
	 */
	private int renumberCells(SshTableModel tableModel, CellRange compareRange, boolean isSplitRenumber)
	{
		int count = 0;

		if (this.vcodeColumn > -1 && tableModel != null && compareRange != null) {
			int rowStart = compareRange.getFirstRow();
			int rowEnd = compareRange.getLastRow();
			int offset = compareRange.getRowSpan();

			int rowDim = tableModel.getRowCount();
			if (rowDim > 0 && rowStart > -1 && rowEnd > -1 && rowStart <= rowEnd) {
				tableModel.getTotalHeight();

				SShTable owner = tableModel.getOwner();
				if (owner != null) {
					ChangeTracker helper = owner.getHelper();
					if (helper != null) {
						helper.recordChange(tableModel, new CellRange(0, rowDim - 1, vcodeColumn, vcodeColumn));
					}
				}

				for (int row = 0; row < rowDim; row++) {
					boolean doRow = true;

					if (doRow) {
						Cell cell = tableModel.cellAt(row, this.vcodeColumn);
						Object obj = (cell != null) ? cell.getValue() : null;
						String vCode = (obj != null) ? obj.toString() : null;

						if (vCode != null && vCode.length() > 0) {
							//muessen jeweils zu Stringbuffer setzen
							buffer.delete(0, buffer.length());

							String[] segmentArr = StringUtil.tokenize(vCode, separator, false);
							if (segmentArr != null && segmentArr.length > 0) {
								for( int index = 0; index < segmentArr.length; index++ ) {

									boolean emitSegment = true;
									String segm = segmentArr[ index ];

									int vcodeNumber = NumberUtil.parseInt( segm, -1, parsedFlag );
									if( parsedFlag[ 0 ] ) {
										--vcodeNumber; //von 1-basiert auf 0-basiert umsetzen

										// Numbers pointing past the current row count are left as
										// they are, unlike in renumberRows.
										if (vcodeNumber > -1 && vcodeNumber < rowDim) {
											if (isSplitRenumber) {

												if( vcodeNumber >= rowStart ) {
													if( vcodeNumber >= rowStart && vcodeNumber <= rowEnd ) {
														segm = "?";
													} else {
														segm = Integer.toString( vcodeNumber - offset + 1 );
													}
												}
											} else {
												//MERGE ----------------------
												if( vcodeNumber >= rowStart ) {
													segm = Integer.toString( vcodeNumber + offset + 1 );
												}
											}
											buffer.append( segm );
											emitSegment = false;
										}
									}
									if( emitSegment ) {
										buffer.append( segmentArr[ index ] );
									}

									// Anhaengen vCode-Separator (nicht nach dem letzten Segment)
									if( index < segmentArr.length - 1 ) {
										buffer.append( separator );
									}
								}
							}

							String vCode2 = buffer.toString();
							tableModel.storeCellValue(vCode2, row, this.vcodeColumn);
							++count;
						}
					}
				}
			}
		}
		return count;
	}

	@Override

	public String toString()
	{
		String s = super.toString();

		s += "";
		s += " vcodeCol=" + vcodeColumn;
		s += " ebenenCol=" + levelColumn;
		return s;
	}

	public int getVcodeColumn()
	{
		return vcodeColumn;
	}

	public int getLevelColumn()
	{
		return levelColumn;
	}

	public void setLevelColumn(int levelColumn)
	{
		this.levelColumn = levelColumn;
	}

	public void setSeparator(String separator)
	{
		// A null or empty separator is ignored and the previous one kept.
		if (separator != null && separator.length() > 0) {
			this.separator = separator;
		}
	}

}
