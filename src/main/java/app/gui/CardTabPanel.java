/*
 * Builds an accordion-style tab panel in a single GridBagLayout column. Each tab is a full-width
 * button, and one CardLayout panel holding all tab contents sits in the same column. Pressing a
 * button renumbers the rows so the card panel comes directly after that button. It then shows the
 * card whose key is the button's text.
 */
package app.gui;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.gui.border.RaisedBevelBorder;

public class CardTabPanel extends JPanel implements ActionListener {

	/**
	 * The card panel starts at row 1 and fills both ways. The constructor then switches these
	 * shared constraints to horizontal fill with no vertical weight for the buttons, so only the
	 * card panel stretches.
	 */
	private GridBagConstraints constraints = new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0);
	private GridBagLayout layout = new GridBagLayout();
	private CardLayout cardLayout = new CardLayout();
	private JPanel cardPanel = new JPanel(cardLayout);
	private ArrayList buttons = new ArrayList();
	
	public CardTabPanel() {
		super(null);
		setLayout(layout);
		add(cardPanel, constraints);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weighty = 0;
	}
	
	public void addTab(String title, Icon icon, JComponent comp, String tooltip) {
		// The row index is the child count, and the card panel already counts as one. The first
		// button would land on row 1, so it moves to row 0 above the card panel: the first button
		// gets row 0, the second row 2, the third row 3.
		constraints.gridy = getComponentCount();
		if (constraints.gridy == 1) {
			constraints.gridy = 0;
		}
      JButton button = new JButton();
		String text = "";
		if (title != null) text = title;
		button.setText(text);
		button.setFont(getFont());
      button.setHorizontalAlignment(SwingConstants.LEFT);
		button.setHorizontalTextPosition(SwingConstants.RIGHT);
		button.setBorder(new RaisedBevelBorder());
		if (icon != null) button.setIcon(icon);
		button.setToolTipText(tooltip);
		add(button, constraints);
		buttons.add(button);
		button.addActionListener(this);
		cardPanel.add(text, comp);
	}
	
	public void actionPerformed(ActionEvent e) {
		if (e == null) return;
		JButton source;
		int row = 0;
		source = (JButton)e.getSource();
		// Move the card panel directly below the pressed button
		for (int i=0; i<buttons.size(); i++) {
			JButton button = (JButton)buttons.get(i);
			// getConstraints hands back a copy, so the change takes effect only through
			// setConstraints.
			GridBagConstraints bc = layout.getConstraints(button);
			bc.gridy = row++;
			layout.setConstraints(button, bc);
			// The card panel takes the row right after the pressed button, and every later button
			// shifts down by one.
			if (source == button) {
				GridBagConstraints cc = layout.getConstraints(cardPanel);
				cc.gridy = row++;
				layout.setConstraints(cardPanel, cc);
			}
		}
      // The card name is the button text, matching the key used in addTab.
      cardLayout.show(cardPanel, source.getText());
      revalidate();
      repaint();
	}

}
