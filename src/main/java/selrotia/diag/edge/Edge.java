package selrotia.diag.edge;

public interface Edge
{
}
