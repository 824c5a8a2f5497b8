/*
 * Holds one text key found in a property, its REF, TXT and KTXT metadata, and a lazily created
 * list of the paths using it.
 */
package selrotia.referenzanalyse;

import java.util.ArrayList;

// Information über eine Referenz
class ReferenceInfo
{
  String key;
  
  String ref;
  String text;
  String keyText;
  
  boolean valid;
  private ArrayList usages;
  boolean fromGraph;

  
  void addUsage(String graphOrTextPath)
  {
    if (usages == null) {
      usages = new ArrayList();
    }
    
    usages.add(graphOrTextPath);
  }
    
  
  ArrayList getUsages() {return usages;}
}
