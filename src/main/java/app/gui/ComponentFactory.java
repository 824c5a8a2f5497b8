package app.gui;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Creates the labels and buttons of small option panels.
 */
public final class ComponentFactory {

  private ComponentFactory() {
  }

  /** A label with the text and, if not null, the tool tip. */
  public static JLabel createLabel(String text, String toolTip) {
    JLabel label = new JLabel(text) ;
    // With a null tool tip none is set.
    if (toolTip != null)
      label.setToolTipText(toolTip) ;
    return label ;
  }

  /** A button with the text, the tool tip and the icon of the resource. */
  public static JButton createButton(String text, String toolTip, String iconResource) {
    // An icon button, so the text shows beside the icon of the resource.
    JButton button = new IconButton(iconResource) ;
    button.setText(text) ;
    // Unlike createLabel, the tool tip is set even when null.
    button.setToolTipText(toolTip) ;
    return button ;
  }

  /** Aligns the button's content horizontally and keeps it from taking the focus. */
  public static void configureButton(JButton button, int alignment) {
    button.setHorizontalAlignment(alignment) ;
    // Not focusable, so a click leaves the focus where it was.
    button.setFocusable(false) ;
  }

}
