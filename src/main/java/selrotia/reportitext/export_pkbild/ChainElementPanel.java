/*
 * Lays out a list of chain elements as a grid of arrow-shaped chevrons and paints each element's
 * text inside its arrow. It can paint on screen or into any Graphics2D handed to renderTo or
 * createImage. Each element is an Object[] whose slots hold the text, an optional fill color and
 * an optional text color. Callers set the background color, then call setupTextArea, then
 * setElements; without the text area, paint draws no arrow at all. In consume mode, paint removes
 * every element it draws from the shared list, so repeated calls continue where the previous page
 * stopped.
 */
package selrotia.reportitext.export_pkbild;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import selrotia.reportitext.ReportBuilder;

/**
 * Panel that draws the process chain elements as arrow shapes with wrapped text.
 */

// ===================================================================

class ChainElementPanel extends JPanel
{
static private final boolean debug = false;

private List elements = null;
private int elementCount = 0;

private java.awt.Font font = new java.awt.Font( "Dialog", Font.BOLD, 14 );

private JTextArea textArea = null;

/**
 * Share of an arrow's width taken by its tip and by the matching notch; with the default 108 px
 * width the tip is 10.8 px deep, and paint uses the same ratio to keep text clear of both.
 */
private double tipRatio = 0.1;

/**
 * Reused holder for the clip that is saved before each element's text is painted and restored
 * after it.
 */
private Rectangle clipRect = new Rectangle();

    // -------------------------------------------------------------------------
private Dimension elementDim = new Dimension( 108 , 81 );

private int paintCount = 0;

/**
 * When true, paint takes each element from the head of the list and removes it, so the next paint
 * starts with the first element not yet drawn; when false it reads by index and leaves the list
 * unchanged.
 */
private boolean consumeElements = false;

private Color backgroundColor = null;
    // -------------------------------------------------------------------------

public ChainElementPanel()
{
}

    // -------------------------------------------------------------------------

public void setBackgroundColor( Color backgroundColor)
{
    this.backgroundColor = backgroundColor;
}

    // -------------------------------------------------------------------------

public void setupTextArea()
{
    // The panel and the text area are both opaque only when a background color was set before this
    // call; otherwise the text area paints nothing behind its text, so the arrow fill shows
    // through.
    boolean opaque = ( backgroundColor != null );

    textArea = new JTextArea();
    textArea.setEditable( false );
    textArea.setLineWrap( true );
    textArea.setWrapStyleWord( true );
    textArea.setOpaque( opaque );

    this.setOpaque( opaque );

    if( backgroundColor != null )
    {
        this.setBackground( backgroundColor );
        textArea.setBackground( backgroundColor );
    }
}

    // -------------------------------------------------------------------------

public void setElements( List elements )
{
    this.elements = elements;
    // A null list counts as zero elements.
    this.elementCount = ( elements != null ) ? elements.size() : 0;
}

    // -------------------------------------------------------------------------

public void setElementDim( String elementDimStr )
{
    // A string that does not parse leaves the current size in place, which is 108 by 81 by
    // default.
    Dimension sd = ReportBuilder.parseDimension( elementDimStr, null );
    if( sd != null ) this.elementDim = sd;
}

    // -------------------------------------------------------------------------

public void setConsumeElements( boolean b )
{
    consumeElements = b;
}

    // -------------------------------------------------------------------------

public Shape arrowShape( Rectangle2D rect2d )
{
    Shape shape = null;
    // A null rectangle yields a null shape.
    if( rect2d == null ) return shape;

    double x = rect2d.getX();
    double y = rect2d.getY();

    double w = rect2d.getWidth();
    double h = rect2d.getHeight();

    // Traces a chevron with a flat top and bottom, a point on the right and a notch of the same
    // depth on the left, so that adjacent arrows nest. For a 108 by 81 box at the origin, tipDepth
    // is 10.8 and the points are (0,0), (97.2,0), (108,40.5), (97.2,81), (0,81), (10.8,40.5).
    double tipDepth = w * tipRatio;

    Path2D path = new Path2D.Double();

    path.moveTo( x, y );

    path.lineTo( x + w - tipDepth, y );
    path.lineTo( x + w, y + h / 2f );
    path.lineTo( x + w - tipDepth, y + h );
    path.lineTo( x, y + h );
    path.lineTo( x + tipDepth, y + h / 2f );

    path.closePath();

    shape = path;
    return shape;
}

