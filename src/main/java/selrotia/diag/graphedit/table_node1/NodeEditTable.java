/*
 * Edits a grid of text cells in which row 0 is a summary row and rows from 1 on are data rows.
 * Columns run as follows: a remove button, an add button, a numeric value column, then a
 * sepPos/sameSepPos column pair for each gap between text columns, and finally the text columns
 * themselves. resetTable builds the model, renderers, editors, layout and key bindings for a
 * text-column count. setRows, addColumn and removeColumn rebuild the rows through it, and
 * getCellRenderer, getCellEditor and isCellEditable choose per-cell behavior from classifier
 * helpers that all derive from dataColumnCount. Row-0 edits fan out to every data row in
 * editingStopped, and data-row edits refresh the row-0 summary of their column. The clipboard
 * keys, dialogs and tooltips work on the selected text cells through getCellMap and setCellMap,
 * while columnInfos and headerInfo are static and therefore shared by every instance.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

import org.json.JSONObject;
import org.json.JSON_Util;
import org.supercsv.io.CsvListReader;
import org.supercsv.prefs.CsvPreference;

import lorravan.gui.common.functable.celleditor.DoubleCellEditor;

import app.gui.ColorMgr;
import app.gui.GuiMessages;
import app.gui.HtmlUtil;
import app.gui.OptionPaneDefaults;
import app.gui.SelectionState;
import app.gui.ToolTipUtil;
import ts.gui.jpattern.ColorConstants;
import ts.tables.table.TableStyler;
import ts.tables.table.TableUtils;
import ts.tables.table0.tablecellrenderer0.NumberFormatRenderer;
import app.util.BooleanUtil;
import app.util.ClipboardHelper;
import app.util.IOUtil;
import app.util.MapUtil;
import app.util.NumberFormatUtil;
import app.util.NumberUtil;
import app.util.StringUtil;
import app.util.TsProperties;
import ts.util.csv.CsvWriter;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.diag.NodeTextAlignment;
import selrotia.diag.FontPanel;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.Node_Util;
import selrotia.rtf.rtfeditor.RtfMessages;
import selrotia.rtf.rtfeditor.StyleAttributes;
import selrotia.rtf.rtfeditor.StyleStatusLabel;

/**
 * Implements ActionListener so that the Ctrl+X, Ctrl+C and Ctrl+V bindings registered in
 * resetTable arrive at actionPerformed as the commands cut, copy and paste.
 */
