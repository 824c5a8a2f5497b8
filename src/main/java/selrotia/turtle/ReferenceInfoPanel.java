/*
 * Shows the ID, reference, short text and long text of a reference in a resizable dialog.
 * buildComponents lays out two single-line fields above a vertical split that holds two scrollable
 * text panes, and gives all four labels the same width. It must run before setValues, which fills
 * the fields from a map. showDialog wraps the panel in a JOptionPane with one close button, builds
 * a new dialog on each call, and reopens it at the bounds it had when last closed.
 */
package selrotia.turtle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import app.gui.TSGuiUtil;
import ts.gui.window.WindowUtil;
import ts.gui.tablelayout2.TableLayout;
import app.util.TsProperties;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

public class ReferenceInfoPanel extends JPanel {
  
  // ---------------------------- Private Attributes -----------------------------------------
  
  private JTextComponent idField;
  private JTextComponent referenceField;
  private JTextComponent shortTextField;
  private JTextComponent textField;

  /**
   * Built on the first showDialog and reused afterwards; only the dialog is created anew each
   * time.
   */
  JOptionPane optionPane;
  /**
   * Computed on the first showDialog from a relative window size, then overwritten with the
   * dialog's bounds each time it closes.
   */
  private Rectangle dialogBounds;
  JDialog dialog;

  // --------------------------- Constructor -------------------------------------------------

  public ReferenceInfoPanel() {
    // Starts with no layout; buildComponents installs the TableLayout.
    super(null);
  } // ReferenceInfoPanel

  // --------------------------- buildComponents ---------------------------------------------
  
  public boolean buildComponents() {

    // variables for components
    
    List labels = new ArrayList();
    int Zeile;
    JLabel label;
    String text;
    JComponent comp;
    boolean status = true;
    
    // variables for layout
    
    int horizontalDistance = 4; // gap
    int verticalDistance = 6; // gap
    
    // layout sizes: -1.0 fills the remaining space, -2.0 takes the preferred size
    
    TableLayout tl;
    // Labels take their preferred width in the first column, and the fields fill the second. Rows
    // are appended one at a time below.
    double[] spalten = new double[] { -2.0, -1.0 };
    double[] zeilen = new double[] { };
    tl = new TableLayout();
    tl.setHGap(horizontalDistance);
    tl.setVGap(verticalDistance);
    tl.setColumnsAndRows(spalten, zeilen);
    this.setLayout(tl);
    
    int Spalte = 0;
    final int Gap = 1;
    
    // create components
    
    Zeile = TableLayout.appendRow(this, -2.0);
    text = SelroTiaMsg.Instance().Get("&ID");
    text = text + ":";
    label = ComponentUtil.createLabel(text, (String) null);
    labels.add(label);
    TableLayout.addSpannedCell(this, Spalte, Zeile - Gap, 1, 1, "L C", label);
    comp = ComponentUtil.createBorderedTextField(false, 10, SelroTiaMsg.Instance().Get("&ID"));
    TableLayout.addSpannedCell(this, Spalte + 1, Zeile - Gap, 1, 1, null, comp);
    this.idField = (JTextComponent)comp;
    
    Zeile = TableLayout.appendRow(this, -2.0);
    text = SelroTiaMsg.Instance().Get("&Referenz");
    text = text + ":";
    label = ComponentUtil.createLabel(text, (String) null);
    labels.add(label);
    TableLayout.addSpannedCell(this, Spalte, Zeile - Gap, 1, 1, "L C", label);
    comp = ComponentUtil.createBorderedTextField(false, 10, SelroTiaMsg.Instance().Get("&Referenz"));
    TableLayout.addSpannedCell(this, Spalte + 1, Zeile - Gap, 1, 1, null, comp); 
    this.referenceField = (JTextComponent)comp;
    
    // The third row fills the remaining height, and the split spans both columns.
    Zeile = TableLayout.appendRow(this, -1.0);
    JPanel panel1 = createShortTextPanel(labels);
    JPanel panel2 = createTextPanel(labels);
    JSplitPane splitPane;
    splitPane = ComponentUtil.createSplitPane(JSplitPane.VERTICAL_SPLIT, null);
    splitPane.setTopComponent(panel1);
    splitPane.setBottomComponent(panel2);
    // The divider starts at 30%, and a resize weight of 0.3 gives the short text 30% of any later
    // height change.
    splitPane.setDividerLocation(0.3);
    splitPane.setResizeWeight(0.3);
    TableLayout.addSpannedCell(this, Spalte, Zeile - Gap, 2, 1, null, splitPane); 

    // Labellängen einheitlich anpassen
    
    int maxbreite = 0;
    for (int i = 0; i < labels.size(); i++) {
      label = (JLabel)labels.get(i);
      int breite = label.getPreferredSize().width;
      if (breite > maxbreite) {
        maxbreite = breite;
      } // if
    } // for
    for (int i = 0; i < labels.size(); i++) {
      label = (JLabel)labels.get(i);
      TSGuiUtil.setPreferredWidth(label, maxbreite);
    } // for

    Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
    TSGuiUtil.setFontForAll(this, JComponent.class, font, true);
    
    return status;
  } // buildComponents
  
  // --------------------------- createShortTextPanel ----------------------------------------
  
