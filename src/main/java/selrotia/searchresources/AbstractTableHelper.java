/*
 * Base for the helpers that show SearchItems in a SortableTablePane. A subclass maps its columns
 * in initColumns and loads rows in fillRows, putting each SearchItem object itself in the
 * nameColumn cell so that later steps can read it back. performAction maps string action ids to
 * row selection, CSV export of the selected rows, or opening the files behind the selected rows in
 * the main frame's desktop view. openMarkedElements groups the selected items by file path and
 * opens each path once, putting the element ids to select into the props map that the caller
 * passes in. buildExportTable makes a copy of the table in which the SearchItem cells become base
 * names and the remark column loses its HTML tags.
 */
package selrotia.searchresources;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.text.html.parser.ParserDelegator;

import ts.tables.TableExporter2;
import ts.tables.table.SortableTablePane;
import ts.tables.table.TableUtils;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.Main_Frame;
import selrotia.ResultCode;
import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

abstract class AbstractTableHelper 
{
	/**
	 * Many methods return early while this is null, but getProperties, applyProperties and
	 * buildExportTable use it without a check, so it must be set before they are called.
	 */
	SortableTablePane tableHelper;
	protected String[] columnNames;
	protected int nameColumn;
	protected int powColumn;
	protected int typeColumn;
	protected int pathColumn;
	/**
	 * -1 means there is no author column, and fillRows writes the author only when this is above
	 * -1; the other column indices stay 0 until initColumns sets them.
	 */
	protected int authorColumn = -1;
	protected int sizeColumn;
	protected int timeColumn;

	/** Set columnNames, nameColumn,etc. */
	abstract void initColumns();

	/** Fill table from collection of SearchItems, return the row count. */
	abstract int fillRows(Collection<SearchItem> searchItems);

	/** Return a JTable with "name" column */
	JTable getTable()
	{
		// Gives null when no helper is set, so callers that pass the result on may pass null.
		if (tableHelper == null)
			return null;
		
		JTable table = tableHelper.getTable();
		
		return table;
	}
	
	
	/** Execute the action with the given id, return true if it was handled. */
	boolean performAction(String id, Map map)
	{
		System.out.println("---id=" + id);
		System.out.println("---props=" + map);
		
		// Each matched id returns true even when tableHelper is null and nothing was done; only an
		// unmatched id returns false.
		if (StringUtil.equals(id, "MARKIERTE_ELEMENTE_OEFFNEN", true))
		{
			openMarkedElements(map);
			
			return true;
		}
		
		else if (StringUtil.equals(id, "Alles_markieren", true))
		{
			TableUtils.selectAllRows(getTable());
			
			return true;
		}
		
		else if (StringUtil.equals(id, "Markierung_aufheben", true))
		{
			TableUtils.clearRowSelection(getTable());
			
			return true;
		}
		
		else if (StringUtil.equals(id, "Markierung_umkehren", true))
		{
			TableUtils.invertRowSelection(getTable());
			
			return true;
		}
		
		else if (StringUtil.equals(id, "Tabelle_kopieren_CSV_Clipboard_SROWS", true))
		{
			if (tableHelper != null)
			{
				// Exports only the selected rows at CSV quote level 2; the noHeader branch below
				// differs only by setting csvExportWithHeader to false.
				TableExporter2 te = new TableExporter2();
				
				TsProperties props = new TsProperties();
				
				props.setBoolean("exportSelectedRowsOnly", true);
				props.setInt("csvQuoteLevel", 2);
				
				te.loadProperties(props);
				
				te.export(getTable());
			}
			
			return true;
		}
		
		else if (StringUtil.equals(id, "Tabelle_kopieren_CSV_Clipboard_SROWS_noHeader", true))
		{
			if (tableHelper != null)
			{
				TableExporter2 te = new TableExporter2();
				
				TsProperties props = new TsProperties();
				
				props.setBoolean("exportSelectedRowsOnly", true);
				props.setBoolean("csvExportWithHeader", false);
				props.setInt("csvQuoteLevel", 2);
				
				te.loadProperties(props);
				
				te.export(getTable());
			}
			
			return true;
		}
		
		else if (StringUtil.equals(id, "PDF_ERSTELLEN", true))
		{
			// This id is reported as handled, but the branch only logs a line.
			if (tableHelper != null)
			{
				System.out.println("Abstract_Table_Helper.performAction_PDF_ERSTELLEN");
			}
			
			return true;
		}
		
		return false;
	}
	
	/** Double click on a row: open the marked elements. */
	boolean performAction(Map map)
	{
		// A double click is treated the same as the open-marked-elements action, on the current
		// row selection.
		return performAction("MARKIERTE_ELEMENTE_OEFFNEN", map);
	}
	
