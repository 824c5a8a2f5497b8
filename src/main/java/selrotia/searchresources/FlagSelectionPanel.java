/*
 * Shows one checkbox per ElementKind, all ticked at first, plus select-all and select-none
 * buttons, and reports or restores which kinds are ticked. Checkbox labels come from
 * GraphLabelKeys.m_dspTxts and are mapped back to kinds through the static itemsByLabel map.
 * getSelectedItems, render and test all find each kind by the checkbox's current text, so that
 * text must stay as the constructor set it. render writes one boolean per kind into a TsProperties
 * map string, and test reads such a string back into the checkboxes.
 */
package selrotia.searchresources;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import app.gui.GuiMessages;
import app.gui.TSGuiUtil;
import app.gui.border.SingleBevelBorder;
import ts.gui.tablelayout2.TableLayout;
import app.util.MapRenderer;
import app.util.TsProperties;

import selrotia.SelroTiaProps;

class FlagSelectionPanel extends JPanel implements ItemListener, ActionListener, MapRenderer
{
	/**
	 * Shared by every instance and keyed by display label, so each kind needs a distinct label to
	 * be found again from its checkbox.
	 */
	private static Map<String, ElementKind> itemsByLabel = new HashMap<String, ElementKind>();

	JCheckBox[] checkBoxes;

	AbstractButton selectAllButton;

	AbstractButton selectNoneButton;

	JCheckBox[] extraBoxes;

	FlagSelectionPanel()
	{
		super(null);

		TableLayout c0 = new TableLayout();
		double[] widths = { -2.0, -2.0 };
		double[] heights = {};
		final int dist = 8;
		c0.setHGap(dist);
		c0.setVGap(0);
		c0.setSizes(widths, heights);
		setLayout(c0);

		ElementKind[] itemsExt = ElementKind.values();

		int len = itemsExt != null ? itemsExt.length : 0;
		checkBoxes = new JCheckBox[len];

		for (int i = 0; i < len; i++)
		{
			JCheckBox checkBox = new JCheckBox(null, null, true);
			checkBoxes[i] = checkBox;
			ElementKind item = itemsExt[i];
			String label = GraphLabelKeys.m_dspTxts.get(item);

			checkBox.setText(label);
			// The static map is written only while it has fewer entries than there are kinds, so a
			// panel built later normally leaves it as the first panel filled it.
			if (itemsByLabel.size() < len)
			{
				itemsByLabel.put(label, item);
			}

			checkBox.addItemListener(this);
			TableLayout.addInNewRowAligned(this, 0, -2.0, null, 2, checkBox);
		}

		// ------------- SELECT_ALL ------------
		selectAllButton = new JButton();
		selectAllButton.setMargin(new Insets(0, 0, 0, 0));

		String label = GuiMessages.getInstance().Get("&SelectAll");

		selectAllButton.setText(label);
		selectAllButton.addActionListener(this);
		TableLayout.addInNewRow(this, 0, -2.0, null, selectAllButton);

		// ------------- SELECT_NONE ------------
		selectNoneButton = new JButton();
		selectNoneButton.setMargin(new Insets(0, 0, 0, 0));

		label = GuiMessages.getInstance().Get("&SelectNone");

		selectNoneButton.setText(label);
		selectNoneButton.addActionListener(this);
		// Column 1 of the last row, which is the row just added for select-all, so the two buttons
		// sit side by side.
		TableLayout.addCell(this, 1, c0.getRowCount() - 1, null, selectNoneButton);

		// ------------ TEXT_FONT -----------------
		Font tf = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
		TSGuiUtil.setFontDeep(this, Component.class, tf, true);

		// ------------------ Border ----------------------
		SingleBevelBorder lineB = new SingleBevelBorder(1);
		Border emptyB = new EmptyBorder(dist, dist, dist, dist);
		Border cb = new CompoundBorder(lineB, emptyB);

		setBorder(cb);

	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		Object src = e.getSource();
		JCheckBox checkBox = (JCheckBox) src;

		int state = e.getStateChange();

		if (state == ItemEvent.DESELECTED)
		{
		}
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object src = e.getSource();

		if (src == selectAllButton)
		{
			for (int i = 0; i < checkBoxes.length; i++)
			{
				checkBoxes[i].setSelected(true);
			}
		} else if (src == selectNoneButton)
		{
			for (int i = 0; i < checkBoxes.length; i++)
			{
				checkBoxes[i].setSelected(false);
			}
		}
	}

	public Collection<ElementKind> getSelectedItems()
	{
		// LinkedHashSet keeps checkbox order, which is ElementKind declaration order, and drops
		// duplicates; nothing ticked gives an empty set.
		Collection<ElementKind> retval = new LinkedHashSet<ElementKind>();

		for (int i = 0; i < checkBoxes.length; i++)
		{
			JCheckBox cb = checkBoxes[i];
			String label = cb.getText();

			if (cb.isSelected())
				retval.add(itemsByLabel.get(label));
		}

		return retval;
	}

	@Override
	public String render(Map<String, Object> map)
	{
		TsProperties selProps = new TsProperties();

		for (int i = 0; i < checkBoxes.length; i++)
		{
			JCheckBox cb = checkBoxes[i];
			String label = cb.getText();
			ElementKind item = itemsByLabel.get(label);

			boolean selected = cb.isSelected();
			// Each kind is stored under its toString name, so a ticked kind A becomes the entry A
			// with value true and an unticked one gets false.
			selProps.setBoolean(item.toString(), selected);
		}

		String selString = selProps.mapString();
		return selString;
	}

	@Override
	public boolean test(String content, Map<String, Object> map)
	{
		TsProperties selProps = TsProperties.fromMapStringSimple(content);

		for (int i = 0; i < checkBoxes.length; i++)
		{
			JCheckBox cb = checkBoxes[i];
			String label = cb.getText();

			// A kind missing from content defaults to ticked, and the method returns true in every
			// case.
			boolean selected = selProps.getProperty(itemsByLabel.get(label).toString(), true);
			cb.setSelected(selected);
		}

		return true;
	}
}
