package ts.gui.attribcomp2;

import java.util.Map;

// AttribValue
/**
 * This represents a value of an attribute.
 */

public interface AttribValue {

    /**
     * Checks this attribute value against the given settings.
     * @param settings
     * @return boolean
     */
    public boolean matches (
            Map settings);
    
    /**
     * Checks whether the given value is accepted by this attribute value.
     * @param val
     * @return boolean
     */
    public boolean accepts (
            Object val);
    
    /**
     * Returns what the instance contains.
     * @return the contained object.
     */
    public Object getValue ();


} // interface AttribValue
