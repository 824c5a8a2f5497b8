package app.util;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import ts.util.ptypes.IntHashtable;
import ts.util.ptypes.PRef;

public final class MapUtil {
	
	private final static String lineSeparator = System.getProperty("line.separator");
	
	private MapUtil() {}
	
	public static String toIndexedString(Map mapIn, String prefixHeader) {
	    StringBuilder buffOut = new StringBuilder();
	    // The header line opens the text and the closing brace goes on its own line, so a null map
	    // still gives the brace pair around the header.
	    buffOut.append("{" + prefixHeader + lineSeparator);
	    if (mapIn != null) {
	    	int cntKeys = mapIn.size();
		    Set setKeys = mapIn.entrySet();
		    Iterator iterKeys = setKeys.iterator();
		    Map.Entry entry = null;
		    // The loop runs exactly size() times and numbers entries in the map's own iteration
		    // order, so for a HashMap an index says nothing about the key and can change when the
		    // contents change.
		    for (int ii = 0; ii < cntKeys; ii++) {
				entry = (Map.Entry) iterKeys.next();
				// Each line reads "index:key=value", for example "0:a=1", followed by the platform
				// line separator.
				buffOut.append((ii+":"+entry.getKey() + "=" + entry.getValue()) + lineSeparator);
			} // end for (int ii)
	    }
	    buffOut.append ("}");
		return buffOut.toString();
	} // end method

	public static String toSortedString(Map mapIn) {
		ArrayList listEntries = new ArrayList();
		Iterator iterKeys = null;
		if (mapIn != null)
			{ Set setKeys = mapIn.entrySet();
			  iterKeys = setKeys.iterator(); }
		
		while ((iterKeys != null) && (iterKeys.hasNext())) {
			Map.Entry entryMap = (Map.Entry) iterKeys.next();
			Object objRef = entryMap.getKey();
			Object objValue = entryMap.getValue();
			
			String txtRef = String.valueOf(objRef);
			String txtVal = String.valueOf(objValue);
			
			listEntries.add(txtRef + "=" + txtVal);
		} // end while ((iterKeys != null)
		
		// The whole "key=value" text is sorted, not only the key. The '=' sorts before letters, so
		// "a=2" comes before "ab=1", and "A=1" and "a=2" end up side by side.
		Collections.sort(listEntries, String.CASE_INSENSITIVE_ORDER);
		
		StringBuilder buffOut = new StringBuilder();
		
		int cntList = listEntries.size();
		for (int ii = 0; ii < cntList; ii++) {
			// The separator goes only between entries, so the text has no trailing line break and
			// an empty or null map gives "".
			if (ii > 0) { buffOut.append(lineSeparator); }
			buffOut.append((String) listEntries.get(ii));
		} // end for (int ii)
		
		return buffOut.toString();
	} // end method

	public static void printMap(Map mapIn, PrintStream psOut) {
		printMapWithTitle(mapIn, psOut, false, null);
	} // end method
	
	public static void printMapWithTitle(Map mapIn, PrintStream psOut, boolean putBrackets, String title) {
	    // When the map or the stream is null, nothing is printed at all, not even the title.
	    if ((mapIn == null) || (psOut == null)) return;
	    
	    if ((title != null) && (title.length() > 0))
		{ psOut.println("#"+title); }
	    
	    int cntKeys = mapIn.size();
	    Set setKeys = mapIn.entrySet();
	    Iterator iterKeys = setKeys.iterator();
	    
	    Map.Entry entryMap = null;
	    Object objRef = null;
	    Object objValue = null;
	    for (int ii = 0; ii < cntKeys; ii++) {
			entryMap = (Map.Entry) iterKeys.next();
			objRef = entryMap.getKey();
			objValue = entryMap.getValue();
			
			if (putBrackets) {
				// In bracket mode the class name of the value is shown next to the key, for
				// example "k [Integer]=5".
				String strClass = StringUtil.getClassName(objValue, false);
				psOut.println (objRef+" ["+strClass+"]"+"="+objValue);
			} // end if (putBrackets)
			else {
				psOut.println (objRef+"="+objValue);
			} // end else
		} // end for (int ii)
	    
	} // end method
    
    public static String setToIndexedString(Set setIn, String prefixHeader) {
        StringBuilder buffOut = new StringBuilder();
        buffOut.append("{" + prefixHeader + lineSeparator);
        if (setIn != null) {
        	int cntStr = setIn.size();
		    Iterator iterKeys = setIn.iterator();
		    Object strValue = null;
		    // The index is the position in the set's iteration order, which for a HashSet is not
		    // stable.
		    for (int ii = 0; ii < cntStr; ii++) {
				strValue = iterKeys.next();
				buffOut.append(ii+":"+strValue + lineSeparator);
			} // end for (int ii)
        }
		buffOut.append ("}");
		return buffOut.toString();
    } // end method

	public static String valuesToString(Map mapIn) {
		
		StringBuilder buffRet = new StringBuilder();
		buffRet.append("{");
	    if (mapIn != null) {
	    	int cntKeys = mapIn.size();
		    Set setKeys = mapIn.entrySet();
		    Iterator iterKeys = setKeys.iterator();
		    Map.Entry entry = null;
		    // Every value except the last is followed by ", ", and the last one is added below
		    // without it. So three values give "{1, 2, 3}" and an empty map gives "{}".
		    for (int ii = 0; ii < cntKeys-1; ii++) {
				entry = (Map.Entry) iterKeys.next();
				buffRet.append(entry.getValue() + ", ");
			} // end for (int ii)
		    // This guard keeps next() from being called on an empty map.
		    if (cntKeys > 0) {
		    	entry = (Map.Entry) iterKeys.next();
		    	buffRet.append(entry.getValue());
		    }
	    }
	    
	    buffRet.append("}");
		
		return buffRet.toString();
	} // end method

	public static List valuesToList(Map mapIn) {
		List listValues = new ArrayList();
		if (mapIn != null) {
			Iterator iterEntry = null;
			Map.Entry entryMap = null;
			int cntValues = mapIn.size();
			Set setEntries = mapIn.entrySet();
			// The loop is driven by the size count rather than hasNext(), so exactly size() values
			// are copied in iteration order.
			for (iterEntry = setEntries.iterator();
				 cntValues > 0; cntValues--) {
				entryMap = (Map.Entry) iterEntry.next();
				listValues.add(entryMap.getValue());
			} // end for (iterEntry)
		} // end if (mapIn != null)
		return listValues;
	} // end method


