/*
 * Desktop pane that paints a translucent grey figure behind its internal frames, built from
 * ellipses scaled to the pane's size. The figure is a central body, two tails and four rotated ear
 * parts. buildBodyShape rebuilds it on every paint. When animating_ is set, buildTail also records
 * a dashed curve and two eyes for the upper tail and may rotate the lower tail, and paintComponent
 * draws them. The builders share bodyEllipse_ and the reusable transform_, so they must run on the
 * painting thread in the order buildBodyShape calls them.
 */
package selrotia;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JDesktopPane;

/**
 * Desktop pane that paints a translucent figure made of ellipses in its
 * background; when animated, the lower tail wags and a curve and eyes are drawn.
 */
public class WaggingTailDesktopPane extends JDesktopPane {

    /**
     * When false, startWagging starts no thread and the paint shows only the filled figure, with
     * no curve, eyes or wag.
     */
    private boolean animating_ = false;
    private Thread tailThread_;

    /**
     * Volatile, so a write from another thread is seen by the next paint. The lower tail wags only
     * while this and animating_ are both true.
     */
    volatile boolean wagRequested_;

    /** Wackle-Richtung des Schwanzes. */
    private volatile boolean wagDirection_;


    private static Stroke thinStroke_ = new BasicStroke( 2 );

    /**
     * A 2 px stroke with round caps and joins that dashes 3 px on and 3 px off; it is used for the
     * upper tail's curve.
     */
    private static final Stroke dashedStroke_ = new BasicStroke( 2 ,
                                                                 BasicStroke.CAP_ROUND ,
                                                                 BasicStroke.JOIN_ROUND ,
                                                                 0f ,
                                                                 new float[] { 3 ,
                                                                               3 } ,
                                                                 0f );
    /**
     * Grey level 198 of 255, used for all three color channels.
     */
    private static final int SHADE_VALUE = 198;

    /** Fuellfarbe der Hintergrund-Figur. */
    private static final Color shadeColor_ = new Color( SHADE_VALUE ,
                                                        SHADE_VALUE ,
                                                        SHADE_VALUE );


    /**
     * Draws the figure at 12 percent opacity over the background.
     */
    private static AlphaComposite shadeComposite_ = AlphaComposite.getInstance( AlphaComposite.SRC_OVER ,
                                                                                .12f );


    private static final Color darkShade_ = shadeColor_.darker();

    public static final int DEFAULT_SIZE = 6;

    private final boolean fillBody_ = false;
    private final boolean drawOutline_ = false;

    /**
     * A single transform shared by all builders. Each builder resets it with setToIdentity before
     * use, so none depends on what another builder left in it.
     */
    private AffineTransform transform_ = new AffineTransform();
    /**
     * Set by buildBodyShape before any tail or ear is built; those builders read its size and
     * position.
     */
    private Ellipse2D bodyEllipse_;
    /**
     * Holds whichever tail or ear part was built last; each build overwrites it.
     */
    private Area bodyArea_;
    /**
     * Set only while animating_ is true. paintComponent skips the curve and eyes while it is null.
     */
    private Shape tailCurve_;
    private Shape leftEye_;
    private Shape rightEye_;

    private static final boolean DEBUG_MODE = false;


    /**
     * Sets a white background and starts the wagging thread when animation is enabled.
     */
    public final void startWagging() {

        // The background turns white whether or not animation is enabled.
        setBackground( Color.WHITE );

        if ( animating_ ) {
            tailThread_ = new Thread( new BlinkLoop( this, null ) );
            tailThread_.setName( "wackel_schwanz" );
            // A daemon thread does not keep the JVM running after the windows are closed.
            tailThread_.setDaemon( true );
            tailThread_.start();
        }
    }


    /**
     * Paints the normal desktop background first and then the figure. It saves and restores the
     * paint, hints, stroke and composite so the internal frames painted later are not drawn
     * translucent or dashed.
     */
    protected void paintComponent( Graphics g ) {

        super.paintComponent( g );

        Graphics2D g2 = (Graphics2D) g;

        int w = getWidth();
        int h = getHeight();

        {
            Paint oldPaint = g2.getPaint();
            RenderingHints oldHints = g2.getRenderingHints();
            Stroke oldStroke = g2.getStroke();
            Composite oldComp = g2.getComposite();

            Color color = Color.LIGHT_GRAY;
            {

                // fill the background figure translucently
                {
                    g2.setPaint( shadeColor_ );
                    g2.setComposite( shadeComposite_ );
                    {

                        g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING ,
                                             RenderingHints.VALUE_ANTIALIAS_ON );
                        g2.setRenderingHint( RenderingHints.KEY_FRACTIONALMETRICS ,
                                             RenderingHints.VALUE_FRACTIONALMETRICS_ON );

                    }
                    {

                        // Rebuilt on every paint, so the figure follows the current size and, when
                        // animating, the next wag step. The cast holds because buildBodyShape
                        // always returns an Area.
                        Area shape = (Area) buildBodyShape();

                        g2.fill( shape );

                    }

                }

                // The curve and eyes are still drawn with the 12 percent composite set above, so
                // they also appear translucent.
                if ( animating_ && tailCurve_ != null ) {
                    g2.setStroke( dashedStroke_ );
                    {
                        g2.setPaint( Color.DARK_GRAY );
                        g2.draw( tailCurve_ );
                    }

                    g2.setPaint( Color.DARK_GRAY );
                    if ( leftEye_ != null ) {
                        g2.fill( leftEye_ );
                    }
                    if ( rightEye_ != null ) {
                        g2.fill( rightEye_ );
                    }
                }

            }
            // Restores the saved state; the hints are restored only if they were obtained.
            if ( oldHints != null ) {
                g2.setRenderingHints( oldHints );
            }
            g2.setPaint( oldPaint );
            g2.setStroke( oldStroke );
            g2.setComposite( oldComp );
        }

    }

    /**
     * Combines the body ellipse, both tails and four ear parts into one Area. Only the width and
     * height of the bounds are used, and the figure is laid out from 0,0 in the pane's own
     * coordinates.
     */
    private Shape buildBodyShape() {

        Rectangle2D bounds = getBounds();

        double x = bounds.getX();
        double y = bounds.getY();
        double w = bounds.getWidth();
        double h = bounds.getHeight();


        Area body = new Area();

        double bodyX = 0;
        double bodyY = 0;

        // Leaves a 20 percent margin on each side. A 1000x600 pane gives a body ellipse at 200,120
        // that is 600x360 in size.
        double circleW = w * 0.2;
        double circleH = h * 0.2;

        Ellipse2D e = new Ellipse2D.Double( bodyX + circleW ,
                                            bodyY + circleH ,
                                            w - 2 * circleW ,
                                            h - 2 * circleH );
        // Must be stored before the tails and ears are built, because they position themselves
        // from it.
        bodyEllipse_ = e;
        body.add( new Area( e ) );
        // The upper tail is built first, and only it records the curve and eyes.
        body.add( buildTail( w ,
                             h ,
                             true ) );
        body.add( buildTail( w ,
                             h ,
                             false ) );
        // The four calls shift the parts to the upper right, upper left, lower left and lower
        // right of the body. They are rotated by -35, +35, -35 and +35 degrees respectively.
        body.add( buildEarPart( w ,
                                h ,
                                false ,
                                false ,
                                true ) );
        body.add( buildEarPart( w ,
                                h ,
                                true ,
                                true ,
                                true ) );
        body.add( buildEarPart( w ,
                                h ,
                                false ,
                                true ,
                                false ) );
        body.add( buildEarPart( w ,
                                h ,
                                true ,
                                false ,
                                false ) );

        return body;
    }

    /**
     * Builds one ear part. It takes an ellipse 20 percent of the pane's size, centres it on the
     * pane, rotates it 35 degrees about the centre, then shifts it by 40 percent of the body width
     * and 50 percent of the body height. For a 1000x600 pane, the 200x120 ellipse first spans 400
     * to 600 by 240 to 360 and is then moved 240 px sideways and 180 px up or down.
     */
    private Area buildEarPart( double w ,
                               double h ,
                               boolean isLeftEar ,
                               boolean isTopEar ,
                               boolean isAntenna ) {

        Area antenna = null;
        {

            double centerX = w / 2d;
            double centerY = h / 2d;

            {
                // Antenna
                Ellipse2D aEllipse = createBodyEllipse( w ,
                                                        h );

                antenna = new Area( aEllipse );
                double aW = aEllipse.getWidth();
                double aH = aEllipse.getHeight();

                double centerDeltaX = centerX - aW / 2d;
                double centerDeltaY = centerY - aH / 2d;

                transform_.setToIdentity();
                transform_.translate( centerDeltaX ,
                                      centerDeltaY );
                antenna.transform( transform_ );

                double degree = 35.0d;

                // isLeftEar only picks the sign of the rotation. A positive angle turns clockwise
                // on screen because y points down.
                if ( !isLeftEar ) {
                    degree = -degree;
                }

                // rotate
                double rad = Math.toRadians( degree );
                transform_.setToIdentity();

                transform_.rotate( rad ,
                                   centerX ,
                                   centerY );
                antenna.transform( transform_ );

                // correct position 2

                double x2 = bodyEllipse_.getWidth() * 0.40;

                // isTopEar moves the part to the left (negative x), not up.
                if ( isTopEar ) {
                    x2 = -x2;
                }

                double diffY = bodyEllipse_.getHeight() * 0.50;

                // isAntenna moves the part up by half the body height; otherwise it moves down.
                if ( isAntenna ) {
                    diffY = -diffY;
                }

                transform_.setToIdentity();
                transform_.translate( x2 ,
                                      diffY );
                antenna.transform( transform_ );
            }
        }
        bodyArea_ = antenna;
        return antenna;
    }

    /**
     * Builds one tail as an ellipse 20 percent of the given size, centred vertically on the body.
     * The upper tail uses the full pane size and sits on the body's right edge; the lower tail
     * uses 85 percent of the width and 77 percent of the height and sits on the left edge. Each is
     * pushed 20 percent of its own length further outward. For a 1000x600 pane, the upper tail is
     * 200x120 and spans x 740 to 940, and the lower tail is 170 by about 92 and spans x 81 to 251.
     */
    private Area buildTail( double w ,
                            double h ,
                            boolean isUpperTail ) {

        Area tail = null;
        {

            double tailW, tailH;

            tailW = w;
            if ( !isUpperTail ) {
                tailW *= 0.85;
            }

            // Clamped to 1 before the ellipse shrinks it, so a zero-sized pane still yields an
            // ellipse 0.2 px wide instead of 0.
            if ( tailW < 1 ) {
                tailW = 1;
            }

            tailH = h;
            if ( !isUpperTail ) {
                tailH *= 0.77;
            }

            if ( tailH < 1 ) {
                tailH = 1;
            }

            // Tail
            Ellipse2D tailEllipse = createBodyEllipse( tailW ,
                                                       tailH );

            tail = new Area( tailEllipse );

            double tailLength = tailEllipse.getWidth();
            double tailThickness = tailEllipse.getHeight();

            double bodyMinX = bodyEllipse_.getMinX();
            double bodyMaxX = bodyEllipse_.getMaxX();
            double bodyCY = bodyEllipse_.getCenterY();


            double tailX = 0;

            double deltaX = tailLength * 0.20;

            // HORIZONTAL TAIL POSITION
            tailX = ( ( isUpperTail
                                   ? bodyMaxX
                                   : bodyMinX ) - tailLength / 2.0 ) + ( isUpperTail
                                                                                    ? deltaX
                                                                                    : -deltaX );

            // Equals bodyCY minus half the thickness, which centres the tail on the body's
            // vertical centre. For example, 300 - 60 gives 240.
            double tailY = ( bodyCY + tailThickness / 2.0 ) - tailThickness;

            transform_.setToIdentity();
            transform_.translate( tailX ,
                                  tailY );

            tail.transform( transform_ );

            // tail_ wagging animation
            if ( animating_ & ( !isUpperTail ) && wagRequested_ ) {
                Rectangle2D bounds = tail.getBounds2D();

                double degree = 12;

                if ( wagDirection_ ) {
                    degree = -degree;
                }

                wagDirection_ = !wagDirection_;


                // rotate
                double rad = Math.toRadians( degree );
                transform_.setToIdentity();

                transform_.rotate( rad ,
                                   bounds.getMaxX() ,
                                   bounds.getCenterY() );
                tail.transform( transform_ );

            }

            // The curve and eyes are placed from the upper tail's bounds after the tail has been
            // moved into position.
            if ( animating_ && isUpperTail ) {

                Rectangle2D bounds = tail.getBounds2D();

                QuadCurve2D curve = new QuadCurve2D.Double();

                // Both curve ends lie 18 percent of the width in from the right edge, 30 percent
                // of the height in from the top and bottom. The control point sits 4 percent in
                // from the right edge at mid-height, so the curve bulges right. For bounds 740 to
                // 940 by 240 to 360, the ends are at 904,276 and 904,324 and the control point is
                // at 932,300.
                double curvePos = bounds.getWidth() * 0.18;

                double curveHeightOffset = bounds.getHeight() * 0.30;

                double x1 = bounds.getMaxX() - curvePos;
                double x2 = x1;




                double px = bounds.getMaxX() - bounds.getWidth() * 0.04;
                double py = bounds.getCenterY();



                double y1 = bounds.getMinY() + curveHeightOffset;
                double y2 = bounds.getMaxY() - curveHeightOffset;

                curve.setCurve( x1 ,
                                y1 ,
                                px ,
                                py ,
                                x2 ,
                                y2 );

                tailCurve_ = curve;

                {
                    double eyeW, eyeH;

                    // The eyes are a fixed 8x8 px at any pane size. They are centred 15 percent of
                    // the width right of centre and 25 percent of the height above and below it.
                    // For the bounds above, they sit at 866,266 and 866,326.
                    eyeW = eyeH = 8;

                    double eyeX = bounds.getCenterX() + bounds.getWidth() * 0.15;
                    eyeX -= eyeW / 2;
                    double eyeDistance = bounds.getHeight() * 0.25;

                    double eyeY1 = bounds.getCenterY() - eyeDistance;
                    eyeY1 -= eyeH / 2;


                    double eyeY2 = bounds.getCenterY() + eyeDistance;
                    eyeY2 -= eyeH / 2;

                    leftEye_ = new Ellipse2D.Double( eyeX ,
                                                     eyeY1 ,
                                                     eyeW ,
                                                     eyeH );
                    rightEye_ = new Ellipse2D.Double( eyeX ,
                                                      eyeY2 ,
                                                      eyeW ,
                                                      eyeH );

                }
            }
        }
        bodyArea_ = tail;
        return tail;
    }

    /**
     * Returns an ellipse at 0,0 that is 20 percent of w and h, because 40 percent is taken off
     * each side; 1000x600 gives 200x120. Callers move it into place.
     */
    private Ellipse2D createBodyEllipse( double w ,
                                         double h ) {

        double bodyShrinkingX = w * 0.40;
        double bodyShrinkingY = h * 0.40;


        return new Ellipse2D.Double( 0 ,
                                     0 ,
                                     w - 2 * bodyShrinkingX ,
                                     h - 2 * bodyShrinkingY );
    }




}
