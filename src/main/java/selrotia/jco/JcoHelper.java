/*
 * Three independent instance helpers: classify turns one of two fixed id strings into 1 or 2,
 * colorHex formats the fixed colour Color.ORANGE as a prefixed upper-case hex string, and
 * createRecord returns a JcoRecord with preset values.
 */
package selrotia.jco;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public final class JcoHelper
{
	public int classify(String doneId, String doneName)
	{
		// Gives -1 unless doneId equals "harg-3" (giving 1) or "i33-1" (giving 2); a null id also
		// yields -1.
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

	/**
	 * Returns the prefixed upper-case hex code of the colour, or "?" if there is no colour.
	 */
	public String colorHex(String designPrefix)
	{
	   String result = "?";
	   String prefix = "?";
	   Color color = Color.ORANGE;
	   if (color == null)
	   {
	      result = "?"; return result;
	   }
	   // A null prefix falls back to "#"; any other string, even an empty one, is used as given.
	   if (designPrefix != null)
	   {
	      prefix = designPrefix;
	   }
	   else
	   {
	      prefix = "#";
	   }
	   int red = color.getRed();
	   int green = color.getGreen();
	   int blue = color.getBlue();

	   // Integer.toHexString gives lowercase digits with no padding, so a channel below 16 comes
	   // out as one character and is widened to two here.
	   String rsHex = Integer.toHexString(red);
	   {
	      if (rsHex.length() < 2)
	      {
	         rsHex = rsHex + "0";
	      }
	   }
	   String gsHex = Integer.toHexString(green);
	   {
	      if (gsHex.length() < 2)
	      {
	         gsHex = gsHex + "0";
	      }
	   }
	   String blsHex = Integer.toHexString(blue);
	   {
	      if (blsHex.length() < 2)
	      {
	         blsHex = blsHex + "0";
	      }
	   }
	   // Example: Color.ORANGE is (255, 200, 0), giving "ff", "c8" and "00", so a null prefix
	   // returns "#FFC800".
	   String colorHex = rsHex + gsHex + blsHex;

	   colorHex = colorHex.toUpperCase();

	   String prefixedHex = prefix + colorHex;

	   return(prefixedHex);
	}
	///////////////////////////////////////////////////////////////////////////

	public JcoRecord createRecord(String seqJco, Map<String, Object> map, boolean mainJco)
	{
		// The record gets the epoch date (new Date(0)), the text "zu" and a null amount.
		JcoRecord result = new JcoRecord();

		// Calendar set to the current date.
		Calendar cal=Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, 1);	int datBegWd1 =cal.get(Calendar.DAY_OF_WEEK) - 1;

		JPanel jPanel = new JPanel();
		Border b = new TitledBorder("border0");
		jPanel.setBorder(b);
		jPanel.setLayout(new GridLayout(5,2));
		if(jPanel != null)
		{
			result.date = new Date(0);
			result.text ="zu";
			result.amount = null;
		}
		return result;
	}
	///////////////////////////////////////////////////////////////////
}
