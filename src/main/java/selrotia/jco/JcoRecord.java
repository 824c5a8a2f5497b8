package selrotia.jco;

import java.util.Date;

/**
 * Fields-only holder for one date, one text and one Double amount.
 */
public class JcoRecord
{
	Date date;
	String text;
	Double amount;
}
