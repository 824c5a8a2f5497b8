/*
 * Renders a Boolean cell as a centered arrow icon, with true giving the down arrow and false the
 * up arrow.
 */
package ts.tables.table;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import app.gui.ImageMgr;

/**
 * A Renderer that shows UP-/DOWN-Arrows
 * 
 */
class ArrowRenderer extends DefaultTableCellRenderer
{
	final ListTransferPanel owner;

	private Icon downIcon;
	private Icon upIcon;

	ArrowRenderer(final ListTransferPanel f)
	{
		super();
        this.owner = f;

		this.setHorizontalAlignment(SwingConstants.CENTER);

        this.downIcon = ImageMgr.Instance().getImageIcon("/lorravan/gui/common/images/16x16/repeater_down_arrow.gif");
        this.upIcon = ImageMgr.Instance().getImageIcon("/lorravan/gui/common/images/16x16/repeater_up_arrow.gif");
	}

	/**
	 * Only the icon is set, never the text; a non-Boolean value sets a null icon so the reused
	 * renderer drops the previous cell's arrow.
	 */
	public void setValue(final Object o)
	{
		Icon i = null;
		if (o instanceof Boolean)
			i = ((Boolean)o).booleanValue() ? this.downIcon : this.upIcon;
		this.setIcon(i);
	}
}//ArrowRenderer
