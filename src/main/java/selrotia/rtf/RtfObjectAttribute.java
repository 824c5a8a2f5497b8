package selrotia.rtf;

import java.io.IOException;

import javax.swing.text.MutableAttributeSet;

/**
 * RtfAttribute subclass used for attributes that put an object at the key.
 *
 */
class RtfObjectAttribute extends RtfAttribute implements RtfAttributeHandler
{
    /**
     * The object put under key by apply and compared against by write. If it is null, apply
     * removes the key instead of adding it.
     */
    Object value; 
    
    /**
     * Create a new instance with the specified parameter.
     * 
     * @param type the attribute type.
     * @param key the identifying key to use
     * @param keyword the identifying RTF keyword, without leading "\", for example "cf"
     */
    public RtfObjectAttribute(int type, Object key, String keyword)
    {
        super(type, key, keyword);
        // Autoboxed to Boolean.TRUE, so write emits the keyword only for a value equal to
        // Boolean.TRUE.
        this.value = true;
    }
    
    /**
     * Create a new instance with the specified parameter.
     * 
     * @param type the attribute type.
     * @param key the identifying key to use
     * @param keyword the identifying RTF keyword, without leading "\", for example "cf"
     * @param defaultObject the object to add to an AttributeSet when applying the attribute
     */
    public RtfObjectAttribute(int type, Object key, String keyword, Object defaultObject)
    {
        super(type, key, keyword);
        this.value = defaultObject;
    }

	/**
     * Create a new instance with the specified parameter.
     * 
     * @param type the attribute type.
     * @param key the identifying key to use
     * @param keyword the identifying RTF keyword, without leading "\", for example "cf"
     * @param intValue the int value to add to an AttributeSet when applying the attribute
     */
    public RtfObjectAttribute(int type, Object key, String keyword, int intValue)
    {
        super(type, key, keyword);
        // Stored as a boxed Integer. Because write uses equals, a Long or Float with the same
        // number does not match.
        this.value = intValue;
    }

    @Override
    public boolean apply(MutableAttributeSet attributes)
    {
        if (value == null)
            attributes.removeAttribute(key);
        else
            attributes.addAttribute(key, value);
        
        return true;
    }

	@Override
	public boolean applyValue(MutableAttributeSet attributes, int value)
	{
		// This attribute takes no parameter, so a keyword followed by a number is reported as not
		// applicable.
		return false;
	}

    @Override
    public boolean removeFrom(MutableAttributeSet attributes)
    {
        attributes.removeAttribute(key);
        
        return true;
    }

    @Override
    public boolean write(Object value, RtfWriter writer, boolean force) throws IOException
    {
        // With force, false means nothing was written. Without force, an absent or differing value
        // still counts as handled.
        if (value == null)
            return !force;
        
        if (value.equals(this.value))
        {
            writer.writeControlWord(keyword);
            return true;
        }
        
        return !force;
    }

} // class RtfObjectAttribute
