package selrotia.turtle;

import java.awt.BorderLayout;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;


import selrotia.SelroTiaMsg;

/**
 * Goals tab of the process chain editor: the goals of the chain (property GRAPH.ZIEL, the goals
 * separated by "|"), one a line. The other properties of the chain are kept as they are.
 */
class OwnerPanel extends JPanel {

  private JTextArea zielArea;
  private Properties props = new Properties();

  OwnerPanel() {
    super(new BorderLayout());
  }

  public void buildUi() {
    add(new JLabel(SelroTiaMsg.Instance().Get("&ziele.Ziele")), BorderLayout.NORTH);
    zielArea = new JTextArea(8, 30);
    add(new JScrollPane(zielArea), BorderLayout.CENTER);
  }

  /**
   * buildUi must run first, because zielArea is created there.
   */
  public void applyProperties(Properties newProps) {
    // Copies the entries, so edits here do not reach the caller's Properties; null gives an empty
    // set.
    props = new Properties();
    if (newProps != null)
      props.putAll(newProps);
    String ziel = props.getProperty("GRAPH.ZIEL", "");
    zielArea.setText(ziel.replace('|', '\n'));
  }

  public Properties getProperties() {
    Properties result = new Properties();
    result.putAll(props);
    StringBuilder sb = new StringBuilder();
    String[] lines = zielArea.getText().split("\n");
    for (int i = 0; i < lines.length; i++) {
      // Blank lines are dropped; e.g. "a\n\n b " gives "a|b".
      String line = lines[i].trim();
      if (line.length() < 1)
        continue;
      if (sb.length() > 0)
        sb.append('|');
      sb.append(line);
    }
    // An empty goal list removes GRAPH.ZIEL instead of storing an empty value.
    if (sb.length() > 0)
      result.setProperty("GRAPH.ZIEL", sb.toString());
    else
      result.remove("GRAPH.ZIEL");
    return result;
  }

} // class OwnerPanel
