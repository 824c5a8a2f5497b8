/*
 * Shows a popup menu inside its own JWindow, so the menu can carry a header label and switch to a
 * scroll pane when it outgrows a maximum size. Calling setLocation before showing only stores x
 * and y. setVisible(true) creates the window, owned by the invoker's top-level window or a
 * temporary frame, and calls pack, which sizes the window, wraps the menu in a scroll pane when
 * needed and clamps the position to the screen with computeLocation. setVisible(false) disposes
 * the window and any temporary frame and drops the scroll pane, so each showing builds them again.
 */
package app.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SingleSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.basic.BasicComboBoxUI;

import ts.gui.window.WindowUtil;
import app.util.JavaVersion;
import app.util.StringUtil;

 public class PopupMenuWindow extends BasePopupMenu {
  private JWindow popupWindow;
  private JFrame tempOwner;
  private JScrollPane scrollPane;
  /**
   * x and y hold the requested position until the window exists; a maxWidth or maxHeight below 1
   * means no limit in that direction.
   */
  private int x, y, maxWidth, maxHeight;
  private JComponent header;
  private static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder(0, 4, 0, 4);

  public PopupMenuWindow() {
  }

  public void setMaxSize(int w, int h) {
   this.maxWidth = w;
   this.maxHeight = h;
  }

  @Override
  public JMenuItem createMenuItem(String title) {
   return null;
  }

  @Override
  public JMenu createMenu(String title) {
   return super.createDefaultMenu(title);
  }

  @Override
  public void setVisible(boolean b) {
   // Calls that repeat the current state do nothing, so the window is never built or disposed
   // twice.
   if (b == isVisible()) {
    return;
   }
   if (b) {
    // Unless opened from a JMenu, the menu makes itself, plus its first item when it has one, the
    // selected path so keyboard navigation starts there.
    if ((getInvoker() != null) && !(getInvoker() instanceof JMenu)) {
     if (getSubElements() != null && getSubElements().length > 0) {
      MenuSelectionManager.defaultManager().setSelectedPath(new MenuElement[] { this, getSubElements()[0] });
     } else {
      MenuSelectionManager.defaultManager().setSelectedPath(new MenuElement[] { this });
     }
    }

    firePopupMenuWillBecomeVisible();

    // Walks up to the top-level ancestor; when that is a Window it owns the popup, otherwise a
    // hidden JFrame is created as owner and disposed on hide.
    Component parent = getInvoker();
    if (parent != null) {
     while (parent.getParent() != null) {
      parent = parent.getParent();
     }
    }

    tempOwner = (parent instanceof Window) ? null : new JFrame();
    popupWindow = (parent instanceof Window) ? new JWindow((Window) parent) : new JWindow(tempOwner);

    popupWindow.setLocation(x, y);
    this.pack();
    popupWindow.setVisible(true);
   } else {
    SingleSelectionModel sm = getSelectionModel();
    if (sm != null) {
     sm.clearSelection();
    }

    if (popupWindow != null) {
     firePopupMenuWillBecomeInvisible();
     popupWindow.setVisible(false);
     popupWindow.dispose();
     if (tempOwner != null) {
      tempOwner.dispose();
      tempOwner = null;
     }
     popupWindow = null;
     scrollPane = null;
    }
   }
  }

  @Override
  public boolean isVisible() {
   // Visibility follows the popup window rather than the component's own flag, so it is false
   // before the first show and after hiding.
   return popupWindow != null ? popupWindow.isShowing() : false;
  }

  @Override
  public void setLocation(int x, int y) {
   // While showing, the window moves at once; otherwise the position is kept for the next
   // setVisible(true).
   if (popupWindow != null && popupWindow.isShowing()) {
    popupWindow.setLocation(x, y);
   } else {
    this.x = x;
    this.y = y;
   }
  }

  @Override
  public void pack() {
   if (popupWindow == null) {
    return;
   }

   Dimension size = getPreferredSize();
   int menuW = size.width;
   int menuH = size.height;

   // Header에 대한 처리
   if (header != null) {
    Dimension hd = header.getPreferredSize();
    if (hd.width > menuW) {
     menuW = hd.width;
    }
    menuH += hd.height;
   }

   // Example: with maxHeight 400 and a menu 600 pixels tall including the header, the menu goes
   // into a scroll pane and the window is cut to 400 pixels with a vertical scroll bar as needed.
   if ((maxWidth >= 1 && menuW > maxWidth) || (maxHeight >= 1 && menuH > maxHeight)) {
    final int SCROLLBARW = 0;
    final int SCROLLBARH = 0;

    if (scrollPane == null) {
     JPanel panel = new JPanel(new BorderLayout());
     panel.add(this, BorderLayout.CENTER);
     scrollPane = new JScrollPane(panel);

     // ESC KEY Binding
     InputMap im_scroll = scrollPane.getInputMap(JScrollPane.WHEN_IN_FOCUSED_WINDOW);
     final ActionMap am = scrollPane.getActionMap();

     if (im_scroll != null && am != null) {
      KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
      // Escape pressed anywhere in the popup window runs ClosePopupAction for this menu; any
      // earlier binding of Escape is removed first.
      im_scroll.remove(escapeStroke);
      im_scroll.put(escapeStroke, "close_popwin");
      am.put("close_popwin", new ClosePopupAction(this));
     }

     JScrollBar vsb = scrollPane.getVerticalScrollBar();
     if (vsb != null) {
      vsb.setUnitIncrement(21);
      // Marked so that pressing the scroll bars does not cancel the open popup.
      disableCancelOnHide(vsb);
     }
     JScrollBar hsb = scrollPane.getHorizontalScrollBar();
     if (hsb != null) {
      hsb.setUnitIncrement(21);
      disableCancelOnHide(hsb);
     }

     popupWindow.getContentPane().add(scrollPane, BorderLayout.CENTER);

     // scrollPane이 생성되었을때 header를 붙여준다
     if (header != null && TSGuiUtil.containsChild(popupWindow.getContentPane(), header) == null)
      popupWindow.getContentPane().add(header, BorderLayout.NORTH);
    }
    popupWindow.pack();

    size = popupWindow.getSize();
    int w = size.width;
    int h = size.height;

    if (scrollPane != null) {
     if (maxWidth > 1) {
      if (w > maxWidth) {
       w = maxWidth + SCROLLBARW;
       scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      } else {
       scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      }
     }
     if (maxHeight > 1) {
      if (h > maxHeight) {
       h = maxHeight + SCROLLBARH;
       scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      } else {
       scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
      }
     }
    }

    popupWindow.setSize(w, h);
    Point pt = computeLocation(x, y);
    popupWindow.setLocation(pt.x, pt.y);
    this.requestFocusInWindow();
   } else {
    // When the menu fits, any scroll pane from an earlier pack is removed and the menu goes
    // straight into the window.
    if (scrollPane != null) {
     popupWindow.getContentPane().remove(scrollPane);
     scrollPane = null;
    }

    popupWindow.getContentPane().getLayout();
    if (header != null) {
     popupWindow.getContentPane().setLayout(new BorderLayout());
     popupWindow.getContentPane().add(this, BorderLayout.CENTER);
     // header를 붙여준다
     if (header != null && TSGuiUtil.containsChild(popupWindow.getContentPane(), header) == null)
      popupWindow.getContentPane().add(header, BorderLayout.NORTH);
    } else {
     // Without a header the content pane has no layout manager, so the menu's bounds are set by
     // hand just below.
     popupWindow.getContentPane().setLayout(null);
     popupWindow.getContentPane().add(this);
    }
    setBounds(0, 0, menuW, menuH);
    popupWindow.setSize(menuW, menuH);
    Point pt = computeLocation(x, y);
    popupWindow.setLocation(pt.x, pt.y);

    popupWindow.requestFocusInWindow();
   }
  }

  public JScrollPane getScrollPane() {
   return scrollPane;
  }

  public JScrollBar getVerticalScrollBar() {
   return scrollPane != null ? scrollPane.getVerticalScrollBar() : null;
  }

  public JScrollBar getHorizontalScrollBar() {
   return scrollPane != null ? scrollPane.getHorizontalScrollBar() : null;
  }

  /**
   * Reads BasicComboBoxUI's private HIDE_POPUP_KEY by reflection and stores it as the component's
   * doNotCancelPopup client property, the marker Swing's basic popup handling checks before
   * closing popups on a mouse press. Any reflection failure is printed and the component stays
   * unmarked.
   */
  public static void disableCancelOnHide(JComponent comp) {
   if (JavaVersion.isAtLeast("1.5")) {
    try {
     // Disable the cancel on hide behavior:
     Field f = BasicComboBoxUI.class.getDeclaredField("HIDE_POPUP_KEY");
     f.setAccessible(true);
     comp.putClientProperty("doNotCancelPopup", f.get(null));
    } catch (Exception e) {
     e.printStackTrace();
    }
   }
  }

  /**
   * Clamps a popup origin so the window stays on the screen containing the point, or else on the
   * invoker's screen, or else within the bounds WindowUtil gives.
   */
  Point computeLocation(int x, int y) {
   int fx = x;
   int fy = y;

   if (GraphicsEnvironment.isHeadless()) {
    return new Point(fx, fy);
   }

   Point priminvs = new Point(fx, fy);
   Insets insets = null;
   Rectangle bounds = null;
   Toolkit toolkit = Toolkit.getDefaultToolkit();

   GraphicsDevice[] devices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();

   GraphicsConfiguration gc = null;
   for (int i = 0; i < devices.length; i++) {
    if (devices[i].getType() != GraphicsDevice.TYPE_RASTER_SCREEN) {
     // For now, we only support the raster screen type.
     continue;
    }

    GraphicsConfiguration tempgc = devices[i].getDefaultConfiguration();

    if (tempgc.getBounds().contains(priminvs)) {
     gc = tempgc;
     break;
    }
   }

   if (gc == null && this.getInvoker() != null) {
    gc = this.getInvoker().getGraphicsConfiguration();
   }

   if (gc != null) {
    insets = toolkit.getScreenInsets(gc);
    bounds = gc.getBounds();
   } else {
    insets = new Insets(0, 0, 0, 0);
    bounds = WindowUtil.getScreenBounds(this);
   }

   // Example: on a 1920-wide screen at x 0 with no insets, a 300-wide popup requested at x 1800
   // moves to 1620, and one requested at x -50 becomes 0. The far edge is checked first, so the
   // near-edge check wins when the popup is larger than the screen.
   int width = bounds.width - java.lang.Math.abs(insets.left + insets.right);
   int height = bounds.height - java.lang.Math.abs(insets.top + insets.bottom);
   // Without a window, the menu's preferred size is used.
   Dimension size = popupWindow == null ? this.getPreferredSize() : popupWindow.getSize();
   int xpos = fx;
   int ypos = fy;
   if ((xpos + size.width) > (bounds.x + width)) {
    xpos = bounds.x + width - size.width;
   }
   if ((ypos + size.height) > (bounds.y + height)) {
    ypos = bounds.y + height - size.height;
   }
   if (xpos < bounds.x) {
    xpos = bounds.x;
   }
   if (ypos < bounds.y) {
    ypos = bounds.y;
   }

   return new Point(xpos, ypos);
  }

  /**
   * header를 설정한다. 최대 크기를 초과하여 ScrollPane으로 포장될 때
   * 다시 JWindow에 붙여지게 되는데, 이때 header가 붙어있도록 하기 위해 문자열을 받아 JLabel을
   * 관리하도록 한다.
   */
  public void setHeader(String str) {
   String title = StringUtil.trim(str);
   // When the trimmed text is null or empty, the header is cleared and pack adds nothing above the
   // menu.
   if (title == null || title.length() < 1) {
    header = null;
    return;
   }

   header = new JLabel(title);
   StyledMenuItem.applyStyle(header, title);
   // When the styled label already has a border, 4 pixels of padding are added inside it on the
   // left and right.
   Border b = header.getBorder();
   if (b != null) {
    CompoundBorder compBorder = BorderFactory.createCompoundBorder(b, EMPTY_BORDER);
    header.setBorder(compBorder);
   }
  }
 }
