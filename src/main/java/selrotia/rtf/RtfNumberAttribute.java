package selrotia.rtf;

import java.io.IOException;

import javax.swing.text.MutableAttributeSet;

/**
 * RtfAttribute subclass used for number attributes. 
 *
 */
class RtfNumberAttribute extends RtfAttribute implements RtfAttributeHandler
{
    /**
     * scaledValue is the default as it appears in RTF, i.e. already multiplied by scale.
     */
    int scaledValue;
    Number defaultNumber;
    /**
     * RTF value = round(stored value * scale). With scale 20, a stored 12.5 is written as 250.
     */
    float scale;
    
    
    /**
     * Create a new instance with the specified parameters. <code>scaledValue</code>, <code>defaultNumber</code>
     * and <code>scale</code> should be set by subclass!
     * 
     * @param type the attribute type.
     * @param key the identifying key to use.
     * @param keyword the identifying RTF keyword, without leading "\", for example "fs".
     */
    protected RtfNumberAttribute(int type, Object key, String keyword)
    {
        super(type, key, keyword);
        this.scaledValue = 0;
        this.defaultNumber = null;
        this.scale = 1.0f;
    }


    /**
     * Create a new instance with the specified parameter. Used for integer attributes.
     * 
     * @param type the attribute type.
     * @param key the identifying key to use.
     * @param keyword the identifying RTF keyword, without leading "\", for example "fs".
     * @param defaultInt the int value to assume when no value is present in an AttributeSet.
     * @param scaledValue default value as it should appear in RTF
     */
    public RtfNumberAttribute(int type, Object key, String keyword, int defaultInt, int scaledValue)
    {
        this(type, key, keyword, Integer.valueOf(defaultInt), scaledValue, 1.0f);
    }
    
    /**
     * Create a new instance with the specified parameter. Used for float attributes, with a scale
     * applied when converting from <code>float</code> to <code>int</code> for writing to RTF.
     * 
     * @param type the attribute type.
     * @param key the identifying key to use.
     * @param keyword the identifying RTF keyword, without leading "\", for example "fs".
     * @param defaultNumber the value to assume when no value is present in an AttributeSet.
     * @param scaledValue default value as it should appear in RTF
     * @param scale scale factor to apply when converting from <code>float</code> to <code>int</code> valued writing to RTF.
     */
    public RtfNumberAttribute(int type, Object key, String keyword, Number defaultNumber, int scaledValue, float scale)
    {
        super(type, key, keyword);
        this.defaultNumber = defaultNumber;
        this.scaledValue = scaledValue;
        this.scale = scale;
    }

    public static RtfNumberAttribute createFromFloat(int type, Object key, String keyword, float defaultNumber, int scaledValue)
    {
        return new RtfNumberAttribute(type, key, keyword, Float.valueOf(defaultNumber), scaledValue, 20.0f);
    }

    public static RtfNumberAttribute createFromInt(int type, Object key, String keyword, int scaledValue)
    {
        // A null defaultNumber means write emits nothing when the set holds no value for key.
        return new RtfNumberAttribute(type, key, keyword, null, scaledValue, 20.0f);
    }
    
    
    @Override
    public boolean apply(MutableAttributeSet attributes)
    {
        // Number attributes need a parameter; a bare keyword is not applicable.
        return false;
    }


	@Override
	public boolean applyValue(MutableAttributeSet attributes, int value)
	{
        Number aNumber;
        
		// With scale 1 an Integer is stored, otherwise a Float. For example, 250 with scale 20
		// stores 12.5f.
		if (scale == 1.0f)
			aNumber = value;
		else
			aNumber = (float)value / scale;
		
		attributes.addAttribute(key, aNumber);
		
		return true;
	}

	
    @Override
    public boolean removeFrom(MutableAttributeSet attributes)
    {
        Number num = (Number)attributes.getAttribute(key);
        
        if (num == null)
            num = defaultNumber;
        
        if (num != null)
        {
            // Already at the default, so nothing changes. With scale 20, a stored 12.5 rounds to
            // 250 and matches scaledValue 250.
            if ((scale == 1.0f && num.intValue() == scaledValue) || Math.round(num.floatValue() * scale) == scaledValue)
                return true;
        }
        // Otherwise the RTF default is applied, which divides it by scale again.
        applyValue(attributes, scaledValue);
        return true;
    }


    @Override
    public boolean write(Object value, RtfWriter writer, boolean force) throws IOException
    {
        Number number = (Number)value;
        
        if (number == null)
            number = defaultNumber;
        
        // No value and no default: nothing is written, but the attribute is still reported as
        // handled.
        if (number == null)
            return true;
        
        // For example, 10.26f * 20 = 205.2, which is written as 205.
        int numValue = Math.round(number.floatValue() * scale);
        
        if (force || numValue != scaledValue)
            writer.writeControlWord(keyword, numValue);
        return true;
    }

} // class RtfNumberAttribute
