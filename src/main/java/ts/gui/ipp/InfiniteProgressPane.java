/*
 * Draws a transparent busy indicator: a ring of shapes with an optional line of text below it.
 * configure, or createPreset, builds barAreas and the preferred size, and it must run first,
 * because paintComponent draws nothing without bars. start and stop each run a PaneFadeTask on a
 * daemon thread. That task writes alpha and rotates the shapes in barAreas in place, while
 * paintComponent reads both fields to paint. Only one animation thread is kept, and each start or
 * stop first interrupts and waits for the previous one.
 */
package ts.gui.ipp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import ts.gui.graphic.Geom_Util;
import app.util.MapUtil;
import app.util.ThreadUtil;

/**
 * Busy indicator: a ring of shapes that fades in, rotates while active
 * and fades out again, with an optional text below the ring.
 */
public class InfiniteProgressPane extends JComponent implements MouseListener
{	
	/**
	 * These hints are applied on every paint. The initializer block adds antialiasing and
	 * fractional metrics to them.
	 */
	private RenderingHints renderingHints = new RenderingHints(
		RenderingHints.KEY_RENDERING,
		RenderingHints.VALUE_RENDER_QUALITY);
	{
		renderingHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
	}

	// interne Membervariablen	
	Area[] barAreas=null;
	/**
	 * PaneFadeTask rotates by 2π/barCount per frame, so each frame moves the ring by one bar
	 * spacing.
	 */
	int barCount=14;
	/**
	 * Goes from 0 to 255. The fade thread writes it and paintComponent uses it as the fill
	 * opacity.
	 */
	int alpha=0;
	/**
	 * Fade duration in milliseconds. configure passes 1 as its default, and PaneFadeTask treats 0
	 * as 1.
	 */
	int rampDelay=300;
	/**
	 * While rotating, the fade thread sleeps 1000/fps ms per frame, for example 100 ms at 10.
	 */
	float fps=15.0f;
	
	private float shield = .7f;
	
	private String text;
	private int tickerType;
	
	private double circleDiameter;

	/**
	 * start, stop and cancelAnimation all check this thread before they act.
	 */
	private Thread animThread;
	
	public InfiniteProgressPane()
	{
		super();
		super.setOpaque(false);
	}

	/**
	 * A running animation is interrupted, and the caller then blocks in 15 ms steps until that
	 * thread has ended. After that a fade-out task starts on a new daemon thread named "ipp2".
	 */
	public void stop()
	{
		if (animThread != null && animThread.isAlive())
		{
			this.cancelAnimation();
		}
		
		if (animThread!=null)
		{
			while ( animThread.isAlive())
			{
				ThreadUtil.sleep(15);
			}
		}

		if ( animThread == null || ! animThread.isAlive()) 
		{ 
			PaneFadeTask fadeTask = new PaneFadeTask(this, false);
			animThread = new Thread(fadeTask);
			animThread.setName("ipp2");
			animThread.setDaemon(true);
			
			try {
				animThread.start();
			}
			catch(RuntimeException re)
			{
				System.out.println("InfiniteProgressPane2 --- catched2 ---");
				re.printStackTrace();
			}
			
		}
	}

	/**
	 * Waits for any running animation to end, in the same way as stop. It then adds itself as a
	 * mouse listener, shows the pane and starts a fade-in thread named "ipp0".
	 */
	public void start()
	{
		if (animThread != null && animThread.isAlive())
		{
			this.cancelAnimation();
		}
		
		if (animThread!=null)
		{
			while ( animThread.isAlive())
			{
				ThreadUtil.sleep(15);
			}
		}

		boolean b =  (animThread != null && animThread.isAlive());
		if ( animThread == null || ! animThread.isAlive()) 
		{ 
			this.addMouseListener(this);
	        this.setVisible(true);

			PaneFadeTask fadeTask = new PaneFadeTask(this, true);
			animThread = new Thread(fadeTask);
			animThread.setName("ipp0");
			animThread.setDaemon(true);
			try {
				animThread.start();
			}
			catch(RuntimeException re)
			{
				System.out.println("InfiniteProgressPane2 --- catched1 ---");
				re.printStackTrace();
			}
		}
	}
	
