package org.json;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;

/**
 * <p>Converts between JSONObject and java.util.Properties.</p>
 */
public class PropertiesConverter{
	/**
	 * <p>Converts Properties to a JSONObject; null or empty gives an empty object.</p>
	 */
	public static JSONObject toJSONObject(Properties props)throws JSONException{
		JSONObject rlt=new JSONObject();
		do{
			if(props==null||props.isEmpty()){
				break;
			}
			// propertyNames also includes keys from the defaults of props.
			Enumeration<?> e=props.propertyNames();
			String key;
			while(e.hasMoreElements()){
				// Keys are cast to String, so a non-String key throws ClassCastException.
				key=(String)e.nextElement();
				rlt.put(key,props.getProperty(key));
			}
		}while(false);
		return rlt;
	}

	/**
	 * <p>Converts a JSONObject to Properties; null gives empty Properties.</p>
	 */
	public static Properties toProperties(JSONObject json)throws JSONException{
		Properties rlt=new Properties();
		do{
			if(json==null){
				break;
			}
			Iterator i=json.keys();
			String key;
			while(i.hasNext()){
				// Keys are cast to String; a value put into Properties is stored as returned.
				key=(String)i.next();
				rlt.put(key,json.optString(key));
			}
		}while(false);
		return rlt;
	}
}
