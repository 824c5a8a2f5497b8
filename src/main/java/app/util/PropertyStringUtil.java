package app.util;

import java.util.Map;

/**
 * Utility class, used for accessing properties stored in a String map.
 */
public class PropertyStringUtil {
	
	public static String getMapValue(String mapString, String key, String defaultValue) {

		return getMapValueResolved(mapString, key, false, defaultValue);
	}

	public static String getMapValueResolved(String mapString, String key, boolean resolve, String defaultValue) {

		String result = defaultValue;
		// A null or empty map string or key returns the default without parsing anything.
		if (mapString != null && mapString.length() >= 1 && key != null && key.length() >= 1) {
			Map map = StringUtil.convertMapStringToMap(mapString);
			String value = (String) map.get(key);
			if (value != null) {
				if (resolve) {
					// When resolve is set, a value that decodes replaces the raw value; if
					// decoding gives null, the raw value is kept.
					String decoded = EncodeUtil.decodeOrDefault(value, null);
					if (decoded != null)
						value = decoded;
				}
				result = value;
			}
		}

		return result;
	}

	public static String getMapValueFromMap(String mapValue, String key, boolean resolve, String separator, String mapTerminator, Map<String, String> mapstore,
			String defaultValue) {

		String result = defaultValue;
		if (mapValue != null && mapValue.length() >= 1 && key != null && key.length() >= 1) {
			// The parsed entries may also go into mapstore, according to StringUtil.parseMap; this
			// method does not read mapstore itself.
			Map map = StringUtil.parseMap(mapValue, separator, mapTerminator, mapstore);
			String value = (String) map.get(key);
			if (value != null) {
				if (resolve) {
					String decoded = EncodeUtil.decodeOrDefault(value, null);
					if (decoded != null)
						value = decoded;
				}
				result = value;
			}
		}

		return result;
	}

	/**
	 * Puts the specified value to the specified map value (String), and returns the modified map String.
	 * 
	 * @param mapString the map String representation
	 * @param key the key to be used for putting the specified value
	 * @param value the value to be put (or null or empty, to remove the specified key)
	 * @param separator the key/value separator
	 * @param mapTerminator the pair separator
	 * @return the modified String map
	 */
	public String putMapValue(String mapString, String key, String value, String separator, String mapTerminator) {

		String result = mapString;
		if (mapString != null && key != null && key.length() >= 1) {
			Map map = StringUtil.parseMap(mapString, separator, mapTerminator, null);
			// A null or empty value removes the key instead of storing an empty string.
			if (value != null && value.length() >= 1) {
				map.put(key, value);
			} else {
				map.remove(key);
			}
			String modifiedString = StringUtil.convertMapToString(map, separator, mapTerminator, true, "");
			if (modifiedString != null)
				result = modifiedString;
		}

		return result;
	}

	/**
	 * Converts the specified configuration String (Key and value pairs) to a TsProperties object. Then, returns this object.
	 * 
	 * @param configurationString the configuration String to be converted
	 * @param separator the pair separator
	 * @param mapTerminator the key/value separator
	 * @return the resulting TsProperties object
	 */
	public static TsProperties convertToProperties(String configurationString, String separator, String mapTerminator) {

		return TsProperties.convertMapStringToProperties(configurationString, separator, mapTerminator, null);
	}

	public static String getPropertyValue(TsProperties properties, String key, String searchFor, String replacement) {

		String result = replacement;
		// An empty or null properties object returns the replacement itself.
		if (properties != null && properties.size() >= 1) {
			result = properties.replaceValues(key, searchFor, replacement);
		}

		return result;
	}

}
