/*
 * Builds and shows a settings panel that lets the user pick a value for each of ten Java2D
 * rendering hint keys, and pushes the choice into the shared panel-view hints at once. initPanel
 * must run first: it creates one label and one combo per key, where every combo item is a
 * {caption, hint value} pair, and records each combo both by row index and by key name. Any
 * selection change reaches itemStateChanged, which rebuilds a RenderingHints set from all combos,
 * stores it in SelroTia_RenderingHints and asks the desktop pane to refresh its frames.
 * applyRenderingHints goes the other way, selecting the combo items that match a given set.
 * showDialog then wraps the panel in a dialog, and showWindow displays it.
 */
package selrotia.rendering;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.WindowUtil;
import ts.gui.window.DialogSpec;
import ts.gui.window.WindowPlacement;
import ts.gui.window.MessageDialogs;
import app.util.MapUtil;
import app.util.TsProperties;

import selrotia.Main_Frame;
import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

/**
 * Acts as the ItemListener of every combo it builds, so one handler serves all ten rows.
 */
public class SelroTia_RenderingHints_Dlg extends WindowPlacement implements ItemListener
{
	/**
	 * Created by showDialog and null until then, which makes isOpen and isApproved return false.
	 */
	private HintsDialog dialog;

	/** Title of the dialog; null for the default title. */
	private String titleText;

	/**
	 * Built by initPanel and null before that; while it is null, showDialog creates nothing and
	 * showWindow shows a view error.
	 */
	private JPanel panel;

	//jeder Key hat seinen Wert, ausgewählt an der ComboBox:
	private Object[] rowComponents;

	// set by the inner helper classes
	static boolean updating = false;


	/**
	 * Maps the key names used in initPanel, such as "KEY_DITHERING", to their combos;
	 * selectComboItem finds combos by these exact strings.
	 */
	private HashMap comboBoxes = new HashMap();


	public void setTitleText(String titleText)
	{
		this.titleText = titleText;
	}


