package selrotia.diag.edge;

public class ZigZagUtil
{
}
