/*
 * Wraps a text area in a panel with undo and redo, a right-click cut, copy and paste menu and,
 * when the static SHOWTOOLBAR flag is set before construction, a toolbar of file buttons plus font
 * and colour boxes. Construction builds the components but no window. showInDialog must be called
 * next to create the TextExportDialog, and show then clears the undo history and makes the dialog
 * visible. Edits flow from the document through UndoableEditHandler into myUndoManager, which
 * undoAction and redoAction share. The listener classes in this package call applyFontSettings
 * when a box changes, and text can pass through MemoEncoder on its way in and out.
 */
package lorravan.gui.common.functable.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.text.Document;
import javax.swing.undo.UndoManager;

import lorravan.gui.common.functable.celleditor.MemoEncoder;
import app.gui.ColorMgr;
import app.gui.FontMgr;
import app.gui.GuiMessages;
import app.gui.ImageMgr;
import app.gui.MnemonicUtil;
import app.gui.PropertySetRegistry;
import app.gui.TSGuiUtil;
import ts.gui.window.WindowUtil;
import app.util.PropertyStore;
import app.util.TsProperties;

public class MemoEditor implements PropertyStore, ActionListener, MouseListener {

    /**
     * Read only in the constructor and in showInDialog; changing it later does not add or remove
     * the toolbar of an existing editor.
     */
    static boolean SHOWTOOLBAR = false;
    private String propId;
    /**
     * Stays null until showInDialog runs; isModified, isCloseAllowed and setTitle fall back when
     * it is null, but show does not.
     */
    TextExportDialog dialog;
    private JPanel editPanel;
    private final static String[] FONT_NAMES = {"Courier", "Serif", "SansSerif"};
    /**
     * Size labels that FontMgr parses; the constructor selects 12 as the starting value.
     */
    private final static String[] FONT_SIZES = {"8", "10", "12", "14", "16", "18", "20"};
    JTextArea textArea;
    /**
     * File chooser for open and save; it is made only with the toolbar and starts in the working
     * directory.
     */
    JFileChooser fd;
    /**
     * This box and the four below exist only with the toolbar and are otherwise null, which
     * applyFontSettings detects through fontCb.
     */
    JComboBox fontCb;
    JComboBox stylesCb;
    JComboBox sizeCb;
    JComboBox foregroundCb;
    JComboBox backgroundCb;
    /**
     * Holds the edit history; UndoableEditHandler fills it and resetEditState empties it.
     */
    UndoManager myUndoManager;
    UndoAction undoAction;
    RedoAction redoAction;
    private UndoableEditHandler undoListener;
    private JMenuItem undoItem;
    private JMenuItem redoItem;
    private JPopupMenu popupMenu;
    private JButton newButton;
    private JButton openButton;
    private JButton saveButton;
    private JButton undoButton;
    private JButton redoButton;
    /**
     * Last title passed to setTitle while a dialog existed, with null stored as empty.
     */
    String title = "";

