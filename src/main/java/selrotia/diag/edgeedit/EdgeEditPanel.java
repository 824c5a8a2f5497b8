/*
 * Lets the user pick an edge orientation with two check boxes. While the automatic box is checked
 * the mode is 0 and the second box is disabled. Unchecking it enables the second box, whose
 * selection means vertical or horizontal and whose label follows that choice. setMode and getMode
 * convert between the mode number and the box states, and setPanelEnabled keeps the mode when the
 * panel is disabled and enabled again.
 */
package selrotia.diag.edgeedit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import app.gui.ComponentUtil;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;

import selrotia.SelroTiaMsg;

/**
 * Panel to choose between automatic, vertical and horizontal orientation.
 * Mode values: 0 = automatic, -1 = vertical, 1 = horizontal.
 */
public class EdgeEditPanel extends JPanel implements ActionListener {
  
  JCheckBox autoBox;
  JCheckBox verticalBox;

  public EdgeEditPanel() {
    super(null);
    TableLayout.init(this, null, new double[]{ 
      -2 }, 2, 16);
    autoBox = ComponentUtil.createCheckBox(
          SelroTiaMsg.Instance().Get("&automatisch"), null, null);
    autoBox.setSelected(true);
    autoBox.setActionCommand("auto");
    autoBox.addActionListener(this);
    TableLayout.add(this, 0,
          -2.0, null, autoBox);
    verticalBox = ComponentUtil.createCheckBox(SelroTiaMsg.Instance().Get("&vertikal"), null, null);
    // Starts selected with the vertical label, so its text matches its state before any setMode
    // call.
    verticalBox.setSelected(true);
    verticalBox.setActionCommand("vert");
    verticalBox.addActionListener(this);
    verticalBox.setEnabled(false);
    TableLayout.add(this, 0,
          -2.0, null, verticalBox);
  }

  public void actionPerformed(ActionEvent ae) {
    String command = ae.getActionCommand();
    if ("auto".equals(command)) {
      if (autoBox.isSelected()) {
        verticalBox.setEnabled(false);
      } else {
        verticalBox.setEnabled(true);
      }
    } else if ("vert".equals(command)) {
      updateVerticalLabel(verticalBox.isSelected());
    }
  }
    
  void updateVerticalLabel(boolean selected) {
    if (selected) {
      verticalBox.setText(SelroTiaMsg.Instance().Get("&vertikal"));
    } else {
      verticalBox.setText(SelroTiaMsg.Instance().Get("&horizontal"));
    }
  }
    
  public void setMode(int m) {
    if (m == 1) {
      autoBox.setSelected(false);
      verticalBox.setEnabled(true);
      verticalBox.setSelected(false);
      updateVerticalLabel(false);
    } else if (m == -1) {
      autoBox.setSelected(false);
      verticalBox.setEnabled(true);
      verticalBox.setSelected(true);
      updateVerticalLabel(true);
    } else {
      // Any other value, e.g. 5, counts as automatic. The vertical box keeps its previous
      // selection, so unchecking auto later brings that direction back.
      autoBox.setSelected(true);
      verticalBox.setEnabled(false);
    }
  }
  
  public int getMode() {
    // Automatic wins: while it is checked, the vertical box's selection is ignored.
    if (autoBox.isSelected()) {
      return 0;
    } else if (verticalBox.isSelected()) {
      return -1;
    } else {
      return +1;
    }
  }

  public void setPanelEnabled(boolean enabled) {
    super.setEnabled(enabled);
    if (! enabled) {
      // The current mode is saved as a boxed Integer before the children are disabled, so it can
      // be applied again later.
      putClientProperty("LAST_VALUE", getMode());
    }
    TSGuiUtil.setEnabledExceptComponent(this, enabled, (JComponent) null);
    if (enabled) {
      Integer ival = (Integer) getClientProperty("LAST_VALUE");
      // The value is null if the panel was never disabled. Otherwise setMode sets the vertical
      // box's enabled state again from the saved mode, e.g. a saved 0 disables it.
      if (ival != null) {
        setMode(ival);
      }
    }
  }

}
