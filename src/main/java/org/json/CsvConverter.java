package org.json;

/**
 * <p>Converts between comma separated text and JSON.</p>
 */
public class CsvConverter{
	/**
	 * <p>Reads one cell; returns null at the end of input.</p>
	 */
	private static String readCell(JSONTokener x)throws JSONException{
		char c;
		while(true){
			// Spaces and tabs before a cell are skipped.
			c = x.next();
			if(c == ' ' || c == '\t')continue;
			break;
		}
		switch(c){
			// next() yields 0 at the end of input, which ends the row sequence.
			case 0:
				return null;
			case '"':
			// A quoted cell ends at the same quote character. No escape exists, so a cell cannot
			// contain its own quote. A line break before the closing quote is a syntax error.
			case '\'':{
				char q = c;
				StringBuffer sb = new StringBuffer();
				while(true){
					c = x.next();
					if(c == q){
						return sb.toString();
					}else if(c==0||c=='\n'||c=='\r'){
						throw x.syntaxError("Missing close quote '" + q + "'.");
					}else{
						sb.append(c);
					}
				}
			}
			case ',':{
				// The comma is pushed back so readRow sees it as the separator. The cell value is
				// "".
				x.back();
				return "";
			}
			default:{
				x.back();
				// An unquoted cell runs up to the next comma or the end of the line.
				return x.nextTo(',');
			}
		}
	}
	/**
	 * <p>Get the next CSV row as a JSONArray or null if there is no more data in the CSV.</p>
	 * @return A JSONArray containing the row.
	 * @exception JSONException if an error occurs while parsing the
	 *  CSV to a JSON object.
	 */
	public static JSONArray readRow(JSONTokener x)throws JSONException{
		JSONArray ja=new JSONArray();
		for(;;){
			String value=readCell(x);
			char c=x.next();
			// End of input, or a line whose first cell is empty with no comma after it, ends
			// reading. A blank line therefore stops parsing.
			if(value==null||(ja.length()==0&&value.length()==0&&c!=',')){
				return null;
			}
			ja.put(value);
			// Spaces after a cell are skipped. A comma starts the next cell, and a line end or end
			// of input finishes the row.
			for(;;){
				if(c==',')break;
				if(c==' '){
					c=x.next();
					continue;
				}
				if(c==0||c=='\n'||c=='\r'){
					return ja;
				}
				throw x.syntaxError("Bad character '"+c+"' ("+(int)c+").");
			}
		}
	}
	/**
	 * <p>Reads the next row as a JSONObject keyed by headers, or null if there is no more data.</p>
	 */
	public static JSONObject readObject(JSONArray headers,JSONTokener x)throws JSONException{
		JSONArray ja=readRow(x);
		return ja!=null?ja.toJSONObject(headers):null;
	}

	/**
	 * <p>Parses CSV text whose first row holds the field names into a JSONArray of JSONObjects.</p>
	 * @see JSONArray
	 * @see JSONTokener
	 */
	public static JSONArray parseCsv(String csvStr)throws JSONException{
		return parseCsv(new JSONTokener(csvStr));
	}
	/**
	 * @see #parseCsv(String)
	 */
	public static JSONArray parseCsv(JSONTokener csvSource)throws JSONException{
		// The first row is consumed as the headers.
		return parseCsvRows(readRow(csvSource),csvSource);
	}
	/**
	 * <p>Parses CSV text without a header row into a JSONArray of JSONObjects keyed by headers.</p>
	 * @see JSONArray
	 */
	public static JSONArray parseCsvWithHeader(JSONArray headers,String csvStr)throws JSONException{
		return parseCsvRows(headers,new JSONTokener(csvStr));
	}

	/**
	 * <p>Reads all remaining rows as JSONObjects keyed by headers; returns null if there are no headers or no rows.</p>
	 */
	public static JSONArray parseCsvRows(JSONArray headers,JSONTokener csvSource)throws JSONException{
		// With no headers or no data rows the result is null, not an empty array.
		if(headers==null||headers.length()==0){
			return null;
		}
		JSONArray ja=new JSONArray();
		for(;;){
			JSONObject jo=readObject(headers,csvSource);
			if(jo==null){
				break;
			}
			ja.put(jo);
		}
		if(ja.length()==0){
			return null;
		}
		return ja;
	}

	/**
	 * <p>Converts a JSONArray of JSONObjects to CSV text, taking the header from the names of the first object.</p>
	 */
	public static String toCsv(JSONArray ja)throws JSONException{
		// The header is taken from the first element only. Fields missing from it are not written
		// for later objects, and a non-object first element gives null.
		JSONObject jo=ja.optJSONObject(0);
		if(jo!=null){
			JSONArray names=jo.names();
			if(names!=null){
				return toCsvLine(names)+toCsvRows(names,ja);
			}
		}
		return null;
	}

	/**
	 * <p>Converts one JSONArray to a CSV line.</p>
	 */
	public static String toCsvLine(JSONArray ja){
		StringBuilder sb=new StringBuilder();
		for(int i=0;i<ja.length();i++){
			if(i>0){
				sb.append(',');
			}
			Object object=ja.opt(i);
			if(object!=null){
				String value=object.toString();
				// Values holding a comma, a line break or NUL, or starting with '"', are quoted.
				// Inside quotes, '"' and characters below space are dropped, not escaped. For
				// example, a,"b becomes "a,b".
				if(value.length()>0&&(value.indexOf(',')>=0||
					value.indexOf('\n')>=0||value.indexOf('\r')>=0||
					value.indexOf(0)>=0||value.charAt(0)=='"')){
					sb.append('"');
					int length=value.length();
					for(int j=0;j<length;j+=1){
						char c=value.charAt(j);
						if(c>=' '&&c!='"'){
							sb.append(c);
						}
					}
					sb.append('"');
				}else{
					sb.append(value);
				}
			}
		}
		sb.append('\n');
		return sb.toString();
	}

	/**
	 * <p>Converts the JSONObjects in rows to CSV lines in the order of headers.</p>
	 */
	public static String toCsvRows(JSONArray headers,JSONArray rows)throws JSONException{
		if(headers==null||headers.length()==0){
			return null;
		}
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<rows.length();i++){
			// Elements that are not JSONObjects are skipped.
			JSONObject jo=rows.optJSONObject(i);
			if(jo!=null){
				sb.append(toCsvLine(jo.toJSONArray(headers)));
			}
		}
		return sb.toString();
	}
}