	/** Call another form of indexedString method (short name) */
	public static String toPlainString(Map mapIn) {
		// An empty header gives a first line of just "{" followed by one numbered line per entry.
		return toIndexedString(mapIn, "");
	}
	
    /** 
     * Join the entries of a map into one String, converting each Entry to String via key=value
     * 
     * @param mapValues Map of values to concatenate
     * @param strSeparator the separator between each string, defaults to line separator
     * @param substituteArrayToString if true then Arrays.toString() is evaluated to get value of key
     *        where value instanceof Object[] 
     */
	public static String joinEntries(Map mapValues, String strSeparator, boolean substituteArrayToString) {    	
		StringBuilder joinedString = new StringBuilder();
		if (strSeparator != null) {
			strSeparator = strSeparator != null ? strSeparator : null;
		}
		if(strSeparator == null)
		{
			// A null separator falls back to the platform line separator, and to "\n" if that
			// property is missing.
			strSeparator = System.getProperty("line.separator", "\n");			
		}
		if(mapValues == null)
		{
			// A null map gives an empty string rather than null.
			return joinedString.toString();
		}
		else 
		{
			int mapSize = mapValues.size();
			
			if (mapSize > 0) {
				Set<Entry> setEntries = mapValues.entrySet();
				Iterator<Entry> iterEntries = setEntries.iterator();
				Object keyValue = null;
				Object entryValue = null;
				
				for (int ii = 0; ii < mapSize; ii++) {
					// The separator is written before every entry except the first, so no
					// separator trails the text.
					if(ii > 0) joinedString.append(strSeparator);
					Entry mapEntry = iterEntries.next();
					keyValue = mapEntry.getKey();
					entryValue = mapEntry.getValue();
					// Only Object[] values are expanded. Primitive arrays such as int[] are not
					// instances of Object[], so they print with their default toString.
					if (substituteArrayToString && entryValue instanceof Object[]) {
						entryValue = Arrays.toString((Object[]) entryValue); 
					}
					joinedString.append(keyValue);
					joinedString.append("=");
					joinedString.append(entryValue);
				}
			}
		}
	
		return joinedString.toString();
		
	} // end method
	
	/** Create a list of key-value pairs from a map, stored in Object arrays of 2 
	 * 
	 * @param mapValues Map to convert from
	 * @param substituteArrayToString if true then Arrays.toString() is invoked for Object[] values
	 * @return list of Object[] {mapKey, mapValue}
	 */
	public static List<Object[]> toEntryArrays(Map mapValues, boolean substituteArrayToString) {
		
		List<Object[]> keyValueArrays = new ArrayList<Object[]>();
		int cntKeyValues = 0;
		if (mapValues != null) cntKeyValues = mapValues.size();
		// A null or empty map gives a new empty list rather than null.
		if (cntKeyValues < 1) return keyValueArrays;
		
		
		Object keyValue = null;
		Object entryValue = null;
		
		for (Map.Entry<Object,Object> mapEntry: (Set<Map.Entry<Object,Object>>) mapValues.entrySet()) {
			keyValue = mapEntry.getKey();
			entryValue = mapEntry.getValue();
			if (substituteArrayToString && entryValue instanceof Object[]) {
				entryValue = Arrays.toString((Object[]) entryValue); 
			}
			// Each pair is a fresh two-element array {key, value}, in the map's iteration order.
			keyValueArrays.add(new Object[] {keyValue, entryValue});
		}
		
		return keyValueArrays;
		
	} // end method
	
    /** 
     * Join the entries of a map, sorted by key string, converting each Entry to String via key=value
     * 
     * @param mapToPrint Map of values to concatenate
     * @param strSeparator the separator between each string, defaults to line separator
     * @param substituteArrayToString passed on to the nested calls
     * @param substituteNestedMapToString if true and if entry value is a Map, then this method
     *        will be called recursively
     */
	public static String toSortedNestedString(Map mapToPrint, String strSeparator, boolean substituteArrayToString, boolean substituteNestedMapToString) {

		StringBuilder joinedString = new StringBuilder();
		
		if (strSeparator != null) {
			strSeparator = strSeparator != null ? strSeparator : null;
		}
		if(strSeparator == null)
		{
			// The default separator is also passed into nested maps, so nested entries use the
			// same separator as the outer ones.
			strSeparator = System.getProperty("line.separator", "\n");			
		}
		if ((mapToPrint == null) || (mapToPrint.size() < 1)) {
			return joinedString.toString();
		}
		
		// Entries are keyed by key text, so two distinct keys with the same toString collapse and
		// the later one in iteration order wins. A null key becomes "null" and meets a real "null"
		// key the same way. The order is case-sensitive String order, unlike toSortedString.
		TreeMap<String,Object> sortedMap = new TreeMap<String,Object>();
		Map.Entry mapEntry = null;
		for (Iterator<Map.Entry<Object,Object>> iterKeys = mapToPrint.entrySet().iterator(); ((iterKeys != null) && (iterKeys.hasNext()));) {
			mapEntry = (Map.Entry) iterKeys.next();
			
			Object keyValue = mapEntry.getKey();
			Object entryValue = mapEntry.getValue();
			String keyString = null;
			if (keyValue != null) { keyString = keyValue.toString(); }
			   else { keyString = "null"; }
			
			if (substituteNestedMapToString && entryValue instanceof Map) {
				Map nestMapValue = (Map) entryValue;
				// A nested map is replaced by its own sorted text before it is stored. That text
				// is then printed as the value, so {a={c=1, b=2}} becomes "a=b=2" + separator +
				// "c=1".
				entryValue = MapUtil.toSortedNestedString(nestMapValue, strSeparator, substituteArrayToString, substituteNestedMapToString); 
				sortedMap.put(keyString, entryValue);
			}
			else {
				sortedMap.put(keyString, entryValue);
			}
		} // end for ((iterKeys != null)
		
		Object keyValue = null;
		Object entryValue = null;
		
		for (Iterator iterEntry = sortedMap.entrySet().iterator();
			(iterEntry != null) && (iterEntry.hasNext()); ) {
			
			// The buffer starts empty, so checking its length writes a separator only between
			// entries.
			if (joinedString.length() > 0) joinedString.append(strSeparator);
			
			mapEntry = (Map.Entry) iterEntry.next();
			
			keyValue = mapEntry.getKey();
			entryValue = mapEntry.getValue();
			
			joinedString.append(keyValue);
			joinedString.append("=");
			joinedString.append(entryValue);
			
		} // end for (iterEntry)
		
		return joinedString.toString();

	} // end method
	
	
	/** Concatenate keys of map, delimited by line separator saved by os property line.separator
	 */
	public static String keysToString(Map mapToPrint) {
	    return joinKeys (mapToPrint, null);
	}

