/*
 * Builds a titled form of node arrangement options (grid size, grid spacing, column and row
 * counts, layout key, node order, sort direction and cluster direction), each row with its own
 * check box, plus a master check box on an unlabeled first row. getProperties reads the check
 * boxes, not the enabled state, and writes a property only for a checked row. It passes text
 * fields on as unparsed strings and combos as a string, an index or a boolean. buildLayout has to
 * run first, because every control that getProperties reads is assigned there. showDialog places
 * the panel in a dialog that is built on the first call and reused afterwards.
 */
package selrotia.graphlayout;

import java.awt.Font;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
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


public class NodeOptionsPane extends JPanel {
	
    /**
     * Master check box on the first row; its listener receives this pane rather than any single
     * row check box.
     */
    JCheckBox allCheck ;    
    
    private JTextField gridWidth;
    private JCheckBox gridWidthCheck;
    private JTextField gridHeight;
    private JCheckBox gridHeightCheck;
    private JTextField spacingWidth;
    private JCheckBox spacingWidthCheck;
    private JTextField spacingHeight;
    private JCheckBox spacingHeightCheck;
    private JTextField columnCount;
    private JCheckBox columnCountCheck;
    private JTextField rowCount;
    private JCheckBox rowCountCheck;
    private JComboBox layoutCombo;
    private JCheckBox layoutCheck;
    private JComboBox orderCombo;
    private JCheckBox orderCheck;
    private JComboBox sortCombo;
    private JCheckBox sortCheck;
    private JComboBox clusterCombo;
    private JCheckBox clusterCheck;
    
    int mode;
	
    JOptionPane optionPane;
    JDialog dialog;
    
    /**
     * Starts with a null layout manager; the panel stays empty until buildLayout installs the
     * TableLayout and adds the rows.
     */
    public NodeOptionsPane() {
        super(null);
    }

