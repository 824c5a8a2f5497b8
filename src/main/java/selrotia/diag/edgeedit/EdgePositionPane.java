/*
 * Edits the text label and the symbol image at one point of an edge: start, middle or end, chosen
 * by the index given to initialize. Every control carries a "ZZEDGEKEY" client property such as
 * "START.TEXT.USE", and its action, change or document events are sent on as an EDGE_CHANGED
 * property change from this pane. loadEdge fills the controls from the edge's text and image
 * attribute maps for this position. exportProperties turns the controls back into keys with a "T."
 * or "S." prefix. The eventsEnabled flag stops clear and loadEdge from sending events while they
 * set values.
 */
package selrotia.diag.edgeedit;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

import app.gui.ComponentUtil;
import app.gui.MnemonicUtil;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import app.util.BooleanUtil;
import app.util.MapUtil;
import app.util.NumberUtil;
import app.util.TsProperties;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.diag.AnchorOffsetPane;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.graphedit.ImageEditPane;

/**
 * Edge/Verbindung Properties<br>
 * Properties für start, middle oder end.
 * 
 */
public class EdgePositionPane extends JPanel implements ActionListener, ChangeListener {

   /**
    * While false, actionPerformed and stateChanged send no EDGE_CHANGED. clear and loadEdge save
    * the old value and put it back, so nested calls keep it switched off.
    */
   private boolean eventsEnabled = true;

   /**
    * Holds all text controls. Its enabled state follows the use-text check box, which itself
    * always stays enabled.
    */
   JPanel textPanel;

   public JCheckBox useTextCheckBox;

   public JTextComponent textField;

   public AbstractButton verticalCheckBox;

   public JCheckBox autoPositionCheckBox;

   public AnchorOffsetPane offsetPane;

   /**
    * Image Pane für das Symbol
    */
   public ImageEditPane imagePane;

   /**
    * Position des Labels bzw. 0=start, 1=middle, 2=end
    */
   private int position;

