/*
 * Builds the settings box for exporting as a process and turns its state into TsProperties.
 * buildLayout creates three rows: a read-only template path with a browse button, a path display
 * depth chooser, and an evaluation checkbox; the first two rows carry a checkbox from
 * EnableCheckBox in the last column. buildProperties writes only the keys whose checkbox is
 * selected, and isTemplateValid reads those properties back to check the template file.
 */
package selrotia.wwmatrix;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import app.gui.TSGuiUtil;
import ts.gui.filechooser.FileChooserBase;
import ts.gui.tablelayout2.EnableCheckBox;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.MessageDialogs;
import ts.gui.window.WindowUtil;
import app.util.File_Util;
import app.util.TsProperties;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.diag.graph.GraphExportUtil;

class TemplateExportPanel extends JPanel
{
	JTextField templatePathField;
	JCheckBox templateCheckBox;
	JButton browseButton;
	FileChooserBase fileChooser;
	JTextField columnsField;
	JCheckBox columnsCheckBox;
	JComboBox depthCombo;
	JCheckBox depthCheckBox;
	JCheckBox evaluationCheckBox;

	TemplateExportPanel()
	{
		super(null);
	}

	void buildLayout()
	{
		final int gap = 1;
		double cols[] =
			{
				-2.0,
				-1.0,
				-2.0,
				-2.0};
		double rows[] = {};
		// Four columns as used below: label, field, browse button, and the enable checkbox at
		// index 3.
		TableLayout.install(this, cols, rows, gap, gap);

		final int columns = 30;
		int row;

		row = TableLayout.addRow(this, -2.0);
		String tooltip;
		String label;
		label = GuiMessages.getInstance().Get("&Vorlage");
		JLabel templateLabel = ComponentUtil.createLabel(label + ": ", (String) null);
		TableLayout.addCell(this, 0, row - 1, 1, 1, "L C", templateLabel);
		tooltip = "Auswahl Vorlage, deaktiviert/leer: interne Vorlage benutzen";
		templateLabel.setToolTipText(tooltip);

		JTextField templatePathField = ComponentUtil.createTextField(true, columns);
		this.templatePathField = templatePathField;

		TableLayout.addCell(this, 1, row - 1, 1, 1, null, templatePathField);
		// The field is read-only to the user, so its text must be set by code.
		this.templatePathField.setEditable(false);

		JButton browseButton = ComponentUtil.createButton("...", SelroTiaMsg.Instance().Get("&Auswahl"), null);
		this.browseButton = browseButton;
		ComponentUtil.setMargin(browseButton, 0, 5, 0, 4);
		TableLayout.addCell(this, 2, row - 1, 1, 1, null, browseButton);
		this.browseButton.addActionListener(new FileChooserListener(this));

		templateCheckBox = EnableCheckBox.add(this, 3, templatePathField);
		// CheckBoxListener reacts to toggling the template checkbox, whose state buildProperties
		// also writes as template_sel.
		templateCheckBox.addActionListener(new CheckBoxListener(this));

		row = TableLayout.addRow(this, -2.0);
		tooltip = "Anzeige Prozesspfad: 1: nur den letzten Teil, 2: nur die letzen beiden Teile, usw.";
		label = "Anzeigetiefe Prozesspfad" + ":     ";
		JLabel lengthLabel = ComponentUtil.createLabel(label, tooltip, null);
		TableLayout.addCell(this, 0, row - 1, 1, 1, null, lengthLabel);
		// Depth choices are the Integers 1 to 7; buildProperties stores the selected Integer
		// object, not a string.
		JComboBox depthCombo = ComponentUtil.createComboBox(tooltip, new Integer[] {
			Integer.valueOf(1),
			Integer.valueOf(2),
			Integer.valueOf(3),
			Integer.valueOf(4),
			Integer.valueOf(5),
			Integer.valueOf(6),
			Integer.valueOf(7)});
		this.depthCombo = depthCombo;
		// Spans the field and browse columns, since this row has no button.
		TableLayout.addCell(this, 1, row - 1, 2, 1, null, depthCombo);

		depthCheckBox = EnableCheckBox.add(this, 3, depthCombo);

		row = TableLayout.addRow(this, -2.0);
		label = GuiMessages.getInstance().Get("&Auswertung");
		label += ": ";
		label += SelroTiaMsg.Instance().Get("&Kennzeichnung_in_ProzessketteL");

		String evaluationLabel = GuiMessages.getInstance().Get("&Attribute");
		evaluationLabel += ": ";
		evaluationLabel += SelroTiaMsg.Instance().Get("&Kennzeichnung_in_ProzessketteL");
		JCheckBox evaluationCheckBox = ComponentUtil.createCheckBox(label, null, null);
		this.evaluationCheckBox = evaluationCheckBox;
		evaluationCheckBox.setSelected(false);

		TableLayout.addCell(this, 0, row - 1, 3, 1, null, evaluationCheckBox);

		final String border = SelroTiaMsg.Instance().Get("&Einstellungen_Als_Prozess");
		setBorder(new TitledBorder(border));
		Font font = SelroTiaProps.Instance().getFont( "TEXTFIELD.FONT", null);
		TSGuiUtil.setFontForClass(this, (Class) null, font, true);
		TSGuiUtil.setBorderTitleFont(this, font, true);
	}

	boolean isTemplateValid()
	{
		boolean valid = false;

		// check if template is valid
		TsProperties props = buildProperties();
		// Defaults to true if the key is absent, but buildProperties always sets template_sel, so
		// the template checkbox decides.
		if (props.getProperty("template_sel", true))
		{
			String templatePath;
			templatePath = props.getProperty("template", "");
			String filename = templatePath;
			// A relative path is resolved against the project directory; tpl/a, for example,
			// becomes <projectDir>/tpl/a.
			if (!File_Util.Instance().isAbsolutePath(templatePath))
			{
				String basedir = SelroTiaProps.Instance().getProjectDir();
				filename = basedir + "/" + templatePath;
			}
			if (File_Util.Instance().isReadableFile(filename))
			{
				// The file counts as valid only if it is readable and importGraph returns a graph
				// for it; anything else shows the not-found message with the path as entered and
				// returns false.
				if (GraphExportUtil.Instance().importGraph(filename, true) != null)
				{
					valid = true; // Vorlage darf _und_ muss EinGraph sein!
				}
			}
			if (!valid)
			{
				String[] message =
					new String[] {
						GuiMessages.getInstance().Get("&Vorlage") + ":",
						GuiMessages.getInstance().Get("&File_not_found"),
						templatePath};
				MessageDialogs.showMessage(WindowUtil.getParentJDialog(this), message);
				return valid;
			}
		}
		else
		{
			// With the template checkbox off, no file is checked and the result is always true.
			valid = true; // kein template selektiert
		}
		return valid;
	}

	/** create properties from the panel settings */
	public TsProperties buildProperties()
	{
		final TsProperties props = new TsProperties();
		// The columns setting is written only when a columns checkbox exists and is selected.
		if (columnsCheckBox != null && columnsCheckBox.isSelected())
		{
			props.setProperty("ncols", columnsField.getText());
		}
		/* Anzeigetiefe Prozesspfad */
		if (depthCheckBox.isSelected())
		{
			props.setProperty("displaytextdepth", depthCombo.getSelectedItem());
		}
		/* Template */
		if (templateCheckBox.isSelected())
		{
			props.setProperty("template", templatePathField.getText());
		}

		// Written regardless of selection, so template_sel is always present, while template is
		// set only when selected.
		props.setBoolean("template_sel", templateCheckBox.isSelected());
		return props;
	}
}
