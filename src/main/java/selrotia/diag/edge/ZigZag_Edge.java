/*
 * Models and paints a zig-zag edge between two diagram nodes, built from horizontal and vertical
 * segments; a two-point edge may also run diagonally. The polyline lives in the cached
 * m_savedPoints. getSavedPoints builds it with ZigZagUtil on first use. On every call it then
 * snaps the ends to the line from getConnectionPoints, realigns the corner next to each end,
 * applies the SEG1HV straightening and moves the ConnectorPoint_Node objects that ride on the
 * edge. draw, contains, getLength and the bounds code all read that cache, and setters given a
 * reset flag set it to null so the next read regenerates it. Labels and images at the start,
 * middle and end are driven by two arrays of three attribute maps, indexed like the Pos enum, and
 * the static scratch objects are shared by every instance.
 */
package selrotia.diag.edge;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSON_Util;

import app.gui.ColorMgr;
import app.gui.FontMgr;
import ts.gui.graphic.Geom_Util;
import ts.gui.graphic.TsBasicStrokeCache;
import ts.gui.jpattern.ColorConstants;
import ts.gui.ui.VerticalLabelUI;
import app.util.BooleanUtil;
import app.util.IOUtil;
import app.util.MapUtil;
import app.util.NumberUtil;
import app.util.PropertiesUtil;
import app.util.StringConvertUtil;
import app.util.StringUtil;
import app.util.TsProperties;
import app.util.VectorUtil;
import ts.util.ptypes.PRef;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaProps;
import selrotia.SelroTia_Version_Mgr;
import selrotia.diag.GraphPane;
import selrotia.diag.graph.Abstract_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.node.ConnectorPoint_Node;
import selrotia.diag.node.Image_Node_Util;
import selrotia.diag.node.NCPScheme;
import selrotia.diag.node.Node;
import selrotia.diag.style.ArrowHead_Style;

/**
 * Konkrete Klasse fuer Zig Zag Edges.
 */
public class ZigZag_Edge extends Abstract_Edge
{
    /**
     * Distance around either end of the connection line inside which contains() treats a point as
     * belonging to the node rather than the edge. It is also half the side of the square hit box
     * used in SEG1HV mode.
     */
    private static final double MAX_DIST = 3; // Toleranz

    // Breite fuer contains
    private static final BasicStroke FatStroke = new BasicStroke(6f);

    /**
     * Arrowheads start as ArrowHead_Style.NONE. draw() only skips a null style, while the bounds
     * code skips both null and NONE.
     */
    private ArrowHead_Style m_startArrowHead;
    private ArrowHead_Style m_endArrowHead;
    /**
     * The three labels default to "". drawStrings shows a label only when its text is non-empty
     * and the USE entry of its attribute map is not false.
     */
    private String m_startLabel;
    private String m_middleLabel;
    private String m_endLabel;

    // Style der Linie
    private int m_lineStyle;

    // Farbe der Linie
    private Color m_lineColor;

    // grosse der Linie:
    private int m_lineThickness;

    /**
     * Transient, so it can be null after deserialization; createPath refetches it lazily.
     * Thickness and style setters replace it through fetchStroke.
     */
    private transient BasicStroke m_stroke;

    // Anzahl der zu erzeugenden Segmente.
    // 1 => es gibt keine Zwischenpunkt
    private int m_segmentCount;

    // man kann die Node Punkte Auswahl in Abhaengigkeit zur Richtung
    // der 1. Linie machen.
    // SEG1HV:
    // 0: keine Beruecksichtigung.
    // 1: START NODE
    // 2: END NODE
    private int m_SEG1HV;

    // die berechneten Zwischenpunkte werden hier zwischengespeichert.
    // Bei jeder Veraenderung der Punkte muessen diese auf NULL gesetzt werden.
    // (Position bzw. segment count details).
    private transient ArrayList<Point2D> m_savedPoints;

    // Radius fuer die Abrundung der Eckpunkte.. 0 => Abrundung ausgeschaltet
    private int m_radius;

    /**
       Diese Attribute gelten fuer verschiedene Positionen der Beschriftung.
       Derzeit sind drei aktiv: S M E
    */
    private transient Map<String, Object>[] m_textAttribsMaps;

    /**
       Diese Attribute gelten fuer verschiedene Positionen der Bilder.
       Derzeit sind drei aktiv: S M E
    */
    private transient Map<String, Object>[] m_imgAttribsMaps;

    // manchmal kann man sich entscheiden aus welcher horizontaler oder
    // vertikaler Richtung die Linie aus der START NODE 'herauskommen' soll
    // value: 0 --> dann wird die Richtung durch das berechnet was am besten
    //               aussieht. (horizontale bzw vertikale Richtung zwischen den beiden KNODEN)
    // value: 1 --> dann wird vom Startpunkt eine vertikale Linie gezeichnet.
    // value: -1 --> dann wird vom Startpunkt eine horizontale Linie gezeichnet.
    private transient int m_outOrientation;

    // temporaer zum Testen eine neue Drawing Methode einfuehren
    private transient boolean m_drawStringsMethodNew;

    /**
     * The PCL constructor registers the instance with the project change manager, so this one
     * static listener restyles the shared labels on every project change.
     */
    private static PCL PrjChgListener = new PCL();

    /**
     * Two label components shared by all edges, one horizontal and one using the vertical UI.
     * setLabelBounds rewrites their text and size on every use, so they hold only the most recent
     * label.
     */
    private static JLabel JLABEL = new JLabel();
    private static Vert_JLabel VERT_JLABEL = new Vert_JLabel();

    // Label Farbe und Font aus dem Projekt uebernehmen
    static
    {
        // Applies the project's label colour and font once at class load, because registering only
        // reacts to later changes. It works because static initializers run in textual order, so
        // the listener and both labels above already exist here.
        PrjChgListener.projectChanged();
    }

    /**
     * Free-form edge properties. clone() copies them into a new Properties object, and
     * drawEdgeProperty reads the value it shows from here.
     */
    private Properties m_edgeProps;

    // die Grenze der Kante.. oder gleich Bounds
    private transient Rectangle2D m_bounds;

    // Connektor Pos fuer START und END NODE
    private int m_startConnectIdx = 100;
    /**
     * Connector indices for the start and end node, passed to NCPScheme.evalConnectionPoint and
     * detectDirection. The constructor sets both to the same default again.
     */
    private int m_endConnectIdx = 100;

    // im temporaeren Draw Mode wird die zwischengespeicherte Verbindungslinie unveraendert geliefert
    public transient boolean m_tmpDrawMode;

    // anhand der Connektor Node IDx wird ein Punkt ermittelt.
    // dieser Punkt wird benuetzt um die Edge dort mit der Node zu 'verbinden'.
    public transient Line2D m_connectLine;
    /**
     * Two reusable points, start at index 0 and end at index 1, created together with
     * m_connectLine and overwritten in place on each getConnectionPoints call.
     */
    private transient ArrayList<Point2D> m_connectPtsList;

    // wenn gesetzt, wird der Start- bzw. Endpunkt nicht an die Verbindungspunkte angepasst
    public transient boolean ignoreAnpassStartPt;
    /**
     * getSavedPoints reads these flags. When set, it keeps the existing first or last saved point
     * instead of replacing it with the connection line's end.
     */
    public transient boolean ignoreAnpassEndPt;

    // an der Start Node, der Mittleren oder an der End Node kann optional ein Bild
    // angehaengt werden
    private transient Image_Node_Util m_startImageDelegate = new Image_Node_Util(1);
    /**
     * The three image delegates are refreshed from image attribute maps 0, 1 and 2 by
     * updateEdgeFromEdgeProps and setImgAttribString. drawImage asks each one twice.
     */
    private transient Image_Node_Util m_middleImageDelegate = new Image_Node_Util(1);
    private transient Image_Node_Util m_endImageDelegate = new Image_Node_Util(1);

    private transient Rectangle2D m_NCPRect = new Rectangle2D.Double();

    public static Color ConnectorPointColor = Color.MAGENTA;
    public static final double ConnectorPointSize = 2.5d;

    /**
     * Static validity flag filled by NumberUtil.convertTo_double in setPoints; every instance
     * shares it.
     */
    private static PRef.Boolean IsValid = new PRef.Boolean();

    /**
     * Fixed-format number printer for getPoints.
     */
    private static DecimalFormat DFmt;
    static
    {
        // US symbols make the decimal separator '.' whatever the default locale is, so the ';' and
        // '|' separators in the point string never collide with it.
        DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
        DecimalFormat df = new DecimalFormat();
        df.setDecimalFormatSymbols(dfs);
        // At most three fraction digits and no grouping; for example 12.34567 prints as "12.346"
        // and 5.0 as "5".
        df.applyPattern("0.###");

        DFmt = df;
    }

    /**
     * Font for the property badge painted by drawEdgeProperty.
     */
    private static Font m_edgeIdFont = new Font("SansSerif", Font.PLAIN, 11);

    static
    {
        m_arrowHeadStyleVec = new Vector<>();
        // Loads the arrowhead style names from a text resource inside the jar. The position of a
        // name in this list is the index updateEdgeFromEdgeProps hands to ArrowHead_Style.fromIdx,
        // so the order of that resource defines the mapping. The field is declared further down
        // without an initializer, so this assignment is not overwritten.
        m_arrowHeadStyleVec = VectorUtil.removeElements(IOUtil.Instance().readTextFileFromJarInVector("/selrotia/diag/edgeedit/ini", "EDGE.ARROWHEADSTYLE.ini", null, null, 0, false),
                                                        "#", true);
    }

    public void setDrawStringsNewMethod() { m_drawStringsMethodNew = true; }

    public Properties getEdgeProps() { return m_edgeProps; }

    public void setEdgeProps(final Properties p) { m_edgeProps = p != null ? p : null; }

    @Override
    public String toString()
    {
        // Appends the id that ZigZagUtil reports for this edge, with "?" passed as the fallback.
        String s = super.toString();
        String n = ZigZagUtil.getEdgeId(this, "?");
        return s + ": " + n;
    }

    /**
     * Defaults: no arrowheads, empty labels, a black solid line of thickness 1, one segment,
     * SEG1HV off, no corner rounding. m_segmentCount of 1 gives a list of two points.
     */
    public ZigZag_Edge()
    {
        m_startArrowHead = ArrowHead_Style.NONE;
        m_endArrowHead = ArrowHead_Style.NONE;

        m_startLabel = m_middleLabel = m_endLabel = "";
        m_lineColor = Color.BLACK;
        m_lineThickness = 1;
        m_lineStyle = 0;
        m_stroke = fetchStroke();

        m_segmentCount = 1;
        m_SEG1HV = 0;

        m_startConnectIdx = m_endConnectIdx = 100;
        m_radius = 0;

        // A raw array is needed because Java cannot create arrays of a generic type. Index 0 is
        // the start, 1 the middle and 2 the end, matching Pos.
        m_textAttribsMaps = new Map[3];
        for (int i=0;i<m_textAttribsMaps.length;i++)
        {
            // TreeMaps keep the keys sorted, which fixes the order of keys in the JSON written by
            // getTextAttribString and getImgAttribString.
            m_textAttribsMaps[i] = new TreeMap<>();
            // New edges start with AUTOPOS true. drawStrings reads a missing AUTOPOS key as false,
            // so a map refilled without the key loses automatic placement.
            m_textAttribsMaps[i].put("AUTOPOS", Boolean.TRUE);
        }

        m_imgAttribsMaps = new Map[3];
        for (int i=0;i<m_imgAttribsMaps.length;i++)
        {
            // Image maps start empty, and drawImages reads a missing USE as false, so a new edge
            // shows no images.
            m_imgAttribsMaps[i] = new TreeMap<>();
        }
    }

