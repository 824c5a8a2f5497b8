/*
 * Builds a titled form for edge routing options (segment count, exit orientation, start and end
 * contact side) in which every option row carries its own "active" check box. The form turns the
 * current choices into layout properties or a JSON snapshot. buildLayout has to run before
 * anything else, because the controls that getProperties, toJson and applyJson read are assigned
 * only there. getProperties emits a key only for a component that is enabled, while toJson records
 * every value plus its enabled flag so applyJson can restore both selections and check boxes.
 * render and test carry that same JSON round trip through the MapRenderer interface, and
 * showDialog places the panel in a dialog that is built once and reused.
 */
package selrotia.graphlayout;

import java.awt.Font;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import org.json.JSONObject;
import org.json.JSON_Util;

import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import app.gui.OptionPaneDefaults;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.WindowUtil;
import app.util.MapRenderer;
import app.util.NumberUtil;
import app.util.TsProperties;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

/**
 * Implements MapRenderer so the current settings can be written out as JSON text and read back
 * from it.
 */
public class EdgeOptionsPane extends JPanel implements MapRenderer {

	int mode;
	
	private JComboBox startDirection;
    private JCheckBox startDirectionCheck;
    private JComboBox endDirection;
    private JCheckBox endDirectionCheck;
    /**
     * Segment pane from SegmentPanelFactory; getProperties, toJson and applyJson reach into its
     * typeComboBox and dependentComboBox directly.
     */
    selrotia.diag.edgeedit.EdgeStylePane segments;
    private JCheckBox segmentsCheck;
    /**
     * Exit-orientation editor whose integer mode is stored under segment_out_orient.
     */
    selrotia.diag.edgeedit.EdgeEditPanel outOrientation;
	private JCheckBox outOrientationCheck;
	
	// Standard-Optionpane
	JOptionPane optionPane;
    /**
     * Together with optionPane, this is created on the first showDialog call and kept afterwards;
     * a null optionPane is what triggers the construction.
     */
    JDialog dialog;
	
    /**
     * Shared choice objects for both direction combos; applyJson turns a stored name back into one
     * of them through Direction2.fromName before selecting it.
     */
    static Direction2 CENTER = new Direction2("center","Mitte");
    static Direction2 WEST = new Direction2("west","West");
    static Direction2 NORTH = new Direction2("north","Nord");
    static Direction2 EAST = new Direction2("east","Ost");
    static Direction2 SOUTH = new Direction2("south","Süd");
	
	/**
	 * Starts with a null layout manager; the panel stays empty until buildLayout installs the
	 * TableLayout and adds the rows.
	 */
	public EdgeOptionsPane() {
		super(null);
	}
	
