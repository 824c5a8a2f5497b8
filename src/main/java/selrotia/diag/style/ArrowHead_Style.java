package selrotia.diag.style;

public class ArrowHead_Style
{
}
