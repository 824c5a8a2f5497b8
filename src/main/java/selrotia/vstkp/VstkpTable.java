/*
 * Shows ResultRow objects as a read-only table whose layout comes from an ini resource.
 * loadTableConfig reads the resource and hands it to setupTable, and the overrides below build the
 * attributes, one ColumnAccessor per column and the renderers. createObjectList takes the rows out
 * of a data map, and computeRowVectors turns each row into cell values and display texts through
 * the accessors. Answer names reaching check open the processes listed in selected rows through
 * the desktop view.
 */
package selrotia.vstkp;

import java.util.Collection;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableCellRenderer;

import ts.tables.attribtable.BasicTableAttributes;
import ts.tables.metatable.AttributiveTablePane;
import ts.tables.table.AttributeTablePane;
import ts.tables.table.TableCellAttributes;
import ts.tables.table.TableUtils;
import ts.tables.table0.tablecellrenderer0.ToStringRenderer;
import app.util.IOUtil;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.Main_Frame;
import selrotia.ResultCode;
import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

final class VstkpTable extends AttributiveTablePane {
	
	/** Das Anzeigepanel für die Bearbeitungsergebnisse */
	StatusPanel resultPanel;
		
	// Spaltenhandler
	private ColumnAccessor[] columns;

	private VstkpPane dialog;
	
	public VstkpTable() {
		setValueClass(ResultRow.class);
		setUseNewFilter(false);
		setShowExtraButton(false);
		setUseRowFilter(false);
	}

	/**
	 * Reads selrotia.VSTKP_Table.ini from the classpath, passes it through SelroTiaMsg.load and
	 * sets the table up. The result tells VstkpComponentFactory whether to add a tab for this
	 * table.
	 */
	public boolean loadTableConfig() {
		String s = null;
		String PROP_FILE = "selrotia.VSTKP_Table";
		if (s == null) {
			s = IOUtil.Instance().readTextResource("/selrotia/vstkp/ini", "selrotia.VSTKP_Table.ini", (String)null, 0);
		}
		s = SelroTiaMsg.Instance().load(s);
		boolean bOK = setupTable(s);
		// DOUBLEKLICK is the answer name that check maps to openProcess.
		if (bOK) {
			onStatusChanged("DOUBLEKLICK");
		}
		// The attributive table and its scroll pane may each be null, so both are checked before
		// the scroll bar policies are set.
		if (getAttributiveTable() != null  &&  getAttributiveTable().getScrollPane() != null) {
			getAttributiveTable().getScrollPane().setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			getAttributiveTable().getScrollPane().setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		}
		return bOK;
	}
	
	@Override
	public void applyReference(Object referenceObject) {
	}

	@Override
	public void recalculate() {
	}

	void setDialog(VstkpPane dialog) {
		this.dialog = dialog;
	}	
	
	/**
	 * Lädt die Tabellenattribute.
	 * @param p_urlStr die zu ladende Konfiguration.
	 * @return die Attribute oder null, wenn sie nicht geladen werden konnten.
	 */
	@Override
	public BasicTableAttributes loadAttributes(String p_urlStr) {
		// Cells start disabled and not editable. A failed loadFromIni returns null instead of the
		// attributes.
		TableCellAttributes attrib = new TableCellAttributes();
		attrib.setEnabled(false);
		attrib.setFlags(true, false);
		attrib.setEditableDefault(false);
		boolean bOK = attrib.loadFromIni(p_urlStr);
		if (! bOK) {
			attrib = null;
		}
		return attrib;
	}
		
    /**
     * Aufgrund der Tabellenattribute Spaltenzugriffe anlegen.
     * @param p_attrib Tabellenattribute.
     * @return Liste von Headern.
     */
    @Override
    public Object[] createHeaders(BasicTableAttributes p_attrib) {

    	int i;
        Object[] headers = null;
        // Builds one accessor per column, in column order, and keeps them in columns, which
        // computeRowVectors indexes the same way. With null attributes or no columns it returns
        // null and leaves columns as it was. Example: ids POS and TXT, with column 0 marked as
        // key, give a RowAccessor and a TxtAccessor.
        if (p_attrib != null) {
            int columns = p_attrib.getColumnCount();
            if (columns > 0) {
                // Created as ColumnAccessor[] so the cast below holds.
                Object[] handler = new ColumnAccessor[columns];
                for (i = 0; i < columns; i++) {
                    String sId = p_attrib.getId(-1, i, (String)null);
            		boolean bIsKey = p_attrib.isKey(-1, i);
            		ColumnAccessor ch = ColumnAccessor.getInstance().createAccessor(sId, bIsKey);
                    handler[i] = ch;
                }
                headers = handler;
                this.columns = (ColumnAccessor[]) handler;
            }
        }
        return headers;
    }
    
