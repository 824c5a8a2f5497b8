/*
 * Builds the toggle components of the node resize window and makes them start in the selected
 * state.
 */
package selrotia.diag.graphedit;

import javax.swing.AbstractButton;

import ts.gui.attribcomp2.AttributeComponents;
import app.util.StringUtil;

class ToggleStateAttribComp extends AttributeComponents
  {
  final ResizeNodesWindow listener;

  ToggleStateAttribComp(ResizeNodesWindow resizeNodesWindow)
    {
    this.listener = resizeNodesWindow;
    }

  @Override
  public boolean isButtonSelected( String state, int scope, int mode, AbstractButton button, Object value )
    {
    if (StringUtil.equals("WIDTH_ON",state,true))
      {
      return true;
      } 

    if (StringUtil.equals("HEIGHT_ON",state,true))
      {
      return true;
      } 

    return super.isButtonSelected(state,scope,mode,button,value);
    }

  }
