package ts.tables.attribtable;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import ts.tables.AttributedTable;
import ts.tables.table.TableUtils;
import ts.tables.tablecelleditor.ComboBoxCellEditor;
import app.util.BooleanUtil;
import app.util.FormatUtil;
import app.util.NumberUtil;
import app.util.StringUtil;
import app.util.TsProperties;
import ts.util.ptypes.IntHashtable;

/**
 * Static helpers that read and write cells of an AttributeTable by attribute ID. Every method
 * tolerates a null table or null attributes and then falls back to its default or empty result.
 */
public class TableAttributeHelper {
    /**
     * Get the text of a cell given by the column ID and the table row index.
     * As an option we may supply a default value 
     * that will be returned if the requested column does not exist or
     * we got no value for the cell.
     * 
     * @param attrTable The table where we get the value from.
     * @param attributeID The ID defined in the table attributes
     * @param row The row to read the value from
     * @param defValue Default value (null)
     */
    public static String getTextAt( AttributeTable attrTable, 
                                    String         attributeID, 
                                    int            row, 
                                    String         defValue)
    {
        String res  = defValue;
        int    col  = -1;

        if ( (attrTable != null) && (attrTable.getAttributes() != null) && (attributeID != null) && (row > -1) )
        {
            // findCellByValue returns {row, col}. Only the column is used here, so the given row
            // is read even when the ID sits elsewhere in the table.
            col = attrTable.getAttributes().findCellByValue(attributeID)[1];
            if ( col > -1 )
            {
                // The row is not checked against getRowCount. A row past the end is passed
                // straight to getValueAt.
                Object obj = attrTable.getValueAt(row, col);

                if ( obj != null )
                {
                    res = obj.toString();
                }
            }
        }

        return res;
    }
    
