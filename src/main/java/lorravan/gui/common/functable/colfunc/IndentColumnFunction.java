/*
 * Left-pads a cell's text by an amount read as an integer from a reference column of the same row.
 * indent asks readRefValue for that integer; only values from 1 to maxIndent cause padding, two
 * padChar per step. refColumn stays -1 until setRefColumn is called, so by default indent returns
 * the text unchanged.
 */
package lorravan.gui.common.functable.colfunc;

import javax.swing.table.TableModel;

import app.util.NumberUtil;
import app.util.StringUtil;

// Funktion: Einruecken

public class IndentColumnFunction extends ColumnFunction {

	// Merker fuer Integerumwandlung
	private boolean parsedFlag[] = new boolean[1];


	/**
	 * Only reported by getIndentColumn and toString; indent works on whatever text and row it is
	 * handed.
	 */
	private int indentColumn = -1;

	//Bezug der Einrueckung
	private int refColumn = -1;

	//Einruecksymbol
	private char padChar = ' ';

	//maximaler Grad der Einrueckung (je Grad zwei Zeichen)
	private int maxIndent = 20;



	public IndentColumnFunction( int indentColumn )
	{
		this.indentColumn = indentColumn;
	}


	// Umwandeln der Werte. falls nicht interpretierbar: 0

	public int readRefValue( TableModel tableModel, int row, int column )
	{
		int value = 0;

		// The column argument is not used; the value always comes from refColumn, and stays 0 when
		// that column is unset or its cell does not parse.
		if( refColumn > -1 ) {
			Object obj = tableModel.getValueAt( row, refColumn );
			int newValue = NumberUtil.toInt( obj, value, parsedFlag, false );

			if( parsedFlag[ 0 ] ) {
				value = newValue;
			}
		}

		return value;
	}




	public String indent( TableModel tableModel, String writeValue, int row, int column )
	{
		if( writeValue != null ) {
			int value = readRefValue( tableModel, row, column );
	
			// Values above maxIndent are skipped, not clamped; e.g. "abc" with value 3 is padded
			// to target length 3 + 3*2 = 9.
			if( value > 0 && value <= maxIndent ) {
				int len = writeValue.length( );
				writeValue = StringUtil.padLeftWith( writeValue, len + value * 2, padChar );
			}
		}

		return writeValue;
	}





	@Override
	public String toString( )
	{
		String s = super.toString( );

		s += "";
		s += " indentCol=" + indentColumn;
		s += ", refCol=" + refColumn;
		s += ", padChar=" + padChar;
		s += ", maxIndent=" + maxIndent;

		return s;
	}




	public int getIndentColumn() {
		return indentColumn;
	}


	public void setPadChar(char padChar) {
		this.padChar = padChar;
	}


	public void setRefColumn(int refColumn) {
		this.refColumn = refColumn;
	}


	public void setMaxIndent(int maxIndent) {
		this.maxIndent = maxIndent;
	}

	

}
