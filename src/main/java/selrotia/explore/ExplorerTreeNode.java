/*
 * Explorer tree node that stores, next to its user object, a display label, a text color, a main
 * icon and an alternative icon; it only holds and returns these values and leaves their use to
 * whatever renders the tree.
 */
package selrotia.explore;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

public class ExplorerTreeNode extends DefaultMutableTreeNode
{
	private Icon icon;
	private Icon altIcon;
	private String label;
	private Color color;
	
	public ExplorerTreeNode(final String label, final Color color, final Icon icon, final Icon altIcon, final Object userObject)
	{
		// The user object goes to DefaultMutableTreeNode; the display values are stored as given,
		// with no null checks.
		super(userObject);
		this.label= label;
		this.icon= icon;
		this.altIcon= altIcon;
		this.color= color;
	}
	
	public String getLabel()
	{
		return this.label;
	}
	
	public void setLabel(final String label)
	{
		this.label= label;
	}
	
	public Icon getIcon()
	{
		return this.icon;
	}

	public Icon getAltIcon()
	{
		return this.altIcon;
	}

	public Color getColor()
	{
		return this.color;
	}

	public void setIcon(final Icon icon)
	{
		this.icon= icon;
	}

	public void setAltIcon(final Icon altIcon)
	{
		this.altIcon= altIcon;
	}

	public void setColor(final Color color)
	{
		this.color= color;
	}

}
