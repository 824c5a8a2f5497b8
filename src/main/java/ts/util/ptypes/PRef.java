package ts.util.ptypes;

/**
 * PRef: holders for a primitive value that a method hands back through a parameter.
 */
public class PRef
{
	/**
	 * A boolean passed by reference, such as the success flag of a conversion.
	 */
	public static class Boolean
	{
		/** The value */
		public boolean val;
	}
}
