package org.jsoup;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import app.gui.ColorMgr;
import app.gui.HtmlUtil;
import ts.gui.jpattern.ColorConstants;
import ts.tables.attribtable.NoWrapTableAttributes;
import app.util.DateFormatUtil;
import app.util.NumberUtil2;
import app.util.StringUtil;

/**
 * Writes HTML tables with jsoup. Each value array becomes one tr in the tbody; the
 * NoWrapTableAttributes, when given, decide per column whether text may wrap and how dates and
 * numbers in ".ASOBJECT" columns are formatted.
 */
public class HtmlTableBuilder
{
  
  /**
   * Appends a table header holding one column label per cell.
   */
  private static Element appendHeader(Element root, List<String> arrStrColLabels,
                                      String strBgcolor, String strFgcolor)
  {
    // A null label list counts as zero columns, so no header is written.
    int colCount = (arrStrColLabels != null) ? arrStrColLabels.size() : 0;
    
    // With no labels the table itself is returned, not a header element.
    if (colCount < 1) return root;
    
    Element tHead = root.appendElement("thead");
    // The header is a single tr inside thead, kept apart from the tbody rows written later.
    Element row = tHead.appendElement("tr");
    
    // Colors are set on the row only when given; a null color leaves the attribute off.
    if (strBgcolor != null) row.attr("bgcolor", strBgcolor);
    if (strFgcolor != null) row.attr("color", strFgcolor);
    
    String strValue;
    for (int ii = 0; ii < colCount; ii++)
    {
      // Each label is converted to HTML text before being set as the cell text.
      strValue = HtmlUtil.toHtmlText(arrStrColLabels.get(ii), null);
      // Each label gets its own th, in list order, however many values the rows hold.
      row.appendElement("th").text(strValue);
    }
    
    return tHead;
  }
  
  /**
   * Converts the List to an array and writes it with the array form below; the List must not be
   * null.
   */
  private static Element appendCellItems(Element cell, List<Object> lCellContents,
                                         NoWrapTableAttributes propsNowrap)
  {
    return appendCellItems(cell, lCellContents.toArray(new Object[lCellContents.size()]),
                           propsNowrap);
  }
  
  /**
   * Writes several items into one cell, the first one in a "nobr" element unless the
   * column may wrap, each further one in a "br" element.
   */
  static Element appendCellItems(final Element cell, Object[] arrCellContents,
                                 NoWrapTableAttributes propsNowrap)
  {
    // A null array writes nothing and returns the cell unchanged.
    int arrElementCount = (arrCellContents != null) ? arrCellContents.length : 0;
    
    String strContents;
    Element celli = cell;
    
    // For example, items A, B and C in a no-wrap column give nobr holding A and a br; that br
    // holds B and another br holding C.
    for (int ii = 0; ii < arrElementCount; ii++)
    {
      // A null item is written as empty text.
      strContents = StringUtil.toString(arrCellContents[ii], false, "");
      
      if (ii == 0)
      {
        // Only the first item can be wrapped in "nobr"; with no column attributes it always is.
        if (propsNowrap == null || propsNowrap.isNoWrap(-1, ii, true))
        {
          celli = celli.appendElement("nobr");
        }
      }
      else
      {
        // Each further item is nested inside a new "br" element under the previous one, so later
        // items sit one level deeper each time.
        celli = celli.appendElement("br");
      }
      
      // The returned element is the innermost one written, not the cell passed in.
      celli = celli.text(strContents);
    }
    // Callers in this class do not use the returned element.
    return celli;
  }
  