	/**
	 * Acts only while the thread is alive. The interrupt ends the task loop through its
	 * interrupted check or through InterruptedException in sleep. The call hides the pane at once
	 * and does not wait for the thread.
	 */
	public void cancelAnimation() {
		if (animThread != null && animThread.isAlive()) {
			animThread.interrupt();

			this.removeMouseListener(this);
	        this.setVisible(false);
		}
	}
	
	/**
	 * Konfiguriert die Animation
	 * 
	 * @param pointer
	 */
	public void configure(Map pointer) 
	{
		if ( pointer==null)
			return;
		
		text = MapUtil.evalTo_String(pointer, "TEXT", null);
		
		int squaresize=120;

		Dimension fixedSize = new Dimension(squaresize, squaresize);
		Number nbr = MapUtil.getNumber(pointer, "SIZE", (Number)null);
		if (nbr != null)
		{
			fixedSize = new Dimension(nbr.intValue(), nbr.intValue());
		}
			
		barCount = MapUtil.evalTo_1String2int(pointer, "BARSCOUNT", 14);
		shield = MapUtil.evalToNumberFloat(pointer, "SHIELD", .7f);
		fps = MapUtil.evalToNumberFloat(pointer, "FPS", (float)10);
		rampDelay = MapUtil.evalTo_1String2int(pointer, "RAMPDELAY", 1);
		
		rampDelay=rampDelay >=0 ? rampDelay : 0;
		shield=shield>=0f ? shield : 0f;
		shield=shield<=1f ? shield : 1f;
		fps=fps>0f ? fps : 10f;
		barCount=barCount>0 ? barCount : 10;
		
		// für Ticker
		tickerType = MapUtil.evalTo_1String2int(pointer, "TICKERTYPE", 1);
		// The diameter defaults to 22. createCircleShape replaces any value below 1 with 16.
		circleDiameter = MapUtil.evalToNumberDouble(pointer, "KREISDURCHMESSER", (double)22);
		
		// ermittle die abstände der VIerecke untereinander in Balken = barCount
		Area[] areas = this.createBarAreas( fixedSize, this.barCount);
		Dimension d = computePreferredSize(areas);
		// positioniere Balken horizontal und vertikal zentriert
		areas = this.createBarAreas(d, this.barCount);
		
		this.barAreas=areas;
         
        this.setPreferredSize(d);
        
        int xxx=0;
	}
	
	/**
	 * Clearing the cached layout makes drawText build it again for the new text. The preferred
	 * size from configure is not recomputed.
	 */
	public void setText(String text)
	{
		this.text = text;
		this.textLayout = null;
		this.repaint();
	}

	public String getText()
	{
		return text;
	}

	/**
	 * The type is read only by createBarShape, so it has effect from the next configure on.
	 */
	public void setTickerType(int tickerType)
	{
		this.tickerType = tickerType;
	}

	/**
	 * Like the ticker type, this takes effect only when configure rebuilds the bars.
	 */
	public void setCircleDiameter(double circleDiameter)
	{
		this.circleDiameter = circleDiameter;
	}
	
	/**
	 * The gray level rises with the index: 204-128/(i+1) gives 76 for bar 0, 140 for bar 1 and 195
	 * for bar 13. All bars share the current alpha.
	 */
	public void paintComponent(Graphics g)
    {
		int count = ( this.barAreas != null ? this.barAreas.length : 0 );
		if (count<1)
			return;

        final int width = this.getWidth(); 
        final int height = this.getHeight(); 
        
		// Holds the lowest bar edge, which drawText uses to place the text under the ring.
		double ymax=0;
		
		final Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHints(renderingHints);
		
		final boolean hasText = text != null && text.length()>0;
		
		// zeichnen
		for (int i = 0; i < count; i++) {
			Area a = barAreas[i];
			final int intensity = 204 - (128/(i+1));
			g2.setColor(new Color(intensity, intensity, intensity, this.alpha));
	        g2.fill(a);
	        
	        // Y-Wert vom Text
			if (hasText) {
		        final Rectangle2D rct = a.getBounds2D();
				if (rct.getMaxY() > ymax)
					ymax=rct.getMaxY();
			}
        }

        // hole den Y-Wert vom umschließenden Rahmen der Vierecke
		if (hasText) {
        	this.drawText(g2, ymax);
		}
    }
	