	/**
	 * Concatenate keys of map, delimited by optional string
	 * 
	 * @param mapToPrint       Map of keys to concatenate
	 * @param strSeparatorName optional String to delimit keys in map, defaults
	 *                         to line separator
	 * @return String of map keys, separated by optional string
	 */
	public static String joinKeys(Map mapToPrint, String strSeparatorName) {

		StringBuilder joinedString = new StringBuilder();
		if (strSeparatorName != null) { strSeparatorName = strSeparatorName != null ? strSeparatorName : null; }
		// A null separator falls back to the platform line separator.
		if (strSeparatorName == null) { strSeparatorName = System.getProperty("line.separator", "\n"); }
		if (mapToPrint == null) { return joinedString.toString(); }

		int mapSize = mapToPrint.size();

		if (mapSize > 0) {
			Set<Entry> setEntries = mapToPrint.entrySet();
			Iterator<Entry> iterEntries = setEntries.iterator();
			Object keyValue = null;

			for (int ii = 0; ii < mapSize; ii++) {
				Entry mapEntry = iterEntries.next();
				keyValue = mapEntry.getKey();
				joinedString.append(keyValue);
				// The separator is skipped after the last key, so keys a and b give "a" +
				// separator + "b".
				if (ii < (mapSize - 1)) {
					joinedString.append(strSeparatorName);
				}
			}
		}

		return joinedString.toString();

	} // end method
	

    public static Iterator entryIterator(Map mapIn) {
        Set setEntries = (mapIn != null ? mapIn.entrySet() : null);
        // A null map still yields a usable iterator, so callers can loop without a null check.
        return (setEntries != null ? setEntries.iterator() : new EmptyIterator());
    }
    

    /**
     * Keys are stored as their toString in upper case, so "abc", "ABC" and "Abc" are the same key,
     * and an Integer 5 and the String "5" are the same key too. A null key stays null. Reading
     * keySet or entrySet shows the upper-cased String keys. Upper-casing uses the default locale.
     */
    public static class IgnoreCase_String_Map extends HashMap {
        
        public IgnoreCase_String_Map(int initialCapacity) {super(initialCapacity);}
        public IgnoreCase_String_Map(int initialCapacity, 
                                       float loadFactor) {
            super(initialCapacity, loadFactor);
        }
        public IgnoreCase_String_Map() {}
        /**
         * The copy constructor goes through put one entry at a time, so every copied key is
         * normalized. Keys that differ only in case collapse, and the last one in iteration order
         * wins.
         */
        public IgnoreCase_String_Map(Map mapIn) {
            if (mapIn == null) return;
            Set setEntries = mapIn.entrySet();
            Iterator iterEntries = setEntries.iterator();
            while (iterEntries.hasNext()) {
                Map.Entry entryValue = (Map.Entry) iterEntries.next();
                this.put(entryValue.getKey(), entryValue.getValue());
            }
        }
        
        public boolean containsKey(Object keyValue) {
            String keyString = (keyValue != null ? keyValue.toString() : null);
            return super.containsKey((keyString != null ? keyString.toUpperCase() : null));
        }
        public Object get(Object keyValue) {
            String keyString = (keyValue != null ? keyValue.toString() : null);
            return super.get((keyString != null ? keyString.toUpperCase() : null));
        }
        public Object put(Object keyValue, Object objValue) {
            String keyString = (keyValue != null ? keyValue.toString() : null);
            return super.put((keyString != null ? keyString.toUpperCase() : null),
                             objValue);
        }
        /**
         * This override keeps keys normalized, because every entry passes through put.
         */
        public void putAll(Map mapIn) {
            if (mapIn == null) return;
            Set setEntries = mapIn.entrySet();
            Iterator iterEntries = setEntries.iterator();
            while (iterEntries.hasNext()) {
                Map.Entry entryValue = (Map.Entry) iterEntries.next();
                this.put(entryValue.getKey(), entryValue.getValue());
            }
        }
        public Object remove(Object keyValue) {
            String keyString = (keyValue != null ? keyValue.toString() : null);
            return super.remove((keyString != null ? keyString.toUpperCase() : null));
        }
    } // end class
    