    /**
     * Get the text of the cell given by the attribute ID.
     * As an option we may supply a default value 
     * that will be returned if the requested cell does not exist or
     * we got no value for the cell.
     * 
     * @param attrTable The table where we get the value from.
     * @param attributeID The ID defined in the table attributes
     * @param defValue    Default value (null)
     */
    public static String getText( AttributeTable attrTable, String attributeID, String defValue )
    {
        String res   = defValue;
        int    col   = -1;
        int    row   = -1;
        int[]  coord = null;

        if ( (attrTable != null) && (attrTable.getAttributes() != null) && (attributeID != null) )
        {
            // Unlike getTextAt, both the row and the column of the found cell are used. That cell
            // itself is read.
            coord = attrTable.getAttributes().findCellByValue(attributeID);
            row   = coord[0];
            col   = coord[1];

            if ( (row > -1) && (col > -1) )
            {
                Object obj = attrTable.getValueAt(row, col);

                if ( obj != null )
                {
                    res = obj.toString();
                }
            }
        }

        return res;
    }

    
    /**
     * Set the value for the give key word.
     * 
     * @param attributeID we use this string to find the column.
     * @param atObj the new value for this column;
     */
    public static void setValue( AttributeTable attrTable, 
                                 String         attributeID, 
                                 Object         atObj )
    {
        int row = -1;
        int col = -1;

        int[] xy = null;

        if ( (attrTable != null) && (attrTable.getAttributes() != null) && (attributeID != null) )
        {
            xy = attrTable.getAttributes().findCellByValue(attributeID);
            row = xy[0];
            col = xy[1];

            if ( (row > -1) && (col > -1) )
            {
                // A running editor is cancelled, not stopped. Its pending input is dropped, so the
                // value set below is not overwritten when the edit ends.
                if ( attrTable.isEditing() )
                {
                    TableCellEditor tmpEditor = attrTable.getCellEditor();

                    if ( tmpEditor != null )
                    {
                        tmpEditor.cancelCellEditing();
                    }
                }

                // The value goes into the cell where the ID was found, not into a separate column.
                attrTable.setValueAt(atObj, row, col);
            }
        }
    }

    
    /**
     * Set the value for the give key word and given row.
     * 
     * @param attrTable.
     * @param attributeID we use this string to find the column.
     * @param atRow The row of interest
     * @param atObj the new value for this column;
     */
    public static void setValueAtRow( AttributeTable attrTable, 
                                      String         attributeID, 
                                      int            atRow, 
                                      Object         atObj )
    {
        int col = -1;
        int[] xy = null;

        if ( (attrTable != null) && (attributeID != null) && (attrTable.getAttributes() != null) )
        {
            xy = attrTable.getAttributes().findCellByValue(attributeID);
            col = xy[1];

            if ( col > -1 )
            {
                if ( attrTable.isEditing() )
                {
                    TableCellEditor tmpEditor = attrTable.getCellEditor();

                    if ( tmpEditor != null )
                    {
                        tmpEditor.cancelCellEditing();
                    }
                }

                // atRow is not range-checked. Only the column comes from the ID lookup.
                attrTable.setValueAt(atObj, atRow, col);
            }
        }
    }

    
    /**
     * Returns the properties of the arguments defined for the given cell. 
     * The argument string is tokenized by ';' and the content of each token
     * is stored into the property with the name "PARAx" 
     * where x is the index of the token.
     * 
     * @param attrTable The table we should analyse
     * @param row       determines the row to work on.
     * @param defArg    passed on when reading the argument definition.
     */
    public static TsProperties getRowProperties( AttributeTable attrTable, int row, int defArg )
    {
        TsProperties         rowProps = null;

        if ( (attrTable != null) && (attrTable.getAttributes() != null) )
        {
            BasicTableAttributes attributes = attrTable.getAttributes();
            // getArgs returns a ';'-separated list. Each token becomes PARA<i>, where i is the
            // token's index in the list.
            String               argDef     = attributes.getArgs(row, defArg, null);
            String[]             parts      = null;
            String               key        = "PARA";
            String               parsedVal  = null;
            String               orgVal     = null;

            if ( (argDef!=null) && (argDef.length() > 0) )
            {
                // StringUtil.tokenize is called with true here and with false in
                // checkSwitchOption.
                parts = StringUtil.tokenize( argDef, ";", true );

                if ( parts != null )
                {
                    rowProps = new TsProperties();
                    
                    boolean propertyToParse = false;

                    int[]          coord = null;

                    DateFormat     df          = null;
                    DateFormat     sourceDf    = null;
                    NumberFormat   nf          = null;
                    NumberFormat   sourceNf    = null;
                    Locale         locale      = attributes.getLocale();

                    for ( int i=0; (i<parts.length); i++)
                    {
                        propertyToParse = false;
                        orgVal = parts[i];
                        // An empty or blank token stores nothing. Later tokens still keep their
                        // own index, so PARA numbers can have gaps.
                        orgVal = (orgVal != null) ? orgVal.trim() : null;
                        parsedVal = orgVal; // take the Org-Value as default.

                        if ( (orgVal != null) && (orgVal.length() > 0) )
                        {
                            // Check for number or Date here.
                            // If we can convert the content of some field to some number or date, we check this here
                            // 
                            if ( StringUtil.endsWith(orgVal, "!" ) )
                            {
                                // A trailing '!' asks for the referenced cell's text to be parsed
                                // as a number or a date. The '!' is stripped before the reference
                                // is parsed.
                                propertyToParse = true;

                                // remove the last character, consider it as setting-Token
                                orgVal = StringUtil.stripTrailingString( orgVal, "!", false );
                            }
                            
                            // parse the content if necessary
                            coord = attributes.parseSpecialRef( orgVal );
                            
                            if ( coord != null )
                            { 
                                // The parseResult is:
                                // 0: Row Index, 1: Column index.
                                int theCol = coord[1];
                                int theRow = coord[0];
                                String pattern = null;
                                
                                // A reference with no row (-1) falls back to the row given to this
                                // method.
                                theRow = (theRow > -1) ? theRow : row;

                                // parse the value if we got a real row-number and a column number.
                                //
                                if ( theCol > -1 )
                                {
                                    Object cellVal = attrTable.getValueAt(theRow, theCol);
                                    // A reference that resolves to a cell replaces the token with
                                    // the cell's text. An unresolved reference keeps the trimmed
                                    // token with its '!' removed.
                                    parsedVal = (cellVal != null) ? cellVal.toString() : null;
                                    
                                    if ( propertyToParse && (parsedVal != null) && (parsedVal.length() > 0) )
                                    {
                                        pattern = attributes.getPattern(theRow, theCol, null);

                                        if ( attributes.isNumeric(theRow, theCol) ) // try to create a number
                                        {
                                            // The source format is built once and shared by all
                                            // tokens. It is created lazily, only when a numeric
                                            // cell is met.
                                            if ( sourceNf == null )
                                            {
                                                sourceNf = (locale != null) ?
                                                            NumberFormat.getInstance( locale ) :
                                                            NumberFormat.getInstance();
                                                
                                                // With grouping off, digits grouped in the locale
                                                // style are not read as one number by this source
                                                // format.
                                                sourceNf.setGroupingUsed(false);
                                            }
                                            
                                            // We got a number to parse, try to create a format for this number
                                            //
                                            nf = FormatUtil.createNumberFormat(pattern, locale, sourceNf);

                                            // now try to create the number
                                            //
                                            if ( nf != null )
                                            {
                                                try
                                                {
                                                    // parse and convert to String again
                                                    //
                                                    parsedVal = nf.parse(parsedVal).toString();
                                                }
                                                catch ( Exception np )
                                                {
                                                    
                                                    // On a parse failure, parsedVal keeps the cell's raw
                                                    // text.
                                                    System.out.println("ERR_145210023661_Number.catched: " + np );
                                                }
                                            }
                                        }
                                        else if ( attributes.isSortable(theRow, theCol) ) // try to create a Long value
                                        {
                                            if ( sourceDf == null )
                                            {
                                                // Without a locale, the date and time style is
                                                // whatever the platform's DateFormat.getInstance
                                                // gives.
                                                sourceDf = (locale != null) ?
                                                                DateFormat.getDateTimeInstance(
                                                                        DateFormat.MEDIUM,
                                                                        DateFormat.MEDIUM,
                                                                        locale ) :
                                                                DateFormat.getInstance();
                                            }
                                            
                                            //
                                            // We got a long-Value. Create the value (is actually a timestamp)
                                            //
                                            df = FormatUtil.createDateFormat(pattern, locale, sourceDf);

                                            if ( df != null )
                                            {
                                                // Create the date from the string and convert to Long
                                                //
                                                try
                                                {
                                                    // For example, a date parsed as 1970-01-01 00:00:01
                                                    // UTC gives "1000".
                                                    parsedVal = Long.toString(df.parse(parsedVal).getTime());
                                                }
                                                catch ( Exception dp )
                                                {
                                                    System.out.println("ERR_145210023661_LDate.catched: " + dp );
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // A null cell value is stored as an empty string, because properties
                            // do not hold null here.
                            parsedVal = parsedVal != null ? parsedVal : "";

                            rowProps.setProperty( key+i, parsedVal );
                        }
                    }
                }
            }
        }

        // Returns null, not empty properties, when there is no table, no attributes or no argument
        // definition.
        return rowProps;
    }
    
    
    /**
     * Analyse the conditions in the table (if any).
     * Returns 1 if the first condition matches, otherwise the supplied value.
     */
    public static int checkSwitchOption( AttributeTable attrTable, int checkIfLines )
    {
        // The result is 1 only on a match. Otherwise it is checkIfLines unchanged, which may
        // itself be 1.
        int res = checkIfLines;

        if ( (attrTable != null) && (attrTable.getAttributes() != null) )
        {
            BasicTableAttributes attributes = attrTable.getAttributes();
            TsProperties          condProps = attributes.getConditions();

            if ( condProps != null )
            {
                Iterator it = condProps.entryIterator(); 

                if ( it.hasNext() )
                {
                    // Only the first entry the iterator yields is checked. Any other conditions
                    // are ignored.
                    Map.Entry entry = (Map.Entry)it.next();
                    
                    // Expected format: cellRef;switch;value. Fewer than three parts means the
                    // condition is skipped.
                    String[] pars = StringUtil.tokenize( (String)entry.getValue(), ";", false );
                    
                    // We analyse only the first entry ...
                    //
                    // This must have at least three parameters:
                    
                    if ( (pars != null) && (pars.length > 2) )
                    {
                        String theCellRef = pars[0];
                        String theSwitch  = pars[1];
                        String theValue   = pars[2];
                        
                        // Now, find the current value for this cell:
                        
                        int[] parseRes = attributes.parseSpecialRef( theCellRef );
                        
                        int theCol = (parseRes != null) ? parseRes[1] : -1;
                        int theRow = (parseRes != null) ? parseRes[0] : -1;
                        
                        if ( (theRow > -1) && (theCol > -1) )
                        {
                            // We got the current row and col-Entry.
                            // Compare the value for the current
                            Object cellVal = attrTable.getValueAt( theRow, theCol );
                            theCellRef = cellVal != null ? cellVal.toString() : null;
                            
                            boolean isMatch = false;
                            
                            // "-sw" means the cell text must start with the value. The switch is
                            // compared with the boolean argument set to true. Any other switch
                            // never matches.
                            if ( StringUtil.equals("-sw", theSwitch, true )  ) // we match for Startsw
                            {
                                isMatch = StringUtil.startsWith( theCellRef, theValue );
                            }
                            
                            if ( isMatch )
                            {
                                res = 1;
                            }
                        }
                    }
                }
            }
        }

        return res;
    }

    /**
     * Collect the values of all cells of a non-structured table 
     * that are marked as key.
     *
     * @param attrTable The table where we collect the key-Values.
     * 
     * @return The properties with the collected keys.
     * The key is defined as the Id of the cell. 
     */
    public static TsProperties collectAttributes( AttributeTable attrTable )
    {
        // Returns empty properties, never null, when there is no table, the table is structured,
        // or no cell is a key.
        TsProperties props = new TsProperties();
            
        if ( (attrTable != null) && (attrTable.getAttributes() != null) )
        {
            BasicTableAttributes attributes   = attrTable.getAttributes();
            
            if ( !attributes.isStructured() )
            {
                int       colCount    = attrTable.getColumnCount();
                int       rowCount    = attrTable.getRowCount();
                
                for ( int col=0; (col<colCount); col++)
                {
                    for ( int row=0; (row<rowCount); row++)
                    {
                        if ( attributes.isKey(row, col) )
                        {
                            // Cells whose IDs are the same overwrite each other, and the last cell
                            // in column-major order wins.
                            props.setProperty( attributes.getId(row, col, null), attrTable.getValueAt(row, col) );
                        }
                    }
                }
            }
        }
        
        return props;
    }
    
    /**
     * Retrieve a map containing all Keys of all rows
     * where the keyID is defined. 
     * 
     * @param attrTable The table where to scan for the key-columns
     * @param selectedRowsOnly if true we include only selected rows.
     * 
     * @return A map with all collected keys, the value is a list of all strings
     * of all included rows.
     */
    public static Map getAttributeMap( AttributeTable attrTable, boolean selectedRowsOnly )
    {
        Map map = new HashMap();
        
        if ( (attrTable != null) && (attrTable.getAttributes() != null) )
        {
            BasicTableAttributes attributes   = attrTable.getAttributes();

            int       colCount    = attrTable.getColumnCount();
            int       rowCount    = attrTable.getRowCount();
            
            // Unstructured tables ignore selectedRowsOnly, and each value is the raw cell object
            // rather than a list.
            if ( !attributes.isStructured() )
            {
                // Get all attributes. We assume that a key has been determined by a header column.
                map = collectAttributes(attrTable).getProperties();
            }
            else
            {
                for ( int col=0; (col<colCount); col++)
                {
                    // Row -1 asks the attributes about the column header, so in a structured table
                    // a key is defined per column.
                    if ( attributes.isKey(-1, col) )
                    {
                        String colID = attributes.getId(-1, col, null);

                        if ( (colID != null) && (colID.length() > 0) )
                        {
                            String key = colID;
                            
                            for ( int row=0; (row<rowCount); row++)
                            {
                                if ( selectedRowsOnly ? attrTable.isRowSelected(row) : true )
                                {
                                    Object val = attrTable.getValueAt(row, col);
                                    
                                    Object entry = map.get(key);
                                    
                                    if ( entry != null )
                                    {
                                        ArrayList list = (ArrayList)entry;

                                        // The list has one entry per included row, in row order.
                                        // Null cells are kept as null so the positions still match
                                        // the rows.
                                        list.add( val != null ? val.toString() : null);
                                    }
                                    else
                                    {
                                        ArrayList list = new ArrayList();
                                        list.add( val != null ? val.toString() : null);
                                        
                                        map.put( key, list );
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        
        return map;
    }

    
    /**
     * Retrieve the content of the supplied row and store this into the properties.
     * Each property contains the cell-information of the table.
     * As option we can include all cells or key cells only.
     * 
     * @param attrTable The table to evaluate
     * @param row       The row-index to work on, a negative value means the selected row.
     * @param selCellsOnly if true we include only the key cells.
     * 
     * @return A properties-object holding the info/values of the included cells.
     */
    public static TsProperties getRowProperties( AttributeTable attrTable, int row, boolean selCellsOnly )
    {
        TsProperties rowProps = new TsProperties();
        
        if ( (attrTable != null) && (attrTable.getAttributes() != null) )
        {
            BasicTableAttributes attributes = attrTable.getAttributes();
            rowProps = collectRowProperties(attributes, attrTable, row, selCellsOnly);
        }
        
        return rowProps;
    }

    /**
     * Retrieve the raw (data) values of the cells of the supplied row and store this into the properties.
     * Each property contains the cell-information of the table.
     * As option we can include all cells or key cells only.
     * 
     * @param attrTable The table to evaluate
     * @param row       The row-index to work on, a negative value means the selected row.
     * @param selCellsOnly if true we include only the key cells.
     * 
     * @return A properties-object holding the info/values of the included cells.
     */
    public static TsProperties collectRowProperties( BasicTableAttributes attributes,
                                                     JTable attrTable, 
                                                     int row, 
                                                     boolean selCellsOnly )
    {
        // Only structured tables are read. For anything else the result is empty properties.
        TsProperties rowProps = new TsProperties();
        
        if ( (attrTable != null) && (attributes != null) && (attributes.isStructured()) )
        {
            // make sure that we only handle structured tables here
            //
            int colCount = attrTable.getColumnCount();
            // A negative row means the selected row. With no selection getSelectedRow is -1, and
            // the result is empty.
            int actRow   = (row < 0) ? attrTable.getSelectedRow() : row;
            
            if ( actRow > -1 )
            {
                String colID = null;
                
                for ( int col=0; (col<colCount); col++)
                {
                    if ( selCellsOnly ? attributes.isKey(actRow, col) : true )
                    {
                        colID = attributes.getId(actRow, col, null); // get the current ID of this column
                        Object val = attrTable.getValueAt(actRow, col);
                        // The raw cell object is stored. A null ID or a duplicate ID depends on
                        // how TsProperties.setProperty behaves.
                        rowProps.setProperty( colID, val );
                    }
                }
            }
        }
        
        return rowProps;
    }
        
    
    /**
     * Retrieve the display texts of the cells of the supplied row and store this into the properties.
     * Each property contains the cell-information of the table.
     * As option we can include all cells or key cells only.
     * 
     * @param attrTable The table to evaluate
     * @param row       The row-index to work on, a negative value means the selected row.
     * @param selCellsOnly if true we include only the key cells.
     * 
     * @return A properties-object holding the info/values of the included cells.
     */
    public static TsProperties collectRowDisplayValues( BasicTableAttributes attributes,
                                                        JTable attrTable, 
                                                        int row, 
                                                        boolean selCellsOnly )
    {
        TsProperties rowProps = new TsProperties();
        
        if ( (attrTable != null) && (attributes != null) && (attributes.isStructured()) )
        {
            // make sure that we only handle structured tables here
            //
            int colCount = attrTable.getColumnCount();
            int actRow   = (row < 0) ? attrTable.getSelectedRow() : row;
            
            if ( actRow > -1 )
            {
                String colID = null;
                
                for ( int col=0; (col<colCount); col++)
                {
                    if ( selCellsOnly ? attributes.isKey(actRow, col) : true )
                    {
                        colID = attributes.getId(actRow, col, null); // get the current ID of this column
                        
                        Object val = attrTable.getValueAt(actRow, col); // get the objectValue of this cell.
                        
                        // now get the text-rep of this cell. 
                        //
                        String cellText = TableUtils.getCellText(attrTable, val, actRow, col);
                        rowProps.setProperty( colID, cellText ); 
                    }
                }
            }
        }
        
        return rowProps;
    }

    /**
     * Collect all columns that are marked as 
     * 'key' column, we collect the values of these columns and
     * store the values as strings into a map with key/keyValue,
     * the value is then the rest of the columns of 
     * the included rows.
     * 
     * @param attrTable The attribute-Table where we evaluate the key/values
     * @param props Control-Properties: SelectedRowsOnly, IncludeRowNumberInValue,
     *                       RowNumberSepString and UseSortedKeyIds.
     *                       
     * @return A Map where the key is the concatenated content of the key cells of a row, 
     * the value is the concatenated content of the non-key cells of that row.
     */
    public static Map buildKeyedRows( AttributeTable attrTable, TsProperties props )
    {
        // Only structured tables are filled. An unstructured table gives an empty map.
        Map map = new HashMap();
        
        if ( (attrTable != null) && (attrTable.getAttributes() != null) )
        {
            BasicTableAttributes attributes   = attrTable.getAttributes();

            int          rowCount             = attrTable.getRowCount();
            int          colCount             = attrTable.getColumnCount();
            boolean      selectedRowsOnly     = false;
            boolean      includeRowNums       = false;
            // The default separator is used only when the property is missing. An explicit empty
            // value is taken as it is.
            String       rowNumSepStr         = ".";
            boolean      useSortedKeyIds      = false;

            if ( props != null )
            {
                selectedRowsOnly = BooleanUtil.booleanValue( props.getProperty( "SelectedRowsOnly", null ), selectedRowsOnly );
                includeRowNums   = BooleanUtil.booleanValue( props.getProperty( "IncludeRowNumberInValue", null ), includeRowNums );
                rowNumSepStr     = props.getProperty( "RowNumberSepString", rowNumSepStr );
                useSortedKeyIds  = BooleanUtil.booleanValue( props.getProperty( "UseSortedKeyIds", null ), useSortedKeyIds );
            }

            if ( attributes.isStructured() )
            {
                // 1. Collect all key columns
                //    (column-index - Flag-Hashmap).
                IntHashtable keyFlags = new IntHashtable(); // col/keyFlag 
                
                for ( int col=0; (col<colCount); col++ )
                {
                    // Every column gets a flag, which is why the Boolean casts below cannot meet a
                    // missing entry.
                    keyFlags.putValue(col, attributes.isKey(-1, col) ? Boolean.TRUE : Boolean.FALSE );
                }
                
                Enumeration keysEnum    = null;
                Integer     colKeyObj   = null;
                int         colKey      = -1;
                String      id          = null;
                
                
                // Sorted mode orders the key columns by their ID and skips key columns without an
                // ID. Unsorted mode uses every key column in column order.
                if ( useSortedKeyIds )
                {
                    // 
                    // We sort the columns by the key-ID.
                    // 
                    // Get the ID as sorted map, the sorted object is the column-Number
                    // We have then to collect all sorted columns, this is done from the keyFlags
                    // 
                    TreeMap sortedKeys = new TreeMap();
                    
                    keysEnum = keyFlags.keys();

                    while ( keysEnum.hasMoreElements() )
                    {
                        colKeyObj = (Integer)keysEnum.nextElement();

                        if ( colKeyObj != null )
                        {
                            colKey = colKeyObj.intValue();
                            
                            // if the current namedFlag is TRUE, we must use this column
                            if ( ((Boolean)keyFlags.getValue(colKey)).booleanValue() )
                            {
                                id = attributes.getId(-1, colKey, null);

                                if ( (id != null) && (id.length() > 0) )
                                {
                                    // Column numbers are stored as strings and converted back with
                                    // NumberUtil.toIntArray. Two key columns with the same ID keep
                                    // only the last column enumerated.
                                    sortedKeys.put(id,  colKeyObj+"");
                                }
                            }
                        }
                    }

                    Collection sortedVals = sortedKeys.values(); // the column-Numbers
                    String[]   keys       = (String[]) sortedVals.toArray( new String[sortedVals.size()] );
                    int[]      cols       = NumberUtil.toIntArray(keys, null, true);

                    if ( cols != null )
                    {
                        // now we got all columns in the right order and harvest the rows
                        //
                        StringBuffer idxBuffer = null;
                        StringBuffer vals      = null;
                        for ( int row=0; (row<rowCount); row++ )
                        {
                            if ( selectedRowsOnly ? attrTable.isRowSelected(row) : true )
                            {
                                // We collect of key-buffer of all columns which define the key.
                                idxBuffer = new StringBuffer();

                                for ( int theCol=0; (theCol < cols.length); theCol++ )
                                {
                                    Object val = attrTable.getValueAt(row, cols[theCol]);
                                    // Key values are joined with no separator. For example,
                                    // "1"+"23" and "12"+"3" both give "123", and the later row
                                    // replaces the earlier one.
                                    idxBuffer.append( (val != null) ? val.toString() : "" );
                                }

                                vals = new StringBuffer();

                                // Include the rownumbers.
                                if ( includeRowNums )
                                {
                                    // For example, row 4 with "." gives the prefix "4." before the
                                    // non-key values.
                                    vals.append( row + rowNumSepStr );
                                }

                                for ( int col=0; (col<colCount); col++)
                                {
                                    if ( !((Boolean)keyFlags.getValue(col)).booleanValue() )
                                    {
                                        Object val = attrTable.getValueAt(row, col);
                                        vals.append( (val != null) ? val.toString() : "" );
                                    }
                                }

                                // Rows with equal keys overwrite each other, so only the last such
                                // row survives.
                                map.put( idxBuffer.toString(), vals.toString() );
                            }
                        }
                    }
                }
                else
                {
                    // collect all keyed rows and store into a map
                    // The key is composed of all key-columns.
                    StringBuffer idxBuffer = null;
                    StringBuffer vals      = null;
                    for ( int row=0; (row<rowCount); row++ )
                    {
                        if ( selectedRowsOnly ? attrTable.isRowSelected(row) : true )
                        {
                            idxBuffer = new StringBuffer();
                            vals      = new StringBuffer();

                            // Include the rownumbers.
                            if ( includeRowNums )
                            {
                                vals.append( row + rowNumSepStr );
                            }
                            
                            for ( int col=0; (col<colCount); col++)
                            {
                                Object val = attrTable.getValueAt(row, col);
                                String valString = (val != null) ? val.toString() : "";

                                if ( ((Boolean)keyFlags.getValue(col)).booleanValue() )
                                {
                                    idxBuffer.append( valString );
                                }
                                else
                            {
                                    vals.append( valString );
                            }
                        } 

                            // As in the sorted branch, equal keys keep only the last row.
                            map.put( idxBuffer.toString(), vals.toString() );
                        }
                    }
                }            
            }
        }
    
        return map;
    }
        
    /**
     * Apply all postprocessing to the table values that affect 
     * the texts of the attribute-Table.
     * 
     * @param attrTable
     */
    public static void applyTextOverrides( AttributeTable attrTable )
    {
        // Only unstructured tables are touched. A const cell's model value is replaced by its
        // configured name, or by "" when it has no name.
        if ( (attrTable != null) )
        {
            BasicTableAttributes attributes = attrTable.getAttributes();

            if ( (attributes != null) && !attributes.isStructured() )
            {
                int rowCount = attrTable.getRowCount();
                int colCount = attrTable.getColumnCount();

                for ( int row=0; (row<rowCount); row++)
                {
                    for ( int col=0; (col<colCount); col++)
                    {
                        if ( attributes.isConst(row, col) )
                        {
                            attrTable.setValueAt( attributes.getName(row,col, ""), row, col);
                        }
                    }
                }
            }
        }
    }
        
    /**
     * Get the items of a ComboboxCellEditor for the 
     * cell which belongs to the given attributeID.
     * 
     * Returns a vector which contains the items 
     * of the each combobox in the column.
     * 
     * @param attributeID
     * @return Vector of Strings, Null on error.
     */
    public static Vector getEditorItems( AttributeTable attrTable, String attributeID )
    {
        int        row  = -1;
        int        col  = -1;
        TableCellEditor cellEditor = null;
        Vector     items = null;
        
        if ( (attrTable != null) && (attrTable.getAttributes() != null) && (attributeID != null) && (attributeID.length() > 0) )
        {
            BasicTableAttributes attributes = attrTable.getAttributes();

            // A structured table resolves the editor of row 0 through the table. An unstructured
            // one asks the attributes for the editor of the cell holding the ID.
            if ( attributes.isStructured() )
            {
                col = attributes.findColumn(attrTable, attributeID);

                row = 0;

                if ( col > -1 )
                {
                    cellEditor = attrTable.getCellEditor(row, col);
                }
            }
            else
            {
                // In an unstructured table the ID is searched for as a cell value, not as an ID.
                int[] coord = attributes.findCellByValue( attributeID );

                row = coord[0];
                col = coord[1];

                if ( (row > -1) && (col > -1) )
                {
                    cellEditor = attributes.getEditor( row, col, (TableCellEditor)null );
                }
            }
        }

        // Returns null for any editor that is not a ComboBoxCellEditor, including no editor at
        // all.
        if ( cellEditor instanceof ComboBoxCellEditor )
        {
            ComboBoxCellEditor cbEditor = (ComboBoxCellEditor)cellEditor;

            // Set the right table to analyse
            //
            JTable theTable = cbEditor.getTable();
            // The editor loads its items from the table it is bound to, so this table is bound for
            // the moment. The previous one is put back afterwards.
            cbEditor.setTable( attrTable.getTable() );
            items = cbEditor.loadItems( row, col, true );

            // restore original table
            cbEditor.setTable(theTable);
        }
        
        return items;
    }
    
    
    /**
     * Set the items of the cell which belongs to the given attributeID.
     * 
     * @param attributeID
     */
    public static void setEditorItems( AttributeTable attrTable, String attributeID, Vector items )
    {
        // A null list changes nothing. An empty list clears the items but selects nothing.
        if ( items == null )
        {
            return;
        }
        
        int        row        = -1;
        int        col        = -1;
        TableCellEditor cellEditor = null;
        
        if ( (attrTable != null) && (attrTable.getAttributes() != null) && (attributeID != null) && (attributeID.length() > 0) )
        {
            BasicTableAttributes attributes = attrTable.getAttributes();

            if ( attributes.isStructured() )
            {
                col = attributes.findColumn(attrTable, attributeID);

                row = 0;

                if ( col > -1 )
                {
                    cellEditor = attrTable.getCellEditor(row, col);
                }
            }
            else
            {
                int[] coord = attributes.findCellByValue( attributeID );

                row = coord[0];
                col = coord[1];

                if ( (row > -1) && (col > -1) )
                {
                    cellEditor = attributes.getEditor( row, col, (TableCellEditor)null );
                }
            }
        }

        if ( cellEditor instanceof ComboBoxCellEditor )
        {
            ComboBoxCellEditor cbEditor = (ComboBoxCellEditor)cellEditor;

            // Set the right items
            //
            cbEditor.setItems( items );

            // The meaning of setFlag(true) is not visible from this class.
            cbEditor.setFlag( true );

            // Reset the default value.
            cbEditor.setDefaultValue( null );
            
            JComboBox cb = cbEditor.getComboBox();

            if ( (cb != null) && (items.size() > 0) )
            {
                // The first entry is selected.
                cb.setSelectedIndex( 0 );
                // In an unstructured table the first item is written into the cell, so the model
                // agrees with the combo box right away.
                if ( !attrTable.getAttributes().isStructured() )
                {
                    attrTable.setValueAt( cb.getSelectedItem(), row, col );
                }
            }
        }
    }
    

    
    /**
     * Evaluate the sum of entries for a given column.
     * 
     * @param attrFrame   the table holder to evaluate.
     * @param columnCache cache of the column indexes found for the column IDs.
     * @param columnID    defines the column of interest.
     * @param defaultVal  A default value if the evaluation of the sum fails.
     */
    public static double evalColumnSum( AttributedTable attrFrame, 
                                        HashMap  columnCache, 
                                        String   columnID, 
                                        double   defaultVal )
    {
        Number valNum = null;
        double erg    = defaultVal;

        // The cache maps the column IDs to column indexes:
        // -1 means the column has still to be looked up, -2 that it was checked but is not usable.
        //
        
        if ( (attrFrame != null) && (columnCache != null) && (columnID != null) && (columnID.length() > 0) )
        {
            int colID = -1;

            Integer colObj = (Integer)columnCache.get(columnID);

            if ( colObj == null )
            {
                // The code relies on NumberUtil.UNDEFINED_INT being -1, meaning "not looked up
                // yet".
                colObj = NumberUtil.UNDEFINED_INT;
                columnCache.put( columnID, colObj );
            }
            
            colID = colObj.intValue();
            
            // Already marked as invalid...
            if ( colID == -2 )
            {
                return erg;
            }
            else if ( colID == -1 )
            {
                // The column starts as unusable. It only becomes usable when it is found and
                // numeric, and that result is cached, so the lookup runs once per ID.
                colID = -2;
                
                // We need to find the column. First, get the tableAttributes
                //
                BasicTableAttributes attributes = attrFrame.getAttributes();
                JTable         theTable = attrFrame.getTable();
                
                int colIdx = -1;
                
                if ( attributes != null )
                {
                    colIdx = attributes.findColumn(theTable, columnID);
                }
                
                // If attributes is null, colIdx stays -1, and the short-circuit means isNumeric is
                // never called on null.
                if ( (colIdx > -1) && attributes.isNumeric(-1, colIdx) )
                {
                    colID = colIdx; 
                }
                
                columnCache.put( columnID, Integer.valueOf(colID) );
            }
            
            if ( colID > -1 )
            {
                JTable theTable = attrFrame.getTable();
                
                if ( theTable != null )
                {
                    int rowCount = theTable.getRowCount();

                    try
                    {
                        Object valObj = null;

                        for ( int row=0; (row<rowCount); row++)
                        {
                            if ( row == 0 )
                            {
                                // The sum starts at 0 only when there is at least one row. An
                                // empty table returns defaultVal.
                                erg = 0.0;
                            }

                            valObj = theTable.getValueAt(row, colID);

                            // A value that is not a Number throws ClassCastException. The catch
                            // then keeps the partial sum reached so far.
                            valNum = (valObj != null) ? (Number)valObj : null;

                            if ( valNum != null )
                            {
                                erg += valNum.doubleValue();
                            }
                        }
                    }
                    catch ( Exception eSum )
                    {
                        System.out.println( "ERR_105985318451: eval_Summe_ForColumn: " + eSum );
                    }
                }
            }
        }

        return erg;
    }
}
