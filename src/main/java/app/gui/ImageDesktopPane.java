/*
 * Paints an optional background image behind the desktop pane, stretched to the pane's size or
 * centered at its own size; both setters repaint at once.
 */
package app.gui;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;

/**
 * Desktop pane that paints a background image, stretched over the whole pane or centered.
 */
public class ImageDesktopPane extends JDesktopPane {

  private ImageIcon backgroundImage ;
  private boolean imageStretched = false ;

  public void setBackgroundImage(ImageIcon icon) {
    backgroundImage = icon ;
    repaint() ;
  }

  public void setImageStretched(boolean stretched) {
    imageStretched = stretched ;
    repaint() ;
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g) ;
    if ( backgroundImage == null ) return ;
    if ( imageStretched ) {
      g.drawImage(backgroundImage.getImage(), 0, 0, getWidth(), getHeight(), this) ;
    } else {
      // A larger image gets a negative offset and is clipped evenly: 400 wide in a 300-wide pane
      // gives x = (300 - 400) / 2 = -50.
      int x = (getWidth() - backgroundImage.getIconWidth()) / 2 ;
      int y = (getHeight() - backgroundImage.getIconHeight()) / 2 ;
      g.drawImage(backgroundImage.getImage(), x, y, this) ;
    }
  }

}
