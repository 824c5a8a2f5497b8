package app.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

import app.gui.border.SingleBevelBorder;
import ts.gui.filechooser.FileChooserBase;
import ts.gui.window.WindowUtil;
import app.util.BooleanUtil;
import app.util.EncodeUtil;
import app.util.File_Util;
import app.util.StringUtil;
import app.util.URLUtil;

/**
 * Description: static utility methods for textfields, buttons and the like
 */
public class ComponentUtil {
    private static Border fieldBorder = new SingleBevelBorder(1);
    static JPopupMenu editPopupMenu = new JPopupMenu();
    static JPopupMenu readOnlyPopupMenu = new JPopupMenu();

    private static String defaultDirectory;
    /**
     * One chooser per owning window, created on first use and kept for the life of the class;
     * entries are never removed, so a closed window stays referenced here.
     */
    private static java.util.Map<Window, FileChooserBase> fileChoosers;
    /**
     * Reset to false at the start of every chooseFile call and set to true only when the shared
     * chooser was closed with OK, so callers must read it right after chooseFile returns and
     * before any other call.
     */
    public static /* must be static, see chooseFile */ boolean chooserApproved;

    static {
        // we make two menus, one "navigation-only" for readonly-components
        SelectAllAction _selectAll = new SelectAllAction();
        editPopupMenu.add(_selectAll);
        DeleteAllAction _deleteAll = new DeleteAllAction();
        editPopupMenu.add(_deleteAll);

            Action _action_cut = new DefaultEditorKit.CutAction();
            _action_cut.putValue(Action.NAME, GuiMessages.getInstance().Get("&Cut")); //$NON-NLS-1$
            _action_cut.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("control X")); //$NON-NLS-1$
            editPopupMenu.add(_action_cut);