    /**  filter map to get entries whose key starting with prefix string
     * 
     * @param mapIn Map of keys and values to search
     * @param prefixMatch String to match at start of keys; if null or empty then all entries are copied
     * @param leavePrefix if true then the prefix string is left in the key in final map result
     * @param ignoreStartCase if true then case-insensitive compare is used
     * @return map with any entry whose key matches partially; if no match, then empty map is returned
     */
    public static Map filterByPrefix(Map mapIn, 
                                           String prefixMatch, 
                                           boolean leavePrefix, boolean ignoreStartCase) {
        Map resMap = new HashMap();
        Map.Entry entry = null;
        if (mapIn != null) {
        	// A null or empty prefix copies every entry unchanged.
        	if (prefixMatch != null && prefixMatch.length() >= 1) {
                for (Iterator<Entry<Object,Object>> iter = mapIn.entrySet().iterator(); iter.hasNext(); ) {
                    entry = iter.next();
                    Object keyValue = entry.getKey();
                    // A null key is passed on as null text to the match helper.
                    String keyValStr = (keyValue != null ? keyValue.toString() : null);
                    if (StringUtil.startsWithOptionalCase(keyValStr, prefixMatch, ignoreStartCase)) {
                        Object valueMap = entry.getValue();
                        String finalKeyValue = null;
                        if (leavePrefix) { finalKeyValue = keyValStr; }
                         else { 
                            int lenPrefix = prefixMatch.length();
                            // Exactly as many characters as the prefix has are cut off. With
                            // ignoreStartCase, "Key.x" and prefix "key." give "x". The rest of the
                            // key keeps its own case.
                            finalKeyValue = StringUtil.substringFrom(keyValStr, lenPrefix);
                        }
                        // Keys that become equal after the cut collapse into one entry, and the
                        // later one in iteration order wins.
                        resMap.put(finalKeyValue, valueMap);
                    } // end if (keyValStr.startsWith())
                } // end for (Iterator iter)
        	}
        	else {
        		resMap.putAll(mapIn);
        	}
        } // end if (mapIn != null)
        return resMap;
    } // end method
    
    
    /**  filter map to get entries whose key ends with suffix string
     * 
     * @param mapIn Map of keys and values to search
     * @param suffixMatch String to match at end of keys; if null or empty then all entries are copied
     * @param leaveSuffix if true then the suffix string is left in the key in final map result
     * @param ignoreEndCase If true then endsWith check is case-insensitive
     * @return map with any entry whose key matches partially; if no match, then empty map is returned
     */
    public static Map filterBySuffix(Map mapIn, 
                                           String suffixMatch, 
                                           boolean leaveSuffix, boolean ignoreEndCase) {
        Map resMap = new HashMap();
        Map.Entry entry = null;
        if (mapIn != null) {
            if(suffixMatch != null && suffixMatch.length() >= 1) {
	        	for (Iterator<Entry<Object,Object>> iter = mapIn.entrySet().iterator(); iter.hasNext(); ) {
	                entry = iter.next();
	                Object keyValue = entry.getKey();
	                String keyValStr = (keyValue != null ? keyValue.toString() : null);
	                if (StringUtil.endsWithOptionalCase(keyValStr, suffixMatch, ignoreEndCase)) {
	                    Object valueMap = entry.getValue();
	                    String finalKeyValue = null;
	                    if (leaveSuffix) { finalKeyValue = keyValStr; }
	                    else { 
	                        int lenSuffix = suffixMatch.length();
	                        // The key is cut to its length minus the suffix length, so "a.max"
	                        // with suffix ".max" becomes "a".
	                        finalKeyValue = StringUtil.substringPaddedSpaces(keyValStr, 0, (keyValStr.length() - lenSuffix));
	                    }
	                    resMap.put(finalKeyValue, valueMap);
	                } // end if (keyValStr.endsWith())
	            } // end for (Iterator iter)
            }
            else {
            	resMap.putAll(mapIn);
            }
        } // end if (mapIn != null)
        return resMap;
    } // end method
    
    
    /**  filter map to get entries whose key starts with prefix string and ends with suffix string
     * 
     * @param mapIn Map of keys and values to search
     * @param prefixMatch String to match at start of keys
     * @param leavePrefix if true then the prefix string is left in the key in final map result
     * @param suffixMatch String to match at end of keys
     * @param leaveSuffix if true then the suffix string is left in the key in final map result
     * @param ignoreCase If true then the checks are case-insensitive
     * @return map with any entry whose key matches partially; if no match, then empty map is returned
     */
    public static Map filterByPrefixAndSuffix(Map mapIn, 
                                           String prefixMatch, 
                                           boolean leavePrefix, 
                                           String suffixMatch, 
                                           boolean leaveSuffix, boolean ignoreCase) {
    	// The prefix is handled first, and the suffix is then matched on the possibly shortened
    	// key. For example "p.x.s" with prefix "p." and suffix ".s", with neither kept, becomes
    	// "x". An empty prefix or suffix lets that step pass everything through.
    	Map prefixMap = MapUtil.filterByPrefix(mapIn, prefixMatch, leavePrefix, ignoreCase);
    	Map sufPreFixMap = MapUtil.filterBySuffix(prefixMap, suffixMatch, leaveSuffix, ignoreCase);
        return sufPreFixMap;
    } // end method

    public static Map prependKeys(Map mapIn, String prefixValue) {

        // a null map gives null
        if (mapIn == null)  { return null; }

        Map mapOut = new HashMap();

        int cntKeys = mapIn.size();
        
        // An empty input gives a new empty map, while a null input gives null.
        if (cntKeys < 1) { return mapOut; }

        
        // A null prefix is treated as "", which copies the keys as their toString.
        String usePrefix = (prefixValue != null ? prefixValue : "");
        
        // null keys are skipped
        String keyName = null;
        Object keyValue = null;
        Object putValue = null;
        for (Iterator iter = mapIn.keySet().iterator(); iter.hasNext(); ) {
            keyValue = iter.next();
            if (keyValue == null) continue;
            // The value is looked up again by key, so the input map's own get rules apply.
            putValue = mapIn.get(keyValue);
            keyName = keyValue.toString();
            // Keys that turn into the same text after the prefix collapse, and the later one wins.
            mapOut.put(usePrefix+keyName, putValue);
        } // end for (Iterator iter)

        return mapOut;

    } // end method
    