    /**
       Sollte wenn the p !=null pos0, pos2, radius ... und die textattribs und imgattribs parameter setzen
    */
    public static void updateEdgeFromEdgeProps(ZigZag_Edge e, final Properties p, GraphPane pane)
    {
        // A null edge is ignored. Only keys present in p are applied, so absent keys leave the
        // edge unchanged.
        if (e == null) return;

        // Wrapped so the typed getProperty overloads can be used; the type of the default argument
        // picks int, boolean or String parsing.
        final TsProperties tmpProps = new TsProperties(p);

        if (tmpProps.containsKey("START.ARROWHEADSTYLE"))
        {
            String arrow = tmpProps.getProperty("START.ARROWHEADSTYLE", "");
            // The style name is looked up by its position in m_arrowHeadStyleVec, and a name not
            // in the list yields index -1. setStartArrowHead_Checked ignores a null style, keeping
            // the current one.
            e.setStartArrowHead_Checked(ArrowHead_Style.fromIdx(m_arrowHeadStyleVec.indexOf(arrow)));
        }
        if (tmpProps.containsKey("START.TEXT"))
        {
            String txt = tmpProps.getProperty("START.TEXT", "");
            e.setStartLabel_Checked(txt);
        }

        if (tmpProps.containsKey("MIDDLE.TEXT"))
        {
            String txt = tmpProps.getProperty("MIDDLE.TEXT", "");
            e.setMiddleLabel_Checked(txt);
        }

        if (tmpProps.containsKey("END.TEXT"))
        {
            String txt = tmpProps.getProperty("END.TEXT", "");
            e.setEndLabel_Checked(txt);
        }
        if (tmpProps.containsKey("END.ARROWHEADSTYLE"))
        {
            String arrow = tmpProps.getProperty("END.ARROWHEADSTYLE", "");
            e.setEndArrowHead_Checked(ArrowHead_Style.fromIdx(m_arrowHeadStyleVec.indexOf(arrow)));
        }
        if (tmpProps.containsKey("LINETHICKNESS"))
        {
            // A read that yields the -1 default, or the current thickness, is skipped, so
            // fetchStroke only runs on a real change.
            int i = tmpProps.getProperty("LINETHICKNESS", -1);
            int c = e.getLineThickness();
            if (i > -1 && i != c) e.setLineThickness(i);
        }

        if (tmpProps.containsKey("LINESTYLE"))
        {
            int i = tmpProps.getProperty("LINESTYLE", -1);
            // setLineStyle_Checked rejects negative values and refetches the stroke only when the
            // style actually changes.
            e.setLineStyle_Checked(i);
        }

        if (tmpProps.containsKey("LINECOLOR"))
        {
            String colStr = tmpProps.getProperty("LINECOLOR", "");
            // parse falls back to null for text it cannot read, and setLineColor_Checked keeps the
            // current colour when given null.
            Color col = ColorMgr.Instance().parse(colStr, null);

            e.setLineColor_Checked(col);
        }

        if (tmpProps.containsKey("SEGMENTCOUNT"))
        {
            int i = tmpProps.getProperty("SEGMENTCOUNT", -1);
            int c = e.getSegmentCount();

            if (i > -1 && i != c)
            {
                // A changed segment count also drops the cached points. The next getSavedPoints
                // regenerates them through ZigZagUtil, and any hand-moved segments are discarded.
                e.setSegmentCount(i, true);
            }
        }

        if (tmpProps.containsKey("SEG1HV"))
        {
            int i = tmpProps.getProperty("SEG1HV", -1);
            int c = e.getSeg1Hv();

            if (i > -1 && i != c)
            {
                // Same reset as for the segment count, because SEG1HV changes how the points are
                // laid out.
                e.setSeg1Hv(i, true);
            }
        }

        if (tmpProps.containsKey("RADIUS"))
        {
            // setRadius_Checked silently ignores values outside 0..100.
            e.setRadius_Checked(tmpProps.getProperty("RADIUS", 0));
        }

        if (tmpProps.containsKey("OUTORIENTATION"))
        {
            int i = tmpProps.getProperty("OUTORIENTATION", 0);
            // setOutOrientation turns values outside -1..1 into 0 and resets the cached points
            // only if the stored value changes.
            e.setOutOrientation(i, true);
        }

        // TEXT VERT REGION

        if (tmpProps.containsKey("START.TEXT.VERT"))
        {
            boolean val = tmpProps.getProperty("START.TEXT.VERT", false);
            // VERT makes drawStrings use the vertical label component for that position; indices
            // 0, 1 and 2 are start, middle and end.
            e.getTextAttribMapAt(0).put("VERT", val);
        }
        if (tmpProps.containsKey("MIDDLE.TEXT.VERT"))
        {
            boolean val = tmpProps.getProperty("MIDDLE.TEXT.VERT", false);
            e.getTextAttribMapAt(1).put("VERT", val);
        }
        if (tmpProps.containsKey("END.TEXT.VERT"))
        {
            boolean val = tmpProps.getProperty("END.TEXT.VERT", false);
            e.getTextAttribMapAt(2).put("VERT", val);
        }

        // TEXT USE REGION

        if (tmpProps.containsKey("START.TEXT.USE"))
        {
            // A false USE hides that label even if its text is non-empty.
            boolean val = tmpProps.getProperty("START.TEXT.USE", true);
            e.getTextAttribMapAt(0).put("USE", val);
        }
        if (tmpProps.containsKey("MIDDLE.TEXT.USE"))
        {
            boolean val = tmpProps.getProperty("MIDDLE.TEXT.USE", true);
            e.getTextAttribMapAt(1).put("USE", val);
        }
        if (tmpProps.containsKey("END.TEXT.USE"))
        {
            boolean val = tmpProps.getProperty("END.TEXT.USE", true);
            e.getTextAttribMapAt(2).put("USE", val);
        }

        // TEXT AUTOPOS REGION

        if (tmpProps.containsKey("START.TEXT.AUTOPOS"))
        {
            // AUTOPOS is forwarded to the label placement calls in drawStrings.
            boolean val = tmpProps.getProperty("START.TEXT.AUTOPOS", false);
            e.getTextAttribMapAt(0).put("AUTOPOS", val);
        }
        if (tmpProps.containsKey("MIDDLE.TEXT.AUTOPOS"))
        {
            boolean val = tmpProps.getProperty("MIDDLE.TEXT.AUTOPOS", false);
            e.getTextAttribMapAt(1).put("AUTOPOS", val);
        }
        if (tmpProps.containsKey("END.TEXT.AUTOPOS"))
        {
            boolean val = tmpProps.getProperty("END.TEXT.AUTOPOS", false);
            e.getTextAttribMapAt(2).put("AUTOPOS", val);
        }

        // TEXT XOFF / YOFF REGION

        if (tmpProps.containsKey("START.TEXT.XOFF"))
        {
            // drawStrings and drawImages cast XOFF and YOFF entries to Integer, so these keys must
            // hold int values or painting fails with a ClassCastException.
            int val = tmpProps.getProperty("START.TEXT.XOFF", 0);
            e.getTextAttribMapAt(0).put("XOFF", val);
        }
        if (tmpProps.containsKey("START.TEXT.YOFF"))
        {
            int val = tmpProps.getProperty("START.TEXT.YOFF", 0);
            e.getTextAttribMapAt(0).put("YOFF", val);
        }
        if (tmpProps.containsKey("MIDDLE.TEXT.XOFF"))
        {
            int val = tmpProps.getProperty("MIDDLE.TEXT.XOFF", 0);
            e.getTextAttribMapAt(1).put("XOFF", val);
        }
        if (tmpProps.containsKey("MIDDLE.TEXT.YOFF"))
        {
            int val = tmpProps.getProperty("MIDDLE.TEXT.YOFF", 0);
            e.getTextAttribMapAt(1).put("YOFF", val);
        }

        if (tmpProps.containsKey("END.TEXT.XOFF"))
        {
            int val = tmpProps.getProperty("END.TEXT.XOFF", 0);
            e.getTextAttribMapAt(2).put("XOFF", val);
        }
        if (tmpProps.containsKey("END.TEXT.YOFF"))
        {
            int val = tmpProps.getProperty("END.TEXT.YOFF", 0);
            e.getTextAttribMapAt(2).put("YOFF", val);
        }

        // IMAGE USE REGION

        if (tmpProps.containsKey("START.IMG.USE"))
        {
            // Images are drawn only at positions whose USE is true.
            boolean val = tmpProps.getProperty("START.IMG.USE", false);
            e.getImgAttribMapAt(0).put("USE", val);
        }
        if (tmpProps.containsKey("MIDDLE.IMG.USE"))
        {
            boolean val = tmpProps.getProperty("MIDDLE.IMG.USE", false);
            e.getImgAttribMapAt(1).put("USE", val);
        }
        if (tmpProps.containsKey("END.IMG.USE"))
        {
            boolean val = tmpProps.getProperty("END.IMG.USE", false);
            e.getImgAttribMapAt(2).put("USE", val);
        }

        // IMAGE XOFF / YOFF REGION

        if (tmpProps.containsKey("START.IMG.XOFF"))
        {
            int val = tmpProps.getProperty("START.IMG.XOFF", 0);
            e.getImgAttribMapAt(0).put("XOFF", val);
        }
        if (tmpProps.containsKey("START.IMG.YOFF"))
        {
            int val = tmpProps.getProperty("START.IMG.YOFF", 0);
            e.getImgAttribMapAt(0).put("YOFF", val);
        }

        if (tmpProps.containsKey("MIDDLE.IMG.XOFF"))
        {
            int val = tmpProps.getProperty("MIDDLE.IMG.XOFF", 0);
            e.getImgAttribMapAt(1).put("XOFF", val);
        }
        if (tmpProps.containsKey("MIDDLE.IMG.YOFF"))
        {
            int val = tmpProps.getProperty("MIDDLE.IMG.YOFF", 0);
            e.getImgAttribMapAt(1).put("YOFF", val);
        }

        if (tmpProps.containsKey("END.IMG.XOFF"))
        {
            int val = tmpProps.getProperty("END.IMG.XOFF", 0);
            e.getImgAttribMapAt(2).put("XOFF", val);
        }
        if (tmpProps.containsKey("END.IMG.YOFF"))
        {
            int val = tmpProps.getProperty("END.IMG.YOFF", 0);
            e.getImgAttribMapAt(2).put("YOFF", val);
        }

        // IMAGE PATH REGION

        if (tmpProps.containsKey("START.IMG.PATH"))
        {
            // PATH and the UOI, KAR, UT, W and H keys below are only stored in the maps. The image
            // delegates pick them up in the refresh at the end of this method.
            String val = tmpProps.getProperty("START.IMG.PATH", "");
            e.getImgAttribMapAt(0).put("PATH", val);
        }
        if (tmpProps.containsKey("MIDDLE.IMG.PATH"))
        {
            String val = tmpProps.getProperty("MIDDLE.IMG.PATH", "");
            e.getImgAttribMapAt(1).put("PATH", val);
        }
        if (tmpProps.containsKey("END.IMG.PATH"))
        {
            String val = tmpProps.getProperty("END.IMG.PATH", "");
            e.getImgAttribMapAt(2).put("PATH", val);
        }

        // IMAGE UOI REGION

        if (tmpProps.containsKey("START.IMG.UOI"))
        {
            boolean val = tmpProps.getProperty("START.IMG.UOI", true);
            e.getImgAttribMapAt(0).put("UOI", val);
        }
        if (tmpProps.containsKey("MIDDLE.IMG.UOI"))
        {
            boolean val = tmpProps.getProperty("MIDDLE.IMG.UOI", true);
            e.getImgAttribMapAt(1).put("UOI", val);
        }
        if (tmpProps.containsKey("END.IMG.UOI"))
        {
            boolean val = tmpProps.getProperty("END.IMG.UOI", true);
            e.getImgAttribMapAt(2).put("UOI", val);
        }

        // IMAGE KAR REGION

        if (tmpProps.containsKey("START.IMG.KAR"))
        {
            boolean val = tmpProps.getProperty("START.IMG.KAR", true);
            e.getImgAttribMapAt(0).put("KAR", val);
        }
        if (tmpProps.containsKey("MIDDLE.IMG.KAR"))
        {
            boolean val = tmpProps.getProperty("MIDDLE.IMG.KAR", true);
            e.getImgAttribMapAt(1).put("KAR", val);
        }
        if (tmpProps.containsKey("END.IMG.KAR"))
        {
            boolean val = tmpProps.getProperty("END.IMG.KAR", true);
            e.getImgAttribMapAt(2).put("KAR", val);
        }

        // IMAGE UT REGION

        if (tmpProps.containsKey("START.IMG.UT"))
        {
            boolean val = tmpProps.getProperty("START.IMG.UT", true);
            e.getImgAttribMapAt(0).put("UT", val);
        }
        if (tmpProps.containsKey("MIDDLE.IMG.UT"))
        {
            boolean val = tmpProps.getProperty("MIDDLE.IMG.UT", true);
            e.getImgAttribMapAt(1).put("UT", val);
        }
        if (tmpProps.containsKey("END.IMG.UT"))
        {
            boolean val = tmpProps.getProperty("END.IMG.UT", true);
            e.getImgAttribMapAt(2).put("UT", val);
        }

        // IMAGE W / H REGION

        if (tmpProps.containsKey("START.IMG.W"))
        {
            int val = tmpProps.getProperty("START.IMG.W", 0);
            e.getImgAttribMapAt(0).put("W", val);
        }
        if (tmpProps.containsKey("START.IMG.H"))
        {
            int val = tmpProps.getProperty("START.IMG.H", 0);
            e.getImgAttribMapAt(0).put("H", val);
        }

        if (tmpProps.containsKey("MIDDLE.IMG.W"))
        {
            int val = tmpProps.getProperty("MIDDLE.IMG.W", 0);
            e.getImgAttribMapAt(1).put("W", val);
        }
        if (tmpProps.containsKey("MIDDLE.IMG.H"))
        {
            int val = tmpProps.getProperty("MIDDLE.IMG.H", 0);
            e.getImgAttribMapAt(1).put("H", val);
        }

        if (tmpProps.containsKey("END.IMG.W"))
        {
            int val = tmpProps.getProperty("END.IMG.W", 0);
            e.getImgAttribMapAt(2).put("W", val);
        }
        if (tmpProps.containsKey("END.IMG.H"))
        {
            int val = tmpProps.getProperty("END.IMG.H", 0);
            e.getImgAttribMapAt(2).put("H", val);
        }

        // CONNECTORPOINTS
        if (tmpProps.containsKey("CONNECTORPOINTS"))
        {
            // Passes the pane so connector nodes dropped by the new data can be removed from its
            // graph and their edges reconnected.
            e.updateConnectorPoints(pane, tmpProps.getProperty("CONNECTORPOINTS", null));
        }

        // IMGHANDLER UPDATE FROM ATTRIB.MAPS
        e.m_startImageDelegate.updateFromImageProps(e.getImgAttribMapAt(0));
        e.m_middleImageDelegate.updateFromImageProps(e.getImgAttribMapAt(1));
        e.m_endImageDelegate.updateFromImageProps(e.getImgAttribMapAt(2));
    }