	/** Open marked elements in table. */
	void openMarkedElements(Map props)
	{
		System.out.println("Abstract_Table_Helper.doMarkierteElementeOeffnen_MARKIERTE_ELEMENTE_OEFFNEN");
		
		if (tableHelper == null)
			return;
		
		Main_Frame mf = SelroTiaProps.Instance().getMainFrame();
		SelroTiaDesktopPane view = (mf != null) ? mf.getView() : null;
		
		// Does nothing if there is no main frame or desktop view to open files in.
		if (view == null)
			return;
		
		// get the selected rows
		JTable table = getTable();
		int[] selectedRows = table.getSelectedRows();
		int n = (selectedRows != null) ? selectedRows.length : 0;
		
		// open the item directly if only one item is selected
		if (n == 1)
		{
			// With exactly one selected row, the item opens straight away with its notes as the
			// initial element and its own element list, and grouping is skipped; an empty base
			// name opens nothing.
			SearchItem si = (SearchItem) table.getValueAt(selectedRows[0], nameColumn);
			
			if (si == null)
			{
				return;
			}
			
			String baseName = si.getBaseName();
			
			if ((baseName != null) && (baseName.length() > 0))
			{
				String path = si.getFilePath();
				String selectElementUid = si.getNotes();
				List selectElementUids = si.elements;
				
				openElement(path, view, props, selectElementUid, selectElementUids);	
			}
			return;
		}
		
		// group marked items by path
		Map map = new LinkedHashMap();
		
		for (int i = 0; i < n; i++)
		{
			// Rows with an empty base name are skipped, and rows with a null path are only logged.
			SearchItem si = (SearchItem) table.getValueAt(selectedRows[i], nameColumn);
			String baseName = si.getBaseName();
			
			if ((baseName != null) && (baseName.length() >= 1))
			{
				String path = si.getFilePath();
				if (path == null)
				{
					System.out.println("Abstract_Table_Helper.doMarkierteElementeOeffnen() path_missing");				
				}
				
				else
				{
					List list = (List) map.get(path);
					
					if (list == null)
					{
						list = new ArrayList();
						map.put(path, list);
					}
					
					list.add(si);				
				}			
			}
		}
		
		// Nothing opens when no selected row had both a base name and a path.
		if (map.size() < 1)
		{
			return;
		}
		
		// open marked items by path
		for (Iterator it = map.keySet().iterator(); it.hasNext();)
		{
			String path = (String) it.next();
			
			List list = (List) map.get(path);
			
			int count = (list != null) ? list.size() : 0;
			
			String selectElementUid = null;
			List allSelectElementUids = new ArrayList();
			
			for (int i = 0; i < count; i++)
			{
				SearchItem si = (SearchItem) list.get(i);
				
				// The notes value is overwritten for each item, so the last item in the group
				// supplies the initial element, while the element lists of all items are joined,
				// duplicates included.
				selectElementUid = si.getNotes();
				
				List selectElementUids = si.elements;
				
				if (selectElementUids != null && selectElementUids.size() > 0)
					allSelectElementUids.addAll(selectElementUids);
			}
			
			// The same props map goes to every open, and openElement writes into it, so a key
			// written for one path is still there for the next unless it is overwritten.
			openElement(path, view, props, selectElementUid, allSelectElementUids);	
		}
	}
	
	/** Open the file in the desktop view, passing the elements to select. */
	private boolean openElement(String path, SelroTiaDesktopPane view, Map props, String selectElementUid, List<String> selectElementUids)
	{
		System.out.println("Abstract_Table_Helper.doElementOeffnen: path=" + path);
			
		boolean ok = false;
		// Returns false when the path is empty, when there is no view, or when
		// canOpenMoreFrames(true) refuses another frame.
		if (path == null || path.length() < 1)
			return ok;
		
		if (view == null)
			return ok;
		
		if (!view.canOpenMoreFrames(true))
		{
			return ok;
		}
		
		if (props != null)
		{
			// A key is written only when its value is non-null, so a null here leaves any earlier
			// value in the shared map unchanged.
			if (selectElementUid != null)
				props.put("PK.INITIAL.SELECT.ELEMENT", selectElementUid);
			
			if (selectElementUids != null)
				props.put("NODE_IDS_TO_SELECT_LIST", selectElementUids);
		}
		
		ResultCode result = view.openFile(path, props);		
		ok = ResultCode.isSuccess(result);
		return ok;
	}

