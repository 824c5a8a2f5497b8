package selrotia.turtle;

import java.awt.Font;

import javax.swing.UIManager;

import selrotia.SelroTiaProps;

/**
 * Fonts of the process chain view: the project's text field font, else the look and feel's
 * label font.
 */
class TurtleSettings {
  private static TurtleSettings instance;

  /**
   * Created on the first call and kept for the rest of the run.
   */
  static TurtleSettings getInstance() {
    if (instance == null)
      instance = new TurtleSettings();
    return instance;
  }

  Font getLabelFont() {
    return SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", UIManager.getFont("Label.font"));
  }

  Font getDialogFont() {
    // Dialogs use the same font as labels.
    return getLabelFont();
  }
}
