/*
 * Builds and caches the palettes of node and edge prototypes that a diagram offers, together with
 * their localized descriptions and icons, and holds the fixed list of graph property ini names.
 * The palettes live in static fields, so every Diagram_Graph instance shares them. Each palette
 * getter first calls initNodes or initEdges. Those methods return at once once their static arrays
 * are set, so only the first call builds the palettes. initNodes walks a fixed sequence of node
 * kinds, skips those named in the configured ignore set, and appends to parallel lists so that one
 * index refers to the same kind in the prototype, description and icon arrays.
 */
package selrotia.diag.graph;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import app.gui.ImageMgr;
import app.util.MapUtil;
import app.util.StringUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTia_Out_Ini_Cfg;
import selrotia.diag.edge.Edge;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.Image_Node;
import selrotia.diag.node.Node;
import selrotia.diag.node.Point_Node;
import selrotia.diag.node.Point_Node_Icon;
import selrotia.diag.node.Table_Node;
import selrotia.diag.node.Text_Node;
import selrotia.diag.style.ArrowHead_Style;
import selrotia.rtf.rtfeditor.RTF_Util;

/**
 * Diese Klasse repräsentiert ein Diagramm und seine Grafischen Elemente.
 */
public class Diagram_Graph extends Abstract_Graph implements Serializable
{
   /**
    * Statisches Feld: Ini-Namen der Graph-Properties des Diagramms.
    */
   public static final ArrayList<String> GRAPH_PROP_INI_NAMES = new ArrayList();
   // Statische Felder - nur EINMAL erzeugt !!!
   private static Node[] NODE_PROTOTYPES;
   /**
    * Parallel to NODE_PROTOTYPES and NODE_ICONS by index, including the trailing auxiliary
    * Point_Node entry.
    */
   private static String[] NODE_DESCRIPTIONS;
   /**
    * Maps a ctype string such as "DB_Node" to its description; getNodeDescription reads it. The
    * Point_Node entry has no key here.
    */
   private static HashMap NODE_DESCRIPTION_MAP;
   private static Icon[] NODE_ICONS;
   /**
    * Keyed by ctype string, whereas EDGE_PROTOTYPE_CLASS_MAP is keyed by Class object; it holds
    * every included kind except Point_Node.
    */
   private static HashMap NODE_PROTOTYPE_CLASS_MAP;

   /**
    * Only the Basic_Node kinds; the Table_Node, Text_Node, Image_Node and Point_Node prototypes
    * are never added.
    */
   private static Basic_Node[] BASIC_NODE_PROTOTYPES;
   /**
    * Parallel by index to BASIC_NODE_PROTOTYPES, holding the NODE.CTYPE each of those prototypes
    * was given.
    */
   private static String[] BASIC_NODE_CTYPES;
   private static HashMap<String, Icon> BASIC_NODE_TO_ICON_MAP;

   private static Edge[] EDGE_PROTOTYPES;
   private static String[] EDGE_DESCRIPTIONS;
   private static Icon[] EDGE_ICONS;
   private static HashMap EDGE_PROTOTYPE_CLASS_MAP;

