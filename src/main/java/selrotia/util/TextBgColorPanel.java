/*
 * Lets the user choose a text color and a background color from combo boxes filled from the
 * "GRAPH.COLOR_IN_PK.ini" list, with an optional preview field showing sample text in those
 * colors. The constructor lays out optional labels and the requested combos in a TableLayout and
 * registers itself for their action events; actionPerformed then recolors the preview. Through
 * render and test the selection is written to and read from a "background|text" string, with
 * parseColors splitting it and ColorMgr converting each part. showColorDialog shows the panel in a
 * confirm dialog. save refills the existing combos from the list.
 */
package selrotia.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

import app.gui.ColorMgr;
import app.gui.ComponentUtil;
import app.gui.FontMgr;
import app.gui.GuiMessages;
import app.gui.OptionPaneDefaults;
import app.gui.TSGuiUtil;
import ts.gui.jconfigure.ColorComboBox;
import ts.gui.jpattern.PaintListRenderer;
import ts.gui.tablelayout2.TableLayout;
import app.util.MapRenderer;
import app.util.StringUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTia_Out_Ini_Cfg;
import selrotia.diag.EditUtil;

/*****************************************************************************************
*
*  JPanel with color selection combo boxes for text and background.
*
*/
public class TextBgColorPanel extends JPanel
                              implements ActionListener, MapRenderer
{
    /**
     * Created lazily by their getters; the constructor always creates previewField, even when no
     * preview panel is shown, because it sets the field's font.
     */
    JPanel previewPanel;
    JTextField previewField;

    /**
     * Null when the constructor was not asked for that color; the getters then return null and the
     * setters do nothing.
     */
    ColorComboBox textColorCombo;
    ColorComboBox backgroundColorCombo;

    // wrapper panel for the dialog, created on demand
    private JPanel dialogPanel;

  /***************************************************************************************
  *
  *  Initialize the UI for this instance and optionally add a preview panel on top.
  *
  */
  public TextBgColorPanel(
    boolean withLabels,
    boolean withPreview,
    boolean withTextColor,
    boolean withBgColor,
    String textLabel,
    String bgLabel)
  {
    super(null);

    TableLayout tLayout = new TableLayout();

    // With labels and both colors there are four columns, with labels and one color three;
    // otherwise, including when neither color is requested, the two-column default stays.
    double[] colSpec = { -1, -1};
    double[] rowSpec = {};

    if(withLabels)
    {
      if(withTextColor && withBgColor)
        colSpec = new double[] { -2, -1, -2, -1};

      else if((withTextColor && !withBgColor) ||
              (!withTextColor && withBgColor))
        colSpec = new double[] { -2, -1 , -1};
    }

    tLayout.setGap(2);
    tLayout.setAlignment(2);
    tLayout.setColumnsAndRows(colSpec, rowSpec);
    setLayout(tLayout);

    int controlCol = -1;
    int currentRow = -1;

    if(withPreview)
    {
      currentRow++;
      TableLayout.addSpanningRow(this, currentRow, -1.0, null,
        (withLabels) ? 4 : 2, getPreviewPanel());
    }

    // A row is appended after any preview row; controlCol keeps addRow's result minus one for all
    // cells, while currentRow restarts at -1 and grows by one per label, combo and glue, so with
    // labels and both colors the four cells get 0 to 3 in order.
    controlCol = TableLayout.addRow(this, -2.0) - 1;
    currentRow = -1;

    if(withTextColor)
    {
      if(withLabels)
      {
        String label = textLabel;

        // Without a caller-supplied label, the translated "&Text" message plus a colon is used.
        if(label == null)
        {
          label = SelroTiaMsg.Instance().Get("&Text");
          label += ":";
        }

        JLabel colorLabel = ComponentUtil.createLabel(label, (String)null);

        currentRow++;
        TableLayout.addCell(this, currentRow, controlCol, 1, 1, null, colorLabel);
      }

      // A null none-name keeps the text list free of a "none" entry; when the color-in-PK status
      // is set, an empty string is passed instead.
      String directory = "GRAPH.COLOR_IN_PK.ini";
      String noneName = null;     // do not show "None"-item

      if(SelroTia_Out_Ini_Cfg.Instance().isColorInPkStatus())
        noneName = "";

      // Null is passed as the combo here and the returned combo is used; save passes the existing
      // combo instead.
      ColorComboBox colorCombo = EditUtil.readJPaintComboBox(directory, noneName,
        null, GuiMessages.getInstance());

      // Black is ensured before it is selected, so the text color starts as black.
      addBlackIfMissing(colorCombo);
      colorCombo.setSelectedItem(Color.BLACK);
      colorCombo.getSelectedItem();
      colorCombo.setToolTipText(SelroTiaMsg.Instance().Get("&Textfarbe"));
      colorCombo.addActionListener(this);

      currentRow++;
      TableLayout.addCell(this, currentRow, controlCol, 1, 1, null, colorCombo);
      textColorCombo = colorCombo;

      // Example: with labels and only text color, the label takes cell 0, the combo cell 1 and
      // this glue cell 2, filling the three columns; without labels the combo and glue fill the
      // two default columns.
      if(withTextColor && !withBgColor)
      {
        currentRow++;
        TableLayout.addCell(this, currentRow, controlCol, 1, 1, null,
          Box.createHorizontalGlue());
      }
    }

    if(withBgColor)
    {
      if(withLabels)
      {
        String label = bgLabel;

        if(label == null)
        {
          // The translated short background label gets a colon and two leading spaces, separating
          // it from the text combo before it.
          label = GuiMessages.getInstance().Get("&Background_short");
          label += ":";
          label = "  " + label;
        }

        JLabel colorLabel = ComponentUtil.createLabel(label, (String)null);

        currentRow++;
        TableLayout.addCell(this, currentRow, controlCol, 1, 1, null, colorLabel);
      }

      String directory = "GRAPH.COLOR_IN_PK.ini";
      // The background list gets a "none" entry named by the "&keine" message, unless the
      // color-in-PK status replaces the name with an empty string.
      String noneName = SelroTiaMsg.Instance().Get("&keine");

      if(SelroTia_Out_Ini_Cfg.Instance().isColorInPkStatus())
        noneName = "";

      ColorComboBox colorCombo = EditUtil.readJPaintComboBox(directory, noneName,
        null, GuiMessages.getInstance());

      // The background starts as white.
      colorCombo.setSelectedItem(Color.WHITE);
      colorCombo.setToolTipText(GuiMessages.getInstance().Get("&Background"));
      colorCombo.addActionListener(this);

      currentRow++;
      TableLayout.addCell(this, currentRow, controlCol, 1, 1, null, colorCombo);
      backgroundColorCombo = colorCombo;

      if(!withTextColor && withBgColor)
      {
        currentRow++;
        TableLayout.addCell(this, currentRow, controlCol, 1, 1, null,
          Box.createHorizontalGlue());
      }
    }

    // The configured text field font is applied to every JComponent in the panel; the preview
    // field's bold 14-point font is set afterwards and so replaces it.
    Font f = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
    TSGuiUtil.setFontForClass(this, JComponent.class, f, true);

    Font dialogFont = FontMgr.Instance().createFont("Dialog", Font.BOLD, 14);
    getPreviewField().setFont(dialogFont);

    // The width is stretched by 1.5 from the layout's own size, for example 200 by 60 becomes 300
    // by 60.
    Dimension prefSize = super.getPreferredSize();
    setPreferredSize(new Dimension((int)(1.5 * prefSize.width),
      (int)(1.0 * prefSize.height)));
  }

  /***************************************************************************************
  *
  *  Reloads the color lists of the combo boxes.
  *
  */
  public void save()
  {
    // Refills each existing combo in place from the same list and with the same none-entry rules
    // as the constructor, and re-adds black to the text combo; combos that were not created are
    // skipped.
    String directory = "GRAPH.COLOR_IN_PK.ini";

    if(textColorCombo != null)
    {
      String noneName = null;     // do not show "None"-item

      if(SelroTia_Out_Ini_Cfg.Instance().isColorInPkStatus())
        noneName = "";

      EditUtil.readJPaintComboBox(directory, noneName,
        textColorCombo, GuiMessages.getInstance());

      addBlackIfMissing(textColorCombo);
    }

    if(backgroundColorCombo != null)
    {
      String noneName = SelroTiaMsg.Instance().Get("&keine");

      if(SelroTia_Out_Ini_Cfg.Instance().isColorInPkStatus())
        noneName = "";

      EditUtil.readJPaintComboBox(directory, noneName,
        backgroundColorCombo, GuiMessages.getInstance());
    }
  }

  /***************************************************************************************
  *
  *  Add black to the combo's model, if it is not present and if possible.
  *
  */
  private void addBlackIfMissing(ColorComboBox colorCombo)
  {
    // Each item is compared by identity with the Color.BLACK constant, so another Color object
    // with the same value does not count as black.
    int itemCount = colorCombo.getItemCount();
    boolean hasBlack = false;

    for(int i = 0; i < itemCount; i++)
    {
      Object o = colorCombo.getItemAt(i);
      Color blackValue = (Color)o;
      if(blackValue == Color.BLACK)
        hasBlack = true;
    }

    if(!hasBlack)
    {
      ComboBoxModel blackModel = colorCombo.getModel();

      // Black is inserted at the top only when the model is a DefaultComboBoxModel; with any other
      // model the list is left unchanged.
      if(blackModel instanceof DefaultComboBoxModel)
      {
        DefaultComboBoxModel dcbModel = (DefaultComboBoxModel)blackModel;
        dcbModel.insertElementAt(Color.BLACK, 0);
      }

      ListCellRenderer blackRenderer = colorCombo.getRenderer();

      // When the renderer keeps a name map, black gets the translated "&color.Black" label there
      // so it is shown by name.
      if(blackRenderer instanceof PaintListRenderer)
      {
        PaintListRenderer plRenderer = (PaintListRenderer)blackRenderer;
        Map blackNames = plRenderer.getNames();

        if(blackNames != null)
        {
          String defaultBlackName = GuiMessages.getInstance().Get("&color.Black");
          blackNames.put(Color.BLACK, defaultBlackName);
        }
      }
    }
  }

  /***************************************************************************************
  *
  *  When a combo box value is changed, update the preview.
  *
  */
  @Override
  public void actionPerformed(ActionEvent e)
  {
    if (e == null)
      return;

    Object source = e.getSource();

    // Events from any other source leave the preview unchanged.
    if ((source == textColorCombo) || (source == backgroundColorCombo))
      updatePreview();
  }

  /***************************************************************************************
  *
  *  Returns the text color selected in this UI
  *
  */
  public Color getTextColor()
  {
    if(textColorCombo == null)
      return null;

    // The selected item is cast to Color, so the combo's items are taken to be Color values.
    return (Color)textColorCombo.getSelectedItem();
  }

  /***************************************************************************************
  *
  *  Set the text color to be used in this UI
  *
  */
  public void setTextColor(Color c)
  {
    if(textColorCombo == null)
      return;

    textColorCombo.setSelectedItem(c);
  }

  /***************************************************************************************
  *
  *  Returns the background color selected in this UI
  *
  */
  public Color getBackgroundColor()
  {
    if(backgroundColorCombo == null)
      return null;

    return (Color) backgroundColorCombo.getSelectedItem();
  }

  /***************************************************************************************
  *
  *  Set the background color to be used in this UI
  *
  */
  public void setBackgroundColor(Color c)
  {
    if(backgroundColorCombo == null)
      return;

    backgroundColorCombo.setSelectedItem(c);
  }

  /***************************************************************************************
  *
  *  Returns the selected colors as "background|text", or an empty string if none
  *  is selected.
  *
  */
  @Override
  public String render(Map<String, Object> context)
  {
    // Returns "" only when both colors are null, including when neither combo exists.
    Color textColor = getTextColor();
    Color bgColor = getBackgroundColor();

    if((textColor == null) && (bgColor == null))
      return "";

    // A null color is formatted with the "" default, so it contributes an empty part; for example,
    // a null background and black text give "|" followed by black's formatted name.
    String textColorName = ColorMgr.Instance().format(textColor, "");
    String bgColorName = ColorMgr.Instance().format(bgColor, "");

    StringBuilder r = new StringBuilder();
    r.append(bgColorName);
    r.append("|");
    r.append(textColorName);

    return r.toString();
  }

  /***************************************************************************************
  *
  *  Sets the colors of this UI from the given "background|text" value.
  *
  */
  @Override
  public boolean test(String value, Map<String, Object> context)
  {
    // Resets to no background and black text, then applies the parsed colors; a missing or
    // unparsable text part falls back to black, and the result is always true.
    setBackgroundColor(null);
    setTextColor(Color.BLACK);

    Color[] colorArray = parseColors(value);
    setBackgroundColor(colorArray[0]);

    Color textColor = colorArray[1];

    if(textColor == null)
      textColor = Color.BLACK;

    setTextColor(textColor);

    return true;
  }

  /***************************************************************************************
  *
  *  Returns background color and text color, parsed from input.
  *
  */
  public static Color[] parseColors(String value)
  {
    // Returns a two-element array with the background at index 0 and the text color at index 1; a
    // value without "|" sets only the background, and a part that fails to parse stays null.
    Color bgColor = null;
    Color textColor = null;

    String wrk = value;
    String[] parts = StringUtil.split(wrk, "|");
    int count = (parts != null) ? parts.length : 0;

    if(count > 0)
    {
      wrk = parts[0];
      bgColor = ColorMgr.Instance().parse(wrk, null);
    }

    if(count > 1)
    {
      wrk = parts[1];
      textColor = ColorMgr.Instance().parse(wrk, null);
    }

    Color[] colorArray = new Color[2];
    colorArray[0] = bgColor;
    colorArray[1] = textColor;

    return colorArray;
  }

  /***************************************************************************************
  *
  *  Show the color selection dialog and return the result returned from JOptionPane.
  *
  */
  public int showColorDialog(Component root)
  {
    // The wrapper is built once and reused; its 40-pixel bottom border leaves space between the
    // panel and the dialog buttons.
    if(dialogPanel == null)
    {
      dialogPanel = new JPanel(new BorderLayout());
      dialogPanel.add(this, BorderLayout.CENTER);
      Border b = BorderFactory.createEmptyBorder(1, 1, 40, 1);
      dialogPanel.setBorder(b);
    }

    String title = GuiMessages.getInstance().Get("&Auswahl");
    JComponent cp = dialogPanel;
    int optionType = JOptionPane.YES_NO_OPTION;
    int msgType = JOptionPane.QUESTION_MESSAGE;
    Icon optIcon = null;

    // The option pane's button defaults are reset and the yes and no buttons are relabeled OK and
    // Cancel for this dialog only; the texts are restored and the size tracker removed once the
    // dialog closes.
    OptionPaneDefaults.restoreButtonDefaults();

    HierarchyListener hl = OptionPaneDefaults.attachSizeTracker(cp);
    OptionPaneDefaults.setButtonText("yes", GuiMessages.getInstance().Get("&Ok"));
    OptionPaneDefaults.setButtonText("no", GuiMessages.getInstance().Get("&Cancel"));

    // Returns JOptionPane's result, so OK gives YES_OPTION and Cancel gives NO_OPTION.
    int result = JOptionPane.showConfirmDialog(root, cp, title,
      optionType, msgType, optIcon);

    OptionPaneDefaults.restoreButtonTexts();
    cp.removeHierarchyListener(hl);

    return result;
  }

  /***************************************************************************************
  *
  *  Update the preview panel.
  *
  */
  protected void updatePreview()
  {
    Color textColor = getTextColor();
    Color bgColor = getBackgroundColor();

    // Null colors are passed on to the field as they are.
    getPreviewField().setForeground(textColor);
    getPreviewField().setBackground(bgColor);
  }

  /***************************************************************************************
  *
  *  Get the lazily-created preview panel.
  *
  */
  protected JPanel getPreviewPanel()
  {
    if(previewPanel == null)
    {
      previewPanel = new JPanel();
      previewPanel.setLayout(new BorderLayout());

      previewPanel.add(getPreviewField(), BorderLayout.CENTER);
    }

    return previewPanel;
  }

  /***************************************************************************************
  *
  *  Get the lazily-created preview field.
  *
  */
  protected JTextField getPreviewField()
  {
    if(previewField == null)
    {
      Border loweredBevel = BorderFactory.createLoweredBevelBorder();

      // A fixed sample text, read-only and centered, starts black on white until a combo event
      // updates it.
      previewField = new JTextField("AaBbCcXxYyZz");
      previewField.setBorder(loweredBevel);
      previewField.setHorizontalAlignment(JTextField.CENTER);
      previewField.setEditable(false);
      previewField.setForeground(Color.BLACK);
      previewField.setBackground(Color.WHITE);

      Dimension prefSize = previewField.getPreferredSize();
      // The field is enlarged by 1.45 in both directions, for example 100 by 20 becomes 145 by 29.
      previewField.setPreferredSize(new Dimension((int)(1.45 * prefSize.width),
        (int)(1.45 * prefSize.height)));
    }

    return previewField;
  }

}/*=======================================================================================
*
*
*  TextBgColorPanel
*
*======================================================================================*/
