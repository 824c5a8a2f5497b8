/*
 * Builds an EdgeStylePane laid out as one row of two cells: a combo box offering the given segment
 * counts, and a panel holding an "H / V: " label beside a three-entry combo built from message
 * texts. The two combo boxes and the label are stored in the pane's fields, and the pane itself
 * listens to both combos, so its handlers see each selection change.
 */
package selrotia.diag.edgeedit;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.gui.ComponentUtil;
import app.gui.GuiMessages;

import selrotia.SelroTiaMsg;

public class SegmentPanelFactory
{
  public static EdgeStylePane createSegmentControls(Vector<Integer> availableSegmentCounts, JLabel labelForSegments)
  {
    EdgeStylePane ans;
    
    EdgeStylePane panel;
    
    ans = new EdgeStylePane(new GridLayout(1, 2));
    
    panel = ans;
    
    JComboBox comboBox = ComponentUtil.createComboBox(SelroTiaMsg.Instance().Get("&Segmente"), 
      availableSegmentCounts);
    
    panel.add(comboBox);
    
    panel.typeComboBox = comboBox;
    
    // typeComboBox reports both action and item events to the panel, while dependentComboBox
    // reports only action events.
    panel.typeComboBox.addActionListener(panel);
    
    // Tags the combo with the setting it edits, SEGMENTCOUNT here and SEG1HV below, under the
    // ZZEDGEKEY client property.
    comboBox.putClientProperty("ZZEDGEKEY", "SEGMENTCOUNT");
    
    // A null label is allowed; otherwise setLabelFor ties it to the segment combo.
    if (labelForSegments != null)
    {
      labelForSegments.setLabelFor(comboBox);
    }
    
    JPanel panel2 = new JPanel(new BorderLayout());
    
    panel.add(panel2);
    
    JLabel lbl = ComponentUtil.createLabel("H / V: ", SelroTiaMsg.Instance().Get("&immer_horizontal_vertikal_darstellen"));
    
    // An empty border adds 10 pixels on the left and 5 on the right of the label.
    lbl.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 5));
    
    panel2.add(lbl, "West");
    
    panel.label = lbl;
    
    comboBox = ComponentUtil.createComboBox(SelroTiaMsg.Instance().Get("&immer_horizontal_vertikal_darstellen"), new String[] {GuiMessages.getInstance().Get("&aus"), 
      SelroTiaMsg.Instance().Get("&Start"), 
      SelroTiaMsg.Instance().Get("&Ende")});

    panel2.add(comboBox, "Center");
    
    panel.dependentComboBox = comboBox;
    
    panel.typeComboBox.addItemListener(panel);
    
    panel.dependentComboBox.addActionListener(panel);
    
    comboBox.putClientProperty("ZZEDGEKEY", "SEG1HV");
    
    return ans;
  }
}
