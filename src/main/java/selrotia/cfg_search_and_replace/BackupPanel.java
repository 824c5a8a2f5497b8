package selrotia.cfg_search_and_replace;

import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.gui.ComponentUtil;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableGridLayout;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

/**
 * Panel with the backup options.
 */
public class BackupPanel extends JPanel {
	
	/**
	 * If true, then create a backup before the change.
	 */
	JCheckBox backupBox;
	/**
	 * Backup file name; created non-editable (first argument false), and BackupPathListener on
	 * backupBox is wired to react to the checkbox.
	 */
	JTextField backupNameField;
	
	/****
	 * Constructor.
	 */
	public BackupPanel() {
		// The layout is set later in initComponents, which must run before the panel is shown.
		super(null /* no layout yet */);
	} // new
	
	/****
	 * Initialize component references and properties.
	 */
	public void initComponents() {
		
		// A single stretching column with one content-sized row holding the backup sub-panel.
		TableGridLayout lm = new TableGridLayout();
		double[] cols = {-1.0};
		double[] rows = {-2.0};
		lm.setHGap(1);
		lm.setVGap(2);
		lm.setColumnsAndRows(cols, rows);
		this.setLayout(lm);
		
		// @formatter:off
		TableGridLayout.addCell(this, 0, 0, 1, 1, null, createBackupPanel());
		// @formatter:on
		
		// apply the configured text field font to all components
		Font tf_font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
		// Runs after the sub-panel is added so the font reaches the checkbox and text field.
		TSGuiUtil.setFontForClass(this /* dlg */, JComponent.class, tf_font, true /* includeSubclasses */);
	}
	
	
	/****
	 * Create the option panel for backup settings.
	 *
	 * @return the option panel.
	 */
	public JPanel createBackupPanel() {
		JPanel cp = TableGridLayout.createPanel(new double[]{}, new double[]{-2.0}, 1, 2);
		{ // Create the backup box.
			int row = TableGridLayout.appendColumn(cp, -2.0);
			String bt0 = SelroTiaMsg.Instance().Get("&Sicherung_erstellen");
			String hint = SelroTiaMsg.Instance().Get("&Vor der Aenderung eine Sicherung des bisherigen Zustands erstellen");
			JCheckBox b = ComponentUtil.createCheckBox(bt0, hint, null);
			TableGridLayout.addCell(cp, row - 1, 0, 1, 1, null, b);
			this.backupBox = b;
			// The listener is added after backupBox is assigned, so it can read the field when
			// fired.
			b.addActionListener(new BackupPathListener(this));
		}
		{ // Create the backup filename textfield.
			// A -1.0 column, so the name field takes the spare width.
			int row = TableGridLayout.appendColumn(cp, -1.0);
			JTextField txf = ComponentUtil.createTextField2(false, 20, SelroTiaMsg.Instance()
			                                                                                .Get("&Sicherungsdateiname"));
			TableGridLayout.addCell(cp, row - 1, 0, 1, 1, null, txf);
			this.backupNameField = txf;
		}
		// return result
		return cp;
	}
	
} // end class