   /**
    * Fills the ini-name list once at class load, in a fixed order; the list itself stays a public
    * mutable ArrayList.
    */
   static
   {
      GRAPH_PROP_INI_NAMES.add("GRAPH.UDOKUMENT");
      GRAPH_PROP_INI_NAMES.add("GRAPH.NORM");
      GRAPH_PROP_INI_NAMES.add("GRAPH.EQUIPMENT");
      GRAPH_PROP_INI_NAMES.add("GRAPH.EQUIPMENT.NOTFALL");
      GRAPH_PROP_INI_NAMES.add("GRAPH.INPUT");
      GRAPH_PROP_INI_NAMES.add("GRAPH.OUTPUT");
      GRAPH_PROP_INI_NAMES.add("GRAPH.KENNZAHL");
      GRAPH_PROP_INI_NAMES.add("GRAPH.KENNZAHL.NOTFALL");
      GRAPH_PROP_INI_NAMES.add("GRAPH.AUDIT");
      GRAPH_PROP_INI_NAMES.add("GRAPH.DOKUMENT");
      GRAPH_PROP_INI_NAMES.add("GRAPH.DOKUMENT.NOTFALL");
      GRAPH_PROP_INI_NAMES.add("GRAPH.VPROZESS");
      GRAPH_PROP_INI_NAMES.add("GRAPH.ROLLE");
      GRAPH_PROP_INI_NAMES.add("GRAPH.ROLLE.NOTFALL");
      GRAPH_PROP_INI_NAMES.add("GRAPH.WERKZEUG");
      GRAPH_PROP_INI_NAMES.add("GRAPH.SCHLAGWORT");
      GRAPH_PROP_INI_NAMES.add("GRAPH.CHANCE");
      GRAPH_PROP_INI_NAMES.add("GRAPH.RISIKO");
   }

   /**
    * Liefert eine Kopie von GRAPH_PROP_INI_NAMES.
    */
   public static List<String> get_GRAPH_PROP_INI_NAMES_copy()
   {
      // ArrayList.clone gives a shallow copy, so callers may add or remove names without changing
      // the shared static list; the String elements are immutable.
      return (ArrayList) GRAPH_PROP_INI_NAMES.clone();
   }