	private TextLayout textLayout=null;
	/**
	 * The TextLayout is cached, so a later font change shows only after setText. The text is
	 * centered horizontally, with its baseline at yyy plus the leading plus twice the ascent.
	 */
	private void drawText(final Graphics2D g2, final double yyy)
	{
		if ( text== null || text.length()<1)
			return;
		
		int width = this.getWidth(); 

		if (textLayout == null) {
			final FontRenderContext context = g2.getFontRenderContext();

			final Font f = getFont();
			textLayout = new TextLayout(text, f, context); 
		}
		Rectangle2D textBounds = textLayout.getBounds();

		g2.setColor(getForeground());
				
		float dw = (float)(width - textBounds.getWidth())/2;
		float dh = (float)(yyy + textLayout.getLeading() + 2f * textLayout.getAscent());
	        
        textLayout.draw(g2, dw, dh);		
	}
	
	/**
	 * The bounds start at 0, so the origin is always included in the measured extent. With text,
	 * four line heights are added to the height, and the width is raised to the text width when
	 * 1.2·dx is smaller. Both sides are then scaled by 1.2. For example, dx=100 and text 150 px
	 * wide give a width of 180.
	 */
	private Dimension computePreferredSize(Area[] areas) {
		int count = (areas != null ? areas.length : 0 );

		double xmin=0;
		double xmax=0;
		double ymin=0;
		double ymax=0;		
		
		for (int i = 0; i < count; i++) {
			Area a = areas[i];
	        final Rectangle2D rct = a.getBounds2D();
	        double xmini = rct.getMinX();
	        double xmaxi = rct.getMaxX();
	        double ymini = rct.getMinY();
	        double ymaxi = rct.getMaxY();
	        if ( xmini < xmin) xmin=xmini;
	        if ( xmaxi > xmax) xmax=xmaxi;
	        if ( ymini < ymin) ymin=ymini;
	        if ( ymaxi > ymax) ymax=ymaxi;
        }
		
		double dx = Geom_Util.computeLength(xmin, 0d, xmax, 0d);
		double dy = Geom_Util.computeLength(0d, ymin, 0d, ymax);

		if ( text != null && text.length()>0)
		{
			final Font f = this.getFont();
			final FontMetrics fm = this.getFontMetrics(f);

			// Platz für den Text unterhalb der Balken
			dy += (int)(4f*fm.getHeight());
			
			int wdt=SwingUtilities.computeStringWidth(fm, this.text);
			
			if ( 1.2*dx < wdt)
				dx=wdt;
		}
		
		Dimension x = new Dimension((int)(1.2*dx), (int)(1.2*dy));
		System.out.println("InfiniteProgressPane2.getPreferredSize(): "+x);
		
		int xxx=0;
		return x;
	}
	
	/**
	 * Each bar is moved to the center, pushed out by (dist, -3) and then rotated by -i·angle
	 * around the center. For a size of 80 and 14 bars, dist is 20 and the step is 2π/14, about
	 * 25.7°.
	 */
	private Area[] createBarAreas(Dimension dimension, int count)
	{
        int width = dimension.width;
        int height = dimension.height;
		
        Area[] xareas = new Area[count];
 
        final Point2D.Double center = new Point2D.Double(width/2d, height/2d);
        double xc = center.getX();
        double yc = center.getY();
        
    	// Auffächern der Balken (bei count = Balkenanzahl)
        final double angle = (2 * Math.PI) / count;
        double xx = (double) Math.min(width, height);
        final double dist = xx * 0.25;
        int xxx=0;

        // create the bars
        for (int i = 0; i < count; i++) {

            Area barShape = createBarShape();        // the basic shape
            
            // move the shape to the center of the wheel
            AffineTransform specific = AffineTransform.getTranslateInstance(xc, yc);

            // move shape away from the center of the wheel
            AffineTransform shift = AffineTransform.getTranslateInstance(dist ,-3);
            
            AffineTransform dividing = new AffineTransform();
            dividing.concatenate(specific);
            dividing.concatenate(shift);
            
            barShape.transform(dividing);
            
            // rotate a specific shape into place
            barShape.transform(AffineTransform.getRotateInstance(-i*angle, xc, yc));
            
            xareas[i]=barShape;
        }
        
        return xareas;
    }
	
