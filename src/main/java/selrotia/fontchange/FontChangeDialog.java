/*
 * Builds a Swing panel where the user picks font family, size, bold/italic/underline, alignment
 * and colour changes and ticks which project file types and element kinds they affect, then
 * rewrites the matching project files on a background thread. The choices come from the menus of
 * an RtfEditorPanel, and each combo box starts with a "don't change" entry that APPLY ignores.
 * initContent must run before openDialog, which returns early without a main panel. On APPLY,
 * actionPerformed gathers the chosen attributes and ticked boxes into one map keyed by component
 * names, asks for confirmation and hands the map to applyChanges, which starts a ProcessRunner
 * while a progress dialog blocks. applyToFiles passes each listed readable file to FontChanger,
 * stopping between files once the shared stopped flag is set by a cancel.
 */
package selrotia.fontchange;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import app.gui.ColorMgr;
import app.gui.GuiMessages;
import app.gui.ImageMgr;
import app.gui.PropertySetRegistry;
import app.gui.TSGuiUtil;
import ts.gui.attribcomp2.AttributeComponents;
import ts.gui.icon.ColorIcon;
import ts.gui.ipp.ProgressDialog;
import ts.gui.jconfigure.ColorComboBox;
import ts.gui.jpattern.PaintListRenderer;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.DialogSpec;
import ts.gui.window.DialogUtil;
import ts.gui.window.MessageDialogs;
import ts.gui.window.WindowPlacement;
import ts.gui.window.WindowUtil;
import app.util.BooleanUtil;
import app.util.File_Util;
import app.util.TsProperties;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.rtf.rtfeditor.RtfEditorPanel;
import selrotia.rtf.rtfeditor.RtfMessages;

/**
 * The component names set in the create methods become the keys of the map built on APPLY, so
 * renaming a component changes what FontChanger receives.
 */
