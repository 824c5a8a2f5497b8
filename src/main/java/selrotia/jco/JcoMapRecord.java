package selrotia.jco;

import java.util.Date;
import java.util.Map;

/**
 * Fields-only holder: a date, a text, an amount, and string-keyed date and float maps.
 */
public class JcoMapRecord
{
 	Date date;
  	String text;
  	Double amount;
  	Map<String, Date> dateMap;
  	Map<String, Float> floatMap;
}
