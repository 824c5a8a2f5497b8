package app.util;

/**
* Simple collection of utility methods for use with enums.
*/

public class EnumUtil {
    /** The parseEnum method parses string value, returns E value.
        <pre>{@code
        Example:
            public static enum TestEnum {
              AA, BB, CC
            }
         
            // parseEnum("AA", TestEnum.class, TestEnum.BB)  returns TestEnum.AA
            // parseEnum("BAD", TestEnum.class, TestEnum.BB) returns TestEnum.BB
            // parseEnum("", TestEnum.class, TestEnum.BB)    returns TestEnum.BB
            // parseEnum(null, TestEnum.class, TestEnum.BB)  returns TestEnum.BB
         }</pre>
    */
    public static <E extends Enum<E>> E parseEnum(String value, Class<E> c, E df) {
      E e = df;
      // A null class, a null or empty value, or a name that is not a constant of c
      // (case-sensitive) yields df.
      if (c != null && value != null && value.length() > 0) {
        try {
            e = Enum.valueOf(c, value);
        } catch (IllegalArgumentException exc) { }
      }
      return e;
    }
}
