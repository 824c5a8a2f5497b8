package ts.gui.jconfigure;

// Combo box field with fixed choices.
public class ComboBoxB1Field extends ComboBoxField
{
  public ComboBoxB1Field ()
  {
    // Not editable: only listed items and values given to setValue can be chosen.
    super(false);
  }
}
