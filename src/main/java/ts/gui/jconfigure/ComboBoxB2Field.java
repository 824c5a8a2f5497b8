package ts.gui.jconfigure;

// Combo box field with fixed choices.
public class ComboBoxB2Field extends ComboBoxField
{
  public ComboBoxB2Field ()
  {
    // Not editable: only listed items and values given to setValue can be chosen.
    super(false);
  }
}