   @SuppressWarnings("unchecked")
   private final void initNodes()
   {
      // The static arrays are assigned only at the end of this method, so after the first full run
      // the whole build is skipped. The ignore set is therefore read only once; later changes to
      // it do not alter the palette.
      if (NODE_PROTOTYPES != null)
         return;

      // These three lists grow in step, one element per included kind, so their indices stay
      // aligned when converted to arrays.
      ArrayList nodelist = new ArrayList();
      ArrayList descriptionlist = new ArrayList();
      ArrayList iconlist = new ArrayList();
      HashMap descriptionMap = new HashMap();
      HashMap prototypeClassMap = new HashMap();

      // Collects only Basic_Node prototypes, which all share one class and differ by the
      // NODE.CTYPE set on them below.
      ArrayList basic_nodelist = new ArrayList();

      ArrayList basic_ctypelist = new ArrayList();
      HashMap basic_ctypeToIconMap = new HashMap();

      // von der Konfiguration ausser acht zu lassende Node-Prototypen einlesen
      Set ignoreset = SelroTia_Out_Ini_Cfg.Instance().get_NodePrototypesIgnoreSet();

      // Reused by every block below; ctype, node, desc and ico are overwritten for each included
      // kind.
      boolean bIgnoreIt;
      String ctype = "";
      Basic_Node node = null;
      String desc = null;
      ImageIcon ico = null;

      // ----------------------------------------------------------

      bIgnoreIt = ignoreset.contains("Rect_Node");

      // Each block has the same pattern: create the prototype, register its localized description
      // in the list and under its ctype, load its gif icon, and, for Basic_Node kinds, record
      // ctype and icon in the basic lists.
      if (!bIgnoreIt)
      {
         ctype = "Rect_Node";
         node = new Basic_Node();
         nodelist.add(node);

         desc = SelroTiaMsg.Instance().Get("&Node.Taetigkeit");
         descriptionlist.add(desc);
         descriptionMap.put(ctype, desc);
         prototypeClassMap.put(ctype, node);

         ico = ImageMgr.Instance().getImageIcon("/selrotia/diag/images/Rect_Node.gif");
         iconlist.add(ico);

         basic_nodelist.add(node);
         // Writing NODE.CTYPE into the props and then calling updateFromNodeProps makes the node
         // re-read its props. Apart from the description and icon, the ctype is the only thing set
         // here that tells these otherwise identical Basic_Node prototypes apart.
         node.getNodeProps().put("NODE.CTYPE", ctype);
         node.updateFromNodeProps();

         basic_ctypelist.add(ctype);
         basic_ctypeToIconMap.put(ctype, ico);
      }

      // ----------------------------------------------------------

      bIgnoreIt = ignoreset.contains("RoundRect_Node");

      if (!bIgnoreIt)
      {
         ctype = "RoundRect_Node";
         node = new Basic_Node();
         nodelist.add(node);

         desc = SelroTiaMsg.Instance().Get("&Node.Start_Ende");
         descriptionlist.add(desc);
         descriptionMap.put(ctype, desc);
         prototypeClassMap.put(ctype, node);

         ico = ImageMgr.Instance().getImageIcon("/selrotia/diag/images/RoundRect_Node.gif");
         iconlist.add(ico);

         basic_nodelist.add(node);
         node.getNodeProps().put("NODE.CTYPE", ctype);
         node.updateFromNodeProps();

         basic_ctypelist.add(ctype);
         basic_ctypeToIconMap.put(ctype, ico);
      }

      // ----------------------------------------------------------

      bIgnoreIt = ignoreset.contains("Diamond_Node");

      if (!bIgnoreIt)
      {
         ctype = "Diamond_Node";
         node = new Basic_Node();
         nodelist.add(node);

         desc = SelroTiaMsg.Instance().Get("&Node.Entscheidung");
         descriptionlist.add(desc);
         descriptionMap.put(ctype, desc);
         prototypeClassMap.put(ctype, node);

         ico = ImageMgr.Instance().getImageIcon("/selrotia/diag/images/Diamond_Node.gif");
         iconlist.add(ico);

         basic_nodelist.add(node);
         node.getNodeProps().put("NODE.CTYPE", ctype);
         node.updateFromNodeProps();

         basic_ctypelist.add(ctype);
         basic_ctypeToIconMap.put(ctype, ico);
      }

      // ----------------------------------------------------------

      bIgnoreIt = ignoreset.contains("RectDownS_Node");

      if (!bIgnoreIt)
      {
         ctype = "RectDownS_Node";
         node = new Basic_Node();
         nodelist.add(node);

         // The four RectDown kinds (S, E, N, W) all use the message key "&Node.Seitenverweis". The
         // description array therefore holds the same text up to four times, while their ctypes
         // and icons differ.
         desc = SelroTiaMsg.Instance().Get("&Node.Seitenverweis");
         descriptionlist.add(desc);
         descriptionMap.put(ctype, desc);
         prototypeClassMap.put(ctype, node);

         ico = ImageMgr.Instance().getImageIcon("/selrotia/diag/images/RectDownS_Node.gif");
         iconlist.add(ico);

         basic_nodelist.add(node);
         node.getNodeProps().put("NODE.CTYPE", ctype);
         node.updateFromNodeProps();

         basic_ctypelist.add(ctype);
         basic_ctypeToIconMap.put(ctype, ico);
      }

      // ----------------------------------------------------------

      bIgnoreIt = ignoreset.contains("RectDownE_Node");

      if (!bIgnoreIt)
      {
         ctype = "RectDownE_Node";
         node = new Basic_Node();
         nodelist.add(node);

         desc = SelroTiaMsg.Instance().Get("&Node.Seitenverweis");
         descriptionlist.add(desc);
         descriptionMap.put(ctype, desc);
         prototypeClassMap.put(ctype, node);

         ico = ImageMgr.Instance().getImageIcon("/selrotia/diag/images/RectDownE_Node.gif");
         iconlist.add(ico);

         basic_nodelist.add(node);
         node.getNodeProps().put("NODE.CTYPE", ctype);
         node.updateFromNodeProps();

         basic_ctypelist.add(ctype);
         basic_ctypeToIconMap.put(ctype, ico);
      }

      // ----------------------------------------------------------

      bIgnoreIt = ignoreset.contains("RectDownN_Node");

      if (!bIgnoreIt)
      {
         ctype = "RectDownN_Node";
         node = new Basic_Node();
         nodelist.add(node);

         desc = SelroTiaMsg.Instance().Get("&Node.Seitenverweis");
         descriptionlist.add(desc);
         descriptionMap.put(ctype, desc);
         prototypeClassMap.put(ctype, node);

         ico = ImageMgr.Instance().getImageIcon("/selrotia/diag/images/RectDownN_Node.gif");
         iconlist.add(ico);

         basic_nodelist.add(node);
         node.getNodeProps().put("NODE.CTYPE", ctype);
         node.updateFromNodeProps();

         basic_ctypelist.add(ctype);
         basic_ctypeToIconMap.put(ctype, ico);
      }

      // ----------------------------------------------------------

      bIgnoreIt = ignoreset.contains("RectDownW_Node");

      if (!bIgnoreIt)
      {
         ctype = "RectDownW_Node";
         node = new Basic_Node();
         nodelist.add(node);

         desc = SelroTiaMsg.Instance().Get("&Node.Seitenverweis");
         descriptionlist.add(desc);
         descriptionMap.put(ctype, desc);
         prototypeClassMap.put(ctype, node);

         ico = ImageMgr.Instance().getImageIcon("/selrotia/diag/images/RectDownW_Node.gif");
         iconlist.add(ico);

         basic_nodelist.add(node);
         node.getNodeProps().put("NODE.CTYPE", ctype);
         node.updateFromNodeProps();

         basic_ctypelist.add(ctype);
         basic_ctypeToIconMap.put(ctype, ico);
      }

      // ----------------------------------------------------------

      bIgnoreIt = ignoreset.contains("DB_Node");

      if (!bIgnoreIt)
      {
         ctype = "DB_Node";
         node = new Basic_Node();
         nodelist.add(node);

         desc = SelroTiaMsg.Instance().Get("&Node.Datenbank");
         descriptionlist.add(desc);
         descriptionMap.put(ctype, desc);
         prototypeClassMap.put(ctype, node);

         ico = ImageMgr.Instance().getImageIcon("/selrotia/diag/images/DB_Node.gif");
         iconlist.add(ico);

         basic_nodelist.add(node);
         node.getNodeProps().put("NODE.CTYPE", ctype);
         node.updateFromNodeProps();

         basic_ctypelist.add(ctype);
         basic_ctypeToIconMap.put(ctype, ico);
      }

      // ----------------------------------------------------------

      bIgnoreIt = ignoreset.contains("Document_Node");

      if (!bIgnoreIt)
      {
         ctype = "Document_Node";
         node = new Basic_Node();
         nodelist.add(node);

         desc = SelroTiaMsg.Instance().Get("&Node.Dokument");
         descriptionlist.add(desc);
         descriptionMap.put(ctype, desc);
         prototypeClassMap.put(ctype, node);

         ico = ImageMgr.Instance().getImageIcon("/selrotia/diag/images/Document_Node.gif");
         iconlist.add(ico);

         basic_nodelist.add(node);
         node.getNodeProps().put("NODE.CTYPE", ctype);
         node.updateFromNodeProps();

         basic_ctypelist.add(ctype);
         basic_ctypeToIconMap.put(ctype, ico);
      }

      // ----------------------------------------------------------

      bIgnoreIt = ignoreset.contains("Circle_Node");

      if (!bIgnoreIt)
      {
         ctype = "Circle_Node";
         node = new Basic_Node();
         nodelist.add(node);

         desc = SelroTiaMsg.Instance().Get("&Node.Synchronisation");
         descriptionlist.add(desc);
         descriptionMap.put(ctype, desc);
         prototypeClassMap.put(ctype, node);

         ico = ImageMgr.Instance().getImageIcon("/selrotia/diag/images/Circle_Node.gif");
         iconlist.add(ico);

         basic_nodelist.add(node);
         node.getNodeProps().put("NODE.CTYPE", ctype);
         node.updateFromNodeProps();

         basic_ctypelist.add(ctype);
         basic_ctypeToIconMap.put(ctype, ico);
      }

      // ----------------------------------------------------------

      bIgnoreIt = ignoreset.contains("WKDU_Node");

      if (!bIgnoreIt)
      {
         ctype = "WKDU_Node";
         node = new Basic_Node();
         nodelist.add(node);

         desc = SelroTiaMsg.Instance().Get("&Node.WertschoepfungsketteUebergeordnet");
         descriptionlist.add(desc);
         descriptionMap.put(ctype, desc);
         prototypeClassMap.put(ctype, node);

         ico = ImageMgr.Instance().getImageIcon("/selrotia/diag/images/WKDU_Node.gif");
         iconlist.add(ico);

         basic_nodelist.add(node);
         node.getNodeProps().put("NODE.CTYPE", ctype);
         node.updateFromNodeProps();

         basic_ctypelist.add(ctype);
         basic_ctypeToIconMap.put(ctype, ico);
      }

      // ----------------------------------------------------------

      bIgnoreIt = ignoreset.contains("WKD_Node");

      if (!bIgnoreIt)
      {
         ctype = "WKD_Node";
         node = new Basic_Node();
         nodelist.add(node);

         desc = SelroTiaMsg.Instance().Get("&Node.Wertschoepfungskette");
         descriptionlist.add(desc);
         descriptionMap.put(ctype, desc);
         prototypeClassMap.put(ctype, node);

         ico = ImageMgr.Instance().getImageIcon("/selrotia/diag/images/WKD_Node.gif");
         iconlist.add(ico);

         basic_nodelist.add(node);
         node.getNodeProps().put("NODE.CTYPE", ctype);
         node.updateFromNodeProps();

         basic_ctypelist.add(ctype);
         basic_ctypeToIconMap.put(ctype, ico);
      }
      
      // ----------------------------------------------------------

      bIgnoreIt = ignoreset.contains("Table_Node");
      // Table_Node is added only to the general lists. No NODE.CTYPE is written here, so
      // getNodeDescription finds its text only if the node's own props carry ctype "Table_Node".
      if (!bIgnoreIt)
      {
         ctype = "Table_Node";
         Table_Node tab_node = new Table_Node();
         nodelist.add(tab_node);

         desc = SelroTiaMsg.Instance().Get("&Node.Table");
         descriptionlist.add(desc);
         descriptionMap.put(ctype, desc);

         prototypeClassMap.put(ctype, tab_node);

         ico = ImageMgr.Instance().getImageIcon("/selrotia/diag/images/Table_Node.gif");
         iconlist.add(ico);
      }


      // ----------------------------------------------------------
      
      bIgnoreIt = ignoreset.contains("Text_Node");
      if (!bIgnoreIt)
      {
         ctype = "Text_Node";
         Text_Node text_node = new Text_Node();
         
         // The Text_Node prototype's stored NODE.TEXT is read back to decide whether it needs a
         // default label.
         Properties nodeProp = text_node.getNodeProps();
      	
         // NODE.TEXT is treated as RTF. getTextAs reduces it to text and StringUtil.trim strips
         // it, so a value that shows nothing but formatting counts as empty.
         String rtf = MapUtil.evalTo_String(nodeProp, "NODE.TEXT", null);
         rtf = StringUtil.trim(RTF_Util.Instance().getTextAs(rtf, true, false, ""));

         // Prototyp ohne sichtbaren Text bekommt einen Standardtext
         if (rtf == null || rtf.length() < 1) {
        	 // A plain "Text" string replaces the empty content, and updateFromNodeProps makes the
        	 // prototype pick it up, giving the palette entry a visible label.
        	 nodeProp.put("NODE.TEXT", "Text");
             text_node.updateFromNodeProps();
         }
          
         nodelist.add(text_node);

         desc = SelroTiaMsg.Instance().Get("&Node.Text");
         descriptionlist.add(desc);
         descriptionMap.put(ctype, desc);

         prototypeClassMap.put(ctype, text_node);

         ico = ImageMgr.Instance().getImageIcon("/selrotia/diag/images/Text_Node.gif");
         iconlist.add(ico);

      }

      // ----------------------------------------------------------
      
      bIgnoreIt = ignoreset.contains("Image_Node");
      if (!bIgnoreIt)
      {
    	  // Image_Node, like Table_Node, gets only the general list and map entries and no ctype
    	  // in its props here.
    	  ctype = "Image_Node";
    	  Image_Node image_node = new Image_Node();
         
    	  nodelist.add(image_node);

    	  desc = SelroTiaMsg.Instance().Get("&Node.Image");
    	  descriptionlist.add(desc);
    	  descriptionMap.put(ctype, desc);

    	  prototypeClassMap.put(ctype, image_node);

    	  ico = ImageMgr.Instance().getImageIcon("/selrotia/diag/images/Image_Node.gif");
    	  iconlist.add(ico);
      }

      // ----------------------------------------------------------

      nodelist.add(new Point_Node());
      // The auxiliary Point_Node is always appended last and is not subject to the ignore set. It
      // gets a description but no ctype map entry, so it is absent from NODE_PROTOTYPE_CLASS_MAP
      // and NODE_DESCRIPTION_MAP.
      descriptionlist.add(SelroTiaMsg.Instance().Get("&Node.Auxiliary"));
      ico = ImageMgr.Instance().getImageIcon("/selrotia/diag/images/Point_Node.gif");
      // The icon list receives a Point_Node_Icon instance for this entry rather than a loaded gif.
      iconlist.add(new Point_Node_Icon());

      // ----------------------------------------------------------

      NODE_PROTOTYPES = (Node[]) nodelist.toArray(new Node[nodelist.size()]);
      // With an empty ignore set, NODE_PROTOTYPES has 16 entries: 12 Basic_Node kinds, then Table,
      // Text, Image and Point. BASIC_NODE_PROTOTYPES has 12. Ignoring "DB_Node" drops one from
      // each, and every later entry shifts down by one index in all parallel arrays.
      BASIC_NODE_PROTOTYPES = (Basic_Node[]) basic_nodelist.toArray(new Basic_Node[basic_nodelist.size()]);
      NODE_DESCRIPTIONS = (String[]) descriptionlist.toArray(new String[descriptionlist.size()]);
      // The local maps are published directly, so the static fields refer to the same map objects
      // built above.
      NODE_DESCRIPTION_MAP = descriptionMap;
      NODE_PROTOTYPE_CLASS_MAP = prototypeClassMap;
      NODE_ICONS = (Icon[]) iconlist.toArray(new Icon[iconlist.size()]);

      // Same order and length as BASIC_NODE_PROTOTYPES, since both lists were filled in the same
      // blocks.
      BASIC_NODE_CTYPES = (String[]) basic_ctypelist.toArray(new String[basic_ctypelist.size()]);
      BASIC_NODE_TO_ICON_MAP = basic_ctypeToIconMap;

   }

