package selrotia.jco;

import java.awt.GridLayout;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public final class JcoTextWrapper
{
	public int classify(String doneId, String doneName)
	{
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
	 * Removes surplus whitespace and wraps at word boundaries. A single line feed joins the lines;
	 * two line feeds make a paragraph break. With maxLen 0, every line feed is dropped.
	 */
	public static final String wrapText(String longText, int maxLen)
	{	// Ueberfluessige spaces und LF's entfernen und unter Beachtung der Wortgrenzen einen String mit Zeilenumbruechen bilden
		// The delimiters are returned as tokens, so the loop can tell line feeds apart from other
		// separators.
		StringTokenizer st = new StringTokenizer(longText,"\t \f\n" ,true); // mit return "Tokens"
		StringBuffer sb = new StringBuffer(500);
		boolean lf = false,wf = true;
      	int lineLen = 0;
		while(st.hasMoreTokens())
		{
			String token = st.nextToken();
			if (token.equals("\n"))
			{
				if(maxLen == 0 )
				{
					continue; // alle LF's ignorieren - egal ob 1 oder mehrere
				}
				// Remembers the first line feed; only a second line feed in a row emits a
				// paragraph break.
				if(lf == false){ lf = true; continue;} // einem LF muss ein Anderes Folgen
				// jetzt tatsaechlich ein neuer Absatz
				sb.append('\n');					// nun doch noch das vorherige LF einfuegen
				sb.append('\n');
				wf = true;
				lineLen = 0;
				lf = false;
				continue;
			}
			else if (token.equals(" ")   // ein Separator mehrfach wird zu einem
			|| token.equals("\t") || token.equals("\f"))					{lf = false; continue;}

			lf = false;
			int tokenLen = token.length();
			// Counts the joining space unless the word starts a line; for example "ab" after text
			// takes 3 columns.
			if(!wf) tokenLen +=1;				// ein Leerzeichen
			// A word longer than maxLen still lands alone on its own line, and the line is not
			// cut.
			if((lineLen + tokenLen) >maxLen){ sb.append('\n'); wf = true; lineLen = 0;}
			if(wf) wf = false; else sb.append(' ');
			sb.append(token);
			lineLen += tokenLen;
		}
		String result = sb.toString(); sb = null;
		return (result);
	}
	//////////////////////////////////////////////////////////////////////////////////////

	public JcoMapRecord createRecord(String seqJco, Map<String, Object> map, boolean mainJco)
	{
		JcoMapRecord result = new JcoMapRecord();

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
