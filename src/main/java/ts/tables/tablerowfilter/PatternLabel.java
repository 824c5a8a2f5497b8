/*
 * A left-aligned styled text field whose tooltip shows the pattern selected in an attached combo
 * box.
 */
package ts.tables.tablerowfilter;

import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import app.gui.StyledTextField;

class PatternLabel extends StyledTextField
{
	JComboBox  patternCombo;
  final RowFilterEditor editor;

  PatternLabel(RowFilterEditor editor, int flags)
  {
    super(flags);
    this.editor = editor;
    setHorizontalAlignment(JTextField.LEFT);
  }

  @Override
  public String getToolTipText(MouseEvent e)
  {
    String txt = null;
    // It returns null, which means no tooltip, when this field is disabled, when no combo is
    // attached, or when the combo is disabled.
    if(!isEnabled()) return txt;
    if(patternCombo == null) return txt;

    if(patternCombo.isEnabled())
    {
      // The cast assumes the combo holds String items.
      String valt = (String)patternCombo.getSelectedItem();
      txt = Messages.getInstance().Get("&Muster") + ": " + valt;
    }
    return txt;
  }
}