	public boolean initPanel()
	{
		panel = new JPanel(null);
		panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		//Vorbereitung TableLayout
		TableLayout layout = new TableLayout();
		double[] COL = new double[] { -2, -1 };
		// Ten rows, one per hint key built below. rowComponents is sized from this row count, so a
		// new hint row needs a new ROW entry or its rowComponents store runs past the array end.
		double[] ROW = new double[] { -2, -2, -2, -2, -2, -2, -2, -2, -2, -2 };
		layout.setHGap(10);
    	layout.setVGap(2);
    	layout.setSizes(COL, ROW);
    	panel.setLayout(layout);
    	//Objektliste:
    	rowComponents = new Object[layout.getRowCount()];

		// Row index, incremented before each hint block, so the first row is 0 and the tenth is 9.
		int ai=-1;
		//Konstruieren der Komponenten:

		HintCellRenderer cellRenderer = new HintCellRenderer(this);

		ai++;
		RenderingHints.Key KEY_ALPHA_INTERPOLATION = RenderingHints.KEY_ALPHA_INTERPOLATION;
		KEY_ALPHA_INTERPOLATION.toString();
		HintLabel alpha_label= new HintLabel(this, KEY_ALPHA_INTERPOLATION);
		alpha_label.setText(getLabel("KEY_ALPHA_INTERPOLATION"));
		TableLayout.addComponent(panel, 0,ai, null, alpha_label);
		JComboBox alpha_combo = new JComboBox();
		alpha_combo.setRenderer(cellRenderer);
		comboBoxes.put("KEY_ALPHA_INTERPOLATION", alpha_combo);
		// Each item is an Object[] of caption and hint value; getRenderingHints and
		// selectComboItem read the value from index 1. The first item added becomes the initial
		// selection.
		alpha_combo.addItem(new Object[] {getLabel("VALUE_ALPHA_INTERPOLATION_DEFAULT"), RenderingHints.VALUE_ALPHA_INTERPOLATION_DEFAULT});
		alpha_combo.addItem(new Object[] {getLabel("VALUE_ALPHA_INTERPOLATION_QUALITY"), RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY});
		alpha_combo.addItem(new Object[] {getLabel("VALUE_ALPHA_INTERPOLATION_SPEED"), RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED});
		// The listener is attached only after the items are added, so filling the combo fires no
		// applyChanges; the other rows follow the same order.
		alpha_combo.addItemListener(this);
		TableLayout.addComponent(panel, 1,ai, null, alpha_combo);
		//user data:
		rowComponents[ai] = new Object[] { KEY_ALPHA_INTERPOLATION, alpha_combo };


		ai++;
		RenderingHints.Key KEY_COLOR_RENDERING = RenderingHints.KEY_COLOR_RENDERING;
		KEY_COLOR_RENDERING.toString();
		HintLabel color_label= new HintLabel(this, KEY_COLOR_RENDERING);
		color_label.setText(getLabel("KEY_COLOR_RENDERING"));
		TableLayout.addComponent(panel, 0,ai, null, color_label);
		JComboBox color_combo = new JComboBox();
		color_combo.setRenderer(cellRenderer);
		comboBoxes.put("KEY_COLOR_RENDERING", color_combo);
		color_combo.addItem(new Object[] {getLabel("VALUE_COLOR_RENDER_DEFAULT"), RenderingHints.VALUE_COLOR_RENDER_DEFAULT});
		color_combo.addItem(new Object[] {getLabel("VALUE_COLOR_RENDER_QUALITY"), RenderingHints.VALUE_COLOR_RENDER_QUALITY});
		color_combo.addItem(new Object[] {getLabel("VALUE_COLOR_RENDER_SPEED"), RenderingHints.VALUE_COLOR_RENDER_SPEED});
		color_combo.addItemListener(this);
		TableLayout.addComponent(panel, 1,ai, null, color_combo);
		//user data:
		rowComponents[ai] = new Object[] { KEY_COLOR_RENDERING, color_combo };


		ai++;
		RenderingHints.Key KEY_DITHERING = RenderingHints.KEY_DITHERING;
		KEY_DITHERING.toString();
		HintLabel dither_label= new HintLabel(this, KEY_DITHERING);
		dither_label.setText(getLabel("KEY_DITHERING"));
		TableLayout.addComponent(panel, 0, ai, null, dither_label);
		JComboBox dither_combo = new JComboBox();
		dither_combo.setRenderer(cellRenderer);
		comboBoxes.put("KEY_DITHERING", dither_combo);
		dither_combo.addItem(new Object[] {getLabel("VALUE_DITHER_DEFAULT"), RenderingHints.VALUE_DITHER_DEFAULT});
		dither_combo.addItem(new Object[] {getLabel("VALUE_DITHER_DISABLE"), RenderingHints.VALUE_DITHER_DISABLE});
		dither_combo.addItem(new Object[] {getLabel("VALUE_DITHER_ENABLE"), RenderingHints.VALUE_DITHER_ENABLE});
		dither_combo.addItemListener(this);
		TableLayout.addComponent(panel, 1,ai, null, dither_combo);
		//user data:
		rowComponents[ai] = new Object[] { KEY_DITHERING, dither_combo };


		ai++;
		RenderingHints.Key KEY_FRACTIONALMETRICS = RenderingHints.KEY_FRACTIONALMETRICS;
		KEY_FRACTIONALMETRICS.toString();
		HintLabel fraction_label= new HintLabel(this, KEY_FRACTIONALMETRICS);
		fraction_label.setText(getLabel("KEY_FRACTIONALMETRICS"));
		TableLayout.addComponent(panel, 0,ai, null, fraction_label);
		JComboBox fraction_combo = new JComboBox();
		fraction_combo.setRenderer(cellRenderer);
		comboBoxes.put("KEY_FRACTIONALMETRICS", fraction_combo);
		fraction_combo.addItem(new Object[] {getLabel("VALUE_FRACTIONALMETRICS_DEFAULT"), RenderingHints.VALUE_FRACTIONALMETRICS_DEFAULT});
		fraction_combo.addItem(new Object[] {getLabel("VALUE_FRACTIONALMETRICS_OFF"), RenderingHints.VALUE_FRACTIONALMETRICS_OFF});
		fraction_combo.addItem(new Object[] {getLabel("VALUE_FRACTIONALMETRICS_ON"), RenderingHints.VALUE_FRACTIONALMETRICS_ON});
		fraction_combo.addItemListener(this);
		TableLayout.addComponent(panel, 1,ai, null, fraction_combo);
		//user data:
		rowComponents[ai] = new Object[] { KEY_FRACTIONALMETRICS, fraction_combo };


		ai++;
		RenderingHints.Key KEY_ANTIALIASING = RenderingHints.KEY_ANTIALIASING;
		KEY_ANTIALIASING.toString();
		HintLabel anti_label= new HintLabel(this, KEY_ANTIALIASING);
		anti_label.setText(getLabel("KEY_ANTIALIASING"));
		TableLayout.addComponent(panel, 0,ai, null, anti_label);
		JComboBox anti_combo = new JComboBox();
		anti_combo.setRenderer(cellRenderer);
		comboBoxes.put("KEY_ANTIALIASING", anti_combo);
		anti_combo.addItem(new Object[] {getLabel("VALUE_ANTIALIAS_DEFAULT"), RenderingHints.VALUE_ANTIALIAS_DEFAULT});
		anti_combo.addItem(new Object[] {getLabel("VALUE_ANTIALIAS_OFF"), RenderingHints.VALUE_ANTIALIAS_OFF});
		anti_combo.addItem(new Object[] {getLabel("VALUE_ANTIALIAS_ON"), RenderingHints.VALUE_ANTIALIAS_ON});
		anti_combo.addItemListener(this);
		TableLayout.addComponent(panel, 1,ai, null, anti_combo);
		//user data:
		rowComponents[ai] = new Object[] { KEY_ANTIALIASING, anti_combo };


		ai++;
		RenderingHints.Key KEY_RENDERING = RenderingHints.KEY_RENDERING;
		KEY_RENDERING.toString();
		HintLabel render_label= new HintLabel(this, KEY_RENDERING);
		render_label.setText(getLabel("KEY_RENDERING"));
		TableLayout.addComponent(panel, 0,ai, null, render_label);
		JComboBox render_combo = new JComboBox();
		render_combo.setRenderer(cellRenderer);
		comboBoxes.put("KEY_RENDERING", render_combo);
		render_combo.addItem(new Object[] {getLabel("VALUE_RENDER_DEFAULT"), RenderingHints.VALUE_RENDER_DEFAULT});
		render_combo.addItem(new Object[] {getLabel("VALUE_RENDER_QUALITY"), RenderingHints.VALUE_RENDER_QUALITY});
		render_combo.addItem(new Object[] {getLabel("VALUE_RENDER_SPEED"), RenderingHints.VALUE_RENDER_SPEED});
		render_combo.addItemListener(this);
		TableLayout.addComponent(panel, 1,ai, null, render_combo);
		//user data:
		rowComponents[ai] = new Object[] { KEY_RENDERING, render_combo };


		ai++;
		RenderingHints.Key KEY_INTERPOLATION = RenderingHints.KEY_INTERPOLATION;
		KEY_INTERPOLATION.toString();
		HintLabel inter_label= new HintLabel(this, KEY_INTERPOLATION);
		inter_label.setText(getLabel("KEY_INTERPOLATION"));
		TableLayout.addComponent(panel, 0,ai, null, inter_label);
		JComboBox inter_combo = new JComboBox();
		inter_combo.setRenderer(cellRenderer);
		comboBoxes.put("KEY_INTERPOLATION", inter_combo);
		inter_combo.addItem(new Object[] {getLabel("VALUE_INTERPOLATION_BICUBIC"), RenderingHints.VALUE_INTERPOLATION_BICUBIC});
		inter_combo.addItem(new Object[] {getLabel("VALUE_INTERPOLATION_BILINEAR"), RenderingHints.VALUE_INTERPOLATION_BILINEAR});
		inter_combo.addItem(new Object[] {getLabel("VALUE_INTERPOLATION_NEAREST_NEIGHBOR"), RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR});
		inter_combo.addItemListener(this);
		TableLayout.addComponent(panel, 1,ai, null, inter_combo);
		//user data:
		rowComponents[ai] = new Object[] { KEY_INTERPOLATION, inter_combo };


		ai++;
		RenderingHints.Key KEY_STROKE_CONTROL = RenderingHints.KEY_STROKE_CONTROL;
		KEY_STROKE_CONTROL.toString();
		HintLabel stroke_label= new HintLabel(this, KEY_STROKE_CONTROL);
		stroke_label.setText(getLabel("KEY_STROKE_CONTROL"));
		TableLayout.addComponent(panel, 0,ai, null, stroke_label);
		JComboBox stroke_combo = new JComboBox();
		stroke_combo.setRenderer(cellRenderer);
		comboBoxes.put("KEY_STROKE_CONTROL", stroke_combo);
		stroke_combo.addItem(new Object[] {getLabel("VALUE_STROKE_DEFAULT"), RenderingHints.VALUE_STROKE_DEFAULT});
		stroke_combo.addItem(new Object[] {getLabel("VALUE_STROKE_NORMALIZE"), RenderingHints.VALUE_STROKE_NORMALIZE});
		stroke_combo.addItem(new Object[] {getLabel("VALUE_STROKE_PURE"), RenderingHints.VALUE_STROKE_PURE});
		stroke_combo.addItemListener(this);
		TableLayout.addComponent(panel, 1,ai, null, stroke_combo);
		//user data:
		rowComponents[ai] = new Object[] { KEY_STROKE_CONTROL, stroke_combo };


		ai++;
		RenderingHints.Key KEY_TEXT_ANTIALIASING = RenderingHints.KEY_TEXT_ANTIALIASING;
		KEY_TEXT_ANTIALIASING.toString();
		HintLabel textAa_label= new HintLabel(this, KEY_TEXT_ANTIALIASING);
		textAa_label.setText(getLabel("KEY_TEXT_ANTIALIASING"));
		TableLayout.addComponent(panel, 0,ai, null, textAa_label);
		JComboBox textAa_combo = new JComboBox();
		textAa_combo.setRenderer(cellRenderer);
		comboBoxes.put("KEY_TEXT_ANTIALIASING", textAa_combo);
		textAa_combo.addItem(new Object[] {getLabel("VALUE_TEXT_ANTIALIAS_DEFAULT"), RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT});
		textAa_combo.addItem(new Object[] {getLabel("VALUE_TEXT_ANTIALIAS_GASP"), RenderingHints.VALUE_TEXT_ANTIALIAS_GASP});
		textAa_combo.addItem(new Object[] {getLabel("VALUE_TEXT_ANTIALIAS_LCD_HBGR"), RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HBGR});
		textAa_combo.addItem(new Object[] {getLabel("VALUE_TEXT_ANTIALIAS_LCD_HRGB"), RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB});
		textAa_combo.addItem(new Object[] {getLabel("VALUE_TEXT_ANTIALIAS_LCD_VBGR"), RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_VBGR});
		textAa_combo.addItem(new Object[] {getLabel("VALUE_TEXT_ANTIALIAS_LCD_VRGB"), RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_VRGB});
		textAa_combo.addItem(new Object[] {getLabel("VALUE_TEXT_ANTIALIAS_OFF"), RenderingHints.VALUE_TEXT_ANTIALIAS_OFF});
		textAa_combo.addItem(new Object[] {getLabel("VALUE_TEXT_ANTIALIAS_ON"), RenderingHints.VALUE_TEXT_ANTIALIAS_ON});
		textAa_combo.addItemListener(this);
		TableLayout.addComponent(panel, 1,ai, null, textAa_combo);
		//user data:
		rowComponents[ai] = new Object[] { KEY_TEXT_ANTIALIASING, textAa_combo };


		ai++;
		RenderingHints.Key KEY_TEXT_LCD_CONTRAST = RenderingHints.KEY_TEXT_LCD_CONTRAST;
		KEY_TEXT_LCD_CONTRAST.toString();
		HintLabel textLcdContrast_label= new HintLabel(this, KEY_TEXT_LCD_CONTRAST);
		textLcdContrast_label.setText(getLabel("KEY_TEXT_LCD_CONTRAST"));
		TableLayout.addComponent(panel, 0,ai, null, textLcdContrast_label);
		JComboBox textLcdContrast_combo = new JComboBox();
		textLcdContrast_combo.setRenderer(cellRenderer);
		comboBoxes.put("KEY_TEXT_LCD_CONTRAST", textLcdContrast_combo);
		// Contrast values run from 100 through 250 inclusive, 151 items in all. Each caption is
		// the number as text and each value an Integer, matching the range KEY_TEXT_LCD_CONTRAST
		// accepts.
		for (int i=100; i<=250; i++)
		{
			textLcdContrast_combo.addItem(new Object[] {String.valueOf(i), Integer.valueOf(i)});
		}
		// Index 60 selects 100 + 60 = 160. This happens before the listener is attached, so it
		// triggers no applyChanges.
		textLcdContrast_combo.setSelectedIndex(60);
		textLcdContrast_combo.addItemListener(this);
		TableLayout.addComponent(panel, 1,ai, null, textLcdContrast_combo);
		//user data:
		rowComponents[ai] = new Object[] { KEY_TEXT_LCD_CONTRAST, textLcdContrast_combo };

		// Applies the font from the TEXTFIELD.FONT property to the panel's components.
		Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
		TSGuiUtil.setFontForClass(panel, JComponent.class, font, true);

		// The only return, so this method reports true whenever it completes.
		return true; /*success*/
	}


