package ts.gui.print;

import javax.swing.JPanel;

/**
 * a canvas for arranging a collection of page previews
 * 
 */
class PreviewPageFlowPanel extends JPanel {
    protected int hGap = 16;
    protected int vGap = 10;
	final PrintPreviewDialog owner; // subject to mutual cross reference
	
	
	
	/**the constructor
	 * @param pOwner
	 */
	private PreviewPageFlowPanel(PrintPreviewDialog pOwner) {
		super();
		owner = pOwner;
	}

@Override
public java.awt.Dimension getPreferredSize() {
	int w = 0;
	int h = 0;
	int nComps = getComponentCount();
	// An empty panel still reports one gap of size so the scroll pane has something to show.
	if (nComps == 0)
		return new java.awt.Dimension(hGap,vGap);
	// Every cell takes the first page's size, so mixed page sizes are drawn at that size.
	java.awt.Component c = getComponent(0);
	java.awt.Dimension d = c.getPreferredSize();
	w = d.width;
	h = d.height;

	// Compute max cols so this can be used if just laying out one row.
	int nCols = Math.max((getParent().getSize().width-hGap)/(w+hGap), 1);
	// Rounds rows up: 7 pages in 3 columns need 3 rows.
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
	// Pinning maximum and minimum to preferred keeps the scroll pane from resizing the grid.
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
			// The final row may be partial, so placement ends when the components run out.
			if (index >= nComps)
				return;
			getComponent(index++).setBounds(x, y, w, h);
			x = x + w+hGap;
		}
		y = y + h+vGap;
		x = ins.left+hGap; 
	}
}

	/**
	 * @param pOwner
	 * @param pUnused not used
	 */
	PreviewPageFlowPanel(PrintPreviewDialog pOwner, PrintPreviewAction pUnused) {
		this(pOwner);
	}
}