    /**
     * Stroke lookup for the current style and thickness. When the cache has no stroke for that
     * pair, a solid stroke of width 1 is used instead.
     */
    private BasicStroke fetchStroke()
    {
        int stroke_thick = getLineThickness();

        // erst mal die angeforderte grosse probieren
        BasicStroke st = TsBasicStrokeCache.Instance().getStrokeFor(m_lineStyle, stroke_thick);

        if (st != null) return st;

        // alternativ mit solid und thick 1 probieren....
        return TsBasicStrokeCache.Instance().getStrokeFor(0, 1);
    }

    /**
     * Tests against the rounded path, with the default 6-pixel-wide hit band.
     */
    @Override
    public boolean contains(Point2D p, boolean check_ends_also) { return contains(p, check_ends_also, true, null); }

    /**
     * Hit test. Optionally rejects points near the ends, then tests the point against the widened
     * outline of the path. In SEG1HV mode it also accepts a small square around one end of the
     * connection line.
     */
    public boolean contains(Point2D p, boolean check_ends_also, boolean use_real_line, java.lang.Double stroke)
    {
        // gleich am Beginn ist der Punkt NULL -> dann ist er nicht enthalten
        if (p == null) return false;

        // Clicks near an attachment point belong to the node. For example, with an end at
        // (100,50), the point (102,51) is about 2.24 away, within MAX_DIST, so the result is
        // false.
        if (!check_ends_also)
        {
            // Start- bzw. End Punkt stellen die Ausgangspunkte der Nodes dar
            // und werden deshalb direkt verworfen.

            Line2D line = getConnectionPoints();
            Point2D p0 = line.getP1();
            Point2D p1 = line.getP2();

            if (p.distance(p0) <= MAX_DIST || p.distance(p1) <= MAX_DIST) return false;
        }

        // use_real_line chooses the rounded path or one with sharp corners (radius 0). createPath
        // reads only the cache, so an edge whose points were never computed is never hit.
        Shape s = createPath(use_real_line ? getRadius() : 0);
        if (s == null) return false;

        // contains der Shape basiert auf Rahmen..

        if (stroke != null && stroke.doubleValue() < 0) stroke = null;

        boolean ok;

        if (stroke == null)
            ok = FatStroke.createStrokedShape(s).contains(p);
        else
            ok = new BasicStroke((float)stroke.doubleValue()).createStrokedShape(s).contains(p);

        // Only for two-point edges with SEG1HV on. adjustPoints_SEG1HV may have moved one drawn
        // end away from its connection point, so a 6x6 square around that connection point still
        // counts as a hit. Mode 1 tests the end point and mode 2 the start point.
        if (check_ends_also && !ok && isSeg1HvActive())
        {
            ArrayList<Point2D> pL = getSavedPointsRef();

            if (pL == null)
            {
                pL = getSavedPoints(); // dies macht u.U. einen Refresh
            }

            if (pL.size() > 1)
            {
                Line2D _connectLine = getConnectionPoints();
                int seg1hv = getSeg1Hv();

                if (seg1hv == 1)
                {
                    // der Drop Punkt ist p1
                    Point2D p1 = _connectLine.getP2();
                    // m_tmpRect is a static scratch rectangle shared by every instance.
                    m_tmpRect.setFrame(p1.getX() - MAX_DIST, p1.getY() - MAX_DIST, MAX_DIST*2, MAX_DIST*2);
                    ok = m_tmpRect.contains(p);
                }
                else if (seg1hv == 2)
                {
                    Point2D p0 = _connectLine.getP1();
                    m_tmpRect.setFrame(p0.getX() - MAX_DIST, p0.getY() - MAX_DIST, MAX_DIST*2, MAX_DIST*2);
                    ok = m_tmpRect.contains(p);
                }
            }
        }

        return ok;
    }

    @Override
    public Object clone()
    {
        // The copy starts from super.clone, and the code below replaces the state that must not be
        // shared with the original.
        ZigZag_Edge e = (ZigZag_Edge)super.clone();

        if (e != null)
        {
            // The copy must build its own point list; sharing the list would let moving a point in
            // one edge move it in the other.
            e.m_savedPoints = null;

            if (m_edgeProps != null)
            {
                // The properties and the attribute maps get new containers, though the values
                // stored in them are the same objects as in the original.
                e.m_edgeProps = new Properties();
                e.m_edgeProps.putAll(m_edgeProps);
            }

            if (m_textAttribsMaps != null)
            {
                Map<String, Object>[] maps1 = m_textAttribsMaps;
                Map<String, Object>[] maps2 = e.m_textAttribsMaps;

                int am_sz = m_textAttribsMaps != null ? m_textAttribsMaps.length : 0;
                // A new array and new TreeMaps, so editing the clone's attributes leaves the
                // original untouched.
                e.m_textAttribsMaps = new Map[am_sz];

                Set<String> key_set;

                // jede Map wird kopiert
                for (int i=0;i<am_sz;i++)
                {
                    Map<String, Object> m1 = m_textAttribsMaps[i];
                    Map<String, Object> m2 = new TreeMap<>();

                    e.m_textAttribsMaps[i] = m2;

                    key_set = m1.keySet();

                    for (String key : key_set)
                    {
                        m2.put(key, m1.get(key));
                    }
                }
                int xx=0;
            }

            if (m_imgAttribsMaps != null)
            {
                Map<String, Object>[] maps1 = m_imgAttribsMaps;
                Map<String, Object>[] maps2 = e.m_imgAttribsMaps;

                int am_sz = m_imgAttribsMaps != null ? m_imgAttribsMaps.length : 0;
                // Same per-map copy for the image attributes. The image delegates are not rebuilt
                // here.
                e.m_imgAttribsMaps = new Map[am_sz];

                Set<String> key_set;

                // jede Map wird kopiert
                for (int i=0;i<am_sz;i++)
                {
                    Map<String, Object> m1 = m_imgAttribsMaps[i];
                    Map<String, Object> m2 = new TreeMap<>();

                    e.m_imgAttribsMaps[i] = m2;

                    key_set = m1.keySet();

                    for (String key : key_set)
                    {
                        m2.put(key, m1.get(key));
                    }
                }
                int xx=0;
            }
        }

        return e;
    }

    /**
     * The graphics argument is ignored; the bounds always include arrows, labels and images.
     */
    @Override
    public Rectangle2D getBoundsRef(Graphics2D g) { return getBoundsRef(true, true, true); }

    /**
     * Builds the union of the cached points, arrowhead shapes, label bounds and image bounds into
     * m_bounds. That rectangle is reused and returned by reference, so callers must copy it before
     * keeping it.
     */
    private Rectangle2D getBoundsRef(boolean incl_arrows, boolean incl_strings, boolean incl_images)
    {
        // Nodes muessen gesetzt sein
        getConnectionPoints();

        if (m_bounds == null) m_bounds = new Rectangle2D.Double();

        ArrayList<Point2D> savedPoints = m_savedPoints;
        // Points are read from the cache as they are; this method does not regenerate them.
        int pSz = savedPoints != null ? m_savedPoints.size() : 0;

        Point2D p;

        for (int i=0;i<pSz;i++)
        {
            p = savedPoints.get(i);

            // The first point sets the frame and later ones widen it, so the rectangle never keeps
            // stale coordinates from a previous call.
            if (i == 0) m_bounds.setFrame(p.getX(), p.getY(), 0, 0);
            else m_bounds.add(p);
        }

        if (incl_arrows && savedPoints != null && pSz > 1)
        {
            Path2D arr_path;

            if (m_startArrowHead != null && m_startArrowHead != ArrowHead_Style.NONE)
            {
                // The start arrow is built from the second point toward the first, so its tip sits
                // at the start; the end arrow runs from the second-to-last point to the last.
                arr_path = m_startArrowHead.getPath(savedPoints.get(1), savedPoints.get(0));
                m_bounds.add(arr_path.getBounds2D());
            }
            if (m_endArrowHead != null && m_endArrowHead != ArrowHead_Style.NONE)
            {
                arr_path = m_endArrowHead.getPath(savedPoints.get(pSz-2), savedPoints.get(pSz-1));
                m_bounds.add(arr_path.getBounds2D());
            }
        }

        if (incl_strings)
        {
            // A null graphics makes drawStrings measure only, without painting.
            Rectangle2D bounds = drawStrings(null, false);

            if (bounds != null) m_bounds.add(bounds);
        }

        if (incl_images)
        {
            Rectangle2D bounds = drawImages(null);
            if (bounds != null) m_bounds.add(bounds);
        }

        return m_bounds;
    }

    @Override
    public Line2D getConnectionPoints()
    {
        // im temporaeren Draw Mode wird die zwischengespeicherte Linie unveraendert geliefert
        if (m_tmpDrawMode) return m_connectLine;

        // The line and its two end points are created once and then updated in place. Every caller
        // receives the same Line2D object, so it changes on later calls.
        if (m_connectLine == null)
        {
            Point2D.Double p1 = new Point2D.Double();
            Point2D.Double p2 = new Point2D.Double();

            m_connectLine = new Line2D.Double();
            m_connectPtsList = new ArrayList<>(2);
            m_connectPtsList.add(p1);
            m_connectPtsList.add(p2);
        }

        Point2D pStart = m_connectPtsList.get(0), pEnd = m_connectPtsList.get(1);

        Node start = getStart();
        Node end = getEnd();
        Rectangle2D nodeRect;
        boolean ok1 = false, ok2 = false;

        // Point nodes are always joined at their bounds centre and never go through a connector
        // index.
        boolean return_start_center = start != null && start.is_Point_Node();
        boolean return_end_center = end != null && end.is_Point_Node();

        // wenn return_start/end_center dann wird der Konnektor Punkt nie benuetzt
        // und das 'real' node rect ist bereits das point rect

        if (return_start_center)
        {
            nodeRect = start.getBoundsRef();
            pStart.setLocation(nodeRect.getCenterX(), nodeRect.getCenterY());
        }

        if (return_end_center)
        {
            nodeRect = end.getBoundsRef();
            pEnd.setLocation(nodeRect.getCenterX(), nodeRect.getCenterY());
        }

        // Other nodes get their attachment point from NCPScheme using this edge's connector index;
        // the result tells whether a point was found.
        ok1 = return_start_center ? true : NCPScheme.Instance().evalConnectionPoint(start, m_startConnectIdx, pStart);
        ok2 = return_end_center ? true : NCPScheme.Instance().evalConnectionPoint(end, m_endConnectIdx, pEnd);

        // The line is updated when at least one end was resolved. If both fail, it keeps its
        // previous coordinates.
        if (ok1 || ok2)
        {
            m_connectLine.setLine(pStart.getX(), pStart.getY(), pEnd.getX(), pEnd.getY());
        }

        return m_connectLine;
    }

