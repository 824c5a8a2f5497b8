package app.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Static helpers for formatting, copying and filtering lists, maps, sets and arrays. Most methods
 * accept null and return a default, an empty result or the argument itself instead of throwing.
 */
public final class ListUtil {

    /**
     * @return formatted map separated with LF
     */
    @SuppressWarnings("unchecked")
    public static String formatHashtable(Hashtable<?, ?> table, String label) {
        // A null table yields a count of 0, but the iterator is still requested on the next line,
        // so the call needs a non-null table.
        int count = (null == table ? 0 : table.size());
        StringBuilder sb = new StringBuilder();
        Iterator<?> itr = table.entrySet().iterator();

        sb.append("{" + label + "\n");
        // The loop runs on the size taken before iterating. Entries are numbered from 0, for
        // example "0:a=1" and then "1:b=2".
        for (int i = 0; i < count; i++) {
            Map.Entry<?, ?> element = (Map.Entry) itr.next();
            sb.append(i + ":" + element.getKey()
                    + "=" + element.getValue() + "\n");
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * @return formatted map separated with LF
     */
    @SuppressWarnings("unchecked")
    public static String formatMap(Map<?, ?> map, String label) {
        // The null guard covers only the count; map.entrySet() below still needs a non-null map.
        int count = (null == map ? 0 : map.size());
        StringBuilder sb = new StringBuilder();
        Iterator<?> itr = map.entrySet().iterator();

        sb.append("{" + label + "\n");
        for (int i = 0; i < count; i++) {
            Map.Entry<?, ?> element = (Map.Entry) itr.next();
            sb.append(i + ":" + element.getKey()
                    + "=" + element.getValue() + "\n");
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * same as formatMap() but without {} and numbering
     * 
     * @return formatted map entries, separated with line separators
     */
    @SuppressWarnings("unchecked")
    public static String formatMapEntries(Map<?, ?> map) {
        // Unlike formatMap, entries end with StringUtil.LSEP instead of "\n". There is no label,
        // no braces and no numbering, and an empty map gives "".
        int count = (null == map ? 0 : map.size());
        StringBuilder sb = new StringBuilder();
        Iterator<?> itr = map.entrySet().iterator();

        for (int i = 0; i < count; i++) {
            Map.Entry<?, ?> element = (Map.Entry) itr.next();
            sb.append(element.getKey()
                    + "=" + element.getValue() + StringUtil.LSEP);
        }
        return sb.toString();
    }

    /**
     * @return formatted set entries, separated with LF
     */
    @SuppressWarnings("unchecked")
    public static String formatHashSet(HashSet<?> set, String label) {
        // As in formatHashtable, the iterator on the next line needs a non-null set despite the
        // null check here.
        int count = (null == set ? 0 : set.size());
        StringBuilder sb = new StringBuilder();
        Iterator<?> itr = set.iterator();

        sb.append("{" + label + "\n");
        for (int i = 0; i < count; i++) {
            Object element = (Object) itr.next();
            sb.append(i + ":" + element + "\n");
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * same as formatHashSet() but for parameter of type Set
     */
    @SuppressWarnings("unchecked")
    public static String formatSet(Set<?> set, String label) {
        int count = (null == set ? 0 : set.size());
        StringBuilder sb = new StringBuilder();
        Iterator<?> itr = set.iterator();

        sb.append("{" + label + "\n");
        for (int i = 0; i < count; i++) {
            Object element = (Object) itr.next();
            sb.append(i + ":" + element + "\n");
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * formats the set elements one per line, optionally with index;
     * returns an empty string for a null or empty set
     */
    @SuppressWarnings("unchecked")
    public static String formatIndexedSet(Set<?> set, String label,
            boolean printIndex) {
        int count = (null == set ? 0 : set.size());
        // A null or empty set gives "" with no label or braces, so callers can concatenate the
        // result directly.
        if (count < 1)
            return "";

        StringBuilder sb = new StringBuilder();
        Iterator<?> itr = set.iterator();

        // The opening brace is written only with a non-empty label, but the closing brace at the
        // end is always appended.
        if (null != label && label.length() > 0) {
            sb.append("{" + label + "\n");
        }

        for (int i = 0; i < count; i++) {
            // The separator goes between elements only, so no blank line appears before the first
            // element.
            if (i > 0)
                sb.append(StringUtil.LSEP);
            Object o = itr.next();
            String s = StringUtil.toString(o, false, "");
            if (printIndex)
                sb.append(i + ": ");
            sb.append(s);
        }

        sb.append("}");
        sb.append(StringUtil.LSEP);
        return sb.toString();
    }

    /**
     * Uses the defaults "{", "}", ":" and LSEP, with the index padded to 5 characters.
     */
    public static String formatList(List<?> aList, String label) {
        return formatListFull(aList, null, null,
                label, true,
                null, true,
                null);
    }

    /**
     * @return formatted list (separated with lineDelim, default line separator)
     */
    public static String formatListFull(List<?> aList,
            String openStr, String closeStr,
            String label, boolean printIndex,
            String indexDelim, boolean addLeadingSpacesToIndex,
            String lineDelim) {
        // A null list returns a marker text instead of throwing, so the result can always be
        // logged.
        if (null == aList)
            return "<list is NULL>";

        if (null == openStr)
            openStr = "{";

        if (null == closeStr)
            closeStr = "}";

        if (null == label)
            label = "";

        if (null == indexDelim)
            indexDelim = ":";

        if (null == lineDelim)
            lineDelim = StringUtil.LSEP;

        int count = aList.size();
        StringBuilder sb = new StringBuilder();
        sb.append(openStr + label + lineDelim);
        for (int i = 0; i < count; i++) {
            Object element = aList.get(i);
            if (printIndex) {
                String idxStr;
                // With padding, index 3 becomes "3" followed by four spaces, so lines with up to
                // 5-digit indices line up.
                if (addLeadingSpacesToIndex)
                    idxStr = StringUtil.padRightSpaces("" + i, 5);
                else
                    idxStr = "" + i;
                sb.append(idxStr + indexDelim + element + lineDelim);
            } else {
                sb.append(element + lineDelim);
            }
        }
        sb.append(closeStr);
        return sb.toString();
    }

    /**
     * Every value, including the last, is followed by ", ". For values 1 and 2 this gives "{1, 2,
     * }". A null table throws.
     */
    public static String formatTableValues(Hashtable<?, ?> table) {
        StringBuilder sb = new StringBuilder();
        int count;
        sb.append("{");
        count = table.size();
        Iterator<?> itr = table.entrySet().iterator();
        for (int i = 0; i < count; i++) {
            Map.Entry<?, ?> element = (Map.Entry) itr.next();
            sb.append(element.getValue() + ", ");
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * The values come out in the map's iteration order. A null map throws.
     */
    public static List<Object> valuesToList(Map<?, ?> map) {
        List<Object> result = new ArrayList<>();
        int count = map.size();
        Iterator<?> itr = map.entrySet().iterator();

        for (int i = 0; i < count; i++) {
            Map.Entry<?, ?> element = (Map.Entry) itr.next();
            result.add(element.getValue());
        }
        return result;
    }

    /**
     * Transform Object-Array to String
     * 
     * @return String
     */
    public static String arrayToString(final Object array[]) {
        if (array == null) {
            return "null";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("[");

            int len = array.length;

            for (int i = 0; i < len; i++) {
                String ins;
                if (array[i] != null)
                    ins = array[i].toString();
                else
                    ins = "null";

                // The separator is added only before the next element, so [a, b] has no trailing
                // comma.
                if (i < len - 1)
                    ins = ins + ", ";

                sb.append(ins);
            }
            sb.append("]");
            return sb.toString();
        }
    }

    /**
     * Transform int-Array into String
     * 
     * @return String
     */
    public static String intArrayToString(int[] array) {
        if (array == null) {
            return "null";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("[");

            int len = array.length;

            for (int i = 0; i < len; i++) {
                String ins = "" + array[i];
                if (i < len - 1)
                    ins = ins + ", ";

                sb.append(ins);
            }
            sb.append("]");
            return sb.toString();
        }
    }

    /**
     * @return (Object) the list element, if exists
     */
    public static Object getElementChecked(List<?> list, int index) {
        return getOrDefault(list, index, null);
    }

    /**
     * example call:
     * 
     * Object orNull = ListUtil.getOrDefault(aList, 0, null);
     * 
     * @return (Object) list entry at the given index or default. 
     *   Starts testing only from index 0. (i.e. no negative indices)
     */
    public static Object getOrDefault(List<?> list, int index, Object defaultObj) {
        Object result = defaultObj;

        // A negative index falls through to the default without touching the list.
        if (index > -1) {
            int count = (null != list) ? list.size() : 0;

            if ((count > 0) && (index < count)) {
                result = list.get(index);
            }
        }

        return result;
    }

    public static String getStringOrDefault(List<?> list, int index, String defaultValue) {
        // A stored null element also yields defaultValue, because it cannot be told apart from an
        // out-of-range index.
        Object tmp = ListUtil.getOrDefault(list, index, null);
        if (null == tmp)
            return defaultValue;
        return tmp.toString();
    }

    /**
     * Get the element at the given 'index' from 'list'.
     * Control whether the element is an instance of the 'type'.
     * 
     * @return (Object) entry at index if this exists and it is an instance of 'type' (or NULL).
     */
    public static Object getInstanceOf(List<?> list, int index, Class<?> type) {
        int count;

        // A null type returns null instead of throwing. A null element also returns null, because
        // isInstance(null) is false.
        if ((index > -1) && (null != type)) {
            count = (null != list) ? list.size() : 0;

            if ((count > 0) && (index < count)) {
                Object obj = list.get(index);
                if (type.isInstance(obj)) {
                    return obj;
                }
            }
        }

        return null;
    }

    /**
     * example call:
     * 
     * TYP temp = ListUtil.getOrDefaultTyped(aList, 0, null);
     * 
     * @param defaultObj OR null
     * @return (TYP) list entry at the given index or default.
     */
    public static <TYP> TYP getOrDefaultTyped(List<TYP> list, int index, TYP defaultObj) {
        Object result = defaultObj;

        int count;
        count = (null != list) ? list.size() : 0;
        // An empty or null list returns the default before the index is checked.
        if (count < 1)
            return (TYP) result;

        if ((index > -1) && (index < count)) {
            result = list.get(index);
        }

        return (TYP) result;
    }

    public static Object[] toObjectArray(List<?> list) {
        if (list != null) {
            // The array is sized from list.size() so toArray fills it directly.
            return list.toArray(new Object[list.size()]);
        }
        return null;
    }

    public static String[] toStringArray(List<?> list) {
        if (null != list) {
            Object[] objArr = list.toArray(new Object[list.size()]);
            int count = (null != objArr) ? objArr.length : 0;
            String[] strArr = new String[count];
            for (int i = 0; i < count; i++) {
                Object curObj = objArr[i];
                // Null elements stay null in the result instead of becoming "null".
                if (null != curObj)
                    strArr[i] = curObj.toString();
                else
                    strArr[i] = null;
            }
            return strArr;
        }
        return null;
    }

    public static void addIfNotNull(List list, Object obj) {
        if (null != list)
            list.add(obj);
    }

    public static void addAllIfNotNull(List list, List listAdd) {
        if ((null != list) && (null != listAdd))
            list.addAll(listAdd);
    }

    public static void addFirstN(List list, List listAdd, int prefixCount) {
        if ((null != list) && (null != listAdd)) {

            // A negative count is clamped to 0, so nothing is added. A count beyond listAdd's size
            // is capped by Math.min.
            if (prefixCount < 0)
                prefixCount = 0;

            int count = Math.min(listAdd.size(), prefixCount);
            for (int i = 0; i < count; i++) {
                list.add(listAdd.get(i));
            }
        }
    }

    public static List<Object> wrapEachElement(List<?> list) {
        List<Object> result = null;

        if (null != list) {
            result = new ArrayList<>();
            int count = list.size();
            for (int i = 0; i < count; i++) {
                Object obj = list.get(i);
                // Each element becomes a one-element Object[]. For a list [a, b] the result is
                // [[a], [b]].
                result.add(new Object[] { obj });
            }
        }

        return result;
    }

    /**
     * get new List containing exact ONE element from given Object
     * 
     * @return new ArrayList<Object> , the list containing the given object
     */
    public static List<Object> singletonList(Object obj) {
        ArrayList<Object> resultList = new ArrayList<>();
        resultList.add(obj);
        return resultList;
    }

    /**
     * get a List, containing the elements of the given Array
     * 
     * @return new ArrayList<Object>, containing the elements or empty
     */
    public static List<Object> asList(Object[] objArr) {
        ArrayList<Object> resultList = new ArrayList<>();

        int count = (null != objArr) ? objArr.length : 0;
        for (int i = 0; i < count; i++) {
            Object o = objArr[i];
            resultList.add(o);
        }

        return resultList;
    }

    /**
     * example call:
     * listOf(1,2,3);
     */
    public static List<Object> listOf(Object... values) {
        ArrayList<Object> resultList = new ArrayList<>();

        int count = (null != values) ? values.length : 0;
        for (int i = 0; i < count; i++) {
            Object o = values[i];
            resultList.add(o);
        }

        return resultList;
    }

    /**
     * create list from doubles
     * 
     * @param values (double)
     * @return (List<Double>) containing the given values or empty
     */
    public static List<Double> doubleListOf(double... values) {
        ArrayList<Double> resultList = new ArrayList<>();

        int count = (null != values) ? values.length : 0;
        for (int i = 0; i < count; i++) {
            Double d = values[i];
            resultList.add(d);
        }

        return resultList;
    }

    /**
     * generate a list with nElements null elements; the given object only fixes the element type
     * 
     * @param nElements,0=NoOp
     * @return (List<TYP>) list of null elements
     */
    public static <TYP> List<TYP> createNullList(TYP type, int nElements) {
        List<TYP> listOfNull = new ArrayList<>();
        // A zero or negative nElements gives an empty list. The type argument is never read.
        for (int i = 0; i < nElements; i++) {
            listOfNull.add(null);
        }
        return listOfNull;
    }

    /**
     * get a list, containing all elements of the given varargs
     * 
     * @return (List<TYP>) a new ArrayList<...> with no elements OR the given elements
     */
    public static <TYP> List<TYP> varargsList(TYP... varargObjects) {
        List<TYP> result = new ArrayList<>();
        int count = (null != varargObjects) ? varargObjects.length : 0;
        for (int i = 0; i < count; i++) {
            TYP obj = varargObjects[i];
            result.add(obj);
        }
        return result;
    }

    /**
     * test two given list for same elements.
     * 
     * @return true if both lists are the same instance or hold equal elements in the same order
     */
    public static boolean sameElements(List<?> list1, List<?> list2) {
        boolean result = true;

        if (list1 == list2)
            return true;

        if (null == list1 || null == list2)
            return false;

        if (list1.size() != list2.size())
            return false;

        int count = list1.size();
        for (int i = 0; i < count; i++) {
            Object obj1 = list1.get(i);
            Object obj2 = list2.get(i);
            // This check covers two nulls at the same position, so the equals call below never
            // runs on a null obj1.
            if (obj1 == obj2)
                continue;

            if ((null != obj1) && null == obj2)
                return false;

            if ((null == obj1) && null != obj2)
                return false;

            boolean same = obj1.equals(obj2);
            if (!same)
                return false;
        }

        return result;
    }

    /**
     * find the element in the given list that starts/equals with the searchstring.
     * 
     * @param list (List<?>) of elements in natural order 
     * @param defaultValue if no match
     * @return (String) the matched string OR defaultValue if no match.
     *         If any arg is NULL or the list is empty, the method returns defaultValue
     */
    public static String findPrefixMatch(List<?> list, String searchString, boolean ignoreCase,
            boolean usePrefixMatching, String defaultValue) {

        if (null == searchString)
            return defaultValue;

        // An empty search string never matches, even though every string starts with "".
        int sLen = searchString.length();
        if (sLen < 1)
            return defaultValue;

        // The search string is lower-cased once, before the loop. Each element is lower-cased
        // separately in the loop.
        if (ignoreCase)
            searchString = searchString.toLowerCase();

        String strE;
        int count = (null != list) ? list.size() : 0;
        // The first match in list order wins. Later matches, including exact ones, are not
        // considered.
        for (int i = 0; i < count; i++) {
            Object obj = list.get(i);
            if (null == obj)
                continue;

            strE = obj.toString();
            if ((null == strE) || strE.length() < 1)
                continue;

            String cmpStr = strE;
            if (ignoreCase)
                cmpStr = cmpStr.toLowerCase();

            if (usePrefixMatching) {
                if (cmpStr.startsWith(searchString))
                    return strE;
            } else {
                if (cmpStr.equals(searchString))
                    return strE;
            }
        }

        return defaultValue;
    }

    /**
     * get list with elements of the given collection
     * 
     * @param col (Collection)
     * @return (List)
     */
    public static List copyToList(Collection col) {
        List result = new ArrayList();
        if (null == col)
            return result;
        result.addAll(col);
        return result;
    }

    /**
     * remove and return the first element of the list
     * 
     * @return (Object) at position (0) or null if the list is null or empty
     */
    public static Object removeFirst(List list) {
        if ((null != list) && (list.size() >= 1)) {
            return list.remove(0);
        }
        return null;
    }

    /**
     * Transposes a list of arrays (rows) into a list of arrays (columns).
     * With normalizeToFullRows the column count is the longest array in the list,
     * otherwise the length of the first element; shorter rows are padded with null.
     * 
     * @return ArrayList<Object[]> with one array per column, or null for a null list
     */
    public static List transposeArrays(List arrayFromList,
            boolean normalizeToFullRows) {
        if (null == arrayFromList)
            return null;

        ArrayList resultList = new ArrayList();
        // An empty input gives an empty list, not null.
        if (arrayFromList.size() < 1)
            return resultList; // start with empty list

        int maxColumnCount = 0;
        int rowCount = arrayFromList.size();

        if (normalizeToFullRows) {
            for (int i = 0; i < rowCount; i++) {
                Object objScanFirst = arrayFromList.get(i);

                // Elements that are null or not arrays are skipped while finding the widest row.
                if ((null == objScanFirst)
                        || !objScanFirst.getClass().isArray())
                    continue;

                // strict check with all lines!
                Object[] object1D = (Object[]) objScanFirst;
                int currentRowCount = (null != object1D) ? object1D.length : 0;
                if (currentRowCount > maxColumnCount)
                    maxColumnCount = currentRowCount;
            }
        } else {
            // only the first row determines the column count
            Object objScanFirst = arrayFromList.get(0);
            // If the first element is not an array, the result stays empty and nothing is
            // transposed.
            if (null == objScanFirst
                    || !objScanFirst.getClass().isArray())
                return resultList;

            Object[] object1D = (Object[]) objScanFirst;
            maxColumnCount = (null != object1D) ? object1D.length : 0;
        }

        // create 'column' lists to transpose from rows
        ArrayList[] lists1D = new ArrayList[rowCount];
        for (int i = 0; i < rowCount; i++) {
            lists1D[i] = new ArrayList(maxColumnCount);
        }

        // add rows to the column lists
        for (int rowIdx = 0; rowIdx < rowCount; rowIdx++) {
            Object objScanCurrent = arrayFromList.get(rowIdx);

            // This cast assumes every row is null or an Object[]. Rows with primitive element
            // types such as int[] would fail here.
            Object[] object1D = (Object[]) objScanCurrent;
            int currentColCount = (null != object1D) ? object1D.length : 0;

            // normalize to max by adding null values
            if (currentColCount < maxColumnCount) {
                Object[] tmp = new Object[maxColumnCount];
                // take it
                for (int i2 = 0; i2 < currentColCount; i2++) {
                    tmp[i2] = object1D[i2];
                }
                // replace it
                object1D = tmp;
            }

            // Rows longer than maxColumnCount are cut off, which happens when only the first row
            // sets the width.
            for (int i2 = 0; i2 < maxColumnCount; i2++) {
                Object item = object1D[i2];
                lists1D[rowIdx].add(item);
            }
        }

        // transform to 2D
        ArrayList result2DList = new ArrayList();
        // Output array colIdx holds element colIdx of every row. For rows [a,b] and [c,d] the
        // result is [a,c] and [b,d].
        for (int colIdx = 0; colIdx < maxColumnCount; colIdx++) {
            // newObjects for the current 'column'
            Object[] newObjects = new Object[rowCount];
            for (int rowIdx = 0; rowIdx < rowCount; rowIdx++) {
                newObjects[rowIdx] = lists1D[rowIdx].get(colIdx);
            }

            // add to result
            result2DList.add(newObjects);
        }

        return result2DList;
    }

    /**
     * checks the types of the elements in a list
     * 
     * @return -1 if the list or the type is null, otherwise 0
     */
    public static int checkTypes(List listFrom, Class<?> typeTest, boolean allowSubTypes) {
        if (null == listFrom)
            return -1;

        if (null == typeTest)
            return -1;

        // Null elements are skipped. Every path after the null checks returns 0, whatever the
        // types are.
        int count = listFrom.size();
        for (int i = 0; i < count; i++) {
            Object obj = listFrom.get(i);
            if (null == obj)
                continue;

            Class<?> clazz = obj.getClass();

            boolean match = clazz.isAssignableFrom(typeTest);

            if (!match)
                return 0;

            if (!allowSubTypes)
                return 0;
        }

        return 0;
    }

    /**
     * get a list with no duplicate elements. the first occurrence is kept. (the given list
     * is not modified)
     * 
     * @return (List) containing distinct elements
     */
    public static List distinct(List list) {
        // Null or single-element lists are returned as the same instance, not as a copy.
        if (null == list || list.size() < 2)
            return list;

        // The set is used only to test membership; resultList keeps the order of first occurrence.
        HashSet set = new HashSet();

        int count = list.size();

        List resultList = new ArrayList();
        for (int i = 0; i < count; i++) {
            Object o = list.get(i);

            if (!set.contains(o)) {
                resultList.add(o);
                set.add(o);
            }
        }

        return resultList;
    }

    /**
     * get a list with no duplicate elements. the first occurrence is kept. (the given list
     * is not modified)
     * 
     * @param arrayIndexPrefix (prefixLen / array-Index to use for equals check)
     * @return (List) containing distinct elements
     */
    public static List distinctArrayPrefix(List list, int arrayIndexPrefix) {
        if (null == list || list.size() < 2)
            return list;

        HashSet set = new HashSet();

        int count = list.size();

        List resultList = new ArrayList();
        for (int i = 0; i < count; i++) {
            Object o = list.get(i);
            Object element = o;

            // For an array element, only the element at arrayIndexPrefix is used as the key. The
            // whole original element is still the one kept.
            if ((null != element) && element.getClass().isArray()) {
                Object[] array = (Object[]) element;
                element = ArrayUtil.getElement(array, arrayIndexPrefix);
            }

            if (!set.contains(element)) {
                resultList.add(o);
                set.add(element);
            }
        }

        return resultList;
    }

    /**
     * get a new list with the elements in reverse order;
     * lists with fewer than 2 elements are returned as given
     * 
     * @return (List)
     */
    public static List reverse(List list2D) {
        // Lists with fewer than 2 elements are returned as the same instance, not as a copy.
        if (null == list2D || list2D.size() < 2)
            return list2D;

        int count = list2D.size();
        List result = new ArrayList();
        for (int idx = count - 1; idx > -1; idx--) {
            result.add(list2D.get(idx));
        }
        return result;
    }

    /**
     * translate directly to a two-dimensional array
     * use case: e.g. to printout a 2D-table
     * 
     * @return (List<String[]>) e.g. for each table line an element of the list
     */
    public static List<String[]> toStringList(List list,
            boolean ignoreNullElementsInList,
            String defaultForNull) {
        List<String[]> result = new ArrayList();

        int count = (null != list) ? list.size() : 0;
        for (int i = 0; i < count; i++) {
            Object ie = list.get(i);

            // A null element is skipped only when asked; otherwise it is written as
            // defaultForNull.
            if ((null == ie) && ignoreNullElementsInList)
                continue;

            String strForElement = StringUtil.toStringOrDefault(ie, defaultForNull);

            String[] line = new String[] { strForElement };

            result.add(line);
        }

        return result;
    }

    /**
     * get the list-E'ntries as String, separated by separatorStr (or default-LineSeparator)
     * 
     * @return (String)
     */
    public static String joinToString(List list, String separatorStr, String defaultForNullElements) {
        if (null == separatorStr)
            separatorStr = StringUtil.LSEP;

        StringBuilder sb = new StringBuilder();

        int count = (null != list) ? list.size() : 0;
        for (int i = 0; i < count; i++) {
            if (i > 0)
                sb.append(separatorStr);

            Object o = list.get(i);
            // Null elements are rendered by StringUtil.toString with defaultForNullElements as the
            // fallback.
            sb.append(StringUtil.toString(o, true, defaultForNullElements));
        }

        return sb.toString();
    }

    /**
     * exclude elements located at the given indices
     * 
     * @return (List<Object>) a newly created list with excluded elements
     */
    public static List<Object> excludeIndices(List<Object> list, Collection<Integer> excludeIndices) {
        int sizeFrom = (null != list) ? list.size() : 0;
        // A null or empty list, or an empty exclusion set, returns the argument itself, not a
        // copy.
        if (sizeFrom < 1)
            return list;

        int sizeExclude = (null != excludeIndices) ? excludeIndices.size() : 0;
        if (sizeExclude < 1)
            return list;

        // The TreeMap keys on the original index, so the remaining values come out in their
        // original order.
        TreeMap<Integer, Object> treeMap = new TreeMap<>();

        for (int idx = 0; idx < sizeFrom; idx++) {
            Object o = list.get(idx);
            treeMap.put(idx, o);
        }

        for (Integer key2Remove : excludeIndices) {
            // Indices out of range, negative or repeated have no effect.
            treeMap.remove(key2Remove);
        }

        List<Object> resultList = new ArrayList<>();
        Collection<Object> collect = treeMap.values();
        for (Object o : collect) {
            resultList.add(o);
        }
        return resultList;
    }

    /**
     * remove the specified indices from the list. the list will be modified
     * in-place. elements will be removed and the remaining ones kept in their order.
     */
    public static void removeIndicesInPlace(List<Object> list, Collection<Integer> removeIndices) {
        int sizeFrom = (null != list) ? list.size() : 0;
        if (sizeFrom < 1)
            return;

        int sizeExclude = (null != removeIndices) ? removeIndices.size() : 0;
        if (sizeExclude < 1)
            return;

        TreeMap<Integer, Object> treeMap = new TreeMap<>();

        for (int idx = 0; idx < sizeFrom; idx++) {
            Object o = list.get(idx);
            treeMap.put(idx, o);
        }

        for (Integer key2Remove : removeIndices) {
            treeMap.remove(key2Remove);
        }

        // The kept elements are captured in the TreeMap before the clear, so they can be re-added
        // here.
        list.clear();
        Collection<Object> collect = treeMap.values();
        for (Object o : collect) {
            list.add(o);
        }
    }

    public static <TYP> List<TYP> distinctOrdered(List<TYP> list) {
        // Null or empty lists are returned as given, not copied.
        if (null == list || list.size() < 1)
            return list;

        LinkedHashMap<TYP, TYP> lhm = new LinkedHashMap<>();

        int sizeFrom = (null != list) ? list.size() : 0;
        for (int idx = 0; idx < sizeFrom; idx++) {
            TYP o = list.get(idx);
            // Nulls are dropped. A value is kept only the first time it is seen; the LinkedHashMap
            // preserves insertion order.
            if ((null != o) && (null == lhm.get(o))) {
                // use o as to store value
                lhm.put(o, o);
            }
        }

        List<TYP> result = new ArrayList<>();

        Set<TYP> keys = lhm.keySet();
        for (TYP tstr : keys) {
            TYP ko = lhm.get(tstr);
            result.add(ko);
        }

        result.size();

        return result;
    }

    /**
     * shallow copy of a (neutral) list
     * 
     * @return (List<TYP>) copy of the given list or NULL
     */
    public static <TYP> List<TYP> copyList(List<TYP> orig) {
        List<TYP> result = null;
        if (null == orig)
            return result;

        result = new ArrayList<>();
        int count = orig.size();
        for (int i = 0; i < count; i++) {
            TYP obj = orig.get(i);
            result.add(obj);
        }

        return result;
    }

    /** @see #asList(Object[]) */
    public static List<Object> toList(Object[] objArr) {
        return asList(objArr);
    }
}
