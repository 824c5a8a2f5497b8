/*
 * Fields-only holder of three date, label and value triples: start, end and due.
 */
package selrotia.jco;

import java.util.Date;

public class JcoWideRecord
{
	Date   startDate; String startLabel; Double startValue;
	Date   endDate;   String endLabel;   Double endValue;
	Date   dueDate;   String dueLabel;   Double dueValue;
}
