package org.json;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import app.util.DateFormatUtil;
import app.util.EncodeUtil;
import app.util.IOUtil;
import app.util.StringUtil;

/**
 * <p>Helpers for creating, parsing, reading and writing JSON objects and arrays.</p>
 */
public class JSON_Util{
	/** <p>Format of the &quot;timestamp&quot; field: &quot;yyyy-MM-dd'T'HH:mm:ss&quot;</p> */
	static SimpleDateFormat isoDateFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

	/**
	 * <p>Returns true if jsonStr is not blank and starts with &quot;{&quot;.</p>
	 * @see #isJsonArray(String)
	 */
	public static boolean isJsonObject(String jsonStr){
		// Only the blank check trims; " {" with a leading space fails the startsWith test and
		// gives false.
		if(jsonStr==null)return false;
		if(jsonStr.trim().length()<1)return false;
		if(jsonStr.startsWith("{"))return true;
		return false;
	}

	/**
	 * <p>Returns true if jsonStr is not blank and starts with &quot;[&quot;.</p>
	 * @see #isJsonObject(String)
	 */
	public static boolean isJsonArray(String jsonStr){
		// Only the blank check trims; " [" with a leading space fails the startsWith test and
		// gives false.
		if(jsonStr==null)return false;
		if(jsonStr.trim().length()<1)return false;
		if(jsonStr.startsWith("["))return true;
		return false;
	}

	/**
	 * <p>Creates an empty JSONObject whose keys are kept sorted.</p>
	 * @see org.json.SortedJSONObject
	 */
	public static JSONObject createSortedJSONObject(){
		return new SortedJSONObject();
	}

	/**
	 * <p>Creates an empty JSONObject backed by a LinkedHashMap, keeping the insertion order of keys.</p>
	 * @see org.json.OrderedJSONObject
	 */
	public static JSONObject createOrderedJSONObject(){
		return new OrderedJSONObject();
	}

	/**
	 * <p>Parses jsonStr into a JSONObject; null/&quot;&quot; or invalid input gives null.</p>
	 * @see #parseJSONObject(String,String)
	 */
	public static JSONObject createJSONObject(String jsonStr){
		return JSON_Util.parseJSONObject(jsonStr,null);
	}

	/**
	 * <p>Parses jsonStr into a JSONObject; null/&quot;&quot; or invalid input gives null.
	 * fName is used as a prefix of the error message.</p>
	 */
	public static JSONObject parseJSONObject(String jsonStr,String fName){
		return JSON_Util.parseJSONObjectLogged(jsonStr,fName,true);
	}

	/**
	 * <p>Parses jsonStr into a JSONObject; null/&quot;&quot; or invalid input gives null.
	 * Parse errors are printed only when logOnError is true.</p>
	 */
	public static JSONObject parseJSONObjectLogged(String jsonStr,String fName,boolean logOnError){
		JSONObject rlt=null;

		// Trimming first means surrounding whitespace is accepted here, unlike in isJsonObject.
		jsonStr=StringUtil.trim(jsonStr);
		do{
			if(jsonStr==null)break;
			int slen=jsonStr.length();
			if(slen<1)break;
			try{
				rlt=new JSONObject(jsonStr);
			}catch(JSONException ex){
				if(logOnError){
					String msg=ex.toString();
					// A null fName becomes "", so the message then has no prefix.
					fName=StringUtil.toString(fName,true,"");
					if(fName.length()>0){
						fName+=": ";
					}
					System.out.println("ERR_400690804867a_catched: "+fName+msg+" : invalid_json_str="+jsonStr);
				}
			}
		}while(false);
		return rlt;
	}

	public static JSONObject fromMap(Map<String,Object> data){
		JSONObject rlt=null;

		do{
			if(data==null)break;
			try{
				rlt=new JSONObject(data);
			}catch(JSONException ex){
				System.out.println("ERR_400690804867e_catched: "+ex);
				ex.printStackTrace();
			}
		}while(false);
		return rlt;
	}