  private JPanel createShortTextPanel(List labels) {
    JPanel panel = new JPanel(new BorderLayout());
    JLabel label;
    String text;
    text = SelroTiaMsg.Instance().Get("&Kurztext");
    text = text + ":";
    label = ComponentUtil.createLabel(text, (String) null);
    labels.add(label);
    panel.add(label, BorderLayout.WEST);
    JTextPane textPane = ComponentUtil.createTextPane(false, SelroTiaMsg.Instance().Get("&Kurztext"));
    JScrollPane scrollPane = new JScrollPane(textPane);
    Dimension dim = new Dimension(150, 100);
    // The same fixed size on both scrollers gives both text areas an equal start height in the
    // split; the text panes keep their own size, so a long text scrolls to its end.
    scrollPane.setPreferredSize(dim);
    this.shortTextField = (JTextComponent)textPane;
    panel.add(scrollPane, BorderLayout.CENTER);
    return panel;
  } // createShortTextPanel
  
  // --------------------------- createTextPanel ----------------------------------------
  
  private JPanel createTextPanel(List labels) {
    JPanel panel = new JPanel(new BorderLayout());
    JLabel label;
    String text;
    text = SelroTiaMsg.Instance().Get("&Text_lang");
    text = text + ":";
    label = ComponentUtil.createLabel(text, (String) null);
    labels.add(label);
    panel.add(label, BorderLayout.WEST);
    JTextPane textPane = ComponentUtil.createTextPane(false, SelroTiaMsg.Instance().Get("&Text"));
    JScrollPane scrollPane = new JScrollPane(textPane);
    Dimension dim = new Dimension(150, 100);
    scrollPane.setPreferredSize(dim);
    this.textField = (JTextComponent)textPane;
    panel.add(scrollPane, BorderLayout.CENTER);
    return panel;
  } // createTextPanel
  
  // --------------------------- showDialog --------------------------------------------------

  public void showDialog(Component referencePoint) {
    // The option pane is built only once. The last button in the array is the initial choice, and
    // since createButtons returns one button, that is the close button.
    if (this.optionPane == null) {
      JComponent panel = this;
      Dimension preferredSize = new Dimension(300, 200);
      panel.setMinimumSize(preferredSize);
      int nummer = JOptionPane.PLAIN_MESSAGE;
      int optionType = JOptionPane.OK_CANCEL_OPTION;
      Icon icon = null;
      Object[] objArray = this.createButtons();
      Object initialChoice = objArray[objArray.length - 1];
      this.optionPane = 
        new JOptionPane(panel, nummer, optionType, icon, objArray, initialChoice);
    } // if
    String title = SelroTiaMsg.Instance().Get("&ReferenzInfo_Dlg.Title");
    // createDialog makes a new modal dialog on each call, so setVisible below blocks until the
    // user closes it.
    this.dialog = optionPane.createDialog(referencePoint, title);
    dialog.setResizable(true);
    Font font = UIManager.getFont("TextField.font");
    TSGuiUtil.setFontForAll(dialog, JComponent.class, font, true);
    
    Dimension preferredSize;
    // On the first show only, the dialog is sized to 25% × 40% relative to itself and centred on
    // referencePoint; later calls reuse the stored bounds.
    if (this.dialogBounds == null) {
      preferredSize = WindowUtil.computeRelativeSize((Component)dialog, 0.25, 0.40);
      dialog.setSize(preferredSize);
      dialog.setLocationRelativeTo(referencePoint);
      this.dialogBounds = dialog.getBounds();
    } // if

    // show dialog, remember its bounds afterwards
    
    dialog.setBounds(WindowUtil.adjustToScreen(this.dialogBounds));
    dialog.setVisible(true);
    Object retobj = optionPane.getValue();
    System.out.println ("retobj=" + retobj);
    // Writes the dialog's final bounds into the existing rectangle, so a move or resize is kept
    // for the next call.
    dialog.getBounds(dialogBounds);
    int xxxxyy = 0;
  } // showDialog

  // --------------------------- createButtons --------------------------------------------------

  private Object[] createButtons() {
    JButton button;
    List buttons = new ArrayList();
    String text;
    
    // Schliessen-Button
    
    text = GuiMessages.getInstance().Get("&Close");
    button = ComponentUtil.createButton(text, null, null);
    buttons.add(button);
    button.addActionListener(new SpinnerResetListener(this));

    return buttons.toArray();
  } // createButtons

  // --------------------------- setValues --------------------------------------------------
  
  public void setValues(Map map) {
    TsProperties props = new TsProperties(map);
    String key;
    String defaultValue = "";
    String value;
    key = "ID";
    value = props.getProperty(key, defaultValue);
    this.idField.setText(value);
    this.idField.setCaretPosition(0);
    key = "REF";
    value = props.getProperty(key, defaultValue);
    this.referenceField.setText(value);
    this.referenceField.setCaretPosition(0);
    key = "KTXT";
    value = props.getProperty(key, defaultValue);
    this.shortTextField.setText(value);
    this.shortTextField.setCaretPosition(0);
    key = "TXT";
    value = props.getProperty(key, defaultValue);
    this.textField.setText(value);
    this.textField.setCaretPosition(0);
  } // setValues

} // ReferenceInfoPanel