   /**
    * Creates a new instance of EdgePositionPane
    */
   /**
    * Oeffentlich, damit Tabelle und Listener EDGE_CHANGED im Namen dieser Pane melden koennen.
    */
   @Override
   public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
      // Made public so that helper listeners can send EDGE_CHANGED under this pane as the source.
      super.firePropertyChange(propertyName, oldValue, newValue);
   }

   public EdgePositionPane() {
      // A null layout is set here; initialize installs the table layout and builds the controls,
      // so it must run before any other method.
      super(null);
   }

   /**
    * Position des Labels, that maintained by this panel
    * 
    * @param position =0 (start-label), 1=middle-label, 2=end-tlabel
    */
   public void initialize(int position) {
      // Must be set before the controls are built, because their keys are made from
      // getPositionName, which reads it.
      this.position = position;

      this.setBorder(BorderFactory.createEmptyBorder(4, 4, 12, 4));

      TableLayout layout = new TableLayout();
      double[] row = { -1 };
      double[] col = { -2, -2 };
      layout.setVGap(1);

      layout.setHGap(1);
      layout.setSizes(row, col);
      setLayout(layout);

      {
         textPanel = this.createTextPanel();
         // The text panel goes in the first cell and the image pane in the second.
         TableLayout.addComponent(this, 0, 0, 1, 1, null, textPanel);
      }

      imagePane = createImagePane();

      {
         TableLayout.addComponent(this, 0, 1, 1, 1, null, imagePane);
      }

      /**
       * Adding Properties-Key to the GuiElements
       */
      String key = this.getPositionName() + ".";
      {
         // Every image control gets a key of the form position name plus ".IMG." plus a field
         // name. For example, the symbol button of the middle pane gets "MIDDLE.IMG.USE". These
         // keys differ from the "S."-prefixed keys made by exportProperties.
         imagePane.useSymbolButton.addActionListener(this);
         imagePane.useSymbolButton.putClientProperty("ZZEDGEKEY", key + "IMG.USE");

         imagePane.offsetPane.xOffsetSpinner.addChangeListener(this);
         imagePane.offsetPane.xOffsetSpinner.putClientProperty("ZZEDGEKEY", key + "IMG.XOFF");

         imagePane.offsetPane.yOffsetSpinner.addChangeListener(this);
         imagePane.offsetPane.yOffsetSpinner.putClientProperty("ZZEDGEKEY", key + "IMG.YOFF");

         JTextComponent fileTf = imagePane.fileChooser.getTextComponent("FILENAME");
         // The file name field is only wired up if the file chooser provides one; otherwise image
         // path edits send no event.
         if (fileTf != null) {
            fileTf.putClientProperty("ZZEDGEKEY", key + "IMG.PATH");
            fileTf.getDocument().addDocumentListener(new TextFieldChangeListener(this, fileTf));
         }

         imagePane.useOriginalButton.addActionListener(this);
         imagePane.useOriginalButton.putClientProperty("ZZEDGEKEY", key + "IMG.UOI");

         imagePane.keepRatioButton.addActionListener(this);
         imagePane.keepRatioButton.putClientProperty("ZZEDGEKEY", key + "IMG.KAR");

         imagePane.transparentButton.addActionListener(this);
         imagePane.transparentButton.putClientProperty("ZZEDGEKEY", key + "IMG.UT");

         imagePane.sizePanel.widthSpinner.addChangeListener(this);
         imagePane.sizePanel.widthSpinner.putClientProperty("ZZEDGEKEY", key + "IMG.W");

         imagePane.sizePanel.heightSpinner.addChangeListener(this);
         imagePane.sizePanel.heightSpinner.putClientProperty("ZZEDGEKEY", key + "IMG.H");

      }

      {
         Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
         // Uses the configured text field font for all components in this pane, including those
         // inside the image pane.
         TSGuiUtil.setFontForClass(this, JComponent.class, font, true);
      }

   }

   /**
    * Maps 0, 1 and 2 to START, MIDDLE and END. Any other index gives an empty string, so keys then
    * start with a bare "." such as ".TEXT.USE".
    */
   private String getPositionName() {
      String s = "";
      switch (position) {
         case 0:
            s = "START";
            break;
         case 1:
            s = "MIDDLE";
            break;
         case 2:
            s = "END";

            break;

         default:
            break;
      }

      return s;
   }

   private JPanel createTextPanel() {
      int row;

      JPanel p = new JPanel(null);
      p.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));

      TableLayout layout = new TableLayout();
      double[] col = { -2, -1, -2 };
      double[] row1 = {};
      layout.setHGap(4);
      layout.setVGap(4);
      layout.setSizes(col, row1);
      p.setLayout(layout);

      {
         // The value returned by addRow minus one is used as the index of the new row, so the
         // use-text check box lands in row 0 and spans all three columns.
         row = TableLayout.addRow(p, -2);
         JCheckBox cb = ComponentUtil.createCheckBox(SelroTiaMsg.Instance().Get("&Text_verwenden"), null, null);
         // Besides the shared handler, this check box has its own listener, while the handler
         // sends the change event.
         cb.addActionListener(new CheckBoxActionListener(this, cb));
         cb.addActionListener(this);
         this.useTextCheckBox = cb;
         cb.putClientProperty("ZZEDGEKEY", getPositionName() + ".TEXT.USE");
         TableLayout.addComponent(p, 0, row - 1, 3, 1, null, cb);
      }

      {
         row = TableLayout.addRow(p, -2);

         String s = SelroTiaMsg.Instance().Get("&Text");
         JLabel lbl = ComponentUtil.createLabel(s + ":", ((String) null));
         TableLayout.addComponent(p, 0, row - 1, 1, 1, null, lbl);
         // The mnemonic comes from the row index, so the text label in row 1 gets the key for
         // digit 1.
         lbl.setDisplayedMnemonic(MnemonicUtil.keyCodeForDigit(row - 1));

         JTextField jtf = ComponentUtil.createBorderedTextField(true, 25, SelroTiaMsg.Instance().Get("&Text"));
         this.textField = jtf;
         jtf.putClientProperty("ZZEDGEKEY", getPositionName() + ".TEXT");
         // Typing into the label text sends changes through a document listener, because a text
         // field sends no action or change events while text is being edited.
         jtf.getDocument().addDocumentListener(new FieldChangeListener(this));
         TableLayout.addComponent(p, 1, row - 1, 1, 1, null, jtf);
         lbl.setLabelFor(jtf);

      }

      {
         // same row as the text field, third column
         AbstractButton cb = ComponentUtil.createCheckBox("", SelroTiaMsg.Instance().Get("&Textdarstellung_vertikal"),
                  null);
         cb.addActionListener(this);
         cb.putClientProperty("ZZEDGEKEY", getPositionName() + ".TEXT.VERT");
         TableLayout.addComponent(p, 2, row - 1, 1, 1, null, cb);
         this.verticalCheckBox = cb;

      }

      {
         row = TableLayout.addRow(p, -2);

         JCheckBox cb = ComponentUtil.createCheckBox(SelroTiaMsg.Instance().Get("&Positionierung_automatisch"),
                  SelroTiaMsg.Instance().Get("&Positionierung_automatisch.ttt"), null);
         cb.addActionListener(new NoOpCheckBoxListener(this, cb));
         cb.addActionListener(this);
         this.autoPositionCheckBox = cb;
         cb.putClientProperty("ZZEDGEKEY", getPositionName() + ".TEXT.AUTOPOS");
         TableLayout.addComponent(p, 0, row - 1, 3, 1, null, cb);

      }

      {
         row = TableLayout.addRow(p, -2);
         // Text label offsets use a separate offset pane; its two spinners are keyed
         // "<POS>.TEXT.XOFF" and "<POS>.TEXT.YOFF".
         AnchorOffsetPane pos = new AnchorOffsetPane(1, false);

         pos.xOffsetSpinner.addChangeListener(this);

         String key = getPositionName() + ".TEXT.XOFF";

         pos.xOffsetSpinner.putClientProperty("ZZEDGEKEY", key);

         pos.yOffsetSpinner.addChangeListener(this);

         key = getPositionName() + ".TEXT.YOFF";
         pos.yOffsetSpinner.putClientProperty("ZZEDGEKEY", key);

         this.offsetPane = pos;

         TableLayout.addComponent(p, 0, row - 1, 3, 1, null, pos);
      }

      return p;
   }

   private ImageEditPane createImagePane() {

      ImageEditPane pane = new ImageEditPane();
      // Builds the image controls that initialize wires up next; the meaning of the arguments
      // comes from ImageEditPane.
      pane.init(false, false, 1);

      return pane;
   }

   public void clear() {

      boolean b = eventsEnabled;
      eventsEnabled = false;

      this.useTextCheckBox.setSelected(false);
      this.autoPositionCheckBox.setSelected(false);
      // With use-text off, all text controls except the check box are disabled, so the user can
      // switch them back on.
      TSGuiUtil.setEnabledExceptComponent(textPanel, false, useTextCheckBox);
      this.textField.setText("");
      this.verticalCheckBox.setSelected(false);

      // Passing null properties resets the offset pane from an empty set.
      offsetPane.setProperties((Properties) null);
      imagePane.reset();

      eventsEnabled = b;
   }

   /**
    * Detect actions of the checkboxes
    * 
    * @param e
    * @see ActionListener#actionPerformed(ActionEvent)
    */
   public void actionPerformed(ActionEvent e) {
      if (!eventsEnabled) {
         return;
      }

      /**
       * Fire notification
       */
      this.firePropertyChange("EDGE_CHANGED", null, e.getSource());
   }

   /**
    * Detect changes of the spinners
    * 
    * @param e
    * @see ChangeListener#stateChanged(ChangeEvent)
    */
   public void stateChanged(ChangeEvent e) {
      if (!eventsEnabled) {
         return;
      }

      /**
       * Fire notification
       */
      this.firePropertyChange("EDGE_CHANGED", null, e.getSource());
   }

   /**
    * Edge laden
    * 
    * @param data
    */
   public void loadEdge(Map data) {

      // Switches events off before clear, so clear's own save and restore keeps them off until the
      // end of this method.
      boolean b = eventsEnabled;
      eventsEnabled = false;

      this.clear();

      // With no "EDGE" entry the pane stays in the state set by clear.
      ZigZag_Edge edge = (ZigZag_Edge) MapUtil.getInstance(data, "EDGE", ZigZag_Edge.class, null);

      if (edge != null) {

         Map labelMap = edge.getTextAttribMapAt(position);
         // Defaults for the text label when a key is missing: shown, not auto-positioned,
         // horizontal, offset 0,0. Offsets must be stored as Integer for the casts to work.
         boolean b0 = BooleanUtil.booleanValue(labelMap.get("USE"), true);
         boolean b1 = BooleanUtil.booleanValue(labelMap.get("AUTOPOS"), false);
         String labelStr = "";
         boolean b2 = BooleanUtil.booleanValue(labelMap.get("VERT"), false);
         Integer xoffInt = (Integer) labelMap.get("XOFF");
         if (xoffInt == null) {
            xoffInt = Integer.valueOf(0);
         }
         Integer yoffInt = (Integer) labelMap.get("YOFF");
         if (yoffInt == null) {
            yoffInt = Integer.valueOf(0);
         }

         // The label text comes from the edge's own getter for this position, not from the
         // attribute map. An index outside 0 to 2 leaves it empty.
         switch (position) {
            case 0:
               labelStr = edge.getStartLabel();
               break;

            case 1:
               labelStr = edge.getMiddleLabel();
               break;

            case 2:
               labelStr = edge.getEndLabel();

               break;

            default:
               break;
         }

         this.useTextCheckBox.setSelected(b0);
         this.autoPositionCheckBox.setSelected(b1);
         // Applies the enabled state for the loaded use-text value, using the same rule as the
         // check box.
         TSGuiUtil.setEnabledExceptComponent(textPanel, b0, useTextCheckBox);
         this.textField.setText(labelStr);
         this.verticalCheckBox.setSelected(b2);

         offsetPane.setXOffset(xoffInt.intValue());
         offsetPane.setYOffset(yoffInt.intValue());

         // Reads the image attribute map for the same position. Defaults: symbol off, offsets 0,
         // empty path, original size, keep aspect ratio and transparency on, width and height 1.
         labelMap = edge.getImgAttribMapAt(position);
         boolean b3 = BooleanUtil.booleanValue(labelMap.get("USE"), false);
         imagePane.useSymbolButton.setSelected(b3);

         xoffInt = (Integer) labelMap.get("XOFF");
         if (xoffInt == null) {
            xoffInt = NumberUtil.INTEGER_ZERO;
         }
         imagePane.offsetPane.xOffsetSpinner.setValue(xoffInt);

         yoffInt = (Integer) labelMap.get("YOFF");
         if (yoffInt == null) {
            yoffInt = NumberUtil.INTEGER_ZERO;
         }
         imagePane.offsetPane.yOffsetSpinner.setValue(yoffInt);

         JTextComponent fileTf = imagePane.fileChooser.getTextComponent("FILENAME");
         if (fileTf != null) {
            String imgPath = (String) labelMap.get("PATH");
            if (imgPath == null) {
               imgPath = "";
            }
            fileTf.setText(imgPath);
         }

         b0 = BooleanUtil.booleanValue(labelMap.get("UOI"), true);
         imagePane.useOriginalButton.setSelected(b0);

         b0 = BooleanUtil.booleanValue(labelMap.get("KAR"), true);
         imagePane.keepRatioButton.setSelected(b0);

         b0 = BooleanUtil.booleanValue(labelMap.get("UT"), true);
         imagePane.transparentButton.setSelected(b0);

         xoffInt = (Integer) labelMap.get("W");
         if (xoffInt == null) {
            xoffInt = NumberUtil.INTEGER_ONE;
         }
         imagePane.sizePanel.widthSpinner.setValue(xoffInt);

         yoffInt = (Integer) labelMap.get("H");
         if (yoffInt == null) {
            yoffInt = NumberUtil.INTEGER_ONE;
         }
         imagePane.sizePanel.heightSpinner.setValue(yoffInt);

         // Refreshes the image pane after all its controls have been set.
         imagePane.refresh();

      }

      // Restores the caller's flag, so events start again only if they were on before loadEdge.
      eventsEnabled = b;
   }

   /**
    * Builds keys of the form "T.<POS>.TEXT..." for the label and "S.<POS>.IMG..." for the symbol.
    * These prefixes are the ones the owning dialog selects.
    */
   public TsProperties exportProperties() {
      TsProperties p = new TsProperties();
      String prefix;
      String key;
      String s;
      boolean b;
      int xoff;
      int yoff;
      Properties p2;
      /*
       * Label Daten //Label's
       */
      prefix = getPositionName();

      // For position 0 this writes "T.START.TEXT.USE" and then, below, "T.START.TEXT",
      // "T.START.TEXT.AUTOPOS", "T.START.TEXT.VERT", and the X and Y offsets.
      b = useTextCheckBox.isSelected();
      key = "T." + prefix + ".TEXT.USE";
      p.setBoolean(key, b);

      s = textField.getText();
      key = "T." + prefix + ".TEXT";
      p.setProperty(key, s);

      b = autoPositionCheckBox.isSelected();
      key = "T." + prefix + ".TEXT.AUTOPOS";
      p.setBoolean(key, b);

      b = verticalCheckBox.isSelected();
      key = "T." + prefix + ".TEXT.VERT";
      p.setBoolean(key, b);

      xoff = offsetPane.getXOffset();
      yoff = offsetPane.getYOffset();
      key = "T." + prefix + ".TEXT.XOFF";
      p.setInt(key, xoff);

      key = "T." + prefix + ".TEXT.YOFF";
      p.setInt(key, yoff);

      /*
       * image props
       */
      p2 = imagePane.getProperties4();
      TsProperties p3 = new TsProperties(p2);
      // Renames the image pane keys USESYMBOL to USE and IMAGEPATH to PATH. These match the names
      // loadEdge reads from the edge's image map.
      p3.setProperty("USE", p3.removeKey((Object) "USESYMBOL"));
      p3.setProperty("PATH", p3.removeKey((Object) "IMAGEPATH"));
      // Adds "S.<POS>.IMG." to each image key; for position 0 the renamed PATH key is meant to
      // become "S.START.IMG.PATH".
      p3 = TsProperties.withAffix(p3, "S." + prefix + ".IMG.", false);

      p.putAll(p3);

      return p;
   }

}
