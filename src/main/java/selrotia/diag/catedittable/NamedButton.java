package selrotia.diag.catedittable;

import javax.swing.JButton;

/**
 * JButton with a name.
 */
public class NamedButton extends JButton
{
	/**
	 * ct
	 * @param text
	 */
	NamedButton(String text)
	{
		// Stores the text in its own field only; the button label stays empty.
		this.text = text;
	}
	
	String text;
}
