package selrotia.diag.edge;

public abstract class AbstractShape_Edge extends Abstract_Edge
{
}
