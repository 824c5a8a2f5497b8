/*
 * Holds a lazily created singleton table of display settings keyed by names such as
 * IDPROPERTY.DISPLAY.REPORT.TXT, most naming an attribute like KTXT, TXT or REF. loadDefaults
 * first fills in built-in values and then replaces each with the trimmed project property of the
 * same key. It runs on the first getInstance call and again on every project change, because the
 * constructor registers the instance as a ProjectChangeListener. getValue returns the stored
 * string; getInt converts it, passing a fallback.
 */
package selrotia;

import java.util.Iterator;
import java.util.Map;

import app.util.MapUtil;
import app.util.NumberUtil;
import app.util.StringUtil;
import app.util.TsProperties;

public class IdPropertyDefaults
  implements ProjectChangeListener
{
  // a table for default values
  private Map values;
  private boolean loaded;
  // a single instance of this class
  private static IdPropertyDefaults instance = null;

/** Get a single instance of this class
   */
   public static IdPropertyDefaults getInstance()
   {
     if(instance == null)
     {
       instance = new IdPropertyDefaults();

       // The constructor only registers the listener, so values stays null until this call fills
       // it.
       instance.loadDefaults();
     }
     return instance;
   }

  private IdPropertyDefaults()
  {
    ProjectChangeMgr.Instance().registerProjectChangeListener(this);
  }

  // load default values, overridden by the project properties
  private void loadDefaults()
  {
     // A fresh map on each load drops the previous project's values before the new overrides are
     // applied.
     this.values = new MapUtil.IgnoreCase_String_Map();
     this.values.put("IDPROPERTY.DISPLAY.EDITOR.COMBOBOX.TXT", "KTXT");
     this.values.put("IDPROPERTY.DISPLAY.EDITOR.COMBOBOX.TOOLTIP.TXT", "TXT");
     this.values.put("IDPROPERTY.DISPLAY.EDITOR.COMBOBOX.TOOLTIP.LEN", "-1");

     this.values.put("IDPROPERTY.DISPLAY.GRAPH.TOOLTIP.TXT", "KTXT");
     this.values.put("IDPROPERTY.DISPLAY.REPORT.TXT", "REF");
     this.values.put("IDPROPERTY.DISPLAY.TURTLE.CATEGORY.POPUP.TXT", "KTXT");
     this.values.put("IDPROPERTY.DISPLAY.TURTLE.CATEGORY.TOOLTIP.TXT", "TXT");
     this.values.put("IDPROPERTY.DISPLAY.TURTLE.TABLE.TOOLTIP.TXT", "KTXT");

    TsProperties setup = SelroTiaProps.Instance().getProjectProps();
    // Without project properties an empty TsProperties is used, so every key keeps its built-in
    // value.
    setup= (setup != null) ? setup : new TsProperties();
    for(Iterator iter= this.values.keySet().iterator(); iter.hasNext();)
    {
      Object info_key = iter.next();
      info_key = (info_key != null) ? info_key.toString() : "";
      String default_value = (String) this.values.get(info_key);
      // The built-in value is the fallback. A key absent from the project keeps it, while a
      // project value of ' TXT ' for IDPROPERTY.DISPLAY.REPORT.TXT is stored as 'TXT' after
      // trimming.
      String value = setup.getProperty((String)info_key, default_value);
      value = StringUtil.trim(value);
      default_value = value;
      this.values.put(info_key, default_value);
    }
  }


  public void projectChanged()
  {
    loadDefaults();
  }

  public String getValue(String key)
  {
    return (String)this.values.get(key);
  }

  public int getInt(String key, int default_value)
  {
     String str= (String)this.values.get(key);
     return NumberUtil.convertTo_int(str, default_value);
  }

} /* class */
