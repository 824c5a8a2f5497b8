/*
 * Turns a JTable's rows and columns, as the view shows them, into CSV or HTML text and puts it on
 * the system clipboard, into a file, or both. loadProperties fills the public fields from
 * TsProperties, then export or exportWithNullText picks the format from htmlExport2 and the target
 * from the two file flags. Both formats skip columns marked false in columnSelection and can limit
 * output to selected rows. They also write a header row first, always in HTML and in CSV only when
 * htmlExport is set. Non-null cells are written as TableUtils.getDisplayedText returns them.
 */
package ts.tables;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JTable;

import app.gui.ColorMgr;
import ts.tables.table.TableUtils;
import app.util.BooleanUtil;
import app.util.IOUtil;
import app.util.TsProperties;
import ts.util.csv.CsvWriter;

public class TableExporter2
{
// CSV: Kopfzeile mit ausgeben
public boolean htmlExport;
/**
 * These CSV settings go unchanged to the CsvWriter constructor; the defaults give tab-separated
 * fields, double-quote quoting and \n line ends.
 */
public int quoteLevel;  
public char fieldSeparator;
public char quoteChar;
public boolean quoteStrings;
public String newline;

public boolean htmlExport2;

/**
 * exportToFileOnly takes precedence over exportToFileAndClipboard, and with neither set the text
 * goes only to the clipboard.
 */
public boolean exportToFileOnly = false;
public boolean exportToFileAndClipboard = false;
public String fileName;


/**
 * bgcolor strings resolved through ColorMgr; a null value leaves that kind of row without a
 * bgcolor attribute.
 */
public String headerColor;
public String evenRowColor;
public String oddRowColor;

public boolean selectedRowsOnly;

/**
 * One check state per view column, parsed from the comma list in exportColumns; getElementChecked
 * is called with true as its default.
 */
boolean[] columnSelection;
String htmlTitle;

public TableExporter2()
{
htmlExport = true;
quoteLevel = 1;

fieldSeparator = '\t';
quoteChar = '"';
quoteStrings = true;

newline = "\n";
htmlExport2 = false;

exportToFileOnly = false;
exportToFileAndClipboard = false;

selectedRowsOnly = false;
}

public void loadProperties(TsProperties properties)
{
TsProperties props = new TsProperties(properties);

htmlExport2 = props.getProperty("htmlExport", false);
htmlTitle = props.getProperty("htmlTitle", null);

exportToFileOnly = props.getProperty("exportInFileOnly", false);
exportToFileAndClipboard = props.getProperty("exportInFileParallel", false);

headerColor = resolveColor(props.getProperty("htmlHeaderColor", null));
evenRowColor = resolveColor(props.getProperty("htmlEvenRowColor", null));
oddRowColor = resolveColor(props.getProperty("htmlOddRowColor", null));

fileName = props.getProperty("Filename", null);

selectedRowsOnly = props.getProperty("exportSelectedRowsOnly", false);

// CSV ...........................................

htmlExport = props.getProperty("csvExportWithHeader", true);
newline = props.getProperty("csvNewlineStr", newline);
// Missing keys keep the current values for newline and quoteLevel, while the other keys fall back
// to fixed defaults.
quoteLevel = props.getProperty("csvQuoteLevel", quoteLevel);
String ssColumns = props.getProperty("exportColumns", null);
columnSelection = BooleanUtil.parseBooleanArray(ssColumns, ",", true);

}

private String resolveColor(String colorName)
{
ColorMgr colorMgr = ColorMgr.Instance();
return colorMgr.getColorString(colorName, null);
}

public void export(JTable table)
{
// Passing an empty null text turns null cells into empty CSV fields.
this.exportWithNullText(table, "");
}

public void exportWithNullText(JTable table, String nullText)
{
System.out.println("TableExporter2.export()");

if (htmlExport2 == false)
	{
	String csvStr = this.toCsv(table, nullText);

	// With exportToFileOnly and no file name, writeFile returns at once and nothing is exported.
	if (this.exportToFileOnly == true)
		{this.writeFile(fileName, csvStr);}

	else
		{
		StringSelection striSel = new StringSelection(csvStr);
		Toolkit t = Toolkit.getDefaultToolkit();
		java.awt.datatransfer.Clipboard c = t.getSystemClipboard();
		// The StringSelection serves as both the contents and the owner, since it implements
		// ClipboardOwner.
		c.setContents(striSel, striSel);

		// Parallel auch noch in File
		if (exportToFileAndClipboard == true)
			{this.writeFile(fileName, csvStr);}
		}
	}
// HTML
else
	{
	String htmlStr = this.toHtml(table, htmlTitle, nullText);

	if (this.exportToFileOnly == true)
		{this.writeFile(fileName, htmlStr);}

	else
		{
		StringSelection striSel = new StringSelection(htmlStr);
		Toolkit t = Toolkit.getDefaultToolkit();
		java.awt.datatransfer.Clipboard c = t.getSystemClipboard();
		c.setContents(striSel, striSel);

		// Parallel auch noch in File
		if (exportToFileAndClipboard == true)
			{this.writeFile(fileName, htmlStr);}
		}

	}
}

// toCsv
private String toCsv(JTable table, String sNull)
{
String rtn = "";

// nullString
if (table!=null)
	{
	// Used only when null is passed in; export passes an empty string, so this marker appears only
	// through a direct exportWithNullText(table, null) call.
	String nullString = "<NULL>";
	if (sNull != null)
		{nullString = sNull;}

	int rowCnt = table.getRowCount();
	int colCnt = table.getColumnCount();

	// ACHTUNG:
	// getValueAt(row, col)
	// ...wurde hier mit SELECTED-Index verwendet, nicht MODEL-Index

	// CSV .........................................
	java.io.StringWriter sw = new java.io.StringWriter();
	CsvWriter csvWriter = new CsvWriter(sw, this.quoteLevel, this.fieldSeparator, this.quoteChar, this.quoteStrings, this.newline);

	// Zeile -1: Kopfzeile
	for (int ii = htmlExport ? -1 : 0; ii < rowCnt; ++ii)
		{
		boolean wasLineEndWritten = false;
		boolean isRowSel = true;

		if (this.selectedRowsOnly == true)
			{isRowSel = table.isRowSelected(ii);}

		for (int jj = 0; jj < colCnt; ++jj)
			{
			boolean isColumnChecked = BooleanUtil.getElementChecked(this.columnSelection, jj, true);

			if(!isColumnChecked)
				continue;
			// KOPFZEILE ---
			else if(ii==-1)
				{
				// Header titles are looked up by model column, while data cells use the view
				// column index.
				String columnTitle = TableUtils.getColumnTitle(table, table.convertColumnIndexToModel(jj));
				columnTitle = columnTitle!=null ? columnTitle : "";			
				csvWriter.writeField(columnTitle);
				wasLineEndWritten = true;
				}
			
			// DETAIL-DATEN ---
			else 
				{
				if(isRowSel == false)
					continue;
				
				Object oValue = table.getValueAt(ii, jj);
				// NULL
				if (oValue == null)
					{
					// NULL-Verarbeitung: FIXED NULL-Text als Default
					csvWriter.writeField(nullString);
					}
				// NICHT NULL
				else
					{csvWriter.writeField(TableUtils.getDisplayedText(table, ii, jj));}
			
				wasLineEndWritten = true;
					
				} // end_else Detailzeilen
			
			} // end_for: Spalten 

		
		// CSV-Zeile: ENDE (nur wenn etwas geschrieben ist)
		if(wasLineEndWritten)
			{csvWriter.endLine();}
		
	
		} // end_for: Zeilen

	// ENDE CSV
	sw.flush();
	rtn = sw.getBuffer().toString();		// NUR CSV-Text
	csvWriter.close();		

	} // end_if: Table nicht null

return rtn;
}

// toHtml
public String toHtml(JTable table, String title, String sNull)
{
String rtn = "";

if (table!=null)
	{
	// Ziel: String; In StringBuffer schreiben
	StringWriter sw = new java.io.StringWriter();
	BufferedWriter bw = new BufferedWriter(sw);
	PrintWriter pw = new PrintWriter(bw);
	
	this.writeHtmlTable(pw, table, title, sNull);
	
	// Flushing moves the BufferedWriter's content into sw before its buffer is read; without it
	// the string could come out short.
	pw.flush();

	// Buffer ermitteln: DAFUER einen STRING
	StringBuffer sb = sw.getBuffer();
	rtn = sb != null ? sb.toString() : rtn;
	
	// cleanup
	pw.close();
	}

return rtn;
}

public void writeHtmlTable(PrintWriter pw, JTable table, String title, String sNull)
{
if (table!=null && pw!=null)
	{
	int rowCnt = table.getRowCount();
	
	// HTML ........................................
	String htmlStr = "";
	// A null title becomes "Clipboard" in the page title.
	if (title != null)
		{htmlStr = title;}

	else
		{htmlStr = "Clipboard";}
	
	this.writeHtmlHeader(pw, htmlStr);
	
	int colCnt = table.getColumnCount();
	
	// HTML .........................................
	htmlStr = "<table border='1' >";
	pw.println(htmlStr);

	// Zeile -1: Kopfzeile
	for (int ii = -1; ii < rowCnt; ii++)
		{
		// isDirty opens the tr lazily at the first cell written and closes the row only if it was
		// opened, so skipped rows produce no empty tr.
		boolean isDirty = false;
		boolean isRowSel = true;

		if (this.selectedRowsOnly == true)
			{isRowSel = table.isRowSelected(ii);}

		for (int jj = 0; jj < colCnt; jj++)
			{
			boolean isColumnChecked = BooleanUtil.getElementChecked(this.columnSelection, jj, true);
			if(!isColumnChecked)
				{continue;}
			
			// KOPFZEILE 
			else if (ii == -1)	
				{
				// Row_Start
				if (isDirty == false)
					{
					isDirty = true;
					writeRowStart(pw, ii);
					}

				// ColumeName
				String columnTitle = TableUtils.getColumnTitle(table, jj);
				String real_cell = columnTitle;
				this.writeCell(pw, "th", false, real_cell, sNull);
				}

			// DETAIL-DATEN ---
			else if (isRowSel == true)
			{
			// Row_Start
			if (isDirty == false)
				{
				isDirty = true;
				writeRowStart(pw, ii);
				}

			Object oValue = table.getValueAt(ii, jj);

			// DETAIL-DATEN
			String real_cell = TableUtils.getDisplayedText(table, ii, jj);
			// Like the header cells, data cells pass false for bAlignRight and so are always
			// left-aligned.
			this.writeCell(pw, "td", false, real_cell, sNull);

			} // end_if: Detailzeilen
		
			} // end_for: Spalten 
	
		// Row_End 
		if (isDirty == true)
			{
			htmlStr = "  </tr>";
			pw.println(htmlStr);
			}
		}

	htmlStr = "</table>";
	pw.println(htmlStr);

	//...write footer
	this.writeHtmlFooter(pw);
	htmlStr = null;
	}

}

public void writeRowStart(PrintWriter pw, int ii)
{
if(pw!=null)
	{
	boolean isfilled = false;
	// Row_Start
	if (ii == -1 && this.headerColor != null)
		{
		isfilled = true;
		pw.println("  <tr bgcolor='" + this.headerColor + "'>");
		}
	
	// gerade Zeile
	else if (ii % 2 == 0 && this.oddRowColor != null)
		{
		isfilled = true;
		pw.println("  <tr bgcolor='" + this.oddRowColor + "'>");
		}

	// ungerade Zeile
	else if (this.evenRowColor != null)
		{
		isfilled = true;
		pw.println("  <tr bgcolor='" + this.evenRowColor + "'>");
		}
	
	// DEFAULT
	if(isfilled==false)
		{pw.println("  <tr>");}
	}
}



public void writeHtmlHeader(PrintWriter pw, String title)
{
if(pw!=null)
	{
	pw.println("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">");
	pw.println("<html>");
	pw.println("<head>");
	pw.println("<title>" + 	title + "</title>");
	pw.println("</head>");
	pw.println("<body>");
	}
}

public void writeHtmlFooter(PrintWriter pw)
{
if(pw!=null)
	{
	pw.println("</body>");
	pw.println("</html>");
	}
}


// write
public void writeCell(PrintWriter pw, String celltyp, boolean bAlignRight, String rawValue, String sNull)
{
if(pw!=null)
	{
	String value = null;
	if(rawValue!=null)
		{value = rawValue.trim();}
	
	// A null value becomes sNull when one is given, otherwise a bold ‹NULL› marker; a blank result
	// after trimming, such as "  " or an empty sNull, becomes &nbsp; so the cell still has
	// content.
	if(value==null)
		{
		// Nur wenn vorhanden,sonst:
		if (sNull == null)
			{
			value = "<b>" + "&lsaquo;NULL&rsaquo;";
			value = value + "</b>";
			}
		
		else
			{value = sNull;}
		}
	
	if(value.length()<1)
		{value = "&nbsp;";}

	String alignStr = "";

	if (bAlignRight == true)
		{alignStr = alignStr + " align='right'";}

	else
		{alignStr = alignStr + " align='left'";}
	
	StringBuffer sb = new StringBuffer();
	sb.append("    <");
	sb.append(celltyp);
	sb.append(alignStr);
	sb.append(">");
	// nobr keeps each cell value on one line.
	sb.append("<nobr>");
	sb.append(value);
	sb.append("</nobr>");
	sb.append("</");
	sb.append(celltyp);
	sb.append(">");
	
	String writeName = sb.toString();
	
	pw.println(writeName);
	}
}


// writeFile ************************************************************************************************************************
public void writeFile(String fullfileName, String content)
{
// An empty or null name means no write, while null content writes an empty file.
if (fullfileName==null || fullfileName.length()<1)
	{return;}

// ACHTUNG: inhalt kann NULL sein !!!
if (content == null)
	{
	content = "";
	}

java.io.BufferedWriter bw = null;
try
	{
	// FileWriter replaces any existing file and uses the platform default charset.
	java.io.FileWriter fw = new java.io.FileWriter(fullfileName);
	bw = new java.io.BufferedWriter(fw);
	
	bw.write(content);

	bw.flush();

	}

catch (IOException ioex)
	{
	// I/O errors are only printed, so the caller gets no sign that the write failed.
	System.out.println("WARN_74012191934: " + ioex);
	}
finally
	{
	// Runs after a failure too, when bw is still null if opening the file failed.
	IOUtil.Instance().closeWriter(bw);
	}

}

} // END class
