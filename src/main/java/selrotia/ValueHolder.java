package selrotia;

/**
 * Simple interface for reading and setting string values.
 */
public interface ValueHolder
{
   /**
    * Gets and sets a single string value.
    */
   void setValue(String value);
   String getValue();
}