    public MemoEditor() {
        setName2("functable.AgbE_MemoEditor_Dlg");
        BorderLayout layout = new BorderLayout();
        this.editPanel = new JPanel(layout);
        //Create a regular text area and set its contents.
        textArea = new JTextArea();
        textArea.setRows(17);

        //set short cut keys
        boolean suppressKeyStokeRegistration = MnemonicUtil.suppressFlags.containsKey("REGISTERKEYSTROKEACTION");
        if(suppressKeyStokeRegistration)
            MnemonicUtil.suppressFlags.remove("REGISTERKEYSTROKEACTION");

        MnemonicUtil.bindKeyStroke(textArea, "Ctrl", "Z", "undo", "FocusedWindow", this);
        MnemonicUtil.bindKeyStroke(textArea, "Ctrl", "Y", "redo", "FocusedWindow", this);

        if(suppressKeyStokeRegistration)
            MnemonicUtil.suppressFlags.put("REGISTERKEYSTROKEACTION", "x");

        //add mouse listener to support popup menu or right mouse button
        textArea.addMouseListener(this);

        //Undo
        undoListener = new UndoableEditHandler(this);
        myUndoManager = new UndoManager();
        undoAction = new UndoAction(this);
        redoAction = new RedoAction(this);

        Document document = textArea.getDocument();
        // Removing the handler first keeps it from being added twice, so each edit is recorded
        // once.
        document.removeUndoableEditListener(undoListener);
        document.addUndoableEditListener(undoListener);

        // Runs after the manager and both actions exist, because it calls into all three; the
        // buttons and menu items are still null here and are skipped.
        resetEditState();

        //Lay out everything.
        JScrollPane textAreaScrollPane = new JScrollPane(textArea);
        editPanel.add(textAreaScrollPane, BorderLayout.CENTER);
        textArea.append("");

        //Create popup menu
        popupMenu = new JPopupMenu();
        // The undo and redo items run on the shared actions, so their enabled state follows
        // updateEnabled. Cut, copy and paste use action commands that actionPerformed handles.
        JMenuItem jmi = new JMenuItem(undoAction);
        jmi.setIcon(ImageMgr.Instance().getImageIcon("/ts/gui/images/Editor_Undo.gif"));
        MnemonicUtil.setMenuAccelerator(jmi,"Ctrl", "Z");
        popupMenu.add(jmi);
        this.undoItem = jmi;

        String redoTxt = "&Redo";
        GuiMessages.getInstance().Get(redoTxt);
        jmi = new JMenuItem(redoAction);
        jmi.setIcon(ImageMgr.Instance().getImageIcon("/ts/gui/images/Editor_Redo.gif"));
        MnemonicUtil.setMenuAccelerator(jmi,"Ctrl", "Y");
        popupMenu.add(jmi);
        this.redoItem = jmi;

        popupMenu.addSeparator();

        String cutTxt = "&Cut";
        String cutLbl = GuiMessages.getInstance().Get(cutTxt);
        jmi = new JMenuItem(cutLbl);
        jmi.setIcon(ImageMgr.Instance().getImageIcon("/ts/gui/images/Editor_Cut.gif"));
        jmi.addActionListener(this);
        jmi.setActionCommand("cut");
        MnemonicUtil.setMenuAccelerator(jmi,"Ctrl", "X");
        popupMenu.add(jmi);

        String copyTxt = "&Copy";
        String copyLbl = GuiMessages.getInstance().Get(copyTxt);
        jmi = new JMenuItem(copyLbl);
        jmi.setIcon(ImageMgr.Instance().getImageIcon("/ts/gui/images/Editor_Copy.gif"));
        jmi.addActionListener(this);
        jmi.setActionCommand("copy");
        MnemonicUtil.setMenuAccelerator(jmi,"Ctrl", "C");
        popupMenu.add(jmi);

        String pasteTxt = "&Paste";
        String pasteLbl = GuiMessages.getInstance().Get(pasteTxt);
        jmi = new JMenuItem(pasteLbl);
        jmi.setIcon(ImageMgr.Instance().getImageIcon("/ts/gui/images/Editor_Paste.gif"));
        jmi.addActionListener(this);
        jmi.setActionCommand("paste");
        MnemonicUtil.setMenuAccelerator(jmi,"Ctrl", "V");
        popupMenu.add(jmi);

        if(SHOWTOOLBAR) {
            fd = new JFileChooser();
            fd.setCurrentDirectory(new File("."));
            JToolBar toolTable = new JToolBar();

            toolTable.setFloatable(false);
            Icon icon = null;
            JButton button = null;
            button = new JButton();
            button.setText(">New");
            icon = ImageMgr.Instance().loadIcon(MemoEditor.class, "New.gif");
            button.setIcon(icon);
            button.setMnemonic(-1);
            button.setToolTipText(">New");
            button.addActionListener(this);
            this.newButton = button;

            button = new JButton();
            button.setText(">Open");
            icon = ImageMgr.Instance().loadIcon(MemoEditor.class, "Open.gif");
            button.setIcon(icon);
            button.setMnemonic(-1);
            button.setToolTipText(">Open");
            button.addActionListener(this);
            this.openButton = button;

            button = new JButton();
            button.setText(">Save");
            icon = ImageMgr.Instance().loadIcon(MemoEditor.class, "Save.gif");
            button.setIcon(icon);
            button.setMnemonic(-1);
            button.setToolTipText(">Save");
            button.addActionListener(this);
            this.saveButton = button;

            // The undo and redo buttons reuse the shared actions and need no listener of their
            // own; the text and icon set afterwards replace the ones the action supplied.
            button = new JButton(undoAction);
            button.setText(">Undo");
            icon = ImageMgr.Instance().loadIcon(MemoEditor.class, "Undo.gif");
            button.setIcon(icon);
            button.setMnemonic(-1);
            button.setToolTipText(">Undo");
            this.undoButton = button;

            button = new JButton(redoAction);
            button.setText(">Redo");
            icon = ImageMgr.Instance().loadIcon(MemoEditor.class, "Redo.gif");
            button.setIcon(icon);
            button.setMnemonic(-1);
            button.setToolTipText(">Redo");
            this.redoButton = button;

            toolTable.add(this.newButton);
            toolTable.add(this.openButton);
            toolTable.add(this.saveButton);
            toolTable.add(this.undoButton);
            toolTable.add(this.redoButton);
            toolTable.addSeparator();
            toolTable.add(new JLabel(">Font"));

            fontCb = new JComboBox(FONT_NAMES);
            fontCb.setMaximumSize(fontCb.getPreferredSize());
            fontCb.setToolTipText(">Available_fonts");
            FontFamilyListener fontAction = new FontFamilyListener(this);
            // Each initial selection is made before its listener is attached, so no listener calls
            // applyFontSettings while later boxes such as stylesCb are still null.
            fontCb.setSelectedIndex(0);
            fontCb.addActionListener(fontAction);
            toolTable.add(fontCb);

            stylesCb = new JComboBox(FontMgr.Instance().getStyleLabels());
            stylesCb.setMaximumSize(stylesCb.getPreferredSize());
            stylesCb.setToolTipText(">Available_styles");
            FontStyleListener styleAction = new FontStyleListener(this);
            stylesCb.setSelectedIndex(0);
            stylesCb.addActionListener(styleAction);
            toolTable.add(stylesCb);

            sizeCb = new JComboBox(FONT_SIZES);
            sizeCb.setMaximumSize(sizeCb.getPreferredSize());
            sizeCb.setToolTipText(">Available_sizes");
            FontSizeListener sizeAction = new FontSizeListener(this);
            sizeCb.setSelectedItem("12");
            sizeCb.addActionListener(sizeAction);
            toolTable.add(sizeCb);

            toolTable.addSeparator();
            toolTable.add(new JLabel(">Fg"));

            foregroundCb = new JComboBox(ColorMgr.Instance().getColorNames());
            foregroundCb.setMaximumSize(foregroundCb.getPreferredSize());
            foregroundCb.setToolTipText(">Available_foregrounds");
            ForegroundListener foregroundAction = new ForegroundListener(this);
            // On a non-editable JComboBox, a name not in ColorMgr's list leaves the selection
            // unchanged.
            foregroundCb.setSelectedItem("black");
            foregroundCb.addActionListener(foregroundAction);
            toolTable.add(foregroundCb);

            toolTable.addSeparator();
            toolTable.add(new JLabel(">Bg"));

            backgroundCb = new JComboBox(ColorMgr.Instance().getColorNames());
            backgroundCb.setMaximumSize(foregroundCb.getPreferredSize());
            backgroundCb.setToolTipText(">Available_backgrounds");
            BackgroundListener backgroundAction = new BackgroundListener(this);
            backgroundCb.setSelectedItem("WHITE");
            backgroundCb.addActionListener(backgroundAction);
            toolTable.add(backgroundCb);
            editPanel.add(toolTable, BorderLayout.NORTH);
        }
        // Applied once at the end; without the toolbar it returns at once because fontCb is null,
        // so the text area keeps its default font and colours.
        applyFontSettings();
    }

