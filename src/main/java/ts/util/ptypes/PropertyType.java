package ts.util.ptypes;

/**
 * PropertyType: the type of a property value.
 */
public class PropertyType
{
}
