package selrotia.diag;

/**
 * Ein Frame, das ein Diagramm in einer GraphPane zeigt.
 */
public interface DiagramFrame
{
    public GraphPane getGraphPane();
}
