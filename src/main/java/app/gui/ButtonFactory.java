package app.gui;

import java.awt.Insets;

import javax.swing.JButton;

/**
 * Creates the icon buttons of the dialogs.
 */
public final class ButtonFactory {

  /** Margin of an icon button: none. */
  public static final Insets NO_INSETS = new Insets(0, 0, 0, 0) ;

  private ButtonFactory() {
  }

  /** A button that shows the icon of the resource. */
  public static JButton createButton(String iconResource) {
    // Each call builds a new button; buttons are never shared.
    return new IconButton(iconResource) ;
  }

  /** A button that shows the icon of the resource, its width scaled by the factor. */
  public static JButton createScaledButton(String iconResource, double scale) {
    // Only the width follows the factor; the height of the icon is left as it is.
    return new ScaledIconButton(iconResource, scale) ;
  }

}
