/*
 * Copies the visible rows of a JTree to the system clipboard, either as tab-separated text with
 * one field per row or as an HTML table with one cell per row. The text of each node comes from
 * the tree's renderer when that renderer is a TreeNodeConverterRenderer, and from
 * convertValueToText otherwise. Export switches and target files come from the inherited
 * TableExporter settings: they decide which menu items addCopyMenuItems offers and whether each
 * copy is also written to a file.
 */
package app.gui;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.BufferedWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import ts.tables.table.TableExporter;
import ts.tables.treetable.TreeNodeConverterRenderer;
import ts.util.csv.CsvWriter;

/**
 * Contains functionalty to copy a JTree to clipboard in various formats.
 */
public class TreeCopyHandler
    extends TableExporter
{
    public void copyTreeAsCsv(JTree tree)
    {
        if (tree != null)
        {
            // getRowCount counts only rows currently viewable, so the children of collapsed nodes
            // are not copied.
            final int numRows = tree.getRowCount(); 
            final TreeCellRenderer cellRenderer = tree.getCellRenderer();
            TreeNodeConverterRenderer nodeRenderer = null;
            // Any other renderer type falls back to the tree's own text conversion below.
            if (cellRenderer instanceof TreeNodeConverterRenderer)
            {    
                nodeRenderer = (TreeNodeConverterRenderer)cellRenderer;      
            }

            StringWriter writer = new StringWriter();
            // tab separated, quoted by '"', lines ended by "\n"
            CsvWriter csvWriter = new CsvWriter(writer, 1,
                '\t', '"', true, "\n");

            // Each row becomes one line holding a single field, so the output has one column in
            // tree display order.
            for( int i=0; i < numRows; i++ )  // rows
            {
                TreePath path = tree.getPathForRow(i);
                Object value = path.getLastPathComponent();
                String cValue = null;
                if (nodeRenderer == null)
                {
                	boolean bExpanded = false;
                	boolean leaf = false;
                    // Expanded and leaf are passed as false for every row, so the conversion never
                    // depends on the node's real state.
                    cValue = tree.convertValueToText(value, bExpanded, 
                        leaf, leaf, i, false);
                }
                else
                {
                    cValue = nodeRenderer.convert(value);
                }
                // A null conversion is written as the placeholder text rather than as an empty
                // field.
                if (cValue == null)
                {
                    csvWriter.writeField("<NULL>");                        
                }
                else
                {
                    csvWriter.writeField(cValue);                            
                }
                csvWriter.endLine();
            } 
            writer.flush();    
            StringBuffer stringBuffer = writer.getBuffer();
            final String cData = stringBuffer.toString();
            // The text is taken from the buffer before csvWriter.close(), so the clipboard holds
            // exactly what writeField and endLine produced.
            StringSelection clipData = new StringSelection( cData);
            csvWriter.close();
            
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard ();
            // StringSelection is its own ClipboardOwner, so it is passed both as the content and
            // as the owner.
            clipboard.setContents( clipData, clipData);
            
            // The file receives the same text that went to the clipboard.
            if( isCsvExportInFile() )
            	writeFile( getCsvClipboardFile(), cData );
        }
    }

    public void copyTreeAsHtml(JTree tree)
    {
        if (tree != null)
        {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter( new BufferedWriter( writer ));
            boolean alternatingRowColor = isHtmlRowsInColor();
            writeTreeHtml(printWriter, tree, alternatingRowColor);
            // The flush is needed because the BufferedWriter would otherwise hold text back from
            // the StringWriter's buffer.
            printWriter.flush();
            StringBuffer stringBuffer = writer.getBuffer();
            final String cData = stringBuffer.toString();
            
            StringSelection clipData = new StringSelection( cData );
            Clipboard c = Toolkit.getDefaultToolkit().getSystemClipboard ();
            c.setContents( clipData, clipData);
            
            if( isHtmlExportInFile() )
            	writeFile( getHtmlClipboardFile(), cData );
        }
    }
    
    /** 
     * @param printWriter
     * @param tree
     * @param alternatingRowColor
     */
    public void writeTreeHtml(PrintWriter printWriter, JTree tree, boolean alternatingRowColor)
    {
        // A null tree or writer writes nothing at all, not even the header.
        if( tree == null )
            return;
        if( printWriter == null )
            return;
        
        final int numRows = tree.getRowCount(); 
        final TreeCellRenderer cellRenderer = tree.getCellRenderer();
        TreeNodeConverterRenderer nodeRenderer = null;
        if (cellRenderer instanceof TreeNodeConverterRenderer)
        {    
            nodeRenderer = (TreeNodeConverterRenderer)cellRenderer;      
        }
        
        writeHtmlHeader(printWriter, "Clipboard");

        printWriter.println( "<table border='1'>");  // deprecated
        for( int i=0; i < numRows; i++ )  // rows
        {
            // writeRowStart opens the row and may colour it by its index. The matching closing tag
            // is printed by hand after the cell.
            writeRowStart( printWriter, alternatingRowColor, i );

            TreePath path = tree.getPathForRow(i);
            Object value = path.getLastPathComponent();
            String cValue = null;
            if (nodeRenderer == null)
            {
            	boolean bExpanded = false;
            	boolean leaf = false;
                cValue = tree.convertValueToText(value, bExpanded, 
                    leaf, leaf, i, false);
            }
            else
            {
                cValue = nodeRenderer.convert(value);
            }
            writeCell(printWriter, "td", false, cValue);
            printWriter.println( "  </tr>");
        } // for rows
        printWriter.println( "</table>");  // deprecated

        writeHtmlFooter(printWriter);
    }
    
    /**
     * Adds (optional) menu items to the specified popup menu. 
     * @param popupMenu the menu
     * @param tree the tree connected
     * @param asGroup whether the menu items shall be embedded in a separated group
     */
    public void addCopyMenuItems(JPopupMenu popupMenu, JTree tree, boolean asGroup)
    {
        // The separator is added only when grouping is requested and at least one item follows.
        // The CSV flag adds a CopyTreeToClipboardAction item, and the HTML flag adds a
        // CopyTableToClipboardAction item.
        if( popupMenu == null )
        	return;
    	if( tree == null )
    		return;
    	
    	boolean cBit = isCsvExportEnabled();
    	boolean hBit = isHtmlExportEnabled();
        if( asGroup && (cBit || hBit) )
        	popupMenu.addSeparator();
        if( cBit )
            popupMenu.add( MenuItemFactory.createMenuItem( new CopyTreeToClipboardAction(this, tree) ) );
        if( hBit )
            popupMenu.add( MenuItemFactory.createMenuItem( new CopyTableToClipboardAction(this, tree )  ) );
    }
}
