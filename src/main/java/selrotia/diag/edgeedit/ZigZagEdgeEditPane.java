/*
 * A Swing form for the properties of one zigzag edge: start and end arrow heads, line thickness,
 * line style, line colour, segment count and first-segment direction, radius and out orientation.
 * The expected call order is constructor, then buildLayout, then loadFromMap, which fills the
 * controls from the edge in the given map. getValues turns the current selections into a
 * string-keyed map, and updateEdge writes that map back onto a ZigZag_Edge. applyChanges pushes
 * the values into the graph and relays it out; undoChanges rebuilds the graph from the bytes
 * stored at load time. Changes made by the user are reported as an EDGE_CHANGED property change;
 * changes made in code are not.
 */
package selrotia.diag.edgeedit;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import app.gui.ColorMgr;
import app.gui.ComponentUtil;
import app.gui.FilteredDocument;
import app.gui.GuiMessages;
import app.gui.MnemonicUtil;
import app.gui.TSGuiUtil;
import ts.gui.graphic.TsBasicStrokeCache;
import ts.gui.jconfigure.ColorComboBox;
import ts.gui.strokecbb.StrokeComboBox;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.MessageDialogs;
import app.util.IOUtil;
import app.util.ListUtil;
import app.util.MapUtil;
import app.util.NumberUtil;
import app.util.StringUtil;
import app.util.TsProperties;
import app.util.VectorUtil;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.diag.EditUtil;
import selrotia.diag.GraphPane;
import selrotia.diag.edge.Edge;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.style.ArrowHead_Style;

/**
 * JPanel mit den für eine Kantentyen typischen Eingabe-Komponenten,
 * für ZigZag-Kanten:
 * - Startpfeil
 * - Endpfeil
 * - Linienstärke
 * - Linienstil
 * - Linienfarbe
 * - Segmente
 * - Radius
 * - Austrittsrichtung
 */
