/*
 * Shows process-analysis rows in a table configured from an ini resource and opens the process or
 * text files those rows name. loadConfig reads the layout, fills in message keys and ~{...}
 * category placeholders, and passes the text to setupTable. createHeaders turns each configured
 * column into a PropertyResolver kept in columns, and applyRenderers picks a renderer per column.
 * createObjectList takes the rows from a Vector passed under REFOBJ, and computeRowVectors
 * resolves each cell through columns, so headers must exist before rows are computed. check sends
 * DOUBLEKLICK and MARKIERTE_ELEMENTE_OEFFNEN to the open methods, which build file paths below the
 * current project folder.
 */
package selrotia.prozessanalyse;

import java.util.Collection;
import java.util.Map;
import java.util.Properties;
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
import app.util.MapUtil;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.CategoryMessages;
import selrotia.Main_Frame;
import selrotia.ResultCode;
import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

/**
 * Tabelle mit den Resultaten einer Prozessanalyse (Zeilen vom Typ ProzessRow).
 */
class ProcessAnalyseTable extends AttributiveTablePane{

/**
 * Die in {@link #createHeaders(BasicTableAttributes)} erkannten Spalten, parallel fuer die Spaltennamen im Config. 
 */
private PropertyResolver[] columns;
/**
 * Stored by setDataSource.
 */
private ProzessAnalysePane selectedSource;

public ProcessAnalyseTable(){
  super();
  // setValueClass(...) - Hersteller muss Collection<ProzessRow> liefern !
  setValueClass(ProzessRow.class);
  setUseNewFilter(false);
  setShowExtraButton(false);
  setUseRowFilter(false);
  }
  
/**
 * Returns the result of setupTable and passes DOUBLEKLICK to onStatusChanged only on success. When
 * a scroll pane exists, its vertical scroll bar is set to appear only when needed, whether setup
 * succeeded or not.
 */
public boolean loadConfig(){
  boolean ret = false;
  // Reads the table layout from the resource folder /selrotia/prozessanalyse/ini as
  // selrotia.ProzessAnalyse_Table.ini.
  String resourceName = "selrotia.ProzessAnalyse_Table";
  String fileName = resourceName+".ini";
  String regularBegin = null;
  String iniText = regularBegin;
  if(iniText==null){
    String fullName = "/selrotia/prozessanalyse/ini";
    String charsetName = null;
    int debugLevel = 0;
    iniText = IOUtil.Instance().readTextResource(fullName,fileName,charsetName,debugLevel);
    }
  String msgText = iniText;
  if(1==1){
    // Message keys in the ini text are resolved through SelroTiaMsg first; then placeholders
    // written as ~{name} are replaced from the category properties.
    msgText = SelroTiaMsg.Instance().load(msgText);
    }
  Properties categoryProperties = CategoryMessages.getInstance().toProperties();
  String prefix = "";        
  String prefix2 = "~{";
  String postfix2 = "}";
  msgText = CategoryMessages.getInstance().formatWithMapDelimiters(msgText,categoryProperties,prefix,prefix2,postfix2);
  ret = setupTable(msgText);
  if(ret){
    onStatusChanged("DOUBLEKLICK");
    }
  if(getAttributiveTable()!=null && getAttributiveTable().getScrollPane()!=null)
    getAttributiveTable().getScrollPane().setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
  return ret;  
  }//loadConfig

@Override
public void applyReference(Object object){
  //do nothing
  }

/**
 * This method recalculates the values which depend on referenced objects of this table.
 * In this case it does nothing.
 */
@Override
public void recalculate(){
  }

/**
 * Takes the analysis parameters before the rows arrive. The analysis is started without own
 * parameters, and no column setting of this table depends on them, so nothing is changed here.
 */
void applyParameters(Map parameters){
  }

void setDataSource(ProzessAnalysePane src){
  selectedSource = src;
  
  if(getAttributiveTable()!=null){
  }
}//setDataSource

/**
 * Loads the table attributes from the given ini file, returns null on failure.
 */
@Override
public BasicTableAttributes loadAttributes(String fileName){
  BasicTableAttributes ret = null;
  TableCellAttributes mytableAttributes = new TableCellAttributes();
  // The defaults are set before the ini is read, so columns the file leaves unset stay read-only.
  mytableAttributes.setEnabled(false);
  mytableAttributes.setFlags(true,false);
  mytableAttributes.setEditableDefault(false);
  boolean ok = mytableAttributes.loadFromIni(fileName);
  if(ok)ret = mytableAttributes;
  return ret;
  }//loadAttributes

/**
 * Builds one PropertyResolver per configured column from the column id and key flag, stores the
 * array in columns for computeRowVectors and returns it as the headers. With null attributes or
 * zero columns it returns null and leaves columns as it was.
 */
@Override
public Object[] createHeaders(BasicTableAttributes attributes){
  PropertyResolver[] ret = null;
  if(attributes!=null){
    int n = attributes.getColumnCount();
    if(n>0){
      PropertyResolver[] resolvers = new PropertyResolver[n];
      int i;
      for(i=0;i<n;i++){
        String name = attributes.getId(-1,i,(String)null);
        boolean isKey = attributes.isKey(-1,i);
        resolvers[i] = PropertyResolver.getInstance().resolverFor(name,isKey);
        }
      ret = resolvers;  
      columns = resolvers;
      }
    }
  return ret;
  }//createHeaders  

/**
 * Chooses a renderer per column: key columns get ProcessNameCellRenderer, and ROW.TYPE,
 * GRAPH.COLOR_IN_PK and CATEGORY.PROZESSOWNER.TEXT get their own renderers. Otherwise a Boolean
 * renderer class gives ResultCellRenderer for LOCAL_LINKS and YesNoCellRenderer for the rest. A
 * column keeps a renderer already in the attributes unless a rule replaces it; only columns with
 * none get ToStringRenderer.
 */
@Override
public void applyRenderers(BasicTableAttributes attributes){
  ToStringRenderer dummyRenderer = null;
  if(attributes!=null){
    TableCellAttributes tableAttr = null;
    if(attributes instanceof TableCellAttributes)tableAttr = (TableCellAttributes)attributes;
    int n = attributes.getColumnCount();
    if(n>0){
      //put special renderers into the attributes object, columns without renderer get the ToStringRenderer
      int i;
      dummyRenderer = new ToStringRenderer();
      TableCellRenderer renderer;
      String colId;
      for(i=0;i<n;i++){
        renderer = attributes.getRenderer(-1,i,(TableCellRenderer)null);
        colId = attributes.getId(-1,i,(String)null);
        boolean done = false;

        if(true){
          // The key check comes first, so a key column whose id is ROW.TYPE still gets the name
          // renderer.
          if(attributes.isKey(-1,i)){
            renderer = new ProcessNameCellRenderer();
            attributes.setRenderer(renderer,-1,i);
            done = true;
            }
          else if(StringUtil.equals(colId,"ROW.TYPE",false)){
            renderer = new ProcessTypeRenderer();
            attributes.setRenderer(renderer,-1,i);
            done = true;
            }            
          else if(StringUtil.equals(colId,"GRAPH.COLOR_IN_PK",false)){
            renderer = new ColorPatternCellRenderer();
            attributes.setRenderer(renderer,-1,i);
            done = true;
            }
          else if(StringUtil.equals(colId,"CATEGORY.PROZESSOWNER.TEXT",false)){
            renderer = new NonEmptyCellRenderer();
            attributes.setRenderer(renderer,-1,i);
            done = true;
            }
          }//if
        
        //put standard renderers to the attributes:
        if(!done){
          Class cls = attributes.getRendererClassType(-1,i,(Class)null);
          if(cls!=null){      
            // Only columns declared as Boolean get yes/no rendering; Object columns keep the
            // text rendering.
            if(Boolean.class.isAssignableFrom(cls)){
              if(StringUtil.equals(colId,"LOCAL_LINKS",false)){
                ResultCellRenderer prenderer = new ResultCellRenderer();
                renderer = prenderer;
                if(tableAttr!=null)tableAttr.setRenderer(prenderer,-1,i);
                attributes.setRenderer(renderer,-1,i);
                }
              else{
                YesNoCellRenderer yrenderer = new YesNoCellRenderer();
                renderer = yrenderer;
                if(tableAttr!=null)tableAttr.setRenderer(yrenderer,-1,i);
                attributes.setRenderer(renderer,-1,i);
                }
              }
            }//if
          }//if
          
        // One ToStringRenderer instance is shared by all columns that reach this point without a
        // renderer.
        if(renderer==null)attributes.setRenderer(dummyRenderer,-1,i);
        }//for  
      
      }//if  
    }//if
  }//applyRenderers

/**
 * Returns a new Vector of the rows only when par holds a Vector under REFOBJ and the marker
 * DATAVEC under PARA0; otherwise it returns null. Each element is cast to ProzessRow, so an
 * element of any other type throws ClassCastException.
 */
@Override
public Collection createObjectList(Map par){
  System.out.println("-----ProzessAnalyse_Table.createCollection");
  Collection ret = null;
  
  Object obj = par.get("REFOBJ");
  if(obj instanceof Vector){
    Object kenner = par!=null?par.get("PARA0"):null;
    if("DATAVEC".equals(kenner)){
      Vector vec = (Vector)obj;
      if(vec!=null){
        if(1==1){
          int n = vec.size();
          Vector nvec = new Vector();
          ret = nvec;
          int i;
          ProzessRow row;
          for(i=0;i<n;i++){
            row = (ProzessRow)vec.get(i);
            nvec.add(row);
            }//for
          }//if
        }//if  
      }//if
    }//if  
  
  return ret;
  }//createObjectList

@Override
public void clearTable(){
  super.clearTable();
  }//clearTable

/**
 * Returns two parallel vectors for one row: the resolved cell values and the cell texts that
 * TableUtils derives from them. It returns null before createHeaders has set columns or when there
 * is no table pane. value must be a ProzessRow.
 */
@Override
public Vector[] computeRowVectors(Object value,int row){
  Vector[] ret = null;
  
  AttributeTablePane tablePane = getAttributiveTable();

  if((tablePane!=null)&&(columns!=null)){//columns are set in createHeaders
    ProzessRow dataRow = (ProzessRow)value;
    JTable table = tablePane.getTable();
    int col,ncols=columns.length;
    Vector data = new Vector(ncols);
    Vector types = new Vector(ncols);
    for(col=0;col<ncols;col++){
      Object cellValue = columns[col].resolve(dataRow,row,col);
      data.add(cellValue);
      Object txt = TableUtils.getCellText(table,cellValue,row,col);
      types.add(txt);
      }
    ret = new Vector[]{data,types};
    }
  return ret;
  }//computeRowVectors

@Override
public TsProperties getProperties(){
  return new TsProperties(super.getProperties());
  }

@Override
public void setProperties(TsProperties properties){
  super.setProperties(properties);
  }

/**
 * The superclass sees the command first; only when it returns false are the two open commands
 * handled here, and any other command returns false.
 */
@Override
public boolean check(String actionCommand,Map actionParameter){
  boolean ret = super.check(actionCommand,actionParameter);
  if(ret)return ret;

  if(StringUtil.equals(actionCommand,"DOUBLEKLICK",true)){
    openSelectedElement();
    ret = true;
    }
  else if(StringUtil.equals(actionCommand,"MARKIERTE_ELEMENTE_OEFFNEN",true)){
    openMarkedProcesses();
    ret = true;
    }  

  return ret;
  }//check
     

/**
 * Opens the file of each selected row whose key-column value is a ProzessRow with a non-empty
 * PROZESS.NAME. Without a key column, or when any table part is missing, it does nothing.
 */
void openMarkedProcesses(){
  System.out.println("-----ProzessAnalyse_Table.doMarkierteProzesseOeffnen");
  if(
  (getAttributes()!=null) && (getAttributiveTable()!=null) &&
  (getAttributiveTable().getTable()!=null) && (getAttributiveTable().getTableModel()!=null)
  ){
    Main_Frame cf = SelroTiaProps.Instance().getMainFrame();
    SelroTiaDesktopPane desktop = cf!=null?cf.getView():null;

    BasicTableAttributes tableAttributes = getAttributes();
    AttributeTablePane attTablePane = getAttributiveTable();
    JTable table = attTablePane.getTable();
    attTablePane.getTableModel();
    int keyColumn = tableAttributes.getFirstKeyColumn();
    if(keyColumn<0)return ;
    
    // getValueAt takes view indices, so the selected view rows can be used without conversion even
    // when the table is sorted.
    int[] viewRows = table.getSelectedRows();
    int i,n = viewRows!=null?viewRows.length:0;
    Object userObject;
    ProzessRow userRow;
    Object temp2;
    boolean anyOpened = false;
    for(i=0;i<n;i++){
      userObject = table.getValueAt(viewRows[i],keyColumn);
      if(userObject instanceof ProzessRow){
        userRow = (ProzessRow)userObject;
        
        temp2 = ProzessRow.getValue(userRow,"PROZESS.NAME");
        
        String pname = temp2!=null?temp2.toString():null;
        if(pname!=null && pname.length()>0){
          // Checked before each file; a refusal ends the whole loop, so later selected rows stay
          // unopened.
          if(desktop!=null && !desktop.canOpenMoreFrames(true))return;
          // Passes the row's full value map, so openProcessFile derives the path from PROZESS.NAME
          // and ROW.TYPE.
          boolean opened = openProcessFile(userRow.values);
          if(!anyOpened && opened)anyOpened = true;
          }//if
        }//if
      }//for
    return ;//normal ende
    }//if
    
  }//openMarkedProcesses


/**
 * Opens the file of the row from getTableData, cast to ProzessRow, when the desktop still accepts
 * frames; with no row, no values or no desktop nothing happens.
 */
private void openSelectedElement(){
  System.out.println("-----ProzessAnalyse_Table.doElementOeffnen");
  Main_Frame cf = SelroTiaProps.Instance().getMainFrame();
  SelroTiaDesktopPane desktop = cf!=null?cf.getView():null;
  
  ProzessRow userRow2 = (ProzessRow)getTableData();
  if(userRow2!=null && userRow2.values!=null){
    Map rowMap = userRow2.values;
    if(desktop!=null && desktop.canOpenMoreFrames(true)){
      openProcessFile(rowMap);
      int done = 0;
      }//if
    }//if
  }//openSelectedElement

/**
 * Maps a row to a file below the current project folder, asks the desktop to open it and returns
 * true only on a success code. ROW.TYPE P (the fallback when evalTo_String finds none) gives
 * PROZESSE/name.eyt, and T gives TEXTE/name.eyt; e.g. project C:/Work/P and name Order give
 * C:/Work/P/PROZESSE/Order.eyt. Other types, an empty name or no desktop return false.
 */
private boolean openProcessFile(Map rowMap){
  boolean ret = false;
  String processName = MapUtil.evalTo_String(rowMap,"PROZESS.NAME",null);
  String rowType = MapUtil.evalTo_String(rowMap,"ROW.TYPE","P");

  if((processName!=null&&processName.length()>=1)){
    String mapFileName=null;
    if(StringUtil.equals(rowType,"P",false)){
      String projectPath = SelroTiaProps.Instance().getProjectDir();
      mapFileName = projectPath+"/"+"PROZESSE"+"/"+processName+".eyt";
      }
    else if(StringUtil.equals(rowType,"T",false)){
      String projectPath = SelroTiaProps.Instance().getProjectDir();
      mapFileName = projectPath+"/"+"TEXTE"+"/"+processName+".eyt";
      }
    if(mapFileName!=null && mapFileName.length()>0){
      Main_Frame cf = SelroTiaProps.Instance().getMainFrame();
      SelroTiaDesktopPane desktop = cf!=null?cf.getView():null;
      if(desktop!=null){
        Map map = null;
        ret = ResultCode.isSuccess(desktop.openFile(mapFileName, map));
        }//if  
      }//if
    }//if

  return ret;
  }//openProcessFile

void reset(){
  }

}//ProcessAnalyseTable
