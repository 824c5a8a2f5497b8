package ts.gui.jconfigure;

// Editable combo box field.
public class ComboBoxA1Field extends ComboBoxField
{
  public ComboBoxA1Field ()
  {
    // Editable, so a typed value becomes the config value too.
    super(true);
  }
}
