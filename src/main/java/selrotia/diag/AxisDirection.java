package selrotia.diag;

/**
 * Enum for direction.
 */
enum AxisDirection
{
	XDIR,
	YDIR,
	XYDIR,
	NONE;
	/**
	 * Is horizontal axis active?
	 * @return <code>true</code> when horizontal axis active.
	 */
	boolean isHorizontal()
	{
		return this==XDIR || this==XYDIR;
	}
	/**
	 * Is vertical axis active?
	 * @return <code>true</code> when vertical axis active.
	 */
	boolean isVertical()
	{
		return this==YDIR || this==XYDIR;
	}
	/**
	 * Creates direction for two flags.
	 * @param horizontal <code>true</code> when horizontal.
	 * @param vertical <code>true</code> when vertical.
	 * @return direction value.
	 */
	static AxisDirection of(boolean horizontal, boolean vertical)
	{
		// Both false gives NONE; isHorizontal and isVertical give back the flags for every value.
		if(horizontal && vertical) return XYDIR;
		if(horizontal && !vertical) return XDIR;
		if(!horizontal && vertical) return YDIR;
		return NONE;
	}
}