	/**
	 * Wird beim Initialisieren der Tabelle aufgerufen und setzt die Renderer der Spalten.
	 * @param p_attrib anzuwendende Attribute.
	 */
	@Override
	public void applyRenderers(BasicTableAttributes p_attrib) {
		Object firstKeyColumn = null;
		
		// Choice per column: key columns get IdCellRenderer, TXT and PROZESSE columns get
		// TextCellRenderer, and columns whose renderer class is Boolean-compatible get
		// BooleanCellRenderer. Other columns keep their configured renderer, and those without one
		// get the shared ToStringRenderer.
		if (p_attrib != null) {
			TableCellAttributes attrib = p_attrib instanceof TableCellAttributes? (TableCellAttributes) p_attrib: null;
			int columns = p_attrib.getColumnCount();
			if (columns > 0) {
				int i;
				ToStringRenderer defaultRenderer = new ToStringRenderer();
				for (i = 0; i < columns; i++) {
					TableCellRenderer renderer = p_attrib.getRenderer(-1, i, (TableCellRenderer)null);
					boolean bIsKey = p_attrib.isKey(-1, i);
					if (bIsKey) {
						IdCellRenderer renderer1 = new IdCellRenderer();
						renderer = renderer1;
						p_attrib.setRenderer(renderer, -1, i);
					} else {
						String sId = p_attrib.getId(-1, i, (String)null);
						if (StringUtil.equals(sId, "TXT", false)
								|| StringUtil.equals(sId, "PROZESSE", false)) {
							TextCellRenderer textRenderer = new TextCellRenderer();
							renderer = textRenderer;
							p_attrib.setRenderer(renderer, -1, i);
						} else {
							Class rendererClassType = p_attrib.getRendererClassType(-1, i, (Class)null);

							// isAssignableFrom is true when the declared class is Boolean or a
							// supertype of it, such as Object.
							if (rendererClassType != null  &&  rendererClassType.isAssignableFrom(Boolean.class)) {
								BooleanCellRenderer booleanRenderer = new BooleanCellRenderer();
								renderer = booleanRenderer;
								if (attrib != null) {
									attrib.setRenderer(booleanRenderer, -1, i);
								}
								p_attrib.setRenderer(renderer, -1, i);							
							}					
						}
					}
					// Only a column that got no renderer from the steps above falls back to
					// defaultRenderer, which is one instance shared by all such columns.
					if (renderer == null) {
						p_attrib.setRenderer(defaultRenderer, -1, i);
					}
				}
			}
		}
    	
		return;
	}

	/**
     * Creates a List of rows, ordered to be added to the table.
     * The map contains as REFOBJ the collection objects.  
     * @param map data to be applied
     * @return the collection objects, every table row one object.
     */
    @Override
    public Collection createObjectList(Map map) {
    	System.out.println("-----VSTKP_Table.createCollection");
    	Vector collection = null;
    	Object oRefObj = map.get("REFOBJ");
    	Object type = map != null? map.get("PARA0"): null;
    	// Only a map whose REFOBJ is a Vector and whose PARA0 is DATAVEC yields rows; otherwise
    	// null is returned. Each element is cast to ResultRow, so any other element type throws
    	// ClassCastException, and the order of the rows is kept.
    	if (oRefObj instanceof Vector  &&  "DATAVEC".equals(type)) {
    		Vector data = (Vector) oRefObj;
			if (data != null) {
				int n = data.size();
				collection = new Vector();
				int i;
				for (i = 0; i < n; i++) {
					ResultRow obj = (ResultRow) data.get(i);
					collection.add(obj);
				}
			}
    	}
    	return collection;
    }
    
	@Override
 	public void clearTable() {
		super.clearTable();
	}    
    
    /**
     * Creates a row vector for the given object.
     * @param rowObject object for which the row is needed.
     * @param columnNo index passed to the column accessors.
     */
	@Override
     public Vector[] computeRowVectors(Object rowObject, int columnNo) {
    	AttributeTablePane at = getAttributiveTable();
    	Vector[] vectors = null;
    	// Returns null until the table exists and createHeaders has filled columns. Otherwise
    	// vectors[0] holds the raw values and vectors[1] their display texts, one entry per
    	// column.
    	if (at != null  &&  columns != null) {
    		ResultRow object = (ResultRow) rowObject;
    		JTable table =  at.getTable();
    		Vector row = new Vector(columns.length);
    		Vector rowText = new Vector(columns.length);
    		int i;
    		for (i = 0; i < columns.length; i++) {
    			// columnNo goes into the tableRow argument and the column index into plugId; the
    			// accessors shown here ignore both.
    			Object value = columns[i].getValue(object, columnNo, i);
     			String sTxt = TableUtils.getCellText(table, value, columnNo, i);
    			row.add(value);
    			rowText.add(sTxt);
    		}
     		vectors = new Vector[2];
    		vectors[0] = row;
    		vectors[1] = rowText;
    	}
     	return vectors;
    }
     