    /**
     * Collect all index-based values, where a map key is the prefix, a dot and an index number
     *   (compared in upper case), then return them in an IntHashtable keyed by that index.
     * 
     * @param mapIn map to collect
     * @param strPrefix prefix of the indexed keys; a dot is added if it does not end with one
     * @param asNumber if true then values are converted to Double; values that fail are skipped
     * @param indexStart if true and no value has index 0, then the value under the plain prefix key
     *        is used as index 0; if there is none either, null is returned
     * @return new IntHashtable of collected values
     */
    public static IntHashtable extractIndexed(Map mapIn, String strPrefix, boolean asNumber, boolean indexStart) {	
    	if (mapIn == null) { return null; }
    
    	// Whatever the prefix, indexed keys are matched as prefix + "." (a dot is added when
    	// missing). For example "val" matches "VAL.3" as index 3, and "val.x" is skipped because
    	// "X" is not an int.
    	if (strPrefix == null) { strPrefix = ""; }
    	String strMatch = strPrefix;
    	
    	PRef.Boolean okLong = new PRef.Boolean();
    	IntHashtable hshFound = new IntHashtable();
    	int keyIndex = 0;
    	if (! StringUtil.endsWith(strPrefix, ".")) { strMatch = strPrefix+"."; }
    	int lenPrefix = strMatch.length();
    	
    	Iterator iterEntries = mapIn.entrySet().iterator();
    	while (iterEntries.hasNext()) {
    		Map.Entry entryFound = (Map.Entry) iterEntries.next();
    		
    		Object objVal = entryFound.getValue();
    		
    		String itemRef = "";
    		Object objRef = entryFound.getKey();
    		if (objRef != null) { itemRef = objRef.toString(); }
    	
    		// The key is upper-cased, and the compare below ignores case, so key case never
    		// matters for indexed entries.
    		itemRef = itemRef.toUpperCase();
    		
    		if (StringUtil.startsWithOptionalCase(itemRef, strMatch, true)) {
    			keyIndex = NumberUtil.convertTo_int(StringUtil.substringFrom(itemRef, lenPrefix), okLong);
    			
    			if (okLong.val) {
    				// If converting values to Number, then look at the object
    				//  to see how it can be parsed to a Double
    				if (asNumber) {
    					// The okLong flag is reused here for the value conversion. A value that
    					// does not convert to Double drops the entry even though its index was
    					// valid.
    					Double dblValue = NumberUtil.convertTo_Double(objVal, okLong);
    					if (okLong.val) { // if conversion ok, then save
    						// Two keys giving the same index, such as "v.1" and "v.01", overwrite
    						// each other, and the later one in iteration order wins.
    						hshFound.putValue(keyIndex, dblValue);
    					}
    				} // end if (asNumber)
    				else {
    					hshFound.putValue(keyIndex, objVal);
    				} // end else (asNumber)
    			} // end if (okLong)
    		} // end if (itemRef.startsWith())
    		
    	} // end while (iter-Map.Entry set)
    	
    	// If single value (unindexed) then make that item the first, or the only value in the result
    	//  But do it after collecting the indexed values, so that index 0
    	//  is not overridden
    	if (indexStart) {
    		keyIndex = 0; // index or single item
    		Object objSingleVal = hshFound.getValue(keyIndex);
    		if (objSingleVal == null) { // no previous object found as if indexed
    			// The plain key is looked up with the prefix exactly as given, without the dot and
    			// case-sensitively, unlike the indexed keys.
    			objSingleVal = mapIn.get(strPrefix);
    			// if not object found under key-index 0 or simple key, then collected nothing
    			if (objSingleVal == null) { hshFound = null; }
    			else {
    				// Else first item has no index or index of 0
    				if (asNumber) { // If to number then parse values to Number
    					Double dblValue = NumberUtil.convertTo_Double(objSingleVal, okLong);
    					if (okLong.val) { // if conversion ok, then save
    						hshFound.putValue(keyIndex, dblValue);
    					}
    				} // end if (asNumber) {
    				else {
    					hshFound.putValue(keyIndex, objSingleVal);
    				} // end else (asNumber)
    			} // end else (objSingleVal == null)
    		} // end if (objSingleVal == null)
    	} // end if (indexStart)
    	
    	return hshFound;
    } // end method
    
    public static Map<String,Object> extendKeys(Map<String,Object> mapKeys, String strExtendKeys, boolean bolAppend, Map<String,Object> memoryMap) {
    	// Don't alter map reference unless something is done
    	if ((mapKeys == null) || (strExtendKeys == null) || (strExtendKeys.length() < 1)) { return mapKeys; }
    	// If in-parm is null, then create new Hash Map
    	Map<String,Object> targetMap = memoryMap;
    	if (targetMap == null) { targetMap = new HashMap<String,Object>(); }
    	// Variables for new value/key, plus map member
    	String newRef = null; 
    	Object value = null; 
    	// Substitute match key name into the map
    	for (Map.Entry<String, Object> mapEntry: mapKeys.entrySet()) {
    		// For example key "x" with "_old" becomes "x_old" when appending and "_oldx" when
    		// prepending. New keys are added to the target, and existing target entries stay
    		// unless overwritten.
    		newRef = (bolAppend) ? (mapEntry.getKey() + strExtendKeys) 
    		                     : (strExtendKeys + mapEntry.getKey());
    		value = mapEntry.getValue();
    		targetMap.put(newRef, value);
    	} // end for (entry)
    	return targetMap;
    } // end method
    
    /**
     * Reduce key names in the map by removing a common prefix or suffix text
     * 
     * @param mapKeys input map 
     * @param strReduceKey the common prefix text or suffix text to remove from the map keys
     * @param skipMiss if true then entries whose key does not have the text are left out
     * @param prefixKey if true then the text is removed from the start of a key; else from the end
     * @param memoryMap if null then a new map is created, else the map to put the results in
     */
    public static Map<String,Object> reduceKeys(Map<String,Object> mapKeys, String strReduceKey, boolean skipMiss, boolean prefixKey, Map<String,Object> memoryMap) {
    	// If in-parm is null, then create new Hash Map
    	Map<String,Object> targetMap = memoryMap;
    	if (targetMap == null) { targetMap = new HashMap<String,Object>(); }
    	// A null or empty reduce text copies the input into the target unchanged. A null input
    	// gives the target as it stands.
    	if ((mapKeys == null) || (strReduceKey == null) || (strReduceKey.length() < 1)) { if (mapKeys != null) { targetMap.putAll(mapKeys); } return targetMap; }
    	// Variables for new value key, plus map member
    	String oldKey = null, newKey = null;
    	int lenMatch = strReduceKey.length();
    	boolean matchKey;
    	Object value = null; 
    	// Substitute match key name into the map
    	for (Map.Entry<String, Object> mapEntry: mapKeys.entrySet()) {
    		oldKey = mapEntry.getKey();
    		value = mapEntry.getValue();
    		if (prefixKey) { // if the common text is at the front: getting rid of prefix text
    			// The match is case-sensitive. With prefix "a.", the key "a.b" becomes "b".
    			matchKey = StringUtil.startsWithOptionalCase(oldKey, strReduceKey, false);
    			if (skipMiss && (! matchKey)) { continue; } // skip if only operating map fields with prefix
    			if (matchKey) {
    				newKey = StringUtil.substringFrom(oldKey, lenMatch);
    			} 
    			else {
    				newKey = oldKey;
    			}
    		} else { // else the common text is at the end
    			matchKey = StringUtil.endsWithOptionalCase(oldKey, strReduceKey, false);
    			if (skipMiss && (! matchKey)) { continue; } // skip if only operating map fields with suffix
    			if (matchKey) {
    				// With suffix ".max", the key "a.max" becomes "a".
    				newKey = StringUtil.stripTrailingString(oldKey, strReduceKey, false);
    			} 
    			else {
    				newKey = oldKey;
    			}
    		}
    		// Reduced keys can meet unchanged ones, for example "a.b" reduced to "b" and an
    		// existing "b", and the later one in iteration order wins.
    		targetMap.put(newKey, value);
    	} // end for (entry)
    	return targetMap;
    } // end method
    
    public static HashSet toHashSet(List listIn) {
    	if (listIn == null) { return null; }
    	int cntItems = listIn.size();
    	// The capacity is kept at least 1 so an empty list still gets a valid initial size.
    	// Duplicate list items collapse into one.
    	HashSet setOut = new java.util.HashSet(cntItems < 1 ? 1 : cntItems);
    	for (int ii = 0; ii < cntItems; ii++) {
    		setOut.add (listIn.get(ii));
    	}
    	return setOut;
    } // end method
    