	/**
	 * <p>Converts a &lt;String,String&gt; map to a JSONObject; null gives null.</p>
	 */
	public static JSONObject fromStringMap(final Map<String,String> data){
		JSONObject rlt=null;
		do{
			if(data==null)break;
			// A Map<String,String> cannot be passed where Map<String,Object> is expected, so
			// entries are copied into a new map. The LinkedHashMap keeps the iteration order of
			// data.
			Map<String,Object> rawMap=new LinkedHashMap<String,Object>();
			Set<String> keys=data.keySet();
			for(String key:keys){
				rawMap.put(key,data.get(key));
			}
			try{
				rlt=new JSONObject(rawMap);
			}catch(JSONException ex){
				System.out.println("ERR_400690804867f_catched: "+ex);
				ex.printStackTrace();
			}
		}while(false);
		return rlt;
	}

	/**
	 * <p>Copies every field of jsonFrom into jsonTo.</p>
	 */
	public static void copyFields(JSONObject jsonTo, JSONObject jsonFrom){
		String name;
		JSONArray keys;
		int i, len;

		do{
			if(jsonTo==null)break;
			if(jsonFrom==null)break;
			// A failure partway through leaves the fields copied so far in jsonTo. Fields with the
			// same name are overwritten.
			try{
				keys=jsonFrom.names();
				len=keys.length();
				for(i=0;i<len;i++){
					name=keys.optString(i,null);
					if(name==null)continue;
					jsonTo.put(name,jsonFrom.opt(name));
				}
			}catch(Exception ex){
				System.out.println("ERR_400690804868b_catched: "+ex);
				ex.printStackTrace();
			}
		}while(false);
	}

	/**
	 * <p>Puts every entry of dataFrom into jsonTo.</p>
	 */
	public static void putMapEntries(JSONObject jsonTo, Map<String,Object> dataFrom){
		Object val;

		do{
			if(jsonTo==null)break;
			if(dataFrom==null)break;
			// Keys already in jsonTo are overwritten by the map's values.
			for(String key:dataFrom.keySet()){
				val=dataFrom.get(key);
				jsonTo.put(key,val);
			}
		}while(false);
	}

	/**
	 * <p>Puts every entry of dataFrom into jsonTo.</p>
	 */
	public static void putStringEntries(JSONObject jsonTo, Map<String,String> dataFrom){
		Object val;

		do{
			if(jsonTo==null)break;
			if(dataFrom==null)break;
			// Keys already in jsonTo are overwritten by the map's values.
			for(String key:dataFrom.keySet()){
				val=dataFrom.get(key);
				jsonTo.put(key,val);
			}
		}while(false);
	}

	/**
	 * <p>Parses jsonStr into a JSONArray; null/&quot;&quot; or invalid input gives null.</p>
	 */
	public static JSONArray createJSONArray(String jsonStr){
		JSONArray rlt=null;

		jsonStr=StringUtil.trim(jsonStr);
		do{
			if(jsonStr==null)break;
			int slen=jsonStr.length();
			if(slen<1)break;
			try{
				rlt=new JSONArray(jsonStr);
			}catch(JSONException ex){
				String msg=ex.toString();
				System.out.println("ERR_400690804867c_catched: "+msg+" : invalid_json_array-str="+jsonStr);
			}
		}while(false);
		return rlt;
	}
	/**
	 * <p>Converts an Object[] to a JSONArray; a null or empty array gives null.</p>
	 */
	public static JSONArray toJSONArray(Object[]list){
		JSONArray rlt=null;
		int len=list==null?0:list.length, i;

		// A null or empty input gives null, not an empty JSONArray, so callers must check for
		// null.
		if(len<1)return rlt;
		rlt=new JSONArray();
		for(i=0;i<len;i++){
			rlt.put(list[i]);
		}
		return rlt;
	}

	/**
	 * <p>Fills treeMap (or a new TreeMap if it is null) with the fields of json, after clearing it.</p>
	 */
	public static Map<String,Object> createMap(JSONObject json, Map<String,Object> treeMap){
		Map<String,Object> rlt=treeMap==null?(new TreeMap<String,Object>()):treeMap;

		// The given map is cleared even when json is null. A null json therefore gives an empty
		// map, not the old contents.
		rlt.clear();
		do{
			if(json==null)break;
			String[] names=JSONObject.getNames(json);
			int len=names==null?0:names.length;
			for(int i=0;i<len;i++){
				String fName=names[i];
				Object val=json.opt(fName);
				rlt.put(fName,val);
			}
		}while(false);
		return rlt;
	}

