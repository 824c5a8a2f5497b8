package selrotia.rtf;

import javax.swing.text.MutableAttributeSet;

/**
 * An RTF attribute that a reader applies to, or removes from, the attributes of the text it
 * reads.
 */
interface RtfAttributeHandler
{
    boolean apply(MutableAttributeSet attributes);

    boolean applyValue(MutableAttributeSet attributes, int value);

    boolean removeFrom(MutableAttributeSet attributes);
}
