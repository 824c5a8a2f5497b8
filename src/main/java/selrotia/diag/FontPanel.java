/*
 * Builds and drives the font section of the node properties dialog, and uses a hidden
 * RtfEditorPanel to read and rewrite node RTF text. buildLayout must run first because it creates
 * the controls that the other methods use. loadNode resets the controls and then fills them from a
 * node's RTF. collectProperties turns the control state into FONT.* properties. applyProperties
 * loads RTF into the editor, applies those properties and returns the rewritten RTF. In
 * multi-select layouts each field has an ActiveToggle, and only the fields whose toggle is active
 * are collected.
 */
package selrotia.diag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import app.gui.ActiveToggle;
import app.gui.ColorMgr;
import app.gui.ComponentUtil;
import app.gui.TSGuiUtil;
import ts.gui.jconfigure.ColorComboBox;
import ts.gui.tablelayout2.TableLayout;
import app.util.BooleanUtil;
import app.util.MapUtil;
import app.util.NumberUtil;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.SelroTiaProps;
import selrotia.diag.node.Node;
import selrotia.rtf.rtfeditor.RTF_Util;
import selrotia.rtf.rtfeditor.RtfEditorPanel;
import selrotia.rtf.rtfeditor.RtfMessages;

public class FontPanel extends JPanel
{

    // ==================================================================================
    // == Members
    // ==================================================================================

    private RtfEditorPanel editor;

    /**
     * These controls are null until buildLayout runs, so resetFields, loadNode and
     * collectProperties depend on that call coming first.
     */
    public JComboBox fontTypeCombo;
    public JComboBox fontSizeCombo;
    /**
     * The map is keyed by the display label of each style, not by its style key. loadNode looks
     * checks up by the same localized labels.
     */
    public Map<String, JCheckBox> styleChecks = new HashMap<String, JCheckBox>();
    public JComboBox alignCombo;
    public ColorComboBox colorChooser;

    /**
     * Maps each group key, such as FONT.TYPE or FONT.STYLE:<style key>, to its toggle. It stays
     * null in the single-select layout, and collectProperties relies on that to tell the two
     * layouts apart.
     */
    private Map<String, ActiveToggle> controlGroups;

    // ==================================================================================
    // == Build Layout
    // ==================================================================================

    public FontPanel()
    {
        // layout is set later in buildLayout
        super(null);

        // The editor is not added to this panel's layout. loadNode and applyProperties use it only
        // to parse and rewrite RTF, so null dimensions are enough.
        editor = new RtfEditorPanel();
        editor.setDimensions((Dimension) null);
        editor.setEditable(true);
        editor.init();
    }

