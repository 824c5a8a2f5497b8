/*
 * Separator whose maximum size keeps its preferred width but takes the owning toolbar panel's
 * current height, so it can stretch to full height.
 */
package app.gui;

import java.awt.Dimension;

import javax.swing.JSeparator;

class HeightSyncSeparator extends JSeparator {

	final ToolBarPanel owner;

	private HeightSyncSeparator(ToolBarPanel owner) {
		this.owner = owner;
	}

    public Dimension getMaximumSize() {
	    int height = owner.getHeight();
	    Dimension d = super.getPreferredSize();
        return new Dimension(d.width, height);
    }

}
