package selrotia.rtf;

import java.io.IOException;

import javax.swing.text.MutableAttributeSet;

/**
 * RtfAttribute subclass used for boolean attributes. 
 *
 */
class RtfBooleanAttribute extends RtfAttribute implements RtfAttributeHandler
{
    boolean defaultValue;
    /**
     * value is what write assumes when the set has no entry for key. defaultValue is the state
     * that needs no keyword.
     */
    boolean value;

    protected static final Boolean TRUE_VALUE = Boolean.valueOf(true);
    protected static final Boolean FALSE_VALUE = Boolean.valueOf(false);

    /**
     * Create a new instance with the specified parameter.
     * 
     * @param type the attribute type.
     * @param key the identifying key to use
     * @param keyword the identifying RTF keyword, without leading "\", for example "b".
     * @param value the boolean value to assume when writing an attribute without a value.
     * @param defaultValue the default value to assume, unless otherwise specified in RTF.
     */
    public RtfBooleanAttribute(int type, Object key, String keyword, boolean value, boolean defaultValue)
    {
        super(type, key, keyword);
        this.value = value;
        this.defaultValue = defaultValue;
    }
    
    /**
     * Create a new instance with the specified parameter.
     * <p>
     * This will create a boolean attribute that puts <code>true</code> in an AttributeSet
     * when applied.
     * 
     * @param type the attribute type.
     * @param key the identifying key to use
     * @param keyword the identifying RTF keyword, without leading "\", for example "b".
     */
    public RtfBooleanAttribute(int type, Object key, String keyword)
    {
        super(type, key, keyword);
        this.value = false;
        this.defaultValue = false;
    }

    @Override
    public boolean apply(MutableAttributeSet attributes)
    {
        // A bare keyword such as \b always means on, regardless of value or defaultValue.
        attributes.addAttribute(key, TRUE_VALUE);
        
        return true;
    }

	@Override
	public boolean applyValue(MutableAttributeSet attributes, int value)
	{
        Boolean aValue;
        
		// Off is written as the keyword with 0, e.g. \b0. Any non-zero number counts as on.
		if (value != 0)
			aValue = TRUE_VALUE;
		else
			aValue = FALSE_VALUE;
		
		attributes.addAttribute(key, aValue);
		
		return true;
	}

    @Override
    public boolean removeFrom(MutableAttributeSet attributes)
    {
        // Puts the default explicitly instead of removing the key. Nothing is added only when the
        // key is absent and value already equals defaultValue.
        if (value != defaultValue || attributes.getAttribute(key) != null)
            attributes.addAttribute(key, Boolean.valueOf(defaultValue));

        return true;
    }

    @Override
    public boolean write(Object value, RtfWriter writer, boolean force) throws IOException
    {
        Boolean bool;
        
        // value must be a Boolean or null; any other type throws ClassCastException.
        if (value == null)
            bool = this.value;
        else
            bool = (Boolean)value;
        
        if (force || bool.booleanValue() != defaultValue)
        {
            if (bool.booleanValue())
                writer.writeControlWord(keyword);
            else
                writer.writeControlWord(keyword, 0);
        }
        
        // Always reports the value as handled, whether or not anything was written.
        return true;
    }

} // class RtfBooleanAttribute
