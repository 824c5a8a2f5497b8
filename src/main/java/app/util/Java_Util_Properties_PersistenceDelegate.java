/*
 * A java.beans persistence delegate for Properties: when an encoder writes a Properties object,
 * each entry is recorded as a put call, in the order of TsProperties.sortedMap.
 */
package app.util;

import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.Statement;
import java.util.Map;
import java.util.Properties;

//-------------------------------------------------------------------------------
public class Java_Util_Properties_PersistenceDelegate extends DefaultPersistenceDelegate
  {
  //-------------------------------------------------------------------------------
  protected void initialize(Class<?> type, Object oldInstance, Object newInstance,
    Encoder out)
    {
    Properties properties = (Properties)oldInstance;
    
    TsProperties tstp = new TsProperties(properties);
    Map<String, String> map = tstp.sortedMap();
    
    for (Map.Entry<String, String> entry : map.entrySet())
      {
      String key = entry.getKey();
      String value = entry.getValue();
      // Each entry becomes a put(key, value) statement on the old instance, which the encoder
      // replays against the instance it builds.
      out.writeStatement(new Statement(oldInstance, "put", new Object[] {key, value}));
      }
    }
  }