    /**
     * Each field gets its own layout line with cells numbered from zero, because row is reset to
     * -1 and then pre-incremented. In the multi-select layout the cells are toggle checkbox (0), a
     * 6px strut (1), label (2) and control (3), which matches the four entries of dRows. In the
     * single-select layout only label (0) and control (1) are added, which matches the two
     * entries.
     */
    public void buildLayout(boolean isMultiSelect)
    {
        double[] dRows = {-2, -1};

        if (isMultiSelect)
        {
            dRows = new double[] { -2, -2, -2, -1 };
            // The toggle map is created only here, so a later call with false leaves any earlier
            // map in place.
            controlGroups = new HashMap<String, ActiveToggle>();
        }

        // use new instance to clear old layout info
        TableLayout layout = new TableLayout();

        double[] dCols = {};
        layout.setHGap(6);
        layout.setVGap(4);

        layout.setLayoutSize(dRows, dCols);
        setLayout(layout);

        JComponent lbl, ctrl;
        String txt;
        int row, col;
        ActiveToggle toggle = null;

        // == Type

        row = -1;
        // Each addCell below places its cell at col - 1, one less than the value addRow returned
        // for the line it just added.
        col = TableLayout.addRow(this, -2.0);

        if (isMultiSelect) {
            toggle = new ActiveToggle();
            controlGroups.put("FONT.TYPE", toggle);
            TableLayout.addCell(this, ++row, col - 1, null, toggle.checkBox);
            TableLayout.addCell(this, ++row, col - 1, null, Box.createHorizontalStrut(6));
        }

        txt = RtfMessages.getInstance().Get("&Font_Type");
        lbl = ComponentUtil.createLabel(txt + ":", null);
        TableLayout.addCell(this, ++row, col - 1, "L C", lbl);

        ctrl = fontTypeCombo = ComponentUtil.createComboBox(null, RtfEditorPanel.fontNames());
        ctrl.putClientProperty("EXPKEY", "FONT.TYPE");
        TableLayout.addCell(this, ++row, col - 1, null, ctrl);

        if (isMultiSelect) {
            toggle.components.add(lbl);
            toggle.components.add(ctrl);
        }

        // == Size

        row = -1;
        col = TableLayout.addRow(this, -2.0);

        if (isMultiSelect) {
            toggle = new ActiveToggle();
            controlGroups.put("FONT.SIZE", toggle);
            TableLayout.addCell(this, ++row, col - 1, null, toggle.checkBox);
            TableLayout.addCell(this, ++row, col - 1, null, Box.createHorizontalStrut(6));
        }

        txt = RtfMessages.getInstance().Get("&Font_Size");
        lbl = ComponentUtil.createLabel(txt + ":", null);
        TableLayout.addCell(this, ++row, col - 1, "L C", lbl);

        ctrl = fontSizeCombo = ComponentUtil
                .createComboBox(null, RtfEditorPanel.fontSizes());
        ctrl.putClientProperty("EXPKEY", "FONT.SIZE");

        TableLayout.addCell(this, ++row, col - 1, null, ctrl);

        if (isMultiSelect) {
            toggle.components.add(lbl);
            toggle.components.add(ctrl);
        }

        // == Styles

        String[] styles = RtfEditorPanel.styleNames();
        // The style keys are indexed in step with the style names, so sKeys must be at least as
        // long as styles.
        String[] sKeys = RtfEditorPanel.styleKeys();

        int nCount = 0;
        String s = null;
        String sKey = null;

        nCount = styles != null ? styles.length : 0;

        for (int i = 0; i < nCount; i++)
        {
            s = styles[i];
            sKey = sKeys[i];

            col = TableLayout.addRow(this, -2.0);
            row = -1;

            if (isMultiSelect) {
                toggle = new ActiveToggle();
                controlGroups.put("FONT.STYLE:" + sKey, toggle);
                TableLayout.addCell(this, ++row, col - 1, null, toggle.checkBox);
                TableLayout.addCell(this, ++row, col - 1, null, Box.createHorizontalStrut(6));
            }

            lbl = ComponentUtil.createLabel(s + ":", null);
            TableLayout.addCell(this, ++row, col - 1, "L C", lbl);

            ctrl = ComponentUtil.createCheckBox("", null, null);
            ctrl.putClientProperty("KEY", s);
            ctrl.putClientProperty("KEY2", sKey);
            // The export key is built from the display name s, while the toggle in controlGroups
            // is keyed by sKey. collectProperties reads KEY2 to find the toggle.
            ctrl.putClientProperty("EXPKEY", "FONT.STYLE:" + s);

            styleChecks.put(s, (JCheckBox) ctrl);

            TableLayout.addCell(this, ++row, col - 1, null, ctrl);

            if (isMultiSelect) {
                toggle.components.add(lbl);
                toggle.components.add(ctrl);
            }

        }

        // == Align

        row = -1;
        col = TableLayout.addRow(this, -2.0);

        if (isMultiSelect) {
            toggle = new ActiveToggle();
            controlGroups.put("FONT.ALIGN", toggle);
            TableLayout.addCell(this, ++row, col - 1, null, toggle.checkBox);
            TableLayout.addCell(this, ++row, col - 1, null, Box.createHorizontalStrut(6));
        }

        txt = RtfMessages.getInstance().Get("&Align");
        lbl = ComponentUtil.createLabel(txt + ":", null);
        TableLayout.addCell(this, ++row, col - 1, "L C", lbl);

        ctrl = alignCombo = ComponentUtil
                .createComboBox(null, RtfEditorPanel.alignNames());
        ctrl.putClientProperty("EXPKEY", "FONT.ALIGN");

        TableLayout.addCell(this, ++row, col - 1, null, ctrl);

        if (isMultiSelect) {
            toggle.components.add(lbl);
            toggle.components.add(ctrl);
        }

        // == Color

        row = -1;
        col = TableLayout.addRow(this, -2.0);

        if (isMultiSelect) {
            toggle = new ActiveToggle();
            controlGroups.put("FONT.FGCOLOR", toggle);
            TableLayout.addCell(this, ++row, col - 1, null, toggle.checkBox);
            TableLayout.addCell(this, ++row, col - 1, null, Box.createHorizontalStrut(6));
        }

        txt = RtfMessages.getInstance().Get("&Color_Fg");
        lbl = ComponentUtil.createLabel(txt + ":", null);
        TableLayout.addCell(this, ++row, col - 1, "L C", lbl);

        String[] pal = null;

        Color[] colors = null;

        pal = RtfEditorPanel.colorNames();
        colors = RtfEditorPanel.colors();

        List<String> l = new ArrayList<String>();

        // Each palette entry becomes "name=<formatted colour>", and colors must have at least as
        // many entries as the palette has names.
        for (int i = 0; i < pal.length; i++)
        {

            s = pal[i];
            Color c = colors[i];
            s += "=" + ColorMgr.Instance().formatColor(c);
            l.add(s);
        }

        colorChooser = ColorComboBox.buildSelectedComboBox(l,
                30, null, null, null);

        ctrl = colorChooser;
        ctrl.putClientProperty("EXPKEY", "FONT.FGCOLOR");

        TableLayout.addCell(this, ++row, col - 1, null, ctrl);

        if (isMultiSelect) {
            toggle.components.add(lbl);
            toggle.components.add(ctrl);
        }

        // == Fix Fonts

        Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
        // The TEXTFIELD.FONT font is applied to every JComponent in this panel, so labels and
        // controls share one font.
        TSGuiUtil.setFontForClass(this, JComponent.class, font, true);

        // == force propagating check events

        if (isMultiSelect) {
            // Every group starts inactive, so in the multi-select layout nothing is collected
            // until the user ticks a group's checkbox.
            for (String key : controlGroups.keySet()) {
                controlGroups.get(key).setActive(false);
            }
        }

    }