	/**
	 * layout
	 * @param mode
	 */
	public void buildLayout(int mode) {
		/////// Oberflächenaufbau in sequentieller Form
		this.mode = mode;

		// Titel
        String titel = SelroTiaMsg.Instance().Get("&Anordnung_Verbindungen");

        setBorder(new TitledBorder(titel));
		
		// The label and check-box columns share one size code and the selector column between them
		// gets another; no rows are predefined because each section appends its own with addRow.
		double dh =  -2;
		double dw_unit = -1;
		double dPadding = 6;

		double[] dColSize  = { dh , dw_unit , dh };
		double[] dRowSize  = { };
		
		TableLayout.setup(this, dColSize, dRowSize, 1, (int) dPadding);

		int iCol;
		int iRow = 1;

		
		/////////////////////////////////////////
		// Segmentmodus
		iRow = TableLayout.addRow(this,-2);
		iCol = 0;

		JLabel lb_SegmentModeLabel;
		lb_SegmentModeLabel = ComponentUtil.createLabel("Segmente: ", null);
		
		// Components of a section go to row iRow - 1, which is the same row addEnableCheck later
		// finds as getRowCount - 1.
		TableLayout.add(this, iCol, iRow - 1, 
				       1, 1, "L C"
						, lb_SegmentModeLabel);

		JComponent jcSelector = null;
		
		// The label goes to the factory together with the allowed segment counts; the returned
		// pane is stored in segments and also placed in the selector column.
		jcSelector = this.segments = selrotia.diag.edgeedit.SegmentPanelFactory
			. createSegmentControls(selrotia.diag.edgeedit.ZigZagEdgeEditPane.segmentCounts, lb_SegmentModeLabel);
		
		TableLayout.add(this, iCol + 1, iRow - 1, 1, 1, null, jcSelector);
        // The check box lands in column 2 of the row just added, so each addEnableCheck call must
        // come after its row's addRow and before the next one.
        this.segmentsCheck = addEnableCheck(iCol + 2, jcSelector);

		
		/////////////////////////////////////////
		// Austritrichtungsorientierung
        
        iRow = TableLayout.addRow(this,-2);
		iCol = 0;

		
		String sDesc = SelroTiaMsg.Instance().Get("&Austrittsrichtung");
		String sLb = SelroTiaMsg.Instance().Get("&Austr.richt.");

		TableLayout.add(this, iCol, iRow - 1, 
				       1, 1, "L C"
						, ComponentUtil.createLabel(sLb + ": " , sDesc));
		
		jcSelector = this.outOrientation = new selrotia.diag.edgeedit.EdgeEditPanel();

		TableLayout.add(this, iCol + 1, iRow - 1, 
			       1, 1, null
					, jcSelector);
        this.outOrientationCheck = addEnableCheck(iCol + 2, jcSelector);
        
		//////////////////////////////////////////
		// KontaktRichtung
		iRow = TableLayout.addRow(this,-2);
		iCol = 0;

		TableLayout.add(this, iCol, iRow - 1, 
				       1, 1, "L C"
						, ComponentUtil.createLabel("Start: " , null));
				
		
		jcSelector = this.startDirection = ComponentUtil.createComboBox("Start", new Direction2[] {
				WEST, NORTH, EAST, SOUTH, CENTER });
		this.startDirection.setRenderer(new ObjectComboRenderer(this));
		TableLayout.add(this, iCol + 1, iRow - 1, 
			       1, 1, null
					, jcSelector);
		// Index 2 of {WEST, NORTH, EAST, SOUTH, CENTER} is EAST, the default start side; the end
		// combo below uses index 0, so it defaults to WEST.
		this.startDirection.setSelectedIndex(2);		
        this.startDirectionCheck = addEnableCheck(iCol + 2, this.startDirection);
		
		//////////////////////////////////////////
		// KontaktRichtung
		iRow = TableLayout.addRow(this,-2);
		iCol = 0;

		TableLayout.add(this, iCol, iRow - 1, 
				       1, 1, "L C"
						, ComponentUtil.createLabel("Ende: " , null));
		
		jcSelector = this.endDirection = ComponentUtil.createComboBox("Ende", new Direction2[] {
				WEST, NORTH, EAST, SOUTH, CENTER });
		this.endDirection.setRenderer(new ObjectComboRenderer(this));

		TableLayout.add(this, iCol + 1, iRow - 1, 
			       1, 1, null
					, jcSelector);
		this.endDirection.setSelectedIndex(0);
        this.endDirectionCheck = addEnableCheck(iCol + 2, this.endDirection);

/////////////////////////////////////
		
		iRow = TableLayout.addRow(this,-2);
		iCol = 0;

		JButton apply = ComponentUtil.createButton("layout_Edges0", null, null);

		// The apply button spans all three columns of its own row and gets no active check box.
		TableLayout.add(this, iCol, iRow - 1, 
				       3, 1, null
						, apply);
		
		
        apply.addActionListener(new LayoutEdgesAction(this));
		

        // zentral Font und fontAttr setzen
        Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
        // This runs after all rows are added, so every component created above receives the
        // configured font, as does the titled border.
        TSGuiUtil.setFontForClass(this, JComponent.class, font, true);
        TSGuiUtil.setBorderTitleFont(this, font, true);

	} // buildLayout

