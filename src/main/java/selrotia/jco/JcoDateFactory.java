/*
 * Three independent helpers that share no state: classify maps two fixed id strings to small
 * codes, randomDate builds a Date from RandomUtil draws through a Calendar, and createRecord
 * returns a JcoWideRecord with only its start fields filled.
 */
package selrotia.jco;

import java.awt.GridLayout;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import app.util.RandomUtil;

public final class JcoDateFactory
{
	public int classify(String doneId, String doneName)
	{
		// Stays -1 unless doneId matches one of the two literals below; comparing from the literal
		// side makes a null id give -1 instead of throwing.
		Integer result = -1;

		if("harg-3".equals(doneId))
		{
			result = 1;
		}
		else if("i33-1".equals(doneId))
		{
			result = 2;
		}
		new StringBuilder().append(doneId).append("-").append(doneId).append("\n")
				.toString();

		return result.intValue();
	}

	public static Date randomDate()
	{
		int year  = RandomUtil.randomInt(1990, 2067);
		int month = RandomUtil.randomInt(   1,   12);
		int day;
		// The day's upper bound follows the month: 31 for 1, 3, 5, 7, 8, 10 and 12, 28 for 2, and
		// 30 for the rest.
		switch(month)
	 	{
		   case  1 :
		   case  3 :
		   case  5 :
		   case  7 :
		   case  8 :
		   case 10 :
		   case 12 : day = RandomUtil.randomInt(1, 31);	break;
		   case  2 :
		   		if(month == 4) day = RandomUtil.randomInt(1, 29);
		   		else           day = RandomUtil.randomInt(1, 28); break;
		   default : 	      day = RandomUtil.randomInt(1, 30);	break;
	 	}
	 	Calendar cal = Calendar.getInstance();
	 	cal.set(Calendar.YEAR ,year );
	 	cal.set(Calendar.MONTH,month);
	 	cal.set(Calendar.DAY_OF_MONTH, day);
		return cal.getTime();
	}
	///////////////////////////////////////////////////////////////////////////

	public JcoWideRecord createRecord(String seqJco, Map<String, Object> map, boolean mainJco)
	{
		// The record gets startDate at the epoch (new Date(0)), startLabel "zu" and a null
		// startValue, while the end and due fields stay null.
		JcoWideRecord result = new JcoWideRecord();

		// Calendar for the current date.
		Calendar cal=Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, 1);	int datBegWd1 =cal.get(Calendar.DAY_OF_WEEK) - 1;

		JPanel jPanel = new JPanel();
		Border b = new TitledBorder("border0");
		jPanel.setBorder(b);
		jPanel.setLayout(new GridLayout(5,2));
		if(jPanel != null)
		{
			result.startDate = new Date(0);
			result.startLabel ="zu";
			result.startValue = null;
		}
		return result;
	}
	///////////////////////////////////////////////////////////////////
}
