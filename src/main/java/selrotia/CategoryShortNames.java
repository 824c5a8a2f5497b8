/*
 * Holds two pairs of lookup tables loaded from class-path resources, one pair for node categories
 * and one for graph categories, each mapping full names to short names and back. loadProperties
 * always fills the graph fields, so the constructor loads the node file first, moves its tables
 * into the node fields, and only then loads the graph file. getShortName and getFullName read the
 * forward and reverse tables, while listDisplayNames, keyIterator and listKeys enumerate them.
 */
package selrotia;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import app.util.StringUtil;
import app.util.TsProperties;

public final class CategoryShortNames {

private Properties graphProperties;
private Properties graphReverseProperties;
private Properties nodeProperties;
private Properties nodeReverseProperties;

private static CategoryShortNames instance;

public static CategoryShortNames getInstance(){
  if(instance == null){
    instance = new CategoryShortNames();
  }
  return instance;
}

private CategoryShortNames(){
  String fn;
  fn = "selrotia_node_category_shortnames.properties";
  loadProperties(fn);

  // This hand-over must come before the second loadProperties call, which overwrites
  // graphProperties and graphReverseProperties.
  nodeProperties = graphProperties;
  nodeReverseProperties = graphReverseProperties;
  graphProperties = null;
  graphReverseProperties = null;

  fn = "selrotia_graph_category_shortnames.properties";
  loadProperties(fn);
}

private final void loadProperties(String fileName){
  String fullPath;

  String clsname = this.getClass().getName();
  int i1 = clsname.lastIndexOf('.');
  if(i1 >= 0){
    String pkg = clsname.substring(0, i1);
    // For this class in package selrotia the prefix becomes "/selrotia", so the node file is read
    // from "/selrotia/ini/selrotia_node_category_shortnames.properties".
    fullPath = "/" + pkg.replace('.', '/');
  }
  else{
    fullPath = "/";
  }
  
  Properties p = new Properties();
  graphProperties = p;
  
  String resourceName = fullPath + "/ini/" + fileName;
  
  InputStream is = null;
  try
  { 
    is = this.getClass().getResourceAsStream(resourceName);
    p.load(is);
  }
  catch(Exception e)
  {
    // When the resource is missing or unreadable, the error is printed and the table stays empty,
    // so lookups fall back to their default values.
    System.out.println("ERR_204477532697: " + e);
  }
  finally
  {
    if(is != null){
      try{
        is.close();
      }
      catch(IOException e){
      }
    }
  }

  p = new Properties();
  graphReverseProperties = p;

  if(graphProperties != null){
    for(Iterator<Map.Entry<Object, Object>> it = graphProperties.entrySet().iterator(); it.hasNext();){
      Map.Entry<Object, Object> me = it.next();
      String key = (String)me.getKey();
      String val = (String)me.getValue();
      // Each value becomes a key of the reverse table; when two full names share one short name,
      // only one of them survives, depending on iteration order.
      p.setProperty(val, key);
    }
  }
}

public String getShortName(boolean isGraph, String fullName, String defaultValue){
  String resultName = defaultValue;
  Properties p;
  if(fullName != null){
    p = isGraph ? graphProperties : nodeProperties;
    // A full name that is absent from the table yields defaultValue, and so does a null fullName.
    resultName = p.getProperty(fullName, defaultValue);
  }
  return resultName;
}

public String getFullName(boolean isGraph, String shortName, String defaultValue){
  String resultName = defaultValue;
  Properties p;
  if(shortName != null){
    p = isGraph ? graphReverseProperties : nodeReverseProperties;
    resultName = p.getProperty(shortName, defaultValue);
  }
  return resultName;
}

public List listDisplayNames(boolean isGraph, boolean shortNameFlag, boolean listHiddenFlag){
  List arrDisplayNames = new ArrayList();
  Properties p = isGraph ? graphProperties : nodeProperties;
  Properties pr = isGraph ? graphReverseProperties : nodeReverseProperties;
  // shortNameFlag selects the forward table, otherwise the reverse one; unless hidden entries are
  // wanted, the subset is limited to keys starting with "GRAPH." or "NODE.".
  TsProperties tp = new TsProperties( shortNameFlag ? p : pr );
  if(!listHiddenFlag){
    tp = isGraph ? tp.subsetStartingWith("GRAPH.", false, false) : tp.subsetStartingWith("NODE.", false, false);
  }
  List ll = tp.toPairList();
  String[] strarr;
  int cnt, i;
  cnt = ll.size();
  for(i=0; i < cnt; i++){
    strarr = (String[])ll.get(i);
    if((strarr != null ? strarr.length : 0) < 1){
      continue;
    }
    // Only the first element of each pair is collected, and null or empty pairs are skipped.
    arrDisplayNames.add(StringUtil.toStringOrNull(strarr[0]));
  }
  return arrDisplayNames;
}

public Iterator keyIterator(boolean isGraph, boolean isShortName){
  Properties p1 = isGraph ? graphProperties : nodeProperties;
  Properties p2 = isGraph ? graphReverseProperties : nodeReverseProperties;
  // isShortName true iterates the forward table, whose keys are the full names.
  Properties p = isShortName ? p1 : p2;
  return new PropertyKeyIterator(p);
}

public List listKeys(boolean isGraph, boolean isShortName){
  List l2 = new ArrayList();
  Iterator keys = keyIterator(isGraph, isShortName);
  for(; keys.hasNext();){
    l2.add((String)keys.next());
  }
  return l2;
}

}
