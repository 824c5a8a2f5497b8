/*
 * Resizes an internal frame so that a content area of the given size fits. It adds the scroll
 * pane's border insets and preferred scroll-bar sizes, the frame's border, the title font height
 * and fixed padding. If the computed width or height would push the frame past the desktop's right
 * or bottom edge from its current position, that dimension keeps the frame's current size. The
 * result is then raised to the frame's minimum size. Nothing happens when the frame is null or has
 * no desktop.
 */
package selrotia;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.Border;

/** Internal frame autosizing
 *  depending on the current displayed component
 */
public class InternalFrameSizer {

  public static void sizeToContent(JInternalFrame frame1, Dimension scrollDim1, JScrollPane scrollPane1)
  {
    JInternalFrame frame = frame1;
    JDesktopPane desktop = (frame != null) ? frame.getDesktopPane() : null;

    // Without a desktop there is no area to check the frame's position against, so sizing is
    // skipped.
    if(frame == null || desktop == null)
    {
      return;
    }

    int contentHeight = 0;
    int contentWidth = 0;

    // Evaluate scroll panel size
    Border paneBorder = (scrollPane1 != null) ? scrollPane1.getBorder() : null;
    Insets paneInsets = (paneBorder != null) ? paneBorder.getBorderInsets(scrollPane1) : null;
    paneInsets = (paneInsets != null) ? paneInsets : new Insets(0,0,0,0);
    contentWidth += paneInsets.left + paneInsets.right;
    contentHeight += paneInsets.top + paneInsets.bottom;
    JScrollBar hscroll1 = (scrollPane1 != null) ? scrollPane1.getHorizontalScrollBar() : null;
    // Preferred scroll-bar sizes are added whether or not the bars are currently shown.
    contentHeight += (hscroll1 != null) ? hscroll1.getPreferredSize().height : 0;
    JScrollBar vscroll1 = (scrollPane1 != null) ? scrollPane1.getVerticalScrollBar() : null;
    contentWidth += (vscroll1 != null) ? vscroll1.getPreferredSize().width : 0;

    // Evaluate frame insets
    Dimension size = (scrollDim1 != null) ? scrollDim1 : new Dimension(0,0);
    Border frameBorder = frame.getBorder();
    Insets frameInsets = (frameBorder != null) ? frameBorder.getBorderInsets(frame) : null;
    frameInsets = (frameInsets != null) ? frameInsets : new Insets(0,0,0,0);
    contentWidth += size.width + frameInsets.left + frameInsets.right;
    contentHeight += size.height + frameInsets.top + frameInsets.bottom;

    // Add some more
    final int planned = 4;
    // Padding of 4 on each side gives 8 extra pixels of width; the height later gets 3 times 4, or
    // 12.
    contentWidth += 2*planned;

    // Evaluate the title bar height
    Font fnt = UIManager.getFont("InternalFrame.titleFont");
    FontMetrics mtr = (fnt != null) ? frame.getFontMetrics(fnt) : null;
    contentHeight += (mtr != null) ? mtr.getHeight() : 0;

    // Add some more
    contentHeight += 3*planned;

    // Check for too big X-Y frame position
    int ww = frame.getWidth();
    int hh = frame.getHeight();
    int ww1a = contentWidth;
    int ww1b = frame.getX() + ww1a;  
    int ww1c = desktop.getWidth();
    int hh1a = contentHeight;
    int hh1b = frame.getY() + hh1a;  
    int hh1c = desktop.getHeight();
    // Worked example: a frame at x=300 with a computed width of 600 on an 800-wide desktop gives
    // 900 > 800, so the frame's current width is kept.
    contentWidth = (ww1b > ww1c) ? ww : contentWidth;
    contentHeight = (hh1b > hh1c) ? hh : contentHeight;

    // Check for Minimum Size
    Dimension minSize = frame.getMinimumSize();
    // 25 applies only when getMinimumSize returns null.
    int ww_min = (minSize != null) ? minSize.width : 25;
    int hh_min = (minSize != null) ? minSize.height : 25;
    contentWidth = (contentWidth < ww_min) ? ww_min : contentWidth;
    contentHeight = (contentHeight < hh_min) ? hh_min : contentHeight;

    int ww2 = contentWidth; 
    int hh2 = contentHeight;
    frame.setSize(ww2, hh2); 
  }

} /* class */
