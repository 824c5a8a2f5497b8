package ts.gui.tablelayout2;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * Check box beside a component in a TableLayout that switches the component on and off.
 */
public class EnableCheckBox extends JCheckBox implements ActionListener
{
	private final Component target;

	private EnableCheckBox(Component target)
	{
		this.target = target;
		addActionListener(this);
	}

	/**
	 * Puts a new check box into the column of the row that the component is in; the component is
	 * enabled only while the box is selected, so it starts disabled.
	 */
	public static JCheckBox add(Container container, int column, Component component)
	{
		EnableCheckBox box = new EnableCheckBox(component);
		// The box starts unselected, so the component starts disabled to match.
		component.setEnabled(false);
		// Same row as the component, centred. A component not in the layout puts the box in row 0.
		TableLayout.addComponent(container, column, TableLayout.rowOf(container, component), "C C", box);
		return box;
	}

	public void actionPerformed(ActionEvent e)
	{
		target.setEnabled(isSelected());
	}
}
