/*
 * Lets the user choose the scope: the first radio button stands for all processes in the project,
 * the second for a single directory or element. The directory and element inputs are stacked with
 * an OverlayLayout, and only one is visible at a time; that visibility, not a separate flag,
 * decides which field getSelectedPath reads and which label icon getSelectedLimit inspects.
 * Callers fill an input through setInputValue, whose icon later determines the limit, and reset
 * returns the panel to the all-processes state.
 */
package selrotia.wwmatrix;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.OverlayLayout;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import app.gui.ComponentUtil;
import app.gui.IndexedButtonGroup;
import app.gui.TSGuiUtil;
import ts.gui.icon.PaintIcon;
import ts.gui.tablelayout2.TableLayout;
import app.util.StringUtil;

import selrotia.ExploreIcons;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

class ScopeSelectionPanel extends JPanel
{
	/**
	 * Index 0 is the all-processes button and index 1 the restricted-scope button; every getter
	 * tests getSelectedIndex against 0.
	 */
	IndexedButtonGroup scopeGroup = new IndexedButtonGroup();
	JPanel scopePanel;
	JLabel allProcessesLabel;
	/**
	 * One icon shared by all instances; because it matches none of the ExploreIcons checks, a
	 * label still showing it yields no limit.
	 */
	static Icon helpIcon = new PaintIcon(16);
	JPanel directoryPanel;
	JLabel directoryLabel;
	JTextField directoryField;
	JPanel elementPanel;
	JLabel elementLabel;
	JTextField elementField;

	ScopeSelectionPanel()
	{
		super(null);
		TableLayout layout = new TableLayout();
		final int border = 6;
		final int hgap = 2;
		double cols[] =
			{
				-2.0,
				-1.0};
		double rows[] = {};
		layout.setHGap(hgap);
		layout.setVGap(hgap);
		layout.setColumnsAndRows(cols, rows);
		setLayout(layout);
		int row;

		row = TableLayout.addRow(this, -2.0);
		JRadioButton button;
		button = ComponentUtil.createRadioButton("", null, null);
		button.addActionListener(new RadioButtonListener(this));
		scopeGroup.add(button);
		TableLayout.addCell(this, 0, row - 1, 1, 1, null, button);

		JLabel allLabel;

		String label = "Alle Prozesse im Projekt";

		String tooltip =
			"<html><p>" +
			"Alle Prozesse des Projekts werden ausgewertet." +
			"</p></html>";
		allLabel = ComponentUtil.createLabel(label, tooltip);
		allProcessesLabel = allLabel;

		TableLayout.addCell(this, 1, row - 1, 1, 1, null, allLabel);

		row = TableLayout.addRow(this, -2.0);
		button = ComponentUtil.createRadioButton("", null, null);
		button.addActionListener(new RadioButtonListener2(this));
		scopeGroup.add(button);
		TableLayout.addCell(this, 0, row - 1, 1, 1, null, button);

		// The second button's cell holds the overlaid directory and element inputs instead of a
		// label.
		JPanel scopeInputs = buildScopeInputs();
		scopePanel = scopeInputs;
		TableLayout.addCell(this, 1, row - 1, 1, 1, null, scopeInputs);

		final String border2 = SelroTiaMsg.Instance().Get("&Auswahl");
		setBorder(BorderFactory.createEmptyBorder(border, border, 3 * border, border));
		setBorder(new TitledBorder(border2));
		Font font = SelroTiaProps.Instance().getFont( "TEXTFIELD.FONT", null);
		TSGuiUtil.setFontForClass(this, (Class) null, font, true);
		TSGuiUtil.setBorderTitleFont(this, font, true);

		scopeGroup.setSelectedIndex(0); // select all process
		// doClick also runs the button's RadioButtonListener, as a real click would.
		scopeGroup.getButton(0).doClick();
		// The element input is shown first; buildScopeInputs has already filled directoryPanel and
		// elementPanel, so these lines must follow it.
		directoryPanel.setVisible(false);
		elementPanel.setVisible(true);
	}