            Action _action_copy = new DefaultEditorKit.CopyAction();
            _action_copy.putValue(Action.NAME, GuiMessages.getInstance().Get("&Copy")); //$NON-NLS-1$
            _action_copy.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("control C")); //$NON-NLS-1$
            editPopupMenu.add(_action_copy);
            // Copy and Escape are the only entries shared with the read-only menu; the same Action
            // objects appear in both menus.
            readOnlyPopupMenu.add(_action_copy);

            Action _action_paste = new DefaultEditorKit.PasteAction();
            _action_paste.putValue(Action.NAME, GuiMessages.getInstance().Get("&Paste")); //$NON-NLS-1$
            _action_paste.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("control V")); //$NON-NLS-1$
            editPopupMenu.add(_action_paste);

        EscapeAction _escape = new EscapeAction();
        editPopupMenu.add(_escape);
        readOnlyPopupMenu.add(_escape);
        Font _font = UIManager.getFont("TextField.font"); //$NON-NLS-1$
        TSGuiUtil.setFontForClass(editPopupMenu, null, _font, true);
        TSGuiUtil.setFontForClass(readOnlyPopupMenu, null, _font, true);
        // Must be created here before any chooseFile call, which dereferences the map without a
        // null check.
        fileChoosers = new HashMap<Window, FileChooserBase>();
    }

    /**
     * Komponente von einem Popup mit allen ungewvllten Standardfunktionen versehen.<br>
     * Wenn uneditable, dann wird ein reduziertes Popup installiert
     */
    public static void installPopupMenu(JTextComponent component) {
        if(component == null)
            return;

        // Editability is read once, at install time; a component made editable later keeps the
        // reduced read-only menu and gets no undo support.
        JPopupMenu _menu = component.isEditable()? editPopupMenu : readOnlyPopupMenu;
        if(_menu == null)
            return;

        component.setComponentPopupMenu(_menu);

        // Undo/redo is tied to the edit menu, so read-only components never get an UndoManager.
        if(_menu == editPopupMenu)
            installUndoRedo(component);
    }

    private static boolean installUndoRedo(JTextComponent component) {
        boolean result = false;
        if(component == null)
            return result;

        // Client-property key marking that a component already has undo/redo; a second call on the
        // same component returns false and installs nothing.
        String _undo_redo_UndoManager = "undo_redo_UndoManager"; //$NON-NLS-1$
        if(component.getClientProperty(_undo_redo_UndoManager) != null)
            return result;

        Document _document = component.getDocument();
        if(_document == null)
            return result;
        InputMap _inputMap = component.getInputMap();
        if(_inputMap == null)
            return result;

        UndoManager _undoManager = new UndoManager();

        // remember the manager, so it is installed only once
        component.putClientProperty(_undo_redo_UndoManager, _undoManager);

        UndoRecorder _undoRecorder = new UndoRecorder(_undoManager);
        _document.addUndoableEditListener(_undoRecorder);

        // The localized menu text doubles as the ActionMap key, so the InputMap entry below must
        // use exactly the same string to resolve to this action.
        component.getActionMap().put(GuiMessages.getInstance().Get("&Undo"), new UndoAction(GuiMessages.getInstance().Get("&Undo"), _undoManager)); //$NON-NLS-1$ //$NON-NLS-2$
        _inputMap.put(KeyStroke.getKeyStroke("control Z"), GuiMessages.getInstance().Get("&Undo")); //$NON-NLS-1$ //$NON-NLS-2$
        component.getActionMap().put(GuiMessages.getInstance().Get("&Redo"), new RedoAction(GuiMessages.getInstance().Get("&Redo"), _undoManager)); //$NON-NLS-1$ //$NON-NLS-2$
        _inputMap.put(KeyStroke.getKeyStroke("control Y"), GuiMessages.getInstance().Get("&Redo")); //$NON-NLS-1$ //$NON-NLS-2$

        // False means nothing was installed: null component or document or input map, or undo
        // already present.
        return true;
    }

    /**
     * @see #createTextField(boolean, int, String)
     */
    public static JTextField createTextField(boolean escapeFields, int colmn) {
        return createTextField(escapeFields, colmn, null);
    }

    /**
     * Create a textfield with styled background, depending on its editable-status.
     * @param editable true, the field delivers an editable field
     * @param columns the columns for the text-field
     * @param toolTip the tooltip for the constructed text-field.
     * @return the text-field
     * @see javax.swing.JTextField#JTextField(int)
     */
    public static JTextField createTextField(boolean editable, int columns, String toolTip) {
        StyledTextField _field = new StyledTextField(columns);
        _field.setHorizontalAlignment(JTextField.LEFT);
        // Editable fields get the full style; non-editable ones only get applyFlags(0), which is
        // what distinguishes the two looks.
        if(editable)
            StyledTextField.applyStyle(_field, false, 0);
        else
            _field.applyFlags(0);
        if(toolTip != null && toolTip.length() > 0)
            _field.setToolTipText(toolTip);
        installPopupMenu(_field);
        return _field;
    }

    /**
     * Create a textfield with border. This must not be called,
     * when colorTextField-instances are used which introduce
     * their own border-style.
     * @param editable controls, whether the text is editable
     */
    public static JTextField createBorderedTextField(boolean editable, int columns, String toolTip) {
        JTextField _field;
        // A negative column count means "no preferred width", using the no-argument constructor
        // instead of JTextField(int).
        if(columns < 0)
            _field = new JTextField();
        else
            _field = new JTextField(columns);
        _field.setBorder(ComponentUtil.fieldBorder);
        _field.setEditable(editable);
        if(!editable) {
            Color _color = _field.getBackground();
            // Read-only fields are darkened slightly by scaling the current background with 0.955,
            // e.g. a channel of 200 becomes about 191.
            _color = ColorMgr.Instance().scale(_color, 0.955);
            _field.setBackground(_color);
        }
        if(toolTip != null && toolTip.length() > 0)
            _field.setToolTipText(toolTip);
        installPopupMenu(_field);
        return _field;
    }

    /**
     * Create a very basic textfield
     * @param editable controls, whether the text is editable
     * @param columns the columns for the text-field
     * @param toolTip the tooltip for the constructed text-field.
     * @return the text-field
     */
    public static JTextField createTextField2(boolean editable, int columns, String toolTip) {
        return configureTextField(null, editable, columns, toolTip);
    }

    public static JTextField configureTextField(JTextField field,
        boolean editable, int columns, String toolTip) {
        JTextField _field = field;
        // A new field is created only when none is passed; a given field keeps its own column
        // count and columns is then ignored.
        if(_field == null)
            _field = new JTextField(columns);
        _field.setEditable(editable);
        // Unlike the other factories, an empty tooltip is applied here too, which clears any
        // existing tooltip.
        if(toolTip != null)
            _field.setToolTipText(toolTip);
        installPopupMenu(_field);
        return _field;
    }

    /**
     * Create a JTextArea
     */
    public static JTextArea createTextArea(int rows, int columns, boolean editable, boolean wrap, boolean wrapWord, String toolTip) {
        JTextArea _field = new JTextArea(rows, columns);
        _field.setEditable(editable);
        _field.setLineWrap(wrap);
        _field.setWrapStyleWord(wrapWord);
        if(toolTip != null)
            _field.setToolTipText(toolTip);
        installPopupMenu(_field);
        return _field;
    }

    /**
     * Create a JTextPane
     */
    public static JTextPane createTextPane(boolean editable, String toolTip) {
        JTextPane _field = new JTextPane();
        _field.setEditable(editable);
        if(toolTip != null)
            _field.setToolTipText(toolTip);
        installPopupMenu(_field);
        return _field;
    }

    /**
     * Create a JLabel
     */
    public static JLabel createLabel(String text, String toolTip) {
        return createLabel(text, toolTip, null);
    }

    /**
     * Create a JLabel
     */
    public static JLabel createLabel(String text, String toolTip, String iconName) {
        JLabel _label = new JLabel();
        _label.setText(text);
        if(toolTip != null && toolTip.length() > 0)
            _label.setToolTipText(toolTip);
        if(iconName != null && iconName.length() > 0) {
            ImageMgr _mgr = ImageMgr.Instance();
            Icon _icon = _mgr.getImageIcon(iconName);
            _label.setIcon(_icon);
        }
        return _label;
    }

    /**
     * Create a small button.
     */
    public static JButton createButton(String label, String toolTip, String iconName) {
        return configureButton(null, label, toolTip, iconName, true);
    }

    /**
     * Create a button.
     * @param iconName if not null and length of name is greater than 0, then an icon will be inserted into the button by
     *    ImageMgr.Instance().getImageIcon(iconName)
     */
    public static JButton createButton(String label, String toolTip, String iconName, boolean small) {
        return configureButton(null, label, toolTip, iconName, small);
    }

    /**
     * Add an optional icon by setting a new ImageIcon, label, and tooltip to an existing button.
     * the iconName is only used, if the length is greater than 0.
     * @param iconName file for the icon-image.
     */
    public static JButton configureButton(JButton button, String label, String toolTip, String iconName, boolean small) {
        JButton _button = button;
        if(_button == null)
            _button = new JButton();
        if(label == null)
            label = ""; //$NON-NLS-1$
        _button.setText(label);
        if(toolTip != null && toolTip.length() > 0)
            _button.setToolTipText(toolTip);
        if(iconName != null && iconName.length() > 0) {
            Icon _icon = ImageMgr.Instance().getImageIcon(iconName);
            _button.setIcon(_icon);
        }
        // The current margin is read but not used; only small buttons get their margin changed.
        Insets _margin = _button.getMargin();

        if(small) {
            // Small means zero margin on all sides; otherwise the look-and-feel margin stays in
            // place.
            _button.setMargin(new Insets(0, 0, 0, 0));
        }
        return _button;
    }

    /**
     * Create a button associated with an action
     */
    public static JButton createButton(Action action, boolean small) {
        JButton _button = new JButton(action);
        if(small) {
            _button.setMargin(new Insets(0, 0, 0, 0));
        }
        return _button;
    }

    /**
     * Add an optional label, tooltip, and icon defined by a name.
     */
    public static AbstractButton configureAbstractButton(AbstractButton button,
        String label, String toolTip, String iconName, Action action) {
        AbstractButton _button = button;
        // Returns null for a null button instead of creating one, unlike the other configure
        // methods.
        if(_button == null)
            return _button;
        if(label != null)
            _button.setText(label);
        if(toolTip != null && toolTip.length() > 0)
            _button.setToolTipText(toolTip);
        if(iconName != null && iconName.length() > 0) {
            ImageMgr _mgr = ImageMgr.Instance();
            Icon _icon = _mgr.getImageIcon(iconName);
            _button.setIcon(_icon);
        }
        // Applied last, so any text, tooltip or icon the action defines overrides the values set
        // above.
        if(action != null)
            _button.setAction(action);
        return _button;
    }

    /**
     * Create a checkbox.
     * @param iconName if not null and length of name is greater than 0, then an icon will be inserted
     * into the button by ImageMgr.Instance().getImageIcon(iconName)
     */
    public static JCheckBox createCheckBox(String label, String toolTip, String iconName) {
        return configureCheckBox((JCheckBox)null, label, toolTip, iconName);
    }

    /**
     * Configure a checkbox, creating it if none is given.
     * @param iconName if not null and length of name is greater than 0, then an icon will be inserted
     * into the button by ImageMgr.Instance().getImageIcon(iconName)
     */
    public static JCheckBox configureCheckBox(JCheckBox button, String label, String toolTip, String iconName) {
        JCheckBox _button = button;
        if(_button == null)
            _button = new JCheckBox();
        if(label == null)
            label = ""; //$NON-NLS-1$
        _button.setText(label);
        if(toolTip != null && toolTip.length() > 0)
            _button.setToolTipText(toolTip);
        if(iconName != null && iconName.length() > 0) {
            ImageMgr _mgr = ImageMgr.Instance();
            Icon _icon = _mgr.getImageIcon(iconName);
            _button.setIcon(_icon);
        }
        // Check boxes, toggle buttons and radio buttons always get a zero margin, with no small
        // option.
        _button.setMargin(new Insets(0, 0, 0, 0));
        return _button;
    }

    /**
     * Create a JToggleButton with name, margin, icon defined by a name.
     */
    public static JToggleButton createToggleButton(String label, String toolTip, String iconName) {
        JToggleButton _button = new JToggleButton();
        if(label == null)
            label = ""; //$NON-NLS-1$
        _button.setText(label);
        if(toolTip != null && toolTip.length() > 0)
            _button.setToolTipText(toolTip);
        if(iconName != null && iconName.length() > 0) {
            ImageMgr _mgr = ImageMgr.Instance();
            Icon _icon = _mgr.getImageIcon(iconName);
            _button.setIcon(_icon);
        }
        _button.setMargin(new Insets(0, 0, 0, 0));
        return _button;
    }

    /**
     * Create a radiobutton with label, tooltip, and icon defined by a name.
     */
    public static JRadioButton createRadioButton(String label, String toolTip, String iconName) {
        return configureRadioButton((JRadioButton)null, label, toolTip, iconName);
    }

    /**
     * Configure a radiobutton with label, tooltip, and icon defined by a name,
     * creating it if none is given.
     */
    public static JRadioButton configureRadioButton(JRadioButton button, String label, String toolTip, String iconName) {
        JRadioButton _button = button;
        if(_button == null)
            _button = new JRadioButton();
        if(label == null)
            label = ""; //$NON-NLS-1$
        _button.setText(label);
        if(toolTip != null && toolTip.length() > 0)
            _button.setToolTipText(toolTip);
        if(iconName != null && iconName.length() > 0) {
            ImageMgr _mgr = ImageMgr.Instance();
            Icon _icon = _mgr.getImageIcon(iconName);
            _button.setIcon(_icon);
        }
        _button.setMargin(new Insets(0, 0, 0, 0));
        return _button;
    }

    /**
     * Set the margin of a JComponent.
     * If a value is smaller than 0, then the current value will remain.
     */
    public static void setMargin(JComponent button, int top, int left, int bottom, int right) {
        if(button == null)
            return;
        // Components that are not buttons are left unchanged.
        if(button instanceof AbstractButton) {
            AbstractButton _button = (AbstractButton)button;
            Insets _margin = _button.getMargin();
            if(_margin != null) {
                // A negative value keeps the current margin; with a null current margin it falls
                // back to 0 below. Example: (-1, 2, -1, 2) on a margin of (3,3,3,3) gives
                // (3,2,3,2).
                top = top > -1? top : _margin.top;
                left = left > -1? left : _margin.left;
                bottom = bottom > -1? bottom : _margin.bottom;
                right = right > -1? right : _margin.right;
            }
            top = top > -1? top : 0;
            left = left > -1? left : 0;
            bottom = bottom > -1? bottom : 0;
            right = right > -1? right : 0;
            _button.setMargin(new Insets(top, left, bottom, right));
        }
    }

    /**
     * Create a JSplitPane.
     * @param orientation may be
     *   JSplitPane.VERTICAL_SPLIT, JSplitPane.HORIZONTAL_SPLIT
     */
    public static JSplitPane createSplitPane(int orientation, Integer dividerSize) {
        JSplitPane _pane = new JSplitPane(orientation);
        int _size = _pane.getDividerSize();
        // An explicit size is used as given; otherwise the look-and-feel size is only capped at 6
        // and never enlarged.
        if(dividerSize != null)
            _pane.setDividerSize(dividerSize.intValue());
        else {
            if(_size > 6)
                _pane.setDividerSize(6);
        }
        // A proportional location set before the pane is shown and sized may not take effect; the
        // resize weight of 0.5 keeps extra space split evenly.
        _pane.setDividerLocation(0.5);
        _pane.setResizeWeight(0.5);
        _pane.setOneTouchExpandable(false);
        return _pane;
    }

    /**
     * Creates a combobox with items from the values in the array.
     */
    public static JComboBox createComboBox(String toolTip, Object[] values) {
        int _size = values != null? values.length : 0;
        // Empty or null values yield an empty combobox instead of passing null to the constructor.
        JComboBox _comboBox = _size > 0? new JComboBox(values) : new JComboBox();
        if(toolTip != null && toolTip.length() > 0)
            _comboBox.setToolTipText(toolTip);
        return _comboBox;
    }

    /**
     * Creates a combobox with items from the values in the vector.
     */
    public static JComboBox createComboBox(String toolTip, Vector<?> values) {
        int _size = values != null? values.size() : 0;
        JComboBox _comboBox = _size > 0? new JComboBox(values) : new JComboBox();
        if(toolTip != null && toolTip.length() > 0)
            _comboBox.setToolTipText(toolTip);
        return _comboBox;
    }

    /**
     * Creates a combobox with the given model, if it is not empty.
     */
    public static JComboBox createComboBox(String toolTip, ComboBoxModel model) {
        int _size = model != null? model.getSize() : 0;
        // An empty model is dropped and the combobox gets its own new default model, so later
        // additions to the passed model do not show up.
        JComboBox _comboBox = _size > 0? new JComboBox(model) : new JComboBox();
        if(toolTip != null && toolTip.length() > 0)
            _comboBox.setToolTipText(toolTip);
        return _comboBox;
    }

    /**
     * Create a button with an icon and &Open as tooltip.
     * @param listener the actionListener of the new button
     * @param actionCommand the name for the new button
     * @see #createButton
     */
    public static JButton createOpenButton(ActionListener listener, String actionCommand) {
        JButton _button = ComponentUtil.createButton(null, GuiMessages.getInstance().Get("&Open"), "/ts/gui/images/run_exec.gif"); //$NON-NLS-1$ //$NON-NLS-2$
        _button.addActionListener(listener);
        _button.setName(actionCommand);
        return _button;
    }

    /**
     * Create a button defining "..." as a button text and &Auswahl as tooltip.
     * @param listener the actionListener of the new button
     * @param actionCommand the name for the new button
     * @see #createButton
     */
    public static JButton createBrowseButton(ActionListener listener, String actionCommand) {
        JButton _button = ComponentUtil.createButton("...", GuiMessages.getInstance().Get("&Auswahl"), null); //$NON-NLS-1$ //$NON-NLS-2$
        // a bit space on the left and the right side..
        setMargin(_button, 0, 2, 0, 2);
        _button.addActionListener(listener);
        _button.setName(actionCommand);
        return _button;
    }

    /**
     * Create a JMenuItem with text, tooltip, and icon defined by a name.
     */
    public static JMenuItem createMenuItem(String text, String toolTip, String iconName) {
        JMenuItem _item = new JMenuItem();
        if(text == null)
            text = ""; //$NON-NLS-1$
        _item.setText(text);
        if(toolTip != null && toolTip.length() > 0)
            _item.setToolTipText(toolTip);
        if(iconName != null && iconName.length() > 0) {
            ImageMgr _mgr = ImageMgr.Instance();
            Icon _icon = _mgr.getImageIcon(iconName);
            _item.setIcon(_icon);
        }
        return _item;
    }

    /**
     * set the current value of a component.
     * @param component The component which value shall be set
     * @param value the text for a text component or the selection state for a button.
     * @return true, if the component type is supported
     */
    public static boolean setComponentValue(JComponent component, Object value) {
        boolean _result = false;
        if(component == null)
            return _result;
        if(component instanceof JTextComponent) {
            JTextComponent _field = (JTextComponent)component;
            _field.setText(StringUtil.toStringOrDefault(value, "")); //$NON-NLS-1$
            // Moves the caret to the start so long text is shown from its beginning.
            _field.setCaretPosition(0);
            _result = true;
        } else if(component instanceof AbstractButton) {
            AbstractButton _button = (AbstractButton)component;
            // Values that BooleanUtil cannot read as true leave the button deselected.
            _button.setSelected(BooleanUtil.booleanValue(value, false));
            _result = true;
        } else
            if(component != null)
                System.out.println("DL_Component_Util.setJComponentValue_unknownJComponent: " + component.getClass()); //$NON-NLS-1$
        return _result;
    }

    /**
     * Typically, we have a simple mapping between components (eg. JTextFields)
     * and the member-names of a parameter object.
     * @param componentMap a map linking member-names of the parameter-objects and components.
     * @param values the values linked to the member-names.
     * @return the number of components whose value was set
     */
    public static int setComponentValues(java.util.Map<String, JComponent> componentMap, java.util.Map values) {
        int _result = 0;
        if(componentMap == null)
            return _result;
        if(values == null)
            values = new HashMap();
        int _count = 0;
        // The count covers only components whose type is supported, not those whose value actually
        // changed.
        for(String _memberName : componentMap.keySet()) {
            JComponent _component = componentMap.get(_memberName);
            if(_component == null)
                continue;
            Object _value = values.get(_memberName);
            if(!setComponentValue(_component, _value))
                continue;
            _count++;
        }
        return _count;
    }

    public static java.util.Map<String, String> getComponentValues(java.util.Map<String, JComponent> componentMap) {
        java.util.Map<String, String> _result = new HashMap<String, String>();
        if(componentMap == null)
            return _result;
        for(String _memberName : componentMap.keySet()) {
            JComponent _component = componentMap.get(_memberName);
            if(_component == null)
                continue;
            // Unsupported types yield null here and are stored as an empty string.
            Object _value = getComponentValue(_component, null);
            _result.put(_memberName, StringUtil.toStringOrDefault(_value, ""));
        }
        return _result;
    }

    /**
     * Get the current value of a component.
     * @param component The component which value shall be read
     * @param defVal the value returned, if the component is null or of an unsupported type.
     */
    public static String getComponentValue(JComponent component, String defVal) {
        String _result = defVal;
        if(component == null)
            return _result;
        if(component instanceof JTextComponent) {
            JTextComponent _field = (JTextComponent)component;
            _result = _field.getText();
        } else if(component instanceof AbstractButton) {
            AbstractButton _button = (AbstractButton)component;
            // Buttons are read as BooleanUtil's textual form of their selection state.
            _result = BooleanUtil.toString(_button.isSelected());
        }
        return _result;
    }

    /**
     * @param component The component which value shall be read
     * @param escape indicates, whether the content shall be escaped.
     * @param defaultValue the return, if the component is null.
     * @return the current text of the component or the default, if the component is null
     * @see javax.swing.text.JTextComponent#getText()
     */
    public static String getTextValue(JTextComponent component, boolean escape, String defaultValue) {
        String _result = defaultValue;
        if(component == null)
            return _result;
        String _value = component.getText();
        if(escape)
            _result = EncodeUtil.encodeOrDefault(_value, "");
        else
            _result = _value;
        return _result;
    }

    /**
     * @param component The component which value shall be set
     * @param escape indicates, whether the content shall be unescaped.
     * @param text the value of the component which may be escaped, if escape is true.
     * @see javax.swing.text.JTextComponent#setText(String)
     */
    public static void setTextValue(JTextComponent component, boolean escape, String text) {
        if(component == null)
            return;
        if(escape)
            text = EncodeUtil.decodeOrDefault(text, "");
        component.setText(text);
    }

    /**
     * Sets or resets the enable-status for all components in  the map.
     */
    public static int setComponentsEnabled(java.util.Map<String, JComponent> componentMap, boolean enable) {
        int _result = 0;
        if(componentMap == null)
            return _result;
        // Every component is touched, but the returned count is never incremented, so the result
        // is always 0.
        int _count = 0;
        for(String _memberName : componentMap.keySet()) {
            JComponent _component = componentMap.get(_memberName);
            if(_component == null)
                continue;
            _component.setEnabled(enable);
        }
        return _count;
    }


    /**
     * Let the user choose a readable file, using one chooser per window.
     * @param invoker the component whose window owns the chooser
     * @param lastDirectory the directory to start in, if it is readable
     * @param lastFileName the file name preset when lastDirectory is used
     * @param defaultValue the return, if no readable file was chosen
     */
    public static String chooseFile(JComponent invoker, String lastDirectory, String lastFileName, String defaultValue) {
        chooserApproved = false;
        String _result = defaultValue;
        Window _parent = WindowUtil.getWindow(invoker);
        // The parent window is the map key; if the invoker has no window the lookup key is
        // whatever WindowUtil returns for it, so all such invokers share one chooser.
        FileChooserBase _chooser = fileChoosers.get(_parent);
        if(_chooser == null) {
            _chooser = new FileChooserBase(true);
            _chooser.setDialogType(JFileChooser.OPEN_DIALOG);
            _chooser.showDialog(_parent);
            // The first chooser created fixes the fallback directory for all later calls; later
            // choosers never change it.
            if(ComponentUtil.defaultDirectory == null)
                ComponentUtil.defaultDirectory = _chooser.getCurrentDirectoryPath();
            fileChoosers.put(_parent, _chooser);
        }
        _chooser.setDialogTitle(GuiMessages.getInstance().Get("&Auswahl")); //$NON-NLS-1$
        // Clear any selection left over from the previous use of this reused chooser, otherwise an
        // earlier file could be returned again.
        _chooser.setSelectedFile((File)null);
        _chooser.setFileNameText(""); //$NON-NLS-1$
        boolean _done = false;
        if(lastDirectory != null && lastDirectory.length() > 0) {
            File _file = new File(lastDirectory);
            boolean _canRead = _file.exists() && _file.canRead();
            System.out.println("chooseDokument directory=" + lastDirectory + " : " + _canRead); //$NON-NLS-1$ //$NON-NLS-2$
            if(_canRead) {
                _chooser.setCurrentDirectory(lastDirectory);
                _chooser.setFileNameText(lastFileName);
                _done = true;
            }
        }
        // Used when lastDirectory is null, empty, missing or unreadable; in that case lastFileName
        // is ignored.
        if(!_done)
            _chooser.setCurrentDirectory(defaultDirectory);
        _chooser.rescan();
        // Sets the public flag independently of the return value, so chooserApproved can be true
        // while defaultValue is still returned.
        if(_chooser.checkValidity())
            chooserApproved = true;
        if(_chooser.checkValidity()) {
            String _file = _chooser.getSelectedFilePath();
            if(_file != null && _file.length() > 0) {
                File _file2 = new File(_file);
                boolean _canRead = _file2.exists() && _file2.canRead();
                // Only an existing, readable file is returned; any other selection falls through
                // to defaultValue.
                if(_canRead)
                    return _file;
            }
        }
        return _result;
    }

    /**
     * Get the trimmed text of the document of a document event.
     * @param event the document of this event is used to obtain the text.
     * @param defaultValue the return, if there is no text.
     */
    public static String getDocumentText(DocumentEvent event, String defaultValue) {
        String _result = defaultValue;
        if(event == null)
            return _result;
        Document _document = event.getDocument();
        if(_document == null)
            return _result;
        String _text = null;
        try {
            // Reads the whole document; the result is trimmed, so whitespace-only text gives an
            // empty string rather than defaultValue.
            _text = _document.getText(0, _document.getLength());
        } catch(BadLocationException _ex) {
            // TODO Dispatch to Errorhandler
        }
        if(_text != null)
            _result = _text.trim();
        return _result;
    }

    /**
     * Adjust combined dirNames.
     * For each component whose client property ADJUSTDIRNAME is T and whose file name is no URL,
     * the file name is split up into the directory, which goes to dirNames,
     * and the base name, which goes to the component.
     *
     * @param componentMap contains the name - component mapping.
     * @param dirNames receives the dirNames of the given files.
     * @param fileNames the map that holds the file names for the components.
     * @see app.util.File_Util#getDirName(String), app.util.File_Util#getBaseName2(String)
     */
    public static void adjustDirNames(java.util.Map<String, JComponent> componentMap, java.util.Map<String, String> dirNames, java.util.Map fileNames) {
        if(componentMap == null)
            return;
        if(dirNames == null)
            return;
        if(fileNames == null)
            return;
        for(String _name : componentMap.keySet()) {
            JComponent _component = componentMap.get(_name);
            if(_component == null)
                continue;
            String _flag = TSGuiUtil.getClientPropertyString(_component, "ADJUSTDIRNAME", (String)null); //$NON-NLS-1$
            // Only components whose ADJUSTDIRNAME client property is exactly "T" take part, both
            // here and in combineDirNames.
            if(_flag == null || !_flag.equals("T"))
                continue;
            String _fileName = StringUtil.toStringOrDefault(fileNames.get(_name), "");
            // URLs are left untouched: their directory part stays in the component text and
            // nothing goes to dirNames.
            if(!URLUtil.isURL(_fileName, 0)) {
                String _dirName = File_Util.Instance().getDirName(_fileName);
                String _baseName = File_Util.Instance().getBaseName2(_fileName);
                // A file without a real directory, where the directory is empty or ".", keeps its
                // full name in the component and gets no dirNames entry.
                if(_dirName != null && _dirName.length() > 0 && !".".equals(_dirName)) {
                    dirNames.put(_name, _dirName);
                    TSGuiUtil.setTextOf(_component, _baseName);
                }
            }
        }
    }

    /**
     * @see #adjustDirNames(java.util.Map, java.util.Map, java.util.Map)
     */
    public static void combineDirNames(java.util.Map<String, JComponent> componentMap, java.util.Map<String, String> dirNames, java.util.Map targetFileNames) {
        if(componentMap == null)
            return;
        if(dirNames == null)
            return;
        if(targetFileNames == null)
            return;
        for(String _name : componentMap.keySet()) {
            JComponent _component = componentMap.get(_name);
            if(_component == null)
                continue;
            String _flag = TSGuiUtil.getClientPropertyString(_component, "ADJUSTDIRNAME", (String)null); //$NON-NLS-1$
            if(_flag == null || !_flag.equals("T"))
                continue;
            String _baseName = StringUtil.trim(ComponentUtil.getComponentValue(_component, ""));
            String _fileName = _baseName;
            if(_fileName != null && _fileName.length() > 0) {
                String _dirName = dirNames.get(_name);
                // Rebuilds the path joined with the platform separator; e.g. dir "/data" and base
                // "a.txt" give "/data/a.txt".
                if(_dirName != null && _dirName.length() > 0)
                    _fileName = _dirName + File.separator + _baseName;
            }
            // An entry is written even for an empty base name, so an emptied field overwrites any
            // earlier file name for that key.
            targetFileNames.put(_name, _fileName);
        }
    }

    private static Border emptyBorder0 = new EmptyBorder(0, 0, 0, 0);
    private static Border emptyBorder1 = new EmptyBorder(1, 1, 1, 1);
    private static Border emptyBorder2 = new EmptyBorder(2, 2, 2, 2);
    private static Border emptyBorder3 = new EmptyBorder(3, 3, 3, 3);

    /**
     * Shared instances: every component using one of these padded borders holds the same Border
     * object, so these public fields must not be reassigned expecting a per-component effect.
     */
    public static Border outerBorder = new SingleBevelBorder(0);
    public static Border paddedBorder0 = BorderFactory.createCompoundBorder(outerBorder, emptyBorder0);
    public static Border paddedBorder1 = BorderFactory.createCompoundBorder(outerBorder, emptyBorder1);
    public static Border paddedBorder2 = BorderFactory.createCompoundBorder(outerBorder, emptyBorder2);
    public static Border paddedBorder3 = BorderFactory.createCompoundBorder(outerBorder, emptyBorder3);

    /**
     * Jede Komponente braucht einen Border.<br>
     * Component-Utility
     */
    public static void setBorderStyle(JComponent component, int style) {
        if(component == null)
            return;
        // Negative styles fall back to 0; styles above 3 match no case and leave the current
        // border unchanged.
        if(style < 0)
            style = 0;
        switch(style) {
            case 0:
                component.setBorder(ComponentUtil.paddedBorder0);
                break;
            case 1:
                component.setBorder(ComponentUtil.paddedBorder1);
                break;
            case 2:
                component.setBorder(ComponentUtil.paddedBorder2);
                break;
            case 3:
                component.setBorder(ComponentUtil.paddedBorder3);
                break;
        }
    }

    /**
     * JLabel richtig styling.<br>
     * Ein JLabel ist normalerweise nicht opaque. Man muss es zusaetzlich mit
     * Insets umgeben, damit der Text nicht direkt am Rand steht.<br>
     * Mit Rand: BorderFactory.createEmptyBorder(4, 4, 4, 4)
     * @see javax.swing.BorderFactory
     */
    public static void styleLabel(JLabel label) {
        if(label == null)
            return;
        // Without opacity the white background would not be painted.
        label.setOpaque(true);
        label.setBackground(Color.WHITE);
        Border _emptyBorder = BorderFactory.createEmptyBorder(4, 4, 4, 4);
        label.setBorder(BorderFactory.createCompoundBorder(
            new SingleBevelBorder(1), _emptyBorder));
    }


    /**
     * Further names under which callers reach the methods above.
     */
    public static JLabel createIconLabel(String text, String toolTip, String iconName) {
        return createLabel(text, toolTip, iconName);
    }

    public static JCheckBox createCheckBoxWithListener(JCheckBox button, String label, String toolTip, String iconName) {
        return configureCheckBox(button, label, toolTip, iconName);
    }

    public static void setMargins(JComponent button, int top, int left, int bottom, int right) {
        setMargin(button, top, left, bottom, right);
    }

}
