package selrotia.diag.catedittable;

import javax.swing.JLabel;

/**
 * JLabel with a name.
 */
public class NamedLabel extends JLabel
{
	/**
	 * ct
	 * @param text
	 */
	NamedLabel(String text)
	{
		// Stores the text in its own field only; the label shows nothing.
		this.text = text;
	}
	
	String text;
}
