package app.gui;

import java.awt.Graphics;

import javax.swing.JLabel;

/**
 * Label for a group heading: after its text a line runs to the right edge.
 */
public class SeparatorLabel extends JLabel {

  private static final int GAP = 4 ;

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g) ;
    String text = getText() ;
    // GAP pixels follow the text; with no text the line starts at the left inset.
    int textWidth = (text != null && text.length() > 0) ? g.getFontMetrics(getFont()).stringWidth(text) + GAP : 0 ;
    int x = getInsets().left + textWidth ;
    int y = getHeight() / 2 ;
    // No line is drawn when the text fills the whole width.
    if ( x < getWidth() ) {
      g.setColor(getForeground()) ;
      g.drawLine(x, y, getWidth() - getInsets().right, y) ;
    }
  }

}
