/*
 * Renders the ROW.TYPE cell as icon and label: P shows the process icon and text, T the text icon
 * and text, and any other value an empty cell. The tooltip follows the icon set by the last
 * setValue, and formatValue returns the plain value string, empty for null.
 */
package selrotia.prozessanalyse;

import javax.swing.Icon;
import javax.swing.SwingConstants;

import ts.tables.table0.tablecellrenderer0.AbstractCellRenderer;

import selrotia.ExploreIcons;
import selrotia.SelroTiaMsg;

/**
 * Renderer fuer die Spalte 'ROW.TYPE': Icon und Text fuer Prozess (P) bzw. Text (T).
 */
class ProcessTypeRenderer extends AbstractCellRenderer{

public ProcessTypeRenderer(){
  super();
  setHorizontalAlignment(SwingConstants.CENTER);
  }

/**
 * Tooltip passend zum angezeigten Icon.
 */
@Override
public String getToolTipText(){
  String ret = null;
  Icon icon = getIcon();
  // Compares by identity with the shared icons, so only the instances setValue assigned produce a
  // tooltip.
  if(icon==ExploreIcons.pIcon)ret = SelroTiaMsg.Instance().Get("&Prozess"); else
  if(icon==ExploreIcons.tIcon)ret = SelroTiaMsg.Instance().Get("&Text");
  return ret;
  }

@Override
protected void setValue(Object obj){
  // Clears text and icon first because one renderer instance paints many cells; otherwise an
  // unknown value would show the previous cell's icon.
  setText("");setIcon(null);
  String svalue = obj!=null?obj.toString():null;
  if(svalue!=null){
    if("P".equals(svalue)){
      setIcon(ExploreIcons.pIcon);setText(SelroTiaMsg.Instance().Get("&Prozess"));
      }
    else if("T".equals(svalue)){
      setIcon(ExploreIcons.tIcon);setText(SelroTiaMsg.Instance().Get("&Text"));
      }
    }//if
  }//setValue

@Override
public String formatValue(Object obj){
  String ret = null;
  if(obj!=null){
    String svalue = obj!=null?obj.toString():null;
    ret = svalue; 
    }
  if(ret==null)ret = "";
  return ret;
  }
  
}//ProcessTypeRenderer