	/**
	 * <p>Reads a JSONObject from a file in the default encoding; returns null on failure.</p>
	 */
	public static JSONObject readJSONObject(File jsonFile){
		JSONObject rlt=null;

		do{
			if(jsonFile==null)break;
			String fName=jsonFile.getPath();
			String defEncoding="utf-8";
			defEncoding=EncodeUtil.getDefaultEncoding();
			String jsonStr=StringUtil.trim(IOUtil.Instance().readFileWithEncoding(fName,defEncoding,0));
			if(jsonStr==null||jsonStr.length()<1)break;
			// Text that does not start with '{' is rejected before parsing. Only its first 10
			// characters are printed: a 25-character text shows 10.
			if(jsonStr.charAt(0)!='{'){
				int len0=jsonStr.length();
				int len=len0>10?10:len0;
				System.out.println("not_a_valid_json_string: "+StringUtil.substringPaddedSpaces(jsonStr,0,len)+"...");
				break;
			}
			rlt=JSON_Util.parseJSONObject(jsonStr,fName);
		}while(false);
		return rlt;
	}

	/**
	 * <p>Reads a JSONArray from a file in the default encoding.</p>
	 */
	public static JSONArray readJSONArray(File jsonFile){
		String defEncoding=null;
		return readJSONArray(jsonFile, defEncoding);
	}

	/**
	 * <p>Reads a JSONArray from a file; a null encoding means the default encoding. Returns null on failure.</p>
	 */
	public static JSONArray readJSONArray(File jsonFile, String defEncoding){
		JSONArray rlt=null;

		do{
			if(jsonFile==null)break;
			String fName=jsonFile.getPath();
			if(defEncoding==null)defEncoding=EncodeUtil.getDefaultEncoding();
			String jsonStr=StringUtil.trim(IOUtil.Instance().readFileWithEncoding(fName,defEncoding,0));
			if(jsonStr==null||jsonStr.length()<1)break;
			// Text that does not start with '[' is rejected before parsing. Only its first 10
			// characters are printed.
			if(jsonStr.charAt(0)!='['){
				int len0=jsonStr.length();
				int len=len0>10?10:len0;
				System.out.println("not_a_valid_json_string: "+StringUtil.substringPaddedSpaces(jsonStr,0,len)+"...");
				break;
			}
			rlt = createJSONArray(jsonStr);
		}while(false);
		return rlt;
	}

	/**
	 * <p>Writes jsonObj to a file; returns true on success.</p>
	 */
	public static boolean writeJSONObject(File jsonFile, JSONObject jsonObj, int indentFactor, int indent){
		boolean rlt=false;
		FileOutputStream fos=null;
		BufferedWriter writer=null;

		do{
			if(jsonFile==null)break;
			if(jsonObj==null)break;
			try{
				// Opening the stream truncates an existing file. A failed write can leave it
				// partly written while this returns false.
				fos=new FileOutputStream(jsonFile);
				// With no charset given, OutputStreamWriter uses the platform default charset.
				writer=new BufferedWriter(new OutputStreamWriter(fos));
				jsonObj.write(writer, indentFactor, indent);
				rlt=true;
			}catch(Exception ex){
				System.out.println("ERR_400690804867b_catched: "+ex);
				ex.printStackTrace();
			}finally{
				// The writer is closed before the stream so its buffered text is flushed into fos
				// first.
				IOUtil.Instance().closeWriter(writer);
				IOUtil.Instance().close(fos);
			}
		}while(false);
		return rlt;
	}

	/**
	 * <p>Writes array to a file in the default charset; returns true on success.</p>
	 */
	public static boolean writeJSONArray(File jsonFile, JSONArray array, int indentFactor, int indent){
		String charset = null;
		return writeJSONArrayWithCharset(jsonFile, array, charset, indentFactor, indent);
	}