    // -------------------------------------------------------------------------

private Rectangle getContentBounds()
{
    // Starts from the panel's bounds in its parent's coordinates and removes the border insets,
    // plus one more pixel of width and height so the right and bottom strokes of the last arrows
    // stay inside. With bounds 0,0,600,400 and a 4 px border this gives 4,4,591,391.
    Rectangle rect = this.getBounds();

    Insets insets = this.getInsets();
    int top = 0, left = 0, bottom = 0, right = 0;

    if( insets != null )
    {
        top = insets.top;
        left = insets.left;
        bottom = insets.bottom;
        right = insets.right;
    }

    int x = rect.x + left;
    int y = rect.y + top;
    int w = rect.width - ( left + right + 1 );
    int h = rect.height - ( top + bottom + 1 );

    rect = new Rectangle( x, y, w, h );
    return rect;
}

    // -------------------------------------------------------------------------

@Override
public void paint( Graphics g )
{
    Graphics2D g2 = (Graphics2D) g;
    // setElements must have been given a list before paint, because its size is read below.
    if( elementDim == null ) return;

    Paint oldOaint = g2.getPaint();
    Color oldBgColor = g2.getBackground();
    Stroke oldStroke = g2.getStroke();

    RenderingHints oldRenderHints = g2.getRenderingHints();
    // The shared static hints replace the caller's hints while drawing, and the caller's hints are
    // put back at the end.
    g2.setRenderingHints( renderHints );

    Rectangle rect = this.getContentBounds();

    int x = rect.x;
    int y = rect.y;

    int w = rect.width;
    int h = rect.height;

    int maxX = (int)rect.getMaxX();
    int maxY = (int)rect.getMaxY();

        // ----------------------------

    int elementWidth = elementDim.width;
    int elementHeight = elementDim.height;

        // ----------------------------

    int xOffs = -elementWidth + x;
    // The offsets start one element before the content origin so that the first pass of the loop
    // lands on x,y; stringWidth is zero, so yOffs ends at y.
    int yOffs = -elementHeight + y;

    int stringWidth = 0;

    int spacing = 5;
    int spacing2 = spacing * 2;

    yOffs += ( stringWidth + elementHeight );

    int n = elements.size();

    // Elements fill rows left to right, and arrows in a row abut, each tip sitting in the next
    // arrow's notch. A row wraps when the next arrow would pass maxX, and drawing stops at the
    // first arrow that would pass maxY. With content bounds 4,4,591,391 and 108 by 81 arrows, x
    // runs 4, 112, 220, 328, 436 before wrapping. Rows sit at y 4, 90, 176, 262 with a 5 px gap,
    // and the row at 348 is dropped, so 20 elements fit.
    for( int i = 0; i < n; i++ )
    {
        xOffs += elementWidth;

        if( ( xOffs + elementWidth ) > maxX )
        {
            yOffs += elementHeight + spacing;
            xOffs = x;
        }

        if( ( yOffs + elementHeight ) > maxY ) break;

        Rectangle bounds = new Rectangle( xOffs, yOffs, elementWidth, elementHeight );

        // If setupTextArea has not run, positions still advance but nothing is drawn or consumed.
        if( textArea != null )
        {
            textArea.setText("");

            Object[] element = null;
            String text = "";

            Color backgroundColor = null;
            Color borderColor = null;

            if( consumeElements )
            {
                // In consume mode the list shrinks while the loop runs, so the loop stops as soon
                // as the list is empty, even though n was taken from the starting size.
                if( elements.size() <= 0 ) break;

                element = (Object[]) elements.remove( 0 );
            }
            else
            {
                element = (Object[]) elements.get( i );
            }

            // Missing slots keep their defaults: empty text, no fill and black text. Slot 2 colors
            // the text, not the outline, which is always drawn black.
            int elementSize = (element != null) ? element.length : 0;

            if( elementSize > 0 ) text = (String) element[0];
            if( elementSize > 1 ) backgroundColor = (Color) element[1];
            if( elementSize > 2 ) borderColor = (Color) element[2];

            Shape shape = arrowShape( bounds );

            // The fill goes first so that the text and the outline are painted over it.
            if( backgroundColor != null )
            {
                g2.setColor( backgroundColor );
                g2.fill( shape );
            }

            paintCount++;

            {
                String text2 = "";

                text2 += text;

                textArea.setText( text2 );
                textArea.setForeground( Color.BLACK );

                if( borderColor != null ) textArea.setForeground( borderColor );

                double sx = bounds.getX();
                double sy = bounds.getY();

                double sw = bounds.getWidth();
                double sh = bounds.getHeight();

                // the text area sits inside the arrow, clear of the tips
                double tipDepth = sw * tipRatio;
                double lineOffset = 1.0;

                // The text box is inset by the tip depth plus one pixel on each side, and by one
                // pixel at top and bottom. For a 108 by 81 arrow that gives 84 by 79, starting
                // 11.8 px right of the arrow's left edge.
                double usex = sx + ( tipDepth + lineOffset );
                double usey = sy + lineOffset;

                double usew = sw - ( 2 * ( tipDepth + lineOffset ) );
                double useh = sh - ( lineOffset * 2 );

                // The text area is laid out at its own origin; the graphics are then moved to the
                // arrow's text box and clipped to it, so wrapped lines that overflow are cut off
                // rather than spilling onto neighbouring arrows.
                textArea.setBounds( 0, 0, (int) usew, (int) useh );

                g2.getClipBounds( clipRect );

                g2.translate( usex, usey );
                g2.setClip( 0, 0, (int) usew, (int) useh );

                // The translation and clip are undone right after, so every later arrow is drawn
                // in panel coordinates under the caller's clip.
                textArea.paint( g2 );

                g2.translate( -usex, -usey );
                g2.setClip( clipRect );
            }

            // The outline is drawn last, over both the fill and the text.
            g2.setColor( Color.BLACK );
            g2.draw( shape );
        }

    }
        // ----------------------------

    if( oldRenderHints != null )
        g2.setRenderingHints( oldRenderHints );

    // Restoring the paint also restores the color that was changed during the loop.
    g2.setBackground( oldBgColor );
    g2.setPaint( oldOaint );
}

