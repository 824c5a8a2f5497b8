package selrotia.diag.style;

public class Line_Style
{
}