	/**
	 * Fügt in der letzten Zeile eine Aktiv-Checkbox hinzu, die die Komponente freischaltet
	 * @param iStartRow Spalte der Checkbox
	 * @param jc
	 */
	private JCheckBox addEnableCheck(int iStartRow, JComponent jc) {

		// Each check box starts selected, which matches the default of true that applyJson uses
		// when a flag is missing.
		JCheckBox retval = 
		    ComponentUtil.createCheckBox("", SelroTiaMsg.Instance().Get("&Aktiv")
				, null);


		retval.setSelected(true);
		
		
		// Placed in whatever row is currently last, so the column argument is the only position
		// the caller controls.
		TableLayout.add(this, iStartRow, 
							TableLayout.getRowCount(this) - 1, 
								1, 1, null
					, retval);

		// The listener receives both the check box and the component it governs; that listener is
		// the only link between them created here.
		retval.addActionListener(new EnableToggleListener(this, retval, jc));
		
		return retval;
	} // addEnableCheck
		
	/**
	 * Each key appears only when its component is enabled, so a switched-off option is absent
	 * rather than stale; the check boxes themselves are not read here.
	 */
	public TsProperties getProperties() {
		
		TsProperties retval = new TsProperties();
		/////////////////////
		// Segmentmodus
		if (this.segments.isEnabled()) {

			Object selectedItem = this.segments.typeComboBox.getSelectedItem();
			// The raw selected item is stored as segment_count and then converted separately to
			// decide segment_hv_idx.
			retval.setProperty("segment_count", selectedItem);
			
			int iSegCnt = NumberUtil
				.convertTo_int(selectedItem, -1);
			
			// segment_hv_idx is written as 0 first and replaced by the dependent combo's index
			// only when the count converts to exactly 1. For example, a selection of 3, or an item
			// that fails conversion and yields -1, leaves 0.
			retval.setInt("segment_hv_idx", 0);
			
			if (iSegCnt == 1) {
				retval.setInt("segment_hv_idx", this.segments.dependentComboBox.getSelectedIndex());
			}
		}			
		
		if (this.outOrientation.isEnabled()) {
			retval.setInt("segment_out_orient"
					, this.outOrientation.getMode());
		}

		/////////////////////
		// KontaktRichtung
		if (this.startDirection.isEnabled()) {
			// The selected Direction2 object itself is stored, not a name.
			retval.setProperty("start_connection_direction"
					, this.startDirection.getSelectedItem());
		}
		
		if (this.endDirection.isEnabled()) {
			retval.setProperty("end_connection_direction"
					, this.endDirection.getSelectedItem());
		}
	
		return retval;

	} // getProperties ==================================
	
	/**
	 * Unlike getProperties, this writes every value regardless of enabled state and pairs each
	 * with an _enabled flag, so applyJson can also restore settings that were switched off.
	 */
	public JSONObject toJson() { 
		
		JSONObject retval = JSON_Util.createSortedJSONObject();
		
		/////////////////////
		// Segmentmodus
		retval.put("segment_enabled", this.segments.isEnabled());
		
		retval.put("segment_count_enabled", this.segments.typeComboBox.isEnabled());
		retval.put("segment_count_selitem"
					, this.segments.typeComboBox.getSelectedItem());

		retval.put("segment_seg1hv_enabled", this.segments.dependentComboBox.isEnabled());
		retval.put("segment_seg1hv_selidx", this.segments.dependentComboBox.getSelectedIndex());
			
		retval.put("segment_out_orient_enabled", this.outOrientation.isEnabled());
		retval.put("segment_out_orient_value", this.outOrientation.getMode());
		
		/////////////////////
		// KontaktRichtung
		retval.put("start_connection_direction_enabled", this.startDirection.isEnabled());
		// applyJson reads this key back as a string and resolves it through Direction2.fromName.
		retval.put("start_connection_direction"
					, this.startDirection.getSelectedItem());
			
		retval.put("end_connection_direction"
					, this.endDirection.getSelectedItem());
		retval.put("end_connection_direction_enabled", this.endDirection.isEnabled());
		
		return retval;

	} // toJson

