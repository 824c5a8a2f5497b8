package app.gui;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicArrowButton;

// Arrow button that paints a filled square for the center direction instead of a triangle.
class SquareArrowButton extends BasicArrowButton {
  
  final DurationPanel owner;
  
  SquareArrowButton(DurationPanel owner, int direction) {
    super(direction);
    this.owner = owner;
  }
  
  // replaces the triangle painting of BasicArrowButton
  @Override
  public void paintTriangle(Graphics g, int x, int y, int size, int direction, boolean isEnabled) {
    Color clr = g.getColor();
    int dir = 0;
    // A minimum of 2 keeps the square visible on very small buttons.
    size = Math.max(size, 2);
    int cpos = size / 2; // center position

    g.translate(x, y);
    if (isEnabled) {
      g.setColor(UIManager.getColor("controlDkShadow"));
    } else {
      g.setColor(UIManager.getColor("controlShadow"));
    }
 
    // Only CENTER paints anything; every other direction leaves the button without a mark.
    switch (direction) {
      case SwingConstants.CENTER:
        // cpos - size/2 is 0 for even sizes, so the square starts at the translated origin.
        g.fillRect(cpos - size / 2, cpos - size / 2, size, size);
        break;
    }
    
    // set offset back to the default
    g.translate(-x, -y);
    g.setColor(clr);
  }
}
