/*
 * Builds a titled box of interaction options as four stacked checkboxes, each spanning both layout
 * columns. The constructor leaves the panel without a layout; buildLayout must be called once
 * afterwards to create the boxes and store them in their fields. Only reduceMultiRelationsBox
 * starts unselected; the three hide and ignore boxes start selected.
 */
package selrotia.wwmatrix;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import app.gui.ComponentUtil;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

class InteractionSettingsPanel extends JPanel
{
	JCheckBox reduceMultiRelationsBox;
	JCheckBox optionBox;
	JCheckBox hideWithoutInteractionBox;
	JCheckBox hideInvalidBox;
	JCheckBox ignoreWWPrefixBox;

	InteractionSettingsPanel()
	{
		// Passing null leaves the panel without a layout manager until buildLayout installs the
		// TableLayout.
		super(null);
	}

	void buildLayout()
	{
		String tooltip;
		String label;
		final int border = 6;
		final int hgap = 4;
		TableLayout layout = new TableLayout();
		double cols[] = {-2.0, -1.0};
		// Rows start empty; each addRow below appends one, and its result minus one is used as the
		// index of that new row.
		double rows[] = {};
		layout.setHGap(hgap);
		layout.setVGap(8);
		layout.setColumnsAndRows(cols, rows);
		setLayout(layout);
		int height = 25;
		int row;

		row = TableLayout.addRow(this, -2.0);
		label = SelroTiaMsg.Instance().Get("&WWMatrix.Mehrfachbeziehungen_reduzieren");
		tooltip =
			"<html><p>" +
			"Wenn Prozess den gleichen Verwandten Prozess mehrfach enth\u00e4lt (Prozess, Prozessschritt),<br>" +
			"dann wird die Beziehung nur einfach gewertet" +
			"</p></html>";
		JCheckBox reduceMultiRelationsBox = ComponentUtil.createCheckBox(label, tooltip, null);
		this.reduceMultiRelationsBox = reduceMultiRelationsBox;
		// A width of 2 makes the checkbox span both columns.
		TableLayout.addCell(this, 0, row - 1, 2, 1, null, reduceMultiRelationsBox);

		row = TableLayout.addRow(this, -2.0);
		JCheckBox hideWithoutInteractionBox = ComponentUtil.createCheckBox(SelroTiaMsg.Instance().Get("&WWMatrix.Prozesse_ohne_Wechselwirkung_ausblenden"), null, null);
		this.hideWithoutInteractionBox = hideWithoutInteractionBox;
		// Hiding processes without interaction is on by default, as are the two options that
		// follow.
		hideWithoutInteractionBox.setSelected(true);
		TableLayout.addCell(this, 0, row - 1, 2, 1, null, hideWithoutInteractionBox);

		row = TableLayout.addRow(this, -2.0);
		label = SelroTiaMsg.Instance().Get("&WWMatrix.Ungueltige_Prozesse_ausblenden");
		tooltip =
			"<html><p>" +
			"Nicht existierende Prozesse ausblenden,<br>" +
			"sonst Darstellung: rot" +
			"</p></html>";
		JCheckBox hideInvalidBox = ComponentUtil.createCheckBox(label, tooltip, null);
		this.hideInvalidBox = hideInvalidBox;
		hideInvalidBox.setSelected(true);
		TableLayout.addCell(this, 0, row - 1, 2, 1, null, hideInvalidBox);

		row = TableLayout.addRow(this, -2.0);
		JCheckBox ignoreWWPrefixBox = ComponentUtil.createCheckBox(SelroTiaMsg.Instance().Get("&WWMatrix.Elemente mit Praefix 'WW-' ignorieren"), null, null);
		this.ignoreWWPrefixBox = ignoreWWPrefixBox;
		ignoreWWPrefixBox.setSelected(true);
		TableLayout.addCell(this, 0, row - 1, 2, 1, null, ignoreWWPrefixBox);

		setBorder(BorderFactory.createEmptyBorder(border, border, 3 * border, border));
		
		label = SelroTiaMsg.Instance().Get("&Einstellungen_Wechselwirkung");
		setBorder(new TitledBorder(label));
		// The text field font from the application properties is applied last, once every checkbox
		// exists.
		Font font = SelroTiaProps.Instance().getFont( "TEXTFIELD.FONT", null);
		TSGuiUtil.setFontForClass(this, (Class) null, font, true);
		TSGuiUtil.setBorderTitleFont(this, font, true);
	}
}
