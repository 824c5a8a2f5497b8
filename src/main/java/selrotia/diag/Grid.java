package selrotia.diag;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import selrotia.graphlayout.GraphLayoutUtil;

public class Grid 
{
	private static Stroke gridStroke 
	= new BasicStroke(0.1F,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,0.0F,(float[])null,0.0F);
	
    private double spacingX;
    private double spacingY;
    private static int grayLevel = 210;
    private static Color gridColor 
    = new Color(grayLevel,grayLevel,grayLevel);
    private Line2D.Double gridLine = new Line2D.Double();
    private double dpi = 72.0;
    private double minorStep = 4.0;    
    public static boolean snapEnabled = false;
	
	public Grid()
	{
		setSpacing(0,0);
	}

	public void setSpacing(double spacingX,double spacingY)
	{
		this.spacingX = spacingX;
		this.spacingY = spacingY;
	}

	public double getSpacingX()
	{
		return spacingX;
	}
	
	public double getSpacingY()
	{
		return spacingY;
	}	
	
	/**
	 * Renders the grid into the given graphics object.
	 * @param g graphics object where in the grid is rendered
	 * @param r rectangle limiting the size of the grid
	 */
	public void drawGrid(Graphics2D g,Rectangle2D r)
	{
		// Spacing below one would make the loops below run nearly without end or not move at all,
		// so the grid is skipped instead.
		if(this.spacingX < 1 || this.spacingY < 1) {return;}
		if(g == null || r == null){return;}
		
		/* set default values and store current values */
		Color curColor = g.getColor();
		
		g.setColor(gridColor);
		Stroke curStroke = g.getStroke();
		g.setStroke(gridStroke);
		
		double x0 = r.getMinX();
		double y0 = r.getMinY();
		double x1 = r.getMaxX();
		double y1 = r.getMaxY();

		/* draw the vertical grid lines */
		for(double x = x0; x <= x1; x+=2*spacingX)
        {
            gridLine.setLine(x,y0,x,y1);
            g.draw(gridLine);
        }

		/* draw the horizontal grid lines */
        for(double y = y0; y <= y1; y+=2*spacingY)
        {
            gridLine.setLine(x0,y,x1,y);
            g.draw(gridLine);
        }
        
        // Stroke and color are put back so later drawing on the same graphics object is not grayed
        // or thinned.
        g.setStroke(curStroke);
        g.setColor(curColor);
	}
	
	/**
	 * Renders the layout grid (cell and spacing sizes taken from
	 * GraphLayoutUtil) into the given graphics object.
	 * @param g graphics object where in the grid is rendered
	 * @param r rectangle limiting the size of the grid
	 */
	public void drawLayoutGrid(Graphics2D g,Rectangle2D r)
	{
		if(g == null || r == null){return;}
		
		/* set default values and store current values */
		java.awt.Color curColor = g.getColor();
		g.setColor(Color.ORANGE);
		Stroke curStroke = g.getStroke();
		
		Integer gridWidthObj = GraphLayoutUtil.gridWidth;
		Integer gridHeightObj = GraphLayoutUtil.gridHeight;
		Integer gridSpaceWidthObj = GraphLayoutUtil.gridSpaceWidth;
		Integer gridSpaceHeightObj = GraphLayoutUtil.gridSpaceHeight;
		
		int gridWidth = gridWidthObj != null ? gridWidthObj.intValue() : 0;
		int gridHeight = gridHeightObj != null ? gridHeightObj.intValue() : 0;
		int gridSpaceWidth = gridSpaceWidthObj != null ? gridSpaceWidthObj.intValue():0;
		int gridSpaceHeight = gridSpaceHeightObj != null ? gridSpaceHeightObj.intValue():0;
		
		// A null field counts as zero here, so any layout grid value below 5 or missing skips
		// drawing entirely.
		if(gridWidth < 5 || gridHeight < 5 || 
		   gridSpaceWidth < 5 || gridSpaceHeight < 5)
		{return;}
		
		double x0 = r.getMinX();
		double y0 = r.getMinY();
		double x1 = r.getMaxX();
		double y1 = r.getMaxY();

		/* draw the vertical grid lines */
		long i = 0;
		if(gridWidthObj!= null)
		{
			int intValue = gridWidthObj.intValue();
			for(double x = x0; x <= x1; x+=intValue)
            {
            	// The first cell edge at x0 is not drawn; only the line after the gap is.
            	if(i > 0)
            	{
            		
    				this.gridLine.setLine(x,y0,x,y1);
    				g.draw(this.gridLine);
            	}
            	
            	if(gridSpaceWidth > 0)
            	{
            		// The loop variable is moved inside the body, so each pass advances by cell
            		// width plus gap; with width 40 and gap 10 lines fall at x0+10, x0+50, x0+60,
            		// x0+100.
            		x += gridSpaceWidth;
        			this.gridLine.setLine(x,y0,x,y1);
        			g.draw(this.gridLine);
            	}
            	i++;
            }
		}
		
		/* draw the horizontal grid lines */
		if(gridHeightObj != null)
		{
			i = 0;
			int intValue = gridHeightObj.intValue();
			for(double y = y0; y <= y1; y+=intValue)
			{
				if(i > 0)
				{
	                this.gridLine.setLine(x0,y,x1,y);
	                g.draw(gridLine);
				}
				
				if(gridSpaceHeight > 0)
				{
					// Same stepping as the vertical lines: cell height plus gap per pass.
					y = y + gridSpaceHeight;
					this.gridLine.setLine(x0,y,x1,y);
					g.draw(gridLine);
				}
				i++;
			}
		}
        
        // The stroke is never changed in this method; restoring it keeps the pattern shared with
        // drawGrid.
        g.setStroke(curStroke);
        g.setColor(curColor);
	}
	
