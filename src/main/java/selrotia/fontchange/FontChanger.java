/*
 * Loads a graph from an XML file, rewrites the font attributes of its node texts as RTF, and
 * exports the graph to a second file. changeFonts copies the settings from its map into fields,
 * checks the editor mode and both paths, imports the graph, filters nodes by kind and passes each
 * text through formatRtf before exporting. formatRtf reads those fields, so it depends on
 * changeFonts having set them for the current run. One lazily created instance owns a single
 * RtfEditorPanel that is reused for every text.
 */
package selrotia.fontchange;

import java.awt.Dimension;
import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import app.util.MapUtil;
import app.util.TsProperties;

import selrotia.SelroTia_Version_Mgr;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.Node;
import selrotia.diag.node.Table_Node;
import selrotia.diag.node.Text_Node;
import selrotia.rtf.rtfeditor.RTF_Util;
import selrotia.rtf.rtfeditor.RtfEditorPanel;

/**
 * changes Font-Properties of the node texts of a graph xml-file
 */
class FontChanger {

   /**
    * Created on the first call of Instance and kept afterwards, so all callers share one editor
    * and one set of settings fields.
    */
   static private FontChanger instance;

   static public FontChanger Instance() {
      if (instance == null) {
         instance = new FontChanger();
      }
      return instance;
   }

   /**
    * Converts each text: setText loads it, the setters change it and getRtfText reads the result
    * back.
    */
   private RtfEditorPanel rtfEditor;

   private int verbosity;

   /**
    * These three flags choose which node kinds are changed: plain Basic_Node instances, Text_Node
    * and Table_Node. Each is false unless its settings key is true.
    */
   private boolean processStep;

   private boolean nodeText;

   private boolean nodeTable;

   /**
    * A null setting leaves that attribute as the loaded text has it, so only the attributes given
    * in the map are changed.
    */
   private Integer fontSize;
   private String fontFamily;
   private Boolean bold;
   private Boolean italic;
   private Boolean underline;
   private String align;

   private String fgColor;

   private FontChanger() {
      if (rtfEditor == null) {
         rtfEditor = new RtfEditorPanel();
         rtfEditor.setPanelSize((Dimension)null);
         rtfEditor.setWrapLines(true);
         rtfEditor.initialize();
      }
   }

