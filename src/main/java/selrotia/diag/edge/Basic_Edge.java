package selrotia.diag.edge;

public class Basic_Edge extends Abstract_Edge
{
}