    /**
       Die Linie muss per Hit detection ermittelt werden, dann wird von dieser Linie
       (vom Start Konnector per 0.1 Punkt) die Segment Nr. (m_savedPoints ->getSegmentForPoint) ermittelt.

       @return die kumulierte Distanz vom Start oder Ende oder -1 wenn ein Fehler aufgetreten ist (kein getroffen bzw keine saved Points)
    */
    public double calcDistanceToStartEnd(Point2D p, boolean vom_start, double tol)
    {
        // Finds the first segment that passes within tol of p, takes the nearest point on it, then
        // adds the lengths of all segments before it (from start) or after it (from end). Returns
        // -1 when there are fewer than two points or no segment is hit.
        double rval = -1;
        ArrayList<Point2D> pL = getSavedPointsRef();

        if (pL == null)
        {
            pL = getSavedPoints(); // dies macht u.U. einen Refresh
        }

        int pLSz = pL.size();

        if (pLSz < 2) return rval;

        float tolF = (float)tol;
        Line2D line;
        Point2D p_hit_line=null;
        double dist = -1;
        Point2D p_tmp1, p_tmp2;

        line = new Line2D.Double();

        for (int i=0;i<pLSz-1;i++)
        {
            p_tmp1 = pL.get(i);
            p_tmp2 = pL.get(i+1);
            line.setLine(p_tmp1, p_tmp2);

            // The first matching segment wins, so near a corner the earlier segment is used.
            if (Geom_Util.contains(line, p, tolF))
            {
                p_hit_line = Geom_Util.nearestPointOnLine(line, p, 0.1);

                if (p_hit_line != null)
                {
                    if (vom_start)
                        dist = p_tmp1.distance(p_hit_line);
                    else
                        dist = p_tmp2.distance(p_hit_line);

                    break;
                }
            }
        }

        if (p_hit_line == null)
        {
            return rval;
        }

        // Example: points (0,0),(10,0),(10,20),(30,20) and p=(10,5). The hit lies on segment 2, 5
        // from its start, giving 5+10=15 from the start; from the end it is 15+20=35.
        int seg_nr = getSegmentForPoint(p_hit_line);

        if (seg_nr < 0) return rval; // sollte kaum auftreten

        int segCount = getSegmentCount();
        Point2D p0, p1;
        double res = dist;

        if (vom_start)
        {
            for (int i=seg_nr-1;i>0;i--)
            {
                p0 = pL.get(i-1);
                p1 = pL.get(i);
                res += p0.distance(p1);
            }
        }
        else
        {
            // The trailing loop runs up to getSegmentCount, which must equal the number of saved
            // points minus one for the sum to cover exactly the remaining segments.
            for (int i=seg_nr+1;i<=segCount;i++)
            {
                p0 = pL.get(i-1);
                p1 = pL.get(i);
                res += p0.distance(p1);
            }
        }
        rval = res;

        return rval;
    }

    @Override
    public double getLength() {  return getLength(true); }

    /**
     * Without curves this sums straight segment lengths, for example (0,0),(10,0),(10,20) gives
     * 30. With curves it measures the rounded path from createPath through
     * Geom_Util.calcPathLength.
     */
    public double getLength(boolean with_curve)
    {
        double rval = 0;
        ArrayList<Point2D> pL = getSavedPointsRef();

        if (pL == null)
        {
            pL = getSavedPoints(); // dies macht u.U. einen Refresh
        }

        int pLSz = pL.size();

        if (pLSz < 2) return rval;

        Point2D p0, p1;

        if (!with_curve)
        {
            for (int i=0;i<pLSz-1;i++)
            {
                p0 = pL.get(i);
                p1 = pL.get(i+1);
                rval += p0.distance(p1);
            }
        } else
        {
            Path2D p = createPath(getRadius());
            rval = Geom_Util.calcPathLength(p, 0.1);
        }

        return rval;
    }

    /**
       liefert die Richtung des Segments vom Start beginnend (1...):
       0 horizontal, 1 vertikal, sonst -1
    */
    public int getSegmentDirection(int seg_nr)
    {
        // Segment numbers start at 1, segment k running from point k-1 to point k. Equal y is
        // tested first, so a zero-length segment reports 0; a diagonal segment reports -1.
        int rval = -1;

        if (seg_nr < 1) return rval;

        ArrayList<Point2D> pL = getSavedPointsRef();

        if (pL == null)
        {
            pL = getSavedPoints(); // dies macht u.U. einen Refresh
        }

        int pLSz = pL.size();

        if (pLSz < 2) return rval;

        int segCount = pLSz;

        if (seg_nr > segCount) return rval;

        // A plain two-point edge may be diagonal, so it has no defined direction unless SEG1HV has
        // straightened it.
        if (pLSz == 2 && !isSeg1HvActive())
        {
            // Richtung nicht definiert
            return rval;
        }

        Point2D p0, p1;

        p0 = pL.get(seg_nr-1); // Start und End Punkt
        p1 = pL.get(seg_nr);   // Start und End Punkt

        if (p0.getY() == p1.getY()) rval = 0;
        else
        {
            if (p0.getX() == p1.getX()) rval = 1;
        }

        return rval;
    }


    /**
       liefert die Segment Nr. (1...) in der der Punkt liegt oder -1
    */
    public int getSegmentForPoint(Point2D p)
    {
        // Returns the 1-based number of the first segment containing p, or -1.
        int rval = -1;

        if (p == null) return rval;

        ArrayList<Point2D> pL = getSavedPointsRef();

        if (pL == null)
        {
            pL = getSavedPoints(); // dies macht u.U. einen Refresh
        }

        int pLSz = pL.size();

        if (pLSz < 2) return rval;

        // A two-point edge has only one segment, so 1 is returned without any geometric check.
        if (pLSz == 2)
        {
            return 1;
        }

        int i = 0;
        Point2D p0, p1;
        boolean is_inline;

        for (i=0;i<pLSz-1;i++)
        {
            p0 = pL.get(i);
            p1 = pL.get(i+1);

            is_inline = Geom_Util.isInline(p0, p1, p);

            // A point equal to a segment's start point counts as on that segment even if isInline
            // rejects it.
            if (!is_inline) is_inline = p0.equals(p);

            if (is_inline)
            {
                rval = i+1;
                break;
            }
        }
       return rval;
    }

    /**
     * Forces a rebuild: setting the same count with reset clears the cache, and getSavedPoints
     * then regenerates it.
     */
    public void recalcPoints()
    {
        setSegmentCount(getSegmentCount(), true);
        getSavedPoints();
    }

    /**
     * Main layout routine, and the only place the cache is filled from ZigZagUtil. The steps after
     * generation run on every call, so moved nodes are followed. They change the Point2D objects
     * in the list in place.
     */
    public ArrayList<Point2D> getSavedPoints()
    {
        if (m_savedPoints == null)
        {
            m_savedPoints = ZigZagUtil.createZigZagPoints(this);
        }
        if (m_savedPoints != null)
        {
            int pSz = m_savedPoints.size();

            if (pSz > 0)
            {
                // die Enden der Edge werden an die Verbindungspunkte der Nodes angepasst
                Line2D _connectLine = getConnectionPoints();

                // The ends are replaced by the connection line's ends unless an ignore flag keeps
                // the stored point.
                Point2D pStart = ignoreAnpassStartPt ? m_savedPoints.get(0) : _connectLine.getP1();
                Point2D pEnd = ignoreAnpassEndPt ? m_savedPoints.get(pSz-1) : _connectLine.getP2();

                m_savedPoints.set(0, pStart);
                m_savedPoints.set(pSz-1, pEnd);

                int pLSz = pSz;

                if (pLSz > 2)
                {
                    int i = 0;
                    Point2D p0, p1;
                    int dir = 0;

                    int pref_direction = getOutOrientation();
                    boolean _useVertical;

                    // A user orientation of 1 or -1 overrides the direction ZigZagUtil computes
                    // between the nodes; a computed value of 1 selects the vertical case.
                    if (pref_direction != 0)
                    {
                        // Wert kommt vom User
                        _useVertical = pref_direction == 1;
                    }
                    else
                    {
                        // der normale Fall -> die Richtung zwischen Start und End entscheidet
                        dir = ZigZagUtil.findStartEndDirection(this, true);
                        _useVertical = dir == 1;
                    }

                    // With three points the middle one is the single corner. For start (0,0) and
                    // end (100,50) the vertical case gives corner (100,0), horizontal then
                    // vertical. The other case gives (0,50), vertical then horizontal.
                    if (pLSz == 3)
                    {
                        // der Punkt 1 ist Eck Punkt.
                        p1 = m_savedPoints.get(1);
                        p1.setLocation(_useVertical ? pEnd.getX() : pStart.getX(),
                                       _useVertical ? pStart.getY() : pEnd.getY());
                    }
                    else
                    {
                        i = 0;
                        // lp_odd_nr is true when the point count is even, meaning an odd number of
                        // segments.
                        boolean lp_odd_nr = pLSz%2 == 0;
                        p0 = m_savedPoints.get(i);
                        p1 = m_savedPoints.get(i+1);
                        double p1_x = p1.getX(), p1_y = p1.getY();

                        p0.setLocation(p0.getX(), p0.getY());
                        // The second point is aligned with the new start so the first segment
                        // stays axis-parallel. In the vertical case it takes the start's y,
                        // otherwise the start's x.
                        p1.setLocation(_useVertical ? p1_x : pStart.getX(),
                                       _useVertical ? pStart.getY() : p1_y);

                        p0 = m_savedPoints.get(pLSz-2);
                        p1 = m_savedPoints.get(pLSz-1);

                        double p0_x = p0.getX(), p0_y = p0.getY(),
                            p1_x2 = p1.getX(), p1_y2 = p1.getY();

                        // The second-to-last point is aligned with the end. With an even point
                        // count the last segment keeps the first segment's orientation, otherwise
                        // the other one. For 4 points in the vertical case the segments run
                        // horizontal, vertical, horizontal.
                        if (_useVertical)
                        {
                            p0_x = lp_odd_nr ? p0_x : p1_x2;
                            p0_y = lp_odd_nr ? p1_y2 : p0_y;
                        }
                        else
                        {
                            p0_x = lp_odd_nr ? p1_x2 : p0_x;
                            p0_y = lp_odd_nr ? p0_y : p1_y2;
                        }
                        p0.setLocation(p0_x, p0_y);
                    }
                }
            }

            // These must run after the ends are snapped, since both depend on the final end
            // positions.
            adjustPoints_SEG1HV(m_savedPoints);
            calcConnectorPoints(null);
        }

        return m_savedPoints;
    }

    /**
     * Returns the cache without building it, so the result may be null.
     */
    public ArrayList<Point2D> getSavedPointsRef() { return m_savedPoints; }

    /**
     * by_ref avoids regenerating the points. The returned object is the edge's own point, so
     * changing it moves the edge.
     */
    public Point2D getStartPoint(boolean by_ref)
    {
        ArrayList<Point2D> pL = by_ref ? getSavedPointsRef() : getSavedPoints();

        int sz = pL != null ? pL.size() : 0;

        if (sz > 0)
        {
            return pL.get(0);
        }
        return null;
    }

    public Point2D getEndPoint(boolean by_ref)
    {
        ArrayList<Point2D> pL = by_ref ? getSavedPointsRef() : getSavedPoints();

        int sz = pL != null ? pL.size() : 0;

        if (sz > 0)
        {
            return pL.get(sz-1);
        }
        return null;
    }

    /**
     * Snapshot of the cached points as new Point2D.Double objects, or null when nothing is cached.
     */
    @SuppressWarnings("unchecked")
    public ArrayList getSavedPointsAsDeepCopy()
    {
        if (m_savedPoints != null)
        {
            ArrayList pL = new ArrayList<>();
            Point2D p;

            for (Point2D point2d : m_savedPoints)
            {
                p = point2d;
                pL.add(new Point2D.Double(p.getX(), p.getY()));
            }
            return pL;
        }
        return null;
    }

    /**
     * Replaces the cache with copies of the given points; null is ignored. The next getSavedPoints
     * still re-snaps the ends and realigns the adjacent corners unless the ignore flags are set.
     */
    public void setSavedPointsFromDeepCopy(ArrayList<Point2D> p)
    {
        if (p == null) return;

        ArrayList<Point2D> pL = new ArrayList<>();
        Point2D pp;

        for (Point2D point2d : p)
        {
            pp = point2d;
            pL.add(new Point2D.Double(pp.getX(), pp.getY()));
        }

        m_savedPoints = pL;
    }

    /**
       transliert alle Daten Punkte
    */
    public void translatePoints(double x, double y)
    {
        // Shifts the cached points in place and does nothing when there is no cache. The ends are
        // pulled back to the nodes on the next getSavedPoints.
        ArrayList<Point2D> pL = m_savedPoints;

        int pLSz = pL != null ? pL.size() : 0;

        Point2D p;

        for (int i=0;i<pLSz;i++)
        {
            p = pL.get(i);
            p.setLocation(p.getX()+x, p.getY()+y);
        }
    }

    /**
     * Uses only cached points and never computes them, returning null below two points. The stroke
     * width is passed on to ZigZagUtil.createSegmentPath_Round along with the radius.
     */
    Path2D createPath(int radius)
    {
        Path2D s = null;
        ArrayList<Point2D> savedPoints = getSavedPointsRef(); // beinhaltet Start/End Punkt
        int pL_sz = savedPoints != null ? savedPoints.size() : 0;

        if (pL_sz < 2) return s;

        if (m_stroke == null) m_stroke = fetchStroke();

        s = ZigZagUtil.createSegmentPath_Round(savedPoints, radius, m_stroke.getLineWidth());

        return s;
    }

    @Override
    public void draw(Graphics2D g, Graph graph, boolean is_paint_mode)
    {
        // getSavedPoints refreshes the layout before painting.
        ArrayList<Point2D> savedPoints = getSavedPoints(); // beinhaltet Start/End Punkt
        int pL_sz = savedPoints.size();

        if (pL_sz < 2) return;

        Stroke oldStroke;
        Color oldColor;
        Path2D s;

        s = createPath(getRadius());

        if (s != null)
        {
            // Stroke and colour are restored after drawing so painting that follows is not
            // affected.
            oldStroke = g.getStroke();
            oldColor = g.getColor();

            g.setStroke(m_stroke);
            g.setColor(m_lineColor);

            g.draw(s);

            g.setColor(oldColor);
            g.setStroke(oldStroke);
        }

        ArrowHead_Style ah;

        // Arrowheads are drawn for any non-null style, NONE included.
        if (m_startArrowHead != null)
        {
            ah = m_startArrowHead;
            Point2D p0 = savedPoints.get(1), p1 = savedPoints.get(0);
            ah.draw(g, p0, p1, m_lineColor);
        }

        if (m_endArrowHead != null)
        {
            ah = m_endArrowHead;
            Point2D p0 = savedPoints.get(pL_sz-2), p1 = savedPoints.get(pL_sz-1);
            ah.draw(g, p0, p1, m_lineColor);
        }

        // Painting order is line, arrows, images, labels, connector nodes, so labels appear over
        // images and the line.
        drawImages(g);
        drawStrings(g, is_paint_mode);

        draw_ConnectorPoint_Nodes(g, graph);
    }

    /** wenn g == null dann werden nur die Bounds ermittelt

     * das JLabel wird in zwei Instanzen verwendet.
       eine fuer horizontale Zeichnung und eine fuer vertikale
       Zeichnung. Jenachdem wird die Instanz gewaehlt um die Bounds
       zu erhalten.
    */
    private Rectangle2D drawStrings(Graphics2D g, boolean isPaintMode)
    {
        // Positions the labels and, when g is non-null, paints them. The returned rectangle is the
        // shared static m_lblTmpRect, null when no label contributed, and the next call on any
        // edge overwrites it.
        ArrayList<Point2D> pL = getSavedPointsRef();

        if (pL == null)
        {
            pL = getSavedPoints();
        }

        int pLSz = pL.size();

        if (pLSz < 2) return null;

        // Resetting the flag makes the first label's bounds replace the old frame instead of being
        // united with it.
        m_lblTmpRect.m_initDone = false;

        boolean i_s = BooleanUtil.booleanValue(getTextAttribMapAt(0).get("USE"), true);
        boolean i_m = BooleanUtil.booleanValue(getTextAttribMapAt(1).get("USE"), true);
        boolean i_e = BooleanUtil.booleanValue(getTextAttribMapAt(2).get("USE"), true);

        JLabel currentJLbl = JLABEL;

        if (i_s && m_startLabel != null && m_startLabel.length() > 0)
        {
            boolean vert = BooleanUtil.booleanValue(getTextAttribMapAt(0).get("VERT"), false);
            currentJLbl = vert ? VERT_JLABEL : JLABEL;
            setLabelBounds(currentJLbl, m_startLabel);

            boolean autoPos = BooleanUtil.booleanValue(getTextAttribMapAt(0).get("AUTOPOS"), false);

            Integer tmpIXOFF = (Integer)getTextAttribMapAt(0).get("XOFF");
            Integer tmpIYOFF = (Integer)getTextAttribMapAt(0).get("YOFF");

            double xoff = tmpIXOFF != null ? tmpIXOFF.doubleValue() : 0d;
            double yoff = tmpIYOFF != null ? tmpIYOFF.doubleValue() : 0d;

            Point2D p0 = pL.get(0);

            // The angle runs from the first to the second point. The contact side comes from the
            // start connector index through NCPScheme.detectDirection.
            double angle = Geom_Util.computeAngleDegree(p0, pL.get(1));
            Rectangle2D tmpBounds = m_el.drawLabelStartEnd(g, currentJLbl, p0, xoff, yoff,
                                                           angle, ZigZag_Edge_Label.EdgeNodeContact.createFromSwingConstant(NCPScheme.Instance().detectDirection(getStartConnectIdx())), autoPos);
            m_lblTmpRect.add(tmpBounds);
        }

        // Segment Berechnung fuer den middle string
        // bei gerader Punkt Anz. wird die Mitte des mittleren Segments verwendet,
        // bei 3 bzw. 5 Punkten der mittlere Eckpunkt.

        if (i_m && m_middleLabel != null && m_middleLabel.length() > 0)
        {
            boolean vert = BooleanUtil.booleanValue(getTextAttribMapAt(1).get("VERT"), false);
            currentJLbl = vert ? VERT_JLABEL : JLABEL;
            Dimension lbl_bounds = setLabelBounds(currentJLbl, m_middleLabel);

            boolean autoPos = BooleanUtil.booleanValue(getTextAttribMapAt(1).get("AUTOPOS"), false);

            Integer tmpIXOFF = (Integer)getTextAttribMapAt(1).get("XOFF");
            Integer tmpIYOFF = (Integer)getTextAttribMapAt(1).get("YOFF");

            double ixoff = tmpIXOFF != null ? tmpIXOFF.doubleValue() : 0d;
            double iyoff = tmpIYOFF != null ? tmpIYOFF.doubleValue() : 0d;

            Point2D p0;
            Point2D p1;
            double rot_angle = 0;

            // With an even point count the label is centred on the middle segment and rotated to
            // its angle; for 4 points that is the segment between points 1 and 2.
            if (pLSz % 2 == 0) // gerade Punkt Anz.
            {
                p0 = pL.get(pLSz/2-1);
                p1 = pL.get(pLSz/2);

                m_el.calcCenterPoint(p0, p1, m_tmpPt1);

                rot_angle = Geom_Util.computeAngleDegree(p0, p1);

                Rectangle2D tmpBounds = m_el.drawLabelMiddle(g, currentJLbl, m_tmpPt1, ixoff, iyoff, rot_angle, autoPos);
                m_lblTmpRect.add(tmpBounds);
            }
            else
            {
                m_tmpPt1.setLocation(pL.get(1));

                // With 3 points the anchor is the single corner (index 1), and with 5 points the
                // middle corner (index 2). The neighbouring points, the vertical flag and the
                // label height are passed to m_el.evalForMiddleLabel.
                if (pLSz == 3)
                {
                    ZigZag_Edge_Label.EdgeNodeContact cnt = m_el.evalForMiddleLabel(pL.get(0), pL.get(1), pL.get(2), vert, lbl_bounds.height, m_tmpPt1);
                    Rectangle2D tmpBounds = m_el.drawLabelStartEnd(g, currentJLbl, m_tmpPt1, ixoff, iyoff, rot_angle, cnt, autoPos);
                    m_lblTmpRect.add(tmpBounds);
                }
                else if (pLSz == 5)
                {
                    m_tmpPt1.setLocation(pL.get(2));
                    ZigZag_Edge_Label.EdgeNodeContact cnt = m_el.evalForMiddleLabel(pL.get(1), pL.get(2), pL.get(3), vert, lbl_bounds.height, m_tmpPt1);
                    Rectangle2D tmpBounds = m_el.drawLabelStartEnd(g, currentJLbl, m_tmpPt1, ixoff, iyoff, rot_angle, cnt, autoPos);
                    m_lblTmpRect.add(tmpBounds);
                }
            }
        }

        if (i_e && m_endLabel != null && m_endLabel.length() > 0)
        {
            boolean vert = BooleanUtil.booleanValue(getTextAttribMapAt(2).get("VERT"), false);
            currentJLbl = vert ? VERT_JLABEL : JLABEL;
            setLabelBounds(currentJLbl, m_endLabel);

            boolean autoPos = BooleanUtil.booleanValue(getTextAttribMapAt(2).get("AUTOPOS"), false);
            Integer tmpIXOFF = (Integer)getTextAttribMapAt(2).get("XOFF");
            Integer tmpIYOFF = (Integer)getTextAttribMapAt(2).get("YOFF");

            double ixoff = tmpIXOFF != null ? tmpIXOFF.doubleValue() : 0d;
            double iyoff = tmpIYOFF != null ? tmpIYOFF.doubleValue() : 0d;

            Point2D p0 = pL.get(pLSz-1);
            // The end angle runs from the last point back to the second-to-last, mirroring the
            // start label.
            double angle = Geom_Util.computeAngleDegree(p0, pL.get(pLSz-2));

            Rectangle2D tmpBounds = m_el.drawLabelStartEnd(g, currentJLbl, p0, ixoff, iyoff,
                                                           angle, ZigZag_Edge_Label.EdgeNodeContact.createFromSwingConstant(NCPScheme.Instance().detectDirection(getEndConnectIdx())), autoPos);
            m_lblTmpRect.add(tmpBounds);
        }

        if (!m_lblTmpRect.m_initDone) return null;

        return m_lblTmpRect;
    }

    /**
       @return w,h vom Label
    */
    private static Dimension setLabelBounds(JLabel jlbl, String txt)
    {
        jlbl.setText(txt);
        Dimension d = jlbl.getPreferredSize();
        jlbl.setBounds(0, 0, d.width, d.height);
        return d;
    }

    /**
       @return bounds der Images oder null
    */
    private Rectangle2D drawImages(Graphics2D g)
    {
        // Same pattern as drawStrings: a null g only measures, and the result is the shared
        // m_imgTmpRect or null when no image contributed.
        ArrayList<Point2D> pL = getSavedPointsRef();

        if (pL == null)
        {
            pL = getSavedPoints();
        }

        int pLSz = pL.size();

        if (pLSz < 2) return null;

        m_imgTmpRect.m_initDone = false;

        Integer ix, iy;

        boolean i_s = BooleanUtil.booleanValue(getImgAttribMapAt(0).get("USE"), false);
        boolean i_m = BooleanUtil.booleanValue(getImgAttribMapAt(1).get("USE"), false);
        boolean i_e = BooleanUtil.booleanValue(getImgAttribMapAt(2).get("USE"), false);

        Rectangle2D tmpBounds;

        if (i_s)
        {
            // Offsets are read straight from the image maps and default to zero.
            ix = (Integer)m_imgAttribsMaps[0].get("XOFF");
            ix = ix == null ? NumberUtil.INTEGER_ZERO : ix;

            iy = (Integer)m_imgAttribsMaps[0].get("YOFF");
            iy = iy == null ? NumberUtil.INTEGER_ZERO : iy;

            double posX, posY; // Mitte
            Point2D p;

            p = pL.get(0);
            posX = p.getX() + ix.intValue();
            posY = p.getY() + iy.intValue();

            tmpBounds = drawImage(g, m_startImageDelegate, posX, posY);
            m_imgTmpRect.add(tmpBounds);
        }

        if (i_m)
        {
            ix = (Integer)m_imgAttribsMaps[1].get("XOFF");
            ix = ix == null ? NumberUtil.INTEGER_ZERO : ix;

            iy = (Integer)m_imgAttribsMaps[1].get("YOFF");
            iy = iy == null ? NumberUtil.INTEGER_ZERO : iy;

            double posX, posY; // Mitte
            Point2D p0, p1;

            p0 = pL.get(0);
            p1 = pL.get(0); // 0 ist k.d. start

            int pLSzMid = pLSz - 1;

            // Even count: i1 = size-3, clamped to 0, and the image is centred halfway between
            // points i1 and size-1-i1. For 2 points that is the middle of the edge, and for 4
            // points the middle of segment 2.
            if (pLSz % 2 == 0) // gerade Punkt Anz.
            {
                int i1 = pLSzMid -2;

                if (i1 < 0) i1 = 0;

                p0 = pL.get(i1);
                p1 = pL.get(pLSz-1-i1);
            }
            else // ungerade Punkt Anz.
            {
                // Odd count: 3 points pair index 1 with itself and 5 points pair index 2 with
                // itself, so the image sits on the middle corner.
                int i1 = 1;

                if (pLSzMid == 4) // gilt fuer pLSz=5
                {
                    i1 = 2;
                }
                p0 = pL.get(i1);
                p1 = pL.get(pLSz-1-i1);
            }

            // 'Mitte' ist die Haelfte zwischen p0 und p1
            posX = p0.getX() + (p1.getX() - p0.getX())/2.0;
            posY = p0.getY() + (p1.getY() - p0.getY())/2.0;

            posX += ix.intValue();
            posY += iy.intValue();

            tmpBounds = drawImage(g, m_middleImageDelegate, posX, posY);
            m_imgTmpRect.add(tmpBounds);
        }

        if (i_e)
        {
            ix = (Integer)m_imgAttribsMaps[2].get("XOFF");
            ix = ix == null ? NumberUtil.INTEGER_ZERO : ix;

            iy = (Integer)m_imgAttribsMaps[2].get("YOFF");
            iy = iy == null ? NumberUtil.INTEGER_ZERO : iy;

            double posX, posY; // Mitte
            Point2D p;

            p = pL.get(pLSz-1);
            posX = p.getX() + ix.intValue();
            posY = p.getY() + iy.intValue();

            tmpBounds = drawImage(g, m_endImageDelegate, posX, posY);
            m_imgTmpRect.add(tmpBounds);
        }

        if (!m_imgTmpRect.m_initDone) return null;

        return m_imgTmpRect;
    }

    /**
     * Two passes. The first call with null graphics only reports the size, then the image is drawn
     * shifted by half of it so it is centred on pos. A 40x20 image at (100,100) is drawn from
     * (80,90).
     */
    private Rectangle2D drawImage(Graphics2D g, Image_Node_Util imgHandler, double posX, double posY)
    {
        Rectangle2D tmpRect2D = null;
        Color oldPaint = g != null ? g.getColor() : null;

        // zuerst nur die Groesse ermitteln, dann zentriert zeichnen
        tmpRect2D = imgHandler.drawImage(null, posX, posY);

        // When the measuring pass returns null the image is skipped and null is returned.
        if (tmpRect2D != null) tmpRect2D = imgHandler.drawImage(g, posX - tmpRect2D.getWidth()/2d, posY - tmpRect2D.getHeight()/2d);

        if (g != null)
        {
            g.setColor(oldPaint);
        }

        return tmpRect2D;
    }

    public void drawShapeStrokeXXXXX(Graphics2D g)
    {
        if (g == null) return;

        ArrayList<Point2D> savedPoints = getSavedPointsRef(); // beinhaltet Start/End Punkt
        int pL_sz = savedPoints != null ? savedPoints.size() : 0;

        if (pL_sz < 2) return;

        Color oldColor;

        oldColor = g.getColor();

        g.setColor(ConnectorPointColor);

        double sz = ConnectorPointSize;

        g.setColor(oldColor);
    }

    @Override
    public void drawShapeStroke(Graphics2D g)
    {
    }


    // Setter und Getter
    public void setStartArrowHead(ArrowHead_Style val) { m_startArrowHead = val; }

    public ArrowHead_Style getStartArrowHead() { return m_startArrowHead; }

    public void setEndArrowHead(ArrowHead_Style val) { m_endArrowHead = val; }

    public ArrowHead_Style getEndArrowHead() { return m_endArrowHead; }

    public void setStartLabel(String val) { m_startLabel = val; }

    public String getStartLabel() { return m_startLabel; }

    public void setMiddleLabel(String val) { m_middleLabel = val; }

    public String getMiddleLabel() { return m_middleLabel; }

    public void setEndLabel(String val) { m_endLabel = val; }

    public String getEndLabel() { return m_endLabel; }

    public Color getLineColor() { return m_lineColor; }

    public void setLineColor(Color lc) { m_lineColor = lc; }

    public int getLineThickness() { return m_lineThickness; }

    /**
     * Unchecked setter; any value is stored and the stroke is refetched.
     */
    public void setLineThickness(int lt)
    {
        m_lineThickness = lt;
        m_stroke = fetchStroke();
    }

    public void setStartConnectIdx(int val) { m_startConnectIdx = val; }

    public int getStartConnectIdx() { return m_startConnectIdx; }

    public void setEndConnectIdx(int val) { m_endConnectIdx = val; }

    public int getEndConnectIdx() { return m_endConnectIdx; }

    public int getLineStyle() { return m_lineStyle; }

    public void setLineStyle(int ls)
    {
        m_lineStyle = ls;
        m_stroke = fetchStroke();
    }

    public int getSegmentCount() { return m_segmentCount; }

    /**
     * Leaves the cached points as they are. The two-argument form with true makes the next read
     * regenerate them with the new count.
     */
    public void setSegmentCount(int count) { m_segmentCount = count; }

    public void setSegmentCount(int count, boolean reset_saved_positions_also)
    {
        m_segmentCount = count;
        if (reset_saved_positions_also) m_savedPoints = null;
    }

    public int getRadius() { return m_radius; }

    public void setRadius(int rad) { m_radius = rad; }

    /**
     * Values outside 0..100 are silently ignored.
     */
    public void setRadius_Checked(int rad)
    {
        if (rad >= 0 && rad <= 100)
        {
            m_radius = rad;
        }
    }

    // JSONObject.valueToString(...)
    public String getTextAttribString()
    {
        // Merges the three text maps into one sorted map whose keys carry the position prefix,
        // "S.", "M." or "E.", the same prefixes setTextAttribString strips again. The result is
        // then written as a JSON object.
        TreeMap<String, Object> tmpMap = new TreeMap<>();
        Pos abstr_item;

        for (int i=0;i<m_textAttribsMaps.length;i++)
        {
            abstr_item = Pos.fromIdx(i);
            String prfx = abstr_item.toString() + ".";

            MapUtil.extendKeys(m_textAttribsMaps[i], prfx, false, tmpMap);
        }

        String result = JSONObject.valueToString(tmpMap);

        return result;
    }

    public void setTextAttribString(String val)
    {
        // Empty input or text that does not parse as JSON leaves the maps untouched.
        if (val == null || val.length() < 1) return;

        JSONObject jo = JSON_Util.createJSONObject(val);

        if (jo == null) return;

        Map<String, Object> maps = JSON_Util.createMap(jo, null);

        Map<String, Object> stuff = new HashMap<>();

        // Each map is cleared and refilled with only the keys carrying its prefix, so a position
        // absent from the JSON ends up empty. It then reads as USE true and AUTOPOS false in
        // drawStrings.
        MapUtil.reduceKeys(maps, Pos.S + ".", true, true, stuff);

        m_textAttribsMaps[0].clear();
        m_textAttribsMaps[0].putAll(stuff);

        stuff = new HashMap<>();

        MapUtil.reduceKeys(maps, Pos.M + ".", true, true, stuff);

        m_textAttribsMaps[1].clear();
        m_textAttribsMaps[1].putAll(stuff);

        stuff = new HashMap<>();

        MapUtil.reduceKeys(maps, Pos.E + ".", true, true, stuff);

        m_textAttribsMaps[2].clear();
        m_textAttribsMaps[2].putAll(stuff);

        int xx=0;
    }

    public Map<String, Object> getTextAttribMapAt(int pos_idx) { return m_textAttribsMaps[pos_idx]; }

    /**
     * Splits the value on '|' into booleans and stores them as the VERT flag of up to three
     * positions in start, middle, end order.
     */
    @Deprecated
    public void setTextVerticalParams(String val)
    {
        boolean[] ba = new boolean[3];
        ba = StringConvertUtil.convToBoolArr(val, "|", false, ba, ba.length);

        int ba_len = ba != null ? ba.length : 0;

        if (ba_len > 3) ba_len = 3;

        for (int i=0;i<ba_len;i++)
        {
            getTextAttribMapAt(i).put("VERT", ba[i]);
        }
        int xx=0;
    }

    /**
     * Image counterpart of getTextAttribString, with the same prefixed, sorted key layout.
     */
    public String getImgAttribString()
    {
        TreeMap<String, Object> tmpMap = new TreeMap<>();
        Pos abstr_item;

        for (int i=0;i<m_imgAttribsMaps.length;i++)
        {
            abstr_item = Pos.fromIdx(i);
            String prfx = abstr_item.toString() + ".";

            MapUtil.extendKeys(m_imgAttribsMaps[i], prfx, false, tmpMap);
        }

        String result = JSONObject.valueToString(tmpMap);

        return result;
    }

    /**
     * Like setTextAttribString. Each delegate is also refreshed from its new values, so image
     * changes show on the next paint.
     */
    public void setImgAttribString(String val)
    {
        if (val == null || val.length() < 1) return;

        JSONObject jo = JSON_Util.createJSONObject(val);

        if (jo == null) return;

        Map<String, Object> maps = JSON_Util.createMap(jo, null);

        Map<String, Object> stuff = new HashMap<>();

        MapUtil.reduceKeys(maps, Pos.S + ".", true, true, stuff);

        m_imgAttribsMaps[0].clear();
        m_imgAttribsMaps[0].putAll(stuff);

        m_startImageDelegate.updateFromImageProps(stuff);

        stuff = new HashMap<>();

        MapUtil.reduceKeys(maps, Pos.M + ".", true, true, stuff);

        m_imgAttribsMaps[1].clear();
        m_imgAttribsMaps[1].putAll(stuff);

        m_middleImageDelegate.updateFromImageProps(stuff);

        stuff = new HashMap<>();

        MapUtil.reduceKeys(maps, Pos.E + ".", true, true, stuff);

        m_imgAttribsMaps[2].clear();
        m_imgAttribsMaps[2].putAll(stuff);

        m_endImageDelegate.updateFromImageProps(stuff);

        int xx=0;
    }

    public Map<String, Object> getImgAttribMapAt(int pos_idx) { return m_imgAttribsMaps[pos_idx]; }

    /**
     * Writes the cached points as "x;y" pairs joined by '|', for example (10,20.5) and (30.25,40)
     * give "10;20.5|30.25;40". The result is empty when nothing is cached.
     */
    public String getPoints()
    {
        if (m_savedPoints == null) return "";

        StringBuffer sb = new StringBuffer();
        int i;
        int len = m_savedPoints.size();
        Point2D p;
        double cx, cy;
        String s1, s2;

        for (i=0;i<len;i++)
        {
            p = m_savedPoints.get(i);
            cx = p.getX();
            cy = p.getY();
            s1 = DFmt.format(cx);
            s2 = DFmt.format(cy);

            sb.append(s1);
            sb.append(";");
            sb.append(s2);

            if (i<len-1) sb.append("|");
        }

        return sb.toString();
    }

    /**
     * Parses the getPoints format back into the cache. Pairs without exactly two parts or with an
     * unreadable number are skipped.
     */
    public void setPoints(String str)
    {
        ArrayList<Point2D> l = null;

        if (str != null && str.length() > 0)
        {
            String[] a = StringUtil.split(str, "|");

            double x, y;
            int i;
            int len = a != null ? a.length : 0;
            String[] sa;

            for (i=0;i<len;i++)
            {
                sa = StringUtil.split(a[i], ";");

                if (sa == null || sa.length != 2) continue;

                x = NumberUtil.convertTo_double(sa[0], IsValid);

                if (!IsValid.val) continue;

                y = NumberUtil.convertTo_double(sa[1], IsValid);

                if (!IsValid.val) continue;

                Point2D.Double obj = new Point2D.Double(x, y);

                if (l == null) l = new ArrayList<>();

                l.add(obj);
            }
        }

        // If the input is empty or no pair is valid, the cache becomes null and the points are
        // regenerated on the next read.
        m_savedPoints = l;
    }

    /**
     * The _Checked setters keep the current value when handed null or an out-of-range number.
     */
    public void setLineColor_Checked(Color lc) { m_lineColor = lc != null ? lc : m_lineColor; }

    /**
     * Only positive thicknesses are accepted, and the stroke is refetched only when the value
     * changes.
     */
    public void setLineThickness_Checked(int lt)
    {
        int old_val = m_lineThickness;
        m_lineThickness = lt > 0 ? lt : m_lineThickness;
        if (old_val != m_lineThickness) m_stroke = fetchStroke();
    }

    public void setStartArrowHead_Checked(ArrowHead_Style val) { m_startArrowHead = val != null ? val : m_startArrowHead; }
    public void setStartLabel_Checked(String val) { m_startLabel = val != null ? val : m_startLabel; }
    public void setMiddleLabel_Checked(String val) { m_middleLabel = val != null ? val : m_middleLabel; }
    public void setEndLabel_Checked(String val) { m_endLabel = val != null ? val : m_endLabel; }

    public void setEndArrowHead_Checked(ArrowHead_Style val) { m_endArrowHead = val != null ? val : m_endArrowHead; }

    public void setLineStyle_Checked(int ls)
    {
        int old_val = m_lineStyle;
        m_lineStyle = ls > -1 ? ls : m_lineStyle;
        if (old_val != m_lineStyle) m_stroke = fetchStroke();
    }

    /**
     * Grabber points are recomputed by ZigZagUtil on every call.
     */
    public Point2D[] getGrabberPoints()
    {
        ArrayList<Point2D> l = ZigZagUtil.createZigZagGrabberPoints(this);
        return l.toArray(new Point2D[l.size()]);
    }

    /**
     * Returns the index of the first grabber inside reshape_area, copying its location into p, or
     * -1 if none is inside. Without include_ends_also the first and last grabber are skipped.
     */
    public int findGrabberDirection(Shape reshape_area, Point2D p, boolean include_ends_also)
    {
        ArrayList<Point2D> l = ZigZagUtil.createZigZagGrabberPoints(this);

        int l_sz = l.size();

        int start_idx = include_ends_also ? 0 : 1;
        int end_idx = include_ends_also ? l_sz - 1 : l_sz - 2;

        Point2D p0;

        for (int i=start_idx;i<=end_idx;i++)
        {
            p0 = l.get(i);

            if (reshape_area.contains(p0))
            {
                if (p != null) p.setLocation(p0.getX(), p0.getY());
                return i;
            }
        }
        return -1;
    }