	/** @return the RenderingHints corresponding to those the user has selected */
	public RenderingHints getRenderingHints()
	{
		// Builds a fresh set on every call, so each set handed to SelroTia_RenderingHints is a new
		// object.
		RenderingHints selRh = new RenderingHints(null);
		// Before initPanel, rowComponents is null and the result is an empty set.
		int cnt = (rowComponents != null) ? rowComponents.length : 0;
		for (int i=0; i<cnt; i++)
		{
			Object[] row = (Object[])rowComponents[i];
			if (row != null && row.length > 1)
			{
				Object key = row[0];
				JComboBox combo = (JComboBox)row[1];
				Object selObj = combo.getSelectedItem();
				boolean OK = false;
				// Normal path: the selected item is a {caption, value} pair, and its value goes in
				// under the row's key.
				if (selObj != null && selObj.getClass().isArray())
				{
					Object[] tuple = (Object[])selObj; //tuple = caption + value
					Object hint_value = (tuple != null && tuple.length > 1) ? tuple[1] : null;
					if (hint_value != null)
					{
						selRh.put(key, hint_value);
						OK = true;
					}
				}
				// Fallback when the selected item is not a pair with a value: the item itself is
				// stored. RenderingHints.put checks the value against the key and throws
				// IllegalArgumentException if they are not compatible.
				if (!OK)
				{
					//zb. Integer für contrast
					selRh.put(key, selObj);
				}
			}
		}
		return selRh;
	}


