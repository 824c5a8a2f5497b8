package org.json;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>JSONObject that keeps the insertion order of its keys.</p>
 */
final class OrderedJSONObject extends JSONObject{
	@Override
	protected Map<String,Object> a(){
		// LinkedHashMap keeps a key's first insertion position; putting an existing key again does
		// not move it.
		return new LinkedHashMap<String,Object>();
	}
}