	/** Open element of row. */
	private boolean openRowElement(int row, Map props) 
	{		
		// Builds the path from the row's type label: project dir + type folder + relative dir +
		// base name + ".eyt"; e.g. type "&Prozess", dir "a/b", name X gives
		// projDir/PROZESSE/a/b/X.eyt.
		boolean didOpen = false;
		
	    if (tableHelper == null)
	    	return didOpen;

	    JTable table = getTable();
	    
	    if (table == null)
	    	return didOpen;
	    
	    // get ListOfSelectedElements
	    SearchItem si = (SearchItem) table.getValueAt(row, nameColumn);
	    
	    // The item's element ids fill in only when the caller gave none; props must be non-null
	    // because it is read without a check.
	    if (props.get("NODE_IDS_TO_SELECT_LIST") == null)
	    {
	    	props.put("NODE_IDS_TO_SELECT_LIST", si.elements);
	    }
	    
	    String baseName = si.getBaseName();
		
	    if (baseName == null || baseName.length() < 1)
	    	return didOpen;
	    
	    String type = (String) table.getValueAt(row, typeColumn);
	    
	    if (type == null || type.length() < 1)
	    	return didOpen;

	    String dir = "";
	    String dirRel = (String) table.getValueAt(row, pathColumn);
	    
	    if (dirRel != null && dirRel.length() >= 1)
	    {
	        dir = dirRel + "/";
	    }

	    System.out.println("doElementOeffnen: name=" + baseName + ", type=" + type + ", dir=" + dir);

	    String path = null;
	    
	    // Type cells hold localized labels, so they are compared with the SelroTiaMsg text; a type
	    // that matches none of them leaves path null and the method returns false.
	    if (type.equals(SelroTiaMsg.Instance().Get("&Prozessmodell")))
	    {
	    	String projDir = SelroTiaProps.Instance().getProjectDir();
	        path = projDir + "/PROZESSMODELLE/" + dir + baseName+".eyt";
	    }
	    else if (type.equals(SelroTiaMsg.Instance().Get("&Prozesskette")))
	    {
	    	String projDir = SelroTiaProps.Instance().getProjectDir();
	        path = projDir + "/PROZESSKETTEN/" + dir + baseName + ".eyt";
	    }
	    else if (type.equals(SelroTiaMsg.Instance().Get("&Prozess")))
	    {
	    	String projDir = SelroTiaProps.Instance().getProjectDir();
	        path = projDir + "/PROZESSE/" + dir + baseName + ".eyt";
	    }
	    else if (type.equals(SelroTiaMsg.Instance().Get("&Text")))
	    {
	    	String projDir = SelroTiaProps.Instance().getProjectDir();
	        path = projDir + "/TEXTE/" + dir + baseName+".eyt";
	    }
	    else if (type.equals(SelroTiaMsg.Instance().Get("&Bild")))
	    {
	    	String projDir = SelroTiaProps.Instance().getProjectDir();
	        path = projDir + "/BILDER/" + dir + baseName+".eyt";
	    }

	    if (path != null && path.length() > 0)
	    {
	    	Main_Frame mf = SelroTiaProps.Instance().getMainFrame();
	    	SelroTiaDesktopPane dp = (mf != null) ? mf.getView() : null;
	    	
	    	if (dp != null)
	    	{	    		
	    		ResultCode result = dp.openFile(path, props);		
	    		didOpen = ResultCode.isSuccess(result);
	    	}
	    }

	    return didOpen;
	}
	
	/** Export data as visible. */
	JTable buildExportTable(int varColu)
	{
		// varColu is the view column that holds the SearchItem; the source rows are read from tbl
		// and written into the copy at the same row and column indices.
		JTable tbl = tableHelper.getTable();

		// copy the table, so the export can change its cells
		JTable exportTable = TableUtils.copyTable(tbl);

		int rows = tbl.getRowCount();
		int cols = tbl.getColumnCount();
		
		int vColu = -1;
		
		// strip HTML tags from VAR column
		if (this instanceof VarResultTable)
		{
			VarResultTable hlp = (VarResultTable) this;
					
			vColu = hlp.getVarColumn();
		}
		
		for (int r = 0; r < rows; r++)
		{
			SearchItem si = (SearchItem) tbl.getValueAt(r, varColu);
			
			if (vColu > -1)
			{
				String remark = si.getRemark();				
				remark = stripHtml(remark);
				
				exportTable.setValueAt(remark, r, vColu);
			}
		
			
			String baseName = si.getBaseName();
			
			exportTable.setValueAt(baseName, r, varColu);
		}
		
		return exportTable;
	}
	
	/** Strip HTML tags. */
	String stripHtml(String s)
	{
		StringBuilder sb = new StringBuilder();
		
		// The HTML parser sends its callbacks to the extractor, which writes into sb, so the
		// result is whatever text the extractor appended.
		HtmlTextExtractor cb = new HtmlTextExtractor(this, sb);
		
	    // s must be non-null, because StringReader rejects null.
	    StringReader sr = new StringReader(s);
	    
	    ParserDelegator parser = new ParserDelegator();
	    
	    try
	    {
	      parser.parse(sr, cb, false);
	    }
	    catch (IOException ioe)
	    {
	      // On an IOException the trace is printed and any text already collected is still
	      // returned.
	      ioe.printStackTrace();
	    }
		
	    String result = sb.toString();
	    
	    return result;
	}
	
	/** Return up or down symbol. */
	static String arrowSymbol(boolean up)
	{
		// Gives U+2191 (up arrow) when up is true and U+2193 (down arrow) otherwise.
		String arrowSymbol = (up) ? "\u2191" : "\u2193";
		
		return arrowSymbol;
	}
	
	public TsProperties getProperties()
	{
		return tableHelper.getProperties();
	}
	public void applyProperties(TsProperties props)
	{
		tableHelper.setProperties(props);
	}
	/**
	 * The base version does nothing; SearchTableHelper overrides it to rename its remark column.
	 */
	public void setHeaderTitle(String title) 
	{
	}		
}