	/**
	 * Type 2 gives an ellipse, type 1 a circle, and any other value the capsule.
	 */
	private Area createBarShape()
	{
		Area area=null;
		
		if (tickerType==2)
			area = this.createEllipseShape();
		else if (tickerType==1)
			area = this.createCircleShape();
		else 
			area = this.createCapsuleShape();
		return area;
	}
	
	private Area createCircleShape()
	{
		// The circle's box begins half a diameter to the right of the shape origin.
		double dmtr = (this.circleDiameter< 1 ? (double)16 : this.circleDiameter);
		Ellipse2D circle = new Ellipse2D.Double( dmtr/2, 0, dmtr, dmtr);
		Area circleShape = new Area(circle);
		
		return circleShape;
	}
	
	private Area createEllipseShape()
	{
		Ellipse2D ellipse = new Ellipse2D.Double(6,0,30,12);
		Area ellipseShape = new Area(ellipse);
		return ellipseShape;
	}
	
	/**
	 * A 30×12 rectangle from x=6 to 36 is joined with 12 px circles at x=0 and x=30, giving a
	 * capsule with rounded ends from x=0 to 42.
	 */
	private Area createCapsuleShape()
	{
		Rectangle2D r = new Rectangle2D.Double( 6,0,30,12);
		Area rect = new Area(r);

		Ellipse2D le = new Ellipse2D.Double( 0,0,12,12);
		Area left = new Area(le);

		Ellipse2D ri = new Ellipse2D.Double( 30,0,12,12);
		Area right = new Area(ri);
		
		Area capsule = rect;
		capsule.add(new Area(left));
		capsule.add(new Area(right));
		
		return capsule;
	}

	// ---------------------------------------------------------------------------
	// ------------- MouseListener interface -------------
	// ---------------------------------------------------------------------------

	public void mouseClicked(MouseEvent e)
	{
		
	}

	public void mousePressed(MouseEvent e)
	{

	}

	public void mouseReleased(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
		
	}

	public void mouseExited(MouseEvent e)
	{
		
	}

	/**
	 * Create a new InfiniteProgressPane.
	 * 
	 * @param preset should be one of 0, 1 or 2
	 */
	static public InfiniteProgressPane createPreset( int preset)
	{
		InfiniteProgressPane pane = new InfiniteProgressPane();
		Map paramMap = new HashMap();
		
		// 0 - kein Preset
		if ( preset <= 0);
			
		// Preset 1
		else if ( preset == 1 )
			{
			paramMap.put("BARSCOUNT", "14"); // Anzahl der Balken
			paramMap.put("FPS", "10"); // Geschwindigkeit
			paramMap.put("KREISDURCHMESSER", "16");
			paramMap.put("TICKERTYPE", "1"); // 1-Kreis | 2-Ellipse
			
			paramMap.put("SIZE", "80"); // die Basis für die Größe
			}
		
		// Preset 2
		else if ( preset == 2 )
			{
			paramMap.put("BARSCOUNT", "12");
			paramMap.put("FPS", "10");
			paramMap.put("KREISDURCHMESSER", "12");
			paramMap.put("TICKERTYPE", "1"); // 1-Kreis | 2-Ellipse

			paramMap.put("SIZE", "50");
			}
			
		pane.configure(paramMap);
		return pane;
	}
}