    /**
	 * layout
	 * @param mode
	 */
	public void buildLayout(int mode) {

		////////////////// Layoutphase
		this.mode = mode;

		// Titel
		String titel = SelroTiaMsg.Instance().Get("&Anordnung_Prozessschritte");
				
		setBorder(new TitledBorder(titel));
		
		double dh =  -2;
		double dw_unit = -1;
		double dPadding = 6;

		// The label and check-box columns share one size code and the field column between them
		// gets another; rows start empty and are appended one section at a time.
		double[] dColSize  = { dh , dw_unit , dh };
		double[] dRowSize  = { };
		
		TableLayout.setup(this, dColSize, dRowSize, 1, (int) dPadding);

		int iCol;
		int iRow;

		// Column of every row check box; iWidth is passed to each addTextFieldRow call.
		int iCheckCol = 2;
		int iWidth = 30;

	
		///////////////////////////////////////
		////////// Masterauswahl
		ts.gui.tablelayout2.FieldRows.addTextFieldRow(this, null, iWidth);
		
		// The text-field row just above has no label and its result is discarded; the master check
		// box is added directly after it and has no component to govern.
		allCheck = ts.gui.tablelayout2.FieldRows.addEnableCheck(this, iCheckCol, null);
		allCheck.addActionListener(new SelectAllCheckListener(this));
		
        ///////////////////////////////////////
        ////////// Rasterbreite
        gridWidth = ts.gui.tablelayout2.FieldRows.addTextFieldRow(this, "Raster W", iWidth).textField;
        // Defaults are plain text: 100 and 60 for the grid, 30 for both spacings, 5 columns and an
        // empty row count.
        gridWidth.setText("100");
        gridWidthCheck = ts.gui.tablelayout2.FieldRows.addEnableCheck(this, iCheckCol, gridWidth);
        
        ///////////////////////////////////////
        ////////// Rasterhoehe
        gridHeight = ts.gui.tablelayout2.FieldRows.addTextFieldRow(this,  "Raster H", iWidth).textField;
        gridHeight.setText("60");
        gridHeightCheck = ts.gui.tablelayout2.FieldRows.addEnableCheck(this, iCheckCol, gridHeight);
        
        ///////////////////////////////////////
        ////////// Rasterabstandsbreite
        spacingWidth = ts.gui.tablelayout2.FieldRows.addTextFieldRow(this, "Rasterabstand W", iWidth).textField;
        spacingWidth.setText("30");
        spacingWidthCheck = ts.gui.tablelayout2.FieldRows.addEnableCheck(this, iCheckCol, spacingWidth);
        
        ///////////////////////////////////////
        ////////// Rasterabstandshoehe
        spacingHeight = ts.gui.tablelayout2.FieldRows.addTextFieldRow(this,  "Rasterabstand H", iWidth).textField;
        spacingHeight.setText("30");
        spacingHeightCheck = ts.gui.tablelayout2.FieldRows.addEnableCheck(this, iCheckCol, spacingHeight);

        ///////////////////////////////////////
        ////////// Spaltenanzahl
        columnCount = ts.gui.tablelayout2.FieldRows.addTextFieldRow(this,  "N Spalten", iWidth).textField;
        columnCount.setText("5");
        columnCountCheck = ts.gui.tablelayout2.FieldRows.addEnableCheck(this, iCheckCol, columnCount);

        ///////////////////////////////////////
        ////////// Zeilenanzahl
        rowCount = ts.gui.tablelayout2.FieldRows.addTextFieldRow(this,  "N Zeilen", iWidth).textField;
        // Empty by default, so when its check box is selected, getProperties passes numrows as an
        // empty string.
        rowCount.setText("");
        rowCountCheck = ts.gui.tablelayout2.FieldRows.addEnableCheck(this, iCheckCol, rowCount);

        /////////////////////////////////////////
		// Layout
        
        iRow = TableLayout.addRow(this,-2);
		iCol = 0;

		TableLayout.add(this, iCol, iRow - 1, 
				       1, 1, "L C"
						, ComponentUtil.createLabel("Layout: " , null));
				
		JComboBox jcSelector;
		
		// The selected string itself becomes layout_key, so these entries are exactly the values a
		// reader of the properties can receive.
		jcSelector = ComponentUtil.createComboBox("Layout", new String[] {
					"layout-flipH", "layout-flipV"
					, "layout-xpos", "layout-ypos", "layout-xypos", "layout-grid", "layout-grid-path"
					, "layout-L-NS", "layout-C-NS", "layout-L-WE", "layout-C-WE"
					, "layout-nw-se", "layout-versatz-west-east", "layout-versatz-north-south" });

		TableLayout.add(this, iCol + 1, iRow - 1, 
			       1, 1, null
					, jcSelector);
		this.layoutCombo = jcSelector;
        // Same pattern as the text rows: the check box goes to column iCheckCol of the row just
        // added by addRow above.
        this.layoutCheck = ts.gui.tablelayout2.FieldRows.addEnableCheck(this, iCheckCol, this.layoutCombo);

        /////////////////////////////////////////
		// Reihenfolge
        
        iRow = TableLayout.addRow(this,-2);
		iCol = 0;

		TableLayout.add(this, iCol, iRow - 1, 
				       1, 1, "L C"
						, ComponentUtil.createLabel("Reihenfolge: " , null));
				
		
		// Only the index of this choice is stored, as nodeorder 0 to 3, so the entry order is part
		// of the stored meaning; inserting an entry would shift every later index.
		jcSelector = ComponentUtil.createComboBox("Reihenfolge", new String[] {
					"wie angelegt", "NW nach SE", "Anzahl ausgehender Verbindungen", "Anzahl eingehender Verbindungen"});

		TableLayout.add(this, iCol + 1, iRow - 1, 
			       1, 1, null
					, jcSelector);
		this.orderCombo = jcSelector;
        this.orderCheck = ts.gui.tablelayout2.FieldRows.addEnableCheck(this, iCheckCol, this.orderCombo);

        /////////////////////////////////////////
		// Sortierung
        
        iRow = TableLayout.addRow(this,-2);
		iCol = 0;

		TableLayout.add(this, iCol, iRow - 1, 
				       1, 1, "L C"
						, ComponentUtil.createLabel("Sortierung: " , null));
				
		
		// sortasc is derived from the index alone, so swapping these two entries would invert the
		// flag.
		jcSelector = ComponentUtil.createComboBox("Sortierung", new String[] {
					"Absteigend", "Aufsteigend"});

		TableLayout.add(this, iCol + 1, iRow - 1, 
			       1, 1, null
					, jcSelector);
		this.sortCombo = jcSelector;
        this.sortCheck = ts.gui.tablelayout2.FieldRows.addEnableCheck(this, iCheckCol, this.sortCombo);
		
        //////////////////////////////////
        // Clustersdarstellung
        iRow = TableLayout.addRow(this,-2);
		iCol = 0;

		TableLayout.add(this, iCol, iRow - 1, 
				       1, 1, "L C"
						, ComponentUtil.createLabel("Cluster: " , null));
				
		// The shown text, NS or WE, is what getProperties stores as clusterlayoutdir.
		jcSelector = ComponentUtil.createComboBox("Cluster", new String[] {
					"NS", "WE"});

		TableLayout.add(this, iCol + 1, iRow - 1, 
			       1, 1, null
					, jcSelector);
		this.clusterCombo = jcSelector;
        this.clusterCheck = ts.gui.tablelayout2.FieldRows.addEnableCheck(this, iCheckCol, this.clusterCombo);
		
        ///////////////////////////////////////////////

        // zentral Font und fontAttr setzen
        Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
        // This runs after all rows exist, so every component created above receives the configured
        // font, as does the titled border.
        TSGuiUtil.setFontForClass(this, JComponent.class, font, true);
        TSGuiUtil.setBorderTitleFont(this, font, true);

	} // buildLayout

	
	
