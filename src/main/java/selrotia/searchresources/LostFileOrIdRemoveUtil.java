package selrotia.searchresources;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import app.util.File_Util;
import app.util.ListUtil;
import app.util.StringUtil;

import selrotia.IdProperty_Array;
import selrotia.SelroTiaUtil;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Node;
import selrotia.util.ProzessModell_Util;
import selrotia.xmlio.ProzessKetteIO;
import selrotia.xmlio.TextIO;

/**
 * Utility class for removing lost files and IDs from various data structures.
 * This class manages operations to remove identifiers from different types of
 * objects and exports objects to files.
 */
class LostFileOrIdRemoveUtil {

  /**
   * Utility instance for handling ID properties
   */
  private IdProperty_Array idProperties = new IdProperty_Array();

  /**
   * Set of protected keys that cannot be modified
   */
  static Set<String> proKeys = new HashSet<String>();

  /**
   * Static initializer that populates the protected keys set
   */
  static {
    // These graph keys are never changed by removeIdsFromProperty.
    proKeys.add("GRAPH.ROLLE");
    proKeys.add("GRAPH.PROZESSOWNER");
  } //static

  /**
   * Checks if a key can be removed.
   * 
   * @param key The key to check
   * @return true if the key can be removed, false if it is protected
   */
  static boolean isRemovable(String key) {
    return !(proKeys.contains(key));
  } //isRemovable

  /**
   * Removes specific IDs from a property of an object.
   * Supports different object types like Graph, Node, and TextIO.
   * Can handle both regular properties and ID-properties.
   * 
   * @param element The object containing the property to modify
   * @param key The property key to modify
   * @param removables Collection of IDs to remove
   * @return true if any property was changed
   */
  boolean removeIdsFromProperty(Object element, String key, Collection<Integer> removables) {
    boolean propModified = /* not modified */false;
    if (element == null) {
      return propModified;
    } //if
    if (key == null) {
      return propModified;
    } //if
    // A protected key returns false before any property is read.
    if (proKeys.contains(key)) {
      System.out.println("LostFileOrId_Remove_Util.tidyUpCategory: removeNotAllowed: " + key);
      return propModified;
    } //if

    // Props stays null for other element types; only the PK.ELEMENT branch works without it.
    Properties props = null;
    if (element instanceof Graph) {
      Graph element2 = (Graph)element;
      props = element2.getGraphProps();
    }
    else if (element instanceof Node) {
      Node element2 = (Node)element;
      props = element2.getNodeProps();
    }
    else if (element instanceof TextIO) {
      TextIO element2 = (TextIO)element;
      props = element2.getProps();
    } //if

    // Special handling for the node's PKOPEN entry
    if (key.equals("NODE.PKOPEN")) {
      // props is not checked for null here, unlike the general branch below.
      String cstr = props.getProperty(key, /* default */(String)null);
      if (cstr != null && cstr.length() > 0) {
        String str0 = ProzessModell_Util.stripActiveKey(cstr);
        if (str0 != null && str0.length() > 0) {
          props.setProperty(key, str0);
          propModified = true;
        } //if
      } //if
      return propModified;
    }
    else if (key.equals("PK.ELEMENT") && element instanceof ProzessKetteIO) {
      ProzessKetteIO prozessKetteIO = (ProzessKetteIO)element;
      List items = (prozessKetteIO != null ? prozessKetteIO.getElementList() : null);
      final int oldNum = items != null ? items.size() : 0;
      if (oldNum > 0) {
        //Just remove invalid indexes.
        List newList = ListUtil.excludeIndices(items, removables);
        final int newNum = newList != null ? newList.size() : 0;
        prozessKetteIO.setElementList(newList);
        propModified = (newNum != oldNum);
      } //if
      return propModified;
    }
    else if (props != null) {
      String cstr = props.getProperty(key, /* default */(String)null);
      if (cstr != null && cstr.length() > 0) {
        List items = SelroTiaUtil.Instance().convertFromPropertyString(cstr);
        List newList = ListUtil.excludeIndices(items, removables);
        props.setProperty(key, StringUtil.toString(SelroTiaUtil.Instance().joinWithBar(newList), /*trim*/true, ""));
        propModified = true;
      } //if
    } //if

    // Remove the indices from the matching .ID property
    if (props != null) {
      // The companion ".ID" property is filtered with the same indices so that it stays aligned
      // with the value list.
      final String idKey = key + ".ID";
      String cstr = props.getProperty(idKey, /* default */(String)null);

      if (cstr != null && cstr.length() > 0) {
        this.idProperties.setIdText(cstr);
        List items = this.idProperties.convertToList();
        //Just remove invalid indexes.
        List newList = ListUtil.excludeIndices(items, removables);
        this.idProperties.convertFromList(newList);
        props.setProperty(idKey, StringUtil.toString(this.idProperties.getIdText(), /*trim*/true, ""));
        propModified = true;
      } //if
    } //if

    return propModified;
  } //removeIdsFromProperty

  /**
   * Exports an object to an XML file.
   * Supports different object types like Graph, ProcessChain, and TextIO.
   * If an extension is given, it replaces the extension of the file name.
   * 
   * @param element The object to export
   * @param name The filename for the exported file
   * @param extension Optional file extension, if null, the original filename is used
   * @return true if the export was successful
   */
  boolean exportObject(Object element, String name, String extension) {
    boolean success = /* failed */false;
    String fnam = name;
    if (extension != null && extension.length() > 0) {
      // An extension that contains a dot is taken as its full suffix, for example ".xml"; "xml"
      // gets a dot added in front.
      boolean isFull = StringUtil.contains(extension, '.');
      String fdir = File_Util.Instance().getNameWithoutExtension(name);
      fnam = fdir + (isFull ? /* extension */"" : /* append separator */".") + extension;
    } //if

    // A ProzessKetteIO element is still handled by its own branch even when a TextIO branch
    // follows; other types return false.
    if (element instanceof Graph) {
      Graph element2 = (Graph)element;
      success = GraphExportUtil.Instance().exportGraph(/* graph */element2, /* filename */fnam, 0);
    }
    else if (element instanceof ProzessKetteIO) {
      ProzessKetteIO element2 = (ProzessKetteIO)element;
      success = element2.exportXMLObj(/* xml file */fnam, 0);
    }
    else if (element instanceof TextIO) {
      TextIO element2 = (TextIO)element;
      success = element2.exportXMLObj(/* xml file */fnam, 0);
    } //if
    System.out.println("save: " + /* file name */fnam + ": " + success);
    return success;
  } //exportObject

} // class LostFileOrIdRemoveUtil