public class ZigZagEdgeEditPane extends JPanel implements ProjectChangeListener, ActionListener
{
 /**
  * Gate for actionPerformed; reset and loadFromMap clear it while they set controls, so filling
  * the form does not fire EDGE_CHANGED.
  */
 boolean enabled = true;
 //
 public static Vector<String>  arrowHeadStyles = new Vector<String>();
 /**
  * One entry per stroke width from TsBasicStrokeCache, boxed as Integer, in the cache's order.
  */
 public static Vector<Integer> lineThicknesses = new Vector<Integer>();
 public static Vector<Integer> segmentCounts   = new Vector<Integer>();
 /**
  * Fills the shared choice lists once per class load from ini files in the jar; every instance
  * built afterwards uses the same vectors.
  */
 static
 {
  String dir = "/selrotia/diag/edgeedit/ini";
  arrowHeadStyles = IOUtil.Instance().readTextFileFromJarInVector(dir,"EDGE.ARROWHEADSTYLE.ini",null,null,0,false);
  // The arrow-head list is filtered on "#" with VectorUtil.removeElements before use. A name's
  // position in the remaining list is the index that ArrowHead_Style.toIdx and fromIdx convert.
  arrowHeadStyles = VectorUtil.removeElements(arrowHeadStyles,"#",true);
  //
  Vector<Integer> int_vect = new Vector<Integer>();
  int[] widths = TsBasicStrokeCache.Instance().getStrokeWidths();
  for(int i=0; i<widths.length; i++)
  {
   int width = widths[i];
   int_vect.add(width);
  }
  lineThicknesses = int_vect;
  //
  Vector obj_vect = IOUtil.Instance().readTextFileFromJarInVector(dir,"EDGE.SEGMENTCOUNT.ini",null,null,0,false);
  // Entries that convert to an Integer are replaced in place, so the segment combo holds Integers
  // that can match the int from getSegmentCount in setSelectedItem.
  for(int i=0; i<obj_vect.size(); i++)
  {
   Object obj = obj_vect.get(i);
   Integer int_obj = NumberUtil.convertTo_Integer(obj,(Integer)null);
   // A line that does not convert is kept as the original object rather than removed, so the list
   // stays the same length.
   if (int_obj==null) continue;
   obj_vect.set(i,int_obj);
  }
  //
  segmentCounts = obj_vect;
 } // static
 //
 public JComboBox startArrowHeadBox;
 public JComboBox endArrowHeadBox;
 public JComboBox lineThicknessBox;
 public StrokeComboBox lineStyleBox;
 public ColorComboBox lineColorBox;
 public EdgeStylePane segmentPane;
 public JTextComponent radiusField;
 public EdgeEditPanel outOrientationPane;
 //
 private Edge edge;
 private GraphPane graphPane;
 /**
  * Serialized graph taken from the ORIG_GRAPH_BYTES map entry at load time; undoChanges reimports
  * it to restore the graph.
  */
 private byte[] originalGraphBytes;
 //
 public ZigZagEdgeEditPane()
 {
  // Starts with no layout manager; buildLayout installs the TableLayout and creates every control,
  // and no field below is set until it runs.
  super(null);
  // Registration makes projectChanged reload the colour list whenever the project changes.
  ProjectChangeMgr.Instance().registerProjectChangeListener(this);
 }
 //
 public void buildLayout()
 {
  setBorder(BorderFactory.createEmptyBorder(4,4,12,4));
  // Three columns: label at its preferred size, a filler column, and an end column at its
  // preferred size. Each input spans columns 1 and 2 (width 2) in its row j.
  TableLayout layout = new TableLayout();
  // -2.0: bevorzugte Größe, -1.0: Restplatz füllen
  double[] cols = new double[] { -2.0, -1.0, -2.0 };
  double[] rows = new double[] { -2.0,-2.0,-2.0,
                                 -2.0,-2.0,-2.0,
                                 -2.0,-2.0,-2.0,
                                 -2.0,-2.0 };
  layout.setHorizontalGap(2);
  layout.setVerticalGap(4);
  layout.setSizes(cols,rows);
  setLayout(layout);
  //
  JLabel           label;   JComponent    jcomp; String keyText; String tipText; int i; int j;
  // Startpfeil
    i=-1; j=-1; j++; i++; keyText = SelroTiaMsg.Instance().Get("&Startpfeil"); tipText = null; label = ComponentUtil.createLabel(keyText+":",tipText); TableLayout.addToLayout(this,i,j,1,1,null,label);
	// The mnemonic digit equals the row index, so Startpfeil gets 0, Endepfeil 1, and so on down
	// to Austrittsrichtung with 7.
	label.setDisplayedMnemonic(MnemonicUtil.keyCodeForDigit(j)); 
	  i++;                             keyText = SelroTiaMsg.Instance().Get("&Startpfeil"); tipText = null; jcomp = ComponentUtil.createComboBox(keyText,arrowHeadStyles); TableLayout.addToLayout(this,i,j,2,1,null,jcomp);
	// The ZZEDGEKEY client property holds the same key that getValues uses for this control, so a
	// listener can tell which property a source belongs to.
	startArrowHeadBox = (JComboBox)jcomp;
	((JComboBox)jcomp).addActionListener(this); ((JComboBox)jcomp).putClientProperty("ZZEDGEKEY","START.ARROWHEADSTYLE");
	label.setLabelFor(jcomp);
  // Endpfeil
    i=-1; j++; i++; keyText = SelroTiaMsg.Instance().Get("&Endepfeil"); tipText = null; label = ComponentUtil.createLabel(keyText+":",tipText); TableLayout.addToLayout(this,i,j,1,1,null,label);
	label.setDisplayedMnemonic(MnemonicUtil.keyCodeForDigit(j)); 
	  i++;                             keyText = SelroTiaMsg.Instance().Get("&Startpfeil"); tipText = null; jcomp = ComponentUtil.createComboBox(keyText,arrowHeadStyles); TableLayout.addToLayout(this,i,j,2,1,null,jcomp);
	endArrowHeadBox = (JComboBox)jcomp;
	((JComboBox)jcomp).addActionListener(this); ((JComboBox)jcomp).putClientProperty("ZZEDGEKEY","END.ARROWHEADSTYLE");
	label.setLabelFor(jcomp);
  // Linienstärke
    i=-1; j++; i++; keyText = SelroTiaMsg.Instance().Get("&Linienstaerke"); tipText = null; label = ComponentUtil.createLabel(keyText+":",tipText); TableLayout.addToLayout(this,i,j,1,1,null,label);
	label.setDisplayedMnemonic(MnemonicUtil.keyCodeForDigit(j)); 
	  i++;                             keyText = SelroTiaMsg.Instance().Get("&Linienstaerke"); tipText = null; jcomp = ComponentUtil.createComboBox(keyText,lineThicknesses); TableLayout.addToLayout(this,i,j,2,1,null,jcomp);
	lineThicknessBox = (JComboBox)jcomp;
    ((JComboBox)jcomp).addActionListener(this);  ((JComboBox)jcomp).putClientProperty("ZZEDGEKEY","LINETHICKNESS");
	label.setLabelFor(jcomp);
  // Linienstil
    i=-1; j++; i++; keyText = SelroTiaMsg.Instance().Get("&Linienstil"); tipText = null; label = ComponentUtil.createLabel(keyText+":",tipText); TableLayout.addToLayout(this,i,j,1,1,null,label);
	label.setDisplayedMnemonic(MnemonicUtil.keyCodeForDigit(j)); 
	  i++; keyText = SelroTiaMsg.Instance().Get("&Linienstil"); tipText = null; jcomp = new StrokeComboBox(); TableLayout.addToLayout(this,i,j,2,1,null,jcomp);
	// The model index of each stroke is the line-style number: loadFromMap selects by getLineStyle
	// as an index, and getValues reports the selected index.
	BasicStroke[] strokes = TsBasicStrokeCache.Instance().getStrokesForAllStyles();
    ((StrokeComboBox)jcomp).setModel(new DefaultComboBoxModel(strokes));
	lineStyleBox = (StrokeComboBox)jcomp;
    ((JComboBox)jcomp).addActionListener(this);  ((JComboBox)jcomp).putClientProperty("ZZEDGEKEY","LINESTYLE");
	label.setLabelFor(jcomp);
  // Linienfarbe
    i=-1; j++; i++; keyText = SelroTiaMsg.Instance().Get("&Linienfarbe"); tipText = null; label = ComponentUtil.createLabel(keyText+":",tipText); TableLayout.addToLayout(this,i,j,1,1,null,label);
	label.setDisplayedMnemonic(MnemonicUtil.keyCodeForDigit(j)); 
	  // Passing null as the target box creates a new ColorComboBox filled from EDGE.LINECOLOR.ini;
	  // projectChanged later refills the existing one.
	  i++; keyText = SelroTiaMsg.Instance().Get("&Linienfarbe"); tipText = null; jcomp = EditUtil.readJPaintComboBox("EDGE.LINECOLOR.ini",null,null,GuiMessages.getInstance()); TableLayout.addToLayout(this,i,j,2,1,null,jcomp);
	lineColorBox = (ColorComboBox)jcomp;
	((JComboBox)jcomp).addActionListener(this); ((JComboBox)jcomp).putClientProperty("ZZEDGEKEY","LINECOLOR");
	label.setLabelFor(jcomp);
  // Segmente
    i=-1; j++; i++; keyText = SelroTiaMsg.Instance().Get("&Segmente"); tipText = null; label = ComponentUtil.createLabel(keyText+":",tipText); TableLayout.addToLayout(this,i,j,1,1,null,label);
	label.setDisplayedMnemonic(MnemonicUtil.keyCodeForDigit(j)); 
	  i++;                             jcomp = SegmentPanelFactory.createSegmentControls(segmentCounts,label); TableLayout.addToLayout(this,i,j,2,1,null,jcomp);
	segmentPane = (EdgeStylePane)jcomp;
	// Gives the segment pane a reference back to this form, for example so it can reach
	// firePropertyChangeDirect.
	segmentPane.owner = this;
  // Radius
    i=-1; j++; i++; keyText = SelroTiaMsg.Instance().Get("&Max_Radius"); tipText = SelroTiaMsg.Instance().Get("&Radius");   label = ComponentUtil.createLabel(tipText+":",keyText); TableLayout.addToLayout(this,i,j,1,1,null,label);
	label.setDisplayedMnemonic(MnemonicUtil.keyCodeForDigit(j)); 
	  i++;                             keyText = SelroTiaMsg.Instance().Get("&Max_Radius");   tipText = null; jcomp = ComponentUtil.createBorderedTextField(true,25,keyText+": 0 - 100"); TableLayout.addToLayout(this,i,j,2,1,null,jcomp);
	// The digit-only document is installed before setText, so the initial "0" already passes
	// through the filter and the field cannot hold signs or letters.
	radiusField = (JTextComponent)jcomp;
    ((JTextComponent)jcomp).setDocument(new FilteredDocument("0123456789"));
	((JTextComponent)jcomp).setText("0");
	// The EdgeDocumentListener is attached only after the initial "0" is set, so building the form
	// does not report a text change.
	label.setLabelFor(jcomp);
	((JTextComponent)jcomp).putClientProperty("ZZEDGEKEY","RADIUS");
    ((JTextComponent)jcomp).getDocument().addDocumentListener(new EdgeDocumentListener(this));
  // Austrittsrichtung
    i=-1; j++; i++; keyText = SelroTiaMsg.Instance().Get("&Austrittsrichtung"); tipText = SelroTiaMsg.Instance().Get("&Austr.richt."); label = ComponentUtil.createLabel(tipText+":",keyText); TableLayout.addToLayout(this,i,j,1,1,null,label);
	label.setDisplayedMnemonic(MnemonicUtil.keyCodeForDigit(j)); 
	  i++;                 jcomp = new EdgeEditPanel();  TableLayout.addToLayout(this,i,j,2,1,null,jcomp);
	outOrientationPane = (EdgeEditPanel)jcomp;
	// Both sub-controls of the orientation pane report to actionPerformed and carry the same key.
	// OUTORIENTATION.PANE lets a listener reach the pane from either sub-control.
	outOrientationPane.autoBox.addActionListener(this);
	outOrientationPane.verticalBox.addActionListener(this);
	outOrientationPane.putClientProperty("ZZEDGEKEY","OUTORIENTATION"); 
	outOrientationPane.autoBox.putClientProperty("ZZEDGEKEY","OUTORIENTATION");
	outOrientationPane.autoBox.putClientProperty("OUTORIENTATION.PANE",outOrientationPane); 
	outOrientationPane.verticalBox.putClientProperty("ZZEDGEKEY","OUTORIENTATION");
	outOrientationPane.verticalBox.putClientProperty("OUTORIENTATION.PANE",outOrientationPane); 
  //
  Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
  TSGuiUtil.setFontForClass(this,JComponent.class,font,true);
 }
 //
 public void actionPerformed(ActionEvent e)
 {
  // Old value null with the source as new value means the event is sent on each user action, even
  // when the selection did not change.
  if (enabled==false) return;
  //
  firePropertyChange("EDGE_CHANGED",null,e.getSource());
 }
 //
 public void firePropertyChangeDirect(String name, Object o_old, Object o_new)
 {
  // Fires without the enabled gate, for callers such as the segment pane that need to report a
  // change themselves.
  super.firePropertyChange(name,o_old,o_new);
 }
 //
 public void reset()
 {
  // The previous flag is restored at the end, so a caller that has already disabled events, such
  // as loadFromMap, stays disabled.
  boolean saved = enabled;
  enabled = false;
  //
  edge = null;
  graphPane = null;
  originalGraphBytes = null;
  //
  if (startArrowHeadBox!=null) startArrowHeadBox.setSelectedIndex(0);
  if (endArrowHeadBox!=null)   endArrowHeadBox.setSelectedIndex(0);
  if (lineThicknessBox!=null)  lineThicknessBox.setSelectedIndex(0);
  if (lineStyleBox!=null)      lineStyleBox.setSelectedIndex(0);
  if (lineColorBox!=null)      lineColorBox.setSelectedIndex(0);
  // segmentPane is dereferenced without a check, so reset and loadFromMap need buildLayout to have
  // run first.
  if (segmentPane.typeComboBox!=null) segmentPane.typeComboBox.setSelectedIndex(0);
  if (segmentPane.dependentComboBox!=null) segmentPane.dependentComboBox.setSelectedIndex(0);
  // An empty radius text reads as 0 in updateEdge.
  if (radiusField!=null)       radiusField.setText("");
  //
  enabled = saved;
 }
 //
 public void loadFromMap(Map propMap)
 {
  // Events stay off for the whole load, including the reset() call below, whose own save and
  // restore keeps them off.
  boolean saved = enabled;
  enabled = false;
  //
  reset();
  //
  if (propMap==null) propMap = new HashMap(0);
  //
  Edge edge = (Edge)MapUtil.getInstance(propMap,"EDGE",Edge.class,null);
  graphPane = (GraphPane)MapUtil.getInstance(propMap,"GRAPHPANE",GraphPane.class,null);
  originalGraphBytes = (byte[])MapUtil.getInstance(propMap,"ORIG_GRAPH_BYTES",byte[].class,null);
  //
  Graph graph = (Graph)MapUtil.getInstance(propMap,"GRAPH",Graph.class,null);
  //
  ZigZag_Edge zzEdge = (edge instanceof ZigZag_Edge) ? (ZigZag_Edge)edge : null;
  // For a missing or non-zigzag edge the form stays reset and edge stays null, so applyChanges and
  // undoChanges do nothing. graphPane and the original bytes are still stored.
  if (zzEdge==null) { enabled = saved; return; }
  this.edge = edge;
  //
  if (startArrowHeadBox!=null)
  {
                   // The style becomes an index into arrowHeadStyles. For an index outside the
                   // list, getOrDefaultTyped returns the first entry, which is used as the
                   // default.
                   int    as_idx  = ArrowHead_Style.toIdx(zzEdge.getStartArrowHead());
 		  String as_name = arrowHeadStyles.get(0);
	      as_name = ListUtil.getOrDefaultTyped(arrowHeadStyles,as_idx,as_name);
	  startArrowHeadBox.setSelectedItem(as_name);
  }
  if (endArrowHeadBox!=null)
  {
                   int    as_idx  = ArrowHead_Style.toIdx(zzEdge.getEndArrowHead());
		  String as_name = arrowHeadStyles.get(0);
	      as_name = ListUtil.getOrDefaultTyped(arrowHeadStyles,as_idx,as_name);
	  endArrowHeadBox.setSelectedItem(as_name);
  }
  if (lineThicknessBox!=null)
  {
          int lineThickness = zzEdge.getLineThickness();
      int max_lineThickness0 = NumberUtil.convertTo_int(lineThicknessBox.getItemAt(lineThicknessBox.getItemCount()-1),0);
       // The value is selected only if it lies between 1 and the last list item. Example: with
       // items 1 to 5, a thickness of 7 leaves the first item selected by reset.
       if (lineThickness>0 && lineThickness<=max_lineThickness0)   lineThicknessBox.setSelectedItem(lineThickness);
  }
  if (lineStyleBox!=null)
  {
          int    lineStyle = zzEdge.getLineStyle();
		    // Indexes outside 0 to itemCount-1 leave the reset selection of index 0.
		    if (lineStyle>-1 && lineStyle<lineStyleBox.getItemCount()) lineStyleBox.setSelectedIndex(lineStyle);
  }
  if (lineColorBox!=null)
  {
           Color lineColor = zzEdge.getLineColor();
          String lineColor_name = ColorMgr.Instance().getColorName(lineColor);
        // The colour is matched by the name that ColorMgr gives it, not by Color equality.
        ColorComboBox.applyColor(lineColorBox,lineColor_name);
  }

  if (segmentPane.typeComboBox!=null)
  {
                 int segmentCount = zzEdge.getSegmentCount();
         int max_segmentCount0 = NumberUtil.convertTo_int(segmentPane.typeComboBox.getItemAt(segmentPane.typeComboBox.getItemCount()-1),0);
		  // Same bound rule as for line thickness, with the last segment-count item as the
		  // maximum; it relies on the list holding Integers.
		  if (segmentCount>0 && segmentCount<=max_segmentCount0)  segmentPane.typeComboBox.setSelectedItem(segmentCount);
  }
  if (segmentPane.dependentComboBox!=null)
  {
                 int seg1Hv = zzEdge.getSeg1Hv();
		       // A negative index or one past the end of the dependent combo is replaced by 0
		       // instead of being skipped.
		       if (seg1Hv<0) seg1Hv = 0;
		 	   if (seg1Hv>=segmentPane.dependentComboBox.getItemCount()) seg1Hv = 0;
		segmentPane.dependentComboBox.setSelectedIndex(seg1Hv);
  }
  if (radiusField!=null)
  {
                 int radius = zzEdge.getRadius();
			   String radiusTx = String.valueOf(radius);
		 radiusField.setText(radiusTx);
  }
  if (outOrientationPane!=null)
  {
                 // After the orientation, segmentPane.updateEnabledState runs once, so enabling
                 // follows the final segment selection rather than any intermediate one.
                 int outOrientation = zzEdge.getOutOrientation();
		outOrientationPane.setMode(outOrientation);
  }
  //
  segmentPane.updateEnabledState();
  //
  enabled = saved;
 }
 //Propertywerte als Map
 public Map getValues()
 {
  // Values have mixed types. Arrow names, the line-style index, the colour name, the SEG1HV index
  // and the radius text are Strings; thickness and segment count are the selected combo items.
  Map propMap = new HashMap();
  if (startArrowHeadBox!=null) propMap.put("START.ARROWHEADSTYLE",startArrowHeadBox.getSelectedItem());
  if (endArrowHeadBox!=null)   propMap.put("END.ARROWHEADSTYLE",  endArrowHeadBox.getSelectedItem());
  if (lineThicknessBox!=null)  propMap.put("LINETHICKNESS",        lineThicknessBox.getSelectedItem());
  if (lineStyleBox!=null)      propMap.put("LINESTYLE",            String.valueOf(lineStyleBox.getSelectedIndex()));
  // LINECOLOR is put only when the selection is a Color, stored as its ColorMgr name with "" as
  // fallback.
  if (lineColorBox!=null)  { Object obj = lineColorBox.getSelectedItem(); if (obj instanceof Color) { Color color = (Color)obj; String color_name = ColorMgr.Instance().toColorName(color,""); propMap.put("LINECOLOR",color_name); } }
  if (segmentPane.typeComboBox!=null) propMap.put("SEGMENTCOUNT",   segmentPane.typeComboBox.getSelectedItem());
  if (segmentPane.dependentComboBox!=null) propMap.put("SEG1HV",    String.valueOf(segmentPane.dependentComboBox.getSelectedIndex()));
  if (radiusField!=null)       propMap.put("RADIUS",                radiusField.getText());
  if (outOrientationPane!=null) propMap.put("OUTORIENTATION",       outOrientationPane.getMode());
  //
  return propMap;
 }
 //
 public void updateEdge(Edge edge)
 {
  // Writes getValues onto the edge if it is a ZigZag_Edge and does nothing for any other edge
  // type.
  System.out.println("ZigZag_Edge_Edit1_Pane.updateEdge()");
  ZigZag_Edge zzEdge = (edge instanceof ZigZag_Edge) ? ((ZigZag_Edge)edge) : null;
  if (zzEdge==null) return;
  //
  Map edge_values = this.getValues();
  //
  String startArrowHead_name = MapUtil.evalTo_String(edge_values,"START.ARROWHEADSTYLE",null);
  // Turns the names back into positions in arrowHeadStyles; a name that is not in the list gives
  // -1 and is passed to fromIdx as -1.
  int    startArrowHead_idx  = arrowHeadStyles.indexOf(startArrowHead_name);
  zzEdge.setStartArrowHead_Checked(ArrowHead_Style.fromIdx(startArrowHead_idx));
  //
  String endArrowHead_name = MapUtil.evalTo_String(edge_values,"END.ARROWHEADSTYLE",null);
  int    endArrowHead_idx  = arrowHeadStyles.indexOf(endArrowHead_name);
  zzEdge.setEndArrowHead_Checked(ArrowHead_Style.fromIdx(endArrowHead_idx));
  //
          int     lineThickness     = MapUtil.getInt(edge_values,"LINETHICKNESS",-1);
          int     lineThickness0    = zzEdge.getLineThickness();
  // Thickness, segment count and SEG1HV are written only when they are non-negative and differ
  // from the edge's current value; the other properties always go through the _Checked setters.
  if (lineThickness>-1 && lineThickness!=lineThickness0) zzEdge.setLineThickness(lineThickness);
  //
          int     lineStyle           = NumberUtil.convertTo_int(MapUtil.evalTo_String(edge_values,"LINESTYLE",null),-1);
  zzEdge.setLineStyle_Checked(lineStyle);
  //
           Color lineColor       = null;
  Object    lineColor_obj        = edge_values.get("LINECOLOR");
  // getValues stores a colour name, so with that map the parse branch runs; a Color object is
  // accepted directly as well.
  if      (lineColor_obj instanceof Color)  lineColor = (Color)lineColor_obj;
  else                                      lineColor = ColorMgr.Instance().parse(StringUtil.toString(lineColor_obj,true,null),null);
  zzEdge.setLineColor_Checked(lineColor);
  //
          int     segmentCount      = MapUtil.getInt(edge_values,"SEGMENTCOUNT",-1);
          int     segmentCount0     = zzEdge.getSegmentCount();
  if (segmentCount>-1 && segmentCount!=segmentCount0) zzEdge.setSegmentCount(segmentCount,true);
  //
          int     seg1Hv            = MapUtil.getInt(edge_values,"SEG1HV",-1);
  final   int     seg1Hv0           = zzEdge.getSeg1Hv();
  if (seg1Hv>-1 && seg1Hv!=seg1Hv0) zzEdge.setSeg1Hv(seg1Hv,true);
  //
          String  radiusTx          = StringUtil.toString(MapUtil.evalTo_String(edge_values,"RADIUS",""),true,"");
		  // Empty or non-numeric radius text gives 0. Example: after reset the field holds "", so
		  // applying sets radius 0.
		  int     radius            = NumberUtil.convertTo_int(radiusTx,0);
  zzEdge.setRadius_Checked(radius);
  //
          String  outOrientationTx  = StringUtil.toString(MapUtil.evalTo_String(edge_values,"OUTORIENTATION",""),true,"");
          // The mode from the orientation pane goes through its string form, with 0 used when that
          // form is empty or does not convert.
          int     outOrientation    = NumberUtil.convertTo_int(outOrientationTx,0);
  zzEdge.setOutOrientation(outOrientation,true);
 }
 //
 public void projectChanged()
 {
  //Farben für die Linienfarben-Box neu einlesen
  String fname = "EDGE.LINECOLOR.ini";
  // Refills the existing colour box in place, so listeners and the ZZEDGEKEY property set in
  // buildLayout are kept.
  ColorComboBox box = lineColorBox;
  EditUtil.readJPaintComboBox(fname,null,box,GuiMessages.getInstance());
 }
 //
 public void applyChanges()
 {
  // Needs a zigzag edge and a graph pane with a graph, both set by loadFromMap; otherwise nothing
  // happens.
  System.out.println("ZigZag_Edge_Edit1_Pane.apply()");
  if (edge!=null && graphPane!=null && graphPane.getGraph()!=null)
  {
   updateEdge(edge);
   // The graph is laid out again after the edge changes, before the repaint, so the drawing shows
   // the new edge shape.
   if (graphPane.getGraph()!=null) graphPane.getGraph().layout();
   graphPane.repaintMe();
  }
 }
 //Graph aus den ursprünglichen Bytes wiederherstellen
 public void undoChanges()
 {
  // Restores the state from before editing by reimporting the bytes stored at load time into the
  // same graph pane.
  System.out.println("ZigZag_Edge_Edit1_Pane.undo()");
  if (edge!=null && graphPane!=null && graphPane.getGraph()!=null)
  {
   HashMap graphMap = new HashMap();
   // The import fills graphMap. CURRENT_EDGE from that map replaces edge, so a later apply works
   // on the edge in the restored graph; without that entry edge becomes null and apply and undo do
   // nothing.
   GraphExportUtil.Instance().importFromByteArray(graphPane,originalGraphBytes,graphMap);
   edge = (Edge)MapUtil.getInstance(graphMap,"CURRENT_EDGE",Edge.class,null);
   if (graphPane.getGraph()!=null) graphPane.getGraph().layout();
   graphPane.repaintMe();
  }
 }
 //
 public boolean validateInput()
 {
  // A value of -1 turns the length check off.
  int maxLength = TsProperties.getIntProperty(SelroTiaProps.Instance().getProjectProps(),"EDGE.TEXT.LENGTH",-1);
  //
  Map propMap = this.getValues();
  Set keys = (propMap!=null) ? propMap.keySet() : null;
  if (keys==null) return true;
  for(Object keyObj : keys)
  {
   if ((keyObj instanceof String)==false) continue;
   String key    = (String)keyObj;
   Object valObj = propMap.get(key);
   if ((valObj instanceof String)==false) continue;
   String val = (String)valObj;
   if (val==null || val.length()==0) continue;
   //
   int len = val.length();
   // Only String values whose key ends in ".TEXT" are checked. The first one longer than the limit
   // shows an error dialog and returns false; empty values and non-String values are skipped.
   if (maxLength>-1 && StringUtil.endsWithOptionalCase(key,".TEXT",true) && len>  maxLength)
   { MessageDialogs.showInvalidInput(this,new String[] { SelroTiaMsg.Instance().Get("&error.Text_Anzahl_Zeichen") } ); return false; }
  }
  //
  return true;
 }
}
