package selrotia.diag.style;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

import ts.gui.graphic.ArrowHead;

/**
 * Die Pfeilspitzen einer Kante. Der Index eines Stils entspricht der Zeile in
 * EDGE.ARROWHEADSTYLE.ini (ohne "#" Kommentare).
 * Gespeichert wird ueber das statische Feld (StaticField_PersistenceDelegate).
 */
public class ArrowHead_Style
{
    public static final ArrowHead_Style NONE = new ArrowHead_Style(ArrowHead.Style.NONE);
    public static final ArrowHead_Style TRIANGLE = new ArrowHead_Style(ArrowHead.Style.TRIANGLE);
    public static final ArrowHead_Style BLACK_TRIANGLE = new ArrowHead_Style(ArrowHead.Style.FILLED_TRIANGLE);
    public static final ArrowHead_Style V = new ArrowHead_Style(ArrowHead.Style.V_SHAPE);
    public static final ArrowHead_Style DIAMOND = new ArrowHead_Style(ArrowHead.Style.DIAMOND);
    public static final ArrowHead_Style BLACK_DIAMOND = new ArrowHead_Style(ArrowHead.Style.FILLED_DIAMOND);

    /**
     * The position in VALUES is the stored index, so fromIdx and toIdx go through it. Inserting or
     * reordering entries changes which style a saved index or an ini line stands for.
     */
    private static final ArrowHead_Style[] VALUES = { NONE, TRIANGLE, BLACK_TRIANGLE, V, DIAMOND, BLACK_DIAMOND };

    private final ArrowHead m_head;

    private ArrowHead_Style(ArrowHead.Style style)
    {
        // Every style gets the same two size arguments, so the heads differ only in shape.
        m_head = new ArrowHead(style, 10, 6);
    }

    /**
     * @return den Stil zum Index oder null, wenn der Index ausserhalb liegt
     */
    public static ArrowHead_Style fromIdx(int idx)
    {
        return idx >= 0 && idx < VALUES.length ? VALUES[idx] : null;
    }

    /**
     * @return den Index des Stils; unbekannt bzw. null liefert den Index von NONE
     */
    public static int toIdx(ArrowHead_Style style)
    {
        for (int i=0;i<VALUES.length;i++)
        {
            // Comparing by identity works because the constructor is private and only these
            // constants exist. A style that is not found gives 0, the index of NONE.
            if (VALUES[i] == style) return i;
        }
        return 0;
    }

    /**
     * Der Umriss der Spitze an "to", von "from" her kommend (leer bei NONE).
     */
    public Path2D getPath(Point2D from, Point2D to)
    {
        return m_head.createArrowPath(from, to);
    }

    public void draw(Graphics2D g, Point2D from, Point2D to, Color color)
    {
        // For NONE nothing is drawn, and no call reaches the ArrowHead.
        if (this == NONE) return;
        m_head.draw(g, from, to, color);
    }
}