public class FontChangeDialog
extends WindowPlacement
implements ActionListener, ProjectChangeListener
	{
	
	/**
	 * Created by openDialog, so it stays null until then, which isDialogVisible checks for.
	 */
	private FontChangeDialog2 dialog;
	
	private JPanel mainPanel;
	/**
	 * Built only so its font family, size, style, alignment and colour menus can supply the combo
	 * box choices.
	 */
	private RtfEditorPanel		 editor;
	
	/**
	 * Every attribute combo box in creation order; in each model, index 0 is the "don't change"
	 * entry that APPLY skips and RESET selects.
	 */
	private ArrayList comboBoxes       = new ArrayList();
	/**
	 * Check boxes whose names go into the map as TRUE when ticked; APPLY needs at least one.
	 */
	private ArrayList typeCheckBoxes   = new ArrayList();
	/**
	 * Like typeCheckBoxes, but for element kinds; APPLY also needs at least one of these ticked.
	 */
	private ArrayList elementCheckBoxes   = new ArrayList();
	/**
	 * Set when the progress dialog is cancelled; applyToFiles checks it before each file.
	 */
	boolean stopped;
	/**
	 * Passed unchanged to FontChanger.changeFonts for every file.
	 */
	public static int mode;
	
	public FontChangeDialog()
		{
		// Registers for project change callbacks; projectChanged has an empty body here.
		ProjectChangeMgr.Instance().registerProjectChangeListener(this);
		}

	public boolean initContent()
		{
		// The editor must be initialized before createAttributePanel reads its menus, or those
		// menus cannot supply any choices.
		this.editor     = new RtfEditorPanel();
		this.editor.setEditorSize(null);
		this.editor.setFloating(true);
		this.editor.initialize();

		this.mainPanel  = new JPanel(null);
		TableLayout lm = new TableLayout();
		double c[] = new double[]{-1,           -1                 };
		// Seven row entries for the seven rows filled below: headline, attribute, type and element
		// panels, a spacer, the button row and a closing spacer.
		double r[] = new double[]{-2, -2, -2, -2, -2, -2, -2 };
		lm.setHGap(6);
		lm.setVGap(2);
		lm.setSizes(c,r);
		int y = 0;
		mainPanel.setLayout(lm);
		JLabel l;
		{
		l = AttributeComponents.createLabelWithIcon(SelroTiaMsg.Instance().Get("&FontChange_Dlg.Headline"), "/selrotia/images/msg.gif");
		TableLayout.addComponent(mainPanel, 0,y++, 2,1, null, l);
		}
		{
		JPanel p = createAttributePanel();
		TableLayout.addComponent(mainPanel, 0,y++, 2,1, null, p);
		}
		{
		JPanel p = createTypePanel();
		TableLayout.addComponent(mainPanel, 0,y++, 2,1, null, p);
		}
		{
		JPanel p = createElementPanel();
		TableLayout.addComponent(mainPanel, 0,y++, 2,1, null, p);
		}

		TableLayout.addComponent(mainPanel, 0,y++, 1,1, null, Box.createRigidArea(new Dimension(1, 20)));

	
		{
		JButton button = new JButton();
		button.setIcon(ImageMgr.Instance().getImageIcon("/ts/gui/images/Reset.gif"));
		button.setActionCommand("RESET");
		String text = GuiMessages.getInstance().Get("&Reset");
		button.setText(text);
		button.setToolTipText(text);
		button.addActionListener(this);
		// Reset and Execute share one row in columns 0 and 1, which is why y is advanced only once
		// after both.
		TableLayout.addComponent(mainPanel, 0,y, 1,1, "C C", button);
		}
		{
		JButton button = new JButton();
		button.setIcon(ImageMgr.Instance().getImageIcon("/ts/gui/images/Apply.gif"));
		button.setActionCommand("APPLY");
		String text = GuiMessages.getInstance().Get("&Execute");
		button.setText(text);
		button.setToolTipText(text);
		button.addActionListener(this);
		TableLayout.addComponent(mainPanel, 1,y, 1,1, "C C", button);
		}
		y++;

		TableLayout.addComponent(mainPanel, 0,y++, 1,1, null, Box.createRigidArea(new Dimension(1, 20)));

       Font f = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
       // Applies the configured text field font to every component inside the panel, including the
       // nested panels added above.
       TSGuiUtil.setFontForClass(mainPanel, Component.class, f, true);

       // start with every choice on "don't change" and no boxes ticked
       actionPerformed(new ActionEvent(this, 0, "RESET"));
       
		return true;
		}

	/**
	 * Row 0 holds family and size, row 1 the style combos and row 2 alignment and colour; each
	 * part is added only when the editor and its menu exist, so a missing menu leaves its cell
	 * empty and adds no combo box.
	 */
	private JPanel createAttributePanel()
		{
		JPanel p = new JPanel(null);
		TableLayout lm = new TableLayout();
		double c[] = new double[]{-2,   -1,              -2,  -1                             };
		double r[] = new double[]{-2,                     -2, -2                  };
		lm.setHGap(6);
		lm.setVGap(4);
		lm.setSizes(c,r);
		p.setLayout(lm);

		String title =  GuiMessages.getInstance().Get("&Attribute");
		TitledBorder border = new TitledBorder(title);
		p.setBorder(border);
		Font f = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
		TSGuiUtil.setTitleFont2(border, f);


		if (this.editor != null)
		{
		int y = 0;
		JLabel l;
		JComboBox comboBox;
		JMenu fontMenu = this.editor.fontFamilyMenu;
		if (fontMenu != null)
			{
			l = new JLabel();
			String s = fontMenu.getText();
			l.setText(s + ":");
			TableLayout.addComponent(p, 0,y, 1,1, null, l);
			}
		if (fontMenu != null)
			{
			comboBox = createComboBox();
			comboBox.setRenderer(new FontComboRenderer(this));
			comboBox.setName("FONTFAMILY");
			comboBoxes.add(comboBox);
			int n = fontMenu.getItemCount();
			Vector choices = new Vector();
			for (int i = 0; i < n; i++)
				{
				JMenuItem item = fontMenu.getItem(i);
				if (item != null)
					{
					choices.add(item.getText());
					}
				}
			// Inserted at index 0 after the menu items, so selected index 1 is the first menu item
			// and APPLY can treat index 0 as "no change".
			choices.add(0, GuiMessages.getInstance().Get("&dont_change"));
			comboBox.setModel(new DefaultComboBoxModel(choices));
			TableLayout.addComponent(p, 1,y, 1,1, null, comboBox);
			}
		JMenu fontSizeMenu = this.editor.fontSizeMenu;
		if (fontSizeMenu != null)
			{
			l = new JLabel();
			String s = fontSizeMenu.getText();
			l.setText(s + ":");
			TableLayout.addComponent(p, 2,y, 1,1, null, l);
			}
		if (fontSizeMenu != null)
			{
			comboBox = createComboBox();
			// For family and size the selected menu text itself is sent as the value.
			comboBox.setName("FONTSIZE");
			comboBoxes.add(comboBox);
			int n = fontSizeMenu.getItemCount();
			Vector choices = new Vector();
			for (int i = 0; i < n; i++)
				{
				JMenuItem item = fontSizeMenu.getItem(i);
				if (item != null)
					{
					choices.add(item.getText());
					}
				}
			choices.add(0, GuiMessages.getInstance().Get("&dont_change"));
			comboBox.setModel(new DefaultComboBoxModel(choices));
			TableLayout.addComponent(p, 3,y, 1,1, null, comboBox);
			}
		}
	    
	    if (this.editor != null)
		{
		int y = 1;
	    JLabel l;
	    JComboBox comboBox;
	   
	    JMenu styleMenu = this.editor.styleMenu;
		if (styleMenu != null)
			{
			l = new JLabel();
			String s = styleMenu.getText();
			l.setText(s + ":");
			TableLayout.addComponent(p, 0,y, 1,1, null, l);
			}
		if (styleMenu != null)
			{
			// The style combos sit in their own grid spanning columns 1 to 3, one label and combo
			// pair per style menu item.
			JPanel comboPanel = createGridPanel();
			TableLayout.addComponent(p, 1,y, 3,1, null, comboPanel);
			int col = 0;
			int n = styleMenu.getItemCount();
			for (int i = 0; i < n; i++)
				{
				JMenuItem item = styleMenu.getItem(i);
				if (item == null) continue;
				String itemKey = item.getText();
				l = new JLabel();
				l.setText(itemKey + ":");
				TableLayout.addComponent(comboPanel, col,0, 1,1, null, l);
				comboBox = createComboBox();
				// styleKey returns an empty string for unrecognized item text, and APPLY skips
				// combos with an empty name.
				comboBox.setName(styleKey(itemKey));
				comboBoxes.add(comboBox);
				Vector choices = new Vector();
				// After the insert below the model reads [don't change, true text, false text],
				// matching APPLY's mapping of index 1 to TRUE and 2 to FALSE.
				choices.add(BooleanUtil.localizedString(true));
				String remove = GuiMessages.getInstance().Get("&Entfernen");
				choices.add(BooleanUtil.localizedString(false));
				choices.add(0, GuiMessages.getInstance().Get("&dont_change"));
				comboBox.setModel(new DefaultComboBoxModel(choices));
				TableLayout.addComponent(comboPanel, col+1,0, 1,1, null, comboBox);
				col += 2;
				}
			}
		}
		
		if (this.editor != null)
		{
		int y = 2;
		JLabel l;
		JComboBox comboBox;
		JMenu alignMenu = this.editor.alignMenu;
		if (alignMenu != null)
			{
			l = new JLabel();
			String s = alignMenu.getText();
			l.setText(s + ":");
			TableLayout.addComponent(p, 0,y, 1,1, null, l);
			}
		if (alignMenu != null)
			{
			comboBox = createComboBox();
			// APPLY turns index 1, 2 and 3 into L, C and R by position rather than by item text,
			// so the menu's item order decides which alignment is written.
			comboBox.setName("ALIGN");
			comboBoxes.add(comboBox);
			int n = alignMenu.getItemCount();
			Vector choices = new Vector();
			for (int i = 0; i < n; i++)
				{
				JMenuItem item = alignMenu.getItem(i);
				if (item != null)
					{
					choices.add(item.getText());
					}
				}
			choices.add(0, GuiMessages.getInstance().Get("&dont_change"));
			comboBox.setModel(new DefaultComboBoxModel(choices));
			TableLayout.addComponent(p, 1,y, 1,1, null, comboBox);
			}
		JMenu colorMenu = this.editor.colorMenu;
		if (colorMenu != null)
			{
			l = new JLabel();
			String s = colorMenu.getText();
			l.setText(s + ":");
			TableLayout.addComponent(p, 2,y, 1,1, null, l);
			}
		if (colorMenu != null)
			{
			int n = colorMenu.getItemCount();
			Vector choices = new Vector();
			for (int i = 0; i < n; i++)
				{
				JMenuItem item = colorMenu.getItem(i);
				if (item != null)
					{
					// Each entry has the form "name=colour string"; an icon that is not a
					// ColorIcon gives a null colour to toColorString.
					String colorName = item.getText();
					Icon icon = item.getIcon();
					Color color = null;
					if (icon instanceof ColorIcon)
						{
						color = ((ColorIcon)icon).getColor();
						}
					String colorStr = ColorMgr.Instance().toColorString(color, null);
					choices.add(colorName + "=" + colorStr);
					}
				}
			String emptyText = GuiMessages.getInstance().Get("&dont_change");
			int swatchSize = 30;
			// The "don't change" text is given as the empty entry; APPLY turns a selected Color
			// into a colour string and passes any other item type on as it is.
			comboBox = ColorComboBox.buildComboBox(choices, emptyText, null, null);
			// Sets the colour swatch size to 30 only when the renderer is a PaintListRenderer with
			// a swatch.
			if (comboBox != null && comboBox.getRenderer() instanceof PaintListRenderer)
				{
				PaintListRenderer renderer = (PaintListRenderer)comboBox.getRenderer();
				if (renderer.getSwatch() != null)
					renderer.getSwatch().setSize(swatchSize);
				}
			comboBox.setName("FG");
			comboBoxes.add(comboBox);
			TableLayout.addComponent(p, 3,y, 1,1, null, comboBox);
			}
		}
		return p;
		}
		
	/**
	 * One row of two check boxes whose names become type keys in the APPLY map.
	 */
	private JPanel createTypePanel()
		{
		JPanel p = new JPanel(null);
		TableLayout lm = new TableLayout();
		double c[] = new double[]{-1,           -1                 };
		double r[] = new double[]{-2 };
		lm.setHGap(2);
		lm.setVGap(2);
		lm.setSizes(c,r);
		p.setLayout(lm);

		String title = GuiMessages.getInstance().Get("&Typen");
		TitledBorder border = new TitledBorder(title);
		p.setBorder(border);
		Font f = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
		TSGuiUtil.setTitleFont2(border, f);
		
		int x = 0;
		JCheckBox cb;

		cb = new JCheckBox();
		cb.setName("PROZESSS");
		typeCheckBoxes.add(cb);
		cb.setText(SelroTiaMsg.Instance().Get("&Prozess"));
		TableLayout.addComponent(p, x++,0, 1,1, "C C", cb);

		cb = new JCheckBox();
		cb.setName("PROZESSMODELL");
		typeCheckBoxes.add(cb);
		cb.setText(SelroTiaMsg.Instance().Get("&Prozessmodell"));
		TableLayout.addComponent(p, x++,0, 1,1, "C C", cb);
				
		return p;
		}
		
	/**
	 * One row of three check boxes for element kinds, handled on APPLY like the type boxes.
	 */
	private JPanel createElementPanel()
		{
		JPanel p = new JPanel(null);
		TableLayout lm = new TableLayout();
		double c[] = new double[]{-1,           -1,               -1};
		double r[] = new double[]{-2 };
		lm.setHGap(2);
		lm.setVGap(2);
		lm.setSizes(c,r);
		p.setLayout(lm);

		String title = GuiMessages.getInstance().Get("&Elemente");
		TitledBorder border = new TitledBorder(title);
		p.setBorder(border);
		Font f = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
		TSGuiUtil.setTitleFont2(border, f);
		
		int x = 0;
		JCheckBox cb;

		cb = new JCheckBox();
		cb.setName("PROZESSSCHRITT");
		elementCheckBoxes.add(cb);
		cb.setText(SelroTiaMsg.Instance().Get("&Prozessschritt"));
		TableLayout.addComponent(p, x++,0, 1,1, "C C", cb);
		
		cb = new JCheckBox();
		cb.setName("NODE_TEXT");
		elementCheckBoxes.add(cb);
		cb.setText(SelroTiaMsg.Instance().Get("&Node.Text"));
		TableLayout.addComponent(p, x++,0, 1,1, "C C", cb);
		
		cb = new JCheckBox();
		cb.setName("NODE_TABLE");
		elementCheckBoxes.add(cb);
		cb.setText(SelroTiaMsg.Instance().Get("&Node.Table"));
		TableLayout.addComponent(p, x++,0, 1,1, "C C", cb);
		
		return p;
		}
		
		
	/**
	 * All plain combo boxes are created here; the colour combo is built by ColorComboBox instead.
	 */
	private JComboBox createComboBox()
		{
		return new JComboBox();
		}

	private JPanel createGridPanel()
		{
		JPanel p = new JPanel(null);
		TableLayout lm = new TableLayout();
		// Six columns alternating label and combo, room for three style pairs in one row.
		double c[] = new double[]{-2,   -1,             -2,   -1,             -2,   -1   };
		double r[] = new double[]{-2                                };
		lm.setHGap(6);
		lm.setVGap(1);
		lm.setSizes(c,r);
		p.setLayout(lm);
		return p;
		}

	// maps the localized style menu text to its attribute key
	private String styleKey(String itemTxt)
	{
	String key = "";
	// Null or empty text gives an empty key; otherwise the text is compared with the RtfMessages
	// translations, so if the Bold translation equals the menu text the key is "BOLD".
	if (itemTxt == null || itemTxt.length() < 1) return key;
	if (itemTxt.equals(RtfMessages.getInstance().Get("&Bold")))
		{
		key = "BOLD";
		}
	else
	if (itemTxt.equals(RtfMessages.getInstance().Get("&Italic")))
		{
		key = "ITALIC";
		}
	else
	if (itemTxt.equals(RtfMessages.getInstance().Get("&Underline")))
		{
		key = "UNDERLINE";
		}
	return key;
	}
        
	@Override
	public void actionPerformed(ActionEvent ae)
		{
		// A null event is ignored; RESET is also sent internally from initContent with this object
		// as source.
		if (ae == null) return;
		Object source = ae.getSource();
		String command = ae.getActionCommand();
		
		if ("APPLY".equals(command))
			{
			System.out.println("FontChange_Dlg.actionPerformed() APPLY");
			JComponent c = this.getMainPanel();
			Map map = new HashMap();
			int x = comboBoxes != null ? comboBoxes.size() : 0;
			for (int j = 0; j < x; j++)
				{
				JComboBox cb = (JComboBox)comboBoxes.get(j);
				// A combo with fewer than two items holds at most the placeholder and has nothing
				// to apply.
				if (cb.getItemCount() < 2) continue;
				int i = cb.getSelectedIndex();
				// Index 0 means "don't change" and -1 means nothing selected; both leave the
				// attribute out of the map.
				if (i < 1) continue;
				String key = cb.getName();
				if (key == null || key.length() < 1) continue;
				Object value = cb.getSelectedItem();
				// If the colour cannot be turned into a string the value stays null and the
				// attribute is dropped.
				if (value instanceof Color)
					{
					Color color = (Color)value;
					value = null;
					String colorStr = ColorMgr.Instance().toColorString(color, null);
					if (colorStr != null) value = colorStr;
					}
				else
					{
					// For example Bold set to the true entry is index 1 and yields BOLD=TRUE;
					// index 2 yields BOLD=FALSE.
					if ("BOLD".equals(key) || "ITALIC".equals(key) || "UNDERLINE".equals(key))
						{
						value = null;
						if (i == 1) value = Boolean.TRUE;
						else
						if (i == 2) value = Boolean.FALSE;
						}
					else
					if ("ALIGN".equals(key))
						{
						value = null;
						if (i == 1) value = "L";
						else
						if (i == 2) value = "C";
						else
						if (i == 3) value = "R";
						}
					}
				// Values mapped to null, such as an ALIGN index above 3, are left out rather than
				// stored.
				if (value != null)
					{
					map.put(key, value);
					}
				}
			// The checks run in order: attributes, then types, then elements; each failing check
			// shows a message and returns before the warning dialog.
			if (map.size() < 1)
				{
				MessageDialogs.showMessage(c, null, SelroTiaMsg.Instance().Get("&FontChange_Dlg.Kein_Attribut_ausgewaehlt"));
				return; 
				}
			int t = 0;
			int y = this.typeCheckBoxes != null ? this.typeCheckBoxes.size() : 0;
			for (int i = 0; i < y; i++)
				{
				JCheckBox cb = (JCheckBox)typeCheckBoxes.get(i);
				if (cb.isSelected())
					{
					t++;
					String key = cb.getName();
					// Type and element names share the map with the attribute keys, all as TRUE.
					map.put(key, Boolean.TRUE);
					}
				}
			if (t < 1)
				{
				MessageDialogs.showMessage(c, null, SelroTiaMsg.Instance().Get("&FontChange_Dlg.Kein_Typ_ausgewaehlt"));
				return;
				}
				
			int z = 0;
			int v = this.elementCheckBoxes != null ? this.elementCheckBoxes.size() : 0;
			for (int i = 0; i < v; i++)
				{
				JCheckBox cb = (JCheckBox)elementCheckBoxes.get(i);
				if (cb.isSelected())
					{
					z++;
					String key = cb.getName();
					map.put(key, Boolean.TRUE);
					}
				}
			if (z < 1)
				{
				MessageDialogs.showMessage(c, null, SelroTiaMsg.Instance().Get("&FontChange_Dlg.Kein_Element_ausgewaehlt"));
				return;
				}
			
			// For example Bold on, Prozess and Node.Text ticked gives a map with BOLD, PROZESSS
			// and NODE_TEXT all TRUE.
			System.out.println("idata=" + map);
			String title = GuiMessages.getInstance().Get("&Hinweis");
			Object msg3[] =
				{
				GuiMessages.getInstance().Get("&Warning!"),
				SelroTiaMsg.Instance().Get("&FontChange_Dlg.warn1.Dateien_im_Projekt_werden_ueberschrieben!"),
				SelroTiaMsg.Instance().Get("&FontChange_Dlg.warn2.Diese_Aenderungen_koennen_nicht_wieder_rueckgaengig_gemacht_werden"),
				SelroTiaMsg.Instance().Get("&FontChange_Dlg.warn3.Stellen_sie_sicher_dass_alle_Projektdateien_als_Backup_gesichert_sind_bevor_Sie_fortfahren"),
				SelroTiaMsg.Instance().Get("&Weiter_?")
				};
			int optionType = JOptionPane.YES_NO_OPTION;
			int messageType = JOptionPane.WARNING_MESSAGE;
			Icon icon = DialogUtil.getWarningIcon();
			String[] options = null;
			String initialValue = null;
			// The message array is shown as stacked lines under the warning icon, with Yes and No
			// buttons.
			int reply = JOptionPane.showConfirmDialog(c, msg3, title, optionType, messageType, icon);
			System.out.println("reply=" + reply);
			// Only YES continues. NO or closing the dialog leaves every file untouched.
			if (reply != JOptionPane.YES_OPTION) return;
		
			// Returns only after the worker thread closes the progress dialog or the user cancels.
			applyChanges(map);
			
			return;
			}

		// Selects index 0 in every non-empty combo and unticks every type and element box.
		if ("RESET".equals(command))
			{
			int x = comboBoxes != null ? comboBoxes.size() : 0;
			for (int i = 0; i < x; i++)
				{
				JComboBox comp = (JComboBox)comboBoxes.get(i);
				int y = comp.getItemCount();
				if (y > 0) comp.setSelectedIndex(0);
				}
			x = this.typeCheckBoxes != null ? this.typeCheckBoxes.size() : 0;
			for (int i = 0; i < x; i++)
				{
				JCheckBox cb = (JCheckBox)typeCheckBoxes.get(i);
				cb.setSelected(false);
				}
			x = this.elementCheckBoxes != null ? this.elementCheckBoxes.size() : 0;
			for (int i = 0; i < x; i++)
				{
				JCheckBox comp = (JCheckBox)elementCheckBoxes.get(i);
				comp.setSelected(false);
				}
			
			}
		}
	
	/**
	 * INP and OUT are removed here because applyToFiles sets them per file.
	 */
	private void applyChanges(Map data)
		{
		if (data == null || data.size() < 1) return;
		JComponent c = this.getMainPanel();
        data.remove("INP");
        data.remove("OUT");
		if (data == null || data.size() < 1) return;
	
		// The progress dialog is created and packed once, then reused by later runs.
		if (this.progressDialog == null)
			{
			ProgressDialog dlg = ProgressDialog.create(c);
			this.progressDialog = dlg;
			Map p = ProgressDialog.createParams();
			String text = SelroTiaMsg.Instance().Get("&FontChange_Dlg.Title");
			p.put("TEXT", text + "...");
			dlg.setParams(p);
			dlg.init();
			dlg.pack();
			}
		// The worker gets this dialog and the data map; as a daemon thread it does not keep the
		// JVM running on exit.
		ProcessRunner runner = new ProcessRunner(this, data);
		Thread t = new Thread(runner);
		t.setName("fnt_change");
		t.setDaemon(true);
		t.start();
		// the progress dialog blocks here until the worker closes it or the user cancels
		this.progressDialog.setVisible(true);
		// Hidden again after the blocking call returns, whether the worker finished or the user
		// cancelled.
		this.progressDialog.setVisible(false);
		if (this.progressDialog.isCancelled())
			{
			// Cancelling only sets the flag, so a file already being changed is finished before
			// applyToFiles stops.
			this.stopped = true;
			}
	}
	
	ProgressDialog progressDialog;
	
	
	/**
	 * Without a FileTreeTabbedPane instance the list stays null and the loop runs zero times.
	 */
	final void applyToFiles(String filter, Map data)
		{
		List flist = null;
		FileTreeTabbedPane  ftp = FileTreeTabbedPane.getInstance();
		if (FileTreeTabbedPane.getInstance() != null)
			{
			flist = ftp.listAllFilesFromSubDir(filter, null, true);
			int yy = 0;
			}
			
		int x = flist != null ? flist.size() : 0;
		int u = 0;		
		for (int i = 0; i < x; i++)
			{
			// Checked before each file, so a cancel takes effect between files.
			if (stopped) break;
			File file = (File)flist.get(i);
			if (file == null) continue;
			String absPath = file.getPath();
	        // Unreadable files are skipped without any message.
	        boolean b = File_Util.Instance().isReadableFile(absPath);   
	        if (b == false) 
	        	continue;   
			// each file is rewritten in place
			String inpAbsPath = absPath;
			String outAbsPath = absPath;
	        
	        // A fresh copy for each file keeps one file's INP and OUT paths out of the caller's
	        // map.
	        Map d2 = new HashMap();
	        d2.putAll(data);
	        d2.put("INP", inpAbsPath);
	        d2.put("OUT", outAbsPath);
	        // The static mode field is passed along with the per-file map.
	        FontChanger.Instance().changeFonts(d2, this.mode);
	        u = u + 0;
			}
		}
		
	@Override
	public void projectChanged()
		{
		}
		
	public JComponent getMainPanel()
		{
		// Null until initContent runs.
		return this.mainPanel;
		}
		
		
	/**
	 * The parent window is saved first, then FontChangeDialog2 is parented to the frame or dialog
	 * DialogSpec finds, gets the main panel in its centre, is packed, and finally has its stored
	 * properties attached.
	 */
	public void openDialog(Component c)
		{
		
		DialogSpec s = new DialogSpec(c);
		Window w = s.getWindow();
		setSavedWindow(w);
		
		if (getMainPanel() == null) return;
		if (s.hasFrame())
			{
			this.dialog = new FontChangeDialog2(this, s.getFrame());
			}
		else
			{
			this.dialog = new FontChangeDialog2(this, s.getDialog());
			}
	
		String title = SelroTiaMsg.Instance().Get("&FontChange_Dlg.Title");
	
		this.dialog.setTitle(title);
		Container cont = this.dialog.getContentPane();
		cont.add(this.getMainPanel(), BorderLayout.CENTER);
		this.dialog.pack();

		PropertySetRegistry.getInstance().attachProperties(this);
		}

	public void bringToFront()
		{
		// Centres the dialog on the saved parent window before showing it; without a main panel a
		// view error appears instead.
		if (getMainPanel() != null)
			{
			WindowUtil.centerOnParent(getSavedWindow(), dialog);
			show(dialog);
			}
		else
			{
			MessageDialogs.showViewError(getSavedWindow());
			};
		}
		
		
	public boolean isDialogVisible()
		{
		// Reports the dialog's confirmed state, and false when openDialog has not created a
		// dialog.
		if (this.dialog != null)
			return this.dialog.isConfirmed();
		return false;
		}	
		
	@Override
	public TsProperties getProperties()
		{
		// Delegates to WindowPlacement so the registry reads and writes the stored window
		// settings.
		return super.getProperties();
		}
	
	@Override
	public void setProperties(TsProperties p)
		{
		// Passes the properties straight to WindowPlacement.
		super.setProperties(p);
		}	

}