	/**
	 * Set the comboboxes to the hints of the passed RenderingHints
	 * @param rh RenderingHints
	 * @return true if succeeded
	 */
	public boolean applyRenderingHints(RenderingHints rh)
	{
		// Returns false only for a null set; keys missing from rh leave their combo as it is. Each
		// selection change made below fires itemStateChanged, so applying a set can run
		// applyChanges several times while the combos are only partly updated.
		if (rh == null) return false; //error

		//set the comboboxes to the hints of the passed RenderingHints:
		selectComboItem(rh, RenderingHints.KEY_ALPHA_INTERPOLATION,"KEY_ALPHA_INTERPOLATION");
		selectComboItem(rh, RenderingHints.KEY_COLOR_RENDERING,"KEY_COLOR_RENDERING");
		selectComboItem(rh, RenderingHints.KEY_DITHERING,"KEY_DITHERING");
		selectComboItem(rh, RenderingHints.KEY_FRACTIONALMETRICS,"KEY_FRACTIONALMETRICS");
		selectComboItem(rh, RenderingHints.KEY_ANTIALIASING,"KEY_ANTIALIASING");
		selectComboItem(rh, RenderingHints.KEY_RENDERING,"KEY_RENDERING");
		selectComboItem(rh, RenderingHints.KEY_INTERPOLATION,"KEY_INTERPOLATION");
		selectComboItem(rh, RenderingHints.KEY_STROKE_CONTROL,"KEY_STROKE_CONTROL");
		selectComboItem(rh, RenderingHints.KEY_TEXT_ANTIALIASING,"KEY_TEXT_ANTIALIASING");
		selectComboItem(rh, RenderingHints.KEY_TEXT_LCD_CONTRAST,"KEY_TEXT_LCD_CONTRAST");

		return true;
	}


