package selrotia.diag.style;

public class Bent_Style
{
}
