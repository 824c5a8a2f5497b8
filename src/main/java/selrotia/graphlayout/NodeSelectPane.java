/*
 * Builds a panel where minimum and maximum counts of outgoing and incoming edges are entered, each
 * with its own active checkbox, plus an AND flag. The panel is shown in a dialog with Apply, Undo,
 * Redo and Cancel buttons. initPanel creates the controls, so it must run before getProperties or
 * showDialog use them. getProperties turns the active bounds into properties, and every button
 * listener receives this panel. showDialog builds the dialog once and reuses it on later calls.
 */
package selrotia.graphlayout;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import app.gui.OptionPaneDefaults;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.WindowUtil;
import app.util.TsProperties;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

/**
 * Panel to select anticipated numbers of input- and output-edges for nodes of a graph
 */
public class NodeSelectPane extends JPanel {

   private JTextField outMinField;
   private JCheckBox outMinCheck;
   private JTextField outMaxField;
   private JCheckBox outMaxCheck;
   private JTextField inMinField;
   private JCheckBox inMinCheck;
   private JTextField inMaxField;
   private JCheckBox inMaxCheck;
   private JCheckBox andCheck;

   int markerLevel;

   /**
    * The option pane and the dialog stay null until the first showDialog call creates them.
    */
   JOptionPane optionPane;

   JDialog dialog;

   /**
    * creates the panel without a layout manager
    */
   public NodeSelectPane() {
      super(null);
   }

   /**
    * Initialize the panel
    * @param markerLevel marker level of the panel
    */
   public void initPanel(int markerLevel) {
      this.markerLevel = markerLevel;
      String title = SelroTiaMsg.Instance().Get(
         "&Markierung_Prozessschritte");
      this.setBorder(new TitledBorder(title));
      // The three columns hold the label, the text field and the checkbox; rows are added one per
      // field afterwards.
      TableLayout.setColumnsAndRows(this,
         new double[]{-2.0, -1.0, -2.0},
         new double[]{},
         1, 6);

      int col = 2;

      // Both directions default to a minimum of 0 and a maximum of 10. All four checkboxes start
      // selected, so every bound is active until it is cleared.
      outMinField = createField(
         "Anz. ausg. Verbindungen min.");
      outMinField.setText("0");
      outMinCheck = createCheckBox(col, outMinField);

      outMaxField = createField(
         "Anz. ausg. Verbindungen max.");
      outMaxField.setText("10");
      outMaxCheck = createCheckBox(col, outMaxField);

      inMinField = createField(
         "Anz. eing. Verbindungen min.");
      inMinField.setText("0");
      inMinCheck = createCheckBox(col, inMinField);

      inMaxField = createField(
         "Anz. eing. Verbindungen max.");
      inMaxField.setText("10");
      inMaxCheck = createCheckBox(col, inMaxField);

      // The AND row has a label but no text field; its checkbox sits in the field column and
      // starts cleared.
      int row = TableLayout.addRow(this, -2.0);
      JLabel label = ComponentUtil.createLabel("UND-Verknuepfung: ", (String) null);
      TableLayout.addComponent(this, 0, (row - 1), 1, 1, "L C", label);
      andCheck = createCheckBox(1, null);
      andCheck.setSelected(false);

      Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
      TSGuiUtil.setFontForClass(this, JComponent.class, font, true);
      TSGuiUtil.setBorderTitleFont(this, font, true);
   }

   private JTextField createField(String label) {
      JTextField field = null;
      // The value from addRow minus one is used as the index of the new row, holding the label in
      // column 0 and the field in column 1.
      int row = TableLayout.addRow(this, -2.0);
      // The null-label branch fills columns 1 and 2 with glue and returns null; initPanel always
      // passes a label.
      if (label != null) {
         TableLayout.addComponent(this, 0, (row - 1), 1, 1, "L C",
            ComponentUtil.createLabel(label + ": ", (String) null));
         field = ComponentUtil.createTextField(true, 30);
         TableLayout.addComponent(this, 1, (row - 1), 1, 1, null,
            field);
      } else {
         // horizontal-glue
         TableLayout.addComponent(this, 1, row - 1, 2, 1, null, Box.createHorizontalGlue());
      }
      return field;
   }

