/*
 * Calls a one-argument setter on an object by method name through reflection, for a String, int or
 * boolean value. Each method looks up the method with that exact parameter type through
 * ReflectUtil, with error output on, and then invokes it with the value boxed in an array.
 */
package ts.dbaccess;

import app.util.ReflectUtil;

/** Setter mittels Reflection.
 */
final class PropertySetter {
  
  /** Setze eine String Property.
   */
  static void setStringProperty(Object obj, String method_name, String value){
    int show_error = 1;
    Class[] param_types = {String.class};
    java.lang.reflect.Method meth = ReflectUtil.findMethod(
        obj != null ? obj.getClass() : null, method_name, param_types, show_error);
    Object[] param_values = {value};
    ReflectUtil.invokeMethod(obj, meth, param_values, show_error);
  }
  
  /** Setze eine int Property
   */
  static void setIntProperty(Object obj, String method_name, int value){
    int show_error = 1;
    // The lookup uses the primitive int type, so the setter must take int, not Integer.
    Class[] param_types = {Integer.TYPE};
    java.lang.reflect.Method meth = ReflectUtil.findMethod(
      obj != null ? obj.getClass() : null, method_name, param_types, show_error);
    Object[] param_values = {Integer.valueOf(value)};
    ReflectUtil.invokeMethod(obj, meth, param_values, show_error);
  }

  /** Setze eine boolean Property
   */
  static void setBooleanProperty(Object obj, String method_name, boolean value){
    int show_error = 1;
    // The lookup uses the primitive boolean type, so the setter must take boolean, not Boolean.
    Class[] param_types = {Boolean.TYPE};
    java.lang.reflect.Method meth = ReflectUtil.findMethod(
      obj != null ? obj.getClass() : null, method_name, param_types, show_error);
    Object[] param_values = {value ? Boolean.TRUE : Boolean.FALSE};
    ReflectUtil.invokeMethod(obj, meth, param_values, show_error);
  }

}//class PropertySetter

// ::vim=fdm=marker:ff=dos:
