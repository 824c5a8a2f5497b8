/*
 * Holds the sizes, colours and codes for the square handles drawn on selected nodes, plus the
 * geometry to place and hit-test them. Reshape codes name the eight handles at the corners and
 * edge midpoints of a node's bounds, and the mode codes name interaction modes. getGrabberShape
 * returns a shared square centred on a point, while getReshapeHandleAt builds its own squares
 * around the handle positions of a node and reports the first one containing the point.
 */
package selrotia.diag;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import ts.gui.jpattern.ColorConstants;

import selrotia.diag.node.Node;

public class Grabber
{
    public static Color grabberColor = Color.GREEN;
    public static Color grabberBorderColor = ColorConstants.GRABBER_BORDER;
    public static Color grabberHighlightColor = Color.GREEN;

    public static int GRABBER_SIZE = 8;
    /**
     * Half the diagonal of a handle square: for size 8, sqrt(2 * 64) / 2 ≈ 5.66. It and
     * ConnectorPointSize (≈ 2.83) are computed once at class initialisation, so changing
     * GRABBER_SIZE later does not update them.
     */
    public static double grabberHalfDiagonal =
        Math.sqrt(2 * Math.pow(GRABBER_SIZE, 2)) / 2 + (double) 0;
    public static Color ConnectorPointColor = Color.RED;
    public static double ConnectorPointSize = grabberHalfDiagonal / 2.0;

    /**
     * Corner handles use codes 1 to 4, edge midpoints 11 to 14, and -1 means no handle was hit.
     */
    public static int RESHAPE_NE = 1;
    public static int RESHAPE_SE = 2;
    public static int RESHAPE_SW = 3;
    public static int RESHAPE_NW = 4;
    public static int RESHAPE_N = 11;
    public static int RESHAPE_E = 12;
    public static int RESHAPE_S = 13;
    public static int RESHAPE_W = 14;
    public static int RESHAPE_NONE = -1;

    public static int MODE_MOVE = 400;
    public static int MODE_CONNECT = 401;
    public static int MODE_SELECT = 402;
    public static int MODE_RESIZE = 403;
    public static int MODE_LINK = 404;

    /**
     * One rectangle shared by every getGrabberShape call.
     */
    public static Rectangle2D grabberRect =
        new Rectangle2D.Double(0, 0, GRABBER_SIZE, GRABBER_SIZE);

    /**
     * Grabber-Rechteck-Geometrie
     * ((x,y): Mittelpunkt);
     * als Shape zurueck;
     *
     */
    public static Shape getGrabberShape(double x, double y)
    {
        // Mutates and returns the shared grabberRect, so a returned shape is only valid until the
        // next call; e.g. (10, 20) with size 8 gives the frame (6, 16, 8, 8).
        double halfGrabberSize = (double) GRABBER_SIZE / 2.0;
        grabberRect.setFrame(
            x - halfGrabberSize, y - halfGrabberSize, GRABBER_SIZE, GRABBER_SIZE
        );
        return(grabberRect);
    }

    /**
     * Grabber der angeklickt wurde
     * oder grabber.RESHAPE_NONE, falls nichts getroffen wurde
     *
     */
    public static int getReshapeHandleAt(Node node, Point2D pt)
    {
        // node, its bounds and pt must be non-null. With bounds (0, 0, 100, 50) the midpoints are
        // x2 = 50 and y2 = 25, and the point (100, 50) hits the SE square (96, 46, 8, 8).
        Rectangle2D bounds = node.getBoundsRef();
        
        double x1 = bounds.getMinX();
        double x3 = bounds.getMaxX();
        double y1 = bounds.getMinY();
        double y3 = bounds.getMaxY();
        double x2 = x1 + bounds.getWidth() / 2;
        double y2 = y1 + bounds.getHeight() / 2;
        double x = pt.getX();
        double y = pt.getY();

        int result = Grabber.RESHAPE_NONE;

        // A local rectangle hides the static one, so hit-testing never changes a shape handed out
        // by getGrabberShape.
        Rectangle2D grabberRect = new Rectangle2D.Double();
        
        grabberRect.setFrame(
            x3 - ((double) GRABBER_SIZE / 2),
            y3 - ((double) GRABBER_SIZE / 2), GRABBER_SIZE, GRABBER_SIZE
        );
        // Squares are tested in the order SE, E, S, NE, SW, N, W, NW and the first hit wins, which
        // decides the result where squares overlap on nodes narrower or lower than about one
        // handle size.
        if(grabberRect.contains(x, y))
        {
            result = Grabber.RESHAPE_SE;
        }
        else
        {
            grabberRect.setFrame(
                x3 - ((double) GRABBER_SIZE / 2),
                y2 - ((double) GRABBER_SIZE / 2), GRABBER_SIZE, GRABBER_SIZE
            );
            if(grabberRect.contains(x, y))
            {
                result = Grabber.RESHAPE_E;
            }
            else
            {
                grabberRect.setFrame(
                    x2 - ((double) GRABBER_SIZE / 2),
                    y3 - ((double) GRABBER_SIZE / 2), GRABBER_SIZE, GRABBER_SIZE
                );
                if(grabberRect.contains(x, y))
                {
                    result = Grabber.RESHAPE_S;
                }
                else
                {
                    grabberRect.setFrame(
                        x3 - ((double) GRABBER_SIZE / 2),
                        y1 - ((double) GRABBER_SIZE / 2), GRABBER_SIZE, GRABBER_SIZE
                    );
                    if(grabberRect.contains(x, y))
                    {
                        result = Grabber.RESHAPE_NE;
                    }
                    else
                    {
                        grabberRect.setFrame(
                            x1 - ((double) GRABBER_SIZE / 2),
                            y3 - ((double) GRABBER_SIZE / 2), GRABBER_SIZE, GRABBER_SIZE
                        );
                        if(grabberRect.contains(x, y))
                        {
                            result = Grabber.RESHAPE_SW;
                        }
                        else
                        {
                            grabberRect.setFrame(
                                x2 - ((double) GRABBER_SIZE / 2),
                                y1 - ((double) GRABBER_SIZE / 2), GRABBER_SIZE, GRABBER_SIZE
                            );

                            if(grabberRect.contains(x, y))
                            {
                                result = Grabber.RESHAPE_N;
                            }
                            else
                            {
                                grabberRect.setFrame(
                                    x1 - ((double) GRABBER_SIZE / 2),
                                    y2 - ((double) GRABBER_SIZE / 2),
                                    GRABBER_SIZE, GRABBER_SIZE
                                );
                                if(grabberRect.contains(x, y))
                                {
                                    result = Grabber.RESHAPE_W;
                                }
                                else
                                {
                                    grabberRect.setFrame(
                                        x1 - ((double) GRABBER_SIZE / 2),
                                        y1 - ((double) GRABBER_SIZE / 2),
                                        GRABBER_SIZE, GRABBER_SIZE
                                    );
                                    // Rectangle2D.contains treats the right and bottom borders as
                                    // outside, so a point exactly on a square's far edge is not
                                    // counted as a hit for that square.
                                    if(grabberRect.contains(x, y))
                                    {
                                        result = Grabber.RESHAPE_NW;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return(result);
    }
}