	/**
	 * Renders the grid into the given graphics object.
	 * @param g graphics object where in the grid is rendered
	 * @param r rectangle limiting the size of the grid
	 */
	public void drawGridPoints(Graphics2D g,Rectangle2D r)
	{
		if(this.spacingX < 1 || this.spacingY < 1) {return;}
		if(g == null || r == null){return;}
		
		/* set default values and store current values */
		Color curColor = g.getColor();
		g.setColor(gridColor);
		// Points are laid out from the origin of the graphics, not from the rectangle corner; only
		// its width and height are used.
		int x0 = (int)r.getWidth();
		int y0 = (int)r.getHeight();	
		long count = 0;
		int x,y;
		for(double x2 = 0; x2 < x0; x2+=2*spacingX)
		{
	  		for(double y2 = 0; y2 < y0; y2+=2*spacingY)
	  		{
	  			// Each point is a one pixel line at the rounded coordinate, again every second
	  			// spacing step.
	  			x = (int)Math.round(x2);
	  			y = (int)Math.round(y2);
	            g.drawLine(x,y,x,y);
	            count++;
	        }
		}
		System.out.println("drawGrid_count=" + count);
		g.setColor(curColor);
	}
	
	/**
	 * Snaps the given point to the next grid node
	 * if the mode is enabled by the static variable
	 * Grid.snapEnabled
	 * @param p point to be snapped
	 */
	public void snapPoint(Point2D p)
	{
		// The static flag turns snapping off for every Grid at once.
		if(!snapEnabled){return;}
		if(p == null){return;}
		double newX = p.getX();
		// Rounds to the nearest multiple; with spacing 5, x 7.4 becomes 5 and 7.6 becomes 10.
		if(spacingX > 1){newX = Math.round(newX/spacingX) * spacingX;}
		double newY = p.getY();
		if(spacingY > 1){newY = Math.round(newY/spacingY) * spacingY;}
		p.setLocation(newX,newY);		
	}
	
	public void snap(Rectangle2D r)
	{
		if(!snapEnabled){return;}
		if(r == null){return;}
		double newX = r.getX(); 
		double width = r.getWidth();
		if(spacingX > 1)
		{
			newX = Math.round(newX/spacingX) * spacingX;
			// Width and height are rounded too, so a frame can shrink to zero when it is smaller
			// than half a spacing.
			width = Math.round(width/spacingX) * spacingX;
		}
		
		double newY = r.getY(); 
		double height = r.getHeight();
		if(spacingY > 1)
		{
			newY = Math.round(newY/spacingY) * spacingY;
			height = Math.round(height/spacingY) * spacingY;
		}
		r.setFrame(newX,newY,width,height);
	}
	
}