	private void selectComboItem(RenderingHints rh, Object key, String keyName)
	{
		if (rh == null) return;
		// A key absent from rh yields null and leaves the combo untouched.
		Object v = rh.get(key); //hint value of the key
		if (v == null) return; //nothing to do!

		//look for the combo item with this hint value
		JComboBox combo = (JComboBox)comboBoxes.get(keyName);
		// The combo must exist under keyName, which requires initPanel to have run. A JComboBox
		// built with no arguments uses a DefaultComboBoxModel, so the type check passes for the
		// combos made here.
		ComboBoxModel model = combo.getModel();
		if (model != null && model instanceof DefaultComboBoxModel)
		{
			DefaultComboBoxModel defModel = (DefaultComboBoxModel)model;
			int cnt = defModel.getSize();
			Object[] e = null;
			// Linear search for the first item whose value equals the hint value. Example:
			// contrast Integer 140 matches item 40, caption "140"; a value such as 90, outside 100
			// to 250, finds nothing.
			for (int i=0; i<cnt; i++)
			{
				Object obj = defModel.getElementAt(i);
				if (obj != null && obj.getClass().isArray())
				{
					Object[] tuple = (Object[])obj; //tuple = caption + value
					Object tuple_v = (tuple != null && tuple.length > 1) ? tuple[1] : null;
					if (tuple_v != null && tuple_v.equals(v))
					{
						e = tuple;
						break;
					}
				}
			}

			// With no match the current selection stays, so the combo can show a value that
			// differs from rh.
			if (e != null)
			{
				combo.setSelectedItem(e);
			}
		}
	}



