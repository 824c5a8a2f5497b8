package ts.gui.jconfigure;

// Editable combo box field.
public class ComboBoxA2Field extends ComboBoxField
{
  public ComboBoxA2Field ()
  {
    // Editable, so a typed value becomes the config value too.
    super(true);
  }
}