    // ==================================================================================
    // == Utils
    // ==================================================================================

    private void resetFields()
    {
        // Selecting index 0 in every combo and clearing the styles and the editor gives loadNode a
        // known starting state. A missing node or missing node props therefore leave these
        // defaults on show.
        fontTypeCombo.setSelectedIndex(0);
        fontSizeCombo.setSelectedIndex(0);

        for (JCheckBox b : styleChecks.values())
        {
            b.setSelected(false);
        }

        alignCombo.setSelectedIndex(0);

        colorChooser.setSelectedIndex(0);

        editor.setText("");
    }

    // ==================================================================================
    // == Load Properties
    // ==================================================================================

    public void loadNode(Map params)
    {

        // Resetting first means no values from the previously loaded node remain when this node
        // lacks some of them.
        resetFields();

        String key = "NODE";
        // The node is taken from the NODE entry of params, and a missing or non-Node entry ends
        // the load with the fields reset.
        Node node = (Node) MapUtil.getInstance(params, key, Node.class, null);

        if (node == null) {
            return;
        }

        // == node props

        Properties props = node.getNodeProps();
        if (props == null) {
            return;
        }

        String text = props.getProperty("NODE.TEXT", null);

        // The node's RTF body and its RTFEDEF definition are both loaded, and the getters below
        // read the font state back from them.
        editor.setRtfText(text, false, false);

        text = props.getProperty("RTFEDEF", null);

        editor.setRtfDef(text);

        // Type
        String fontType = editor.getFontName();

        // Dialog is selected as SansSerif, and a name that is not in the combo leaves the reset
        // selection.
        if (fontType != null)
        {

            if (fontType.equals("Dialog")) {
                fontType = "SansSerif";
            }

            fontTypeCombo.setSelectedItem(fontType);
        }

        // Size
        int fontSize = editor.getFontSize();
        // A size of -1 or less means the editor reported none, and the combo keeps index 0. Sizes
        // are matched as strings, so a reported 12 selects the entry "12".
        if (fontSize > -1)
        {
            String sizeText = String.valueOf(fontSize);
            fontSizeCombo.setSelectedItem(sizeText);
        }

        // Styles

        String labelText = null;
        // Each lookup uses the same localized label under which buildLayout stored the checkbox,
        // so the label must be one of the style names.
        boolean bold = editor.isBold();
        labelText = RtfMessages.getInstance().Get("&Bold");
        JCheckBox chk = styleChecks.get(labelText);
        chk.setSelected(bold);

        boolean underline = editor.isUnderline();
        labelText = RtfMessages.getInstance().Get("&Underline");
        chk = styleChecks.get(labelText);
        chk.setSelected(underline);

        boolean italic = editor.isItalic();
        labelText = RtfMessages.getInstance().Get("&Italic");
        chk = styleChecks.get(labelText);
        chk.setSelected(italic);

        // Align

        int align = editor.getAlign();
        // Editor alignments 0, 1 and 2 map to the left, center and right labels. Any other value
        // leaves the combo at index 0.
        String alignText = null;

        if (align == 0) {
            alignText = RtfMessages.getInstance().Get("&Align_Left");
        }
        else if (align == 1) {
            alignText = RtfMessages.getInstance().Get("&Align_Center");
        }
        else if (align == 2) {
            alignText = RtfMessages.getInstance().Get("&Align_Right");
        }

        if (alignText != null) {
            alignCombo.setSelectedItem(alignText);
        }

        // Color

        Color color = editor.getColor();
        // The Color object is passed straight to the colour combo.
        colorChooser.setSelectedItem(color);

    }

