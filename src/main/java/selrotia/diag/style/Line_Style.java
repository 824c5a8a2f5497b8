package selrotia.diag.style;

import java.awt.BasicStroke;
import java.awt.Stroke;

/**
 * Die Linienart einer Kante: durchgezogen oder gepunktet.
 * Gespeichert wird ueber das statische Feld (StaticField_PersistenceDelegate).
 */
public class Line_Style
{
    public static final Line_Style SOLID = new Line_Style(new BasicStroke());
    /**
     * Width 1 with round caps and joins, dashed 3 units on and 3 off from phase 0.
     */
    public static final Line_Style DOTTED = new Line_Style(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0, new float[]{3, 3}, 0));

    private final Stroke m_stroke;

    private Line_Style(Stroke stroke)
    {
        m_stroke = stroke;
    }

    public Stroke getStroke() { return m_stroke; }
}