    public int findReshapeDirection(int grabber_idx)
    {
        int grabber_count = ZigZagUtil.createZigZagGrabberPoints(this).size();

        // End grabbers, and edges with two or fewer grabbers, cannot be reshaped, so they return
        // 0.
        if (grabber_count <= 2 || grabber_idx <= 0 || grabber_idx >= grabber_count-1) return 0;

        // Grabber parity combined with the overall direction picks the axis, using moveSegmentTo's
        // codes: 1 moves x, 2 moves y. For dir 1 an even index gives 2 and an odd one gives 1; dir
        // 2 is the reverse.
        int i0 = grabber_idx % 2;

        int dir = ZigZagUtil.findStartEndDirection(this, true);

        if (dir == 2)
        {
            return i0 == 0 ? 1 : 2;
        }
        if (dir == 1)
        {
            return i0 == 0 ? 2 : 1;
        }
        return 0;
    }

    // grabber_pos_idx 1...
    // _direction
    // 1 => x wird verschoben
    // 2 => y wird verschoben
    public void moveSegmentTo(double val, int grabber_pos_idx, int _direction)
    {
        // Moves both points of one inner segment along one axis so the segment stays straight. It
        // needs more than 3 points and an index from 1 to size-3 that is also below the segment
        // count.
        if (grabber_pos_idx <= -1 || grabber_pos_idx >= m_segmentCount) return;

        int savedPointsSz = m_savedPoints != null ? m_savedPoints.size() : 0;

        if (savedPointsSz <= 3 || grabber_pos_idx <= 0 || grabber_pos_idx >= savedPointsSz-2) return;

        Point2D p0, p1;

        // For example, with 5 points, index 1, direction 1 and val 40, points 1 and 2 both get
        // x=40. Only the cache changes, and the segments touching the ends cannot be moved here.
        if (_direction == 1)
        {
            p0 = m_savedPoints.get(grabber_pos_idx);
            p1 = m_savedPoints.get(grabber_pos_idx+1);

            p0.setLocation(val, p0.getY());
            p1.setLocation(val, p1.getY());
        }
        else if (_direction == 2)
        {
            p0 = m_savedPoints.get(grabber_pos_idx);
            p1 = m_savedPoints.get(grabber_pos_idx+1);

            p0.setLocation(p0.getX(), val);
            p1.setLocation(p1.getX(), val);
        }

        int xx=0;
    }

    public void moveStartEndTo(double new_x, double new_y, boolean start)
    {
        int savedPointsSz = m_savedPoints != null ? m_savedPoints.size() : 0;

        if (savedPointsSz <= 1) return;

        // Sets the first or last cached point, and needs at least two points. The next
        // getSavedPoints re-snaps it to the node unless the matching ignore flag is set.
        m_savedPoints.get(start ? 0 : savedPointsSz-1).setLocation(new_x, new_y);
    }

    public int getSeg1Hv() { return m_SEG1HV; }

    /**
     * The reset variant drops the cache so the layout is rebuilt under the new mode.
     */
    public void setSeg1Hv(int val, boolean with_ref_reset) { m_SEG1HV = val; if (with_ref_reset) m_savedPoints = null; }

    public void setSeg1Hv(int val) { m_SEG1HV = val; }

    // die Korrektur der Punkte wird nur bei genau 2 Punkten durchgefuehrt
    private void adjustPoints_SEG1HV(ArrayList<Point2D> pL)
    {
        // Straightens a two-point edge. ZigZagUtil.isSH or isSV picks the axis, mode 1 moves the
        // end point and mode 2 the start point. For example, with isSH true, mode 1, start (0,10)
        // and end (100,40), the end becomes (100,10).
        if (m_SEG1HV < 1) return;

        int pLSz = pL != null ? pL.size() : 0;

        if (pLSz != 2) return;

        Point2D p0, p1;
        p0 = pL.get(0);
        p1 = pL.get(pLSz-1);

        if (ZigZagUtil.isSH(this))
        {
            if (m_SEG1HV == 1)
            {
                p1.setLocation(p1.getX(), p0.getY());
            }
            else if (m_SEG1HV == 2)
            {
                p0.setLocation(p0.getX(), p1.getY());
            }
        }
        else if (ZigZagUtil.isSV(this))
        {
            if (m_SEG1HV == 1)
            {
                p1.setLocation(p0.getX(), p1.getY());
            }
            else if (m_SEG1HV == 2)
            {
                p0.setLocation(p1.getX(), p0.getY());
            }
        }
    }

    /**
     * Reads only the cache, so it is false until the points have been computed at least once.
     */
    public boolean isSeg1HvActive()
    {
        boolean rval = false;
        if (m_SEG1HV > 0)
        {
            ArrayList<Point2D> pL = getSavedPointsRef();
            int pLSz = pL != null ? pL.size() : 0;
            rval = pLSz == 2;
        }
        return rval;
    }

    @Override
    public boolean isZigZagEdge() { return true; }

    /**
     * Gives each connector node this edge as owner and moves it to its place on the current
     * polyline.
     */
    public void calcConnectorPoints(Graphics2D g)
    {
        int cnt = m_connectorPointList != null ? m_connectorPointList.size() : 0;
        ConnectorPoint_Node node;

        for (int i=0;i<cnt;i++)
        {
            node = m_connectorPointList.get(i);
            node.m_ownerEdge = this;
            adjustConnectorPointPosition(node);
        }
    }

    /**
     * Places a connector node |m_dist| along the edge from the start or the end, storing the
     * result as a 1x1 frame in the node's bounds.
     */
    private void adjustConnectorPointPosition(ConnectorPoint_Node node)
    {
        ArrayList<Point2D> pL = m_savedPoints;
        int sz = pL != null ? m_savedPoints.size() : 0;

        if (sz < 2) return;

        int dist = Math.abs(node.m_dist);
        boolean from_start = node.m_ref == ConnectorPoint_Node.Ref.S;
        Rectangle2D node_rect = node.getBoundsRef();
        int i;

        // Two points: linear interpolation. With (0,0) to (100,0) and distance 30 from the start
        // the node lands at (30,0), and a distance longer than the edge puts it on the far end.
        if (sz == 2)
        {
            Point2D p0 = m_savedPoints.get(0), p1 = m_savedPoints.get(sz-1);
            double dist_between_points = p0.distance(p1);
            boolean outside = dist > dist_between_points;

            if (outside)
            {
                if (from_start)
                    node_rect.setFrame(p1.getX(), p1.getY(), 1, 1);
                else
                    node_rect.setFrame(p0.getX(), p0.getY(), 1, 1);
                return;
            }

            if (from_start)
            {
                double delta_x = p1.getX() - p0.getX();
                double delta_y = p1.getY() - p0.getY();

                node_rect.setFrame(
                    p0.getX() + (delta_x * dist)/dist_between_points,
                    p0.getY() + (delta_y * dist)/dist_between_points,
                    1, 1
                );
            }
            else
            {
                double delta_x = p0.getX() - p1.getX();
                double delta_y = p0.getY() - p1.getY();

                node_rect.setFrame(
                    p1.getX() + (delta_x * dist)/dist_between_points,
                    p1.getY() + (delta_y * dist)/dist_between_points,
                    1, 1
                );
            }
        }
        else
        {
            // More points: walks the segments from the chosen end and sums each one's axis length.
            // A segment counts as horizontal when its y change is below 0.001.
            int r = getRadius();
            double prev_dist = 0;

            // die Segmente werden vom Start bzw. vom Ende aus durchlaufen
            int idx0 = from_start ? 0 : sz-1;
            int i_delta = from_start ? 1: -1;
            Point2D p0=null, p1 = null;

            for (i=0;i<sz;i++)
            {
                p1 = m_savedPoints.get(idx0);

                if (i == 0)
                {
                    idx0 += i_delta;
                    p0 = p1;
                    continue;
                }

                double delta_x = p1.getX() - p0.getX();
                double delta_y = p1.getY() - p0.getY();

                boolean is_horiz = Math.abs(delta_y) < 0.001;
                double dist_between_points = is_horiz ? delta_x : delta_y;
                // Signed distance still to go inside the current segment. For example, on
                // (0,0),(50,0),(50,40),(100,40) with distance 70 from the start, the second
                // segment leaves +20, placing the node at (50,20).
                dist_between_points = (dist_between_points < 0 ? -1 : 1)*(dist - prev_dist);

                prev_dist += Math.abs(is_horiz ? delta_x : delta_y);

                // On the last segment a distance beyond the summed length pins the node to the
                // final point.
                if (i == sz-1 && dist > prev_dist)
                {
                    node_rect.setFrame(p1.getX(), p1.getY(), 1, 1);
                    break;
                }

                if (dist < prev_dist)
                {
                    if (is_horiz)
                        node_rect.setFrame(p0.getX()+dist_between_points, p0.getY(), 1, 1);
                    else
                        node_rect.setFrame(p1.getX(), p0.getY()+dist_between_points, 1, 1);
                    break;
                }

                idx0 += i_delta;
                p0 = p1;
            } // next idxOf Points
        }
    }

    /**
     * Nodes are painted in list order, so later ones paint over earlier ones.
     */
    private void draw_ConnectorPoint_Nodes(Graphics2D g, Graph graph)
    {
        ConnectorPoint_Node node;

        int cnt = m_connectorPointList != null ? m_connectorPointList.size() : 0;

        for (int i=0;i<cnt;i++)
        {
            node = m_connectorPointList.get(i);
            node.draw(g, graph);
        }
    }

    /**
       @return Liste mit ConnectorPoint_Node's oder NULL wenn es keine gibt
    */
    public List<ConnectorPoint_Node> getConnectorPoint_Node_List() { return m_connectorPointList; }


    /**
     * Writes each node's list position into its LISTIDX property so the property matches the list
     * order after nodes were added.
     */
    public void updateConnectorPointsListIdx()
    {
        List<ConnectorPoint_Node> connectorPoint_Node_List = getConnectorPoint_Node_List();
        int cnt = connectorPoint_Node_List != null ? connectorPoint_Node_List.size() : 0;
        ConnectorPoint_Node connector_point_Node;
        Properties p;
        for (int i=0;i<cnt;i++)
        {
            connector_point_Node = connectorPoint_Node_List.get(i);

            if (connector_point_Node != null)
            {
                p = connector_point_Node.getNodeProps();
                PropertiesUtil.setProperty(p, "LISTIDX", i);
            }
        }
    }

    @Override
    public void drawConnectorPoints(Graphics2D g, Graph graph)
    {
        // Without graphics nothing is drawn.
        if (g == null) return;

        List<ConnectorPoint_Node> connectorPoint_Node_List = getConnectorPoint_Node_List();
        int cnt = connectorPoint_Node_List != null ? connectorPoint_Node_List.size() : 0;
        ConnectorPoint_Node connector_point_Node;
        for (int i=0;i<cnt;i++)
        {
            connector_point_Node = connectorPoint_Node_List.get(i);
            connector_point_Node.drawConnectorPoints(g);
        }
    }

    /**
       @return ConnectorPoint_Node Object an dieser KoordPos oder NULL
    */
    @Override
    public ConnectorPoint_Node findConnectorPoint(Point2D p)
    {
        // Returns the first node in list order whose contains() accepts p, so earlier nodes win
        // where nodes overlap.
        ConnectorPoint_Node rval = null;

        if (p == null) return rval;

        List<ConnectorPoint_Node> connectorPoint_Node_List = getConnectorPoint_Node_List();
        int cnt = connectorPoint_Node_List != null ? connectorPoint_Node_List.size() : 0;
        ConnectorPoint_Node connector_point_Node;

        for (int i=0;i<cnt;i++)
        {
            connector_point_Node = connectorPoint_Node_List.get(i);

            if (connector_point_Node.contains(p))
            {
                rval = connector_point_Node;
                break;
            }
        }
        return rval;
    }

    /**
     * JSON array of each connector node in list order, or null when there are none.
     */
    public String connectorPointsString()
    {
        final String rval = null;
        int cnt = m_connectorPointList != null ? m_connectorPointList.size() : 0;

        if (cnt < 1) return rval;

        JSONArray arr = new JSONArray();

        for (int i=0;i<cnt;i++)
        {
            arr.put(m_connectorPointList.get(i).convertToJSONObject());
        }

        return arr.toString();
    }

    @Override
    public void connectorPointsString(String v)
    {
        // Empty input leaves the list alone. Otherwise the list is cleared first, so a value that
        // parses to no entries leaves it empty.
        if (v == null || v.length() < 1) return;

        if (m_connectorPointList != null) m_connectorPointList.clear();

        JSONArray arr = JSON_Util.createJSONArray(v);
        int cnt = arr != null ? arr.length() : 0;

        if (cnt < 1) return;

        if (m_connectorPointList == null) m_connectorPointList = new ArrayList<>();

        JSONObject jsonObject1;
        ConnectorPoint_Node con_point;
        Properties p;

        for (int i=0;i<cnt;i++)
        {
            jsonObject1 = arr.optJSONObject(i);

            if (jsonObject1 != null)
            {
                // Each parsed node gets this edge as owner and its array index as LISTIDX; nodes
                // are not added to any graph here.
                con_point = ConnectorPoint_Node.convertFromJSONObject(jsonObject1, null);
                if (con_point != null)
                {
                    con_point.m_ownerEdge = this;
                    m_connectorPointList.add(con_point);
                    p = con_point.getNodeProps();
                    PropertiesUtil.setProperty(p, "LISTIDX", i);
                    con_point.adjustDist();
                }
            }
        }
    }

