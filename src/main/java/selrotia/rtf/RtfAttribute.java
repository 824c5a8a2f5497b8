package selrotia.rtf;

import java.io.IOException;

import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;

/**
 * Base class for RTF attributes.
 * Subclasses know how to read/write from/to RTF files, and how to apply and remove themself
 * to/from an AttributeSet.
 *
 */
abstract class RtfAttribute
{
    /**
     * Set once by the constructor; the subclasses shown read key and keyword directly rather than
     * through the getters.
     */
    int type;
    Object key;
    String keyword;

    /**
     * Create a new instance with the specified parameters.
     *
     * @param type the attribute type.
     * @param key the identifying key,
     * @param keyword the identifying RTF keyword, without leading "\", for example "cf".
     */
    protected RtfAttribute(int type, Object key, String keyword)
    {
        this.type = type;
        this.key = key;
        this.keyword = keyword;
    }

    /**
     * Return the type of this attribute.
     *
     * @return the attribute type.
     */
    public int getType()
    {
        return type;
    }

    /**
     * Return the key of this attribute, which is also the key in an AttributeSet used to look up the attribute.
     *
     * @return the key
     */
    public Object getKey()
    {
        return key;
    }

    /**
     * Return the RTF keyword of this attribute, without preceding "\".
     *
     * @return The keyword.
     */
    public String getKeyword()
    {
        return keyword;
    }

    /**
     * Apply this attribute to the specified AttributeSet. Used when reading RTF documents.
     * <p>
     * For a boolean attribute, apply(attributes) is equivalent to applyValue(attributes, 1).
     * <p>
     * Depending on the actual implementation this will either only set the key, or it will put an actual
     * value to the set, even if the RTF attribute was specified without a value.
     *
     * @param attributes an AttributeSet to apply attribute to.
     * @return true if successful, false if not applicable.
     */
    abstract boolean apply(MutableAttributeSet attributes);

    /**
     * Apply this attribute with the specified value to the specified
     * AttributeSet. Used when reading RTF documents.
     * <p>
     * For a boolean attribute, apply(attributes) is equivalent to
     * applyValue(attributes, 1).
     *
     * @param attributes an AttributeSet to apply attribute to.
     * @param value attribute value.
     * @return true if successful, false if not applicable.
     */
    abstract boolean applyValue(MutableAttributeSet attributes, int value);

    /**
     * Remove this attribute from the specified AttributSet.
     *
     * @param attributes an AttributeSet to remove the attribute from.
     * @return true if successful, false if not applicable.
     */
    abstract boolean removeFrom(MutableAttributeSet attributes);

    /**
     * Write this attribute to an RTF file, using its current value in the specified AttributeSet.
     * This is equivalent to
     * <p>
     * value = attributes.getAttribute(key);
     * write(value, writer, force);
     *
     * @param attributes AttributeSet to use.
     * @param writer RTF writer to use.
     * @param force if false, nothing will be will be written if the current value is the same as the default.
     * @return the result of {@link #write(Object, RtfWriter, boolean)}
     * @throws IOException
     */
    public boolean writeFrom(AttributeSet attributes, RtfWriter writer, boolean force) throws IOException
    {
        // A key absent from the set gives null here, and each write override decides what null
        // means: skip, fall back to a default value, or write a default.
        Object value = attributes.getAttribute(key);
        return write(value, writer, force);
    }

    /**
     * Write this attribute to an RTF file, using the specified value.
     * The base implementation writes nothing.
     *
     * @param value the value to write.
     * @param writer RTF writer to use.
     * @param force if false, nothing will be will be written if value is null or the same as the default.
     * @return whether the value was handled.
     * @throws IOException
     */
    public boolean write(Object value, RtfWriter writer, boolean force) throws IOException
    {
        // Returning false tells the caller this attribute wrote nothing. Subclasses override this
        // to emit their control word and report whether the value was handled.
        return false;
    }

} // class RtfAttribute
