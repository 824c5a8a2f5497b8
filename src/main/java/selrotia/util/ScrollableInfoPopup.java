/*
 * Shows a popup menu with an optional dismiss header above a component wrapped in a scroll pane,
 * and sizes that scroll pane each time it is shown. The constructor builds the parts once. show
 * measures the content's current preferred size and caps the height at 40% of the screen height,
 * so tall content scrolls vertically. refreshContent replaces the content's text between displays.
 * The DismissPanel receives this popup, which is also an Observer; update hides the popup when a
 * notification carries a source and the message "dismiss".
 */
package selrotia.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import app.gui.DismissPanel;
import app.gui.FontMgr;
import app.gui.GuiMessages;
import app.gui.TSGuiUtil;
import ts.gui.window.WindowUtil;
import app.util.ObservableNotifier;

import selrotia.SelroTiaProps;

/*****************************************************************************************
*
*  PopupMenu containing a scrollable content component and a DismissPanel.
*
*/
public class ScrollableInfoPopup extends JPopupMenu implements Observer
{
  /**
   * Stays null when the constructor receives no component; show then skips its sizing and
   * refreshContent returns at once.
   */
  private JComponent content;
  /**
   * Set only together with content; show overwrites its preferred size on every display.
   */
  private JScrollPane scrollPane;
  /**
   * Null unless the constructor was called with withInfo true.
   */
  private DismissPanel infoItem;

  /**
   * Shared by all instances: the first constructor call creates it and later instances reuse it.
   */
  private static Font menuFont;

  /***************************************************************************************
  *
  *  Creates the popup. Contains a DismissPanel, if indicated by "withInfo", and the
  *  given component inside a scroll pane.
  *
  */
  public ScrollableInfoPopup(JComponent component, boolean withInfo)
  {
    if(menuFont == null)
      menuFont = FontMgr.Instance().createFont("Dialog", Font.PLAIN, 10);

    // The dismiss panel is added before the scroll pane, so it appears at the top of the popup.
    if(withInfo)
    {
      String infoText = " " + GuiMessages.getInstance().Get("&Info");

      DismissPanel dp = new DismissPanel(this, infoText);
      dp.applyFont(menuFont);
      super.add(dp);
      infoItem = dp;
    }

    if(component != null)
    {
      content = component;

      // The "TEXTFIELD.FONT" property replaces the content's font only when it is defined;
      // otherwise the component keeps its own font.
      Font f = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);

      if(f != null)
        content.setFont(f);

      JScrollPane scrollPane = new JScrollPane(content);

      // Horizontal scrolling is turned off, so show must make the pane wide enough for the whole
      // content; only the height is capped there.
      scrollPane.setHorizontalScrollBarPolicy(
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

      scrollPane.setVerticalScrollBarPolicy(
        ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

      this.scrollPane = scrollPane;

      scrollPane.setBorder(null);

      JScrollBar scrollBar = scrollPane.getVerticalScrollBar();

      if(scrollBar != null)
      {
        // Each arrow or wheel step scrolls by 21 pixels in either direction.
        scrollBar.setUnitIncrement(21);
      }

      scrollBar = scrollPane.getHorizontalScrollBar();

      if(scrollBar != null)
        scrollBar.setUnitIncrement(21);

      super.add(scrollPane);
    }
  }

  /***************************************************************************************
  *
  *  Returns the DismissPanel created in the constructor, or null.
  *
  */
  public DismissPanel getInfoItem()
  {
    return infoItem;
  }

  /***************************************************************************************
  *
  *  Overriden for replacement of scrollPane's preferred size.
  *
  */
  @Override
  public void show(Component c, int x, int y)
  {
    // The first layout pass brings the content up to date so its preferred size reflects the
    // current text before it is measured.
    revalidate();
    pack();

    if(content != null)
    {
      content.revalidate();

      Dimension compSize = content.getPreferredSize();
      // If the content reports no preferred size, the pane falls back to a 1 by 1 content area
      // plus the padding below.
      int prefWidth = 1;
      int prefHeight = 1;

      if(compSize != null)
      {
        prefWidth = compSize.width;
        prefHeight = compSize.height;
      }

      if(scrollPane != null)
      {
        // Example: on a screen 1080 pixels high, maxHeight is 432, so content 500 pixels high gets
        // a 432-pixel viewport and a vertical scroll bar; maxWidth is computed but the width is
        // not limited.
        Rectangle screenRect = WindowUtil.getScreenBounds(this);
        double screenWidth = (double)screenRect.width;
        double screenHeight = (double)screenRect.height;
        double factor = 0.4;
        int maxWidth = (int)(screenWidth * factor);
        int maxHeight = (int)(screenHeight * factor);

        prefHeight = (prefHeight > maxHeight) ? maxHeight : prefHeight;

        // The vertical bar's preferred width is reserved even when the content fits, so that a bar
        // which does appear does not cover the content.
        int sbWidth = 0;
        JScrollBar vScrollBar = scrollPane.getVerticalScrollBar();

        if(vScrollBar != null)
        {
          int defaultWidth = 12;
          Dimension sbSize = vScrollBar.getPreferredSize();

          if(sbSize != null)
            sbWidth = sbSize.width;
        }

        // Example: content of 300 by 200 with a 15-pixel scroll bar gives a pane of 317 by 202;
        // the 2 extra pixels are added in each direction.
        Dimension paneSize = new Dimension(prefWidth + 2 + sbWidth,
          prefHeight + 2);

        scrollPane.setPreferredSize(paneSize);
      }
    }

    // The second pass makes the popup adopt the new scroll pane size before it is displayed.
    revalidate();
    pack();

    super.show(c, x, y);
  }

  /***************************************************************************************
  *
  *  Sets the given text into the content component and revalidates it, if
  *  "setTextOf" returns true.
  *
  */
  public void refreshContent(String content)
  {
    if(this.content == null)
      return;

    // setTextOf reports whether the text actually changed; the content is revalidated only in that
    // case.
    boolean changed = TSGuiUtil.setTextOf(this.content, content);

    if(changed)
    {
      this.content.revalidate();
      Dimension compSize = this.content.getPreferredSize();

      int prefWidth = 0;
    }
  }

  /***************************************************************************************
  *
  *  Recognizes notifies with "dismiss" stored in ObservableNotifier's message field.
  *
  */
  @Override
  public void update(Observable source, Object updParam)
  {
    // The update parameter is read as a notifier map; a notification without a source, or with any
    // message other than "dismiss", is ignored.
    Map m = ObservableNotifier.asMap(updParam);
    Object obs = ObservableNotifier.getSource(m);
    String message = ObservableNotifier.getMessage(m);

    if(obs != null)
    {
      if(message == null)
      {
      }
      else if("dismiss".equals(message))
      {
        setVisible(false);
      }
    }
  }

}/*=======================================================================================
*
*
*  ScrollableInfoPopup
*
*======================================================================================*/