	/**
	 * Restores the state written by toJson. A null argument changes nothing, a missing flag counts
	 * as true (enabled) and a missing index or mode counts as 0.
	 */
	public void applyJson( JSONObject bo ) {

		if (bo == null) return;
		
		////// Segmentmodus
		boolean bOk = bo.optBoolean("segment_enabled", true);
		
		// Enabled state, check box and child components are set together so the segment pane and
		// its check box stay in step.
		this.segments.setEnabled(bOk);
		this.segmentsCheck.setSelected(bOk);
		 app.gui.TSGuiUtil.setEnabledRecursive(this.segments, bOk);
		
		bOk = bo.optBoolean("segment_count_enabled", true);
		// This runs after the recursive call above, so the stored flag of the count combo decides
		// its final state; the same holds for the dependent combo below.
		this.segments.typeComboBox.setEnabled(bOk);

		Object result = bo.opt("segment_count_selitem");
		
		// A missing count leaves the current selection as it is.
		if (null != result)
			this.segments.typeComboBox.setSelectedItem(result);
		
		bOk = bo.optBoolean("segment_seg1hv_enabled", true);
		this.segments.dependentComboBox.setEnabled(bOk);
		
		int iResult = bo.optInt("segment_seg1hv_selidx", 0);
		this.segments.dependentComboBox.setSelectedIndex(iResult);
	
		
		//////////////////
		// Austritsrichtungsorientierung
		
		bOk = bo.optBoolean("segment_out_orient_enabled", true);
		// The exit-orientation pane follows the same order as the segment pane: own state, check
		// box, then all children.
		this.outOrientation.setEnabled(bOk);
		this.outOrientationCheck.setSelected(bOk);
		
		 app.gui.TSGuiUtil.setEnabledRecursive(this.outOrientation, bOk);

		iResult = bo.optInt("segment_out_orient_value", 0);
		this.outOrientation.setMode(iResult);

		////// KontaktRichtung
		bOk = bo.optBoolean("start_connection_direction_enabled", true);
		this.startDirectionCheck.setSelected(bOk);
		// The direction combos are enabled directly, not through setEnabledRecursive as the two
		// panes above are.
		this.startDirection.setEnabled(bOk);
		
		String sResult = bo.optString("start_connection_direction", null);

		Direction2 result2 = Direction2
		        .fromName(sResult ); 
		
		// When fromName yields null, the previous selection stays.
		if (null != result2)
			this.startDirection.setSelectedItem(result2);

		bOk = bo.optBoolean("end_connection_direction_enabled", true);
		this.endDirectionCheck.setSelected(bOk);
		this.endDirection.setEnabled(bOk);

		result2= Direction2
		.fromName(bo.optString("end_connection_direction", null)); 

		if (null != result2)
			this.endDirection.setSelectedItem(result2);
		
		this.repaint();
	}
	
	/**
	 * Ignores the map and returns the current settings as JSON text indented by two spaces.
	 */
	@Override
	public String render(Map<String, Object> map) {
		
		return toJson().toString(2);
		
	} // render
	
	/**
	 * Parses suri as JSON text. If JSON_Util yields null it returns false and changes nothing;
	 * otherwise it applies the object and returns true.
	 */
	@Override
	public boolean test(String suri, Map<String, Object> map) {
		
		JSONObject bo = JSON_Util.createJSONObject(suri);
		if (null == bo)
			return false;
		
		applyJson(bo);
		
		return true;
		
	} // test

