/*
 * Hooks into Swing's focus manager key handling. While debug mode is off, TAB selects all text in
 * the focused text component if it is enabled and editable and is not a watermark pane. F2 fires
 * the action of a showing F2 hint tooltip. In debug mode that handling is skipped and TAB instead
 * toggles a red two-pixel border on the focused component and prints it, so the focus order can be
 * followed. Both paths end in the superclass call, so the default key handling still runs after
 * them.
 */
package selrotia;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.DefaultFocusManager;
import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.text.JTextComponent;

import app.gui.border.SideLineBorder;
import selrotia.rtf.rtfeditor.WatermarkTextPane;
import selrotia.util.F2HintToolTip;

public class SelroTiaFocusManager extends DefaultFocusManager {
  //display focused component with border with a color
  // so you immediately can identify that component when pressing TAB.
  private boolean debugMode = false;
  /**
   * Set from outside this class; F2 acts on it only while it is showing, and a hidden one is
   * dropped to null.
   */
  public JToolTip toolTip;

  private SideLineBorder focusBorder = new SideLineBorder(Color.RED, 2);

  public SelroTiaFocusManager() {
  }

  public SelroTiaFocusManager(boolean debugMode) {
    this.debugMode = debugMode;
  }

  @Override
  public void processKeyEvent(Component focusedComp, KeyEvent e) {
    if (debugMode) {
      highlightFocusedComponent(focusedComp, e);
      return;
    }
    handleKeyAction(focusedComp, e);
  }

  private void handleKeyAction(Component focusedComp, KeyEvent e) {
    if (focusedComp != null && e.getKeyCode() == KeyEvent.VK_TAB) {
      if (focusedComp instanceof JTextComponent) {
        JTextComponent textComp = (JTextComponent)focusedComp;
        // Watermark panes and disabled or read-only fields keep their selection; only the last
        // branch selects.
        if (textComp instanceof WatermarkTextPane) {
          ;
        } else if (!textComp.isEnabled()) {
          ;
        } else if (!textComp.isEditable()) {
          ;
        } else {
          textComp.selectAll();
        }
      }
    } else if (focusedComp != null && e.getKeyCode() == KeyEvent.VK_F2) {
      if (toolTip != null) {
        if (!toolTip.isShowing()) {
          toolTip = null;
        } else if (toolTip instanceof F2HintToolTip) {
          F2HintToolTip f2Tip = (F2HintToolTip)toolTip;
          if (f2Tip.f2Action != null) {
            ActionEvent evt = new ActionEvent(f2Tip, ActionEvent.ACTION_PERFORMED, "");
            f2Tip.f2Action.actionPerformed(evt);
          }
          int handled = 0;
        }
      }
    }
    super.processKeyEvent(focusedComp, e);
  }

  private void highlightFocusedComponent(Component focusedComp, KeyEvent e) {
    // Intercept and highlight
    // this is the newly focused component ..
    if (focusedComp != null && e.getKeyCode() == KeyEvent.VK_TAB) {
      Component comp = focusedComp;
      System.out.println("FOCUS_ON=" + comp + "  " + comp.getClass() + " : " + comp.getClass().getSuperclass() + " hasFocus=" + comp.hasFocus());
      if (comp instanceof JComponent) {
        JComponent jcomp = (JComponent)comp;
        // A second TAB on the same component sets the border to null, not to the border it had
        // before.
        if (jcomp.getBorder() != focusBorder)
          jcomp.setBorder(focusBorder);
        else
          jcomp.setBorder(null);
        jcomp.repaint();
      }
    }
    super.processKeyEvent(focusedComp, e);
  }

}  // end class