	/**
	 * <p>Writes array to a file; a null charset means the default charset. Returns true on success.</p>
	 */
	public static boolean writeJSONArrayWithCharset(File jsonFile, JSONArray array, String charset, int indentFactor, int indent){
		boolean rlt=false;
		FileOutputStream fos=null;
		BufferedWriter writer=null;

		do{
			if(jsonFile==null)break;
			if(array==null)break;
			try{
				fos=new FileOutputStream(jsonFile);
				// A null charset means the platform default. An unknown charset name throws here
				// and is reported as a false result.
				if(charset==null) writer=new BufferedWriter(new OutputStreamWriter(fos));
				else writer=new BufferedWriter(new OutputStreamWriter(fos,charset));
				array.write(writer, indentFactor, indent);
				rlt=true;
			}catch(Exception ex){
				System.out.println("ERR_400690804867e_catched: "+ex);
				ex.printStackTrace();
			}finally{
				IOUtil.Instance().closeWriter(writer);
				IOUtil.Instance().close(fos);
			}
		}while(false);
		return rlt;
	}

	/**
	 * <p>Writes array to a file with {@link #writeArrayTo(JSONArray,Writer,int,int)}; returns true on success.</p>
	 */
	public static boolean writeJSONArrayToFile(File jsonFile, JSONArray array, int indentFactor, int indent){
		boolean rlt=false;
		FileOutputStream fos=null;
		BufferedWriter writer=null;

		do{
			if(jsonFile==null)break;
			if(array==null)break;
			try{
				fos=new FileOutputStream(jsonFile);
				writer=new BufferedWriter(new OutputStreamWriter(fos));
				JSON_Util.writeArrayTo(array,writer, indentFactor, indent);
				rlt=true;
			}catch(Exception ex){
				System.out.println("ERR_400690804867d_catched: "+ex);
				ex.printStackTrace();
			}finally{
				// The writer is closed before the stream so its buffered text is flushed into fos
				// first.
				IOUtil.Instance().closeWriter(writer);
				IOUtil.Instance().close(fos);
			}
		}while(false);
		return rlt;
	}

	/**
	 * <p>Writes array to writer, one element per line when indentFactor &gt; 0;
	 * the elements themselves are written without indentation.</p>
	 */
	public static Writer writeArrayTo(JSONArray array, Writer writer, int indentFactor, int indent)throws JSONException{
		Writer rlt=writer;
		do{
			if(array==null)break;
			try{
				boolean needsComma=false;
				int length=array.length();
				writer.write('[');
				// A single element is written with no newline or indent, giving "[x]" on one line.
				if(length==1){
					JSONObject.writeValue(writer,array.opt(0),0,0);
				}else if(length!=0){
					// Each element is indented by indent+indentFactor. With indent 0 and
					// indentFactor 2, two elements give "[\n  x,\n  y\n]".
					final int newindent=indent+indentFactor;
					for(int i=0;i<length;i+=1){
						if(needsComma){
							writer.write(',');
						}
						if(indentFactor>0){
							writer.write('\n');
						}
						JSONObject.indent(writer,newindent);
						JSONObject.writeValue(writer,array.opt(i),0,0);
						needsComma=true;
					}
					if(indentFactor>0){
						writer.write('\n');
					}
					JSONObject.indent(writer,indent);
				}
				writer.write(']');
			}catch(IOException ex){
				throw new JSONException(ex);
			}
		}while(false);
		return rlt;
	}

	/**
	 * <p>Puts value under key into obj: JSON object or array text is parsed first, other text is put as a String.
	 * null, &quot;&quot; and unparsable JSON text are skipped.</p>
	 * @return obj
	 */
	public static JSONObject putParsedValue(JSONObject obj, String key, String value){
		JSONObject rlt=obj;
		do{
			// A null or empty value leaves obj unchanged.
			if(value==null)break;
			if(value.length()<1){
				break;
			}
			// Text that looks like JSON but fails to parse is dropped, not stored as a String.
			if(isJsonObject(value)){
				JSONObject jobj=JSON_Util.createJSONObject(value);
				if(jobj==null){
					break;
				}
				rlt=obj.put(key,jobj);
			}else if(isJsonArray(value)){
				JSONArray array=JSON_Util.createJSONArray(value);
				if(array==null){
					break;
				}
				rlt=obj.put(key,array);
			}else{
				// A null obj or key here is passed to put as is.
				obj.put(key,value);
			}
		}while(false);
		return rlt;
	}