    public void showInDialog(Component container) {
        Window w = WindowUtil.getWindow(container);
        // An owning Dialog is used directly so that the editor stays above that dialog; otherwise
        // the container's parent frame becomes the owner.
        if(w instanceof Dialog) {
            dialog = new TextExportDialog(this, (Dialog)w);
        } 
        else {
            Frame frame = WindowUtil.getParentFrame(container);
            this.dialog = new TextExportDialog(this, frame);
        }
        this.dialog.getContentPane().add(editPanel, BorderLayout.CENTER);        
        this.dialog.pack();
        Dimension size = dialog.getPreferredSize();
        // Without the toolbar the packed width reflects only the text area, so it is widened by
        // 1.75: a 400 px preferred width becomes 700 px and the height stays the same.
        if(!SHOWTOOLBAR && (size != null))
            dialog.setSize(new Dimension((int)(size.width * 1.75), size.height));

        // Centres the dialog over the topmost window owned by the container's top-level window
        // when there is one, and otherwise over the container itself.
        Window link = WindowUtil.getTopLevelWindow(container);
        Window single = WindowUtil.getTopmostOwnedWindow(link);
        dialog.setLocationRelativeTo(single != null ? single : container);
    }

    /**
     * UndoableEditHandler calls this after each edit so that both actions re-read the manager's
     * state.
     */
    final void updateUndoRedoState() {
        undoAction.updateEnabled();
        redoAction.updateEnabled();
    }

