/*
 * Fixed-size Swing Icon that paints black diagonal strokes when built with DOWN_ARROW_TYPE and
 * paints nothing for any other type. DOWN_ARROW is a shared 8 by 8 instance.
 */
package app.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

// //////////////////////////////////////////////////////////////////////////
// / DownArrowIcon
// //////////////////////////////////////////////////////////////////////////

/**
 * Down Arrow Icon
 */
public class DownArrowIcon implements Icon {

    // ////////////////////////////////////////////////////////
    // / Member Variables
    // ////////////////////////////////////////////////////////

    private int type;
    private int width;
    private int height;

    public static final int DOWN_ARROW_TYPE = 1;
    public static final Icon DOWN_ARROW = new DownArrowIcon( DOWN_ARROW_TYPE, 8, 8 );

    // ////////////////////////////////////////////////////////
    // / Constructor
    // ////////////////////////////////////////////////////////

    /**
     * Constructor
     */
    public DownArrowIcon( int nType, int w, int h ) {
        type = nType;
        width = w;
        height = h;
    } // DownArrowIcon()

    // ////////////////////////////////////////////////////////
    // / Icon Implementation
    // ////////////////////////////////////////////////////////

    /**
     * Implemented method for {@link javax.swing.Icon}.
     */
    public int getIconWidth() {
        return width;
    } // getIconWidth()

    /**
     * Implemented method for {@link javax.swing.Icon}.
     */
    public int getIconHeight() {
        return height;
    } // getIconHeight()

    /**
     * Implemented method for {@link javax.swing.Icon}.
     */
    public void paintIcon( Component c, Graphics g, int x, int y ) {
        if ( type == DOWN_ARROW_TYPE ) {
            g.setColor( Color.black );
            // Each row nStep from 1 to height-3 draws two 2-pixel strokes, one stepping right from
            // the left edge and one stepping left from the right edge. For the 8 by 8 instance q
            // is 6, so rows 1 to 5 are drawn. At row 1 the strokes sit at x+1..x+2 and x+5..x+6,
            // they meet at row 3 around x+3..x+4, and by row 5 they have passed each other to
            // x+5..x+6 and x+1..x+2.
            int q = height - 2;
            for ( int nStep = 1; nStep < q; nStep++ ) {
                int lf = x + nStep;
                int rh = x + width - nStep - 1;
                int vy = y + nStep;
                g.drawLine( lf, vy, lf + 1, vy );
                g.drawLine( rh, vy, rh - 1, vy );
            } // for
        }
    } // paintIcon()

} // DownArrowIcon