    public static void putAllFrom(Map mapTo, Map mapFrom) {
    	// When either map is null, the call does nothing and reports nothing.
    	if ((mapTo == null) || (mapFrom == null)) { return; }
    	mapTo.putAll(mapFrom);
    }


	/**
	 * Call Map.remove()
	 * 
	 * @return old value that was attach to the key
	 */
	public static Object removeKey(Map mapIn, Object keyValue)
		 { if (mapIn != null) return mapIn.remove(keyValue); else return null; }

	public static void putBoolean(Map mapIn, Object objKey, boolean bValue) {
		// Null keys are refused, and the primitive is autoboxed to Boolean, Integer or Double
		// before it is stored.
		if ((mapIn != null) && (objKey != null))
			mapIn.put(objKey, bValue);
	} // end method
	
	public static void putInt(Map mapIn, Object objKey, int iValue) {
		if ((mapIn != null) && (objKey != null))
			mapIn.put(objKey, iValue);
	} // end method

	public static void putDouble(Map mapIn, Object objKey, double dValue) {
		if ((mapIn != null) && (objKey != null))
			mapIn.put(objKey, dValue);
	} // end method

	public static void putValue(Map mapIn, Object objKey, Object objValue) {
		if ((mapIn != null) && (objKey != null))
			mapIn.put(objKey, objValue);
	} // end method


	/** Get value, call toString() method
	 * 
	 * @param defaultValue value to send back if key not in map
	 */
	public static String evalTo_String(Map mapIn, String key, String defaultValue)
		 { Object objValue = ((mapIn != null) ? mapIn.get(key) : null);
		   // A key mapped to null is treated the same as a missing key.
		   return (objValue != null) ? objValue.toString() : defaultValue; }

	/** Attempt conversion of map key value to boolean
	 * 
	 * @param defaultValue value to send back if key not in map
	 */
	public static boolean evalTo_boolean(Map mapIn, String key, boolean defaultValue)
		 { return BooleanUtil.booleanValue(((mapIn != null) ? mapIn.get(key) : null), defaultValue); }

	/** Attempt conversion of map key value to Boolean Object
	 * 
	 * @param defaultValue value to send back if key not in map
	 */
	public static Boolean evalTo_Boolean(Map mapIn, String key, Boolean defaultValue)
		 { return BooleanUtil.parseBoolean(((mapIn != null) ? mapIn.get(key) : null), defaultValue); }

	/** Attempt conversion of map key value to int value
	 * 
	 * @param defaultValue value to send back if key not in map
	 */
	public static int getInt(Map mapIn, String key, int defaultValue) {
		int iValue = defaultValue;
		Object objValue = ((mapIn != null && key != null) ? mapIn.get(key) : null);
		if (objValue != null) {
		  // A Number is truncated, so 3.9 gives 3. The text "3.9" fails Integer.parseInt and
		  // leaves the default, and an unparsable value also leaves the default.
		  if (objValue instanceof Number) { iValue = ((Number) objValue).intValue(); }
		   else {
			try { iValue = Integer.parseInt(objValue.toString()); }
			 catch (NumberFormatException nfe) {}
		   } // end else
		} // end if (objValue != null)
		return iValue;
	} // end method
	
	/** Attempt conversion of map key value to long value
	 * 
	 * @param defaultValue value to send back if key not in map
	 */
	public static long getLong(Map mapIn, String key, long defaultValue) {
		long longValue = defaultValue;
		Object objValue = ((mapIn != null && key != null) ? mapIn.get(key) : null);
		if (objValue != null) {
		  // A Number is narrowed with longValue, while text must be a plain integer for parseLong.
		  if (objValue instanceof Number) { longValue = ((Number) objValue).longValue(); }
		   else {
			try { longValue = Long.parseLong(objValue.toString()); }
			 catch (NumberFormatException nfe) {}
		   } // end else
		} // end if (objValue != null)
		return longValue;
	} // end method
	
	/** Attempt conversion of map key value to float value
	 * 
	 * @param defaultValue value to send back if key not in map
	 */
	public static float getFloat(Map mapIn, String key, float defaultValue) {
		float floatValue = defaultValue;
		Object objValue = ((mapIn != null && key != null) ? mapIn.get(key) : null);
		if (objValue != null) {
		  if (objValue instanceof Number) { floatValue = ((Number) objValue).floatValue(); }
		   else {
			try { floatValue = Float.parseFloat(objValue.toString()); }
			 catch (NumberFormatException nfe) {}
		   } // end else
		} // end if (objValue != null)
		return floatValue;
	} // end method

	/** Attempt conversion of map key value to double value
	 * 
	 * @param defaultValue value to send back if key not in map
	 */
	public static double getDouble(Map mapIn, String key, double defaultValue) {
		double doubleValue = defaultValue;
		Object objValue = ((mapIn != null && key != null) ? mapIn.get(key) : null);
		if (objValue != null) {
		  if (objValue instanceof Number) { doubleValue = ((Number) objValue).doubleValue(); }
		   else {
			try { doubleValue = Double.parseDouble(objValue.toString()); }
			 catch (NumberFormatException nfe) {}
		   } // end else
		} // end if (objValue != null)
		return doubleValue;
	} // end method

	/** Return a Number object for the map value
	 * 
	 * @param defaultValue default value if not in map, or NumberFormat exception
	 * @return Number object of listed value, or default value 
	 */
	public static Number getNumber(Map mapIn, String key, Number defaultValue) {
		Number valueNo = defaultValue;
		Object objValue = ((mapIn != null && key != null) ? mapIn.get(key) : null);
		if (objValue != null) {
		  if (objValue instanceof Number) { valueNo = (Number) objValue; }
		   else {
			// Text values are always parsed as Double, so "5" gives 5.0 rather than an Integer.
			try { valueNo = Double.valueOf(objValue.toString()); }
			 catch (NumberFormatException nfe) {}
		   } // end else
		} // end if (objValue != null)
		return valueNo;
	} // end method
	
