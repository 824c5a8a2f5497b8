package ts.gui.jconfigure;

// Combo box field with fixed choices.
public class ComboBoxB3Field extends ComboBoxField
{
  public ComboBoxB3Field ()
  {
    // Not editable: only listed items and values given to setValue can be chosen.
    super(false);
  }
}
