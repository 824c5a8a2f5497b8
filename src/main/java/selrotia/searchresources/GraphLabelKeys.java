/*
 * Fills, once when the class is first initialized, static lookup tables for element kinds: a
 * display text per kind read from CategoryMessages, and sets of property keys formed by prefixing
 * each kind's toString with "GRAPH." or "NODE.". The maps and sets are linked, so iteration
 * follows the order of the put and add calls below. Other code reads these fields directly;
 * because they are static, every user shares the same instances.
 */
package selrotia.searchresources;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import selrotia.CategoryMessages;

/**
 * Helper class for managing graph label properties and keys.
 * Stores display texts and property keys for different graph types.
 */
class GraphLabelKeys {

  /*
   * Map for storing display texts for different element kinds
   */
  static Map<ElementKind, String> m_dspTxts = new LinkedHashMap<ElementKind, String>();

  /**
   * Set of all graph property keys
   */
  static Set<String> graphKeys;

  /**
   * Set of graph keys for process owner
   */
  static Set<String> processOwnerKeys;

  /**
   * Set of graph keys for process owner, standards and audits
   */
  static Set<String> normAuditKeys;

  /**
   * Set of node property keys
   */
  static Set<String> nodeKeys;

  /**
   * Static block to initialize all the data structures
   */
  static {
    // Initialize display texts for each element kind
    m_dspTxts.put(ElementKind.PROZESSOWNER, CategoryMessages.getInstance().Get("GRAPH.PROZESSOWNER.KTXT"));
    // Each message key is a fixed literal rather than one derived from the kind. Renaming an enum
    // constant therefore leaves these lookups alone but can change the GRAPH. and NODE. keys built
    // below. Any exception from these calls happens during static initialization and would make
    // the class fail to load.
    m_dspTxts.put(ElementKind.UDOKUMENT, CategoryMessages.getInstance().Get("GRAPH.UDOKUMENT.KTXT"));
    m_dspTxts.put(ElementKind.NORM, CategoryMessages.getInstance().Get("GRAPH.NORM.KTXT"));
    m_dspTxts.put(ElementKind.EQUIPMENT, CategoryMessages.getInstance().Get("GRAPH.EQUIPMENT.KTXT"));
    // The message key writes NOTFALL as a separate dotted segment, so it does not follow the
    // pattern of the kind name with an underscore.
    m_dspTxts.put(ElementKind.EQUIPMENT_NOTFALL, CategoryMessages.getInstance().Get("GRAPH.EQUIPMENT.NOTFALL.KTXT"));
    m_dspTxts.put(ElementKind.INPUT, CategoryMessages.getInstance().Get("GRAPH.INPUT.KTXT"));
    m_dspTxts.put(ElementKind.OUTPUT, CategoryMessages.getInstance().Get("GRAPH.OUTPUT.KTXT"));
    m_dspTxts.put(ElementKind.KENNZAHL, CategoryMessages.getInstance().Get("GRAPH.KENNZAHL.KTXT"));
    m_dspTxts.put(ElementKind.KENNZAHL_NOTFALL, CategoryMessages.getInstance().Get("GRAPH.KENNZAHL.NOTFALL.KTXT"));
    m_dspTxts.put(ElementKind.AUDIT, CategoryMessages.getInstance().Get("GRAPH.AUDIT.KTXT"));
    m_dspTxts.put(ElementKind.DOKUMENT, CategoryMessages.getInstance().Get("GRAPH.DOKUMENT.KTXT"));
    m_dspTxts.put(ElementKind.DOKUMENT_NOTFALL, CategoryMessages.getInstance().Get("GRAPH.DOKUMENT.NOTFALL.KTXT"));
    m_dspTxts.put(ElementKind.VPROZESS, CategoryMessages.getInstance().Get("GRAPH.VPROZESS.KTXT"));
    m_dspTxts.put(ElementKind.ROLLE, CategoryMessages.getInstance().Get("GRAPH.ROLLE.KTXT"));
    m_dspTxts.put(ElementKind.ROLLE_NOTFALL, CategoryMessages.getInstance().Get("GRAPH.ROLLE.NOTFALL.KTXT"));
    m_dspTxts.put(ElementKind.WERKZEUG, CategoryMessages.getInstance().Get("GRAPH.WERKZEUG.KTXT"));
    m_dspTxts.put(ElementKind.SCHLAGWORT, CategoryMessages.getInstance().Get("GRAPH.SCHLAGWORT.KTXT"));
    m_dspTxts.put(ElementKind.CHANCE, CategoryMessages.getInstance().Get("GRAPH.CHANCE.KTXT"));
    m_dspTxts.put(ElementKind.RISIKO, CategoryMessages.getInstance().Get("GRAPH.RISIKO.KTXT"));

    // Initialize all graph keys
    graphKeys = new LinkedHashSet<String>();
    // Keys come from toString, so PROZESSOWNER yields "GRAPH." followed by whatever that
    // constant's toString returns. The set lists the same nineteen kinds, in the same order, as
    // m_dspTxts. Nothing links the two lists, so a new kind must be added to both by hand.
    graphKeys.add("GRAPH." + ElementKind.PROZESSOWNER.toString());
    graphKeys.add("GRAPH." + ElementKind.UDOKUMENT.toString());
    graphKeys.add("GRAPH." + ElementKind.NORM.toString());
    graphKeys.add("GRAPH." + ElementKind.EQUIPMENT.toString());
    graphKeys.add("GRAPH." + ElementKind.EQUIPMENT_NOTFALL.toString());
    graphKeys.add("GRAPH." + ElementKind.INPUT.toString());
    graphKeys.add("GRAPH." + ElementKind.OUTPUT.toString());
    graphKeys.add("GRAPH." + ElementKind.KENNZAHL.toString());
    graphKeys.add("GRAPH." + ElementKind.KENNZAHL_NOTFALL.toString());
    graphKeys.add("GRAPH." + ElementKind.AUDIT.toString());
    graphKeys.add("GRAPH." + ElementKind.DOKUMENT.toString());
    graphKeys.add("GRAPH." + ElementKind.DOKUMENT_NOTFALL.toString());
    graphKeys.add("GRAPH." + ElementKind.VPROZESS.toString());
    graphKeys.add("GRAPH." + ElementKind.ROLLE.toString());
    graphKeys.add("GRAPH." + ElementKind.ROLLE_NOTFALL.toString());
    graphKeys.add("GRAPH." + ElementKind.WERKZEUG.toString());
    graphKeys.add("GRAPH." + ElementKind.SCHLAGWORT.toString());
    graphKeys.add("GRAPH." + ElementKind.CHANCE.toString());
    graphKeys.add("GRAPH." + ElementKind.RISIKO.toString());

    // Special keys for process owner
    processOwnerKeys = new LinkedHashSet<String>();
    // Holds a single key, the process owner graph key, which is also a member of graphKeys.
    processOwnerKeys.add("GRAPH." + ElementKind.PROZESSOWNER.toString());

    // Special keys for owner, norm and audit
    normAuditKeys = new LinkedHashSet<String>();
    // Holds three keys, for process owner, norm and audit. All three also appear in graphKeys, in
    // the same relative order.
    normAuditKeys.add("GRAPH." + ElementKind.PROZESSOWNER.toString());
    normAuditKeys.add("GRAPH." + ElementKind.NORM.toString());
    normAuditKeys.add("GRAPH." + ElementKind.AUDIT.toString());

    // Node keys initialization
    nodeKeys = new LinkedHashSet<String>();
    // Node keys use the "NODE." prefix and cover only ten kinds. They omit PROZESSOWNER, NORM,
    // AUDIT, ROLLE, SCHLAGWORT and every NOTFALL variant, so a lookup for those kinds finds no
    // node key.
    nodeKeys.add("NODE." + ElementKind.UDOKUMENT.toString());
    nodeKeys.add("NODE." + ElementKind.EQUIPMENT.toString());
    nodeKeys.add("NODE." + ElementKind.INPUT.toString());
    nodeKeys.add("NODE." + ElementKind.OUTPUT.toString());
    nodeKeys.add("NODE." + ElementKind.KENNZAHL.toString());
    nodeKeys.add("NODE." + ElementKind.DOKUMENT.toString());
    nodeKeys.add("NODE." + ElementKind.VPROZESS.toString());
    nodeKeys.add("NODE." + ElementKind.WERKZEUG.toString());
    nodeKeys.add("NODE." + ElementKind.CHANCE.toString());
    nodeKeys.add("NODE." + ElementKind.RISIKO.toString());
  } //static

} // class GraphLabelKeys