	/**
	 * Unlike the edge pane, a row's check box decides whether its key is present, rather than the
	 * component's enabled state. Nothing is parsed or validated, so a field holding "abc" is
	 * passed on as "abc".
	 */
	public TsProperties getProperties() {
		
		
		TsProperties retval = new TsProperties();

		////////////////////////////
		// Rastermaßbreite
		if (gridWidthCheck.isSelected()) {

			retval.setProperty("gridw", gridWidth.getText());
		}
		
		////////////////////////////
		// Rastermaßhöhe
		if (gridHeightCheck.isSelected()) {

			retval.setProperty("gridh", gridHeight.getText());
		}

		////////////////////////////
		// Rasterabstandsbreite
		if (spacingWidthCheck.isSelected()) {

			retval.setProperty("gridspacew", spacingWidth.getText());
		}

		/////////////////////////////////
		// Rasterabstandshöhe
		if (spacingHeightCheck.isSelected()) {

			retval.setProperty("gridspaceh", spacingHeight.getText());
		}

/////////////////////////////////
		// Spaltenanzahl
		if (this.columnCountCheck.isSelected()) {

			retval.setProperty("numcols", columnCount.getText());
		}
		
		/////////////////////////////////
		// Zeilenanzahl
		if (this.rowCountCheck.isSelected()) {

			retval.setProperty("numrows", rowCount.getText());
		}
		
		////////////////////////////
		// Layout
		if (this.layoutCheck.isSelected()) {

			// The cast holds because the layout combo was filled with strings only.
			retval.setProperty("layout_key", (String) this.layoutCombo.getSelectedItem());
		}
		
		///////////////////////////////////////
		// Sortierung
		if (this.sortCheck.isSelected()) {

			// Das Flag ist WAHR, wenn aufsteigend ausgewählt ist
			String sResult = (String) this.sortCombo.getSelectedItem();
			
			retval.setBoolean("sortasc", this.sortCombo.getSelectedIndex() == 1);
			
		}
		
		///////////////////////////////////////
		// Reihenfolge
		if (this.orderCheck.isSelected()) {

			String sResult = (String) this.orderCombo.getSelectedItem();
			
			// With the entries above, "wie angelegt" gives 0, "NW nach SE" gives 1 and the two
			// connection-count orders give 2 and 3.
			retval.setInt("nodeorder", this.orderCombo.getSelectedIndex());
			
		}

		
		///////////////////////////////////////
		// Cluster
		if (this.clusterCheck.isSelected()) {

			String sResult = (String) this.clusterCombo.getSelectedItem();
			
			this.clusterCombo.getSelectedIndex();
			
			// The text, not the index, is stored here, unlike order and sort.
			retval.setProperty("clusterlayoutdir", sResult);
			
		}

		
		
		return retval;

	} // getProperties ==================================
	
	
	/**
	 * Anzeige eines Dialogfensters mit den Gestaltungsoptionen des Graphen
	 * @param target
	 */
	public void showDialog( Window target ) {

		System.out.println("GraphLayout_NodeOptions_Pane.showDialog()");
		
		
		// Buttons, listeners and the dialog are created only on this first pass; later calls reuse
		// them, so listeners are attached once.
		if (null == optionPane) {

			///////////// Schaltflächen
			List<JButton> added = new ArrayList<JButton>();
			// Apply and Cancel form one width group and Undo and Redo the other, while added holds
			// all four in display order.
			List<JComponent> locked = new ArrayList<JComponent>();
			List<JComponent> higher = new ArrayList<JComponent>();
							
			JButton pgButton;
			
			pgButton = ComponentUtil.createButton(GuiMessages.getInstance().Get("&Apply"), null, null);
			added.add(pgButton);
			locked.add(pgButton);
			pgButton.addActionListener(new ApplyDirectionListener(this));
			
			pgButton = ComponentUtil.createButton(null, GuiMessages.getInstance().Get("&Undo"), "/selrotia/images/Undo.gif"
					);
			added.add(pgButton);
			higher.add(pgButton);
			
			pgButton.addActionListener(new NodeOptionsUndoListener(this));

			
			pgButton = ComponentUtil.createButton(null, GuiMessages.getInstance().Get("&Redo"), "/selrotia/images/Redo.gif"
					);
			added.add(pgButton);
			higher.add(pgButton);
			
			pgButton.addActionListener(new NodeOptionsRedoListener(this));
			
			pgButton = ComponentUtil.createButton(OptionPaneDefaults.getButtonText("cancel", "CANCEL")
					, null, null);
					added.add(pgButton);
					locked.add(pgButton);
					pgButton.addActionListener(new ResetDirectionVisibilityListener(this));

					// Buttonbreiten je Gruppe angleichen
					app.gui.TSGuiUtil.equalizeWidthsList(false, 0, locked);
					app.gui.TSGuiUtil.equalizeWidthsList(false, 0, higher);

			String buttontitel = GuiMessages.getInstance().Get("&Einstellungen");

			// The custom buttons are passed as options below, so they replace the OK/Cancel pair
			// that the option type would otherwise supply.
			NodeOptionsPane pContextPane = this;
			
			Icon titelbild = null;
				
			// Fenster mit dem Auswahlkatalog konstruieren
			optionPane = new JOptionPane(pContextPane
					,  JOptionPane.PLAIN_MESSAGE
					, JOptionPane.OK_CANCEL_OPTION
					, titelbild, added.toArray(), null);

			// The JDialog(Window, String) constructor creates a modeless dialog, so setVisible
			// below returns at once.
			dialog = new JDialog(target, buttontitel);
			
			dialog.setResizable( true);
			 dialog.getLayout();
			dialog.getContentPane().add( optionPane, "Center");
			dialog.pack();

			// The dialog uses the look-and-feel text-field font, whereas buildLayout uses the font
			// from SelroTiaProps.
			Font font = UIManager.getFont( "TextField.font" );
			app.gui.TSGuiUtil.setFontForClass(dialog, JComponent.class, font, true);			

			// The dialog is first centered on target and then moved by two snapToEdge calls, with
			// a different second offset than the edge pane uses.
			dialog.setLocationRelativeTo(target);
			WindowUtil.snapToEdge(dialog, 3, 0);
			WindowUtil.snapToEdge(dialog, 1, 20);
		
		} // if (null == optionPane) {
	
		// Bereits sichtbares Fenster nicht erneut anzeigen
    	if (dialog.isVisible()) {
    		return;
    	}
    	
    	dialog.setVisible(true);
    	
    	// Because the dialog is modeless, this reads the pane's value right after it is shown, not
    	// after a button press.
    	Object retobj = optionPane.getValue();
		
		System.out.println("retobj=" + retobj);
		
		
	} // showDialog
	
	
	
}
