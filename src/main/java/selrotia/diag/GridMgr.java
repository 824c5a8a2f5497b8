/*
 * Holds one lazily created, shared manager that owns a Grid with equal X and Y spacing, starting
 * at 5, and passes snapping of raw coordinates through it; scaleGrid changes the spacing in steps
 * of the square root of two and pushes each new size into the Grid.
 */
package selrotia.diag;

import java.awt.geom.Point2D;

public final class GridMgr 
{
	private static final int DEFAULT_SPACING = 5;
	private Grid grid = new Grid();
	private double gridSize = DEFAULT_SPACING;
	private boolean enabled;
	private Point2D scratchPoint;
	
	private static GridMgr instance;
	public static GridMgr Instance() 
	{
		if(instance == null) 
		{
			instance = new GridMgr();
		}
		return instance;
	}

	private GridMgr()
	{
		grid.setSpacing(gridSize,gridSize);
		enabled = false;
		scratchPoint = new Point2D.Double();
	}

	public Grid getGrid()
	{
		return grid;
	}
	
	public double getGridSize()
	{
		return gridSize;
	}
	
	public boolean isEnabled()
	{
		return enabled;
	}
	
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public void scaleGrid(int steps)
	{
		double e = Math.sqrt(2);
		for(int i = 1; i <= steps; i++)
		{
			gridSize *= e;
		}
		// Negative steps shrink the grid: steps = -2 divides twice by about 1.414, so 5 becomes
		// 2.5; zero steps leave it unchanged.
		for(int i = 1; i <= -steps; i++)
		{
			gridSize /= e;
		}
		System.out.println("----new_gridsize=" + gridSize);
		grid.setSpacing(gridSize,gridSize);
	}
	
	public double[] snapCoordinates(double x,double y)
	{
		// When the global snap flag is off, the input comes back as is and the scratch point is
		// not touched.
		if(!Grid.snapEnabled){return new double[]{x,y};}
		scratchPoint.setLocation(x,y);
		grid.snapPoint(scratchPoint);
		x = scratchPoint.getX();
		y = scratchPoint.getY();
		return new double[]{x,y};
	}
}
