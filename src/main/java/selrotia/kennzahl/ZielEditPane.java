/*
 * Builds and shows a dialog for editing one goal reference: buildPanel stacks three sub-panels,
 * showDialog opens the dialog and reports whether OK was chosen, loadFromProperties fills the
 * fields from a property string using KennzahlMgr's goals and key figures, and serialize writes
 * the goal and display id back as such a string. buildPanel must run before showDialog and
 * projectChanged, and the sub-panels' fields must hold components before loading or serializing.
 */
package selrotia.kennzahl;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import app.util.NumberUtil;
import app.util.NumberUtil2;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

public class ZielEditPane
implements ProjectChangeListener
{
    /**
     * One-element sets holding the TAB and shift TAB keystrokes, filled once when the class is
     * loaded.
     */
    static Set forwardKeys = new HashSet(1);
    static Set backwardKeys = new HashSet(1);
    static {
        forwardKeys.add(KeyStroke.getKeyStroke("TAB"));
        backwardKeys.add(KeyStroke.getKeyStroke("shift TAB"));
    }

    private JPanel              panel;
        private MainPanel           topPanel;
        private DisplayPanel        bottomPanel;
        private KezaFormPanel       middlePanel;

        /**
         * loadFromProperties and serialize dereference these package-private fields, so they must
         * hold components before either runs.
         */
        JTextField              zielIdField;
        JButton                 button;
        JTextField              shortTextField;
        JTextArea               textArea;
        JTextField              kennzahlKeyField;
        JTextField              kennzahlShortField;
        JTextArea               kennzahlTextArea;
        JTextField              sollField;
        JComboBox               dispIdCombo;
        private List<String>    dispIds = new ArrayList<>();
    
    private ConfirmDialog       dialog;

    
    public ZielEditPane()
    {
        super();
    }
    
    public void buildPanel()
    {
        this.panel = new JPanel(null);
        TableLayout layout = new TableLayout();
        // One column at -1, which the note beside it gives as 100%; the first two rows take -1 and
        // the third -2, with 2-pixel horizontal and 8-pixel vertical gaps.
        double colSizes[] = { -1 };     //100%
        double rowSizes[] = { -1, -1, -2 };
        layout.setHGap(2);
        layout.setVGap(8);
        layout.setSizes(colSizes, rowSizes);
        this.panel.setLayout(layout);
            // Each sub-panel receives this pane and lays out its components before it is placed in
            // row 0, 1 or 2 of the single column.
            this.topPanel = new MainPanel(this);
            this.topPanel.layoutComponents();
            TableLayout.addComponent(this.panel, 0, 0, 1, 1, null, this.topPanel);
            this.middlePanel = new KezaFormPanel(this);
            this.middlePanel.layoutComponents();
            TableLayout.addComponent(this.panel, 0, 1, 1, 1, null, this.middlePanel);
            this.bottomPanel = new DisplayPanel(this);
            this.bottomPanel.layoutComponents();
            TableLayout.addComponent(this.panel, 0, 2, 1, 1, null, this.bottomPanel);

        // Fonts are applied after all three sub-panels are added, so the TEXTFIELD.FONT setting
        // reaches their components and border titles too.
        Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
        TSGuiUtil.setFontForClass(this.panel, null, font, true);
        TSGuiUtil.setBorderTitleFont(this.panel, font, true);
        
        // Registering after the sub-panels are built means project-change events only reach this
        // pane once topPanel is set.
        ProjectChangeMgr.Instance().registerProjectChangeListener(this);
    }   //buildPanel
    
    
    public boolean showDialog(Component parent)
    {
        boolean result = false;
        System.out.println("Keza_Ziel_EditPane.showDialog()");
        // The dialog is built on the first call and reused afterwards, so later calls show the
        // same dialog instance.
        if(null == this.dialog)
        {
            String dialogTitle = SelroTiaMsg.Instance().Get("&ziele.Ziel.Title");
            this.dialog = new ConfirmDialog(this, this.panel, -1, 2, null, null, null, null);
            JDialog dialog = this.dialog.createDialog(parent, dialogTitle);

            dialog.setResizable(true);

            Font font = UIManager.getFont("TextField.font");
            TSGuiUtil.setFontForClass(dialog, JComponent.class, font, true);
        }

        this.dialog.showDialog(true);
        Object retobj = this.dialog.getValue();
        System.out.println("retobj="+retobj);
        // Any value other than 0, including one that cannot be converted and so becomes -1, yields
        // false.
        int retval = NumberUtil.convertTo_int(retobj, -1);
        if(0 == retval)     //OK
        {
            result = true;
        }
        
        return result;
    }   //showDialog

    
    /**
     * Reads the ZID and ZDISPID keys that serialize writes, both passed through
     * Keza_Util.decodeKeza.
     */
    public void loadFromProperties(String sProps)
    {
        TsProperties props = TsProperties.fromMapStringSimple(sProps);
        
        //fill dispIdCombo todo
        
        this.zielIdField.setText("");
        // All fields are blanked first, so an unknown goal or key figure leaves them empty instead
        // of showing the previous goal.
        this.shortTextField.setText("");
        this.textArea.setText("");
        this.kennzahlKeyField.setText("");
        this.kennzahlShortField.setText("");
        this.kennzahlTextArea.setText("");
        this.sollField.setText("");
        
        String key = props.getProperty("ZID", "");
        key = Keza_Util.decodeKeza(key);
        if(null == key || key.length() < 1)             //kein ziel
            return;
        // Returning early here or after the key-figure lookup skips the combo reset below, so
        // dispIdCombo keeps its previous selection in those cases.
        ZielInfo zielInfo = KennzahlMgr.getInstance().getZiel(key);
        if(null == zielInfo)
            return;
        
        this.zielIdField.setText(key);
        this.shortTextField.setText(zielInfo.getShortText());
        this.textArea.setText(zielInfo.getText());
        
        key = zielInfo.getKennzahlKey();
        KennzahlValue kennzahlValue = KennzahlMgr.getInstance().getKennzahl(key);
        if(null == kennzahlValue)
            return;
        this.kennzahlKeyField.setText(key);
        this.kennzahlShortField.setText(kennzahlValue.getShortText());
        this.kennzahlTextArea.setText(kennzahlValue.getText());
        double soll = kennzahlValue.getSoll();
        // Soll is shown through Keza_Util.integerFormat, with "0" as the fallback text.
        String s = NumberUtil2.formatNumber(Keza_Util.integerFormat, soll, "0");
        this.sollField.setText(s);

        // Index 0 is the fallback when ZDISPID is absent or empty; a non-empty value then selects
        // the matching item.
        this.dispIdCombo.setSelectedIndex(0);
        key = props.getProperty("ZDISPID", null);
        key = Keza_Util.decodeKeza(key);
        if(null != key && key.length() > 0)
            this.dispIdCombo.setSelectedItem(key);
        //TODO new: dispIds, loadFromProperties
        this.dispIds.clear();
    }   //loadFromProperties


    /**
     * Produces ZID= plus the encoded goal id, a semicolon, and ZDISPID= plus the encoded combo
     * selection; for goal Z1 and display D2 that is ZID= followed by encodeKeza("Z1"), then
     * ;ZDISPID= followed by encodeKeza("D2").
     */
    public String serialize()
    {
        StringBuilder sb = new StringBuilder();
        
        String key = Keza_Util.encodeKeza(this.zielIdField.getText());
        sb.append("ZID="+key);
        sb.append(";");
        key = Keza_Util.encodeKeza(StringUtil.toString(this.dispIdCombo.getSelectedItem(), true, ""));
        sb.append("ZDISPID="+key);
        
        int size = this.dispIds != null ? this.dispIds.size() : 0;
        if(size > 0)
        {
            sb.append(";");
            for(int i=0; i < size; ++i)
            {
                String id = this.dispIds.get(i);
                if(null != id && id.length() < 1)
                    continue;
                //TODO
            }
        }
        
        return sb.toString();
    }
    
    
    @Override
    public void projectChanged()
    {
        // Marks the top panel's table for a refill from the new project's goals at the next
        // opening; buildPanel must have run first, or topPanel is null.
        MainPanel.getTablePanel(topPanel).sortEnabled = true;
    }
}
///:~
