/*
 * Builds a sorted snapshot of the entries, so they come out in natural String key order.
 */
package org.json;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * <p>JSONObject whose keys are written sorted.</p>
 */
final class SortedJSONObject extends JSONObject{
	@Override
	protected Set<Map.Entry<String,Object>> entrySet(){
		// Rebuilt on every call, so removing entries from the returned set leaves this object's
		// keys unchanged.
		Map<String,Object> sorted=new TreeMap<String,Object>();
		for(String key:keySet()){
			sorted.put(key,opt(key));
		}
		return sorted.entrySet();
	}
}
