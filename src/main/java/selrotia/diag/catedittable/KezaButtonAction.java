/*
 * ButtonAction variant whose button edits values[0] with a ZielEditPane instead of the file or id
 * choosers. The pane is built once, loaded from the cell's current text before each display, and
 * serialized back into the cell only when the dialog is confirmed.
 */
package selrotia.diag.catedittable;

import javax.swing.JComponent;

import selrotia.kennzahl.ZielEditPane;

public class KezaButtonAction extends ButtonAction
{
  private ZielEditPane kennzahlChooser;
  
  public KezaButtonAction(JComponent parentid, String namePrefix, String idPrefix)
  {
    super(parentid, namePrefix, idPrefix);
  }

  /**
   * Returns true only when showDialog confirms, and only then replaces values[0] with the
   * serialized pane content.
   */
  public boolean buttonSelected(CategoryEditTable contextTable, int row, int column, CellData rd)
  {
    boolean retval = false;
    System.out.println("Keza_ButtonAction.buttonSelected()");
    
    String value = rd.values[0];
    if (kennzahlChooser == null)
    {
      kennzahlChooser = new ZielEditPane();
      kennzahlChooser.buildPanel();
    }

    kennzahlChooser.loadFromProperties(value);
    if (kennzahlChooser.showDialog(contextTable))
    {
      String ret = kennzahlChooser.serialize();
      rd.values[0] = ret; 
      retval = true;
    }
    return retval;
  }
  
}
// EOF
