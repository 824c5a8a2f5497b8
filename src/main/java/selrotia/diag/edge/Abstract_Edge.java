package selrotia.diag.edge;

public abstract class Abstract_Edge implements Edge
{
}
