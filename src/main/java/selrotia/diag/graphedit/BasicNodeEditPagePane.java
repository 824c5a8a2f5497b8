/*
 * Holds the page that edits a node's properties in a table. initPage builds the page from an ini
 * resource. While the page is built, createComponent creates the table for NODE.EXTERNDATA and
 * keeps it, and the other methods work only through that table. The node's properties are loaded
 * into it and read back from it. Copy, cut, delete and paste commands move its rows through the
 * clipboard as tab-separated text. checkData limits the length of each value to a project setting.
 */
package selrotia.diag.graphedit;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JComponent;

import app.gui.GuiMessages;
import ts.gui.attribcomp2.AttributeComponents;
import app.util.ClipboardHelper;
import app.util.IOUtil;
import app.util.MapUtil;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.diag.catedittable.NodeEditUpdateTable;
import selrotia.diag.node.Node;

class BasicNodeEditPagePane extends AttributeComponents implements TableEditable,ActionListener
  {
  /**
   * Null until the definition creates the NODE.EXTERNDATA component; every method here checks for
   * null before using it.
   */
  private NodeEditUpdateTable editTable;
  /**
   * Filled afresh on each checkData() from the table's current keys.
   */
  private List keys;

  public BasicNodeEditPagePane()
    {
    }

  /**
   * Returns false, before fonts are set, when the definition cannot be loaded. The text is read
   * from the resource folder and passed through the message table before it is parsed.
   */
  public boolean initPage()
    {
    String content = null;

    if (content==null)
      {
      String category = "selrotia.Basic_Node_Edit_Page4v5";
      String filename = category+".ini";
      String defaultPath = "/selrotia/diag/graphedit/ini";
      int linesHint = 0;
      boolean verbose = false;
      content = IOUtil.Instance().readTextResource(defaultPath,filename,null,1,verbose);
      }

    boolean ac = loadDefinition(SelroTiaMsg.Instance().getText(content));
    if (!ac) return false;

    Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT",null);
    setComponentFont(JComponent.class,font,true);

    return true;
    }

  @Override
  public Object createComponent(String name, int scope, int mode)
    {
    if (StringUtil.equals(name,"NODE.EXTERNDATA",true))
      {
      NodeEditUpdateTable nodeEditUpdateTable = new NodeEditUpdateTable();
      nodeEditUpdateTable.initialize( true );
      editTable = nodeEditUpdateTable;
      return nodeEditUpdateTable;
      }

    return super.createComponent(name,scope,mode);
    }

  @Override
  public void actionPerformed(ActionEvent ev)
    {
    if (ev==null) return;
    String cmd = ev.getActionCommand();
    System.out.println("Basic_Node_Edit_Page4v5_Pane.actionPerformed() ac="+cmd);
    if ("NODE.COPY".equals(cmd))
      {
      List table = exportToTableColumns();
      String content = ClipboardHelper.getInstance().toTabText(table, 1);
      ClipboardHelper.getInstance().setClipboardText(content);
      }
    if (StringUtil.startsWith(cmd,"NODE.DELETE"))
      {
      boolean isCut = StringUtil.endsWith(cmd,";CUT");
      if (editTable!=null) editTable.loadProperties(null,!isCut);
      }
    if ("NODE.CUT".equals(cmd))
      {
      actionPerformed(new ActionEvent(this,0,"NODE.COPY"));
      actionPerformed(new ActionEvent(this,0,"NODE.DELETE;CUT"));
      }
    if ("NODE.PASTE".equals(cmd))
      {
      String content = ClipboardHelper.getInstance().getClipboardText(null);
      // An empty clipboard leaves the table unchanged.
      if (content==null)
        {
        return;
        }

      int digits = 1;
      List table = ClipboardHelper.getInstance().parseTable(content,digits);
      importFromTableColumns(table);
      }

    }

  @Override
  public void load(Map map)
    {
    Node node = (Node)MapUtil.getInstance(map,"NODE",Node.class,null);
    Properties nodeProps = node != null ? node.getNodeProps() : new Properties();
    if (editTable!=null) editTable.loadProperties(nodeProps,true);
    }

  @Override
  public Properties getProperties4()
    {
    TsProperties props = new TsProperties();

    if (editTable!=null)
      {
      props.putAll( editTable.getTableProperties() );
      props.putAll( editTable.getNzProperties() );
      }

    return props.getProperties();
    }

  @Override
  public String[] checkData()
    {
    String[] msg = null;
    int maxValLen = TsProperties.getIntProperty(SelroTiaProps.Instance().getProjectProps(),"NODEPROPS.TEXT.LENGTH",-1);

    Properties props = getProperties4();
    if (props!=null)
      {
      TsProperties tsProps = new TsProperties(props);
      keys = null;
      if (keys==null)
        {
        keys = new ArrayList();
        if (editTable!=null)
          {
          List keyList = editTable.getTabNames();
          keys.addAll(keyList);
          }
        }

      TsProperties nodeProps = tsProps.subsetByKeys(keys);
      for (Iterator it = nodeProps.keyIterator();it.hasNext();)
        {
        String key = (String)it.next();
        String val = nodeProps.getProperty(key,null);
        String valKeys[] = SelroTiaUtil.splitPipeList(val);
        int ln = valKeys!=null ? valKeys.length : 0;
        for (int i=0;i<ln;i++)
          {
          val = valKeys[i];
          int len = val!=null ? val.length() : 0;
          if (maxValLen>-1 && len>maxValLen)
            {
            System.out.println("too_long: "+key);
            return new String[] 
              { 
              GuiMessages.getInstance().Get("&Ungueltige_Eingabe"),
              SelroTiaMsg.Instance().Get("&error.Properties_Anzahl_Zeichen" ) 
              };
            }
          }
        }
      }

    return msg;
    }

  @Override
  public void importFromTableColumns(List table)
    {
    if (editTable!=null) editTable.loadRows(table);

    }

  @Override
  public List exportToTableColumns()
    {
    ArrayList content = new ArrayList();

    if (editTable!=null)
      {
      List table = editTable.getRowData();
      if (table!=null && table.size()>0)
        {
        content.addAll(table);
        }
      }

    return content;
    }

  }