  /**
   * Appends a row to the table. A cell value that is an array or a List with more than
   * one item is written item by item; dates and numbers in columns whose key ends with
   * ".ASOBJECT" are formatted by the pattern of that column.
   * 
   * @param rootTable
   * @param objectsArray - the cell values of the row
   * @param strBgcolor - row background color
   * @param strFgcolor - row text color
   * @param propsNowrap - column attributes; can be <code>null</code>
   * @return the row, or <code>rootTable</code> if there are no values
   */
  public static Element appendRow(Element rootTable, Object[] objectsArray,
                                  String strBgcolor, String strFgcolor,
                                  NoWrapTableAttributes propsNowrap)
  {
    // A null or empty value array adds no row and returns the table itself.
    int rowCount = (objectsArray != null) ? objectsArray.length : 0;
    
    if (rowCount < 1) return rootTable;
    
    // The colors go on the tr as bgcolor and color attributes; the td elements get no colors of
    // their own.
    Element row = rootTable.appendElement("tr");
    Element cell;
    
    // apply row background color
    if (strBgcolor != null) row.attr("bgcolor", strBgcolor);
    // apply row text color
    if (strFgcolor != null) row.attr("color", strFgcolor);
    
    Object objValue;
    
    boolean bIteratedThroughElements;
    
    boolean bKeyword;
    // Column index found for an ".ASOBJECT" key; stays -1 when no key matches.
    int i2thDim = -1;
    String strContents;
    String strKey;
    
    // Column attributes are looked up by the position of the value in the row, so values must be
    // in column order.
    for (int ii = 0; ii < rowCount; ii++)
    {
      objValue = objectsArray[ii];
      
      // get attribute name/key for this column
      strKey = (propsNowrap != null)
                                    ? propsNowrap.getId(-1, ii, (String)null)
                                    : null;
                                            
      // add table cell
      cell = row.appendElement("td");
      // set defaults
      cell.attr("align", "left");
      // Every cell gets left and top alignment whatever its type, numbers included.
      cell.attr("valign", "top");
      
      bIteratedThroughElements = false;
      
      // An array or List with two or more items is written item by item; with exactly one item
      // that item is used as the value.
      if (objValue instanceof Object[])
      {
        Object[] objValues = (Object[])objValue;
        
        // if array size > 1, write all items into the cell
        int size = (objValues != null) ? objValues.length : 0;
        
        if (size > 1)
        {
          appendCellItems(cell, objValues, propsNowrap);
          // A cell with several items skips the ".ASOBJECT" formatting; its items are written as
          // plain strings.
          bIteratedThroughElements = true;
        }
        else
        {
          // An empty array reaches this branch and is written as an empty value.
          objValue = (size > 0) ? objValues[0] : null;
        }
      }
      else if (objValue instanceof java.util.List)
      {
        List lObjValues = (java.util.List)objValue;
        
        // if List size > 1, write all items into the cell
        int size = (lObjValues != null) ? lObjValues.size() : 0;
        
        if (size > 1)
        {
          appendCellItems(cell, lObjValues, propsNowrap);
          bIteratedThroughElements = true;
        }
        else
        {
          // An empty List reaches this branch and is written as an empty value.
          objValue = (size > 0) ? lObjValues.get(0) : null;
        }
      }
      
      if (bIteratedThroughElements)
      {
        // skip to next element
        continue;
      }
      
      strContents = null;
      
      // Formatting by pattern applies only when the key of this column ends with ".ASOBJECT" and
      // that key maps to a column index.
      bKeyword = (propsNowrap != null) && (strKey != null);
      
      if (bKeyword)
      {
        // The index found here, not the position in the row, selects the type, numeric flag and
        // pattern.
        bKeyword = ((i2thDim = strKey.endsWith(".ASOBJECT") ? propsNowrap
                                                                          .getColumnIndex(strKey)
                                                                          : -1) > -1);
      }
      
      if (bKeyword)
      {
        // The "" default keeps type non-null for the DATE comparison below.
        String type = propsNowrap.getType(-1, i2thDim, "");
        
        // When a column is both DATE and numeric, the date branch is tried first.
        boolean bNumeric = propsNowrap.isNumeric(-1, i2thDim);
        
        // if this is a date
        if (type.equals("DATE") && objValue instanceof Date)
        {
          String pattern = propsNowrap.getPattern(-1, i2thDim, null);
          if (pattern != null)
          {
            String s = DateFormatUtil.formatDate(pattern, (Date)objValue, null,
                                                 null);
            // When there is no pattern or formatting gives null, the plain string value is used
            // below.
            if (s != null)
            {
              strContents = s;
            }
          }
        }
        // if this is a number
        else if (bNumeric && objValue instanceof Number)
        {
          String pattern = propsNowrap.getPattern(-1, i2thDim, null);
          if (pattern != null)
          {
            String s = NumberUtil2.formatNumber(pattern, (Number)objValue, null,
                                                null);
            if (s != null)
            {
              strContents = s;
            }
          }
        }
      }
      
      if (strContents == null)
      {
        // Any value not formatted above, including null, is written through StringUtil with "" as
        // the default.
        strContents = StringUtil.toString(objValue, false, "");
      }
      
      // The no-wrap test uses the row position ii, while the formatting above uses the index
      // i2thDim found from the key.
      if (propsNowrap == null || propsNowrap.isNoWrap(-1, ii, true))
      {
        cell.appendElement("nobr").text(strContents);
      }
      else
      {
        // Wrapping columns set the text straight on the cell, replacing its contents.
        cell = cell.text(strContents);
      }
    }
    // Always a new row here, since an empty value array returned earlier.
    return row;
  }
  
