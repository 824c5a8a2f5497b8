/*
 * Builds a Swing form from a table-layout definition text, then moves values between maps and the
 * form's controls. buildLayout loads the text into a TableLayoutAttributes and creates one control
 * per grid cell: separators, spacers, labels, buttons, check boxes, combo boxes, text fields, or
 * controls from subclass hooks. It places each in a TableLayout panel, which may sit inside a
 * scroll pane. putComponent registers an ID-bearing control in three maps kept in step: ID to
 * control, grid point to ID, and ID to grid point. Many later methods walk or search these maps,
 * which are created during the build. applyValues and its variants write a value map into the
 * controls with per-cell number, date and name-template formatting, while getValues and getValueOf
 * read them back with parsing and range checks; nested AttributeComponents objects registered as
 * controls are handled recursively.
 */
package ts.gui.attribcomp2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.text.JTextComponent;

import app.gui.ConditionChecker;
import app.gui.FontMgr;
import app.gui.ImageMgr;
import app.gui.TSGuiUtil;
import app.gui.MnemonicUtil;
import app.gui.border.RaisedBevelBorder;
import app.gui.GuiMessages;
import app.gui.VerticalSeparator;
import app.gui.SeparatorLabel;
import app.gui.StyledTextField;
import app.gui.ComponentUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.disablecbb.DisabledCellRenderer;
import ts.gui.disablecbb.DisabledItemComboBox;
import ts.tables.attribtable.BasicTableAttributes;
import ts.tables.attribtable.AttributeOperators;
import app.util.BooleanUtil;
import app.util.DateFormatUtil;
import app.util.NumberUtil;
import app.util.StringUtil;
import app.util.TsProperties;
import app.util.Point2;
import app.util.KeywordSubstitutor;
import app.util.ReflectUtil;
import ts.util.ptypes.PRef;

/**
 * A class that lays out components in panes.
 */
public class AttributeComponents {
  /**
   * Returns the scroll pane or plain panel made by the last buildLayout call that got past loading
   * the definition; it is null before any such build, and a build that stops on an empty grid has
   * already replaced it.
   */
  public JComponent getRootComponent() {
    return root;
  }

  /**
   * Stored flag that createAttributes copies into the editable default of a new attribute set; it
   * does not change an attribute set that already exists or any built control.
   */
  public void setEnabledFlag(boolean e1) {
    this.enabled = e1;
  }

  public boolean isEnabledFlag() {
    return enabled;
  }

  /**
   * When on, buildLayout records the template keys of substituted-name text fields in subNameMaps,
   * and getValues returns those keys and values in place of the field's text.
   */
  public void setCollectNames(boolean collectNames) {
    this.collectNames = collectNames;
  }

  public boolean isCollectNames() {
    return collectNames;
  }

  /**
   * Read only by buildLayout, so it must be set before the build for the grid panel to be wrapped
   * in a scroll pane.
   */
  public void setScrollable(boolean scrollable) {
    this.scrollable = scrollable;
  }

  public boolean isScrollable() {
    return scrollable;
  }

  /**
   * A null or empty argument keeps the current prefix; unlike the IDPrefix layout property no dot
   * is appended, so prefix "app" and cell ID "Name" give the ID "appName".
   */
  public void setIdPrefix(String s) {
    idPrefix = ((s == null) || (s.length() <= 0)) ? idPrefix : s;
  }

  public void setActionListener(ActionListener actionListener) {
    this.actionListener = actionListener;
  }

  public ActionListener getActionListener() {
    return actionListener;
  }

  /**
   * An attribute set given here is reused and loaded by buildLayout instead of one from
   * createAttributes; a failed load in buildLayout sets the field back to null.
   */
  public void setAttributes(TableLayoutAttributes attributes1) {
    this.attributes = attributes1;
  }

  public TableLayoutAttributes getAttributes() {
    return attributes;
  }

  public TsProperties getLayoutProperties() {
    return (attributes != null) ? attributes.getLayoutProperties() : null;
  }