	/** Return a Integer object for the map value
	 * 
	 * @param defaultValue default value if not in map, or NumberFormat exception
	 * @return Integer object of listed value, or default value 
	 */
	public static Integer getInteger(Map mapIn, String key, Integer defaultValue) {
		Integer valueInt = defaultValue;
		Object objValue = ((mapIn != null && key != null) ? mapIn.get(key) : null);
		if (objValue != null) {
		  // Only an Integer is returned as it is. Another Number goes through toString, so a Long
		  // 5 gives 5, but a Double 5.0 fails on "5.0" and leaves the default.
		  if (objValue instanceof Integer) { valueInt = (Integer) objValue; }
		   else {
			try { valueInt = Integer.valueOf(objValue.toString()); }
			 catch (NumberFormatException nfe) {}
		   } // end else
		} // end if (objValue != null)
		return valueInt;
	} // end method

	public static Number evalToNumber(Map mapIn, String key, Number defaultValue)
		 { return NumberUtil.toNumber(evalTo_String(mapIn, key, null), defaultValue); }
		
	public static int evalTo_1String2int(Map mapIn, String key, int defaultValue) {
		Number valueNo = evalToNumber(mapIn, key, null);
		// The result is truncated with intValue, and a value that does not convert gives the
		// default.
		return (valueNo != null) ? valueNo.intValue() : defaultValue;
	}

	public static float evalToNumberFloat(Map mapIn, String key, float defaultValue) {
		Number valueNo = evalToNumber(mapIn, key, null);
		return (valueNo != null) ? valueNo.floatValue() : defaultValue;
	}
	
	public static double evalToNumberDouble(Map mapIn, String key, double defaultValue) {
		Number valueNo = evalToNumber(mapIn, key, null);
		return (valueNo != null) ? valueNo.doubleValue() : defaultValue;
	}


	public static Date getDate(Map mapIn, String key, Date defaultValue) {
		Object objValue = (mapIn != null ? mapIn.get(key) : null);
		// Only an actual Date counts. Text that looks like a date still gives the default.
		return (objValue instanceof Date) ? (Date) objValue : defaultValue;
	} // end method
	
	/**
	 * @return time value via getTime() method of Date, or default to returned if
	 *         object is not a date
	 */
	public static long getTimeMillis(Map mapIn, String key, long defaultTime) {
		Object objValue = (mapIn != null ? mapIn.get(key) : null);
		if (objValue instanceof Date) return ((Date) objValue).getTime();
		return defaultTime;
	} // end method
	
	public static Calendar getCalendar(Map mapIn, String key, Calendar defaultValue) {
		Object objValue = (mapIn != null ? mapIn.get(key) : null);
		return (objValue instanceof Calendar) ? (Calendar) objValue : defaultValue;
	} // end method
	
	public static List getList(Map mapIn, String key, List defaultValue) {
		Object objValue = (mapIn != null ? mapIn.get(key) : null);
		return (objValue instanceof List) ? (List) objValue : defaultValue;
	} // end method

	public static Vector getVector(Map mapIn, String key, Vector defaultValue) {
		Object objValue = (mapIn != null ? mapIn.get(key) : null);
		return (objValue instanceof Vector) ? (Vector) objValue : defaultValue;
	} // end method

	public static Map getMap(Map mapIn, String key, Map defaultValue) {
		Object objValue = (mapIn != null ? mapIn.get(key) : null);
		return (objValue instanceof Map) ? (Map) objValue : defaultValue;
	} // end method

	public static Collection getCollection(Map mapIn, String key, Collection defaultValue) {
		Object objValue = (mapIn != null ? mapIn.get(key) : null);
		return (objValue instanceof Collection) ? (Collection) objValue : defaultValue;
	} // end method

	public static Object getInstance(Map mapIn, String key, Class claRef, Object defaultValue) {
	    Object objValue = (mapIn != null ? mapIn.get(key) : null);
	    if (objValue != null) {
	        // A null class or a value of another type gives the default.
	        if ((claRef != null) && claRef.isInstance(objValue)) {
	            return objValue;
	        }
	    }
		return defaultValue;
	} // end method

	/** Get the map value, or defaultValue if the map is null or the value is null
	 */
	public static Object getValue2(Map mapIn, String key, Object defaultValue) {
	    Object objValue = (mapIn != null ? mapIn.get(key) : null);
	    // A key mapped to null is treated as absent.
	    if (objValue != null) {
	        return objValue;
	    }
		return defaultValue;
	} // end method

	/** Treats object in map as Object[]
	 * @param iArray index to get array element from
	 * @return the array element, or defaultValue if the object is not an array
	 * or the index is out of range.
	 */	
	public static Object getArrayElement(Map mapIn, String key, int iArray, Object defaultValue) {
		Object valueElem = defaultValue;
		if (mapIn == null) return valueElem;
		Object objValue = mapIn.get(key);
		if (objValue == null) return valueElem;
		
		// Only Object[] is indexed. A primitive array, or an index below 0 or at least the length,
		// gives the default.
		if (objValue instanceof Object[]) {
			Object[] arrayValue = (Object[]) objValue;
			int lenArray = (arrayValue != null ? arrayValue.length : 0);
			if ((iArray > -1)  && (iArray < lenArray))
				valueElem = arrayValue[iArray];
		}
		return valueElem;
	} // end method
	
	/** Use a 2D array of key-value pairs to build a map, 
	 *  where the key is the first value of an inner array,
	 *  and the value tied to the key is the second value in the inner array; 
	 *  returns null if the array is empty or its first inner array is not a pair. */
	public static Map toMap(Object[][] listKeyValues) {
		Map mapOut = null;
		
		if ((listKeyValues == null) || (listKeyValues.length < 1)) return mapOut;
		
		int cntKeyVals = listKeyValues.length;
		// The first row decides the pair size. If it is null or does not have exactly 2 items,
		// null is returned.
		int cntKeysInner = ((listKeyValues[0] != null) ? listKeyValues[0].length : 0);
		
		if (cntKeysInner == 2) { // where key-value pair with be stored in an array of 2
			mapOut = new HashMap();
			Object[] itemPair = null;
			Object keyItem, valItem;
			for (int ii = 0; ii < cntKeyVals; ii++) {
				itemPair = listKeyValues[ii];
				// Later rows that are null or not pairs are skipped, and a repeated key keeps the
				// last pair.
				if ((itemPair != null) && (itemPair.length == cntKeysInner)) {
					keyItem = itemPair[0];
					valItem = itemPair[1];
					mapOut.put(keyItem, valItem);
				} // end if (itemPair != null)
			} // end for (int ii)
		} // end if (cntKeysInner)

		return mapOut;
		
	} // end method
	