public class NodeEditTable extends JTable implements ActionListener
   {
    /**
     * Button renderers for columns 0 and 1 of data rows (remove and add); getCellRenderer indexes
     * this array directly by column number.
     */
    TableCellRenderer[] renderers = new TableCellRenderer[2];
    /**
     * Button editors for columns 0 and 1 of data rows, indexed by column number in getCellEditor
     * just like the renderers above.
     */
    TableCellEditor[] editors = new TableCellEditor[2];

    /**
     * Renderer/editor pairs chosen by position: textRenderer and textEditor for the value column,
     * richRenderer and richEditor for sepPos columns, sliderRenderer and editEditor for text
     * columns; resetTable builds each one once and keeps it.
     */
    TableCellRenderer textRenderer;
    TableCellEditor textEditor;
    TableCellRenderer richRenderer;
    TableCellEditor richEditor;
    TableCellRenderer sliderRenderer;
    TableCellEditor editEditor;
    
    /**
     * Sentinel compared by identity in editingStopped: an editor value that is this very array is
     * never written to the model.
     */
    byte[] emptyValue = new byte[0];

    /**
     * Created on the first editCellsAt call and reused afterwards, so dialog state persists
     * between edits.
     */
    private TableNodeWindow cellDialog;

    /**
     * Renderer for row-0 cells that fall in no other category, which are the two button columns
     * and the text columns.
     */
    private TableCellRenderer defaultRenderer;

    /**
     * Fixed light gray used only for defaultRenderer; the number and text backgrounds come from
     * ColorConstants.
     */
    private static Color HEADER_BACKGROUND                  =  new Color( 0xd4, 0xd4, 0xd4 ); 
    private static Color NUMBER_BACKGROUND                  =  ColorConstants.NUMBER_FIELD_COLOR; 
    private static Color TEXT_BACKGROUND                    =  ColorConstants.TEXT_FIELD_COLOR; 
    /**
     * Package-visible default background, equal to the text background.
     */
    static Color DEFAULT_BACKGROUND                         =  TEXT_BACKGROUND; 


    /**
     * Tri-state renderer and editor used only for sameSepPos columns in row 0, where the value
     * summarizes all data rows of that column.
     */
    private TriStateCellRenderer headerRenderer    = new TriStateCellRenderer( this );
    private TriStateCellEditor headerEditor        = new TriStateCellEditor( this );
    /**
     * Checkbox renderer and editor reached through the fallback branch of
     * getCellRenderer/getCellEditor, which in data rows leaves only the sameSepPos columns.
     */
    private TableCellCheckBoxRenderer defaultCellRenderer    = new TableCellCheckBoxRenderer();
    private CheckBoxCellEditor defaultCellEditor        = new CheckBoxCellEditor( this );   
    
    Border border;
    /**
     * Model built on the first resetTable call and reused afterwards; methods here read through
     * both the table and this model with the same indices.
     */
    DefaultTableModel tableModel;    
    /**
     * Number of text columns; a row then has 3 + 2*(dataColumnCount-1) + dataColumnCount cells,
     * e.g. 3 text columns give 3 + 4 + 3 = 10.
     */
    int dataColumnCount = 1;
    /**
     * Model index of the numeric value column; isValueColumn compares against it.
     */
    int valueColumn = 2;
    /**
     * Upper bound for dataColumnCount, enforced by clamping in resetTable and by refusal in
     * addColumn.
     */
    private static int maxColumns = 25;

    /**
     * Preview model, table and panel for clipboard imports, built on the first importPlainText
     * call and refilled each time.
     */
    private DefaultTableModel importModel;
    private JTable importTable;
    private JPanel importPanel;


    /**
     * Static, so one text panel and its editor are shared by setTextAt and editRtfFontProperties
     * across all instances.
     */
    static TextEditPanel textEditDialog = new TextEditPanel();

    /**
     * Built on the first editRtfFontProperties call and reused afterwards.
     */
    private FontPanel fontDialog;    
    
    /**
     * Built on the first editCellProperties call and reused afterwards.
     */
    NodeTextPanel cellPropsDialog;
    

    /**
     * Per-column summary of sepPos values keyed by column index, filled by updateColumnInfo; being
     * static, every instance writes the same map.
     */
    static TreeMap<Integer,IntegerValueSet> columnInfos = new TreeMap<Integer,IntegerValueSet>();
    /**
     * Summary of the value column filled by updateHeaderInfo; inputText keeps the last
     * non-negative number typed into row 0.
     */
    static ObjectValueSet headerInfo = new ObjectValueSet();
    
    /**
     * Numbers collected by the latest sumSelectedValues call; a TreeSet, so duplicates collapse
     * and a single element means all rows agree.
     */
    TreeSet<Double> sumValues = new TreeSet<Double>();


    
    /**
     * Maps cell-map keys to localized labels; getToolTipText looks up the RTF_TEXT, NODE.* and
     * RTFEDEF entries when building text-cell tooltips.
     */
    private static Map<String,String> toolTipLabels = new HashMap<String,String>();
    
    /**
     * Labels are resolved once when the class loads, so a later language change is not reflected
     * here.
     */
    static
    {
        toolTipLabels.put( "NODE.TEXT.VERT", SelroTiaMsg.Instance().Get("&Textdarstellung") );
        toolTipLabels.put( "NODE.V_TEXTALIGNMENT", SelroTiaMsg.Instance().Get("&Textausr.")+" V" );
        toolTipLabels.put( "NODE.H_TEXTALIGNMENT", SelroTiaMsg.Instance().Get("&Textausr.")+" H" );
        
        toolTipLabels.put( "RTF_TEXT", SelroTiaMsg.Instance().Get("&Text") );
        
        toolTipLabels.put( "RTFEDEF", RtfMessages.getInstance().Get("&Font") );
        toolTipLabels.put( "alignment", RtfMessages.getInstance().Get("&Align") );
        toolTipLabels.put( "bold", RtfMessages.getInstance().Get("&Bold") );
        toolTipLabels.put( "family", RtfMessages.getInstance().Get("&Font_Type") );
        toolTipLabels.put( "foreground", RtfMessages.getInstance().Get("&Color_Fg") );
        toolTipLabels.put( "italic", RtfMessages.getInstance().Get("&Italic") );
        toolTipLabels.put( "size", RtfMessages.getInstance().Get("&Font_Size") );
        toolTipLabels.put( "underline", RtfMessages.getInstance().Get("&Underline") );
        toolTipLabels.put( "stil", RtfMessages.getInstance().Get("&Style") );
    }

    /**
     * One shared label used to render an RTFEDEF JSON style as tooltip text; each use overwrites
     * all of its attributes before reading the text.
     */
    private static StyleStatusLabel rtfInfoHelper = new StyleStatusLabel();
    
    /**
     * Flags stored by applyLayout; editable gates editCellsAt, editSelectedCells, the clipboard
     * methods, setTextAt and editRtfFontProperties.
     */
    private boolean showValues = true;
    private boolean editable = true;

    
    
    /**
     * Creates nothing; the model, renderers and editors stay null until resetTable builds them.
     */
    NodeEditTable()
      {    
      }

    /**
     * Drops row 0 from the selection so that callers only see data rows. JTable lists selected
     * rows in ascending order, so row 0 can only be the first entry; e.g. {0,1,2} becomes {1,2},
     * while {1,2} is returned unchanged.
     */
    @Override
	public int[] getSelectedRows()
     {
      int[] rows = super.getSelectedRows();
     int count = rows!=null ? rows.length : 0;
     if( count>0 && rows[0]==0 )
      {
      int[] resultRows = new int[count-1];
      System.arraycopy( rows, 1, resultRows, 0, (count-1) );
      return( resultRows );
      }
     else
     return( rows );
    }    
    
    
    
    
    
    /**
     * Rebuilds the table for a text-column count clamped to 1..maxColumns: one fresh default row,
     * new column identifiers, column widths and key bindings. Renderers and editors are created
     * only when still null, so they survive later calls; any running edit is cancelled first
     * because the columns under it are replaced.
     */
    public void resetTable( int columnCount0 )
     {
     TableUtils.cancelEditing( this );
     clearSelection();
     removeEditor();
     Component editorComp_before = getEditorComponent();
     if( editorComp_before != null )
      remove( editorComp_before );
      
     if( tableModel != null )
      tableModel.setRowCount( 0 );
      
     // Clamps the count, e.g. 0 becomes 1 and 40 becomes 25.
     int columnCount = columnCount0;
     if( columnCount<1 )
      columnCount = 1;
      
     if( columnCount>maxColumns )
      columnCount = maxColumns;
      
     dataColumnCount = columnCount;
     
     // 22 pixels becomes the row height; applyLayout later reuses the row height as the width of
     // the two button columns.
     int hdrHeight = 22;

     
     setAutoResizeMode( AUTO_RESIZE_SUBSEQUENT_COLUMNS );
     setRowHeight( hdrHeight );
     setIntercellSpacing( new Dimension(1,1) );

     // Cell selection over one contiguous range, so getSelectedRows and getSelectedColumns
     // together describe a rectangle.
     setCellSelectionEnabled( true );
     setSelectionMode( ListSelectionModel.SINGLE_INTERVAL_SELECTION );
    getSelectionModel();      
     
    Font font00 = SelroTiaProps.Instance().getFont( "TEXTFIELD.FONT", null );
    Font font = font00;
    setFont( font );
    
      // header, numbers, checkboxes (renderers)
     if( defaultRenderer == null )
      {
      HeaderCellRenderer rnd = new HeaderCellRenderer( this, HEADER_BACKGROUND );
      rnd.setFont( font );
      defaultRenderer = rnd;
      }

     // Remove and add buttons rendered in columns 0 and 1 of every data row.
     if( renderers[0] == null )
      {
      ButtonCellRenderer be = new ButtonCellRenderer( this );
      be.plain = true;
      be.setMargin( new Insets(0,0,0,0) );
      be.setFont( font );
      be.setText( "-" );
      be.setToolTipText( SelroTiaMsg.Instance().Get("&Zeile_entfernen") );
      renderers[0] = be;
      }

     if( renderers[1] == null )
      {
      ButtonCellRenderer be = new ButtonCellRenderer( this );
      be.plain = true;
      be.setMargin( new Insets(0,0,0,0) );
      be.setFont( font );
      be.setText( "+" );
      be.setToolTipText( SelroTiaMsg.Instance().Get("&Zeile_hinzufuegen") );
      renderers[1] = be;
      }
      
       
     if( textRenderer == null )
      {
      // Value cells display with one decimal, while the editor below accepts two.
      NumberFormatRenderer rnd = new NumberFormatRenderer( TableNodeRowPane.oneDecimalPattern );
      rnd.setBackground( NUMBER_BACKGROUND );
      rnd.setFont( font );                    
      textRenderer = rnd;
      }

       
     if( richRenderer == null )
      {            
      TextCellRenderer rnd = new TextCellRenderer( this, TEXT_BACKGROUND );
      rnd.setMargin( new Insets(0,0,0,0) );
      rnd.setFont( font );                    
      rnd.setColumns( 4 );
      richRenderer = rnd;
      }
       
    
    
     // Renders the text cells of data rows.
     if( sliderRenderer == null )
      {
       RtfCellRenderer rnd = new RtfCellRenderer( this );
       rnd.setFont( font );
       sliderRenderer = rnd;
       }

    
    
       // header, numbers, checkboxes (editors)

     if( editors[0] == null )
      {
      // One click starts these button editors; the action commands REM and ADD tell the remove
      // button from the add button.
      ButtonCellEditor be = new ButtonCellEditor( this );
      be.setClickCountToStart( 1 );
      be.setMargin( new Insets(0,0,0,0) );
      be.setFont( font );
      be.setText( "-" );
      be.setActionCommand( "REM" );
      editors[0] = be;
      }

     if( editors[1] == null )
      {
      ButtonCellEditor be = new ButtonCellEditor( this );
      be.setClickCountToStart( 1 );
      be.setMargin( new Insets(0,0,0,0) );
      be.setFont( font );
      be.setText( "+" );
      be.setActionCommand( "ADD" );
      editors[1] = be;
      }

       
     // Runs while richEditor is still unset, which holds on the first call because the next step
     // creates it; the value editor accepts 0 to 1000 with two decimals.
     if( richEditor == null )
      textEditor = new DoubleCellEditor( null, 0.0, 1000.0, TableNodeRowPane.twoDecimalPattern );
       
       
     if( richEditor == null )
      richEditor =  new DigitCellEditor( this, font );
       
    
    // Text cells open on a double click with action command EDIT_TEXT, so a single click only
    // selects them.
    if( editEditor == null )
     {
     ButtonCellEditor be = new ButtonCellEditor( this );
     be.setClickCountToStart( 2 );
     be.setMargin( new Insets(0,0,0,0) );
     be.setFont( font );
     be.setActionCommand( "EDIT_TEXT" );
     editEditor = be;
     }
    
    
    
    // The first call creates the model; later calls replace its data and column identifiers in
    // place, so the same model object stays installed.
    if( tableModel == null )
     {
     Vector row = createRowVector( columnCount );
     Vector data = new Vector();
     data.add( row );
     Vector header = createHeaderVector( columnCount );
     DefaultTableModel tableModel0 = new DefaultTableModel(data, header);
     setModel( tableModel0 );
     tableModel = tableModel0;
     }
    else
     {
     Vector row = createRowVector( columnCount );
     Vector data = new Vector();
     data.add( row );
     Vector header = createHeaderVector( columnCount );
     tableModel.setDataVector( data, header );
     }

    // Drops the table header because row 0 takes its role; since the header is gone after the
    // first call, later calls skip this.
    JTableHeader hdr = getTableHeader();
     if( hdr != null )
     {
     hdr.setReorderingAllowed( false );
     setTableHeader( null );
     }
  
     
    // Column widths depend on the new column count, so the layout is reapplied with the stored
    // flags.
    applyLayout( showValues, editable );
     

      {
        NodeEditTable table = this;
        
        // Ctrl+H triggers the replace-text action for this table.
        KeyStroke replaceGoToKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_DOWN_MASK);
        
        String ACTION_KEY = "ReplaceText";
        table.getInputMap().put(replaceGoToKeyStroke, ACTION_KEY);
        
        ReplaceTextAction replAction = new ReplaceTextAction( this, table );
        table.getActionMap().put(ACTION_KEY, replAction );
        
      }

    {
    KeyStroke clipboardAction_CUT_KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK, false/*no key up*/ );
    KeyStroke clipboardAction_COPY_KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false/*no key up*/ );
    KeyStroke clipboardAction_PASTE_KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK, false/*no key up*/ );

    // Existing Ctrl+X/C/V bindings are removed so that the ones registered below, which send cut,
    // copy and paste to actionPerformed, take effect.
    unregisterKeyboardAction( clipboardAction_CUT_KeyStroke );
    unregisterKeyboardAction( clipboardAction_COPY_KeyStroke );
    unregisterKeyboardAction( clipboardAction_PASTE_KeyStroke );
    
    registerKeyboardAction(this, "cut", clipboardAction_CUT_KeyStroke, WHEN_FOCUSED );
    registerKeyboardAction(this, "copy", clipboardAction_COPY_KeyStroke, WHEN_FOCUSED );
    registerKeyboardAction(this, "paste", clipboardAction_PASTE_KeyStroke, WHEN_FOCUSED );
    }
   }

    
   
    /**
     * Handles the clipboard commands on the current selection. cut first copies the plain text of
     * the selected text cells and then clears them with an empty string, which skips setTextAt's
     * dialog; paste writes clipboard fields starting at the first selected text cell.
     */
    @Override
	public void actionPerformed( ActionEvent e ) 
	 {
     if( e == null )
      return;
     
     String action = e.getActionCommand();
      
     if( "cut".equals( action ) )
      {
      int[] rows = getSelectedRows();
      int[] columns = getSelectedColumns();
      exportPlainText( rows, columns, false );
      setTextAt( rows, columns, "" );
      return;
     }

     if( "copy".equals( action ) )
      {
      int[] rows = getSelectedRows();
      int[] columns = getSelectedColumns();
      exportPlainText( rows, columns, false );
      return;
     }
      
      if( "paste".equals( action ) )
      {
      int[] rows = getSelectedRows();
      int[] columns = getSelectedColumns();
      importPlainText( rows, columns );
      return;
      }
      
     }
    
    

    
    /**
     * Opens the cell dialog for one text cell and returns its edited property map, or null when
     * editing is off, the cell is in row 0 or left of the text columns, or the dialog ends
     * unmodified. The dialog is filled from getCellMap, and the returned map is what setCellMap
     * reads. The title shows the row as is and the text column counted from 1, e.g. table cell
     * (2,8) with text columns from 7 reads (2,2).
     */
    public Map editCellsAt( int row, int column, boolean mulitple )
     {
     
     System.out.println( "Table_Node_EditTable.editAllCellAt: " + row + "/" + column + " all=" + mulitple );
     Map output = null;
     
     if( !editable )
      return( output );
     
     if( row<1 )
      return( output );
     
     int dataColStart = getDataColumnStart( );                  
     if( column<dataColStart )
      return( output );
      
     // The window is created, initialized and attached to this table once; later calls only reload
     // its properties and display it.
     if( cellDialog == null )
      {
      cellDialog = new TableNodeWindow( );
      cellDialog.initPanel( );
      cellDialog.showDialog( this );
      }

     int row_publ = row;
     int column_publ = column-dataColStart;

     Map input = getCellMap( row, column );
     
     cellDialog.loadProperties( input );

      

     String header = GuiMessages.getInstance().Get("&Bearbeiten");
     String header_a = header + " ("+row_publ+","+(column_publ+1)+")";
     if( mulitple )
      header_a = header + " " + SelroTiaMsg.Instance().Get( "&Alle_markierten_Text_Zellen" );
     
     cellDialog.setDialogTitle(header_a);
     cellDialog.display();
     // An unmodified dialog returns null so that callers leave every cell untouched.
     if( !cellDialog.isModified() )
      return( output );

     System.out.println( "dialog_oked: will export data" );
     Map outputMap = cellDialog.getProperties5();
     return( outputMap );
    }


    
    /**
     * Edits the first selected text cell in the dialog, then writes the resulting property map
     * into every selected text cell. Rows before 1 and columns left of the text columns are
     * skipped; setCellMap expects the column relative to the first text column, so the table
     * column is shifted before the call.
     */
    void editSelectedCells( int[] rows, int[] columns )
     {
     System.out.println( "Table_Node_EditTable.editAllCellAt: " + Arrays.toString(rows) + "/" + Arrays.toString(columns) );
     
     if( !editable )
      return;
     
     int rowCount    = rows!=null ? rows.length : 0;
     if( rowCount<1 )
      return;
      
     int columnCount = columns!=null ? columns.length : 0;
     if( columnCount<1 )
      return;
      
     int dataColStart = getDataColumnStart( );                  
      
     int[] first_row_col = firstSelectedCell( rows, columns );
     int first_row_col_count = first_row_col!=null ? first_row_col.length : 0;
     if( first_row_col_count < 2 )
      return;
      
     Map firstCellMap = editCellsAt( first_row_col[0], first_row_col[1], true );

     if( firstCellMap == null )
      return;
      
     // Commits any running cell edit before the cells are overwritten below.
     TableUtils.stopEditing( this );
      
     for( int rowIndex=0; rowIndex<rowCount; rowIndex++ )
      {
      int row = rows[rowIndex];
      if( row<1 )
       continue;

      for( int columnIndex=0; columnIndex<columnCount; columnIndex++ )
       {
       int column = columns[columnIndex];
       if( column<dataColStart )
        continue;
      
       setCellMap( row, column-dataColStart, firstCellMap );
        
       }
      }
      
       
      
     // setCellMap changes CellData objects in place without firing model events, so this repaint
     // is what shows the new values.
     repaint();
    }    


    
    
    /**
     * Returns {row, column} of the first selected cell that lies in a data row and a text column,
     * scanning rows and then columns in the given order, or null when there is none. Example: rows
     * {0,2,3} and columns {5,7,8} with text columns from 7 give {2,7}.
     */
    private int[] firstSelectedCell( int[] rows, int[] columns )
     {
     int[] output = null;
     
     int rowCount    = rows!=null ? rows.length : 0;
     if( rowCount<1 )
      return( output );
      
     int columnCount = columns!=null ? columns.length : 0;
     if( columnCount<1 )
      return( output );
      
     int dataColStart = getDataColumnStart( );                  
      
     int first_row = -1;
     int first_column = -1;
        
     search:
     for( int rowIndex=0; rowIndex<rowCount; rowIndex++ )
      {
      int row = rows[rowIndex];
      if( row<1 )
       continue;

      for( int columnIndex=0; columnIndex<columnCount; columnIndex++ )
       {
       int column = columns[columnIndex];
       if( column<dataColStart )
        continue;

       first_row    = row;
       first_column = column;

       break search;
       }
      }

      
     if( first_row < 1 )
      return( output );
      
     if( first_column < dataColStart )
      return( output );
      
     output = new int[]{ first_row, first_column };
      
     return( output );
    }    
    
    

    
    /**
     * Copies the plain text of the selected text cells to the clipboard as tab-separated lines,
     * one line per selected data row and one field per selected text column. With optionPane set,
     * the user must confirm first. Each field is the cell's RTF_TEXT converted to plain text by
     * Node_Util.
     */
    void exportPlainText( int[] rows, int[] columns, boolean optionPane )
     {
     System.out.println( "Table_Node_EditTable.clipboardExportPlainText: " + Arrays.toString(rows) + "/" + Arrays.toString(columns) );
     
     if( !editable )
      return;
     
     int rowCount    = rows!=null ? rows.length : 0;
     if( rowCount<1 )
      return;
      
     int columnCount = columns!=null ? columns.length : 0;
     if( columnCount<1 )
      return;
      
     int firstDataRow = getFirstDataRow( );
     int dataColStart = getDataColumnStart( );                  
     TableUtils.stopEditing( this );  
      
      
     int[] first_row_col = firstSelectedCell( rows, columns );
     int first_row_col_count = first_row_col!=null ? first_row_col.length : 0;
     if( first_row_col_count < 2 )
      return;
      
     int firstRow = first_row_col[0];
     int firstColumn = first_row_col[1];
      
     int exportRowCount    = getRowCount();
     int exportColumnCount = getColumnCount();


     if( optionPane )
     {
     ToolTipUtil.resetToolTips();
     int selectedOption = JOptionPane.showConfirmDialog(
	   										 this.getParent(), 
	   										 SelroTiaMsg.Instance().Get("&Text der markierten Text-Zellen ins Clipboard kopieren ?"),
	   										 GuiMessages.getInstance().Get("&Query"), 
	   										 JOptionPane.OK_CANCEL_OPTION, 
	   										 JOptionPane.QUESTION_MESSAGE );
	 if( selectedOption != JOptionPane.OK_OPTION)
       return;
       }
       
      
     StringWriter sw = new StringWriter();
     // Tab separator (character code 9) and double quote (code 34) match the format
     // importPlainText reads back.
     int csvQuoteStyle = 1;     
     int sep_tab = 9;
     int quoteChar = 34;

     int separator = sep_tab;
     boolean bTrim = true;

     char fsep = (char)separator;
     char quote = (char)quoteChar;
     String lineSep = StringUtil.LSEP;
     
     CsvWriter csvWriter = new CsvWriter( sw, csvQuoteStyle, fsep, quote, bTrim, lineSep );

     int validRows = 0;
      
     for( int rowIndex=0; rowIndex<rowCount; rowIndex++ )
      {
      int row = rows[rowIndex];
      if( row < firstDataRow )
       continue;
       
      // endLine is written before every row after the first, so it separates lines rather than
      // ending each one.
      if( validRows > 0 )
       {
       csvWriter.endLine();
       }
            
      for( int columnIndex=0; columnIndex<columnCount; columnIndex++ )
       {
       int column = columns[columnIndex];
       if( column<dataColStart )
        continue;

       Map cell = getCellMap( row, column );            
       // getCellMap returns a map even for cells without CellData; their null RTF_TEXT then
       // exports as an empty field, which keeps later fields in place.
       if( cell == null )
        cell = new HashMap( );
        
       String text = StringUtil.valueOfIfNull( cell.get( "RTF_TEXT" ), "" );                               
       String exportText = Node_Util.getNodeTextAsPlainText( text, false, "", "" );
       csvWriter.writeField( exportText );
       }
      validRows++;
      }
    
     sw.flush();
      
     csvWriter.close();

     String outText = sw.getBuffer().toString();

     ClipboardHelper.getInstance().setClipboardText( outText );
    }    
 
    
    /**
     * Reads tab-separated clipboard text, shows it in a preview table for confirmation, then
     * writes the fields into text cells starting at the first selected text cell, moving right
     * within a line and down per line. Fields past the last column are dropped and lines past the
     * last row are ignored; only cells holding CellData take text.
     */
    void importPlainText( int[] rows, int[] columns )
     {
     System.out.println( "Table_Node_EditTable.clipboardImportPlainText: " + Arrays.toString(rows) + "/" + Arrays.toString(columns) );

     if( !editable )
      return;

     int[] first_row_col = firstSelectedCell( rows, columns );
     int first_row_col_count = first_row_col!=null ? first_row_col.length : 0;
     if( first_row_col_count < 2 )
      return;
      
     int firstRow = first_row_col[0];
     int firstColumn = first_row_col[1];
      
     int rowCount       = getRowCount();
     int columnCount    = getColumnCount();


     int importColumnCount = 0;
     List rowList = new ArrayList();
    
     String input = ClipboardHelper.getInstance().getClipboardText( "" );
     if( input == null )
      input = "";
     StringReader sr = new StringReader( input );
     
     CsvListReader csvReader = null;

     try
      {
      // Double quote as quote character and tab (code 9) as delimiter, matching exportPlainText.
      CsvPreference preference = new CsvPreference.Builder( '"', 9, "\r\n" ).build();

      csvReader = new CsvListReader( sr, preference );

      List<String> line;
      while( (line = csvReader.read()) != null )
       {
       int field_cnt = line != null ? line.size() : 0;
       // The widest line sets the preview's column count, e.g. lines of 2 and 3 fields give 3
       // columns.
       if( field_cnt > importColumnCount )
        importColumnCount = field_cnt;

       String[] fields = new String[field_cnt];
       rowList.add( fields );

       for( int columnIndex=0; columnIndex<field_cnt; columnIndex++ )
        {
        String fieldText = line.get( columnIndex );
        // Null fields are stored as empty strings, so the paste loop never hands null to
        // updateText.
        if( fieldText == null )
         fieldText = "";            
         
        fields[columnIndex] = fieldText;
        }
       }
      }
     catch( Exception ex )
      {
      ex.printStackTrace();
      }
     finally
      {
      if( csvReader != null )
       {
       try{ csvReader.close(); }
       catch( IOException ex )
        { }
       }

      IOUtil.Instance().closeReader( sr );
      }

     int rows_input     = rowList.size();
     // Empty clipboard text produces no lines, and the method returns without showing the preview.
     if( rows_input < 1 )
      return;


      TableUtils.stopEditing( this );
        
      // The preview table and its panel are built once and refilled on every import.
      if( importTable == null )
       {
       importModel = new DefaultTableModel();
       importTable = new JTable( importModel );                

       importTable.setPreferredScrollableViewportSize(new Dimension(300, 200));
       importTable.setRowHeight( 21 );
       importTable.setAutoResizeMode( AUTO_RESIZE_SUBSEQUENT_COLUMNS );
       importTable.getTableHeader().setReorderingAllowed( false );

       JScrollPane sp = new JScrollPane( importTable );
       importPanel = new JPanel( new BorderLayout() );
       importPanel.add( sp, BorderLayout.CENTER );
      }
       
       

    importModel.setRowCount( rows_input );
    importModel.setColumnCount( importColumnCount );

    for( int rowIndex=0; rowIndex<rows_input; rowIndex++ )
     {
     String[] fields = (String[])rowList.get( rowIndex );
     int field_cnt = (fields != null) ? fields.length : 0;

     for( int fieldIndex=0; fieldIndex<field_cnt; fieldIndex++ )
      {
      String fieldText = fields[fieldIndex];                      

      importModel.setValueAt( fieldText, rowIndex, fieldIndex );
      }
     }


     ToolTipUtil.resetToolTips();
     Container par = this.getParent();
     JComponent content = importPanel;
     String title = SelroTiaMsg.Instance().Get("&Clipboard Import ?");
     int optionType = JOptionPane.OK_CANCEL_OPTION;
     int messageType = JOptionPane.QUESTION_MESSAGE;

     // The size tracker attached here is removed after the dialog closes, so trackers do not
     // accumulate across imports.
     HierarchyListener hierarchyListener = OptionPaneDefaults.attachSizeTracker( content );

     JOptionPane optionPane = new JOptionPane( content, messageType, optionType );
     optionPane.createDialog( par, title ).setVisible( true );

     // A pane closed without pressing a button yields no integer, so the fallback 2, equal to
     // JOptionPane.CANCEL_OPTION, applies.
     int selectedOption = NumberUtil.convertTo_int( optionPane.getValue(), 2 );
     OptionPaneDefaults.restoreButtonDefaults();
     content.removeHierarchyListener( hierarchyListener );

	 if( selectedOption != JOptionPane.OK_OPTION)
       return;

        
     int row = firstRow;
        
     for( int rowIndex=0; rowIndex<rows_input; rowIndex++ )
      {
      String fields[] = (String[])rowList.get( rowIndex );
      int field_cnt = fields!= null ? fields.length : 0;
         
      int column = firstColumn;
        
      for( int fieldIndex=0; fieldIndex<field_cnt; fieldIndex++ )
       {
       String fieldText = fields[fieldIndex];                      

       Object data = getValueAt( row, column );

       if( data instanceof CellData )
        {
        CellData cellData = (CellData)data;
        cellData.updateText( fieldText );


        tableModel.fireTableCellUpdated( row, column );
        }

       column++;

       // At the right edge of the table the rest of this line is dropped.
       if( column == columnCount )
        break;
       }
        
        
      row++;
        
      // Past the last row, the remaining lines are ignored.
      if( row == rowCount )
       return;
      }
    }
       
       
    /**
     * Replaces the text of every selected text cell with one string through CellData.updateText
     * and fires an update per cell. A null text first asks for it in the shared text panel, and
     * cancel leaves all cells unchanged; cut passes an empty string, which clears the cells
     * without a dialog.
     */
    void setTextAt( int[] rows, int[] columns, String text )
     {
     System.out.println( "Table_Node_EditTable.setTextAt: " + Arrays.toString(rows) + "/" + Arrays.toString(columns) );
     
     if( !editable )
      return;
     
     int rowCount    = rows!=null ? rows.length : 0;
     if( rowCount<1 )
      return;
      
     int columnCount = columns!=null ? columns.length : 0;
     if( columnCount<1 )
      return;
      
     int firstDataRow = getFirstDataRow( );
     int dataColStart = getDataColumnStart( );                  
      TableUtils.stopEditing( this );  
      
      
     int[] first_row_col = firstSelectedCell( rows, columns );
     int first_row_col_count = first_row_col!=null ? first_row_col.length : 0;
     if( first_row_col_count < 2 )
      return;
      
     int firstRow = first_row_col[0];
     int firstColumn = first_row_col[1];
      
     
     int rowCount2 = getRowCount();
     int columnCount2 = getColumnCount();
     
     
      {
      if( text == null )
      {
     ToolTipUtil.resetToolTips();
     Container par = this.getParent();
     JComponent content = textEditDialog;
     String title = SelroTiaMsg.Instance().Get("&Text der markierten Zellen aendern (nur Text)");
     int messageType = JOptionPane.QUESTION_MESSAGE;
     int optionType = JOptionPane.OK_CANCEL_OPTION;

     HierarchyListener hierarchyListener = OptionPaneDefaults.attachSizeTracker( content );
     
     JOptionPane optionPane = new EditOptionPane( this, content, messageType, optionType );
     

        {
        JDialog dlg = optionPane.createDialog( par, title );
        dlg.pack();
        Dimension prefSize = dlg.getPreferredSize();
        // Enlarges the dialog to 110% of its preferred width and 120% of its height, e.g. 400x300
        // becomes 440x360.
        dlg.setSize( (int)(1.1*prefSize.width), (int)(1.2*prefSize.height) );
        dlg.setVisible( true );
        }
        
    int selectedOption = NumberUtil.convertTo_int( optionPane.getValue(), 2 );
    OptionPaneDefaults.restoreButtonDefaults();
    content.removeHierarchyListener( hierarchyListener );
         
    if( selectedOption != JOptionPane.OK_OPTION)
     return;

      text = textEditDialog.textArea.getText();
      if( text == null )
       text = "";
      }
      }
     
    for( int rowIndex=0; rowIndex<rowCount; rowIndex++ )
     {
     int row0 = rows[rowIndex];
     if( row0<firstDataRow )
      continue;
      
     for( int columnIndex=0; columnIndex<columnCount; columnIndex++ )
      {
      int column0 = columns[columnIndex];
      if( column0<dataColStart )
       continue;
       
      // Text-column cells must hold CellData or null here; null cells are skipped.
      CellData data = (CellData)getValueAt( row0, column0 );

      if( data != null )
       {
       data.updateText( text );

       tableModel.fireTableCellUpdated( row0, column0 );
       }
      }
     }  
    }


    /**
     * Lets the user pick font attributes in a FontPanel seeded from the first selected text cell,
     * then applies them to every selected text cell twice: to the cell text through
     * FontPanel.applyProperties and to the cell's RTFEDEF JSON style through
     * StyleAttributes.applyToJson.
     */
    void editRtfFontProperties( int[] rows, int[] columns )
     {
     System.out.println( "Table_Node_EditTable.editRtfFontPropertiesAt: " + Arrays.toString(rows) + "/" + Arrays.toString(columns) );
     
     if( !editable )
      return;
     
     int rowCount    = rows!=null ? rows.length : 0;
     if( rowCount<1 )
      return;
      
     int columnCount = columns!=null ? columns.length : 0;
     if( columnCount<1 )
      return;
      
     int firstDataRow = getFirstDataRow( );
     int dataColStart = getDataColumnStart( );                  
     
     int[] first_row_col = firstSelectedCell( rows, columns );
     int first_row_col_count = first_row_col!=null ? first_row_col.length : 0;
     if( first_row_col_count < 2 )
      return;
      
     int firstRow = first_row_col[0];
     int firstColumn = first_row_col[1];
    

      if( fontDialog == null )
       {
       fontDialog = new FontPanel();
       fontDialog.buildLayout( true );
         
       Border border = BorderFactory.createEmptyBorder( 1,0,16,0 );
       fontDialog.setBorder( border );
      
        {
        Dimension prefSize = fontDialog.getPreferredSize();
        // Widens the panel to 130% of its preferred width, e.g. 300 becomes 390, keeping the
        // height.
        fontDialog.setPreferredSize( new Dimension( (int)(1.3*prefSize.width), prefSize.height ) );
        }
       }
      

    CellData data = (CellData)getValueAt( firstRow, firstColumn );
    if( data == null )
     return;
     
    String cellText    = data.text;
    if( cellText == null )
     cellText = "";
     
    String cellRTFDEF  = data.rtfDef;
    if( cellRTFDEF == null )
     cellRTFDEF = "";
     
    // loadNode receives a map of nodes, so the first cell's text and style are wrapped in a
    // temporary Basic_Node stored under the key NODE.
    Basic_Node node    = new Basic_Node();
    
    Properties props   = node.getNodeProps();
    props.put ( "NODE.TEXT", cellText );
    props.setProperty( "RTFEDEF", cellRTFDEF );
    node.updateFromNodeProps();
    
    Map nodes      = new HashMap();
    nodes.put( "NODE", node );
    
    fontDialog.loadNode( nodes );

    
    ToolTipUtil.resetToolTips();
     if( JOptionPane.showConfirmDialog(
	   										this.getParent(), 
	   										fontDialog, 
	   										SelroTiaMsg.Instance().Get("&Schrift_Attribute_fuer_markierte_Zellen"), 
	   										JOptionPane.OK_CANCEL_OPTION, 
	   										JOptionPane.PLAIN_MESSAGE, 
	   										null
	   										) != JOptionPane.OK_OPTION)
       return;
     
     Properties result0 = fontDialog.collectProperties();
     
     int result_cnt = result0.size();
     // An empty result leaves every cell unchanged.
     if( result_cnt < 1 )
      return; 
      
    TsProperties aFontProps = new TsProperties( result0 );

    // Bold, underline and italic are read from the FONT.STYLE: subset under their localized
    // labels; a missing entry stays null.
    aFontProps = aFontProps.subsetStartingWith( "FONT.STYLE:", false, false );
    String sFontName = result0.getProperty( "FONT.TYPE", null );
    String sFontSize = result0.getProperty( "FONT.SIZE", null );
    Boolean sFontBold      = aFontProps.getBooleanObject( RtfMessages.getInstance().Get("&Bold"), (Boolean)null );
    Boolean sFontUnderline = aFontProps.getBooleanObject( RtfMessages.getInstance().Get("&Underline"), (Boolean)null );
    Boolean sFontItalic    = aFontProps.getBooleanObject( RtfMessages.getInstance().Get("&Italic"), (Boolean)null );
    String sFontSytle = null;
    String sAlign     = result0.getProperty( "FONT.ALIGN", "" );
    // The localized alignment label maps to style code 0 for left, 1 for center and 2 for right;
    // any other label leaves sFontSytle null.
    if( (sAlign != null) && (sAlign.length()>0) )
     {
     if( sAlign.equals(RtfMessages.getInstance().Get("&Align_Left")) )
      sFontSytle = "0";
	 else if( sAlign.equals(RtfMessages.getInstance().Get("&Align_Center")) )
      sFontSytle = "1";
	 else if( sAlign.equals(RtfMessages.getInstance().Get("&Align_Right")) )
      sFontSytle = "2";
     }
     
    String sFontColor = result0.getProperty( "FONT.FGCOLOR", null );


    for( int rowIndex=0; rowIndex<rowCount; rowIndex++ )
     {
     int row0 = rows[rowIndex];
     if( row0<firstDataRow )
      continue;

      for( int columnIndex=0; columnIndex<columnCount; columnIndex++ )
      {
      int column0 = columns[columnIndex];
      if( column0<dataColStart )
       continue;

      CellData cellData = (CellData)getValueAt( row0, column0 );
      if( cellData == null )
       continue;
       
      String cellRtfdef = cellData.rtfDef;
      
      String cellText2 = cellData.text;
      // The shared panel's editor is loaded with this cell's text and style before applyProperties
      // runs for the same cell.
      textEditDialog.editor.setRtfText( cellText2, true, true );
      textEditDialog.editor.setStyleDefinition( cellRtfdef );
      String cellText3 = fontDialog.applyProperties( cellText2, result0 ); 
      cellData.text = cellText3;

        {
      JSONObject cellFontProps = JSON_Util.createJSONObject( cellRtfdef );
        // When createJSONObject yields null, the style starts from an empty JSON object.
        if( cellFontProps == null )
         cellFontProps = new JSONObject();
         
       cellRtfdef = StyleAttributes.applyToJson ( cellFontProps.toString(), sFontName, sFontSize, sFontBold, sFontUnderline, sFontItalic, sFontSytle, sFontColor );
      cellData.rtfDef = cellRtfdef;
        }

      tableModel.fireTableCellUpdated( row0, column0 );
      }
      }
     }  

    
    /**
     * Edits vertical text, horizontal and vertical alignment and fill color for the selected text
     * cells in a NodeTextPanel seeded from the first selected cell. After OK, each value in the
     * result replaces the cell's value and a missing key keeps the current one; the fill color
     * changes only when the result carries it. Unlike the other edit methods it does not check
     * editable.
     */
    void editCellProperties( int[] rows, int[] columns )
     {
     System.out.println( "Table_Node_EditTable.editCellPropertiesAt: " + Arrays.toString(rows) + "/" + Arrays.toString(columns) );
     
     int rowCount    = rows!=null ? rows.length : 0;
     if( rowCount<1 )
      return;
      
     int columnCount = columns!=null ? columns.length : 0;
     if( columnCount<1 )
      return;
      
     int firstDataRow = getFirstDataRow( );
     int dataColStart = getDataColumnStart( );                  
     
     int[] first_row_col = firstSelectedCell( rows, columns );
     int first_row_col_count = first_row_col!=null ? first_row_col.length : 0;
     if( first_row_col_count < 2 )
      return;
      
     int firstRow = first_row_col[0];
     int firstColumn = first_row_col[1];
      
      
    if( cellPropsDialog == null )
     {
     cellPropsDialog = new NodeTextPanel();
     cellPropsDialog.build( false, true );
         
     Border border = BorderFactory.createEmptyBorder( 1,0,16,0 );
     cellPropsDialog.setBorder( border );
      
      {
      Dimension prefSize = cellPropsDialog.getPreferredSize();
      cellPropsDialog.setPreferredSize( new Dimension( (int)(1.3*prefSize.width), prefSize.height ) );
      }
     }
      

    CellData data = (CellData)getValueAt( firstRow, firstColumn );
    if( data == null )
     return;
     
    // The panel reads the same NODE.* keys that getCellMap produces, with the fill color formatted
    // as text.
    TsProperties        colorProperties =  new TsProperties( );

    colorProperties.setBoolean( "NODE.TEXT.VERT", data.vertical );
    colorProperties.setInt( "NODE.H_TEXTALIGNMENT", data.hAlign );
    colorProperties.setInt( "NODE.V_TEXTALIGNMENT", data.vAlign );
    colorProperties.setString( "NODE.FILLCOLOR", ColorMgr.Instance().formatColor(data.fillColor,"") );


    cellPropsDialog.setProperties( colorProperties );

    
    ToolTipUtil.resetToolTips();
     if( JOptionPane.showConfirmDialog(
	   										this.getParent(), 
	   										cellPropsDialog, 
	   										SelroTiaMsg.Instance().Get("&Attribute_fuer_markierte_Text_Zellen"), 
	   										JOptionPane.OK_CANCEL_OPTION, 
	   										JOptionPane.PLAIN_MESSAGE, 
	   										null
	   										) != JOptionPane.OK_OPTION)
       return;
     
     TsProperties result = cellPropsDialog.getProperties();
     
     int result_cnt = result.size();
     if( result_cnt < 1 )
      return; 
     
    
    for( int rowIndex=0; rowIndex<rowCount; rowIndex++ )
     {
     int row0 = rows[rowIndex];
     if( row0<firstDataRow )
      continue;

      for( int columnIndex=0; columnIndex<columnCount; columnIndex++ )
      {
      int column0 = columns[columnIndex];
      if( column0<dataColStart )
       continue;

      CellData cellData = (CellData)getValueAt( row0, column0 );
      if( cellData == null )
       continue;

       cellData.vertical = result.getProperty( "NODE.TEXT.VERT", cellData.vertical );
       cellData.hAlign   = result.getProperty( "NODE.H_TEXTALIGNMENT", cellData.hAlign );
       cellData.vAlign   = result.getProperty( "NODE.V_TEXTALIGNMENT", cellData.vAlign );
       
      String fillColor = result.getProperty( "NODE.FILLCOLOR", null );
      if( fillColor != null )
       {
       cellData.fillColor  = ColorMgr.Instance().parse( fillColor, null );
       }
       
      tableModel.fireTableCellUpdated( row0, column0 );
      }
      }
     
     }

    
    /**
     * Commits the active editor. In row 0 a value-column or sepPos-column entry acts as a command:
     * a non-negative number is copied into every data row of that column, and the row-0 cell is
     * not set itself. Other edits are stored in their cell, and a data-row change refreshes the
     * row-0 summary of its column. Afterwards the row-0 value cell shows the single common number
     * or nothing, and the editor is removed.
     */
    @Override
	public void editingStopped( ChangeEvent evt )
    {
    TableCellEditor editor = getCellEditor();
    if( editor != null )
        {
        Object value = editor.getCellEditorValue();

        boolean doDefaultOp_Erg = true;
        
      // Only row 0 takes this path; a sameSepPos column there keeps doDefaultOp_Erg true and is
      // handled further down.
      if( editingRow == 0 )
       {
       if( isValueColumn(editingColumn) )
        {
        doDefaultOp_Erg = false;
         
        String s = StringUtil.valueOfIfNull( value, "" );
        Number n = NumberFormatUtil.parseNumber( TableNodeRowPane.twoDecimalFormat, s, null );           
        double d2 = n != null ? n.doubleValue() : -1;
        // Unparsable text becomes -1, so it is ignored just like negative input, e.g. "-3" or
        // "abc" change nothing.
        if( d2 >= 0 )
         {
         headerInfo.inputText = s;
         setColumnNumber( editingColumn, d2 );
         }
       }
       
      else if( isEvenDataColumn(editingColumn) )
       {
       doDefaultOp_Erg = false;
        
       String s = StringUtil.valueOfIfNull( value, "" );
       int d2 = NumberUtil.convertTo_int( s, -1 );
       if( d2 >= 0 )
        {
        // columnInfos already holds an entry for this column because editorComponent ran
        // updateColumnInfo when this row-0 editor opened.
        columnInfos.get(editingColumn).inputText = s;
        setColumnValues( editingColumn, d2 );
        }
       }
      }


      if( doDefaultOp_Erg )
       { 
       if( isValueColumn(editingColumn) )
        {
        String s = StringUtil.valueOfIfNull( value, "" );
        Number n = NumberFormatUtil.parseNumber( TableNodeRowPane.twoDecimalFormat, s, null );
        if( n != null )
         setValueAt( n.doubleValue(), editingRow, editingColumn );
        }
       
       else if( isOddDataColumn(editingColumn) )
        {
        CellData cellData = (CellData)getValueAt( editingRow, editingColumn );               
        if( editingRow == 0 )
         {
         // Row 0 uses the tri-state editor: UNSELECTED maps to false, MIDSTATE to null and
         // anything else to true, and copyHeaderValue then pushes the result to every data row.
         SelectionState state = (SelectionState)value;
         cellData.sameSepPos = (state==SelectionState.UNSELECTED) ? Boolean.FALSE :
                               (state==SelectionState.MIDSTATE ) ? null :
                                                                    Boolean.TRUE;
         setValueAt( cellData, editingRow, editingColumn );

         copyHeaderValue( editingColumn );
         }
        else
         {
         Boolean b = (Boolean)value;
         cellData.sameSepPos = b;
         setValueAt( cellData, editingRow, editingColumn );
        
         // A change in one data row may make the rows agree or disagree, so the row-0 tri-state is
         // recomputed.
         updateHeaderValues( editingColumn );          
         }
        }
         
       else if( isEvenDataColumn(editingColumn) )
        {
        CellData cellData = (CellData)getValueAt( editingRow, editingColumn );               
        Integer intVal = NumberUtil.parseIntegerObject( value, (Integer)null );
        if( intVal != null )
         {
         int intVal2 = intVal;
         // Negative widths are clamped, e.g. -5 is stored as 0.
         if( intVal2 < 0 )
          intVal2 = 0;
         cellData.sepPos = intVal2;
         setValueAt( cellData, editingRow, editingColumn );
         
         if( editingRow == 0 )
          {
          setColumnValues( editingColumn, intVal2 );
          }
         }

        }
         
       else
        {
        // Any other editor value is stored as is unless it is the emptyValue sentinel.
        if( value != emptyValue )
         {
         setValueAt( value, editingRow, editingColumn );
         }
        }
       }
      
       // update neu Header Text für alle Spalten
       
      if( isValueColumn(editingColumn) )
       {
       // Recomputes the common text of the column and repaints row 0 so that its summary matches
       // the data rows.
       updateHeaderInfo( editingColumn );
       tableModel.fireTableRowsUpdated( 0, 0 );
       }
      else if( isEvenDataColumn(editingColumn) )
       {
       updateColumnInfo( editingColumn );
       tableModel.fireTableRowsUpdated( 0, 0 );
       }
     
       // update Summe Wert-Spalte
      
      if( isValueColumn(editingColumn) )
       {
       // sumValues comes from the last sumSelectedValues call; one distinct number is shown in row
       // 0, otherwise the cell is cleared to null.
       Object sumValue = null;
       if( sumValues.size()==1 )
        sumValue = sumValues.first();
        
       tableModel.setValueAt( sumValue, 0, valueColumn );
       }
       
      removeEditor();
        }
    }    

    
    /**
     * Sets the row-0 sameSepPos of a column from its data rows. false, null and true are coded 0,
     * 1 and 2 in a set, and only a single distinct code is copied up, while mixed rows give null;
     * e.g. true,true give true and true,false give null. Every data row must hold CellData in this
     * column.
     */
    private void updateHeaderValues( int column )
     {
     int rowCount = getRowCount();
     int columnCount = getColumnCount();
     int dataColStart = getDataColumnStart();

     TreeSet<Integer> boolValues = new TreeSet<Integer>();
     
     int firstDataRow = getFirstDataRow();
     for( int rowIndex=firstDataRow; rowIndex<rowCount; rowIndex++ )
      {
      CellData aVal = (CellData)getValueAt( rowIndex, column );
      
      Boolean val = aVal.sameSepPos;
      
      int val2 = (val==null) ? 1 : val.booleanValue() ? 2 : 0;
                 
      boolValues.add( val2 );
      }
      
     Integer commonVal = null;
     if( boolValues.size() == 1 )
      commonVal = boolValues.first();
     
     CellData oddData = (CellData)getValueAt( 0, column );
     
     Boolean setVal = null;
     if( commonVal != null )
      {
      int commonVal2 = commonVal.intValue();
      if( commonVal2 == 0 )
       setVal = Boolean.FALSE;
      else if( commonVal2 == 1 )
       setVal = null;
      else
       setVal = Boolean.TRUE;
      }

     if( oddData == null )
        {
        boolean again = true;
        }
    
     oddData.sameSepPos = setVal;
     
     setValueAt( oddData, 0, column );  
     }


    
    /**
     * Copies the row-0 sameSepPos of a column into every data row, including the null middle
     * state.
     */
    private void copyHeaderValue( int column )
     {
     CellData hdrData = (CellData)getValueAt( 0, column );
     Boolean diffSep = hdrData.sameSepPos;
        
     
     int rowCount = getRowCount();
     for( int rowIndex=1; rowIndex<rowCount; rowIndex++ )
      {
      CellData aVal = (CellData)getValueAt( rowIndex, column );
      aVal.sameSepPos = diffSep;                 
      setValueAt( aVal, rowIndex, column );
     }
    }

    
    /**
     * Besides storing the editor, selects all text when the editor is a text component or a
     * DefaultCellEditor wrapping one, so typing replaces the old value.
     */
    public void setCellEditor( TableCellEditor anEditor )
     {
    super.setCellEditor( anEditor );
     
    if( anEditor instanceof JTextComponent )
     {
     JTextComponent editorComp = (JTextComponent)anEditor;                  
     editorComp.selectAll();
     }
    else if( anEditor instanceof DefaultCellEditor )
     {
     Component editorComp = ((DefaultCellEditor)anEditor).getComponent();
     
     if( editorComp instanceof JTextComponent )
      ((JTextComponent)editorComp).selectAll();
     }
    }


    @Override
    public boolean editCellAt(int row, int column, EventObject e)
    {
        return( super.editCellAt( row, column, e) );
    }
    
    /**
     * Builds the component through editorComponent and selects all text of a JTextField, so the
     * first keystroke replaces the shown value.
     */
    @Override
    public Component prepareEditor( TableCellEditor editor, int row, int column )
     {
     Component editorComp = editorComponent( editor, row, column );
      
     if( editorComp instanceof JTextField )
      ((JTextField)editorComp).selectAll();
      
     return( editorComp );
     }

    /**
     * Chooses the value an editor starts with. Row-0 value and sepPos cells start with the value
     * common to all data rows, or with the last accepted row-0 input when the rows differ;
     * data-row value cells start with the number at two decimals and sepPos cells with the number
     * as text. All other cells go through JTable's prepareEditor.
     */
    public Component editorComponent(TableCellEditor editor, int row, int column)  
     {
    boolean isSelected = isCellSelected(row, column);
            
   if( row == 0 )
    {
     if( isValueColumn(column) )
      {
      updateHeaderInfo( column );
    
      String text = headerInfo.commonText;
      // commonText is empty when the rows disagree, so the last accepted row-0 input is shown
      // instead.
      if( text == null || text.length()<1)
       text = headerInfo.inputText;
         
      return editor.getTableCellEditorComponent( this, text, isSelected, row, column);
      }
    

     else if( isEvenDataColumn(column) )
      {
      updateColumnInfo( column );
      
      IntegerValueSet info = columnInfos.get(column);
    
      String text = info.commonText;                  
      if( text == null || text.length()<1)
       text = info.inputText;
         
      return editor.getTableCellEditorComponent( this, text, isSelected, row, column);
      }
    }
   else
    {
     if( isValueColumn(column) )
      {
      // The value is parsed through its text form, so a Double and a numeric string both become a
      // Double; unparsable text gives null.
      Double d = NumberUtil.toDouble( String.valueOf(getValueAt(row, column)), (Double)null );
      return editor.getTableCellEditorComponent( this, NumberFormatUtil.formatNumber( TableNodeRowPane.twoDecimalFormat, d ), isSelected, row, column);
      }

    
     else if( isEvenDataColumn(column) )
      return editor.getTableCellEditorComponent( this, String.valueOf(((CellData)getValueAt( row, column )).sepPos), isSelected, row, column);
    }


    return super.prepareEditor( editor, row, column );
    }
  
    
      /**
       * A Boolean written to row 0 of a sepPos column is stored into the existing CellData's
       * sameSepPos, so the cell keeps its CellData object.
       */
      @Override
    public void setValueAt( Object aValue, int aRow, int aColumn) 
     {                
    if( aRow == 0 && (aValue instanceof Boolean) && isEvenDataColumn(aColumn) )
     {
     Object oldValue = getValueAt( aRow, aColumn );
     if( oldValue instanceof CellData )
      {
      CellData cellData = (CellData)oldValue;
      cellData.sameSepPos = (Boolean)aValue;
      aValue = cellData;
      }
     }
      
    super.setValueAt( aValue, aRow, aColumn );
    }  
    
    /**
     * Picks the editor by position. Row 0 uses the tri-state editor for sameSepPos, the number
     * editor for the value column, the digit editor for sepPos, and JTable's default elsewhere.
     * Data rows use the button editors in columns 0 and 1, then the number editor, the
     * double-click button for text columns, the digit editor for sepPos and the checkbox for
     * sameSepPos.
     */
    @Override
    public TableCellEditor getCellEditor(int row, int column)
    {
    if( row == 0 )
       {
        if( isOddDataColumn(column) )
           return( headerEditor );
        else if( isValueColumn(column) )
           return( textEditor );
        else if( isEvenDataColumn(column) )
           return( richEditor );
        else
           return( super.getCellEditor( row, column ) );
        }
    else
       {
        int secondRow = getSecondRow( );
        if( column < secondRow )
           return( editors[column] );
        else if( isValueColumn(column) )
           return( textEditor );
        else if( isTrailingColumn(column) )
           return( editEditor );
        else if( isEvenDataColumn(column) )
           return( richEditor );
        else
           return( defaultCellEditor );
    }  
    }
  
    /**
     * Mirrors getCellEditor with the matching renderers, and uses defaultRenderer for row-0 cells
     * in columns 0 and 1 and in the text columns.
     */
    @Override
    public TableCellRenderer getCellRenderer( int row, int column)
    {
        if( row == 0 )
           {
              if( isOddDataColumn(column) )
                 return( headerRenderer );
              else if( isValueColumn(column) )
                 return( textRenderer );
              else if( isEvenDataColumn(column) )
                 return( richRenderer );
              else
                 return( defaultRenderer );
           }
        else
           {
              int secondRow = getSecondRow( );
              if( column < secondRow )
                 return( renderers[column] );
              else if( isValueColumn(column) )
                 return( textRenderer );
              else if( isTrailingColumn(column) )
                 return( sliderRenderer );
              else if( isEvenDataColumn(column) )
                 return( richRenderer );
              else
                 return( defaultCellRenderer );
           }
    }

    /**
     * Row 0 edits only the value, sepPos and sameSepPos columns, whose entries act on all data
     * rows; every data-row cell is editable, including the button columns, whose editors are
     * buttons.
     */
    @Override
    public boolean isCellEditable( int row, int column)
    {   
    if( row == 0 )
       {
        if( isValueColumn(column) )
           return( true );
           
        else if( isEvenDataColumn(column) )
           return( true );
           
        else if( isOddDataColumn(column) )
           return( true );
        else
           return( false );
        }
    else
      {
        return( true );
    }  
    }


    /**
     * Row 0 is the summary row, so data starts at row 1.
     */
    int getFirstDataRow()
        { return( 1 ); }
    
    /**
     * Used as a column bound: columns below 2 are the buttons, and column 2 is the value column.
     */
    int getSecondRow()
        { return( 2 ); }

    /**
     * First sepPos column, which is 3.
     */
    int getFirstValueColumn()
        { return( getSecondRow()+1 ); }

    
    boolean isValueColumn( int column )
     { return( column == valueColumn); }

        
    /**
     * First text column: 3 + 2*(dataColumnCount-1), e.g. 7 for 3 text columns and 3 for a single
     * one.
     */
    int getDataColumnStart()
        {
        return( getFirstValueColumn()+2*(getColumnCount2()-1) ); 
        }
    
    /**
     * True for every column from the first text column on.
     */
    boolean isTrailingColumn( int column )
       { if( column>=getDataColumnStart() )
            return( true );
         else
            return( false ); }
            
    /**
     * True for the sepPos columns 3, 5, 7, ... before the text columns; with 3 text columns these
     * are 3 and 5.
     */
    boolean isEvenDataColumn( int column )
     {
     if( column < getFirstValueColumn() )
      return( false );
            
     else if( isTrailingColumn(column) )
      return( false );
           
     else if( (column-getFirstValueColumn())%2 == 0 )
      return( true );
           
     else
      return( false );
    }


    /**
     * True for the sameSepPos columns 4, 6, ... before the text columns; with 3 text columns these
     * are 4 and 6.
     */
    boolean isOddDataColumn( int column )
     {
     if( column < getFirstValueColumn() )
      return( false );
            
     else if( isTrailingColumn(column) )
      return( false );
           
     else if( (column-getFirstValueColumn())%2 != 0 )
      return( true );
           
     else
      return( false );
    }

    
    /**
     * Adds a text column after the selected one together with a sepPos/sameSepPos pair, and
     * returns the new count, or the old count when maxColumns would be exceeded. A selection
     * outside the text columns means the last text column. New cells copy neighbors, the width
     * copy without fill color, and with one text column the pair starts at width 50 and sameSepPos
     * false. Example: 2 text columns with 6 selected put pair copies at 5 and 6, move 6 to 8 and
     * its copy to 9.
     */
    public int addColumn()
       {
        int colCount_slider = getColumnCount();
        int colCount_data   = getColumnCount2();
        int firstSliderCol  = getDataColumnStart();
        
        
        int col = getSelectedColumn();
        if( col < firstSliderCol )
           col = firstSliderCol+colCount_data-1;
        if( col >= colCount_slider )
           col = colCount_slider-1;
           
        int colNdx = col - firstSliderCol;        
        
       int firstDataColumn0 = getFirstValueColumn(); 
       int dataCol0 = 2*colNdx;
       int data_ndx = firstDataColumn0 + dataCol0;
       
       
       colCount_data = colCount_data + 1;
       if( colCount_data>maxColumns )
          return( colCount_data-1 );
        
       Vector<Vector> data0 = getRowsCopy(); 
       int rowCount         = data0.size();
     
      
       
       {                            
        // The last text column has no pair to its right, so the pair before it is copied; with a
        // single text column this yields 1, which selects the default-cell branches below.
        if( data_ndx >= firstSliderCol )
           data_ndx = data_ndx - 2;
        CellData cellData2;
        CellData cellData3;
        CellData cellData4;
        
        int sep_ndx = data_ndx+1;
        
       Vector<Vector> data1 = new Vector();
       
       
       for( int rowNdx=0; rowNdx<rowCount; rowNdx++ )
           {
           Vector astGetRowData = data0.get(rowNdx);
           int len1                = astGetRowData.size();
           Vector newRow  = (Vector)astGetRowData.clone();
           int len2             = newRow.size();
           
           
        if( data_ndx >= firstDataColumn0 )
           {
           CellData cellData = (CellData)astGetRowData.get( data_ndx );
           cellData2 = new CellData( cellData );
           cellData2.fillColor = null;
           cellData2.sepPos = cellData2.sepPos;
           }
        else
           {
           cellData2 = new CellData( );
           cellData2.sepPos = 50;
           }
        
         newRow.add( data_ndx+2, cellData2 );
        
        if( data_ndx >= firstDataColumn0 )
           {
           CellData cellData_sep = ((CellData)astGetRowData.get( sep_ndx ));
           cellData3 = new CellData( cellData_sep );
           }
        else
           {
           cellData3 = new CellData( );
           cellData3.sameSepPos = Boolean.FALSE;
           }

         newRow.add( sep_ndx+2, cellData3 );
        
        CellData cellData_slider = ((CellData)astGetRowData.get( col ));
        cellData4 = new CellData( cellData_slider );
         // The two insertions before it moved the selected text column to col+2, so col+3 places
         // its copy right after it.
         newRow.add( col+3, cellData4 );
        data1.add( newRow );
        }
        
           
           
        // setRows sees the new column count and rebuilds the layout through resetTable before
        // loading the rows.
        setRows( data1, colCount_data );
        
        setRowSelectionInterval( 0, 0 );
        // Selects the new text column in row 0.
        setColumnSelectionInterval( col+3, col+3 );

        repaint( );
        return( colCount_data );
           
       }
       }
    
    
    /**
     * Removes the selected text column, or the last one when the selection lies elsewhere,
     * together with one sepPos/sameSepPos pair, and returns the new count. The old count comes
     * back when only one text column exists. Example: 3 text columns with 9 selected remove the
     * pair at 5 and 6 and column 9, leaving pair 3/4 and text columns 5 and 6.
     */
    public int removeColumn()
     {
     int colCount_slider= getColumnCount();
     int colCount_data  = getColumnCount2();
     int firstSliderCol = getDataColumnStart();
        
     int col = getSelectedColumn();
     if( col < firstSliderCol )
      col = firstSliderCol+colCount_data-1;
     if( col >= colCount_slider )
      col = colCount_slider-1;
           
     int colNdx = col - firstSliderCol;        
        
     int firstDataColumn0 = getFirstValueColumn(); 
     int dataCol0 = 2*colNdx;
     int data_ndx = firstDataColumn0 + dataCol0;
       
       
     colCount_data = colCount_data - 1;
     if( colCount_data<1 )
      return( colCount_data+1 );
        
     Vector<Vector> data0 = getRowsCopy(); 
     int rowCount         = data0.size();
     
    
       
    {                            
    if( data_ndx >= firstSliderCol )
      data_ndx = data_ndx - 2;
      
    int sep_ndx = data_ndx+1;
        
   Vector<Vector> data1 = new Vector<Vector>();
   
   int colCount1 = 0;
   for( int rowNdx=0; rowNdx<rowCount; rowNdx++ )
      {
      Vector astGetRowData = data0.get(rowNdx);
      int len1                = astGetRowData.size();
      Vector newRow  = (Vector)astGetRowData.clone();
      
      // Each removal shifts later cells one place left, so the pair's second cell is at sep_ndx-1
      // and the text column at col-2.
      newRow.remove( data_ndx );
      newRow.remove( sep_ndx-1 );
      newRow.remove( col-2 );
      colCount1 = newRow.size();                 
      data1.add( newRow );
     }
        
            
        
   setRows( data1, colCount_data );
        
      
   setRowSelectionInterval( 0, 0 );
   // Selects the column that now sits at the removed position, clamped to the last column.
   int colNdx1 = col-2;
   if( colNdx1 >= colCount1 )
    colNdx1 = colCount1-1;

   setColumnSelectionInterval( colNdx1, colNdx1 );

   repaint( );
   return( colCount_data );
       
   }
   }    
    
        
    
 
    /**
     * Replaces all rows with copies of the given row Vectors, first rebuilding the layout when the
     * text-column count differs; the cell objects stay shared with the caller's rows. A null or
     * empty list yields one default row. The row-0 sameSepPos summaries are then recomputed and
     * the value cell shows the common number.
     */
    public void setRows( Vector data, int columnCount0 )
        {
        TableUtils.cancelEditing( this );
         
        clearSelection();
        removeEditor();
        
        if( data == null || data.size()<1)
         {
         Vector row = createRowVector( columnCount0 );
         data = new Vector();
         data.add( row );
         }

        if( dataColumnCount != columnCount0 )
           {                      
           resetTable( columnCount0 );
           }

        // Rows go straight into the model's data vector, and the single fireTableChanged below
        // announces all of them.
        Vector dataVec = tableModel.getDataVector();
        dataVec.clear();
        
        int rowCount = data.size();
        for( int rowIndex=0; rowIndex<rowCount; rowIndex++ )
           {
            Vector dataRow0 = (Vector)data.get(rowIndex);
            Vector dataRow1 = new Vector();
            dataRow1.addAll( dataRow0 );
            dataVec.add( dataRow1 );
           }
           
        int columnCount1 = getColumnCount();
        for( int hdrIndex=0; hdrIndex<columnCount1; hdrIndex++ )
         {
         if( isOddDataColumn(hdrIndex) )
          {
          updateHeaderValues( hdrIndex );
          }
        }
        
        TableModelEvent e = new TableModelEvent( tableModel );
        tableModel.fireTableChanged( e );
        
         // update Summe Wert-Spalte
        Object sumValue = null;
        if( sumValues.size()==1 )
         sumValue = sumValues.first();
         
        tableModel.setValueAt( sumValue, 0, valueColumn );
          
        revalidate();
        
        repaint();
        
        setRowSelectionInterval( 0, 0 );
     
        requestFocusInWindow();
       }
    

    /**
     * Returns new row Vectors holding the model values of every row, after committing any running
     * edit; the cells themselves are shared, so changing a CellData also changes the table.
     */
    public Vector getRowsCopy()
     {
     TableUtils.stopEditing( this );

     Vector data = new Vector<Vector>();
        
     int rowCount = getRowCount();
     int colCount = getColumnCount();
        
     for( int rowIndex=0; rowIndex<rowCount; rowIndex++ )
      {
      Vector row = new Vector();
      data.add( row );
            
        for( int columnIndex=0; columnIndex<colCount; columnIndex++ )
            {
             Object value = tableModel.getValueAt( rowIndex, columnIndex );
             row.add( value );
            }
        }
      return( data );
       }
    
    
    
    
    /**
     * Builds one default row: null in the button and value columns, sepPos cells set to
     * round(100/columnCount), sameSepPos cells set to false and empty CellData in the text
     * columns. Example: 3 text columns give 10 cells, with width 33 at 3 and 5 and false at 4 and
     * 6.
     */
    static Vector createRowVector( int columnCount )
           {
           Vector astGetRowData = new Vector();

   int firstNumberColumn = 3;
   int firstDataColumn    = firstNumberColumn+2*(columnCount-1);
   int sliderColumn      = firstDataColumn+columnCount;
   int lastColumn        = sliderColumn;

   int w = NumberUtil.roundToInteger(100.0/columnCount);
    
        for( int columnIndex=0; columnIndex<lastColumn; columnIndex++ )
           {
            if( columnIndex < firstNumberColumn )
               {
               astGetRowData.add( null );
               }
            else if( columnIndex < firstDataColumn )
               {
               CellData cellData = new CellData( );
               // Even indexes from 4 on are the sameSepPos columns and odd ones from 3 on the
               // sepPos columns.
               if( columnIndex%2 == 0 )
                  {
                    cellData.sameSepPos = Boolean.FALSE;
                  
                  }
               else
                  {                  
                  cellData.sepPos = w;
                  }
               
               astGetRowData.add( cellData );
               }
            else
               {
               CellData cellData = new CellData( );
               astGetRowData.add( cellData );
               }
           }
           
        return( astGetRowData );
      }
    
    
    /**
     * Column identifiers matching the row layout; numbering restarts at 0 for the text columns, so
     * identifiers repeat, and the rest of the code addresses columns by index only.
     */
    private static Vector createHeaderVector( int columnCount )
     {
     Vector header = new Vector();
      
     header.add( "REM" );
     header.add( "ADD" );
     header.add( "RH" );
        
     for( int columnIndex=0; columnIndex<2*(columnCount-1); columnIndex++ )
            header.add( String.valueOf(columnIndex) );
        
    for( int columnIndex=0; columnIndex<columnCount; columnIndex++ )
            header.add( String.valueOf(columnIndex) );
        
     return( header );
     }
    
    
    /**
     * Text-column count last set by resetTable.
     */
    public int getColumnCount2()
       {
       return( dataColumnCount );
       }
      
    
    /**
     * Describes a cell as a new map with the string keys RTF_TEXT, RTFEDEF, NODE.FILLCOLOR,
     * NODE.H_TEXTALIGNMENT, NODE.V_TEXTALIGNMENT and NODE.TEXT.VERT. A cell without CellData gives
     * null text and style, both alignments 1 and vertical false.
     */
    public Map getCellMap( int row, int column )
     {
     Map map_publ = null;
     CellData cellData = null;

     Object cellObj = getValueAt( row, column );

     if( cellObj instanceof CellData )
      cellData = (CellData)cellObj;
              
     String txt = cellData != null ? cellData.text : null;
     String rtf = cellData != null ? cellData.rtfDef : null;
     Color fillColor = cellData != null ? cellData.fillColor : null;
     String fillColor_s = ColorMgr.Instance().formatColor( fillColor, null );
     int h_align = cellData != null ? cellData.hAlign : 1;
     int v_align = cellData != null ? cellData.vAlign : 1;
     String v_text = BooleanUtil.toString( cellData != null ? cellData.vertical : false );

     map_publ = new HashMap();
     map_publ.put( "RTF_TEXT", txt );
     map_publ.put( "RTFEDEF", rtf );                  
     map_publ.put( "NODE.FILLCOLOR", fillColor_s );
     map_publ.put( "NODE.H_TEXTALIGNMENT", ""+h_align );
     map_publ.put( "NODE.V_TEXTALIGNMENT", ""+v_align );
     map_publ.put( "NODE.TEXT.VERT", v_text );

     return( map_publ );
    }


    /**
     * Writes a property map into the cell at a data row and text-column index column0, where 0 is
     * the first text column, creating CellData when the cell has none. Every property is
     * overwritten: a missing key clears text, style and fill color and resets both alignments to 1
     * and vertical to false.
     */
    public void setCellMap( int row, int column0, Map outputMap )
     {
     int dataFirstColumn = getDataColumnStart();
     int column = dataFirstColumn + column0;
     
     Map outputMap_ = outputMap != null ? outputMap : new HashMap(0);
     

       CellData cellData = null;

      Object cellObj = getValueAt( row, column );
      
      if( cellObj instanceof CellData )
       cellData = (CellData)cellObj;

      if( cellData == null )
       {
       cellData = new CellData();
       setValueAt( cellData, row, column );
       }
   
       {
       String plain_text0 = MapUtil.evalTo_String( outputMap_, "PLAIN_TEXT", "" );
       String rtf_text0 = MapUtil.evalTo_String( outputMap_, "RTF_TEXT", null );

       String rtf_def_a     =  null;
       rtf_def_a = MapUtil.evalTo_String( outputMap_, "RTFEDEF", null );                
       
       int h_align = MapUtil.evalTo_1String2int( outputMap_, "NODE.H_TEXTALIGNMENT", 1 );
       int v_align = MapUtil.evalTo_1String2int( outputMap_, "NODE.V_TEXTALIGNMENT", 1 );
       
       String fillColeor_s0 = MapUtil.evalTo_String( outputMap_, "NODE.FILLCOLOR", null );
       Color fillColor0     = ColorMgr.Instance().parse( fillColeor_s0, null );
         
       boolean vText     =  MapUtil.evalTo_boolean( outputMap_, "NODE.TEXT.VERT", false );

       cellData.hAlign = h_align;
       cellData.vAlign = v_align;
       cellData.fillColor = fillColor0;
       cellData.text = rtf_text0;
       cellData.rtfDef = rtf_def_a;
       cellData.vertical = vText;
       }
    }
 
 
 
 
 
 
    /**
     * Gathers the sepPos of every data row of a column into its columnInfos entry, creating the
     * entry on first use. commonText becomes the last value as text only when values ends with
     * exactly one entry; otherwise it is an empty string.
     */
    final void updateColumnInfo( int column )
     {
     Integer columnKey = Integer.valueOf(column);
     IntegerValueSet info = columnInfos.get(columnKey);
     if( info == null )
      {
      info = new IntegerValueSet();
      columnInfos.put( columnKey, info );
      }
              
     // Cleared before each scan, so rows from an earlier layout do not count.
     info.values.clear();
     int firstDataRow = getFirstDataRow();
        
     int rowCount = tableModel.getRowCount();
     Integer singleValue = null;
     for( int rowIndex=firstDataRow; rowIndex<rowCount; rowIndex++ )
      {
      CellData cellData  = (CellData)tableModel.getValueAt( rowIndex, column );
      if( cellData != null )
       {
       Integer val = cellData.sepPos;
      
       info.values.add( val );
       
       singleValue = val;
       }
      }
      
     boolean same = info.values.size() == 1 && singleValue != null;
     
     info.commonText = same ? singleValue.toString() : "";
    }


    /**
     * Writes one sepPos into every data row of a column and fires an update for each cell.
     */
    private void setColumnValues( int column, int value )
     {

     int firstDataRow = getFirstDataRow();
        
     int rowCount = tableModel.getRowCount();
     for( int rowIndex=firstDataRow; rowIndex<rowCount; rowIndex++ )
      {
      CellData cellData  = (CellData)tableModel.getValueAt( rowIndex, column );
      if( cellData != null )
       {
       cellData.sepPos = value;
       
       tableModel.fireTableCellUpdated( rowIndex, column );
       }
      }
    }
 
    
    /**
     * Collects the value-column entries of all data rows, nulls included, into headerInfo and sets
     * commonText the same way as updateColumnInfo; a null last value also gives an empty
     * commonText.
     */
    final void updateHeaderInfo( int column )
     {
     headerInfo.values.clear();
     
     int firstDataRow = getFirstDataRow();
        
     int rowCount = tableModel.getRowCount();
     Object singleValue = null;
     for( int rowIndex=firstDataRow; rowIndex<rowCount; rowIndex++ )
      {
      Object val = tableModel.getValueAt( rowIndex, column );
       headerInfo.values.add( val );
       singleValue = val;
      }
      
     boolean same = headerInfo.values.size() == 1 && singleValue != null;
     
     headerInfo.commonText = same ? singleValue.toString() : "";
    }

    
    /**
     * Stores the same number in the given column of every data row through
     * DefaultTableModel.setValueAt, which fires an update event per cell.
     */
    private void setColumnNumber( int column, Double value )
     {

     int firstDataRow = getFirstDataRow();
        
     int rowCount = tableModel.getRowCount();

     for( int rowIndex=firstDataRow; rowIndex<rowCount; rowIndex++ )
      {
       tableModel.setValueAt( value, rowIndex, column );
      }
    }

    
    
    /**
     * Sums the value column over all data rows, whatever the selection, and refills sumValues with
     * the distinct numbers; non-numeric or empty cells are skipped. Example: 1.5, 1.5 and an empty
     * cell give 3.0 with sumValues {1.5}.
     */
    double sumSelectedValues()
     {
     double sum = 0.0;
     
     int firstDataRow = getFirstDataRow();
        
     int rowCount = tableModel.getRowCount();

     sumValues.clear();
     
     for( int rowIndex=firstDataRow; rowIndex<rowCount; rowIndex++ )
      {
      Object valObj = tableModel.getValueAt( rowIndex, valueColumn );
      Double val = NumberUtil.toDouble( valObj, (Double)null );
      if( val != null )
       {
       sumValues.add( val );
       sum += val;
       }
      }
     
      
     return( sum );
     }
    
    
    /**
     * Formats diff together with what remains after the widest row: each data row's sepPos cells
     * are summed and the largest sum is subtracted, both numbers formatted with intFormat.
     * Example: rows of 30+40 and 20+20 with diff 100 give a maximum of 70 and a rest of 30.
     */
    String formatRestText( double diff )
     {
     String restDiffText = "";
     
     int firstDataRow = getFirstDataRow();
     int firstFillColumn = getFirstValueColumn();
     int firstEmptyColumn = getDataColumnStart();

     int rowCount = tableModel.getRowCount();
     int colCount = dataColumnCount;

     double maxSum = 0.0;
      
     for( int rowIndex=firstDataRow; rowIndex<rowCount; rowIndex++ )
      {
      double sum = 0.0;
        
      for( int columnIndex=firstFillColumn; columnIndex<firstEmptyColumn; columnIndex+=2 )
       {
       CellData data = (CellData)tableModel.getValueAt( rowIndex, columnIndex );
       // Every sepPos cell in a data row must hold CellData here.
       int itemSum = data.sepPos; 
       sum += itemSum;
       }

      if( sum > maxSum )
       maxSum = sum;
      }        
    
     double oddDiff = diff - maxSum;
     String oddDiffTxt = NumberFormatUtil.formatNumber( TableNodeRowPane.intFormat, oddDiff, "" );
     String diffTxt = NumberFormatUtil.formatNumber( TableNodeRowPane.intFormat, diff, "" );
     
     String result = diffTxt + " [Rest: " + oddDiffTxt + "] ";
     
     return( result );
     }
    
    
    
    /**
     * Builds a tooltip from the cell under the mouse. Row 0 explains the column-wide value, width
     * and divider cells with their pair number and names text columns by their number from 1. Data
     * rows add the row number, and text cells list their properties as an HTML label/value grid.
     * Outside any cell, JTable's own tooltip is returned.
     */
    @Override
	public String getToolTipText( MouseEvent e )
      {
      String tip  = super.getToolTipText(e);
      String newLine = "\n";
        
      Point p = e.getPoint();

      int rowIndex_x = rowAtPoint( p );
      if( rowIndex_x < 0 )
         return( tip );
         
      int colIndex = columnAtPoint( p );
      if( colIndex < 0 )
         return( tip );
         
      int firstDataCol = getDataColumnStart();
        
      // Equals rowIndex_x because data rows start at 1, so the row numbers shown are the table
      // rows.
      int rowIndex = (rowIndex_x-getFirstDataRow()+1);
        
      String posCol = SelroTiaMsg.Instance().Get("&Zeile")+","+SelroTiaMsg.Instance().Get("&Spalte");

      if( rowIndex_x == 0 )
       {
       if( isValueColumn(colIndex) )
        {
         String text    = SelroTiaMsg.Instance().Get("&Zeilenhoehe fuer alle Zeilen") + newLine;
         String text_a  = SelroTiaMsg.Instance().Get("&Wert groesser 0");
         
         text = text    + text_a;

         tip = (text!=null)? "<html>"+HtmlUtil.toHtmlText( text, "<br>" ): null;
           }
        else if( isEvenDataColumn(colIndex) )
           {
              // Pair number counted from 1: columns 3 and 4 form pair 1, 5 and 6 pair 2.
              int chap = 1+(colIndex-getFirstValueColumn())/2;
              String posCol2 = " (" +SelroTiaMsg.Instance().Get("&Spalte")+ " "+ chap +")";
           String text    = SelroTiaMsg.Instance().Get("&Spaltenbreite in Pixel fuer alle Zellen") + posCol2 + newLine;
           String text_a  = SelroTiaMsg.Instance().Get("&Wert groesser 0");
         
           text = text    + text_a;

               tip = (text!=null)? "<html>"+HtmlUtil.toHtmlText( text, "<br>" ): null;
              }
        else if( isOddDataColumn(colIndex) )
           {
              int chap = 1+(colIndex-getFirstValueColumn())/2;
              String posCol2 = " (" +SelroTiaMsg.Instance().Get("&Teiler")+ " "+ chap +")";
           String text    = SelroTiaMsg.Instance().Get("&Gleiche Teilerposition fuer alle Zeilen") + posCol2;
         
               tip = text;
              }
        else if( colIndex >= firstDataCol )
           {
           // Text-column number from 1, e.g. column 8 with text columns from 7 becomes 2.
           colIndex = colIndex - firstDataCol+1 ;                 
           tip = SelroTiaMsg.Instance().Get("&Spalte") + " "+colIndex;
           }

       }         
     else
      {
        if( isValueColumn(colIndex) )
           {
              String posCol2 = " (" +SelroTiaMsg.Instance().Get("&Zeile")+ " "+rowIndex+")";
           String text    = SelroTiaMsg.Instance().Get("&Zeilenhoehe") + posCol2 + newLine;
           String text_a  = SelroTiaMsg.Instance().Get("&Wert groesser 0");
         
           text = text    + text_a;

               tip = (text!=null)? "<html>"+HtmlUtil.toHtmlText( text, "<br>" ): null;
           }
        else if( isEvenDataColumn(colIndex) )
           {
              int chap = 1+(colIndex-getFirstValueColumn())/2;
              String posCol2 = " ("+rowIndex+","+chap+")";
           String text    = SelroTiaMsg.Instance().Get("&Spaltenbreite in Pixel") + posCol2 + newLine;
           String text_a  = SelroTiaMsg.Instance().Get("&Wert groesser 0");
         
           text = text    + text_a;

              CellData cellData = (CellData)getValueAt( rowIndex_x, colIndex );
              
               tip = (text!=null)? "<html>"+HtmlUtil.toHtmlText( text, "<br>" ): null;
              }
        else if( isOddDataColumn(colIndex) )
           {
              int chap = 1+(colIndex-getFirstValueColumn())/2;
              String posCol2 = " ("+rowIndex+","+chap+")";
           String text    = SelroTiaMsg.Instance().Get("&Gleiche Teilerposition") + posCol2;
         
               tip = text;
              }
        else if( colIndex >= firstDataCol )
           {
              colIndex = colIndex - firstDataCol+1 ;
           // firstDataCol+colIndex-1 undoes the shift above and addresses the hovered table column
           // again.
           Map mapVal = getCellMap( rowIndex_x, firstDataCol+colIndex-1 );
           
           List<String[]> propsList = new ArrayList<String[]>();
           
              {                    
              // CELL is no map key; it only adds the row,column line at the top.
              String[] a_States = new String[] { "CELL", "RTF_TEXT","NODE.TEXT.VERT","NODE.H_TEXTALIGNMENT","NODE.V_TEXTALIGNMENT","RTFEDEF" };
                    
              for( int cti=0; cti<a_States.length; cti++ )
                 {
                 String key = a_States[cti];                 
                 String val     = StringUtil.toStringOrNull( mapVal.get(key) );

                 if( "CELL".equals( key ) )
                    {
                    String labelTxt = SelroTiaMsg.Instance().Get("&Zeile")+","+SelroTiaMsg.Instance().Get("&Spalte");
                    String valTxt = "" + rowIndex + ","+ colIndex;
                    propsList.add( new String[] { labelTxt, valTxt } );
                    }
                 else if( "RTF_TEXT".equals( key ) )
                    {
                    String plain_text = Node_Util.getNodeTextAsPlainText( val, false, "", val );
                    // Plain text is cut to 400 characters and HTML-escaped so that cell content
                    // cannot break the tooltip markup.
                    String val_txt = StringUtil.truncate(plain_text,400,"...");
                    val_txt = HtmlUtil.escapeHtml(val_txt); 
                 
                    String labelTxt = toolTipLabels.get(key);
                    propsList.add( new String[] { labelTxt, val_txt } );    
                    }

                  if( "NODE.TEXT.VERT".equals( key ) )
                    {
                    boolean val_z = BooleanUtil.booleanValue( val, false );

                    String val_text_z = SelroTiaMsg.Instance().Get("&horizontal");
                    if( val_z )
                     val_text_z = SelroTiaMsg.Instance().Get("&vertikal");
                                  
                    val_text_z = HtmlUtil.escapeHtml(val_text_z);

                    String labelTxt = toolTipLabels.get(key);
                    propsList.add( new String[] { labelTxt, val_text_z } );    
                    }
                  else if( "NODE.V_TEXTALIGNMENT".equals( key ) )
                    {
                    String color_a = NodeTextAlignment.verticalLabel( val );
                    String val_text_x = HtmlUtil.escapeHtml( color_a );

                    String labelTxt = toolTipLabels.get(key);
                  propsList.add( new String[] { labelTxt, val_text_x } );    
                    }                        
                  else if( "NODE.H_TEXTALIGNMENT".equals( key ) )
                    {
                    String color_a = NodeTextAlignment.horizontalLabel( val );
                    String val_text_z = HtmlUtil.escapeHtml( color_a );

                    String labelTxt = toolTipLabels.get(key);
                  propsList.add( new String[] { labelTxt, val_text_z } );    
                    }
            
                  else if( "RTFEDEF".equals( key ) )
                    {
                    String val_rtf = (String)mapVal.get(key);

                    // The default style counts as no style, so it adds no line, just like a style
                    // that does not parse to JSON.
                    if( StyleAttributes.defaultStyleJson.equals(val_rtf) )
                     val_rtf = null;
                    
                    JSONObject json = JSON_Util.createJSONObject( val_rtf );
                    if( json != null )
                     {
                     rtfInfoHelper.setFamily( json.opt("family") );
                     rtfInfoHelper.setSize(  json.opt("size") );
                     rtfInfoHelper.setBold( json.opt("bold") );
                     rtfInfoHelper.setItalic( json.opt("italic") );
                     rtfInfoHelper.setUnderline( json.opt("underline") );
                     rtfInfoHelper.setAlignment( json.opt("alignment") );
                     rtfInfoHelper.setColor( json.opt("foreground") );
                     rtfInfoHelper.refreshLabel();
                     
                     String val_text = rtfInfoHelper.getText();
                   
                     String labelTxt = toolTipLabels.get(key);
                  propsList.add( new String[] { labelTxt, val_text } );    
                     } // end JSONObject 

                    } // end RTFEDEF
                 
                 
               }
              }
            
             // Two cells per grid row, label then value, with lines joined by <br>.
             tip = HtmlUtil.toHtmlGrid( propsList, 2, "<br>" ); 
            }
        }

      return tip;
      }
    

    /**
     * Sets column widths for the current column count and stores both flags; when both are false
     * it returns at once and the flags keep their old values. Button columns get the row height.
     * With showLeftColumns0 the value column gets 42 pixels, sepPos 30 and sameSepPos 24,
     * otherwise 0. Text columns span 15 to unbounded with 75 preferred while editing, or 0
     * otherwise, with auto-resize switched off.
     */
    public void applyLayout( boolean showLeftColumns0, boolean editOn )
     {
     if( !showLeftColumns0 )
      if( !editOn )
       return;
       
     getColumnModel();
     
     int rh = getRowHeight();
     int columnCount  = getColumnCount();
     
     // Here getSecondRow() again yields 2, so firstSliderCol is the value column and firstDataCol
     // the first sepPos column.
     int firstSliderCol = getSecondRow();
     int firstDataCol  = firstSliderCol+1;
     int firstNumberCol = getFirstValueColumn();
     
     int firstEmptyColumn = getDataColumnStart();
     int dataColumSize = 2*(dataColumnCount-1);
         
     
     int rhh = rh;
     int rhw = 40;
     int numberWidth = showLeftColumns0 ? rhw+2 : 0;
     int sizeWidth   = showLeftColumns0 ? (int)(0.75*rhw)   : 0;
     int distWidth   = showLeftColumns0 ? (int)(0.6*rhw)   : 0;
            
        TableStyler tableStyler = TableStyler.getInstance();
     
     tableStyler.setColumnWidthLimits( this, 0, rhh, rhh, rhh );
     tableStyler.setColumnWidthLimits( this, 1, rhh, rhh, rhh );
     tableStyler.setColumnWidthLimits( this, firstSliderCol, numberWidth, numberWidth, numberWidth );
        
     for( int colIndex2=0; colIndex2<dataColumSize; colIndex2++ )
            {
             // Even offsets from column 3 are sepPos columns and get sizeWidth, 0.75*40 = 30; odd
             // offsets are sameSepPos columns and get distWidth, 0.6*40 = 24.
             int width = (colIndex2%2 == 0) ? sizeWidth : distWidth;
                tableStyler.setColumnWidthLimits( this, firstDataCol+colIndex2, width, width, width );
            }
      

     int colMinWidth  = editOn ? 15 : 0;
     int colMaxWidth  = editOn ? Integer.MAX_VALUE : 0;
     int colPrefWidth = editOn ? 75 : 0;
     
     for( int colIndex=firstEmptyColumn; colIndex<columnCount; colIndex++ )
      {
      tableStyler.setColumnWidthLimits( this, colIndex, colMaxWidth, colMinWidth, colPrefWidth );
     }
      
     if( !editOn )                
      setAutoResizeMode( AUTO_RESIZE_OFF );
     else
      setAutoResizeMode( AUTO_RESIZE_SUBSEQUENT_COLUMNS );
    
    this.showValues = showLeftColumns0;
    this.editable= editOn;
    }

    
    
    
  }
