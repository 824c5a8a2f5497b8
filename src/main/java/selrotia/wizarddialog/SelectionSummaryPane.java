/*
 * Final wizard step: it shows a label for the chosen item, a checkbox and a text area holding the
 * item's path. It ends the wizard because it has no next pane while still allowing finish.
 * showSelection refills it from a TYPE/PATH map each time the file pane hands over a selection.
 * getResult reports TYPE, PATH, the text area contents, and the checkbox state as PATH_IS_TEXT.
 */
package selrotia.wizarddialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import ts.gui.tablelayout2.TableLayout;
import app.util.BooleanUtil;
import app.util.MapUtil;
import app.util.StringUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

class SelectionSummaryPane extends WizardPane {
  
  final NodeWizardDialog owner;

  private JTextField pathField;

  private JTextArea textArea;

  private JCheckBox asTextCheckBox;

  /**
   * type and path stay null unless the last selection had type PM, PK or P.
   */
  private String type;

  private String path;
  
  SelectionSummaryPane(NodeWizardDialog owner) {
    super(null);
    this.owner = owner;
    TableLayout tablelayout = new TableLayout();
    double pl1[] = { -2D, -1D };
    double pl2[] = { -2D, -2D, -1D };
    tablelayout.setHGap(2);
    tablelayout.setVGap(2);
    tablelayout.setColumnsAndRows(pl1, pl2);
    setLayout(tablelayout);
    JLabel label = new JLabel();
    label.setText(SelroTiaMsg.Instance().Get("&Auswahl") + ":");
    pathField = new JTextField();
    pathField.setEditable(false);
    TableLayout.addCell(this, 0, 0, null, label);
    TableLayout.addCell(this, 1, 0, null, pathField);
    asTextCheckBox = new JCheckBox();
    String label2 = SelroTiaMsg.Instance().Get("&Auswahl_als_Text");
    asTextCheckBox.setText(label2);
    // The checkbox and the scroll pane each span both columns of their row.
    TableLayout.addSpannedCell(this, 0, 1, 2, 1, null, asTextCheckBox);
    textArea = new JTextArea();
    JScrollPane scrollPane = new JScrollPane(textArea); 
    textArea.setPreferredSize(new Dimension(100, 100));
    TableLayout.addSpannedCell(this, 0, 2, 2, 1, null, scrollPane);
    asTextCheckBox.addActionListener(new PathTextToggleListener(this, owner));
    // allen Komponenten den Textfeld-Zeichensatz vorgeben
    Font textfieldFont = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);    
    // getComponents lists only direct children, so the text area inside the scroll pane is not
    // among them.
    Component components[] = getComponents();
    int count = (components == null) ? 0 : components.length;
    for(int i = 0; i < count; i++)
      components[i].setFont(textfieldFont);
  }

  @Override
  public boolean canFinish() {
    return true;
  }

  @Override
  public boolean canRedisplayNext() {
    return true;
  }
  
  @Override
  public WizardPane getNextPane() {
    return null;
  }

  @Override
  public boolean hasNext() {
    return false;
  }

  @Override
  public void onReturn() {
    System.out.println("-----Wizard_Pane1.returnFromLaterStep");
  }
  
  @Override
  public Object getResult() {
    Map map = new HashMap();
    map.put("TYPE", type);
    map.put("PATH", path);
    map.put("TEXT", textArea.getText());
    map.put("PATH_IS_TEXT", BooleanUtil.toString(asTextCheckBox.isSelected()));
    return map;  
  }
  
  @SuppressWarnings("rawtypes")
  public void showSelection(Map selection) {
    // The fields and the label are reset first, so a selection with another type or no type leaves
    // them empty while the text area still gets the raw path. Example: TYPE PK and PATH a/b give
    // the chain label message followed by ': a/b'.
    type = null;
    path = null;
    String labelStr = "";
    pathField.setText(labelStr);    
    String type2 = MapUtil.evalTo_String(selection, "TYPE", null);
    String path2 = MapUtil.evalTo_String(selection, "PATH", null); 
    if(StringUtil.equals(type2, "PM", false)) {
      String pm = SelroTiaMsg.Instance().Get("&Prozessmodell");
      labelStr = pm + ": " + path2;
      type = type2;
      path = path2;
    } else if(StringUtil.equals(type2, "PK", false)) {
      String pk = SelroTiaMsg.Instance().Get("&Prozesskette");
      labelStr = pk + ": " + path2;
      type = type2;
      path = path2;
    } else if(StringUtil.equals(type2, "P", false)) {
      String pr = SelroTiaMsg.Instance().Get("&Prozess");
      labelStr = pr + ": " + path2;
      type = type2;
      path = path2;
    }
    if(path2 == null)
      path2 = "";
    pathField.setText(labelStr);
    // Every new selection checks the box and disables the text area, which is the same state
    // PathTextToggleListener sets for a checked box.
    asTextCheckBox.setSelected(true);
    textArea.setText(path2);
    textArea.setEnabled(false);
    
  }
  
  /**
   * Package-level static accessors let PathTextToggleListener reach the private controls.
   */
  static JCheckBox getAsTextCheckBox(SelectionSummaryPane pane) {
    return pane.asTextCheckBox;
  }

  static JTextArea getTextArea(SelectionSummaryPane pane) {
    return pane.textArea;
  }
}