  /**
   * Builds an HTML table from a List of value Lists.
   * 
   * @param arrStrColLabels - the column headers
   * @param lstArrValues - a List of rows, each a List of values ordered to correspond
   *          with arrStrColLabels
   * @param bAlternateRowColors - whether to apply alternate row colors
   * @param clrBgHeader - header background
   * @param clrFgHeader - header text color
   * @param clrBg - row background
   * @param clrFg - row text color
   * @param bShowBorder - whether the table has a border
   * @param props - column attributes; can be <code>null</code>
   * @return string - table html
   */
  public static String createTableFromLists(List<String> arrStrColLabels,
                                            List<List<?>> lstArrValues,
                                            boolean bAlternateRowColors, // alt background
                                            Color clrBgHeader, // header background
                                            Color clrFgHeader, // header text color
                                            Color clrBg, // row background
                                            Color clrFg, // row text color
                                            boolean bShowBorder, NoWrapTableAttributes props)
  {
    // Rows are copied to arrays so one builder can serve every input form.
    List<Object[]> lstArrValues2 = new ArrayList<Object[]>();
    
    List<?> lst;
    
    // A null list of rows gives a table with only the header and an empty body.
    int rowCount = (lstArrValues != null) ? lstArrValues.size() : 0;
    for (int ii = 0; ii < rowCount; ii++)
    {
      lst = lstArrValues.get(ii);
      // Null rows are skipped, so row striping counts only the rows that are written.
      if (lst == null)
      {
        continue;
      }
      
      // Each row list is copied to a new array, so later changes to the list do not reach the
      // table.
      lstArrValues2.add(lst.toArray(new Object[lst.size()]));
    }
    
    return createTable(arrStrColLabels, lstArrValues2, bAlternateRowColors, clrBgHeader,
                       clrFgHeader, clrBg, clrFg, bShowBorder, props);
  }
  
  /**
   * Builds an HTML table from String arrays.
   * 
   * @param arrStrColLabels - only the first array is used as the column headers
   * @param lstArrValues - the rows
   * @param bAlternateRowColors
   * @param clrBgHeader - header background
   * @param clrFgHeader - header text color
   * @param clrBg - row background
   * @param clrFg - row text color
   * @param bShowBorder
   * @param props
   * @return string - table html
   */
  public static String createTableFromStringArrays(List<String[]> arrStrColLabels,
                                                   List<String[]> lstArrValues,
                                                   boolean bAlternateRowColors,
                                                   Color clrBgHeader, Color clrFgHeader,
                                                   Color clrBg, Color clrFg,
                                                   boolean bShowBorder,
                                                   NoWrapTableAttributes props)
  {
    // only the first element of the List holds the column headers
    List<String> arrStrColLabels2 = new ArrayList<String>();
    // Only the first array of the label list is used; any further arrays are ignored.
    int nmax = (arrStrColLabels != null) ? arrStrColLabels.size() : 0;
    String[] itemsArray;
    if (nmax > 0)
    {
      // A null first array gives no labels, so no header is written.
      itemsArray = arrStrColLabels.get(0);
      
      int itemCount = (itemsArray != null) ? itemsArray.length : 0;
      for (int jj = 0; jj < itemCount; jj++)
      {
        arrStrColLabels2.add(itemsArray[jj]);
      }
    }
    
    List<Object[]> lstArrValues2 = new ArrayList<Object[]>();
    
    Object[] objValuesArray;
    String[] strValuesArray;
    
    int rowCount = (lstArrValues != null) ? lstArrValues.size() : 0;
    for (int ii = 0; ii < rowCount; ii++)
    {
      strValuesArray = lstArrValues.get(ii);
      // Null rows are dropped here too, so the row striping counts only the rows that are written.
      if (strValuesArray == null)
      {
        continue;
      }
      
      // The String array is copied into a new Object array so it fits the Object-based row
      // builder.
      objValuesArray = new Object[strValuesArray.length];
      System.arraycopy(strValuesArray, 0, objValuesArray, 0, strValuesArray.length);
      lstArrValues2.add(objValuesArray);
    }
    
    return createTable(arrStrColLabels2, lstArrValues2, bAlternateRowColors, clrBgHeader,
                       clrFgHeader, clrBg, clrFg, bShowBorder, props);
  }
  
