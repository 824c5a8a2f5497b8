/*
 * Natural ordering for lists of property maps and Nodes, keyed by one property whose RTF text
 * tokenize splits into alternating digit and non-digit runs. The comparators turn each value into
 * such a token array and hand the arrays to the shared ascending NaturalComparator, which compares
 * numeric runs by value, so "item2" sorts before "item10". tokenizeAll, joinTokens and
 * printPropValues expose the same tokenizing and RTF text step for plain lists.
 */
package selrotia.namesort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import app.util.ListUtil;
import app.util.StringUtil;

import selrotia.diag.node.Node;
import selrotia.rtf.rtfeditor.RTF_Util;

/**
 *Sort names that might contain elements of Arabic Numerals.
 */
public class NameSort {

	/**
	 * Ascending order with the natural element comparator; PropertyComparator and NodeComparator
	 * both use this instance.
	 */
	static final Comparator ascending  = new NaturalComparator(true, true);
	private static final Comparator descending = new NaturalComparator(false, true);

	/**
	 *Sort properties by key value.
	 */
	public static List<Properties> sortPropertiesByKey(List<Properties> propsList, String key){
		// A null or empty list is returned as is; otherwise the result is a list built from the
		// sorted array.
		List<Properties> result = propsList;
		int plSize = propsList == null ? 0 : propsList.size();
		if (plSize < 1)
			return result;

		//sorting: use Arrays.sort() rather than Collections.sort()
		ArrayList<Map> arrL = new ArrayList();
		Properties aProps;
		for (int i = 0; i < plSize; i++){
			aProps = propsList.get(i);
			arrL.add(aProps);
		}
		Map[] propsArr = arrL.toArray(new Map[arrL.size()]);

		// Arrays.sort keeps elements with equal names in their input order, since NaturalComparator
		// returns 0 for them.
		Arrays.sort(propsArr, new PropertyComparator(key));
		return (List) ListUtil.toList(propsArr);
	}

	public static List<Node> sortNodesByProp(List<Node> nodeList, String key){
		List<Node> result = nodeList;
		int nlSize = (nodeList) == null ? 0 : nodeList.size();
		if (nlSize < 1)
			return result;
		
		// Sorting a copied array leaves the order of nodeList untouched.
		Node[] nodesArr = nodeList.toArray(new Node[nodeList.size()]);
		Arrays.sort(nodesArr, new NodeComparator(key));
		List<Node> aResult = new ArrayList();
		for (int i = 0; i < nodesArr.length; i++){
			aResult.add(nodesArr[i]);
		}
		return aResult;
		
	}
	
	public static void printPropValues(List arr, String key){
		if (arr == null)
			return;
		ArrayList result = new ArrayList();
		int arrSize = arr.size();
		Object obj;
		Object rawProp = null;
		Object propValue;
		for (int i = 0; i < arrSize; i++){
			obj = arr.get(i);
			rawProp = null;
			
			// Only Map and Node elements yield a value; any other element leads to a null raw
			// value.
			if (obj instanceof Map)
				rawProp = ((Map)obj).get(key);
			else if (obj instanceof Node){
				Properties nodeProps = ((Node)obj).getNodeProps();
				rawProp = nodeProps != null ? nodeProps.getProperty(key) : null;
			}
			propValue = StringUtil.asString(rawProp);
			// This is the same RTF-to-text call the comparators use, so the printed values match
			// what the sort compares.
			result.add(RTF_Util.Instance().getTextAs((String)propValue, true, true, ""));
		}
		System.out.println(result);
	}

	public static List tokenizeAll(List names){
		List result = names;
		int nSize = names == null ? 0 : names.size();
		if (nSize < 1)
			return result;
		
		String aString;
		Object[][] tokens;
		Object obj;
		result = new ArrayList();
		for (int i = 0; i < nSize; i++){
			obj = names.get(i);
			aString = StringUtil.asString(obj);
			tokens = tokenize(aString);
			result.add(tokens);
		}
		return result;
	}

	public static List joinTokens(List tokensAll){
		if (tokensAll == null) return null;
		ArrayList result = new ArrayList();
		Object[][] tokens;
		for (Object token : tokensAll){
			tokens = (Object[][])token;
			int tLen = tokens.length;
			StringBuffer joined = new StringBuffer();
			// Concatenates each token's element, so for a non-empty name this rebuilds the
			// tokenized string.
			for (int i = 0; i < tLen; i++){
				joined.append(tokens[i][1]);
			}
			result.add(joined.toString());
		}
		return result;
	}
	
	/**
	 *Rtn format: Object[(Boolean) isNumber, (String) element][].
	 */
	public static Object[][] tokenize(String name){
		// Null or empty input gives one non-numeric token holding the input itself.
		if (name == null || name.length() < 1){
			Object[] tokens = new Object[] {false, name};
			return new Object[][] {tokens};
		}
		ArrayList tokenSet = new ArrayList();
		int nameLen = name.length();
		boolean inNumber = false;
		String element = "";
		String stringElement = "";
		char number;
		for (int i = 0 ; i < nameLen; i++){
			number = name.charAt(i);
			// Character.isDigit also accepts non-ASCII digits. Digits collect in element until the
			// next char is not a digit, and then the run is emitted; for "item12b" the tokens are
			// [false,item], [true,12], [false,b].
			if (Character.isDigit(number)){
				if (!inNumber){
					inNumber = true;
					element = String.valueOf(number);
				} else {
					element += number;
				}
				//if a digit is the last char in name
				if (i == nameLen -1 || !Character.isDigit(name.charAt(i + 1))){
					tokenSet.add(new Object[] {true, element});
					inNumber = false;
				}
			} else {
				if (inNumber){
					inNumber = false;
					stringElement = String.valueOf(number);
				} else {
					stringElement += number;
				}
				//number follows a string or string is last char
				if (i == nameLen -1 || Character.isDigit(name.charAt(i + 1))){
					//add to result
					tokenSet.add(new Object[] {false,  stringElement});
					inNumber = false;
					stringElement = "";
				}
			}
		}
		Object[][] result = (Object[][])tokenSet.toArray(new Object[tokenSet.size()][]);
		return result;
	}

}
