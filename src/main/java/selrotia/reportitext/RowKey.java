package selrotia.reportitext;

class RowKey
{
	/**
	 * With a private constructor, only code inside this class creates instances. toString supplies
	 * the label.
	 */
	private RowKey()
	{
	}

	String key, label;

	@Override
	public String toString()
	{
		return (label);
	}
}