	@Override
 	public TsProperties getProperties() {
		TsProperties props = new TsProperties(super.getProperties());
		return props;
	}
	
	@Override
 	public void setProperties(TsProperties props) {
		super.setProperties(props);
	}
	
	@Override
 	public boolean check(String answerName, Map parameters) {
		// The superclass gets the answer first. Of the names here, PDF_ERSTELLEN is accepted
		// without any action, and unknown names return false.
		if (super.check(answerName, parameters)) {
			return true;
		}
		if (StringUtil.equals(answerName, "DOUBLEKLICK", true)) {
			openProcess();
			return true;
		} else if (StringUtil.equals(answerName, "MARKIERTE_PROZESSE_OEFFNEN", true)) {
			openMarkedProcesses();
			return true;
		} else if (StringUtil.equals(answerName, "PDF_ERSTELLEN", true)) {
			return true;
		}
		return false; 
	}
	
	private void openMarkedProcesses() {
		System.out.println("-----VSTKP_Table.doMarkierteProzesseOeffnen");
		if (this.getAttributes() != null  &&  this.getAttributiveTable() != null) {
			if (this.getAttributiveTable().getTable() != null  &&  this.getAttributiveTable().getTableModel() != null) {
				Main_Frame mainFrame = SelroTiaProps.Instance().getMainFrame();
				SelroTiaDesktopPane view = mainFrame != null? mainFrame.getView(): null;
				BasicTableAttributes attrib = this.getAttributes();
				AttributeTablePane at = getAttributiveTable();
				JTable table = at.getTable();
				at.getTableModel();
				// The key column's accessor is RowAccessor, so its cells are expected to hold the
				// ResultRow. Without a key column nothing opens.
				int keyCol = attrib.getFirstKeyColumn();
				if (keyCol < 0) {
					return;
				}
				int[] rows = table.getSelectedRows();
				int n = rows != null? rows.length: 0;
				boolean bFileOpen = false;
				for (int i = 0; i < n; i++) {
					Object  o = table.getValueAt(rows[i], keyCol);
					if (o instanceof ResultRow) {
						o = ResultRow.getValue((ResultRow) o, "PROZESSE");
						String s = o != null? o.toString(): null;
						// The PROZESSE text is split on a comma plus a space; for example, "A, B"
						// opens A and then B.
						String[] processes = StringUtil.split(s, ", ");
						int n1 = processes != null? processes.length: 0;
						for (int j = 0; j < n1; j++) {
							String processName = processes[j];
							if (processName != null) {
								if (view != null) {
									// Stops this row's names once the view allows no more frames,
									// but the next selected row is still tried.
									if (! view.canOpenMoreFrames(true)) {
										break;
									}
								}
								boolean bOpen = checkProcessFile(processName);
								if (! bFileOpen  &&  bOpen) {
									bFileOpen = true;
								}
							}
						}
					}
				}
			}
		}	
	}
	
	private void openProcess() {
		System.out.println("-----VSTKP_Table.doProzessOeffnen");
	}

	/**
	 * Öffnet die Prozessdatei mit dem gegebenen Namen.
	 * @param p_processName der Dateiname der zu öffnenden Datei.
	 * @return true, wenn eine Datei geöffnet wurde, sonst false.
	 */
	private boolean checkProcessFile(String p_processName) {
		String sDateiname = p_processName;
		boolean bFileOpen = false;
		String sProjectDir = SelroTiaProps.Instance().getProjectDir();
		// Example: project dir /proj and name A give /proj/PROZESSE/A.eyt.
		String sPathName = sProjectDir + "/" + "PROZESSE" + "/" + sDateiname + ".eyt";				
		Main_Frame mainFrame = SelroTiaProps.Instance().getMainFrame();
		SelroTiaDesktopPane view = mainFrame != null? mainFrame.getView(): null;
		// Without a main frame or view, or when openFile reports no success, the result stays
		// false.
		if (view != null) {
			ResultCode iOpen = view.openFile(sPathName, (Map) null);
			if (ResultCode.isSuccess(iOpen)) {
				bFileOpen = true;
			}
		}
		return bFileOpen;
	}
	

}