    /**
     * Drops all history, then forces every undo and redo control off; controls that were never
     * built are still null and are skipped.
     */
    private void resetEditState() {
        myUndoManager.discardAllEdits();
        undoAction.updateEnabled();
        redoAction.updateEnabled();
        updateUndoRedoState();
        if(undoButton != null)
            undoButton.setEnabled(false);
        if(redoButton != null)
            redoButton.setEnabled(false);
        if(undoItem != null)
            undoItem.setEnabled(false);
        if(redoItem != null)
            redoItem.setEnabled(false);
    }

    /**
     * Needs showInDialog first, since dialog is null until then; each showing starts with empty
     * undo history, so edits from an earlier showing cannot be undone.
     */
    public void show() {
        resetEditState();
        dialog.setVisible(true);
    }

    /**
     * With no dialog yet, nothing counts as modified.
     */
    public boolean isModified() {
        return (dialog != null) ? dialog.isModified() : false;
    }

    /**
     * With no dialog yet, closing is allowed.
     */
    public boolean isCloseAllowed() {
        return (dialog != null) ? dialog.isCloseAllowed() : true;
    }

    /**
     * With encode true the text read from the area is encoded for the cell, the reverse of
     * setText, so a text set and read with the same flag comes back as given.
     */
    public String getText(boolean encode) {
        String text = this.textArea.getText();
        if(encode)
            text = MemoEncoder.getInstance().encode(text);
        return text;
    }

    /**
     * Null is replaced by empty text before any decoding, so a null value clears the area.
     */
    public void setText(String text, boolean encode) {
        String text2 = (text != null) ? text : "";
        if(encode)
            text2 = MemoEncoder.getInstance().decode(text2);
        this.textArea.setText(text2);
    }

    /**
     * Ignored while no dialog exists, and the title field is not stored then either, so call this
     * after showInDialog.
     */
    public void setTitle(String title) {
        if(dialog != null) {
            String l_title = (title != null) ? title : "";
            this.title = l_title;
            dialog.setTitle(l_title);
        }
    }