  /**
   * Factory for the attribute set that buildLayout loads into; the editable default follows the
   * enabled flag and the remaining options are set to false. A subclass can override it to supply
   * a differently configured set.
   */
  public TableLayoutAttributes createAttributes() {
    TableLayoutAttributes attributes1 = new TableLayoutAttributes();
    attributes1.setEditableDefault(this.isEnabledFlag());
    attributes1.setFlags(false, false);
    attributes1.setRawIds(false);
    return attributes1;
  }

/**
 * Loads the definition and rebuilds the form: a new panel, root and registration maps replace
 * those of any earlier build. Returns false for null or empty text, for a definition loadFromIni
 * rejects (attributes is then cleared), or for a grid with no rows or columns. Labels and
 * mnemonics are linked only after every cell is placed, because a label may name a control in a
 * later cell.
 */
public boolean buildLayout(String paChars) {
  if ((paChars == null) || (paChars.length() < 1))
    return false;
  if (attributes == null)
    attributes = this.createAttributes();
  boolean valid = false;
  if (paChars != null)
    valid = attributes.loadFromIni(paChars);
  if (!valid) {
    attributes = null;
    return false;
  }
  TableLayout tableLayout = new TableLayout();
  this.layout = tableLayout;
  // Spacing starts at 0 in compact mode and 2 otherwise; the ColSpace and RowSpace properties
  // below can override either value.
  tableLayout.setColumnSpacing(compact ? 0 : 2);
  tableLayout.setRowSpacing(compact ? 0 : 2);
  JPanel container = new JPanel(tableLayout);
  if (this.isScrollable())
    this.root = new JScrollPane(container, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
  else
    this.root = container;
  if (!valid)
    return false;
  int rows = attributes.getRowCount();
  int cols = attributes.getColumnCount();
  if ((rows <= 0) || (cols <= 0))
    return false;
  // positions is a sorted map from Point2(column, row) to ID and idPositions its reverse; labels
  // and buttons collect controls by point until the linking steps at the end of the build.
  positions = new TreeMap();
  idPositions = new HashMap();
  components = new HashMap();
  labels = new HashMap();
  buttons = new HashMap();
  subNameMaps = new HashMap(0);
  componentList = new HashSet(0);
  // Every column starts at -1.0 and every row at -2.0; ColSize and RowSize replace these defaults
  // only for as many leading entries as they list.
  double[] colSizes = new double[cols];
  for (int i1 = 0; i1 < colSizes.length; i1++)
    colSizes[i1] = -1.0;
  double[] rowSizes = new double[rows];
  for (int i1 = 0; i1 < rowSizes.length; i1++)
    rowSizes[i1] = -2.0;
  TsProperties layoutProps = attributes.getLayoutProperties();
  if (layoutProps != null) {
	// TFROMode falls back to 0 when unparsable and is handed to every new text field; negative
	// results leave the field unchanged.
	String tfroText = layoutProps.getProperty("TFROMode", null);
	if (tfroText != null) {
	  int parsed = NumberUtil.convertTo_int(tfroText, 0);
	  if (parsed > -1)
		this.tfroMode = parsed;
	}
    String ncolsText = layoutProps.getProperty("NCols", null);
    if (ncolsText != null) {
      // An unparsable NCols falls back to 2 and is stored, so "NCols=abc" makes 2 the default
      // field width instead of 24.
      int parsed = NumberUtil.convertTo_int(ncolsText, 2);
      if (parsed > -1)
        this.nCols = parsed;
    }
    // An IDPrefix property replaces any prefix given through setIdPrefix; text that is blank after
    // trimming leaves the prefix unchanged.
    String prefixText = layoutProps.getProperty("IDPrefix", null);
    if (prefixText != null) {
      String prefix = prefixText.trim();
      // A prefix that already ends with a dot is kept as-is, while "app" becomes "app.".
      if ((prefix != null) && (prefix.length() > 0)) {
        if (StringUtil.endsWith(prefix, ".", true))
          idPrefix = prefix;
        else
          idPrefix = prefix + ".";
      }
    }
    String colSpaceText = layoutProps.getProperty("ColSpace", null);
    if ((colSpaceText != null) && (colSpaceText.length() > 0)) {
      // Here an unparsable value becomes -1 and is skipped, so only a valid non-negative number
      // changes the spacing.
      int parsed = NumberUtil.convertTo_int(colSpaceText, -1);
      if (parsed > -1)
        tableLayout.setColumnSpacing(parsed);
    }
    String rowSpaceText = layoutProps.getProperty("RowSpace", null);
    if ((rowSpaceText != null) && (rowSpaceText.length() > 0)) {
      int parsed = NumberUtil.convertTo_int(rowSpaceText, -1);
      if (parsed > -1)
        tableLayout.setRowSpacing(parsed);
    }
    // setSizes runs only when layout properties exist; otherwise the defaults above stay.
    setSizes(colSizes, layoutProps.getProperty("ColSize", null), -1.0);
    setSizes(rowSizes, layoutProps.getProperty("RowSize", null), -2.0);
  }
  // The font comes from the attribute set's extra properties and is the fallback for cells without
  // a font of their own; when no extra properties exist the font of an earlier build remains.
  TsProperties fontProps = attributes.getExtraProps();
  if (fontProps != null) {
    String fontText = fontProps.getProperty("Font", null);
    defaultFont = FontMgr.Instance().parse(fontText, null);
  }
  tableLayout.setColumnsAndRows(colSizes, rowSizes);
  // i1 walks rows and i2 columns; the calls below pass the column before the row, so every Point2
  // key holds the column in x and the row in y.
  for (int i1 = 0; i1 < rows; i1++) {
    for (int i2 = 0; i2 < cols; i2++) {
      String tdConstraint = "";
      Object component = null;
      // The raw cell ID is used up to the plain-label step; the prefix is added only afterwards,
      // so a control from createAttribValue is registered under the unprefixed ID.
      String id = attributes.getId(i1, i2, (String) null);
      String controlType = attributes.getComp(i1, i2, null);
      boolean hasId = ((id != null) && (id.length() > 0));
      // determine if typed component can be constructed
      String valueClass = controlType; // (control type may be a value class)
      if ((valueClass != null) && (valueClass.length() > 0)) {
        if (component == null) {
          // createAttribValue is tried first for every non-empty control type; the base acts only
          // on dotted class names, so other types fall through to the built-in cases.
          component = this.createAttribValue(id, i2, i1, valueClass);
          if (component != null) {
            this.putComponent(id, component, i2, i1);
            this.putButton(i2, i1, component);
          } 
        } 
        if (component == null) {
          // Sep1 becomes a separator label showing the cell name; a cell without an alignment of
          // its own is given centre alignment through loadAlign with a one-entry map, and the same
          // is done for VSEP below.
          if (StringUtil.equals(valueClass, "Sep1", true)) {
            SeparatorLabel label = new SeparatorLabel();
            label.setText(attributes.getName(i1, i2, ""));
            component = label;
            if (attributes.getAlignObj(i1, i2, (Integer) null) == null) {
              Map propMap = new HashMap(1);
              propMap.put("Align", "C");
              attributes.loadAlign(propMap, i1, i2);
            } 
          } else if (StringUtil.startsWith(valueClass, "Box", true)) {
            // A spacer type reads Box;width;height, with height defaulting to 1, so "Box;10" gives
            // a 10 by 1 rigid area. A missing, zero or unparsable width, or a height below 1,
            // yields no component.
            String[] sizes = StringUtil.split(valueClass, ";");
            if ((sizes != null) && (sizes.length > 1)) {
              String type = sizes[0];
              int width = NumberUtil.convertTo_int(sizes[1], 0);
              int height = 1;
              if (sizes.length > 2)
                height = NumberUtil.convertTo_int(sizes[2], 1);
              if ((width > 0) && (height > 0))
                component = Box.createRigidArea(new Dimension(width, height));
            } 
          } else if (StringUtil.equals(valueClass, "VSEP", true)) {
            component = new VerticalSeparator();
            if (attributes.getAlignObj(i1, i2, (Integer) null) == null) {
              Map propMap = new HashMap(1);
              propMap.put("Align", "C");
              attributes.loadAlign(propMap, i1, i2);
            } 
          } 
        } 
      } 
      // A cell with neither a control nor an ID becomes a plain label when it has name text; the
      // label is kept for linking but is not registered under any ID.
      if ((component == null) && (!hasId)) {
        String labelText = this.getLabelText(i1, i2);
        if ((labelText != null) && (labelText.length() > 0)) {
          JLabel label = new JLabel();
          label.setText(labelText);
          component = label;
          this.putLabel(i2, i1, label);
        } 
      } 
      // From here on the prefixed ID is used for registration, button action commands and value
      // lookup.
      if (hasId && (this.idPrefix.length() > 0))
        id = this.idPrefix + id;
      if (hasId && (component == null)) {
        // createComponent (by default createOther) is the subclass hook. It takes priority over all
        // built-in ID controls.
        component = this.createComponent(id, i2, i1);
        if (component != null) {
          this.putComponent(id, component, i2, i1);
          this.putButton(i2, i1, component);
        } 
      } 
      // The editable attribute sets the enabled state of buttons, radio buttons and combo boxes
      // and the editable argument of new text fields; labels, check boxes and panels do not use
      // it.
      boolean isEditable = attributes.isEditable(i1, i2);
      if (hasId && (component == null)) {
        // Control types are matched by prefix, so suffixes such as the ";true" of a check box type
        // still match.
        if (StringUtil.startsWith(valueClass, "Label", true)) {
          JLabel label = this.createLabel(id, i2, i1);
          component = label;
          this.putComponent(id, component, i2, i1);
          this.putLabel(i2, i1, label);
        } else if (StringUtil.startsWith(valueClass, "Button", true)) {
          AbstractButton button = this.createButton(id, i2, i1);
          if (button != null) {
            button.setEnabled(isEditable);
            component = button;
            this.putComponent(id, component, i2, i1);
            this.putButton(i2, i1, button);
          } 
        } else if (StringUtil.startsWith(valueClass, "RadioButton", true)) {
          AbstractButton button = new JRadioButton();
          button = this.configureButton(id, i2, i1, button);
          button.setEnabled(isEditable);
          component = button;
          this.putComponent(id, component, i2, i1);
          this.putButton(i2, i1, button);
        } else if (StringUtil.startsWith(valueClass, "CheckBox", true)) {
          // A CheckBox;value type sets the initial selection, e.g. "CheckBox;true" starts
          // selected; a value BooleanUtil cannot read gives false.
          JCheckBox checkBox = this.createCheckBox(id, i2, i1);
          String[] checkProps = StringUtil.split(valueClass, ";");
          if ((checkProps != null) && (checkProps.length > 1)) {
            String selectedText = checkProps[1];
            if (checkBox instanceof AbstractButton)
              ((AbstractButton) checkBox).setSelected(BooleanUtil.booleanValue(selectedText, false));
          } 
          component = checkBox;
          this.putComponent(id, component, i2, i1);
          this.putButton(i2, i1, checkBox);
        } else if (StringUtil.startsWith(valueClass, "Panel", true)) {
          component = new JPanel();
          this.putComponent(id, component, i2, i1);
        } 
        // Cells still without a control become a combo box when the type reads
        // ENUM;itemsKey;useRenderer;emptyText, and a text field otherwise.
        if (component == null) {
          String comboValues = attributes.getType(i1, i2, null);
          if ((component == null) && StringUtil.startsWith(comboValues, "ENUM", true)) {
            boolean isComboBox = StringUtil.equals(valueClass, "ComboBox", true);
            String[] options = StringUtil.split(comboValues, ";");
            // Items are requested under the second ENUM part, or under the prefixed ID when it is
            // absent; e.g. "ENUM;colors;true;None" asks getComboItems for "colors" and wraps the
            // renderer with the text None.
            String itemsKey = id;
            if ((options != null) && (options.length > 1))
              itemsKey = options[1];
            boolean useRenderer = false;
            if ((options != null) && (options.length > 2))
              useRenderer = BooleanUtil.booleanValue(options[2], useRenderer);
            String emptyText = null;
            if ((options != null) && (options.length > 3))
              emptyText = options[3];
            // The base getComboItems returns null, so without an override a combo box is made only
            // when the control type is exactly ComboBox; other ENUM cells then become text fields.
            Vector comboItems = this.getComboItems(itemsKey, i2, i1, new TsProperties().getProperties());
            if (isComboBox || ((comboItems != null) && (comboItems.size() > 0))) {
              JComboBox combo = this.createComboBox(id, i2, i1);
              // Items are loaded and selectAnyway is set only for a DisabledItemComboBox, so a
              // combo box of another class from an overridden createComboBox starts empty.
              if (combo instanceof DisabledItemComboBox) {
                DisabledItemComboBox disableCombo = (DisabledItemComboBox) combo;
                this.setComboVector(combo, comboItems);
                disableCombo.selectAnyway = true;
              } 
              combo.setEnabled(isEditable);
              // The combo box never accepts typed text; the editable attribute only enables or
              // disables it.
              combo.setEditable(false);
              if (useRenderer)
                this.applyRenderer(combo, emptyText);
              component = combo;
              this.putComponent(id, component, i2, i1);
            } 
          } 
          if (component == null) {
            component = this.createField(i1, i2, isEditable);
            this.putComponent(id, component, i2, i1);
          } 
        } 
      } 
      boolean componentConstructed = false;
      // Colours, border, font, tool tip and alignment apply to any JComponent, including those
      // from createComponent; a cell font takes precedence over the default font.
      if (component instanceof JComponent) {
        JComponent component2 = (JComponent) component;
        componentConstructed = true;
        Color fg = attributes.getForeground(i1, i2, (Color) null);
        Color bg = attributes.getBackground(i1, i2, (Color) null);
        Border border = attributes.getBorder(i1, i2, (Border) null);
        Font font = attributes.getFont(i1, i2, (Font) null);
        if (fg != null)
          component2.setForeground(fg);
        if (bg != null)
          component2.setBackground(bg);
        if (border != null)
          component2.setBorder(border);
        if (font != null)
        	component2.setFont(font);
        else if (defaultFont != null)
          component2.setFont(defaultFont);
        // tool tip
        String toolTip = attributes.getToolTip(i1, i2, null);
        if (toolTip != null)
          component2.setToolTipText(toolTip);
        // alignment
        Integer alignment = attributes.getAlignObj(i1, i2, (Integer) null);
        if (alignment != null) {
          int align = alignment.intValue();
          if (component2 instanceof AbstractButton) {
            ((AbstractButton) component2).setHorizontalAlignment(align);
          } else if (component2 instanceof JTextField) {
            ((JTextField) component2).setHorizontalAlignment(align);
            // The substituted-name setup runs only in this branch, so it needs a text field whose
            // cell has an alignment. The cell name is a template: with a prefix it is passed
            // through addPrefix and stored back, and with collectNames each of its keys enters
            // subNameMaps with a null value.
            if (hasId && attributes.getBoolean(AttribFlags.SUBST_NAME_INDEX, i1, i2, false)) {
              String keyName = attributes.getName(i1, i2, (String) null);
              if (idPrefix.length() > 0) {
                keyName = substitutor.addPrefix(idPrefix, keyName);
                attributes.setName(keyName, i1, i2);
              } 
              if (isCollectNames()) {
                Set names = substitutor.getKeys(keyName);
                if (names != null) {
                  Map mapOfNames = new HashMap(names.size());
                  for (Iterator iter = names.iterator(); iter.hasNext();)
                    mapOfNames.put(((String) iter.next()), null);
                  this.subNameMaps.put(id, mapOfNames);
                } 
              } 
            } 
          } else if (component2 instanceof JLabel) {
            ((JLabel) component2).setHorizontalAlignment(align);
          } 
        } 
      } 
      // Spans default to 1; a column span wider than the grid is cut to the column count, e.g. 5
      // in a 3-column grid becomes 3, while row spans pass unchanged.
      int rowSpan = attributes.getRowSpan(i1, i2, 1);
      int colSpan = attributes.getColSpan(i1, i2, 1);
      if (colSpan > cols)
        colSpan = cols;
      String cjust = attributes.getCJust(i1, i2, tdConstraint);
      boolean isSub = false;
      // A nested AttributeComponents is not a Swing component, so its root is placed in the grid
      // while the nested object stays registered for the recursive methods.
      if (component instanceof ts.gui.attribcomp2.AttributeComponents) {
        isSub = true;
      } 
      // Only constructed JComponents and nested sets enter componentList, which listComponents and
      // setListEnabled read; any other Component is placed but not listed.
      if (componentConstructed) {
        this.addToLayout(container, id, i2, i1, colSpan, rowSpan, cjust, (JComponent) component);
        this.addComponent(component);
      } else if (isSub) {
        this.addToLayout(container, id, i2, i1, colSpan, rowSpan, cjust, ((AttributeComponents) component).getRootComponent());
        this.addComponent(component);
      } else if (component instanceof Component) {
        this.addToLayout(container, id, i2, i1, colSpan, rowSpan, cjust, (Component) component);
      }
    }
  }
  // Both steps read the maps filled by the loop: applyLabels empties labels and
  // applyButtonMnemonics keeps only the buttons it could not bind.
  this.applyLabels();
  this.applyButtonMnemonics();
  return true;
}

  /**
   * Return an array containing all AbstractButtons in this set of attribute components.
   */
  public AbstractButton[] getButtons() {
    // Returns null before a build. Buttons are gathered in positions order, so an ID registered at
    // two cells contributes its control twice; nested sets are not searched.
    if ((positions == null) || (components == null)) return null;
    List buttons = new ArrayList();
    for (Iterator iter = positions.entrySet().iterator(); iter.hasNext(); ) {
      Map.Entry entry = (Map.Entry) iter.next();
      Point2 key = (Point2) entry.getKey();
      int column = key.x;
      int row = key.y;
      String id = (String) entry.getValue();
      Object obj = components.get(id);
      if (obj instanceof AbstractButton)
        buttons.add(obj);
    }
    return (AbstractButton[]) buttons.toArray(new AbstractButton[buttons.size()]);
  }

  /**
   * Return an array containing all JComboBoxes in this set of attribute components.
   */
  public JComboBox[] getComboBoxes() {
    // Same walk as getButtons: null before a build, positions order, and combo boxes in nested
    // sets are left out.
    if ((positions == null) || (components == null)) return null;
    List comboBoxes = new ArrayList();
    for (Iterator iter = positions.entrySet().iterator(); iter.hasNext(); ) {
      Map.Entry entry = (Map.Entry) iter.next();
      Point2 key = (Point2) entry.getKey();
      int column = key.x;
      int row = key.y;
      String id = (String) entry.getValue();
      Object obj = components.get(id);
      if (obj instanceof JComboBox)
        comboBoxes.add(obj);
    }
    return (JComboBox[]) comboBoxes.toArray(new JComboBox[comboBoxes.size()]);
  }

  /**
   * Return an array containing all AttribValues in this set of attribute components.
   */
  public AttribValue[] getAttribValues() {
    // Same walk as getButtons; AttribValues in nested sets are left out.
    if ((positions == null) || (components == null)) return null;
    List attribValues = new ArrayList();
    for (Iterator iter = positions.entrySet().iterator(); iter.hasNext(); ) {
      Map.Entry entry = (Map.Entry) iter.next();
      Point2 key = (Point2) entry.getKey();
      int column = key.x;
      int row = key.y;
      String id = (String) entry.getValue();
      Object obj = components.get(id);
      if (obj instanceof AttribValue)
        attribValues.add(obj);
    }
    return (AttribValue[]) attribValues.toArray(new AttribValue[attribValues.size()]);
  }

  /**
   * Wrap the renderer of a disabled-item combo box so that the given text, or the localized
   * 'Standard' text, is used by the renderer.
   */
  protected void applyRenderer(JComboBox combo, String text) {
    // Any other renderer chain is left in place; the replacement EmptyTextRenderer receives this
    // object, the combo box, the inner basic renderer and the chosen text.
    if (combo == null) return;
    // determine if this is a disabled item combo box
    if (!(combo instanceof DisabledItemComboBox)) return;
    DisabledItemComboBox disableCombo = (DisabledItemComboBox) combo;
    ListCellRenderer cellRenderer = combo.getRenderer();
    if (cellRenderer instanceof ts.gui.disablecbb.DisabledCellRenderer) {
      ListCellRenderer delegate = ((DisabledCellRenderer) cellRenderer).getDelegate();
      if (delegate instanceof BasicComboBoxRenderer) {
        BasicComboBoxRenderer basicRenderer = (BasicComboBoxRenderer) delegate;
        String blackText = (text != null) ? text : GuiMessages.getInstance().Get("&Standard");
        combo.setRenderer(new EmptyTextRenderer(this, disableCombo, basicRenderer, blackText));
      } 
    } 
  }

  /*
   * Link the collected labels to the components named by their label attribute
   * (falling back to the upper-case ID), then forget them.
   */
  private void applyLabels() {
    if (attributes == null) return;
    // Each label's LabelFor attribute reads target;mnemonic. The target must match a registered
    // ID, prefix included, first as written and then upper-cased, so "name;N" can link to a
    // control registered as NAME; an unknown target is skipped.
    for (Iterator iter = labels.entrySet().iterator(); iter.hasNext(); ) {
      Map.Entry entry = (Map.Entry) iter.next();
      Point2 key = (Point2) entry.getKey();
      int column = key.x;
      int row = key.y;
      JLabel label = (JLabel) entry.getValue();
      String propValue = attributes.getLabelFor(row, column, null);
      if (propValue == null) continue;
      String[] valueParts = StringUtil.split(propValue, ";");
      if ((valueParts == null) || (valueParts.length <= 0)) continue;
      int idx = 0;
      int count = valueParts.length;
      String firstToken = valueParts[idx++];
      String secondToken = (count > 1) ? valueParts[idx++] : null;
      Object comp1 = components.get(firstToken);
      if ((comp1 == null) && (firstToken != null)) {
      	// try to link to upper case item ID
      	comp1 = components.get(firstToken.toUpperCase());
      }
      if (comp1 instanceof JComponent) {
        MnemonicUtil.linkLabel(label, secondToken, (JComponent) comp1);
      } 
    } 
    // Clearing makes a second call do nothing until new labels are put.
    labels.clear();
  }

  /**
   * Remember a label at the given cell for later linking.
   */
  public void putLabel(int paRow, int column, JLabel label) {
    // buildLayout passes the column as paRow, so the key's x holds the column, which is what
    // applyLabels reads back.
    if (label == null) return;
    Point2 point = new Point2(paRow, column);
    labels.put(point, label);
  }

  /**
   * Bind Alt mnemonics for the collected buttons; keep only the buttons that could not be bound.
   */
  public void applyButtonMnemonics() {
    // Only buttons whose shortcut is exactly one character are bound, as Alt plus that key in the
    // focused window, e.g. "S" binds Alt+S. Buttons whose binding fails remain in buttons; all
    // others, including those without a shortcut, are removed. The early returns leave buttons
    // untouched.
    if (attributes == null) return;
    if (buttons.size() < 1) return;
    Map unboundButtons = new HashMap();
    for (Iterator iter = buttons.entrySet().iterator(); iter.hasNext(); ) {
      Map.Entry entry = (Map.Entry) iter.next();
      Point2 key = (Point2) entry.getKey();
      int column = key.x;
      int row = key.y;
      positions.get(key);
      JComponent comp = (JComponent) entry.getValue();
      if (comp instanceof AbstractButton) {
        AbstractButton button = (AbstractButton) comp;
        String mnemonic = attributes.getShortcut(row, column, null);
        if ((mnemonic != null) && (mnemonic.length() == 1)) {
          if (!MnemonicUtil.bindKeyStroke(button, "Alt", mnemonic, null, "FocusedWindow", 
                                          null))
            unboundButtons.put(key, comp);
        } 
      } 
    } 
    buttons.clear();
    buttons.putAll(unboundButtons);
  }

  public void putButton(int row, int column, Object button) {
    // Only AbstractButtons are kept; as with putLabel, callers pass the column first.
    if (!(button instanceof AbstractButton)) return;
    Point2 point = new Point2(row, column);
    buttons.put(point, button);
  }

  /**
   * Copies at most min(sizes.length, parts) values, each parsed by TableLayout.parseSize with the
   * given fallback; e.g. with three columns, ColSize "a;b;c;d" uses three parts and ignores d,
   * while "a" alone changes only column 0.
   */
  private void setSizes(double[] sizes, String propValue, double size) {
    if ((sizes == null) || (propValue == null)) return;
    int paLength = sizes.length;
    String[] valueParts = StringUtil.split(propValue, ";");
    int valuesLength = (valueParts != null) ? valueParts.length : 0;
    int count = (valuesLength < paLength) ? valuesLength : ((valuesLength > paLength) ? paLength
                                                                                          : valuesLength);
    for (int i1 = 0; i1 < count; i1++) {
      sizes[i1] = TableLayout.parseSize(valueParts[i1], size);
    }
  }

  /**
   * A null or empty ID registers nothing. Reusing an ID replaces its entry in components and
   * idPositions, while the older cell keeps its positions entry pointing at that ID.
   */
  public void putComponent(String id, Object component, int column, int row) {
    if ((id == null) || (id.length() <= 0))
      return;
    components.put(id, component);
    Point2 point = new Point2(column, row);
    positions.put(point, id);
    idPositions.put(id, point);
  } 

  /**
   * All cell placement goes through here, so a subclass can override it; buildLayout passes the
   * column index as paRow, and TableLayout.addToContainer receives the values in that order.
   */
  public void addToLayout(Container container, String compId, int paRow, int column, int colSpan, int rowSpan, 
  		                  String cjust, Component component) {
    TableLayout.addToContainer(container, paRow, column, colSpan, rowSpan, cjust, component);
  }

  /**
   * Toggles a trailing colon on the trimmed cell name: "Name" becomes "Name:", "Name:" becomes
   * "Name", a lone ":" becomes "::", and an empty or blank name gives "".
   */
  public String getLabelText(int paRow, int column) {
    String labelText = attributes.getNameStrict(paRow, column, "", strict);
    String labelRES = null;
    if ((labelText != null) && (labelText.length() > 0)) {
      String trimmedText = labelText.trim();
      if (trimmedText.length() > 0) {
        if ((trimmedText.length() > 1) && StringUtil.endsWith(trimmedText, ":", true))
          labelRES = StringUtil.substring(trimmedText, 0, trimmedText.length()-1);
        else
          labelRES = trimmedText + ":";
      } 
    } 
    return (labelRES != null) ? labelRES : "";
  }

  /**
   * Unregisters the ID from components, idPositions and positions; the control stays in the panel
   * and in componentList.
   */
  public void removeComponent(String paId) {
    Object comp = getComponentByName(paId);
    if (comp == null) return;
    components.remove(paId);
    Point2 point = (Point2) idPositions.remove(paId);
    positions.remove(point);
  }

  /**
   * Clears every collected template value, then empties all controls through toNull and moves
   * focus to the first control that can take it.
   */
  public void resetValues() {
    if (this.subNameMaps != null) {
      for (Iterator iter = this.subNameMaps.keySet().iterator(); iter.hasNext(); ) {
        String key = (String) iter.next();
        Map valueMap = (Map) this.subNameMaps.get(key);
        if (valueMap == null) continue;
        for (Iterator iter2 = valueMap.keySet().iterator(); iter2.hasNext(); ) {
          String valueKey = (String) iter2.next();
          valueMap.put(valueKey, null);
        } 
      } 
    } 
    this.applyValues((Map) null, true);
    this.focusFirst();
  }

  public void setValues(Map values) {
    this.applyValues(values, false);
  }

  public void applyValues(Map values) {
    this.applyValues(values, false);
  }

  /**
   * Visits registered cells in positions order; nested sets receive the full map and every other
   * JComponent goes through applyValueTo. With toNull every control is only cleared, and a null
   * map acts as an empty one, which leaves plain-valued controls cleared because applyValueTo
   * clears before writing.
   */
  public void applyValues(Map values, boolean toNull) {
    Map values2 = (values != null) ? values : new HashMap();
    this.numberValues(values2);
    this.dateValues(values2);
    this.longValues(values2);
    for (Iterator iter = positions.entrySet().iterator(); iter.hasNext(); ) {
      Map.Entry entry = (Map.Entry) iter.next();
      Point2 point = (Point2) entry.getKey();
      int column = point.x;
      int row = point.y;
      String key = (String) entry.getValue();
      Object obj = components.get(key);
      if (obj instanceof AttributeComponents) {
        AttributeComponents attribComp = (AttributeComponents) obj;
        attribComp.applyValues(values2, toNull);
        continue; 
      } 
      if (obj instanceof JComponent) {
        this.applyValueTo(key, (JComponent) obj, column, row, values2, attributes.getLocale(), toNull);
      } 
    } 
  }

  /**
   * Apply values to components in this set of attributive components; exempt the components
   * whose IDs are found in the stringList.
   */
  public void applyValuesExcept(Map values, Collection exemptList) {
    // Like applyValues without toNull, but controls whose IDs are in exemptList keep their
    // content; the exemption is tested against this level's IDs only, and nested sets get the full
    // map.
    Map values2 = (values != null) ? values : new HashMap();
    this.numberValues(values2);
    this.dateValues(values2);
    this.longValues(values2);
    Locale locale = attributes.getLocale();
    for (Iterator iter = positions.entrySet().iterator(); iter.hasNext(); ) {
      Map.Entry entry = (Map.Entry) iter.next();
      String key = (String) entry.getValue();
      if ((exemptList != null) && exemptList.contains(key)) continue;
      Point2 point = (Point2) entry.getKey();
      int column = point.x;
      int row = point.y;
      Object obj = components.get(key);
      if (obj instanceof AttributeComponents) {
        AttributeComponents attribComp = (AttributeComponents) obj;
        attribComp.applyValues(values2, false);
        continue; 
      } 
      if (obj instanceof JComponent) {
        this.applyValueTo(key, (JComponent) obj, column, row, values2, locale, false);
      } 
    } 
  }

  /**
   * Apply a value for the component with specified ID.
   */
  public void applyValue(String paId, Map values) {
    // Writes one registered control; nothing happens for an empty or unknown ID or one without a
    // position, and a nested set under the ID receives the whole map.
    if ((paId == null) || (paId.length() <= 0)) return;
    Map values2 = (values != null) ? values : new HashMap();
    this.numberValues(values2);
    this.dateValues(values2);
    this.longValues(values2);
    Locale locale = attributes.getLocale();
    // get component
    Object comp = components.get(paId);
    // get position
    Point2 point = (Point2) idPositions.get(paId);
    if ((comp == null) || (point == null)) return;
    int column = point.x;
    int row = point.y;
    if (comp instanceof AttributeComponents) {
      AttributeComponents attribComp = (AttributeComponents) comp;
      attribComp.applyValues(values2, false);
      return;
    } else if (comp instanceof JComponent) {
      this.applyValueTo(paId, (JComponent) comp, column, row, values2, locale, false);
    } 
  }

  public void setExtraProps(Map props) {
    extraProps = props;
  }

  public Map getExtraProps() {
    return extraProps;
  }

  /**
   * Collect all number-valued entries; return as new map.
   */
  public Map numberValues(Map values) {
    // Builds a new map of only the Number entries; a null or empty argument gives an empty map,
    // and the argument is not changed.
    Map subset = new HashMap();
    if ((values == null) || (values.size() <= 0)) return subset;
    for (Iterator iter = values.entrySet().iterator(); iter.hasNext(); ) {
      Map.Entry entry = (Map.Entry) iter.next();
      Object value = entry.getValue();
      if (value instanceof Number)
        subset.put(entry.getKey(), value);
    } 
    return subset;
  }

  /**
   * Collect all date-valued entries; return as new map.
   */
  public Map dateValues(Map values) {
    // Same filter as numberValues, keeping Date entries.
    Map subset = new HashMap();
    if ((values == null) || (values.size() <= 0)) return subset;
    for (Iterator iter = values.entrySet().iterator(); iter.hasNext(); ) {
      Map.Entry entry = (Map.Entry) iter.next();
      Object value = entry.getValue();
      if (value instanceof Date)
        subset.put(entry.getKey(), value);
    } 
    return subset;
  }

  /**
   * Collect all Long-valued entries; return as new map.
   */
  public Map longValues(Map values) {
    // Same filter as numberValues, keeping Long entries.
    Map subset = new HashMap();
    if ((values == null) || (values.size() <= 0)) return subset;
    for (Iterator iter = values.entrySet().iterator(); iter.hasNext(); ) {
      Map.Entry entry = (Map.Entry) iter.next();
      Object value = entry.getValue();
      if (value instanceof Long)
        subset.put(entry.getKey(), value);
    } 
    return subset;
  }

  /**
   * Dispatches on control type after unwrapping a scroll pane to its view; a null value becomes ""
   * in text components and labels. Returns false for types it cannot fill, such as panels, or
   * labels while labelText is off.
   */
  public boolean setComponentValue(String paId, int column, int row, JComponent component, 
  		                           Object value) {
    if (component instanceof JScrollPane) {
      JScrollPane scrollPane = (JScrollPane) component;
      if (scrollPane.getViewport() != null) {
        Component view = scrollPane.getViewport().getView();
        if (view instanceof JComponent) return this.setComponentValue(paId, column, row, (JComponent) view, 
                                                                      value);
      } 
    } else if (component instanceof JTextComponent) {
      ((JTextComponent) component).setText((value != null) ? value.toString() : "");
      return true;
    } else if (component instanceof JComboBox) {
      return this.setComboValue(paId, column, row, (JComboBox) component, value);
    } else if (component instanceof AbstractButton) {
      return this.setButtonValue(paId, column, row, (AbstractButton) component, value);
    } else if (component instanceof AttribValue) {
      return this.setAttribValue(paId, column, row, (AttribValue) component, value);
    } else if (labelText && (component instanceof JLabel)) {
      ((JLabel) component).setText((value != null) ? value.toString() : "");
      return true;
    } 
    return false;
  }

  /** If true, set values into JLabels (as well as other components). */
  private boolean labelText = true;

  /**
   * If true, set values into JLabels (as well as other components).
   */
  /**
   * Off: getValues and validate accept the values without checking the layout's conditions.
   */
  public void setValidating(boolean validating) {
    this.validating = validating;
  }

  /**
   * On: a cell without its own text gets none, instead of the text given for its whole column.
   */
  public void setStrict(boolean strict) {
    this.strict = strict;
  }

  public void setLabelText(boolean labelText) {
    this.labelText = labelText;
  }

  /**
   * Wraps the value in a one-entry map so applyValueTo applies the cell's formatting; returns
   * false for an empty or unknown ID, a non-JComponent, or a control setComponentValue cannot
   * fill.
   */
  public boolean setValue(String pro1, Object amValue) {
    boolean b1 = false;
    if ((pro1 != null) && (pro1.length() > 0)) {
      Object obj = components.get(pro1);
      if (obj instanceof JComponent) {
        JComponent comp = (JComponent) obj;
        Map amValueMap = new HashMap();
        amValueMap.put(pro1, amValue);
        Locale locale = attributes.getLocale();
        Point2 point = (Point2) idPositions.get(pro1);
        if (point != null) {
          b1 = applyValueTo(pro1, comp, point.x, point.y, amValueMap, locale, false);
        } 
      } 
    } 
    return b1;
  } 

/**
 * A one-element path goes straight to setValue. For longer paths the first registered element
 * decides: a nested set receives the path without its first element, a plain control takes the
 * value under its own ID. E.g. ["sub", "amount"] with sub nested calls
 * sub.setValueByPath(["amount"]).
 */
public void setValueByPath(String[] pathIDs, Object value) {
	  if ((pathIDs == null) || (pathIDs.length <= 0))
		  return;
	  int idLen = pathIDs.length;
	  if (idLen == 1) {
		  this.setValue(pathIDs[0], value);
		  return;
	  }
	  for (int idx = 0; idx < idLen; idx++) {
		  String element = pathIDs[idx];
		  Object obj = components.get(element);
		  if (obj instanceof AttributeComponents) {
			  AttributeComponents attribComps = (AttributeComponents) obj;
			  ArrayList list = StringUtil.toArrayList(pathIDs);
			  if (list.size() > 1) {
				  list.remove(0);
				  String[] passIDs = (String[]) list.toArray(new String[list.size()]);
				  attribComps.setValueByPath(passIDs, value);
				  return;
			  }
		  } else if (obj instanceof JComponent) {
			  this.setValue(element, value);
			  return;
		  } 
	  } 
  }
  
  /**
   * Always clears the control first, so a missing key leaves it empty and toNull stops there. A
   * substituted-name cell gets its template filled from the map with "" for missing keys.
   * Otherwise the ID's value is formatted with the cell pattern by the first flag that holds:
   * isNumeric for numbers, isRequired for dates, isSortable for general values; it is written only
   * if not null. The last write's result is returned.
   */
  private boolean applyValueTo(String paId, JComponent component, int column, int row, 
  		                       Map values, Locale locale, boolean toNull) {
    boolean b1 = this.setComponentValue(paId, column, row, component, null);
    if (!toNull) {
      if (attributes.getBoolean(AttribFlags.SUBST_NAME_INDEX, row, column, false)) {
        // value is formatted with keys in curly brackets
        String val = attributes.getName(row, column, "");
        Map namesByKeys = isCollectNames() ? ((Map) this.subNameMaps.get(paId)) : null;
        b1 = this.setComponentValue(paId, column, row, component, 
                                    substitutor.substitute(val, values, "", locale, namesByKeys));
      } else {
        Object objValue = values.get(paId);
        boolean attemptValueOf = true;
        if (attemptValueOf) {
          boolean useFormat = attributes.isNumeric(row, column);
          if (attemptValueOf && useFormat) {
            attemptValueOf = false;
            // create a subset map
            String fmt = attributes.getPattern(row, column, null);
            Map subMap = new HashMap();
            subMap.put(paId, objValue);
            // The KeywordSubstitutor formatters work on maps, so the single value is wrapped under
            // its ID and read back; the date and general branches below do the same.
            Map resultMap = KeywordSubstitutor.formatNumbers(subMap, fmt, locale);
            objValue = resultMap.get(paId);
          } 
        } 
        if (attemptValueOf) {
          boolean useFormat = attributes.isRequired(row, column);
          if (attemptValueOf && useFormat) {
            attemptValueOf = false;
            // create a subset map
            String fmt = attributes.getPattern(row, column, null);
            Map subMap = new HashMap();
            subMap.put(paId, objValue);
            Map resultMap = KeywordSubstitutor.formatDates(subMap, fmt, locale);
            objValue = resultMap.get(paId);
          } 
        } 
        if (attemptValueOf) {
          boolean useFormat = attributes.isSortable(row, column);
          if (attemptValueOf && useFormat) {
            boolean capSplit = false;
            String fmt = attributes.getPattern(row, column, null);
            // create a subset map
            Map subMap = new HashMap();
            subMap.put(paId, objValue);
            Map resultMap = KeywordSubstitutor.formatValues(subMap, fmt, locale);
            objValue = resultMap.get(paId);
          } 
        } 
        if (objValue != null)
          b1 = this.setComponentValue(paId, column, row, component, objValue);
      } 
    } 
    return b1;
  }

  /**
   * Returns true whatever accepts does with the value.
   */
  public boolean setAttribValue(String id, int column, int paRow, AttribValue comp, Object value) {
    if (comp != null)
      comp.accepts(value);
    return true;
  }

  public boolean setButtonValue(String paId, int column, int row, AbstractButton button, 
  		                        Object value) {
	// The selection follows isButtonSelected, so a null or non-boolean value unselects the button;
	// the method returns true in every case.
	boolean b1 = isButtonSelected(paId, column, row, button, value);
	
    if (button != null)
      button.setSelected(b1);
    return true;
  }

  /**
   * Booleans are used as they are and strings parsed by BooleanUtil with false as fallback; any
   * other value, null included, counts as unselected. A subclass can override this for other value
   * types.
   */
  public boolean isButtonSelected(String id, int paRow, int column, AbstractButton button, 
                               Object value) {
    if (value instanceof Boolean)
      return ((Boolean) value).booleanValue();
    else if (value instanceof String)
      return BooleanUtil.booleanValue(value, false);
    return false;
  }

  /**
   * A null value selects a null item when the model holds one, else the first item, and leaves an
   * empty combo box as it is. A non-null value goes to setSelectedItem, which on a non-editable
   * JComboBox keeps the old selection for an item not in the list. Returns true in every case.
   */
  public boolean setComboValue(String id, int row, int column, JComboBox combo, Object value) {
    if (value == null) {
      // allow null values to be combo-selected
      boolean hasNullMember = false;
      int count = combo.getItemCount();
      ComboBoxModel model = combo.getModel();
      for (int i1 = 0; i1 < count; i1++) {
        Object obj = model.getElementAt(i1);
        if (obj == null) {
          hasNullMember = true;
          break;
        } 
      } 
      if (hasNullMember) {
        combo.setSelectedItem(value);
        return true;
      } 
      if (count > 0)
        combo.setSelectedIndex(0);
      return true;
    } 
    combo.setSelectedItem(value);
    return true;
  }

  /**
   * Return a map of keys to values based on components in this AttributeComponents.
   */
  public Map getValues(boolean accumulating, boolean valsOnly) {
    Object comp;
    // Reads registered controls in positions order into one map. With accumulating, the first
    // unreadable or out-of-range number, unparsable date or empty combo value makes the whole
    // result null, as does a failed validate at the end. valsOnly leaves out read-only text fields
    // and maps disabled combo boxes to null.
    Map map = new HashMap();
    for (Iterator iter = positions.entrySet().iterator(); iter.hasNext(); ) {
      Map.Entry entry = (Map.Entry) iter.next();
      Point2 point = (Point2) entry.getKey();
      int columnIndex = point.x;
      int rowIndex = point.y;
      String key = (String) entry.getValue();
      Object obj = components.get(key);
      if (obj instanceof AttributeComponents) {
        AttributeComponents attribComp = (AttributeComponents) obj;
        Map subMap = attribComp.getValues(accumulating, valsOnly);
        // A nested set that fails in accumulating mode fails the whole read; its keys are merged
        // flat, so equal IDs at two levels overwrite each other.
        if (accumulating && (subMap == null)) return null;
        if (subMap != null) map.putAll(subMap);
        continue; 
      } 
      comp = obj;
      Locale locale = attributes.getLocale();
      if (obj instanceof JScrollPane) {
        JScrollPane scrollPane = (JScrollPane) obj;
        if (scrollPane.getViewport() != null) {
          Component view = scrollPane.getViewport().getView();
          if (view instanceof JComponent)
            comp = view;
        } 
      } 
      if (comp instanceof JTextComponent) {
        JTextComponent textComp = (JTextComponent) comp;
        if (valsOnly && !textComp.isEditable()) continue;
        // The key is entered as null first, so a text field whose text cannot be converted still
        // appears with a null value.
        map.put(key, null);
        // extract multiple keys and values
        boolean parseParts = false; // possibility
		// With collectNames and the substituted-name flag, the field contributes its collected
		// template keys and values in place of its own text, and its own key stays null.
		parseParts = (isCollectNames() ? attributes.getBoolean(AttribFlags.
						  SUBST_NAME_INDEX, rowIndex, columnIndex, false) : false);
		if (parseParts) {
		  Map partsMap = (Map) this.subNameMaps.get(key);
		  if (partsMap != null) {
		    for (Iterator iter2 = partsMap.keySet().iterator(); iter2.hasNext(); ) {
		      String partsKey = (String) iter2.next();
		      map.put(partsKey, partsMap.get(partsKey));
		    } 
		  } 
		  continue; 
        }
        String value = textComp.getText();
        String value2 = (value != null) ? value : "";
        boolean useFormat = attributes.isNumeric(rowIndex, columnIndex);
        if (useFormat) {
          String fmt = attributes.getType(rowIndex, columnIndex, null);
          String numStr = null;
          boolean isInt = false;
          // The cell type decides the parse: FLT reads a localized decimal, INT a localized
          // integer, and any other numeric type leaves numStr null, which fails an accumulating
          // read.
          if (StringUtil.startsWith(fmt, "FLT", true)) {
            numStr = NumberUtil.normalizeLocalizedNumber(value2, locale);
          } else if (StringUtil.startsWith(fmt, "INT", true)) {
            isInt = true;
            numStr = NumberUtil.normalizeLocalizedInteger(value2, locale);
          } 
          if (accumulating && (numStr == null)) {
            System.out.println("exportValues_failed_at_ID=" + key);
            return null;
          } 
          // Bounds come from the type string itself, e.g. a cell of type "INT;1;10" holding 12
          // fails checkRange and the whole result becomes null.
          if (accumulating) {
            boolean[] wasParsedOK = new boolean[1];
            double d1 = NumberUtil.parseDoubleOr(numStr, 0.0D, wasParsedOK);
            if (wasParsedOK[0] && !checkRange(fmt, d1)) {
              System.out.println("exportValues_failed_at_ID=" + key);
              return null;
            } 
          } 
          Number num = NumberUtil.parseNumber(numStr, null);
          if (num != null) {
            // An INT cell is stored as an Integer whatever Number type parseNumber returned.
            if (isInt) {
              int ii = num.intValue();
              num = ii;
            } 
            map.put(key, num);
          } 
          continue;
        } 
        // Here the isRequired flag marks a date cell; without a pattern, or when parsing fails
        // outside accumulating mode, the key stays null.
        useFormat = attributes.isRequired(rowIndex, columnIndex);
        if (useFormat) {
          String fmt = attributes.getPattern(rowIndex, columnIndex, null);
          boolean multiFmt = (fmt != null) && (fmt.length() > 0);
          if (multiFmt) {
            try {
              Object date = DateFormatUtil.parseDateWithPattern(fmt, value2, locale, null);
              map.put(key, date);
            } catch (Exception e1) {
              if (accumulating) {
                System.out.println("DateFormat_exportValues_failed_at_ID=" + key);
                return null;
              } 
            } 
          } 
          continue;
        } 
        map.put(key, value2);
        continue;
      } 
      if (comp instanceof JComboBox) {
        JComboBox combo = (JComboBox) comp;
        map.put(key, null);
        // getComboValue gives null for a disabled combo box under valsOnly and the trimmed
        // selection text otherwise.
        String value = getComboValue(key, columnIndex, rowIndex, combo, valsOnly, accumulating);
        if (accumulating && ((value == null) || (value.length() < 1))) {
          System.out.println("exportValues_failed_at_ID=" + key);
          return null;
        } 
        map.put(key, value);
        continue;
      } 
      if (comp instanceof AbstractButton) {
        AbstractButton button = (AbstractButton) comp;
        Boolean b1 = Boolean.FALSE;
        // A disabled button adds no key at all, unlike text fields and combo boxes, which are
        // entered as null.
        if (button.isEnabled()) {
          b1 = button.isSelected() ? Boolean.TRUE : Boolean.FALSE;
          map.put(key, b1);
        } 
        continue;
      }
      
      if (comp instanceof AttribValue) {
        Object value = ((AttribValue) comp).getValue();
        map.put(key, value);
        continue;
      }
     
      // Controls of other types go to the collectValue hook, which does nothing in this class.
      collectValue(key, comp, columnIndex, rowIndex, map);
    } 
    // validate sees the collected values through a TsProperties built from the map.
    if (accumulating)
      return validate(new TsProperties(map)) ? map : null;
    return map;
  }

  /**
   * Return the value corresponding to id in same format that can be accepted by setValue(...).
   * Return defaultValue, which can be null, when no value can be read.
   */
  public Object getValueOf(String id, boolean accumulating, boolean valsOnly, Object defaultValue) {
    // Reads one control like getValues but returns defaultValue instead of failing: for an unknown
    // ID, an unreadable or out-of-range number or unparsable date in accumulating mode, an empty
    // accumulating combo value, a read-only field under valsOnly, or a disabled button. Unlike
    // getValues, INT values are not converted to Integer.
    Object response = defaultValue;
    JComponent comp = getJComponent(id);
    Point2 point = getPosition(id);
    if ((comp == null) || (point == null)) return response;
    int columnIndex = point.x;
    int rowIndex = point.y;
    Locale locale = attributes.getLocale();
    if (comp instanceof JScrollPane) {
      JScrollPane scrollPane = (JScrollPane) comp;
      if (scrollPane.getViewport() != null) {
        Component view = scrollPane.getViewport().getView();
        if (view instanceof JComponent)
          comp = (JComponent) view;
      } 
    } 
    if (comp instanceof JTextComponent) {
      JTextComponent textComp = (JTextComponent) comp;
      if (valsOnly && !textComp.isEditable()) return response;
      String value = textComp.getText();
      String value2 = (value != null) ? value : "";
      boolean useFormat = attributes.isNumeric(rowIndex, columnIndex);
      if (useFormat) {
        String fmt = attributes.getType(rowIndex, columnIndex, null);
        String numStr = null;
        if (StringUtil.startsWith(fmt, "FLT", true))
          numStr = NumberUtil.normalizeLocalizedNumber(value2, locale);
        else if (StringUtil.startsWith(fmt, "INT", true))
          numStr = NumberUtil.normalizeLocalizedInteger(value2, locale);
        if (accumulating && (numStr == null)) {
          System.out.println("exportValues_failed_at_ID=" + id);
          return response;
        } 
        if (accumulating) {
          boolean[] wasParsedOK = new boolean[1];
          double d1 = NumberUtil.parseDoubleOr(numStr, 0.0D, wasParsedOK);
          if (wasParsedOK[0] && !checkRange(fmt, d1)) {
            System.out.println("exportValues_failed_at_ID=" + id);
            return response;
          } 
        } 
        Number num = NumberUtil.parseNumber(numStr, null);
        if (num != null)
          response = num;
      } else {
        useFormat = attributes.isRequired(rowIndex, columnIndex);
        if (useFormat) {
          String fmt = attributes.getPattern(rowIndex, columnIndex, null);
          boolean multiFmt = (fmt != null) && (fmt.length() > 0);
          if (multiFmt) {
            try {
              Object date = DateFormatUtil.parseDateWithPattern(fmt, value2, locale, null);
              response = date;
            } catch (Exception e1) {
              if (accumulating) {
                System.out.println("DateFormat_exportValues_failed_at_ID=" + id);
                return response;
              } 
            } 
          } 
        } else {
          response = (Object) value2;
        } 
      }
    } else if (comp instanceof JComboBox) {
      JComboBox combo = (JComboBox) comp;
      String value2 = getComboValue(id, columnIndex, rowIndex, combo, valsOnly, accumulating);
      if (accumulating && ((value2 == null) || (value2.length() < 1))) {
        System.out.println("exportValues_failed_at_ID=" + id);
        return response;
      } 
      response = (Object) value2;
    } else if (comp instanceof AbstractButton) {
      AbstractButton button = (AbstractButton) comp;
      Boolean b1 = Boolean.FALSE;
      if (button.isEnabled())
        response = (button.isSelected() ? Boolean.TRUE : Boolean.FALSE);
    } else if (comp instanceof AttribValue) {
      Object value = ((AttribValue) comp).getValue();
      response = value;
    } 
    return response;
  }

  /**
   * Flattens the controls into string properties: nested sets are merged in, AttribValues give
   * their value's string or "", and other JComponents their text from TSGuiUtil.getTextOf; nothing
   * is parsed or validated.
   */
  public Properties toProperties() {
    Properties properties = new Properties();
    for (Iterator iter = positions.entrySet().iterator(); iter.hasNext(); ) {
      Map.Entry entry = (Map.Entry) iter.next();
      Point2 point = (Point2) entry.getKey();
      int column = point.x;
      int row = point.y;
      String key = (String) entry.getValue();
      Object component = components.get(key);
      if (component instanceof AttributeComponents) {
        AttributeComponents attribComp = (AttributeComponents) component;
        Properties props2 = attribComp.toProperties();
        properties.putAll((Map) props2);
        continue; 
      } 
      if (component instanceof AttribValue) {
        Object value = ((AttribValue) component).getValue();
        properties.setProperty(key, StringUtil.toStringOrDefault(value, ""));
        continue; 
      } 
      if (component instanceof JComponent) {
        String property = TSGuiUtil.getTextOf((JComponent) component, "");
        properties.setProperty(key, property);
      } 
    } 
    return properties;
  }

  /**
   * Hook for controls getValues does not recognise; an override may put a value for the ID into
   * map.
   */
  public void collectValue(String paRID, Object paRComp, int col, int paI, Map map) {
  }

  /**
   * Returns null for a disabled combo box under valsOnly, and in accumulating mode for a selection
   * whose trimmed text is empty; otherwise the trimmed text, "" when nothing is selected.
   */
  public String getComboValue(String id, int paI, int column, JComboBox combo, boolean valsOnly, 
  		                     boolean accumulating) {
    if (valsOnly && !combo.isEnabled()) return null;
    Object value = combo.getSelectedItem();
    String text = (value != null) ? value.toString() : "";
    text = text.trim();
    if (accumulating && text.length() < 1)
      return null;
    return text;
  }

  /**
   * Set the items of a JComboBox. Disable the items at the indices given by disabledIndices.
   */
  public void setComboItems(JComboBox combo, Object[] items, Integer[] disabledIndices) {
    if ((combo == null) || (items == null)) return;
    for (int i1 = 0; i1 < items.length; i1++) {
      Object itemStr = (items[i1] != null) ? items[i1].toString() : "";
    }
    
    // A new DefaultComboBoxModel replaces the old model, so earlier items and the selection are
    // dropped.
    combo.setModel(new DefaultComboBoxModel(items));
    // Null index entries are skipped and duplicates collapse in the set; only a
    // DisabledItemComboBox takes the indices, other combo boxes get just the items.
    if ((disabledIndices != null) && (disabledIndices.length > 0)) {
      Set disIdxSet = new HashSet();
      for (int i1 = 0; i1 < disabledIndices.length; i1++) {
        Integer ii = disabledIndices[i1];
        if (ii != null) disIdxSet.add(ii);
      } 
      if (combo instanceof DisabledItemComboBox) {
        DisabledItemComboBox disableCombo = (DisabledItemComboBox) combo;
        disableCombo.setDisabledIndices(disIdxSet);
      } 
    } 
  }

  /**
   * Set the combo items from a vector. Items may be plain values or arrays whose first element
   * is the value and whose second element "F" marks the item as disabled.
   */
  public void setComboVector(JComboBox combo, Vector paVals) {
    // The first element decides the format for the whole vector: if it is an array, every element
    // must be an Object[] whose first entry is the item and whose second entry "F" disables it.
    // E.g. {A,T}, {B,F}, {C} gives items A, B, C with index 1 disabled; otherwise elements are
    // used as they are.
    if (paVals == null) return;
    // check for non-array items
    boolean nonArrays = true;
    int paLen = paVals.size();
    List nonDisables = new ArrayList();
    List disables = new ArrayList();
    for (int i1 = 0; i1 < paLen; i1++) {
      if (i1 == 0) {
        Class componentType = null;
    	Object obj = paVals.get(i1);
        if (obj != null)
          componentType = obj.getClass();
        if ((componentType != null) && componentType.isArray())
          nonArrays = false;
      } 
      if (nonArrays) {
        Object val1 = paVals.get(i1);
        nonDisables.add(val1);
        continue;
      } 
      Object[] valItems = (Object[]) paVals.get(i1);
      int length = (valItems != null) ? valItems.length : 0;
      if (length > 0)
        nonDisables.add(valItems[0]);
      if (length > 1) {
        String valStr = StringUtil.toStringOrDefault(valItems[1], null);
        if (StringUtil.equals(valStr, "F", true)) {
          Integer ii = Integer.valueOf(i1);
          if (ii != null)
            disables.add(ii);
        } 
      } 
    } 
    setComboItems(combo, nonDisables.toArray(new Object[nonDisables.size()]), 
                  (Integer[]) disables.toArray(new Integer[disables.size()]));
  }

  /**
   * Return true if the text-field value does not violate range of criterium.
   */
  public boolean checkRange(String fmt, double val) {
    // The type string gives optional bounds after its name, e.g. "FLT;0;99.5" rejects -1 and 100;
    // a missing or unparsable bound is not checked, and a string that splits into no parts is
    // rejected.
    String[] fmtArr = StringUtil.split(fmt, ";");
    if ((fmtArr == null) || (fmtArr.length < 1)) return false;
    if (fmtArr.length > 1) {
      String minStr = fmtArr[1];
      boolean[] wasParsedOK = new boolean[1];
      double minVal = NumberUtil.parseDoubleOr(minStr, 0.0D, wasParsedOK);
      if (wasParsedOK[0]) {
        if (val < minVal)
          return false;
      } 
    } 
    if (fmtArr.length > 2) {
      String maxStr = fmtArr[2];
      boolean[] wasParsedOK = new boolean[1];
      double maxVal = NumberUtil.parseDoubleOr(maxStr, 0.0D, wasParsedOK);
      if (wasParsedOK[0]) {
        if (val > maxVal)
          return false;
      } 
    } 
    return true;
  }

  /**
   * Checks each condition of the form key;operator;other against the values. Conditions with an
   * operator parseCompareOp does not know, an empty or missing value, or a non-numeric side are
   * skipped; both names go through BasicTableAttributes.resolveValue first. The first comparison
   * compareNumbers rejects fails the whole check.
   */
  public boolean validate(TsProperties props) {
    if ((props == null) || !validating) return true;
    TsProperties validator = (attributes != null) ? attributes.getConditions() : null;
    if (validator == null) return true;
    Iterator iter = validator.entryIterator();
    while (iter.hasNext()) {
      Map.Entry entry = (Map.Entry) iter.next();
      String value = (String) entry.getValue();
      if ((value == null) || (value.length() <= 0)) continue;
      String[] tokens = StringUtil.split(value, ";");
      if ((tokens == null) || (tokens.length <= 2)) continue;
      String paKey = tokens[0];
      String pa1 = tokens[1];
      String pa2 = tokens[2];
      int idx1 = AttributeOperators.parseCompareOp(pa1);
      if (idx1 > -1) {
        String firstText = props.getProperty(BasicTableAttributes.resolveValue(paKey, null), null);
        String secondText = props.getProperty(BasicTableAttributes.resolveValue(pa2, null), null);
        if ((firstText == null) || (firstText.length() <= 0) || (secondText == null) || (secondText.length() <= 0)) continue;
        boolean[] wasParsedOK = new boolean[1];
        Double dVar1 = NumberUtil.parseDoubleObject(firstText, wasParsedOK);
        if (wasParsedOK[0] == true) {
          wasParsedOK = new boolean[1];
          Double dVar2 = NumberUtil.parseDoubleObject(secondText, wasParsedOK);
          if (wasParsedOK[0] == true && !AttributeOperators.compareNumbers(dVar1.doubleValue(), dVar2.doubleValue(), pa1, true)) 
            return false;
        } 
      } 
    } 
    return true;
  }

  /**
   * Focuses the first control in positions order that can take it: an editable text field (its
   * text selected), one inside a scroll pane, a control in a nested set, or any other enabled
   * JComponent. Read-only text fields are passed over, and false means nothing qualified.
   */
  public boolean focusFirst() {
    for (Iterator iter = positions.entrySet().iterator(); iter.hasNext(); ) {
      Map.Entry entry = (Map.Entry) iter.next();
      Point2 point = (Point2) entry.getKey();
      int column = point.x;
      int row = point.y;
      String key = (String) entry.getValue();
      Object comp = components.get(key);
      if (comp instanceof JTextComponent) {
        JTextComponent textComp = (JTextComponent) comp;
        if (textComp.isEditable()) {
          textComp.selectAll();
          textComp.requestFocusInWindow();
          return true;
        } 
        continue; 
      } 
      if (comp instanceof AttributeComponents) {
    	// recurse...
        if (((AttributeComponents) comp).focusFirst())
          return true;
        continue; 
      }
      
      if (comp instanceof JScrollPane) {
        JViewport port = ((JScrollPane) comp).getViewport();
        Component view = (port != null) ? port.getView() : null;
        if (view instanceof JTextComponent) {
          JTextComponent textComp = (JTextComponent) view;
          if (textComp.isEditable()) {
            textComp.selectAll();
            textComp.requestFocusInWindow();
            return true;
          } 
        } 
        continue; 
      } 
      if (comp instanceof JComponent) {
        JComponent jComp = (JComponent) comp;
        if (jComp.isEnabled()) {
          jComp.requestFocusInWindow();
          return true;
        } 
      } 
    } 
    return false;
  }

  /**
   * Set components enabled value for all components.
   */
  public void setEnabledAll(boolean enabled) {
    // Nested sets are handled recursively; unregistered controls such as plain labels and
    // separators keep their state.
    if ((positions == null) || (components == null)) return;
    for (Iterator iter = positions.entrySet().iterator(); iter.hasNext(); ) {
      Map.Entry entry = (Map.Entry) iter.next();
      String key = (String) entry.getValue();
      Object comp = components.get(key);
      if (comp instanceof AttributeComponents) {
        ((AttributeComponents) comp).setEnabledAll(enabled);
        continue; 
      } 
      if (comp instanceof JComponent)
        ((JComponent) comp).setEnabled(enabled);
    } 
  }

  /**
   * Set components' enabled state for all components which are child components of the root
   * component.
   */
  /**
   * Enables or disables all components and shows or hides the whole pane.
   */
  public void applyState(boolean enabled, boolean visible) {
    // Enabling goes through setEnabledAll, so only registered controls change; visibility applies
    // to the root as a whole.
    setEnabledAll(enabled);
    if (root != null)
      root.setVisible(visible);
  }

  public void setContainerEnabled(boolean enabled) {
    // Unlike setEnabledAll this walks the root's Swing children, so unregistered labels and
    // separators change too; it needs a built root.
    TSGuiUtil.setEnabledRecursive((Container) this.root, enabled);
  }

  /**
   * Returns true at the first enabled registered control, including those in nested sets, and
   * false before a build.
   */
  public boolean isAnyEnabled() {
    if ((positions == null) || (components == null)) return false;
    for (Iterator iter = positions.entrySet().iterator(); iter.hasNext(); ) {
      Map.Entry entry = (Map.Entry) iter.next();
      String key = (String) entry.getValue();
      boolean isAnyEnabled = false;
      Object comp = components.get(key);
      if (comp instanceof AttributeComponents) {
        isAnyEnabled = ((AttributeComponents) comp).isAnyEnabled();
      } else if (comp instanceof JComponent) {
        isAnyEnabled = ((JComponent) comp).isEnabled();
      } 
      if (isAnyEnabled) return true;
    } 
    return false;
  }

  /**
   * Provide a custom value component when the control type is a dotted class name.
   * Override so that subclass may push its custom control.
   */
  public AttribValue createAttribValue(String id, int column, int row, String value) {
    // Only a type with more than one dot, e.g. "a.b.Widget" but not "b.Widget", is instantiated by
    // reflection; the object must implement AttribValue and is first given a null value. A failure
    // prints the ID and returns null, so the cell falls back to the built-in types.
    AttribValue attribVal = null;
    if (StringUtil.occurrencesOf(value, ".") > 1) {
      Object obj = ReflectUtil.newInstance2(value, 0);
      if ((obj != null) && (obj instanceof AttribValue)) {
        attribVal = (AttribValue) obj;
        attribVal.accepts(null);
      } 
      if (attribVal == null)
        System.out.println("AttributiveComponent2_failed_to_instantiate: " + id);
    } 
    return attribVal;
  }

  /**
   * Provide a custom field component. Override so that subclass may push its custom control.
   */
  public StyledTextField createField(int row, int column, boolean editable) {
    // Width comes from the cell's NCols attribute, else the layout-wide nCols;
    // setEditableWithFlags receives the negated editable flag together with tfroMode.
    StyledTextField field = new StyledTextField(false);
    int cols = nCols;
    if (attributes != null)
      cols = attributes.getNCols(row, column, nCols);
    field.setColumns(cols);
    field.setEditableWithFlags(!editable, this.tfroMode);
    ComponentUtil.installPopupMenu(field);
    return field;
  }

  /**
   * Provide a custom button component. Override so that subclass may push its custom control.
   */
  public AbstractButton createButton(String id, int column, int paRow) {
    // The plain JButton is set up by configureButton, the same routine radio buttons and check
    // boxes use.
    AbstractButton button = new JButton();
    button = this.configureButton(id, column, paRow, button);
    return button;
  }

  /**
   * Sets the cell name as text and the prefixed ID as action command, so listeners can tell
   * buttons apart. The listener and condition checker present at build time are attached; setting
   * them later does not reach existing buttons.
   */
  public AbstractButton configureButton(String id, int column, int row, AbstractButton abstractButton) {
    if (abstractButton == null) abstractButton = new JButton();
    abstractButton.setText(attributes.getName(row, column, ""));
    abstractButton.setHorizontalAlignment(SwingConstants.CENTER);
    if (actionListener != null)
      abstractButton.addActionListener(actionListener);
    // The checker is copied to a final local for the lambda and asked with the button's action
    // command.
    final ConditionChecker checker = conditionChecker;
    if (checker != null)
      abstractButton.addActionListener(e -> checker.check(e.getActionCommand(), null));
    abstractButton.setActionCommand(id);
    return abstractButton;
  }

  /**
   * Provide a custom check box component. Override so that subclass may push its custom control.
   */
  public JCheckBox createCheckBox(String id, int column, int row) {
	  // configureButton returns the box it is given, so the cast holds unless an override returns
	  // another button type.
	  return (JCheckBox) configureButton(id, column, row, new JCheckBox());
  }

  /**
   * Provide a custom label component. Override so that subclass may push its custom label.
   */
  public JLabel createLabel(String id, int column, int row) {
    return new JLabel();
  }

  /**
   * Provide a custom combo component. Override so that subclass may push its custom field.
   */
  public JComboBox createComboBox(String id, int column, int row) {
    return new DisabledItemComboBox();
  }

  /**
   * Provide a custom component for an id. Override so that subclass may push its custom component;
   * the base hands on to createOther.
   */
  public Object createComponent(String id, int column, int row) {
    // A non-null result wins over the cell's built-in control type; it may be a Swing component or
    // a nested AttributeComponents, which buildLayout places through its root.
    return this.createOther(id, column, row);
  }

  /**
   * Provide a custom 'other' component. Override so that subclass may push its custom component.
   */
  public Object createOther(String id, int column, int row) {
    return null;
  }

  /**
   * Provide content for a combo component type with special content. Override so that
   * subclass may provide a Vector.
   */
  public Vector getComboItems(String id, int column, int row, Properties properties) {
    // The key is the second ENUM part or the prefixed ID; a null or empty result makes a combo box
    // only for the ComboBox type.
    return null;
  }

  public Font getDefaultFont() {
    return defaultFont;
  }

  /**
   * Returns the live ID map, not a copy, so changes made by the caller affect every lookup.
   */
  public Map getComponents() {
    return components;
  }

  /**
   * Return components of a specified class.
   */
  public ArrayList findComponents(Class componentClass) {
    return componentsOfClass(componentClass);
  }

  /**
   * Matches only registered controls at this level, in positions order; returns null before a
   * build or for a null class.
   */
  public ArrayList componentsOfClass(Class componentClass) {
    if ((positions == null) || (componentClass == null)) return null;
    ArrayList resultArr = new ArrayList();
    for (Iterator iter = positions.entrySet().iterator(); iter.hasNext(); ) {
      Map.Entry entry = (Map.Entry) iter.next();
      Point2 point = (Point2) entry.getKey();
      int column = point.x;
      int row = point.y;
      String key = (String) entry.getValue();
      Object obj = components.get(key);
      if (componentClass.isInstance(obj))
        resultArr.add(obj);
    } 
    return resultArr;
  }

  /**
   * Return component with ID matching id, or null.
   */
  public Object getComponentByName(String id) {
    Object response = null;
    if ((components != null) && (id != null))
      response = components.get(id);
    return response;
  }

  /**
   * Return component with ID matching id and component of class, or null.
   */
  public Object findComponentOfClass(String id, Class componentClass) {
    // A scroll pane is unwrapped to its view before the class test. When the registered object is
    // a nested set that does not match, the same ID is searched inside it, so nested controls are
    // found only under an identical ID.
    if ((components == null) || (id == null) || (componentClass == null)) return null;
    Object obj = components.get(id);
    if (obj instanceof JScrollPane) {
      JScrollPane scrollPane = (JScrollPane) obj;
      if (scrollPane.getViewport() != null)
        obj = scrollPane.getViewport().getView();
    } 
    boolean response = (obj != null) ? componentClass.isInstance(obj) : false;
    if (response)
      return obj;
    if (obj instanceof AttributeComponents) {
      AttributeComponents comp = (AttributeComponents) obj;
      return comp.findComponentOfClass(id, componentClass);
    } 
    return null;
  }

  /**
   * Return AbstractButtons whose ID is id, or null.
   */
  public AbstractButton getButton(String proID) {
    return (AbstractButton) this.findComponentOfClass(proID, AbstractButton.class);
  }

  /**
   * Return JLabels whose ID is id, or null.
   */
  public JLabel getLabel(String id) {
    return (JLabel) this.findComponentOfClass(id, JLabel.class);
  }

  /**
   * Return JTextComponents whose ID is id, or null.
   */
  public JTextComponent getTextComponent(String id) {
    return (JTextComponent) this.findComponentOfClass(id, JTextComponent.class);
  }

  /**
   * Return JComboBoxes whose ID is id, or null.
   */
  public JComboBox getComboBox(String paId) {
    return (JComboBox) this.findComponentOfClass(paId, JComboBox.class);
  }

  /**
   * Return JComponent whose ID is id, or null. Return only JComponent.
   */
  public JComponent getJComponent(String id) {
    return (JComponent) this.findComponentOfClass(id, JComponent.class);
  }

  public AttributeComponents getSubAttributes(String paId) {
    return (AttributeComponents) this.findComponentOfClass(paId, AttributeComponents.class);
  }

  /**
   * Return Number whose ID is id, or defaultValue.
   */
  public Number getNumber(String id, double defVal, Number defObj) {
    // Returns the number from the cell's attributes, not from the control's content; an ID not
    // registered as a JComponent gives defObj.
    Number retObj = defObj;
    Object itemObj = components.get(id);
    if (itemObj instanceof JComponent) {
      Point2 point = (Point2) idPositions.get(id);
      int column = point.x;
      int row = point.y;
      retObj = attributes.getNumber(row, column, defVal, defObj);
    } 
    return retObj;
  }

  /**
   * Return boolean value of the AbstractButton whose ID is id, or defaultValue.
   */
  public boolean getBoolean(String id, boolean defVal) {
    // Direct lookup without scroll-pane unwrapping or nested search; getText below works the same
    // way.
    Object obj = this.getComponentByName(id);
    if (obj instanceof AbstractButton) {
      AbstractButton button = (AbstractButton) obj;
      if (button != null) return button.isSelected();
    } 
    return defVal;
  }

  /**
   * Return text value of JTextComponent whose ID is id.
   */
  public String getText(String id, String defVal) {
    Object obj = this.getComponentByName(id);
    if (obj instanceof JTextComponent) {
      JTextComponent textComp = (JTextComponent) obj;
      if (textComp != null) return textComp.getText();
    } 
    return defVal;
  }

  /**
   * Return text value corresponding to the specified path, or default value.
   * If the specified identity is at inner level, pass the found AttributeComponents
   * for further isolation.
   */
  public String getTextByPath(String[] pathIdentity, String defaultVal) {
    // Same descent as setValueByPath; an empty path, or one whose elements are not registered,
    // returns null rather than defaultVal.
    if ((pathIdentity == null) || (pathIdentity.length <= 0))
      return null;
    int idLen = pathIdentity.length;
    if (idLen == 1)
      return this.getText(pathIdentity[0], defaultVal);
    for (int idx = 0; idx < idLen; idx++) {
      String element = pathIdentity[idx];
      Object obj = components.get(element);
      if (obj instanceof AttributeComponents) {
        AttributeComponents attribComps = (AttributeComponents) obj;
        ArrayList list = StringUtil.toArrayList(pathIdentity);
        if (list.size() > 1) {
          list.remove(0);
          String[] passIDs = (String[]) list.toArray((Object[]) new String[list.size()]);
          return attribComps.getTextByPath(passIDs, defaultVal);
        } 
      } else if (obj instanceof JComponent) {
        return this.getText(element, defaultVal);
      } 
    } 
    return null;
  }

  /**
   * Return value of JComboBox whose ID is id.
   */
  public Object getComboValue(String id, Object defaultValue) {
    Object obj = this.getComponentByName(id);
    if (obj instanceof JComboBox) {
      JComboBox combo = (JComboBox) obj;
      if (combo != null) return combo.getSelectedItem();
    } 
    return defaultValue;
  }

  /**
   * Return string value of JComboBox whose ID is id.
   */
  public String getComboText(String id, String defaultValue) {
    // Returns null when the combo box has no selection; defaultValue is used only when the ID is
    // not a combo box.
    Object value = this.getComboValue(id, (Object) defaultValue);
    return (value != null) ? value.toString() : null;
  }

  /**
   * Return true if the editability of the component identified by id is true.
   */
  public boolean isEditableById(String id) {
    // Reports the cell's editable attribute from the definition, not the control's current enabled
    // state.
    boolean b1 = false;
    if ((id == null) || (id.length() <= 0)) return b1;
    Point2 point = (Point2) idPositions.get(id);
    if (point != null) {
      int column = point.x;
      int row = point.y;
      b1 = attributes.isEditable(row, column);
    } 
    return b1;
  }

  public void setEnabledIds(Collection paIds, boolean paEnabled) {
    if ((paIds == null) || (paIds.size() < 1)) return;
    for (Iterator iter = paIds.iterator(); iter.hasNext(); ) {
      String id = StringUtil.toStringOrDefault(iter.next(), (String) null);
      if ((id == null) || (id.length() <= 0)) continue;
      setEnabledById(id, paEnabled);
    } 
  }

  /**
   * Traverse the key/value pairs in the map; interpret the keys as ids and the values as booleans,
   * and set the enabled state of the component of corresponding ID.
   */
  public void setEnabledMap(Map paEnabledMap) {
    // Values are read by BooleanUtil.parseBoolean; entries with a null key or an unreadable value
    // are skipped.
    Map workingMap = (paEnabledMap != null) ? paEnabledMap : new HashMap();
    for (Iterator iter = workingMap.entrySet().iterator(); iter.hasNext(); ) {
      Map.Entry entry = (Map.Entry) iter.next();
      String key = (entry.getKey() != null) ? entry.getKey().toString() : null;
      Boolean value = BooleanUtil.parseBoolean(entry.getValue(), (Boolean) null);
      if ((key != null) && (value != null))
        this.setEnabledById(key, value.booleanValue());
    } 
  }

  /**
   * Set component's enabled state.
   */
  public void setEnabledById(String id, boolean enabledState) {
    // A nested set stores the state in its enabledFlag and passes it to its registered controls. A
    // JTextField is not enabled or disabled here but restyled through StyledTextField.applyStyle
    // with the inverted state and tfroMode.
    Object component = getComponentByName(id);
    if (component instanceof AttributeComponents) {
      AttributeComponents attribComps = (AttributeComponents) component;
      attribComps.enabledFlag = enabledState;
      for (Iterator iter = attribComps.positions.entrySet().iterator(); iter.hasNext(); ) {
        Map.Entry entry = (Map.Entry) iter.next();
        String key = (String) entry.getValue();
        Object comp = attribComps.components.get(key);
        if (comp instanceof AttributeComponents) {
          AttributeComponents attribComp2 = (AttributeComponents) comp;
          attribComp2.setEnabledById(key, enabledState);
          continue; 
        } 
        ((JComponent) comp).setEnabled(enabledState);
      } 
      return;
    } 
    if (component instanceof JTextField) {
      JTextField field = (JTextField) component;
      StyledTextField.applyStyle(field, !enabledState, tfroMode);
      return;
    } else if (component instanceof JComponent) {
      ((JComponent) component).setEnabled(enabledState);
    } 
  }

  /**
   * Return the state of enabled flag. If the component corresponding to id is an AttributeComponents,
   * return the instance enabled flag value.
   */
  public boolean isEnabledById(String id, boolean defaultResponse) {
    // For a nested set the flag stored by setEnabledById is returned, not the state of its
    // controls.
    Object component = getComponentByName(id);
    if (component instanceof AttributeComponents) {
      AttributeComponents attribComps = (AttributeComponents) component;
      return attribComps.enabledFlag;
    } else if (component instanceof JComponent) {
      JComponent jComp = (JComponent) component;
      return jComp.isEnabled();
    } 
    return defaultResponse;
  }

  public void setListEnabled(boolean enabled, boolean accumulate) {
    // Walks componentList, the constructed JComponents and nested sets of the build; nested sets
    // are entered only when accumulate is true.
    if (componentList == null) return;
    for (Iterator iter = componentList.iterator(); iter.hasNext(); ) {
      Object obj = iter.next();
      if (obj == null) continue;
      if (obj instanceof JComponent) {
        ((JComponent) obj).setEnabled(enabled);
        continue; 
      } 
      if (accumulate && (obj instanceof AttributeComponents))
        ((AttributeComponents) obj).setListEnabled(enabled, accumulate);
    } 
  }

  /**
   * Set the font of the component identified by id.
   */
  public void setFontOf(String id, Font font) {
    // Direct lookup; nested sets and scroll-pane contents are not searched.
    if (font == null) return;
    Object obj = getComponentByName(id);
    if (obj instanceof JComponent) {
      ((JComponent) obj).setFont(font);
    }
  }

  /**
   * Same path descent as setValueByPath, ending in setFontOf.
   */
  public void setFontByPath(String[] pathIdentities, Font font) {
    if ((pathIdentities == null) || (pathIdentities.length <= 0))
      return;
    int idLen = pathIdentities.length;
    if (idLen == 1) {
      this.setFontOf(pathIdentities[0], font);
      return;
    } 
    for (int idx = 0; idx < idLen; idx++) {
      String element = pathIdentities[idx];
      Object obj = components.get(element);
      if (obj instanceof AttributeComponents) {
        AttributeComponents attribComps = (AttributeComponents) obj;
        ArrayList list = StringUtil.toArrayList(pathIdentities);
        if (list.size() > 1) {
          list.remove(0);
          String[] passIDs = (String[]) list.toArray((Object[]) new String[list.size()]);
          attribComps.setFontByPath(passIDs, font);
          return;
        } 
      } else if (obj instanceof JComponent) {
        this.setFontOf(element, font);
        return;
      } 
    } 
  }

  /**
   * Iterate this set of components; identify the components which are subclasses of componentClass. If recurse
   * is true, recurse children of the components so classed.
   */
  public void setComponentFont(Class componentClass, Font font, boolean recurse) {
    setFontForClass(componentClass, font, recurse);
  }

  public void setFontForClass(Class componentClass, Font font, boolean recurse) {
    this.setFontForClassExcept(componentClass, font, recurse, (String[]) null);
  }

  /**
   * Same as setFontForClass, except exclude list of component IDs, and note that the list may be empty, may be null.
   */
  public void setFontForClassExcept(Class componentClass, Font font, boolean recurse, String[] exemptIds) {
    // Exempt IDs are resolved to control objects at this level only, so nested sets reached by
    // recursion get no exemptions. componentClass must be a JComponent type, since matches are
    // cast to JComponent, and matching JPanels pass the font to their children through TSGuiUtil.
    if ((componentClass == null) || (font == null)) return;
    Set idSet = new HashSet();
    int exemptLength = (exemptIds != null) ? exemptIds.length : 0;
    for (int i1 = 0; i1 < exemptLength; i1++) {
      String id = exemptIds[i1];
      Object idObj = components.get(id);
      if (idObj != null)
        idSet.add(idObj);
    } 
    // First pass: controls from componentList, including matches inside nested sets when recurse
    // is on.
    List comps = this.listComponents(componentClass, recurse);
    int n = (comps != null) ? comps.size() : 0;
    for (int i1 = 0; i1 < n; i1++) {
      Object component = comps.get(i1);
      if ((component != null) && !idSet.contains(component) && componentClass.isAssignableFrom(component.getClass())) {
        // set font of component
        ((JComponent) component).setFont(font);
        // recurse child components
        if (component instanceof JPanel)
          TSGuiUtil.setFontForClass((JPanel) component, componentClass, font, recurse);
      } 
    } 
    // also consider components
    ArrayList components = this.componentsOfClass(componentClass);
    // Second pass over registered controls; a control found by both passes gets the font twice,
    // and nested sets are reached through setFontForClass.
    n = (components != null) ? components.size() : 0;
    for (int i1 = 0; i1 < n; i1++) {
      Object component = components.get(i1);
      if (idSet.contains(component)) continue;
      if ((component != null) && componentClass.isAssignableFrom(component.getClass())) {
        // set font of component
        ((JComponent) component).setFont(font);
        // recurse child components
        if (component instanceof JPanel)
          TSGuiUtil.setFontForClass((JPanel) component, componentClass, font, recurse);
      } else if (recurse && (component instanceof AttributeComponents)) {
        // recurse...list components
        ((AttributeComponents) component).setFontForClass(componentClass, font, recurse);
      } 
    } 
  }

  /**
   * Set text of componentn identified by id.
   */
  public void setText(String id, String textVal) {
    // Goes through findComponentOfClass, so a text area inside a scroll pane is reached; null text
    // clears the field.
    JTextComponent textComp = this.getTextComponent(id);
    if (textComp != null)
      textComp.setText((textVal != null) ? textVal : "");
  }

  /**
   * Set selected state of AbstractButton identified by id.
   */
  public void setSelectedById(String id, boolean selected) {
    // Goes through findComponentOfClass, so nested sets are searched under the same ID.
    AbstractButton button = this.getButton(id);
    if (button != null)
      button.setSelected(selected);
  }

  /**
   * Fails for a missing or empty combo box or an index past the end. A negative index is still
   * applied, and -1 clears the selection before false is returned; e.g. with 3 items, index 2
   * selects the last item and returns true when it is not null.
   */
  public boolean selectComboIndex(String paId, int idx) {
    JComboBox combo = this.getComboBox(paId);
    if (combo == null) return false;
    int count = combo.getItemCount();
    if (count < 1) return false;
    if (idx > count - 1) return false;
    combo.setSelectedIndex(idx);
    if (idx < 0) return false;
    return combo.getSelectedItem() != null;
  }

  /**
   * Returns true only when the selection afterwards equals item; for a non-editable JComboBox an
   * item not in the list leaves the selection unchanged and gives false.
   */
  public boolean selectComboItem(String id, Object item) {
    JComboBox combo = this.getComboBox(id);
    if (combo == null) return false;
    if (item == null) return false;
    int count = combo.getItemCount();
    if (count < 1) return false;
    combo.setSelectedItem(item);
    Object selectedItem = combo.getSelectedItem();
    return (selectedItem != null) && selectedItem.equals(item);
  }

  /**
   * Only buildLayout calls this, and removeComponent does not take entries out again.
   */
  private void addComponent(Object obj) {
    if ((obj != null) && (componentList != null))
      componentList.add(obj);
  }

  /**
   * List all components of class. If recurse is true, then recurse deeper to seek components of class.
   */
  public List listComponents(Class componentClass, boolean recurse) {
    // componentList is a HashSet, so the order of the result is not defined; nested sets are
    // entered only when recurse is on and they do not match the class themselves.
    List comps = new ArrayList();
    if (componentClass == null) return comps;
    if (componentList != null)
      for (Iterator iter = componentList.iterator(); iter.hasNext(); ) {
        Object obj = iter.next();
        if (obj == null)
          continue;
        if (componentClass.isAssignableFrom(obj.getClass())) {
          comps.add(obj);
        } else if (recurse && (obj instanceof AttributeComponents)) {
          AttributeComponents attribComp = (AttributeComponents) obj;
          comps.addAll(attribComp.listComponents(componentClass, recurse));
        } 
      }  
    return comps;
  }

  /**
   * Return position of identity; return null if nonexistent.
   */
  public Point2 getPosition(String id) {
    Point2 position = null;
    if (id != null)
      position = (Point2) idPositions.get(id);
    return position;
  }

  /**
   * Return id of object matching name, or null. If stripPrefix is true then strip the preset identity prefix.
   */
  public String findIdOf(Object obj, boolean stripPrefix) {
    // Compares by identity, not equals; with stripPrefix the prefix length is cut off, e.g.
    // "app.name" gives "name" for prefix "app.". components is a HashMap, so an object under two
    // IDs yields either one.
    String matchedId = null;
    if ((obj == null) || (components == null)) return matchedId;
    for (Iterator iter = components.entrySet().iterator(); iter.hasNext(); ) {
      Map.Entry entry = (Map.Entry) iter.next();
      String key = (String) entry.getKey();
      if ((entry.getValue() != obj) || (key == null)) continue;
      matchedId = key;
      if ((idPrefix.length() > 0) && stripPrefix)
        matchedId = key.substring(idPrefix.length());
      break;
    } 
    return matchedId;
  }

  /**
   * Remove specified row.
   */
  public void removeRow(int index) {
    // Refuses the last remaining row and out-of-range indices. After deleting the layout row it
    // unregisters the first ID found on that row from idPositions, components and componentList,
    // then stops.
    int rows = (layout != null) ? layout.getRowCount() : 0;
    if ((rows <= 1) || (index <= -1) || (index >= rows)) return;
    layout.deleteRow(index);
    // locate position of component
    for (Iterator iter = positions.entrySet().iterator(); iter.hasNext(); ) {
      Map.Entry entry = (Map.Entry) iter.next();
      Point2 point = (Point2) entry.getKey();
      int column = point.x;
      int row = point.y;
      if (row == index) {
        String id = (String) entry.getValue();
        idPositions.remove(id);
        Object obj = components.remove(id);
        componentList.remove(obj);
        break;
      } 
    } 
  }

  /**
   * Writes the cell's name text into the control through TSGuiUtil.setTextOf and returns its
   * result; false for an unknown ID, a missing position or a cell without a name.
   */
  public boolean isTextMatching(String paID) {
	boolean b1 = false;
	JComponent component = (JComponent) findComponentOfClass(paID, JComponent.class);
	if (component == null) return b1;
	Point2 point = getPosition(paID);
	if (point == null) return b1;
	
	int columnIdx = point.x;
	int rowIdx = point.y;
	
	String text = attributes.getName(rowIdx, columnIdx, (String) null);
	if (text == null) return b1;
	b1 = TSGuiUtil.setTextOf(component, text);
	
	return b1;
  }
  
  // invalid style //
  private static final Color defaultForeground = (new JLabel()).getForeground();
  /**
   * Apply a warning style to the component.
   */
  public static void applyWarningStyle(JComponent comp) {
    // Uses the default JLabel foreground captured when the class loads and a raised bevel with a
    // one-pixel inner margin.
    if (comp != null) {
      comp.setForeground(defaultForeground);	  
      comp.setBorder(BorderFactory.createCompoundBorder(new RaisedBevelBorder(), 
	                 BorderFactory.createEmptyBorder(1, 1, 1, 1)));
    }
  }
  /**
   * Apply an invalid style to the component.
   */
  public static void applyErrorStyle(JComponent comp) {
    // Applies the same foreground and border as applyWarningStyle.
    if (comp != null) {
      comp.setForeground(defaultForeground);	
      comp.setBorder(BorderFactory.createCompoundBorder(new RaisedBevelBorder(), 
	                 BorderFactory.createEmptyBorder(1, 1, 1, 1)));
    }
  }
  
  public JLabel createLabelAt(int pRow, int column, String labelText, String iconRef) {
    // A null text falls back to getLabelText for the cell, so the name gets its colon toggled; an
    // empty string is used as given.
    labelText = (labelText != null) ? labelText : getLabelText(pRow, column);
    return createLabelWithIcon(labelText, iconRef);
  }
    
  public static JLabel createLabelWithIcon(String labelText, String iconRef) {
    labelText = (labelText != null) ? labelText : "";
    // The "<html>" prefix makes Swing render the text as HTML, so markup in labelText takes
    // effect; the icon comes from ImageMgr by reference.
    String htmlLabel = "<html>" + labelText;
    ImageIcon icon = ImageMgr.Instance().getImageIcon(iconRef);
    JLabel label = new JLabel();
    label.setText(htmlLabel);
    label.setIcon(icon);
    label.setOpaque(true);
    ComponentUtil.styleLabel(label);
    return label;
  }
  
  /**
   * Return a 1-D array of doubles minus the element at index; return doubleArray in case of invalid operation.
   */
  public static double[] removeAt(double[] colRowLengths, int index) {
    // Returns a new array one shorter, e.g. {10, 20, 30} without index 1 gives {10, 30}; a null or
    // empty array, or an index outside it, returns the argument itself.
    if ((colRowLengths == null) || (colRowLengths.length < 1)) return colRowLengths;
    int origLen = colRowLengths.length;
    if ((origLen <= 0) || (index <= -1) || (index >= origLen)) return colRowLengths;
    double[] reducedArray = new double[origLen - 1];
    int rdIdx = 0;
    for (int idx = 0; idx < origLen; idx++) {
      if (idx == index) continue;
	  double item = colRowLengths[idx];
	  reducedArray[rdIdx] = item;
	  rdIdx++;
    }
    return reducedArray;
  }   
  
  public void printDebug() {
    printDebugName((String) null);
  }
    
  private void printDebugName(String name) {
    // Lines read "R<row>,C<column> ID: <id> <class>", prefixed by the nested set's ID for nested
    // entries; registered objects that are not JComponents are not printed.
    System.out.println("AttributiveComponent2.printDebug(): name=" + name);
    for (Iterator iter = positions.entrySet().iterator(); iter.hasNext(); ) {
      Map.Entry entry = (Map.Entry) iter.next();
      Point2 point = (Point2) entry.getKey();
      int column = point.x;
      int row = point.y;
      String id = (String) entry.getValue();
      Object component = components.get(id);
      if (component instanceof AttributeComponents) {
        AttributeComponents attribComp = (AttributeComponents) component;
        attribComp.printDebugName(id);
        continue; 
      } 
      if (component instanceof JComponent) {
        String compClassName = ((JComponent) component).getClass().getName();
        String itemStr = "R" + row + ",C" + column + " ID: " + id + " " + compClassName;
        String outStr = ((name != null) && (name.length() > 0)) ? name + ": " + itemStr : itemStr;
        System.out.println(outStr);
      } 
    } 
  }
  
  // Names under which callers use the methods above.
  public boolean load(String paChars) { return buildLayout(paChars); }
  public boolean loadIni(String paChars) { return buildLayout(paChars); }
  public boolean loadDefinition(String paChars) { return buildLayout(paChars); }
  public boolean parseDefinition(String paChars) { return buildLayout(paChars); }
  public boolean buildFromDefinition(String paChars) { return buildLayout(paChars); }
  public boolean buildFromText(String paChars) { return buildLayout(paChars); }
  public JComponent getComponent() { return getRootComponent(); }
  public JComponent getPanel() { return getRootComponent(); }
  public JComponent getMainPanel() { return getRootComponent(); }
  public JComponent getContentPanel() { return getRootComponent(); }
  public void applyFont(Class componentClass, Font font, boolean recurse) { setFontForClass(componentClass, font, recurse); }
  public void setFont(Class componentClass, Font font, boolean recurse) { setFontForClass(componentClass, font, recurse); }
  public void applyFont(Class componentClass, Font font, boolean recurse, String[] exemptIds) { setFontForClassExcept(componentClass, font, recurse, exemptIds); }
  public AbstractButton findButton(String id) { return getButton(id); }
  public JComboBox findComboBox(String id) { return getComboBox(id); }
  public JTextComponent findTextField(String id) { return getTextComponent(id); }
  public JTextComponent getTextField(String id) { return getTextComponent(id); }
  public JLabel findLabel(String id) { return getLabel(id); }
  public Object findComponent(String id) { return getComponentByName(id); }
  public Object getComponent(String id) { return getComponentByName(id); }
  public Object getElement(String id) { return getComponentByName(id); }
  public Object getComponent(String id, Class componentClass) { return findComponentOfClass(id, componentClass); }
  public AttributeComponents findAttribComp(String id) { return getSubAttributes(id); }
  public boolean isFlagSet(String id) { return getBoolean(id, false); }
  public String getValue(String id, String defVal) { return getText(id, defVal); }
  public String getString(String id, String defVal) { return getText(id, defVal); }
  public void setAllEnabled(boolean enabled) { setEnabledAll(enabled); }
  /**
   * Sets only the flag createAttributes reads, so existing controls keep their state.
   */
  public void setEditable(boolean editable) { setEnabledFlag(editable); }
  /**
   * Replaces rather than adds the single listener, and only buttons built afterwards receive it.
   */
  public void addActionListener(ActionListener listener) { setActionListener(listener); }
  /**
   * Same rule as setIdPrefix: no dot is appended.
   */
  public void setKeyPrefix(String prefix) { setIdPrefix(prefix); }
  public boolean requestInitialFocus() { return focusFirst(); }
  public static JLabel createTitleLabel(String labelText, String iconRef) { return createLabelWithIcon(labelText, iconRef); }

  /** On: the components of the next build lie without gaps between them. */
  public void setCompact(boolean compact) { this.compact = compact; }
  /** Buttons built after this call report their command to the checker as check(command, null). */
  public void setConditionChecker(ConditionChecker checker) { this.conditionChecker = checker; }
  /** Layout options as the callers name them; the layout of this class does not read them. */
  public void setAcross(boolean across) { this.across = across; }
  public void setAutoLayout(boolean autoLayout) { this.autoLayout = autoLayout; }
  public void setAutoBuild(boolean autoBuild) { this.autoBuild = autoBuild; }
  public void setEnableByCheck(boolean enableByCheck) { this.enableByCheck = enableByCheck; }
  private boolean compact, across = true, autoLayout, autoBuild = true, enableByCheck = true;
  /**
   * Read by configureButton when each button is built.
   */
  private ConditionChecker conditionChecker;

  /**
   * Whether the root component has a border of its own.
   */
  public boolean hasBorder() {
    return (root != null) && (root.getBorder() != null);
  }

  /**
   * Replaced on each build and used by removeRow to delete grid rows.
   */
  private TableLayout layout;
  /**
   * Either the grid panel or a scroll pane around it, as chosen by scrollable at build time.
   */
  private JComponent root;
  private boolean scrollable;
  private TableLayoutAttributes attributes;
  /** Typed field read-only mode flag in layout property. */
  private int tfroMode = 0;
  /** NCols is value of property NCols */
  private int nCols = 24;
  /** identity prefix is value of property IDPrefix */
  private String idPrefix = "";
  /**
   * Sorted map from Point2(column, row) to ID; its order drives the value, focus and search walks.
   */
  private SortedMap positions;
  /**
   * Reverse of positions, ID to Point2, kept in step by putComponent and removeComponent.
   */
  private Map idPositions;
  /**
   * ID to control; values may be Swing components, AttribValues or nested AttributeComponents.
   */
  private Map components;
  /**
   * Labels by Point2 awaiting linking; emptied by applyLabels.
   */
  private Map labels;
  /**
   * Buttons by Point2 awaiting mnemonics; after applyButtonMnemonics only unbound ones remain.
   */
  private Map buttons;
  /**
   * Constructed JComponents and nested sets of the build, read by listComponents and
   * setListEnabled.
   */
  private Set componentList;
  /** a map of maps which indicate names embedded in subst_name_flag controls. */
  private Map subNameMaps;
  private boolean collectNames;
  /**
   * Copied by createAttributes into the editable default of a new attribute set.
   */
  private boolean enabled;
  private PRef.Boolean booleanRef = new PRef.Boolean();
  private Font defaultFont;
  /**
   * Per-instance flag written by a parent's setEnabledById and read by isEnabledById; it does not
   * change any control itself.
   */
  private boolean enabledFlag = true;
  /**
   * On by default, so accumulating getValues runs the layout's conditions.
   */
  private boolean validating = true;
  /**
   * Passed to getNameStrict when label text is read.
   */
  private boolean strict;
  /**
   * Only stored and returned; buildLayout reads its font from the attribute set's extra properties
   * instead.
   */
  private Map extraProps;
  /**
   * Fills substituted-name templates and collects their keys; built with the markers ${, } and :.
   */
  private KeywordSubstitutor substitutor = new KeywordSubstitutor("${", "}", ":");
  /**
   * Single listener added to each button when configureButton runs.
   */
  private ActionListener actionListener;
}
