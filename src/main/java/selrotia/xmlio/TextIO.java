/*
 * Wraps XML properties for a text document, with the text held under the TEXT key.
 */
package selrotia.xmlio;

import java.util.Properties;

public class TextIO extends AbstractXMLPropertiesIO
{
	public Properties getProps () {return super.getProps ();}
	public void setProps (Properties props) {super.setProps (props);}
	public void clearProps () {super.clearProps ();}
	public boolean getUpdateXmlAuthor () {return super.getUpdateXmlAuthor ();}

	public String getText (String dflt)
	{
		return m_props.getProperty ("TEXT", dflt);
	}
	/**
	 * A null text removes the key, so getText then returns the caller's default.
	 */
	public void setText (String text)
	{
		if (text != null)
		{
			m_props.setProperty ("TEXT", text);
		}
		else
		{
			m_props.remove ("TEXT");
		}
	}

	/**
	 * Returns the object importXMLObj built for this class, or null.
	 */
	public TextIO importObj (String file, boolean removeAttrNames, int pretty)
	{
		TextIO obj = this;
	    obj = (TextIO) super.importXMLObj (file, getClass (), removeAttrNames, pretty);
		return (obj != null) ? obj : null;
	}
}