    // ==================================================================================
    // == Collect Properties
    // ==================================================================================

    public Properties collectProperties()
    {
        Properties props = new Properties();

        // controlGroups is null only in the single-select layout. In that case every field is
        // collected, and otherwise only the fields whose toggle is active are.
        boolean isMulti = controlGroups == null;

        // == Type

        if (isMulti || controlGroups.get("FONT.TYPE").isActive()) {
            // A null selection is written as an empty FONT.TYPE value, not left out.
            Object selected = this.fontTypeCombo.getSelectedItem();
            String s = StringUtil.toString(selected, true, "");
            props.setProperty("FONT.TYPE", s);
        }

        // == Size

        if (isMulti || controlGroups.get("FONT.SIZE").isActive()) {
            Object selected = this.fontSizeCombo.getSelectedItem();
            String s = StringUtil.toString(selected, true, "");
            props.setProperty("FONT.SIZE", s);
        }

        // == Style Groups

        JCheckBox chk = null;
        String key = null;
        String key2 = null;
        String expKey = null;
        String value = null;
        Object selected = null;
        String sValue = null;

        // Each included checkbox writes FONT.STYLE:<label> as a boolean string. For example, Bold
        // ticked and Italic not ticked give FONT.STYLE:Bold=true and FONT.STYLE:Italic=false, plus
        // the FONT.STYLE=X1 marker.
        for (JCheckBox ch : styleChecks.values())
        {
            chk = ch;

            key2 = TSGuiUtil.getClientPropertyString(chk, "KEY2", "");
            expKey = "FONT.STYLE:" + key2;

            // The toggle is looked up by the style key stored as KEY2, which is the same key
            // buildLayout used for controlGroups.
            if (!(isMulti || controlGroups.get(expKey).isActive())) {
                continue;
            }

            key = TSGuiUtil.getClientPropertyString(chk, "KEY", "");
            sValue = BooleanUtil.toString(chk.isSelected());
            props.setProperty("FONT.STYLE:" + key, sValue);

            // indicate user set style props.
            // used to detect if no style set
            props.setProperty("FONT.STYLE", "X1");
        }

        // == Align

        if (isMulti || controlGroups.get("FONT.ALIGN").isActive()) {
            selected = this.alignCombo.getSelectedItem();
            value = StringUtil.toString(selected, true, "");
            props.setProperty("FONT.ALIGN", value);
        }

        // == FG Color

        if (isMulti || controlGroups.get("FONT.FGCOLOR").isActive())
        {
            // FONT.FGCOLOR is set only when the selection is a Color, so a non-colour entry leaves
            // the key out and applyProperties keeps the existing colour.
            selected = this.colorChooser.getSelectedItem();

            if (selected instanceof Color)
            {
                Color clr = (Color) selected;
                String s = ColorMgr.Instance().formatColor(clr);
                props.setProperty("FONT.FGCOLOR", s);
            }
        }

        return props;
    }