	@Override
	public void itemStateChanged(ItemEvent e)
	{
		 // JComboBox sends one event for the deselected item and one for the newly selected item,
		 // so applyChanges runs twice per change, both times with the new selection.
		 if (e == null || e.getSource() == null)
		 {
		  return;
		 }

		 applyChanges();
	}


	/**
	 * Action events take the same path as item events.
	 */
	public void onAction(ActionEvent e)
	{
		 if (e == null || e.getSource() == null)
		 {
		  return;
		 }

		 applyChanges();
	}


	final void applyChanges()
	{
		 RenderingHints rh = getRenderingHints();
		 hintsToString(rh);
		 System.out.println("RH=" + rh);
		 // Stores the fresh set as the panel-view hints; the image-export hints are not touched
		 // here.
		 SelroTia_RenderingHints.Instance().setPanelViewRenderingHints(rh);

		 // Without a main frame or a view, the hints are still stored but nothing is refreshed.
		 Main_Frame frm = SelroTiaProps.Instance().getMainFrame();
		 final SelroTiaDesktopPane rdp = frm != null ? frm.getView() : null;
		 if (rdp != null)
		 {
			 System.out.println("SelroTia_RenderingHints_Dlg.apply() repaintAllFrames");
			 rdp.refreshAllFrames();
		 }
	}


	public String getLabel(Object key)
	{
		String str = key != null ? key.toString() : null;
		String caption = RenderingMessages.getInstance().Get(str);
		// The raw key name is appended to the looked-up caption; for example, "KEY_DITHERING"
		// gives the caption followed by " (KEY_DITHERING)".
		caption = caption + " (" + str + ")";
		return caption;
	}


	/** @return String of the hints e.g.
      "KEY_ALPHA_INTERPOLATION=VALUE_ALPHA_INTERPOLATION_QUALITY"
      */
	public static String hintsToString(RenderingHints rh)
	{
		// Wraps the hints map in TsProperties and formats its sorted map, so the keys come out in
		// a fixed order.
		TsProperties tmp = new TsProperties(rh);
		return MapUtil.toSortedString(tmp.sortedMap());
	}


	public JComponent getPanel()
	{
		return panel;
	}


	public void showDialog(Component owner)
	{
		// DialogSpec resolves the owner into a frame or a dialog; that window is saved so
		// showWindow can position the dialog against it.
		DialogSpec dialogSpec = new DialogSpec(owner);
		setSavedWindow(dialogSpec.getWindow());
		// Requires initPanel first; with no panel, no dialog is built.
		if (getPanel() != null)
		{
			if (dialogSpec.hasFrame())
			 dialog = new HintsDialog(this, dialogSpec.getFrame());
			else
			 dialog = new HintsDialog(this, dialogSpec.getDialog());
			// A title set through setTitleText wins; otherwise the localized default title is
			// used.
			String title = titleText != null ? titleText : SelroTiaMsg.Instance().Get("&Rendering_Einstellungen");
			dialog.setTitle(title);
			dialog.getContentPane().add(getPanel(), BorderLayout.CENTER);
			// Packing sizes the dialog to the panel's preferred size.
			dialog.pack();
		 }
	}




	public void showWindow()
	{
		// Must follow showDialog, which creates the dialog that is placed and shown here.
		if (getPanel() != null)
		{
			WindowUtil.locateRelativeTo(getSavedWindow(), dialog);
			show(dialog);
		}
		else
		{
		  MessageDialogs.showViewError(getSavedWindow());
		}
   }


	public boolean isOpen()
	{
		// False until showDialog has created the dialog.
		return dialog != null ? dialog.isVisible() : false;
	}


	public boolean isApproved()
	{
		// Reports the dialog's confirmed state, or false when there is no dialog.
		return dialog != null ? dialog.isConfirmed() : false;
	}


	public void positionRelativeTo(JComponent container)
	{
		// Does nothing before showDialog has created the dialog.
		if (dialog != null) dialog.setLocationRelativeTo(container);
	}
}
