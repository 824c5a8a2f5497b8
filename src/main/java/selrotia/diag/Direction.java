/*
 * Holds a direction as a vector scaled to length one, with constants for the four axis directions
 * in screen coordinates (y grows downward), and rotates it by an angle in degrees into a new
 * Direction.
 */
package selrotia.diag;

import java.awt.geom.Point2D;

//==============================================================================
//                                                                              
//                               D I R E C T I O N                              
//                                                                              
//==============================================================================

/**
 *  Normierte Richtung
 *
 *
 */
public class Direction
{
    public static final Direction UP    = new Direction( 0,-1);
    public static final Direction DOWN  = new Direction( 0, 1);
    public static final Direction RIGHT = new Direction( 1, 0);
    public static final Direction LEFT  = new Direction(-1, 0);

    private double          dx, dy;


/**
 *  Konstruktor
 */
public Direction(double dx, double dy)
{
    this.dx = dx; this.dy = dy;
    double len = Math.sqrt(this.dx*this.dx + this.dy*this.dy);
    // A zero vector cannot be scaled, so it stays (0,0) instead of dividing by zero.
    if(len == 0) return;
    this.dx /= len;
    this.dy /= len;
}

/**
 *  Konstruktor
 */
public Direction(Point2D p1, Point2D p2)
{
    // Points from p1 toward p2; equal points give the zero direction.
    this(p2.getX()-p1.getX(), p2.getY()-p1.getY());
}

/**
 *  Richtung um Winkel drehen
 *
 *  @param  angle  Winkel in Grad.
 */
public Direction turn(double angle)
{
    double angleRad = Math.toRadians(angle);
    double x=dx, y=dy;
    // Standard rotation matrix; for example RIGHT (1,0) turned by 90 gives about (0,1), which is
    // DOWN, a clockwise turn on screen.
    x = dx*Math.cos(angleRad) - dy*Math.sin(angleRad);
    y = dx*Math.sin(angleRad) + dy*Math.cos(angleRad);
    return new Direction(x,y);
}

public double getX() { return dx; }
public double getY() { return dy; }

}
