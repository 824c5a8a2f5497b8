/*
 * Edits one search filter laid out as a single row. With filterType 0 the row holds a field-type
 * combo and a "..." toggle button, followed by a match-mode combo and a text field that takes the
 * spare width. Other filter types show only the combo and the text field. getValue and trySetValue
 * exchange the filter as a Map keyed by SEARCHTYPE, SEARCHELETYPES, SEARCHATTRIBS, SEARCHCOLUMNS,
 * SEARCHMATCHMODE and SEARCHTEXT. The options confirmed in the SearchOptionsPanel dialog are
 * stored as a rendered string in the toggle button's name, and that string is parsed back into the
 * sub-panels whenever values are read or the dialog opens.
 */
package selrotia.searchresources;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListCellRenderer;
import javax.swing.ToolTipManager;

import app.gui.ComboBoxes;
import app.gui.GuiMessages;
import app.gui.HtmlUtil;
import app.gui.ComponentUtil;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.WindowUtil;
import app.util.StringUtil;

import selrotia.SelroTiaProps;
import selrotia.diag.arrayeditor.ValueEditor;

class SearchFilterPane extends JPanel implements ValueEditor,
        ActionListener, ItemListener {

    private JComboBox typeCombo;
    private AbstractButton paramsButton;
    private JComboBox matchModeCombo;
    JTextField searchTextField;
    private DefaultComboBoxModel typeModel;
    private DefaultComboBoxModel matchModeModel;
    /**
     * Each pane owns its own options panel with graph, element and field sub-panels; the button
     * name holds the last confirmed state of those sub-panels.
     */
    private SearchOptionsPanel paramsPane = new SearchOptionsPanel();

    SearchFilterPane(int filterType) {
        super(null);
        TableLayout tableLayout = new TableLayout();
        // No columns at first; each control appends one. addColumn's result minus one is passed to
        // addCell as the column index of the newly added column.
        double[] cols = new double[]{
        };
        double[] rows = new double[]{
                -2.0,
        };

        tableLayout.setHGap(2);
        tableLayout.setVGap(2);

        tableLayout.setSizes(cols, rows);
        setLayout(tableLayout);

        // Type 1 limits the type choices to ATTRIBS; every other type offers all FileSearchField
        // values.
        if (filterType == 1) {
            typeModel = ComboBoxes.toComboBoxModel(
                    new Object[]{FileSearchField.ATTRIBS});
        } else {
            typeModel = ComboBoxes.toComboBoxModel(
                    FileSearchField.values());
        }
        matchModeModel = ComboBoxes.toComboBoxModel(
                MatchMode.values());

        JComboBox combo;
        JComponent c;
        int row = 0;

        if (filterType == 0) {
            row = TableLayout.addColumn(this, -2.0);
            c = new JComboBox();
            combo = (JComboBox) c;
            ListCellRenderer renderer = new LookupLabelRenderer(this);
            combo.setRenderer(renderer);
            combo.setEditable(false);
            combo.setModel(typeModel);
            combo.addItemListener(this);
            typeCombo = combo;
            TableLayout.addCell(
                    this, row - 1, 0, null, c);
        }

        if (filterType == 0) {
            row = TableLayout.addColumn(this, -2.0);
            c = new JToggleButton();
            paramsButton = (JToggleButton) c;
            paramsButton.setEnabled(true);

            Insets margin = new Insets(0, 2, 0, 2);
            paramsButton.setMargin(margin);
            paramsButton.setText("...");
            // Runs before the listener is attached, so the initial tooltip comes from the freshly
            // built options panel.
            updateTooltip();
            paramsButton.addActionListener(this);

            TableLayout.addCell(
                    this, row - 1, 0, null, c);
        }

        row = TableLayout.addColumn(this, -2.0);
        c = new TooltipComboBox(this);
        combo = (JComboBox) c;
        ToolTipManager.sharedInstance().registerComponent(c);
        TooltipLabelRenderer renderer = new TooltipLabelRenderer(this);
        combo.setRenderer(renderer);
        combo.setEditable(false);

        combo.setModel(matchModeModel);
        matchModeCombo = combo;
        TableLayout.addCell(
                this, row - 1, 0, null, c);

        // The text field's column (-1) takes whatever width the preferred-size columns leave.
        row = TableLayout.addColumn(this, -1.0);
        c = ComponentUtil.createTextField2(true, 30, null);
        searchTextField = (JTextField) c;
        TableLayout.addCell(
                this, row - 1, 0, null, c);

        Font f = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
        TSGuiUtil.setFontForClass(this, Component.class, f, true);

    }

    private String textCharAt(AbstractButton button, int pos) {
        String text = button.getText();
        int cnt = text.length();
        return String.valueOf(text.charAt(pos));
    }

    /**
     * Each sub-panel is reloaded from the button name before it is read, so the result reflects
     * the last confirmed dialog, not unconfirmed edits. Entries are added only for the controls
     * that exist, and a null text becomes "".
     */
    @Override
    public Object getValue() {
        Map options = new HashMap();
        if (typeCombo != null) {
            options.put("SEARCHTYPE", typeCombo.getSelectedItem());
        }
        if (paramsButton != null) {
            String text = paramsButton.getName();
            boolean test = paramsPane.graphPanel.test(text, null);
            options.put("SEARCHELETYPES",
                    paramsPane.graphPanel.selectedTypes());
        }
        if (paramsButton != null) {
            String text = paramsButton.getName();
            boolean test = paramsPane.elementPanel.test(text, null);
            options.put("SEARCHATTRIBS",
                    paramsPane.elementPanel.getSelectedItems());
        }
        if (paramsButton != null) {
            String text = paramsButton.getName();
            boolean test = paramsPane.fieldPanel.test(text, null);
            options.put("SEARCHCOLUMNS",
                    paramsPane.fieldPanel.selectedTypes());
            int size = 0;
        }
        if (matchModeCombo != null) {
            options.put("SEARCHMATCHMODE", matchModeCombo.getSelectedItem());
        }
        if (searchTextField != null) {
            String stxt = searchTextField.getText();
            stxt = stxt != null ? stxt : "";
            options.put("SEARCHTEXT", stxt);
        }
        return options;
    }

    /**
     * Only a Map is applied, and every input returns true. Each collection is applied only when it
     * is non-empty and its first element has the expected type, so an empty SEARCHATTRIBS, for
     * example, leaves the element panel unchanged.
     */
    @Override
    public boolean trySetValue(Object o) {
        if (o instanceof Map) {
            Map options = (Map) o;
            if (typeCombo != null) {
                Object type = options.get("SEARCHTYPE");
                if (type instanceof FileSearchField) {
                    FileSearchField type2 = (FileSearchField) type;
                    typeCombo.setSelectedItem(type2);
                }
            }
            if (paramsButton != null) {
                Object eleTypesObj = options.get("SEARCHELETYPES");
                if (eleTypesObj instanceof Collection) {
                    Collection eleTypes = (Collection) eleTypesObj;
                    int elec = eleTypes != null ? eleTypes.size() : 0;
                    if (elec > 0) {
                        Object next = eleTypes.iterator().next();
                        if (next instanceof SearchScope) {
                            paramsPane.graphPanel.setSelectedTypes(eleTypes);

                        }
                    }
                }
            }

            if (paramsButton != null) {
                Object attribsObj = options.get("SEARCHATTRIBS");
                if (attribsObj instanceof Collection) {
                    Collection types = (Collection) attribsObj;
                    int attrc = types != null ? types.size() : 0;
                    if (attrc > 0) {
                        Object next = types.iterator().next();
                        if (next instanceof ProcessElementType) {
                            paramsPane.elementPanel.setSelectedItems(types);

                        }
                    }
                }
            }
            if (paramsButton != null) {
                Object fieldsObj = options.get("SEARCHCOLUMNS");
                if (fieldsObj instanceof Collection) {
                    Collection types = (Collection) fieldsObj;
                    int attrc = types != null ? types.size() : 0;
                    if (attrc > 0) {
                        Object next = types.iterator().next();
                        if (next instanceof TextSearchType) {
                            paramsPane.fieldPanel.setSelectedTypes(types);
                        }
                    }
                }
            }

            if (searchTextField != null) {
                Object stxObj = options.get("SEARCHTEXT");
                String stx = StringUtil.toString(stxObj, false, "");
                searchTextField.setText(stx);
            }
            if (matchModeCombo != null) {
                Object mode = options.get("SEARCHMATCHMODE");
                if (mode instanceof MatchMode) {
                    MatchMode mode2 = (MatchMode) mode;
                    matchModeCombo.setSelectedItem(mode2);

                }
            }

            // Rendering after all sub-panels are set stores the restored state in the button name,
            // which getValue and the dialog read back.
            if (paramsButton != null) {
                String text = paramsPane.render(null);
                paramsButton.setName(text);
            }

        }
        return true;
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public boolean isTextMode() {
        return true;
    }

    @Override
    public void setTextMode(boolean aFlag) {
        //empty
    }

    @Override
    public void setEnabledState(boolean aFlag) {
        //empty
    }

    /**
     * Listeners are not stored, so edits in this pane notify no one.
     */
    public void addActionListener(ActionListener aListener) {
        //empty
    }

    public void removeActionListener(ActionListener aListener) {
        //empty
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        Object src = e.getSource();
        int state = e.getStateChange();
        // Only the SELECTED event is handled, so the deselect event of the old item causes no
        // second update.
        if (src == typeCombo && state == ItemEvent.SELECTED) {
            FileSearchField type = (FileSearchField) typeCombo.getSelectedItem();

            // FILENAME searches take no extra options, so the button is disabled, and
            // updateTooltip then clears its tooltip.
            if (type == FileSearchField.FILENAME) {
                paramsButton.setEnabled(false);
            } else {
                paramsButton.setEnabled(true);
            }
            updateTooltip();
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e == null) {
            return;
        }
        Object src = e.getSource();
        // The toggle works like a push button: clicking selects it and opens the dialog, and it is
        // always unselected again afterwards.
        if (src == paramsButton) {
            System.out.println("SearchFilterPane.actionPerformed_SearchFilter_ParamsEditPane");
            if (paramsButton.isSelected()) {
                String params = paramsButton.getName();
                // Loads the stored settings into the panel first, so edits left over from a
                // cancelled dialog are discarded.
                boolean test = paramsPane.test(params, null);
                JFrame parentFrame = WindowUtil.getParentJFrame(this);
                String header1 = GuiMessages.getInstance().Get("&Einstellungen");
                Object content1 = paramsPane;
                int optionType1 = JOptionPane.OK_CANCEL_OPTION;
                int messageType1 = JOptionPane.QUESTION_MESSAGE;
                Icon icon = null;
                Object options = null;
                Object initialValue = null;
                int reply = JOptionPane.showConfirmDialog(parentFrame, content1,
                        header1, optionType1, messageType1, icon);
                System.out.println("reply=" + reply);
                // Only OK stores the edited state in the button name; Cancel keeps the previous
                // string.
                if (reply == JOptionPane.OK_OPTION) {
                    String text = paramsPane.render(null);
                    paramsButton.setName(text);
                    updateTooltip();
                }
                paramsButton.setSelected(false);
            }
            return;
        }

    }

    /**
     * Builds an HTML list of element labels, column labels and graph labels, with a dashed
     * separator between the groups. The labels are read from the options panel's current state.
     */
    private void updateTooltip() {
        if (paramsButton == null) {
            return;
        }

        if (!paramsButton.isEnabled()) {
            paramsButton.setToolTipText(null);
            return;
        }

        List<String> ss = new ArrayList<>();

        Collection<ProcessElementType> attribsColl = paramsPane.getElementTypes();
        Collection<TextSearchType> fieldsColl = paramsPane.getFieldTypes();
        Collection<SearchScope> elemsColl = paramsPane.getGraphTypes();

        if (attribsColl != null) {
            for (ProcessElementType ele : attribsColl) {
                String txt = SearchLabels.elementLabels.get(ele);
                ss.add(txt);
            }
        }
        ss.add("--------");
        if (fieldsColl != null) {
            for (TextSearchType ele : fieldsColl) {
                String txt = SearchLabels.columnLabels.get(ele);
                ss.add(txt);
            }
        }
        ss.add("--------");
        if (elemsColl != null) {
            for (SearchScope ele : elemsColl) {
                String txt = SearchLabels.graphLabels.get(ele);
                ss.add(txt);
            }
        }
        String text = HtmlUtil.toHtmlList(ss, "", true);
        paramsButton.setToolTipText(text);

    }

}