   /**
    * Returns the shared static array itself, so a change a caller makes to it is seen by every
    * graph instance.
    */
   @Override
   public Node[] getNodePrototypes()
   {
      initNodes();
      return NODE_PROTOTYPES;
   }

   @Override
   public String[] getNodeDescriptions()
   {
      initNodes();
      return NODE_DESCRIPTIONS;
   }

   @Override
   public String getNodeDescription(Node node)
   {
      // Called even when node is null, so the description map is built before any lookup.
      initNodes();

      if (node == null)
         return null;

      Properties nodeProps = node.getNodeProps();

      if (nodeProps == null)
         return null;

      // A missing ctype yields null, and HashMap.get(null) returns null because no null key is
      // ever stored. Point_Node prototypes and nodes without a ctype therefore get no description.
      String ctype = nodeProps.getProperty("NODE.CTYPE", null);
      return (String) NODE_DESCRIPTION_MAP.get(ctype);
   }

   @Override
   public Icon[] getNodeIcons()
   {
      initNodes();
      return NODE_ICONS;
   }

   /**
    * The keys are ctype strings, unlike the Class keys of getEdgePrototypeMap.
    */
   @Override
   public Map getNodePrototypeMap()
   {
      initNodes();
      return NODE_PROTOTYPE_CLASS_MAP;
   }