    /**
     * Joins the family, style and size selections with FontMgr's separator and parses the result,
     * passing the current font as the fallback. With a separator of "," the selections Serif, a
     * style label S and 14 give "Serif,S,14". The colours are parsed the same way from their
     * names, each with the current colour as fallback.
     */
    final void applyFontSettings() {
        // A null fontCb means no toolbar was built; only the font and style indexes are checked,
        // and null items in the other boxes are read as empty strings.
        int selIndex = (fontCb != null) ? fontCb.getSelectedIndex() : -1;
        if(selIndex < 0)
            return;
        selIndex = stylesCb.getSelectedIndex();
        if(selIndex < 0)
            return;

        String font = null;
        Object o = null;

        o = fontCb.getSelectedItem();
        String fontFamily = (o != null) ? o.toString() : "";           

        o = stylesCb.getSelectedItem();
        String style = (o != null) ? o.toString() : "";        

        o = sizeCb.getSelectedItem();
        String size = (o != null) ? o.toString() : "";

        String delim = FontMgr.Instance().getSeparator();
        font = (new StringBuilder(fontFamily + delim + style + delim + size)).toString();
        Font testFont = textArea.getFont();            
        Font newFont = FontMgr.Instance().parse(font, testFont);
        System.out.println("-----font=" + newFont);
        textArea.setFont(newFont);

        o = foregroundCb.getSelectedItem();
        String foreground = (o != null) ? o.toString() : "";           
        Color c = ColorMgr.Instance().parse(foreground, textArea.getForeground());            
        textArea.setForeground(c);

        o = backgroundCb.getSelectedItem();
        String background = (o != null) ? o.toString() : "";           
        c = ColorMgr.Instance().parse(background, textArea.getBackground());            
        textArea.setBackground(c);
        textArea.repaint();
    }

    /**
     * Toolbar buttons are matched by source identity and everything else by action command; a null
     * event or source returns first, and without the toolbar the button fields are null, so their
     * branches cannot match a real source.
     */
    public void actionPerformed(ActionEvent e) {
        if((e == null) || (e.getSource() == null))
            return;

        Object source = e.getSource();
        String aCommand = e.getActionCommand();

        if(source == newButton) {
            textArea.setText("");
        }            
        else if(source == openButton) {
            // After the chooser is approved, loading runs on a new FileLoadThread; a cancelled
            // chooser returns without touching the text.
            int decission = fd.showOpenDialog(editPanel);
            if(decission!= JFileChooser.APPROVE_OPTION) 
                return; 
            //Load the file in a separate thread
            FileLoadThread t = new FileLoadThread(this);
            t.start();                
        }
        else if(source == saveButton) {
            // Saving is handed to a new FileSaveThread only when the chooser is approved.
            int decission = fd.showSaveDialog(editPanel);
            if(decission != JFileChooser.APPROVE_OPTION) 
                return;
            FileSaveThread t = new FileSaveThread(this);
            t.start();
        }
        else if("undo".equals(aCommand)) {
           this.undoAction.actionPerformed(e);
        }
        else if("redo".equals(aCommand)) {
           this.redoAction.actionPerformed(e);
        }
        else if("cut".equals(aCommand)) {
           textArea.cut();
        }
        else if("copy".equals(aCommand)) {
           textArea.copy();
        }
        else if("paste".equals(aCommand)) {
           textArea.paste();
        }
    }

    /**
     * The popup check runs on both click and release; showPopup decides whether the event is a
     * popup trigger.
     */
    public void mouseClicked(MouseEvent e) {
        showPopup(e);
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    /**
     * Events that are already consumed are skipped; a qualifying event is consumed and the menu
     * opens at the pointer inside the component that received it.
     */
    private void showPopup(MouseEvent e) {
        if((e == null) || e.isConsumed()) 
            return;
        if(TSGuiUtil.isPopupEvent(e) && (popupMenu != null)) {
            e.consume();
            this.popupMenu.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    /**
     * Nothing is persisted: a new empty set is returned here, and setProperties ignores what it
     * gets.
     */
    @Override
    public TsProperties getProperties() {
        return new TsProperties();
    }

    @Override
    public void setProperties(TsProperties p) {
    }

    /**
     * A null or empty id is ignored, which leaves the editor unregistered and getName2 returning
     * null.
     */
    @Override
    public void setName2(String id) {
        if(id != null && id.length() > 0) {
            this.propId = id;
            PropertySetRegistry.getInstance().register(id, this);
        }
    }

    @Override
    public String getName2() {
        return this.propId;
    }
}
