/*
 * Edits how the goals of a process model node are shown: a check box for DISP and an
 * AnchorOffsetPane for anchor and offset. buildLayout must run before setProperties or
 * getProperties. setProperties translates the stored keys AX, AY, XOFF and YOFF into the pane's
 * H_ALIGN, V_ALIGN, XOFF and YOFF, and getProperties reads the values back under the stored keys.
 */
package selrotia.diag.graphedit;

import java.awt.BorderLayout;
import java.util.Map;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import app.util.TsProperties;

import selrotia.SelroTiaMsg;
import selrotia.diag.AnchorOffsetPane;
import selrotia.diag.GraphPane;
import selrotia.diag.node.Basic_Node;

/**
 * Die Seite "Ziele" einer Prozessmodell-Node: ob die Ziele an der Node angezeigt werden (DISP),
 * ihr Anker (AX, AY) und ihr Versatz (XOFF, YOFF); gespeichert als NODE.ZIEL.
 */
class TargetsPane extends JPanel
{
   GraphPane graph;
   Basic_Node node;

   private JCheckBox displayBox;
   private AnchorOffsetPane offsetPane;

   TargetsPane()
   {
      super(new BorderLayout());
   }

   public boolean buildLayout()
   {
      displayBox = new JCheckBox(SelroTiaMsg.Instance().Get("&ziele.Ziele_anzeigen"));
      add(displayBox, BorderLayout.NORTH);
      offsetPane = new AnchorOffsetPane(0, false);
      add(offsetPane, BorderLayout.CENTER);
      return true;
   }

   public void setProperties(Properties props)
   {
      TsProperties p = new TsProperties(props);
      // Missing keys fall back to defaults: display off, anchor "1" on both axes and an offset of
      // zero.
      displayBox.setSelected(p.getProperty("DISP", false));
      TsProperties anchor = new TsProperties();
      anchor.setProperty("H_ALIGN", p.getProperty("AX", "1"));
      anchor.setProperty("V_ALIGN", p.getProperty("AY", "1"));
      anchor.setInt("XOFF", p.getProperty("XOFF", 0));
      anchor.setInt("YOFF", p.getProperty("YOFF", 0));
      offsetPane.setProperties(anchor.getProperties());
   }

   public Map getProperties()
   {
      TsProperties p = new TsProperties();
      p.setBoolean("DISP", displayBox.isSelected());
      p.setProperty("AX", offsetPane.getHAlign());
      p.setProperty("AY", offsetPane.getVAlign());
      p.setInt("XOFF", offsetPane.getXOffset());
      p.setInt("YOFF", offsetPane.getYOffset());
      return p.getProperties();
   }
}