    /**
     * Syncs the connector nodes with a JSON array while keeping existing node objects. Nodes at
     * the same index are updated in place, so edges attached to them stay connected.
     */
    public void updateConnectorPoints(GraphPane gp, String data)
    {
        Graph graph = gp != null ? gp.getGraph() : null;

        int c_list_sz1 = m_connectorPointList != null ? m_connectorPointList.size() : 0;

        JSONArray new_jsonArray = null;
        if (data != null && data.length()>0) new_jsonArray = JSON_Util.createJSONArray(data);
        int c_list_sz2 = new_jsonArray != null ? new_jsonArray.length() : 0;

        // 1. Fall-> wenn die neue Anz. 0 ist dann existieren keine Connectoren mehr

        if (c_list_sz2 < 1)
        {
            if (graph != null && c_list_sz1 > 0)
            {
                for (int i=0;i<c_list_sz1;i++)
                {
                    graph.removeNode(m_connectorPointList.get(i));
                    int xx=0;
                }

                m_connectorPointList.clear();
                m_connectorPointList = null;
            }
            return;
        }

        // die Collection muss erzeugt werden, wenn ich irgendwelche Konnektoren zu adden habe
        if (m_connectorPointList == null) m_connectorPointList = new ArrayList<>();

        // Same or larger count: existing nodes are updated in place and new ones appended. A null
        // entry in the array leaves the old node at that index untouched. Appended nodes are not
        // added to the graph here.
        if (c_list_sz1 <= c_list_sz2)
        {
            // die bestehenden Nodes werden aktualisiert, die neuen angehaengt
            JSONObject j1;
            ConnectorPoint_Node node0, node1;

            for (int i=0;i<c_list_sz2;i++)
            {
                j1 = new_jsonArray.optJSONObject(i);

                if (j1 == null)
                {
                    continue;
                }

                // in c_list_sz1 sind die 'alten'
                if (i < c_list_sz1)
                {
                    node0 = m_connectorPointList.get(i);
                }
                else
                {
                    node0 = null;
                }

                node1 = ConnectorPoint_Node.convertFromJSONObject(j1, node0);

                if (node0 == null) m_connectorPointList.add(node1);

                node1.m_ownerEdge = this;
                node1.adjustDist();
            }

            // danach muessen die LISTIDX Props neu gesetzt werden
            updateConnectorPointsListIdx();
        }
        else
        {
            // 2. Fall -> die neue Anzahl der Connektoren ist KLEINER als die alte Anzahl der Connektoren
            // die ersten werden aktualisiert, die uebrigen entfernt

            JSONObject j1;
            ConnectorPoint_Node node0, node1;
            // Smaller count: the first entries are updated and the surplus nodes collected and cut
            // from the tail of the list.
            List<ConnectorPoint_Node> deconnect_list = new ArrayList<>();

            int del_cnt=0;

            for (int i=0;i<c_list_sz1;i++)
            {
                node0 = m_connectorPointList.get(i);
                if (i < c_list_sz2)
                {
                    j1 = new_jsonArray.optJSONObject(i);

                    if (j1 != null)
                    {
                        node1 = ConnectorPoint_Node.convertFromJSONObject(j1, node0);
                        node1.adjustDist();
                    }
                }
                else
                {
                    deconnect_list.add(node0);
                    del_cnt++;
                }
            }

            for (int i=0;i<del_cnt;i++)
            {
                m_connectorPointList.remove(m_connectorPointList.size()-1);
            }

            // Edges touching a removed node are reconnected to the last remaining node, which is
            // added to the graph if needed. An edge that would then start and end at that node is
            // removed. For 3 nodes shrunk to 1, an edge from node 2 to X is reconnected from node
            // 0 to X, and an edge from node 2 to node 0 is removed.
            if (graph != null)
            {
                // die Edges an den entfernten Connectoren werden mit dem letzten verbleibenden
                // Connector verbunden; Edges die dann auf sich selbst zeigen werden entfernt
                ConnectorPoint_Node[] replacement_nodes = new ConnectorPoint_Node[2];

                replacement_nodes[0] = m_connectorPointList.get(m_connectorPointList.size()-1);
                replacement_nodes[0].getNodeProps();

                HashSet<Edge> all_s = new HashSet<>(), all_e = new HashSet<>();

                Node e_start, e_end;

                for (Edge edge : graph.getEdges())
                {
                    e_start = edge.getStart();
                    e_end = edge.getEnd();
                    if (deconnect_list.contains(e_start))
                    {
                        all_s.add(edge);
                    }
                    if (deconnect_list.contains(e_end))
                    {
                        all_e.add(edge);
                    }
                }

                boolean s_add = all_s.size() > 0;
                boolean e_add = all_e.size() > 0;

                // muss etwas connectet werden, dann muss die Ersatz Node im Graph sein
                if ((s_add || e_add))
                {
                    if (!graph.containsNode(replacement_nodes[0]))
                    {
                        graph.addNode(replacement_nodes[0], replacement_nodes[0].getConnectionPoint(null));
                    }
                }

                List<Edge> fin_removable_edges = new ArrayList<>();

                if (all_s.size() > 0)
                {
                    Node start, end;

                    for (Edge e : all_s)
                    {
                        start = replacement_nodes[0];
                        end = e.getEnd();
                        if (start == end)
                        {
                            fin_removable_edges.add(e);
                            continue;
                        }
                        e.connect(start, end);
                        int xx=0;
                    }
                }
                if (all_e.size() > 0)
                {
                    Node start, end;

                    for (Edge e : all_e)
                    {
                        start = e.getStart();
                        end = replacement_nodes[0];
                        if (start == end)
                        {
                            fin_removable_edges.add(e);
                            continue;
                        }
                        e.connect(start, end);
                        int xx=0;
                    }
                }

                // The dropped nodes leave the graph only after their edges have been reconnected.
                for (int i=0;i<deconnect_list.size();i++)
                {
                    graph.removeNode(deconnect_list.get(i));
                    int xx=0;
                }

                for (int i=0;i<fin_removable_edges.size();i++)
                {
                    graph.removeEdge(fin_removable_edges.get(i));
                    int xx=0;
                }
            }
        }

        return;
    }

    public int getOutOrientation() { return m_outOrientation; }

    /**
     * Values outside -1..1 become 0. The cache is reset only when the stored value changes and
     * with_ref_reset is true.
     */
    public void setOutOrientation(int val, boolean with_ref_reset)
    {
        if (val < -1 || val >1) val = 0;
        if (val != getOutOrientation())
        {
            m_outOrientation = val;
            if (with_ref_reset) m_savedPoints = null;
        }
    }

    /**
     * Paints the named property of this edge as a badge, only in editor mode and only for a
     * non-blank value.
     */
    public void drawEdgeProperty(Graphics2D g, Abstract_Graph graph, String propToDraw)
    {
        if (g == null) return;

        if (!SelroTia_Version_Mgr.Instance().isEDITOR()) return;

        String str = null;
        Properties eProps = getEdgeProps();

        if (eProps != null) str = eProps.getProperty(propToDraw, null);

        if (str == null) return;

        str = str.trim();
        if (str.length() < 1) return;

        Paint oldPaint = g.getPaint();
        Composite oldComp = g.getComposite();

        Font oldFont = g.getFont();
        g.setFont(m_edgeIdFont);
        FontMetrics fm = g.getFontMetrics();

        double sw = SwingUtilities.computeStringWidth(fm, str);
        double h = fm.getHeight();
        double x, y, baseline;

        baseline = fm.getAscent() - fm.getDescent();
        // The badge's corner sits 2 pixels above and left of the centre of the full bounds,
        // including labels and images, with coordinates cut to int. It is text width plus 6 wide
        // and one font height tall.
        Rectangle2D bounds = getBoundsRef(g);

        double xc = (int)bounds.getCenterX();
        double yc = (int)bounds.getCenterY();

        x = xc;
        y = yc;

        g.setPaint(ColorConstants.ORANGE);

        int cx0, cy0, w, h2;
        cx0 = (int)x-2;
        cy0 = (int)y-2;
        w = (int)(sw+6);
        h2 = (int)(h);

        g.fillRoundRect(cx0, cy0, w, h2, 12, 12);

        g.setPaint(Color.BLACK);

        g.drawRoundRect(cx0, cy0, w, h2, 12, 12);

        g.setPaint(Color.BLACK);
        g.drawString(str, (int)x+1, (int)y+(int)baseline+1);

        // Paint, composite and font are restored afterwards; restoring the paint also restores the
        // colour.
        g.setComposite(oldComp);
        g.setPaint(oldPaint);
        g.setFont(oldFont);
    }

    /**
     * Arrowhead style names loaded by the static initializer near the top; a name's index is its
     * ArrowHead_Style.fromIdx index.
     */
    public static Vector<String> m_arrowHeadStyleVec;

    /**
       start/middle/end
       ich verwende m_textAttribMaps[i]
    */
    private enum Pos
    {
        /**
         * The names give the "S.", "M." and "E." key prefixes of the attribute JSON, and the
         * ordinals match the map array indices.
         */
        S, M, E;

        /**
         * Any index outside 0..2 throws ArrayIndexOutOfBoundsException.
         */
        static Pos fromIdx(int i) { return values()[i]; }
    }

    private static class PCL implements ProjectChangeListener
    {
        PCL()
        {
            // Registration happens in the constructor, so creating the static instance is enough
            // to subscribe.
            ProjectChangeMgr.Instance().registerProjectChangeListener(this);
        }

        @Override
        public void projectChanged()
        {
            // Resets both labels to red and Dialog plain 10, then applies the project's
            // EDGE.TEXT.FG and EDGE.TEXT.FONT when they parse. Red therefore shows when the
            // project colour is missing or unreadable. Both labels always get the same style.
            TsProperties projectProps = SelroTiaProps.Instance().getProjectProps();

            JLABEL.setForeground(Color.RED);
            VERT_JLABEL.setForeground(Color.RED);

            String strCol = TsProperties.getProperty(projectProps, "EDGE.TEXT.FG", null);
            Color fgCol = ColorMgr.Instance().parse(strCol, null);
            if (fgCol != null)
            {
                JLABEL.setForeground(fgCol);
                VERT_JLABEL.setForeground(fgCol);
            }

            Font f = FontMgr.Instance().createFont("Dialog", Font.PLAIN, 10);

            JLABEL.setFont(f);
            VERT_JLABEL.setFont(f);

            String fontStr = TsProperties.getProperty(projectProps, "EDGE.TEXT.FONT", null);
            f = FontMgr.Instance().parse(fontStr, null);
            if (f != null)
            {
                JLABEL.setFont(f);
                VERT_JLABEL.setFont(f);
            }
        }
    }

    private static class Vert_JLabel extends JLabel
    {
        Vert_JLabel()
        {
            // Installs VerticalLabelUI so this label paints its text vertically; drawStrings picks
            // it for positions whose VERT flag is set.
            this.setUI(VerticalLabelUI.createUI(this, false));
        }
    }

    /**
     * Union accumulator. The first add after m_initDone is cleared replaces the frame instead of
     * uniting with it; Rectangle2D.add would otherwise also stretch the union to the old frame's
     * corner. Null rectangles are ignored.
     */
    private static class My_Rectangle2D extends Rectangle2D.Double
    {
        boolean m_initDone;

        public My_Rectangle2D()
        {
            super();
        }

        @Override
        public void add(Rectangle2D r)
        {
            if (r == null) return;
            if (!m_initDone)
            {
                m_initDone = true;
                super.setFrame(r);
            }
            else super.add(r);
        }
    };

    // bounds temporaer verwendet
    private static Rectangle2D m_tmpRect;
    /**
     * Scratch objects shared by every instance; drawStrings, drawImages and contains overwrite
     * them on each call, so their contents are only valid until the next such call.
     */
    private static My_Rectangle2D m_lblTmpRect;
    private static My_Rectangle2D m_imgTmpRect;
    private static Point2D m_tmpPt1, m_tmpPt2;
    private static ZigZag_Edge_Label m_el;
    static
    {
        m_tmpRect = new Rectangle2D.Double();
        m_lblTmpRect = new My_Rectangle2D();
        m_imgTmpRect = new My_Rectangle2D();
        m_tmpPt1 = new Point2D.Double();
        m_tmpPt2 = new Point2D.Double();
        // Label placement helper used by drawStrings for every label position.
        m_el = new ZigZag_Edge_Label();
    }
}
