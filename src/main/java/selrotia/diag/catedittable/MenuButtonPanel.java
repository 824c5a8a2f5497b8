package selrotia.diag.catedittable;

import javax.swing.Box;
import javax.swing.JPanel;

import app.gui.border.SingleBevelBorder;
import ts.gui.tablelayout2.TableLayout;

/**
 * panel containing a menu button
 */
public class MenuButtonPanel extends JPanel
{
	private ClipboardMenuButton menuButton;
	
	/** ct */
	public MenuButtonPanel()
	{
		super(null);
	}
	
	/** set menu button */
	public void setMenuButton(ClipboardMenuButton button)
	{
		menuButton = button;
		TableLayout layout = new TableLayout();
		// A fill column (-1) with glue pushes the button to the right edge in a column of
		// preferred size.
		double[] colSizes = { -1.0, -2.0 };
		double[] rowSizes = { -2.0 };
		layout.setHGap(0);
		layout.setVGap(0);
		layout.setSizes(colSizes, rowSizes);
		setLayout(layout);
		setBorder(new SingleBevelBorder(1));
		
		// glue
		TableLayout.addComponent(this, 0, 0, null, Box.createHorizontalGlue());
		
		// add button
		TableLayout.addComponent(this, 1, 0, null, button);
	}
	
	/**
	 * get menu button
	 * @return the menu button
	 */
	public ClipboardMenuButton getMenuButton()
	{ return menuButton; }
	
}