   /**
    * Like the other getters, this triggers initNodes, so it never returns the unset static field.
    */
   public String[] getBasicNodeCTypes()
   {
      initNodes();
      return BASIC_NODE_CTYPES;
   }

   /**
    * Maps each basic ctype to the same icon object stored in NODE_ICONS for that kind.
    */
   public Map<String, Icon> getBasicNodeToIconMap()
   {
      initNodes();
      return BASIC_NODE_TO_ICON_MAP;
   }

   public Basic_Node[] getBasicNodePrototypes()
   {
      initNodes();
      return BASIC_NODE_PROTOTYPES;
   }

   /* ---------------------------------------------------------------------- */

   @SuppressWarnings("unchecked")
   private final void initEdges()
   {
      // Same run-once guard as initNodes, independent of it, so edges and nodes are built on their
      // first use each.
      if (EDGE_PROTOTYPES != null)
         return;

      // Parallel lists as in initNodes. There is no ignore set here, so the single edge kind is
      // always present.
      ArrayList edgelist = new ArrayList();
      ArrayList descriptionlist = new ArrayList();
      ArrayList iconlist = new ArrayList();
      HashMap prototypeClassMap = new HashMap();

      // ----------------------------------------------------------

      ZigZag_Edge zz_edge = new ZigZag_Edge();
      // The only edge prototype is a ZigZag_Edge with a black triangle arrow head at its end; new
      // edges copied from it point toward their target.
      zz_edge.setEndArrowHead(ArrowHead_Style.BLACK_TRIANGLE);
      edgelist.add(zz_edge);
      descriptionlist.add(SelroTiaMsg.Instance().Get("&Edge.Verbindung"));
      iconlist.add(ImageMgr.Instance().getImageIcon("/selrotia/diag/images/ZigZag_Edge.gif"));
      // Keyed by the runtime class, so getEdgePrototypeMap maps ZigZag_Edge.class to this
      // prototype.
      prototypeClassMap.put(zz_edge.getClass(), zz_edge);

      // ----------------------------------------------------------

      EDGE_PROTOTYPES = (Edge[]) edgelist.toArray(new Edge[edgelist.size()]);
      // Each edge array has exactly one element at index 0, so descriptions and icons line up with
      // EDGE_PROTOTYPES.
      EDGE_DESCRIPTIONS = (String[]) descriptionlist.toArray(new String[descriptionlist.size()]);
      EDGE_ICONS = (Icon[]) iconlist.toArray(new Icon[iconlist.size()]);
      EDGE_PROTOTYPE_CLASS_MAP = prototypeClassMap;
   }

   @Override
   public Edge[] getEdgePrototypes()
   {
      // Builds the edge palette on first use and then returns the shared static array.
      initEdges();
      return EDGE_PROTOTYPES;
   }

   @Override
   public String[] getEdgeDescriptions()
   {
      initEdges();
      return EDGE_DESCRIPTIONS;
   }

   @Override
   public Icon[] getEdgeIcons()
   {
      initEdges();
      return EDGE_ICONS;
   }

   @Override
   public Map getEdgePrototypeMap()
   {
      // Returns the shared map object, not a copy.
      initEdges();
      return EDGE_PROTOTYPE_CLASS_MAP;
   }

}
