/*
 * A label that keeps a reference to the owning hints dialog and an arbitrary value.
 */
package selrotia.rendering;

import javax.swing.JLabel;

class HintLabel extends JLabel 
{
  private Object value;
  final SelroTia_RenderingHints_Dlg owner;
  
  HintLabel(SelroTia_RenderingHints_Dlg p_owner, Object value) 
  {
    super();
    owner = p_owner;
    this.value = value;
  }
}