  /**
   * Builds an HTML table from rows of Object values.
   * 
   * @param arrStrColLabels - the column labels
   * @param lstArrValues - a List containing one-dimension arrays of Object item values
   * @param bAlternateRowColors - whether odd and even rows get different backgrounds;
   *          otherwise all rows get the derived background
   * @param clrBgHeader - table header background color
   * @param clrFgHeader - table header text color
   * @param clrBg - row background
   * @param clrFg - row text color
   * @param bShowBorder
   * @param props
   * @return string - table html
   */
  public static String createTable(List<String> arrStrColLabels,
                                   List<Object[]> lstArrValues,
                                   boolean bAlternateRowColors, Color clrBgHeader,
                                   Color clrFgHeader, Color clrBg, Color clrFg,
                                   boolean bShowBorder, NoWrapTableAttributes props)
  {
    // colCount only decides whether a header is written; a row may hold more or fewer values than
    // there are labels.
    int colCount = (arrStrColLabels != null) ? arrStrColLabels.size() : 0;
    int rowCount = (lstArrValues != null) ? lstArrValues.size() : 0;
    
    String strRowBg;
    String strRowFg;
    String strContentsTableBg, strHeaderBg, strHeaderFg;
    
    // initialize output document
    Document document = Document.createShell("");
    // needed for 'nobr' and 'br' elements
    document.outputSettings().outline(true);
    // Outline and pretty printing put each element on its own line in the output.
    document.outputSettings().prettyPrint(true);
    
    Element table = document.body().appendElement("table");
    if (bShowBorder)
    {
      table.attr("border", "1");
    }
    
    // The header is written only when there are labels; null header colors fall back to the table
    // header constants.
    if (colCount > 0)
    {
      if (clrBgHeader == null)
      {
        clrBgHeader = ColorConstants.TABLE_HEADER_BG;
      }
      
      if (clrFgHeader == null)
      {
        clrFgHeader = ColorConstants.TABLE_HEADER_FG;
      }
      
      strHeaderBg = ColorMgr.toHexString(clrBgHeader, "#");
      strHeaderFg = ColorMgr.toHexString(clrFgHeader, "#");
      appendHeader(table, arrStrColLabels, strHeaderBg, strHeaderFg);
    }
    
    // The tbody is added even when there are no rows, so the output always contains one.
    Element tbody = table.appendElement("tbody");
    
    // prepare foreground and background colors
    strRowFg = ColorMgr.toHexString((clrFg != null) ? clrFg : Color.BLACK, "#");
    // A null text color becomes black and a null background the default row color.
    Color rowBg = (clrBg != null) ? clrBg : ColorConstants.TABLE_ROW_BG;
    
    double distance = 0.965;
    // The second color is derived from the row background with a distance of 0.965 and is used for
    // odd rows.
    Color altRowBg = ColorMgr.Instance().deriveColor(rowBg, distance);
    strRowBg = ColorMgr.toHexString(rowBg, "#");
    strContentsTableBg = ColorMgr.toHexString(altRowBg, "#");
    
    // without alternate-colored rows every row gets the derived color
    if (!bAlternateRowColors)
    {
      // Without alternate colors both even and odd rows get the derived color.
      strRowBg = strContentsTableBg;
    }
    
    if (rowCount > 0)
    {
      // A null or empty value array writes no tr but still advances rowNum, so the next row gets
      // the other color.
      int rowNum = 0;
      
      Object[] arrStrRowItems;
      
      for (int ii = 0; ii < rowCount; ii++)
      {
        arrStrRowItems = lstArrValues.get(ii);
        
        // Even rows (0, 2, ...) get the row background and odd rows the derived color.
        appendRow(tbody, arrStrRowItems,
                  ((rowNum % 2) == 0) ? strRowBg : strContentsTableBg,
                  strRowFg, props);
        ++rowNum;
      }
    }
    
    // Returns the whole document, html, head and body included, not just the table element.
    return document.outerHtml();
  }
  
}