	/**
	 * Anzeige eines Dialogfensters mit den Gestaltungsoptionen des Graphen
	 * @param target
	 */
	public void showDialog( Window target ) {

		System.out.println("GraphLayout_EdgeOptions_Pane.showDialog()");
		
		
		// Buttons, listeners and the dialog are created only on this first pass; later calls reuse
		// them, so listeners are never attached twice.
		if (null == optionPane) {

			///////////// Schaltflächen
			List<JButton> added = new ArrayList<JButton>();
			// Apply and Cancel form one width group and Undo and Redo the other, while added holds
			// all four in display order.
			List<JComponent> locked = new ArrayList<JComponent>();
			List<JComponent> higher = new ArrayList<JComponent>();
							
			JButton pgButton;
			
			pgButton = ComponentUtil.createButton(app.gui.GuiMessages.getInstance().Get("&Apply"), null, null);
			added.add(pgButton);
			locked.add(pgButton);
			pgButton.addActionListener(new ApplyLayoutListener(this));
			
			pgButton = ComponentUtil.createButton(null, GuiMessages.getInstance().Get("&Undo"), "/selrotia/images/Undo.gif"
					);
			added.add(pgButton);
			higher.add(pgButton);
			
			pgButton.addActionListener(new EdgeUndoListener(this));

			
			pgButton = ComponentUtil.createButton(null, GuiMessages.getInstance().Get("&Redo"), "/selrotia/images/Redo.gif"
					);
			added.add(pgButton);
			higher.add(pgButton);
			
			pgButton.addActionListener(new EdgeRedoListener(this));
			
			pgButton = ComponentUtil.createButton(OptionPaneDefaults.getButtonText("cancel", "CANCEL")
					, null, null);
					added.add(pgButton);
					locked.add(pgButton);
					pgButton.addActionListener(new ResetVisibilityListener(this));

					// Buttonbreiten je Gruppe angleichen
					app.gui.TSGuiUtil.equalizeWidthsList(false, 0, locked);
					app.gui.TSGuiUtil.equalizeWidthsList(false, 0, higher);

			Icon titelbild = null;
			
			String title = GuiMessages.getInstance().Get("&Einstellungen");

			// The custom buttons are passed as options, so they replace the OK/Cancel pair that
			// the option type would otherwise supply.
			EdgeOptionsPane pContextPane = this;
				
			// Fenster mit dem Auswahlkatalog konstruieren
			optionPane = new JOptionPane(pContextPane
					, JOptionPane.PLAIN_MESSAGE
						, JOptionPane.OK_CANCEL_OPTION
						, titelbild, added.toArray(), null);

			// The JDialog(Window, String) constructor creates a modeless dialog, so setVisible
			// below returns at once rather than waiting for a button press.
			dialog = new JDialog(target, title);
			
			dialog.setResizable( true);
			 dialog.getLayout();
			dialog.getContentPane().add( optionPane, "Center");
			dialog.pack();

			// The dialog uses the look-and-feel text-field font, whereas buildLayout uses the font
			// from SelroTiaProps.
			Font font = UIManager.getFont( "TextField.font" );
			app.gui.TSGuiUtil.setFontForClass(dialog, JComponent.class, font, true);			

			// The dialog is first centered on target and then moved by two snapToEdge calls.
			dialog.setLocationRelativeTo(target);
			WindowUtil.snapToEdge(dialog, 3, 0);
			WindowUtil.snapToEdge(dialog, 1, 400);
		
		} // if (null == optionPane) {
	
		// Bereits sichtbares Fenster nicht erneut anzeigen
    	if (dialog.isVisible()) {
    		return;
    	}
    	
    	dialog.setVisible(true);
    	
    	// Because the dialog is modeless, this reads the pane's value right after it is shown,
    	// before the user has reacted.
    	Object retobj = optionPane.getValue();
		
		System.out.println("retobj=" + retobj);
		
		
	} // showDialog
	
} // EdgeOptionsPane