	private JPanel buildScopeInputs()
	{
		JPanel scopeInputs = new JPanel(null);
		// OverlayLayout stacks both panels in one cell, so switching visibility swaps the inputs
		// without moving the surrounding layout.
		final OverlayLayout overlayLayout = new OverlayLayout(scopeInputs);
		scopeInputs.setLayout(overlayLayout);

		JPanel directoryPanel = new JPanel(new BorderLayout());
		this.directoryPanel = directoryPanel;		
		scopeInputs.add(directoryPanel);
		String label;
		String tooltip;
		label = "Verzeichnis";
		tooltip =
			"<html><p>" +
			"Nur Prozesse im Verzeichnis und Unterverzeichnissen auswerten;<br>" +
			"dabei werden Beziehungen zu Prozessen ausserhalb des Verzeichnisses trotzdem angezeigt.<br>" +
			"</p></html>";
		JLabel directoryLabel = ComponentUtil.createLabel(label, tooltip);
		directoryLabel.setIcon(helpIcon);
		directoryLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		// Widening the label by a quarter leaves room between the text and the icon drawn to its
		// right.
		TSGuiUtil.setPreferredWidth(directoryLabel, (int) (1.25 * directoryLabel.getPreferredSize().width));
		this.directoryLabel = directoryLabel;		
		directoryPanel.add(directoryLabel, BorderLayout.WEST);
		final JTextField directoryField = ComponentUtil.createTextField2(false, 24, null);
		this.directoryField = directoryField;
		directoryPanel.add(directoryField, BorderLayout.CENTER);

		JPanel elementPanel = new JPanel(new BorderLayout());
		this.elementPanel = elementPanel;
		scopeInputs.add(elementPanel);
		label = "Element";
		tooltip =
			"<html><p>" +
			"Nur das ausgew\u00e4hlte Element<br>" +
			"Zur Auswahl Prozess, Prozesskette, Prozessmodell \u00f6ffnen,<br>" +
			"oder in Explorer Element oder Verzeichnis markieren und via Popupmen\u00fc<br>" +
			"Wechselwirkung der Prozesse \u00f6ffnen.<br>" +
			"</p></html>";
		JLabel elementLabel = ComponentUtil.createLabel(label, tooltip);
		elementLabel.setIcon(helpIcon);
		elementLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		TSGuiUtil.setPreferredWidth(elementLabel, (int) (1.25 * elementLabel.getPreferredSize().width));
		this.elementLabel = elementLabel;
		elementPanel.add(elementLabel, BorderLayout.WEST);
		final JTextField elementField = ComponentUtil.createTextField2(false, 24, null);
		this.elementField = elementField;
		elementPanel.add(elementField, BorderLayout.CENTER);
		return scopeInputs;
	}

	void reset()
	{
		scopeGroup.setSelectedIndex(0);
		scopeGroup.getButton(0).doClick();
		// Unlike the constructor, reset also disables the second button and clears both inputs and
		// their icons, so a restricted scope cannot be picked again until other code enables it.
		scopeGroup.getButton(1).setEnabled(false);
		elementField.setText("");
		directoryField.setText("");
		elementLabel.setIcon(helpIcon);
		directoryLabel.setIcon(helpIcon);
		directoryLabel.setEnabled(false);
		directoryPanel.setVisible(false);
		directoryField.setEnabled(false);
		elementLabel.setEnabled(false);
		elementField.setEnabled(false);
		elementPanel.setVisible(true);
	}
	/**
	 * Shows and enables exactly one input: true selects the directory, false the element.
	 */
	void setInputMode(boolean showDirectory)
	{
		directoryLabel.setEnabled(showDirectory);
		directoryField.setEnabled(showDirectory);
		directoryPanel.setVisible(showDirectory);

		elementLabel.setEnabled(!showDirectory);
		elementField.setEnabled(!showDirectory);
		elementPanel.setVisible(!showDirectory);
	}
	/**
	 * The icon stored on the label is what getSelectedLimit compares later; passing
	 * ExploreIcons.pkIcon for an element, for example, leads to a limit of 100.
	 */
	void setInputValue(String path, boolean showDirectoy, Icon icon)
	{
		if (showDirectoy)
		{
			directoryField.setText(path);
			directoryLabel.setIcon(icon);
		}
		else
		{
			elementField.setText(path);
			elementLabel.setIcon(icon);
		}
		setInputMode(showDirectoy);
	}
	String getSelectedPath()
	{
		// Returns an empty string both for the all-processes choice and for an empty visible
		// field, so callers cannot tell these apart by the path alone.
		String ret = "";
		if (scopeGroup.getSelectedIndex() == 0)
		{
			return ret; // all
		}
		String path = null;
		if (directoryPanel.isVisible())
		{
			path = StringUtil.toString(directoryField.getText(), true, "");
		}
		else if (elementPanel.isVisible())
		{
			path = StringUtil.toString(elementField.getText(), true, "");
		}
		if (path != null && path.length() > 0)
		{
			ret = path;
		}
		return ret;
	}
	int getSelectedLimit()
	{
		// Icons are compared by identity against the ExploreIcons constants: pmIcon gives 500,
		// pIcon 200, pkIcon 100, and anything else -1, as does the all-processes choice.
		int ret = -1;
		if (scopeGroup.getSelectedIndex() == 0)
		{
			return ret; // all
		}
		Icon icon = null;
		if (directoryPanel.isVisible())
		{
			icon = directoryLabel.getIcon();

		}
		else if (elementPanel.isVisible())
		{
			icon = elementLabel.getIcon();
		}
		if (icon == null)
		{
			return ret;
		}
		if (icon == ExploreIcons.pmIcon)
		{
			ret = 500;
		}
		else if (icon == ExploreIcons.pkIcon)
		{
			ret = 100;
		}
		else if (icon == ExploreIcons.pIcon)
		{
			ret = 200;
		}
		return ret;
	}
	/**
	 * True only when the restricted scope is chosen and the directory input is the visible one.
	 */
	boolean isDirectorySelected()
	{
		boolean ret = false;
		if (scopeGroup.getSelectedIndex() == 0)
		{
			return ret; // all
		}
		if (directoryPanel.isVisible())
		{
			return true;
		}
		return ret;
	}
}
