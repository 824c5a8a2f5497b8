package lorravan.gui.common.functable;

/**
 * Result of TableUtil.findIllegalIdChar: the row id and the first illegal character in it.
 */
public class IllegalIdResult
{
	/**
	 * Plain public fields that the caller fills; no checks are made.
	 */
	public String id;
	public Character character;
}
