package selrotia.reportitext;

class RowKey
{
	/**
	 * toString supplies the label.
	 */
	RowKey()
	{
	}

	String key, label;

	@Override
	public String toString()
	{
		return (label);
	}
}
