package org.json;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * <p>JSONObject that keeps the insertion order of its keys.</p>
 */
final class OrderedJSONObject extends JSONObject{
	private final Set<String> order=new LinkedHashSet<String>();

	@Override
	public JSONObject put(String key,Object value)throws JSONException{
		// A LinkedHashSet keeps a key's first insertion position; putting an existing key again
		// does not move it.
		JSONObject rlt=super.put(key,value);
		if(key!=null){
			order.add(key);
		}
		return rlt;
	}

	@Override
	public Object remove(String key){
		order.remove(key);
		return super.remove(key);
	}

	@Override
	protected Set<Map.Entry<String,Object>> entrySet(){
		Map<String,Object> ordered=new LinkedHashMap<String,Object>();
		for(String key:order){
			if(has(key)){
				ordered.put(key,opt(key));
			}
		}
		return ordered.entrySet();
	}
}