	public static Map copyInto(Map mapFrom, Map mapToIn, boolean clearToMap) {
		// A null source returns null and leaves any given target untouched.
		if (mapFrom == null) { return null; }
		Map mapTo = mapToIn;
		// The clear option only applies to a target the caller passes in. A new HashMap is made
		// when none is given.
		if (mapTo == null) { mapTo = new HashMap(); }
		else if (clearToMap) { mapTo.clear(); }
		Object keyRef = null, valueRef = null; 
		for (Map.Entry itemMap: (Set<Map.Entry>) mapFrom.entrySet()) {
			keyRef = itemMap.getKey();
			valueRef = itemMap.getValue();
			mapTo.put(keyRef, valueRef);
		} // end for (itemMap)
		return mapTo;
	} // end method
	
	/** Flip keys and values of an IntHashtable: each value becomes a key mapped to its Integer index */
	public static Map invertIndexMap(IntHashtable hshKeyValues) {
		Map mapOut = new HashMap();
		
		if (hshKeyValues != null) { // keys of the hashtable are Integer indexes
			for (Enumeration keyEnum = hshKeyValues.keys(); keyEnum.hasMoreElements(); ) {
				Integer objIndex = (Integer) keyEnum.nextElement();
				// Values that occur more than once keep only one index, whichever the enumeration
				// reaches last.
				mapOut.put(hshKeyValues.getValue(objIndex.intValue()), objIndex);
			} // end for
		}
		
		return mapOut;
	} // end method
	
	/** Copy List of item values to a Map, where list index position is new key in Map  */
	public static Map<Integer,Object> listToIndexMap(List listIn, Map<Integer,Object> mapIn) {
		Map memoryMap = (mapIn != null) ? mapIn : new HashMap(0);
		// A given map is cleared first, so its old contents are lost even when the list is null or
		// empty.
		memoryMap.clear();
		Object objValue = null;
		int cntList = (listIn != null ? listIn.size() : 0);
		if (cntList < 1) { return memoryMap; }
		for (int ii = 0; ii < cntList; ii++) {
			objValue = listIn.get(ii);
			memoryMap.put(ii, objValue);
		} // end for (int ii)
		return memoryMap;
	} // end method
	
	/** Copy List of item values to a Map, where new key is prefix value plus list index position */
	public static Map<String,Object> listToPrefixedMap(List listIn, String prefixText, Map<String,Object> mapIn) {
		Map memoryMap = (mapIn != null) ? mapIn : new HashMap(0);
		memoryMap.clear();
		Object objValue = null;
		int cntList = (listIn != null ? listIn.size() : 0);
		if (cntList < 1) { return memoryMap; }
		for (int ii = 0; ii < cntList; ii++) {
			objValue = listIn.get(ii);
			// A list of a and b with prefix "p" gives keys "p0" and "p1". A null prefix gives
			// "null0" and "null1".
			memoryMap.put(prefixText + String.valueOf(ii), objValue);
		} // end for (int ii)
		return memoryMap;
	} // end method
	
	public static SortedMap toSortedMap(Map mapIn) {
		SortedMap<Comparable,Object> mapOut = new TreeMap<Comparable,Object>();
		if (mapIn == null) { return mapOut; }
		for (Entry<Object,Object> entryInput : (Set<Entry<Object,Object>>) mapIn.entrySet()) {
			Object keyItem = entryInput.getKey();
			// Keys that are null or not Comparable are dropped. The remaining keys must be
			// comparable with each other, or TreeMap throws ClassCastException, for example with a
			// String key and an Integer key together.
			if (keyItem instanceof Comparable) {
				Object valueItem = entryInput.getValue();
				mapOut.put((Comparable) keyItem, valueItem);
			} // end if (keyItem instanceof Comparable) {
		} // end for (Map.Entry
		return mapOut;
	} // end method
	
	// check map key exists, and key name longer than zero length
	public static boolean hasNonEmptyKey(Map mapIn, String strKeyMap) {
		if (mapIn == null) { return false; }
		if ((strKeyMap == null) || (strKeyMap.length() < 1)) { return false; }
		// A key that is present but mapped to null still counts as present.
		return mapIn.containsKey(strKeyMap);
	} // end method
	
	
	public static Map<String,String> upperCaseKeys(Map<String, String> mapIn) {
		if (mapIn == null) { return null; }
		LinkedHashMap<String,String> mapOut = new LinkedHashMap<String,String>();
		String keyVal;
		for (Iterator<String> iter = mapIn.keySet().iterator(); iter.hasNext();) {
			keyVal = iter.next();
			// The input order is kept. Keys that differ only in case collapse, the later one wins,
			// and a null key stays null.
			mapOut.put((keyVal != null) ? keyVal.toUpperCase() : null, mapIn.get(keyVal));
		} // end for (Iterator)
		return mapOut;
	} // end method
	
    /** Split the map value under key by delim (default ",") and parse the parts to doubles.
        If the value is missing or empty, or nothing could be parsed, then defaultArray is returned. */
	public static double[] parseDoubles(Map mapIn, String key, String delim, double[] defaultArray) { 
		double[] arrayOut = defaultArray;

		String keyItemsString = evalTo_String(mapIn, key, null);
		if ((keyItemsString == null) || (keyItemsString.length() < 1)) { return arrayOut; }

		delim = (delim != null ? delim : ","); 
		// String.split treats the delimiter as a regular expression, so "|" or "." need escaping.
		// The default "," turns "1,2,3" into {1.0, 2.0, 3.0}.
		String[] tokens = keyItemsString.split(delim);
		int cntTokens = (tokens != null ? tokens.length : 0);
		if (cntTokens < 1) { return arrayOut; }
		
		// Whether bad tokens are skipped depends on the converter. Only a null or empty result
		// falls back to the default array.
		double[] dubArray = NumberUtil.parseDoubleArray((Object[]) tokens, (double[]) null, true);
		int cntValues = dubArray != null ? dubArray.length : 0;
		if (cntValues < 1) { return arrayOut; }
		
		arrayOut = dubArray;
		
		return arrayOut;
		
	} // end method

	/** @see #getValue2(Map, String, Object) */
	public static Object get(Map mapIn, String key, Object defaultValue) {
		return getValue2(mapIn, key, defaultValue);
	}

	/** @see #getValue2(Map, String, Object) */
	public static Object getValue(Map mapIn, String key, Object defaultValue) {
		return getValue2(mapIn, key, defaultValue);
	}
} // end class
