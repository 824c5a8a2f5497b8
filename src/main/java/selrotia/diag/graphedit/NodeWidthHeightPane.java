/*
 * Builds the node width and height page from its ini definition and gives every text component on
 * it the array editor's font.
 */
package selrotia.diag.graphedit;

import java.awt.Font;
import java.util.ArrayList;

import javax.swing.text.JTextComponent;

import ts.gui.attribcomp2.AttributeComponents;
import app.util.IOUtil;

import selrotia.SelroTiaMsg;
import selrotia.diag.arrayeditor.ArrayEditorFonts;

class NodeWidthHeightPane extends AttributeComponents
  {

  /**
   * Returns false, with no fonts set, when the definition does not load. After it loads, each text
   * component found on the page is set to the same font.
   */
  public boolean initFonts()
    {
    String content = null;

    if (content==null)
      {
      String category = "selrotia.Node_WH";
      String filename = category+".ini";
      String defaultPath = "/selrotia/diag/graphedit/ini";
      int linesHint = 0;
      boolean verbose = false;
      content = IOUtil.Instance().readTextResource(defaultPath,filename,null,1,verbose);
      }

    boolean ac = loadDefinition( SelroTiaMsg.Instance().getText(content) );
    if (!ac) return false;

    Font font = ArrayEditorFonts.fontSource.getFont();
    ArrayList jL = findComponents(JTextComponent.class);
    int ln = jL!=null ? jL.size() : 0;
    for (int i=0;i<ln;i++)
      {
      JTextComponent comp = (JTextComponent)jL.get(i);
      comp.setFont(font);
      }

    return true;
    }


  }