    // ==================================================================================
    // == Apply Properties
    // ==================================================================================

    public String applyProperties(String text, Properties props)
    {
        // Returns null when text is null, props is null or empty, or text is not RTF. Otherwise it
        // returns the RTF text the editor holds after the changes.
        String txt = null;

        if (text == null) {
            return txt;
        }

        if (props == null || props.size() < 1) {
            return txt;
        }

        if (!RTF_Util.Instance().isRTFText(text)) {
            return txt;
        }

        // == load text into editor

        editor.setRtfText(text, true, true);

        // === Props

        // == Type

        if (props.containsKey("FONT.TYPE"))
        {
            // Only keys present in props are applied, so each absent key keeps the formatting
            // already in the text.
            String val = props.getProperty("FONT.TYPE", "");
            editor.setFontName(val);
        }

        // == Size

        if (props.containsKey("FONT.SIZE"))
        {
            String sVal = props.getProperty("FONT.SIZE", "");
            // A size that is not numeric becomes -1 and is still passed to setFontSize.
            int nVal = NumberUtil.convertTo_int(sVal, -1);
            editor.setFontSize(nVal);
        }

        // == Styles

        if (props.containsKey("FONT.STYLE"))
        {
            // The X1 marker from collectProperties means the style values are in
            // FONT.STYLE:<label> keys. Any other value is taken as a single style label whose
            // boolean is in FONT.STYLE.VALUE.
            String key = props.getProperty("FONT.STYLE", "");

            if ("X1".equals(key)) {
                // Each style is looked up by its bare label in this subset, and a style with no
                // boolean there is left unchanged.
                TsProperties fprops = new TsProperties(props).subsetStartingWith("FONT.STYLE:", false, false);

                Boolean bVal = null;

                bVal = fprops.getBooleanObject(
                        RtfMessages.getInstance().Get("&Bold"),
                        (Boolean) null);
                if (bVal != null) {
                    editor.setBold(bVal.booleanValue());
                }

                bVal = fprops.getBooleanObject(
                        RtfMessages.getInstance().Get("&Underline"),
                        (Boolean) null);
                if (bVal != null) {
                    editor.setUnderline(bVal.booleanValue());
                }

                bVal = fprops.getBooleanObject(
                        RtfMessages.getInstance().Get("&Italic"),
                        (Boolean) null);
                if (bVal != null) {
                    editor.setItalic(bVal.booleanValue());
                }
            }
            else {
                // == Single Style

                Boolean bVal = MapUtil.evalTo_Boolean(props, "FONT.STYLE.VALUE", (Boolean) null);
                // A missing or non-boolean FONT.STYLE.VALUE, or a label that matches none of the
                // three styles, leaves the styles untouched.
                if (bVal != null) {

                    boolean sel = bVal.booleanValue();

                    if (key.equals(RtfMessages.getInstance().Get("&Bold")))
                    {
                        editor.setBold(sel);
                    }
                    else if (key.equals(RtfMessages.getInstance().Get("&Underline")))
                    {
                        editor.setUnderline(sel);
                    }
                    else if (key.equals(RtfMessages.getInstance().Get("&Italic")))
                    {
                        editor.setItalic(sel);
                    }
                }
            }
        }

        // == Align

        if (props.containsKey("FONT.ALIGN"))
        {
            String val = props.getProperty("FONT.ALIGN", "");

            if (val != null && val.length() > 0)
            {
                int a = -1;

                if (val.equals(RtfMessages.getInstance().Get("&Align_Left"))) {
                    a = 0;
                }
                else if (val.equals(RtfMessages.getInstance().Get("&Align_Center"))) {
                    a = 1;
                }
                else if (val.equals(RtfMessages.getInstance().Get("&Align_Right"))) {
                    a = 2;
                }

                // A label matching none of the three alignments leaves the alignment as it is.
                if (a > -1) editor.setAlign(a);

            }
        }

        // == FG Color

        if (props.containsKey("FONT.FGCOLOR"))
        {
            String val = props.getProperty("FONT.FGCOLOR", "");

            // The value is the formatted colour string from collectProperties, passed as is to
            // setColor.
            editor.setColor(val);
        }

        return editor.getRtfText();
    }
}