   private JCheckBox createCheckBox(int col, JComponent field) {
      JCheckBox enableCheck = ComponentUtil.createCheckBox("",
         SelroTiaMsg.Instance().Get("&Aktiv"), null);
      enableCheck.setSelected(true);
      // The checkbox goes into the last row, so it must be created right after its field's row.
      // The listener gets the checkbox and the field, which is null for the AND checkbox.
      int row = TableLayout.getRowCount(this) - 1;
      TableLayout.addComponent(this, col, row, 1, 1, null, enableCheck);
      enableCheck.addActionListener(new EnableComponentListener(this, enableCheck, field));
      return enableCheck;
   }

   /**
    * get the input-values of the Panel via properties
    * @return the values of the active fields and the and-relation flag
    */
   public TsProperties getProperties() {
      TsProperties props = new TsProperties();
      // Only selected bounds are written, as raw field text with no number check; and_rel is
      // always set. With the defaults the result is num_out_edges_min=0, num_out_edges_max=10,
      // num_inp_edges_min=0, num_inp_edges_max=10, and_rel=false.
      if (outMinCheck.isSelected()) {
         props.setString("num_out_edges_min", outMinField.getText());
      }
      if (outMaxCheck.isSelected()) {
         props.setString("num_out_edges_max", outMaxField.getText());
      }
      if (inMinCheck.isSelected()) {
         props.setString("num_inp_edges_min", inMinField.getText());
      }
      if (inMaxCheck.isSelected()) {
         props.setString("num_inp_edges_max", inMaxField.getText());
      }
      props.setBoolean("and_rel", andCheck.isSelected());

      return props;
   }

   /**
    * show the dialog for the Panel
    * @param owner owner window of the dialog
    */
   public void showDialog(Window owner) {
      System.out.println("GraphLayout_NodeSelect_Pane.showDialog()");

      // The dialog is built only on the first call; later calls reuse it along with its listeners.
      if (optionPane == null) {
         // create the Buttons
         List alist = new ArrayList();
         // list1 holds Apply and Cancel and list2 holds Undo and Redo, so widths are equalized
         // within each group; alist keeps all four in display order.
         List list1 = new ArrayList();
         List list2 = new ArrayList();
         JButton button = ComponentUtil.createButton(
            GuiMessages.getInstance().Get("&Apply"), null, null);
         alist.add(button);
         list1.add(button);
         button.addActionListener(new ApplySpacingListener(this));
         button = ComponentUtil.createButton(null,
            GuiMessages.getInstance().Get("&Undo"), "/selrotia/images/Undo.gif");
         alist.add(button);
         list2.add(button);
         button.addActionListener(new NodeSelectUndoListener(this));
         button = ComponentUtil.createButton(null,
            GuiMessages.getInstance().Get("&Redo"), "/selrotia/images/Redo.gif");
         alist.add(button);
         list2.add(button);
         button.addActionListener(new NodeSelectRedoListener(this));
         button = ComponentUtil.createButton(
            OptionPaneDefaults.getButtonText("cancel", "CANCEL"), null, null);
         alist.add(button);
         list1.add(button);
         button.addActionListener(new ResetSpacingVisibilityListener(this));
         TSGuiUtil.equalizeWidthsList(false, 0, list1);
         TSGuiUtil.equalizeWidthsList(false, 0, list2);

         String sTitle = GuiMessages.getInstance().Get("&Einstellungen");
         Object oContent = this;
         int nMessageType = JOptionPane.PLAIN_MESSAGE;
         int nBtnOptions = JOptionPane.OK_CANCEL_OPTION;
         Icon oIcon = null;
         Object[] options = alist.toArray();
         // The four buttons are passed as the options, so they replace the standard OK and Cancel
         // buttons; no initial value is set.
         optionPane = new JOptionPane(oContent, nMessageType, nBtnOptions, oIcon, options, null);

         //create a dialog
         dialog = new JDialog(owner, sTitle);

         dialog.setResizable(true);
         dialog.getLayout();
         dialog.getContentPane().add(optionPane, BorderLayout.CENTER);
         dialog.pack();
         Font fct = UIManager.getFont("TextField.font");
         TSGuiUtil.setFontForClass(dialog, JComponent.class, fct, true);
         dialog.setLocationRelativeTo(owner);
         WindowUtil.snapToEdge(dialog, 3, 0);
         WindowUtil.snapToEdge(dialog, 1, 700);
      }
      // A dialog that is already visible is left as it is, so repeated calls do not reopen it.
      if (dialog.isVisible()) {
         return;
      }
      // A JDialog built from an owner window and a title is modeless, so setVisible returns at
      // once. getValue then reads the option pane's value at that moment, not a later button
      // choice.
      dialog.setVisible(true);
      Object retobj = optionPane.getValue();
      System.out.println("retobj=" + retobj);
   }

}
