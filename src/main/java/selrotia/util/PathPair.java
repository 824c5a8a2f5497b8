package selrotia.util;

/**
 * Pair of paths: source and target.
 */
public class PathPair
{
   public String source;
   public String target;
}
