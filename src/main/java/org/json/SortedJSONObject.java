package org.json;

import java.util.Map;
import java.util.TreeMap;

/**
 * <p>JSONObject whose keys are kept sorted.</p>
 */
final class SortedJSONObject extends JSONObject{
	@Override
	protected Map<String,Object> a(){
		// The TreeMap orders keys by String.compareTo, so "B" sorts before "a".
		return new TreeMap<String,Object>();
	}
}
