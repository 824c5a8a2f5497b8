/*
 * Toggle button that shows its selected state by switching between two bevel borders, updated by
 * an item listener it registers on itself. Focus is off by default: each constructor disables
 * focus requests and focusAllowed starts false, so isFocusable returns false until
 * setFocusAllowed(true).
 */
package app.gui;

import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.gui.border.SingleBevelBorder;

public class ToggleIconButton
extends JToggleButton
implements ItemListener {

	private static Border UNSELECTED_BORDER = new SingleBevelBorder(0);

	private static Border SELECTED_BORDER = new SingleBevelBorder(1);

	private boolean focusAllowed;

	public ToggleIconButton(boolean state, ImageIcon icon, ImageIcon selectedIcon, String toolTip) {
		super(icon, state);
		applyBorder(this, state);
		setToolTipText(toolTip);
		setSelectedIcon(selectedIcon);
		addItemListener(this);

		{
			setRequestFocusEnabled(false);
			setFocusCycleRoot(true);
		}
	}

	public ToggleIconButton(Action action, boolean stat, boolean iconOnly) {
		// Selection is set before the listener is added, so the first border comes from
		// applyBorder rather than from an item event.
		setSelected(stat);
		applyBorder(this, stat);
		addItemListener(this);
		setAction(action);
		if (iconOnly) {
			// Keeps the action's icon but clears its text; a false iconOnly leaves the action text
			// in place.
			setText("");
		}

		{
			setRequestFocusEnabled(false);
			setFocusCycleRoot(true);
		}
	}

	public ToggleIconButton(String actionName, boolean stat, boolean iconOnly) {
		setSelected(stat);
		applyBorder(this, stat);
		addItemListener(this);
		setActionCommand(actionName);
		if (!iconOnly) {
			setText("");
		}

		{
			setRequestFocusEnabled(false);
			setFocusCycleRoot(true);
		}
	}

	public static void applyBorder(AbstractButton button,boolean selected) {
		if (button == null) {
			return;
		}
		button.setHorizontalAlignment(SwingConstants.CENTER);
		button.setBorderPainted(true);
		button.setBorder(selected ? SELECTED_BORDER : UNSELECTED_BORDER);
		// A zero margin keeps the button tight around its content.
		button.setMargin(new Insets(0, 0, 0, 0));
	}

	// 포커스를 받을 수 있는지를 제어하는 속성
	public void setFocusAllowed(boolean focus) {
	    this.focusAllowed = focus;
	    setRequestFocusEnabled(this.focusAllowed);
	    // Allowing focus also stops the button from being a focus cycle root.
	    setFocusCycleRoot(!this.focusAllowed);
	}

	@Override
	public boolean isFocusable() {
	    return this.focusAllowed ? super.isFocusable() : false;
	}

	public ToggleIconButton() {
		super();
		// This constructor sets no border and adds no listener, so the border follows selection
		// only after setToggleMode(true).
		this.setMargin(new Insets(0, 3, 0, 3));

		{
			setRequestFocusEnabled(false);
			setFocusCycleRoot(true);
		}
	}

	public void itemStateChanged(ItemEvent e) {
		setBorder(isSelected() ? SELECTED_BORDER : UNSELECTED_BORDER);
	}

	/**
	 * With true the button shows its selection by its border, like the buttons made by the other
	 * constructors; with false it stops doing so.
	 */
	public void setToggleMode(boolean toggle) {
		// The listener is removed first so it is never registered twice; with false the current
		// border stays as it is.
		removeItemListener(this);
		if (toggle) {
			applyBorder(this, isSelected());
			addItemListener(this);
		}
	}
}
