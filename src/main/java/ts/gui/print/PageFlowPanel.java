package ts.gui.print;

import javax.swing.JPanel;

/**
 * a canvas for arranging a collection of page previews
 * 
 */
class PageFlowPanel extends JPanel {
    protected int hGap = 16;
    protected int vGap = 10;
	final PageFlowHost owner; // subject to mutual cross reference
	
	
	
	/**
	 * constructor
	 */
	PageFlowPanel(PageFlowHost pOwner) {
		super();
		owner = pOwner;
	}

@Override
public java.awt.Dimension getPreferredSize() {
	int w = 0;
	int h = 0;
	int nComps = getComponentCount();
	// An empty panel still reports one gap of size so the layout has something to place.
	if (nComps == 0)
		return new java.awt.Dimension(hGap,vGap);
	// All pages are taken to be the size of the first one; cells use that size.
	java.awt.Component c = getComponent(0);
	java.awt.Dimension d = c.getPreferredSize();
	w = d.width;
	h = d.height;

	// Compute max cols so this can be used if just laying out one row.
	int nCols = Math.max((getParent().getSize().width-hGap)/(w+hGap), 1);
	// Rounds the row count up: 9 pages in 4 columns need 3 rows.
	int nRows = nComps/nCols;
	if (nRows*nCols < nComps)
		nRows++;

	int ww = nCols*(w+hGap)+hGap;
	int hh = nRows*(h+vGap)+vGap;
	java.awt.Insets ins = getInsets();
	return new java.awt.Dimension(ww+ins.left+ins.right, hh+ins.top+ins.bottom);
}

@Override
public java.awt.Dimension getMaximumSize() {	
	// Maximum and minimum equal preferred so the scroll pane sizes the panel to exactly the grid.
	return getPreferredSize();
}

@Override
public java.awt.Dimension getMinimumSize() {
	return getPreferredSize();
}

/* (non-Javadoc)
 * @see java.awt.Component#doLayout()
 */
@Override
public void doLayout() {
	java.awt.Insets ins = getInsets();
	int x = ins.left+hGap;
	int y = ins.top+vGap; 
	int w = 0;
	int h = 0;

	int nComps = getComponentCount();
	if (nComps == 0)
		return;
	java.awt.Component c = getComponent(0);
	java.awt.Dimension d = c.getPreferredSize();
	w = d.width;
	h = d.height;

	// Compute max cols so this can be used if just laying out one row.
	int nCols = Math.max((getParent().getSize().width-hGap) / (w+hGap), 1);
	int nRows = nComps/nCols;
	if (nRows*nCols < nComps)
		nRows++;

	int index = 0;
	for (int row = 0; row < nRows; row++)
	{
		for (int col = 0; col < nCols; col++)
		{
			// The last row may be partial; layout stops once every component is placed.
			if (index >= nComps)
				return;
			getComponent(index++).setBounds(x, y, w, h);
			x = x + w+hGap;
		}
		y = y + h+vGap;
		x = ins.left+hGap; 
	}
}
}
