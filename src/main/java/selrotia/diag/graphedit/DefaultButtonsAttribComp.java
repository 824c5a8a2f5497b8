/*
 * Builds the two default-size buttons of the node alignment window and sends their clicks to that
 * window; every other component comes from the superclass.
 */
package selrotia.diag.graphedit;

import javax.swing.JButton;

import ts.gui.attribcomp2.AttributeComponents;
import app.util.StringUtil;

import selrotia.SelroTiaMsg;

class DefaultButtonsAttribComp extends AttributeComponents
  {
  final AlignNodesWindow listener;

  DefaultButtonsAttribComp(AlignNodesWindow al)
    {
    this.listener = al;
    }

  @Override
  public Object createComponent(String name, int scope, int mode)
    {
    if (StringUtil.equals(name,"WIDTH.DEFAULT",true))
      {
      JButton button = new JButton();
      button.setText(SelroTiaMsg.Instance().Get("&Standard"));
      button.setActionCommand(name);
      button.addActionListener(listener);
      return button;
      }

    if (StringUtil.equals(name,"HEIGHT.DEFAULT",true))
      {
      JButton button = new JButton();
      button.setText(SelroTiaMsg.Instance().Get("&Standard"));
      button.setActionCommand(name);
      button.addActionListener(listener);
      return button;
      }

    return super.createComponent(name,scope,mode);
    }

  }