   /**
    * changes Fonts in xml-files
    * @param args settings of the font change and the input- and output-file
    * @param iVerb verbosity, values above 0 print the file names
    * @return -1: not_editor
    *        -2: inp_invalid
    *        -3: out_invalid
    *        -4: write_error
    *         0: success
    */
   @SuppressWarnings("unchecked")
   public int changeFonts(Map args, int iVerb) {
      int retcode = 0;
      boolean bIsEditor = SelroTia_Version_Mgr.Instance().isEDITOR();
      if (!bIsEditor) {
         return -1;
      }
      verbosity = iVerb;

      // A missing FONTSIZE gives -1, which becomes null so the size stays unchanged; FONTSIZE "12"
      // gives 12.
      int fs = MapUtil.evalTo_1String2int(args, "FONTSIZE", -1);
      fontSize = fs > -1 ? Integer.valueOf(fs) : null;
      fontFamily = MapUtil.evalTo_String(args, "FONTFAMILY", null);
      bold = MapUtil.evalTo_Boolean(args, "BOLD", null);
      italic = MapUtil.evalTo_Boolean(args, "ITALIC", null);
      underline = MapUtil.evalTo_Boolean(args, "UNDERLINE", null);
      align = MapUtil.evalTo_String(args, "ALIGN", null);
      fgColor = MapUtil.evalTo_String(args, "FG", null);

      String inp = MapUtil.evalTo_String(args, "INP", null);
      String out = MapUtil.evalTo_String(args, "OUT", null);
      // Without IGNOREPLAINTEXT, texts that are not RTF are converted too; with it they are
      // skipped and kept as they are.
      boolean ignorePlainText = MapUtil.evalTo_boolean(args, "IGNOREPLAINTEXT", false);
      Boolean pz = MapUtil.evalTo_Boolean(args, "PROZESSSCHRITT", null);
      processStep = pz != null ? pz.booleanValue() : false;
      Boolean nt = MapUtil.evalTo_Boolean(args, "NODE_TEXT", null);
      nodeText = nt != null ? nt.booleanValue() : false;
      Boolean ntab = MapUtil.evalTo_Boolean(args, "NODE_TABLE", null);
      nodeTable = ntab != null ? ntab.booleanValue() : false;

      if (iVerb > 0) {
         System.out.println("inp: " + inp);
         System.out.println("out: " + out);
      }

      // The input must be a non-empty path to an existing, readable regular file; otherwise the
      // method returns -2 before importing.
      boolean bInpOk = inp != null && inp.length() > 0;
      boolean bInpFile = false;
      if (bInpOk) {
         File finp = new File(inp);
         bInpFile = finp.isFile() && finp.exists() && finp.canRead();
      }
      if (!bInpOk || !bInpFile) {
         System.out.println("error: inp invalid");
         return -2;
      }

      // Here the output path only has to be non-empty; a failed write shows up later as -4.
      boolean bOutOk = out != null && out.length() > 0;
      boolean bOutFile =true;
      if (bOutOk) {
         File fout = new File(out);
      }
      if (!bOutOk || !bOutFile) {
         System.out.println("error: out invalid");
         return -3;
      }

      Graph graph = null;
      // If importGraph returns null, the node loop and the export are skipped, and the method
      // returns -2.
      graph = GraphExportUtil.Instance().importGraph(inp, true);
      GraphExportUtil.fetchXmlVersion(graph);

      if (graph != null) {
         Collection<Node> nodes = graph.getNodes();
         int nn = nodes != null ? nodes.size() : 0;
         if (nn > 0) {
            // Null nodes and nodes without properties are skipped; every other node is handled
            // under the rule for its kind.
            for (Node node : nodes) {
               if (node == null) continue;
               Properties props = node.getNodeProps();
               int nnodeprops = props != null ? props.size() : 0;
               if (nnodeprops < 1) {
                  continue;
               }

               boolean isTab = node instanceof Table_Node;
               if (isTab && !nodeTable) continue;
               boolean isTxt = node instanceof Text_Node;
               if (isTxt && !nodeText) continue;

               boolean isproc = false;
               // A node counts as a process step only if it is a Basic_Node that is neither a
               // table node nor a text node. A node of none of these three types is changed
               // whatever the flags say.
               if (!isTab && !isTxt && node instanceof Basic_Node) {
                  isproc = true;
               }
               if (isproc && !processStep) {
                  continue;
               }

               if (isTab) {
                  // A table stores its texts under several keys that start with NODE.TEXT., so
                  // each key in the subset is converted and written back under that key. Other
                  // nodes hold a single NODE.TEXT value.
                  TsProperties rowProps = new TsProperties(props);
                  TsProperties textProps = rowProps.subsetStartingWith("NODE.TEXT.", true, false);
                  Iterator it4 = textProps.keyIterator();
                  while (it4.hasNext()) {
                     String key = (String)it4.next();
                     String ptext = textProps.getProperty(key, null);
                     if (ptext == null) {
                        continue;
                     }
                     boolean isRtfText = RTF_Util.Instance().isRTFText(ptext);
                     if (!isRtfText && ignorePlainText) {
                        System.out.println("found_plain_text, ignored.");
                        continue;
                     }
                     retcode = 0;

                     String ptext4 = formatRtf(ptext);
                     props.setProperty(key, ptext4);
                  }
               } else {
                  String ptext = props.getProperty("NODE.TEXT", null);
                  if (ptext == null) {
                     continue;
                  }
                  boolean isRtfText = RTF_Util.Instance().isRTFText(ptext);
                  if (!isRtfText && ignorePlainText) {
                     System.out.println("found_plain_text, ignored.");
                     continue;
                  }

                  String ptext4 = formatRtf(ptext);
                  props.setProperty("NODE.TEXT", ptext4);
               }
            }
         }
      }
      // A graph that failed to import is not written, and the method returns -2.
      if (graph != null) {
         boolean writeOk = GraphExportUtil.Instance().exportGraph(graph, out, 1);
         if (!writeOk) {
            return -4;
         } else {
            System.out.println("wrote success: " + out);
         }
      }
      return graph != null ? 0 : -2;
   }

   /**
    * applies the configured font attributes to the given text
    * @param inp text of the node
    * @return the changed text as rtf
    */
   private String formatRtf(String inp) {
      String out = inp;
      // The order is: convert with getTextAs, load into the shared editor, apply the given
      // settings, read the RTF back.
      String textAs = RTF_Util.Instance().getTextAs(inp, false,
         false, "");
      // prepare edit
      rtfEditor.setText(textAs);
      // process change
      if (fontSize != null) {
         // A setter is called only for a setting that was given. For example, with only BOLD true,
         // the size, family, alignment and colour are not touched.
         rtfEditor.setFontSize(fontSize.intValue());
      }
      if (fontFamily != null && fontFamily.length() > 0) {
         rtfEditor.setFontFamily(fontFamily);
      }
      // The editor receives the given flag for bold, italic and underline.
      if (bold != null) {
         rtfEditor.setBold(bold);
      }
      if (italic != null) {
         rtfEditor.setItalic(italic);
      }
      if (underline != null) {
         rtfEditor.setUnderline(underline);
      }
      // ALIGN is "L", "C" or "R"; the editor takes 0, 1 or 2.
      if (align != null) {
         rtfEditor.setAlign("LCR".indexOf(align));
      }
      if (fgColor != null) {
         rtfEditor.setColor(fgColor);
      }
      // set output from rtf-changes
      out = rtfEditor.getRtfText();
      return out;
   }
}