    // -------------------------------------------------------------------------

public void renderTo( Graphics2D g2d, Rectangle bounds )
{
    if( g2d == null || bounds == null ) return;
    // Moves and sizes the panel to the target rectangle so that getContentBounds lays out against
    // it, then paints straight into the given graphics without the panel being shown anywhere.
    setBounds( bounds.x, bounds.y, bounds.width, bounds.height );
    this.paint( g2d );
}

    // -------------------------------------------------------------------------

public BufferedImage createImage( String label, Dimension imageDim, int fontHeight )
{
    BufferedImage image = null;

    // Returns null for an empty label, a missing size, or a width or height below 1. Otherwise the
    // result is a white-filled TYPE_INT_BGR image of the given size with the panel rendered across
    // it.
    if( label == null  || label.length() < 1 ) return image;
    if( imageDim == null ) return image;

    int x = 0;
    int y = 0;
    int width = imageDim.width;
    int height = imageDim.height;

    if( width < 1 )
    {
        System.out.println( "ERR_231257415978ab: invalid_width" );
        return image;
    }

    if( height < 1 )
    {
        System.out.println( "ERR_231257415978ac: invalid_height" );
        return image;
    }

    image = new BufferedImage( width, height, BufferedImage.TYPE_INT_BGR );

    Graphics2D g2 = image.createGraphics();

    g2.setColor( Color.WHITE );
    g2.fillRect( x, y, width, height );

    g2.setClip( x, y, width, height );

    g2.setColor( Color.BLACK );
    g2.setBackground( Color.WHITE );

    this.renderTo( g2, new Rectangle( 0, 0, width, height ) );
    g2.dispose();

    return image;
}

    // -------------------------------------------------------------------------

static public RenderingHints renderHints = new RenderingHints( null );

/**
 * Rendering hints shared by every panel and installed by paint: antialiased, quality-first shapes
 * with normalized strokes, but unsmoothed text. The field is declared above this block, so it
 * already exists when the entries are added.
 */
static
{
    renderHints.put( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
    renderHints.put( RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY );
    renderHints.put( RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE );
    renderHints.put( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF );
}

    // -------------------------------------------------------------------------
}