	/**
	 * <p>Appends value to array: JSON object or array text is parsed first, other text is appended as a String.
	 * null, &quot;&quot; and unparsable JSON text are skipped.</p>
	 * @return array
	 */
	public static JSONArray appendParsedValue(JSONArray array, String value){
		JSONArray rlt=array;
		do{
			if(value==null)break;
			if(value.length()<1){
				break;
			}
			// Text that looks like JSON but fails to parse is dropped, not appended as a String.
			if(isJsonObject(value)){
				JSONObject jobj=JSON_Util.createJSONObject(value);
				if(jobj==null){
					break;
				}
				rlt=array.put(jobj);
			}else if(isJsonArray(value)){
				JSONArray jarray=JSON_Util.createJSONArray(value);
				if(jarray==null){
					break;
				}
				rlt=array.put(jarray);
			}else{
				array.put(value);
			}
		}while(false);
		return rlt;
	}
	/**
	 * <p>Converts a 2-dimensional array to a JSONArray of JSONArrays; a null row becomes an empty array.</p>
	 */
	public static JSONArray toNestedJSONArray(Object[][]table){
		// Unlike toJSONArray, a null table gives an empty array, not null.
		JSONArray rlt=new JSONArray();
		int rLen=table==null?0:table.length;
		for(int i=0;i<rLen;i++){
			Object[] oa=table[i];
			JSONArray arr=new JSONArray();
			int cLen=oa==null?0:oa.length;
			for(int j=0;j<cLen;j++){
				arr.put(oa[j]);
			}
			rlt.put(arr);
		}
		return rlt;
	}

	/**
	 * <p>Parses JSON text holding an array of arrays into rows of Object[]; empty rows are skipped.</p>
	 */
	public static Vector<Object[]> toObjectRows(String jsonText){
		Vector<Object[]> rlt=new Vector<Object[]>();
		int rlen, clen;
		if(!isJsonArray(jsonText))return rlt;
		JSONArray jsonTable=JSON_Util.createJSONArray(jsonText);
		rlen=jsonTable==null?0:jsonTable.length();
		for(int i=0;i<rlen;i++){
			JSONArray jsonRow=jsonTable.optJSONArray(i);
			clen=jsonRow==null?0:jsonRow.length();
			// Empty rows are skipped, so result indexes can differ from the row indexes in the
			// input.
			if(clen<=0)continue;
			Object[] row=new Object[clen];
			for(int j=0;j<clen;j++){
				row[j]=jsonRow.opt(j);
			}
			rlt.add(row);
		}
		return rlt;
	}

	/**
	 * <p>Returns a JSONObject that holds the entries of map (the served JSONObject keeps a
	 * map of its own, so later changes of map do not show in it).</p>
	 */
	public static JSONObject wrapMap(final Map<String, Object> map){
		return new JSONObject(map);
	}

	/**
	 * <p>Returns the &quot;timestamp&quot; field of a JSONObject holding only that field, or null.</p>
	 */
	public static Date getTimestamp(JSONObject json){
		Date rlt=null;
		do{
			if(json==null)break;
			// Any object with more or fewer than one field gives null, even if "timestamp" is
			// present.
			if(json.length()!=1)break;
			String timestampStr=json.optString("timestamp",null);
			if(timestampStr==null)break;
			if(timestampStr.length()<1)break;
			// The text must match yyyy-MM-dd'T'HH:mm:ss, with no zone or fraction.
			rlt=DateFormatUtil.parseDate(isoDateFormat,timestampStr);
		}while(false);
		return rlt;
	}

	/**
	 * <p>Re-formats jsonStr with the given indentFactor; text that is not a JSON object is returned unchanged.</p>
	 */
	public static String formatJson(String jsonStr, int indentFactor){
		String rlt=jsonStr;
		do{
			// Only objects are reformatted. Array text and invalid text are returned unchanged.
			JSONObject json=JSON_Util.createJSONObject(jsonStr);
			if(json==null)break;
			rlt=json.toString(indentFactor);
		}while(false);
		return rlt;
	}
}
