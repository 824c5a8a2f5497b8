/*
 * Draws 16-pixel trend arrows as Swing icons: each shared constant builds one arrow polygon at
 * construction, rotated about the icon centre, and paintIcon fills it in the constant's colour
 * with a black outline at the requested position. A null colour draws a centred question mark
 * instead. The constants differ only in angle (0 up, 90 right, 135 down-right, 180 down, 270 left,
 * 315 up-left) and colour.
 */
package selrotia.kennzahl;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;

import javax.swing.Icon;

import ts.gui.jpattern.ColorConstants;

public class TrendArrowIcon
implements Icon
{
    /**
     * Read on every paint; at its initial 0, paintIcon draws no background.
     */
    private static int highlightMode = 0;           //1 = white background
    public  static final int SIZE = 16;

    private static final boolean    DEBUG = false;

    public  static final TrendArrowIcon     ICON_UNKNOWN = new TrendArrowIcon(0.,false,null                 ,SIZE,SIZE);    //"?"
        public  static final TrendArrowIcon ARROW_UP_BEST         = new TrendArrowIcon(  0.,false,ColorConstants.TREND_BEST ,SIZE,SIZE);
        public  static final TrendArrowIcon ARROW_DOWN_RIGHT_ABOVE= new TrendArrowIcon(135.,false,ColorConstants.TREND_ABOVE,SIZE,SIZE);
        public  static final TrendArrowIcon ARROW_RIGHT_ORANGE    = new TrendArrowIcon( 90.,false,ColorConstants.ORANGE     ,SIZE,SIZE);

        public  static final TrendArrowIcon ARROW_DOWN_RIGHT_BELOW= new TrendArrowIcon(135.,false,ColorConstants.TREND_BELOW,SIZE,SIZE);
        public  static final TrendArrowIcon ARROW_DOWN_WORST      = new TrendArrowIcon(180.,false,ColorConstants.TREND_WORST,SIZE,SIZE);
        public  static final TrendArrowIcon ARROW_UP_LEFT_BELOW   = new TrendArrowIcon(315.,false,ColorConstants.TREND_BELOW,SIZE,SIZE);

        public  static final TrendArrowIcon ARROW_LEFT_ORANGE     = new TrendArrowIcon(270.,false,ColorConstants.ORANGE     ,SIZE,SIZE);
        public  static final TrendArrowIcon ARROW_UP_LEFT_ABOVE   = new TrendArrowIcon(315.,false,ColorConstants.TREND_ABOVE,SIZE,SIZE);

    private int         width;
    private int         height;

    private Shape       arrowShape;
    private Color       color;

    private boolean     bordered;


    //color = null -> draw "?"
    private TrendArrowIcon(double degrees, boolean bordered, Color color, int width, int height)
    {
        this.width = width;
        this.height = height;
        this.color = color;
        this.bordered = bordered;

        // For SIZE 16: the shaft spans x 4.8 to 11.2 from y 14 up to 7.2, the head's base runs
        // from x 2 to 14 at y 7.2, and the tip sits at (8, 2), leaving a 2-pixel margin.
        double wh2 = width / 2.;
        double hh2 = height / 2.;
        double x1 = width * 0.30;
        double y1 = height -2;
        double x2 = width - x1;
        double y2 = y1;
        double x3 = x2;
        double y3 = height * 0.45;
        double x4 = width - 2;
        double y4 = y3;
        double x5 = width / 2.;
        double y5 = 2;
        double x6 = 2;
        double y6 = y4;
        double x7 = x1;
        double y7 = y3;

        // arrow pointing up, rotated clockwise by the given degrees
        Path2D.Double path = new Path2D.Double();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.lineTo(x4, y4);
        path.lineTo(x5, y5);
        path.lineTo(x6, y6);
        path.lineTo(x7, y7);
        path.closePath();

        // Rotating about the centre, (8, 8) for SIZE 16, keeps the rotated arrow inside the icon;
        // the shape is transformed once here and reused on every paint.
        double radians = Math.toRadians(degrees);
        AffineTransform at = new AffineTransform();
        at.setToIdentity();
        at.rotate(radians, wh2, hh2);
        path.transform(at);
        
        this.arrowShape = path;
    }
 
    
    @Override
    public int getIconWidth()
    {
        return width;
    }
    
    
    @Override
    public int getIconHeight()
    {
        return height;
    }
    

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        Graphics2D g2d = (Graphics2D) g;
        // The incoming colour is saved and put back at the end, so painting leaves the colour for
        // later drawing on the same Graphics unchanged.
        Color tmpColor = g2d.getColor();

        if(1 == highlightMode)
        {
            g2d.setColor(Color.WHITE);
            g2d.fillRect(x, y, width, height);
        }
        
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        if(null != color)
        {
            // The shape is in icon-local coordinates, so the Graphics is shifted to (x, y) for
            // drawing and shifted back afterwards.
            g2d.translate(x, y);
            g2d.setColor(color);
            g2d.fill(this.arrowShape);
            g2d.setColor(Color.BLACK);
            g2d.draw(this.arrowShape);
            g2d.translate(-x, -y);
        }
        else
        {
            String s = "?";
            FontMetrics fm = g2d.getFontMetrics();
            int stringWidth = fm.stringWidth(s);
            // Centres the glyph: width 16 and string width 6 give x2 = 5; height 16, font height
            // 12 and ascent 10 give the baseline y2 = 2 + 10 = 12.
            int x2 = (int) ((width - stringWidth) / 2.);
            int y2 = (int) ((height - fm.getHeight()) / 2. + fm.getAscent());
            g.setColor(Color.BLACK);
            g.drawString(s, x + x2, y + y2);
        }
        if(this.bordered)
        {
            g2d.setColor(Color.BLACK);
            // Every constant in this class passes bordered false, so this outline is not drawn for
            // them.
            g2d.drawRect(x, y, width, height-1);
        }
        g2d.setColor(tmpColor);
    }   //paintIcon
}
///:~
