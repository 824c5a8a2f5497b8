/*
 * Static helpers for diagram nodes, all working from a node's bounds rectangle and its Properties.
 * getShapes reads the node's integer type and hands its bounds to one private builder per form,
 * then falls back to the plain bounds when no builder applies; the two maps filled in the static
 * block convert between type names and integers. The text helpers read NODE.TEXT and pass it to
 * RTF_Util, and drawNodeProperty paints one property value as a label in the editor.
 * getAllReferences turns the reference properties into RefPath entries, resolving relative file
 * names against the project directory. The static state is the two maps, the label font and the
 * mutable NODE_FOLD_WIDTH, which every arrow-like outline reads when it is built.
 */
package selrotia.diag.node;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.SwingUtilities;

import ts.gui.graphic.Geom_Util;
import ts.gui.jpattern.ColorConstants;
import app.util.File_Util;
import app.util.MapUtil;
import app.util.NumberUtil;
import app.util.PropertiesUtil;
import app.util.StringUtil;
import app.util.URLUtil;

import selrotia.IdProperty_Array;
import selrotia.IdProperty_Mgr;
import selrotia.RefPath;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Version_Mgr;
import selrotia.diag.graph.Graph;
import selrotia.rtf.rtfeditor.RTF_Util;

/**
 * Final class with only static members; nothing here keeps per-node state, so every method works
 * from the arguments passed in.
 */
public final class Node_Util {

    //////////////////////////////////////////////////
    // Constants
    public static final int DEFAULT_NODE_WIDTH  = 60;
    public static final int DEFAULT_NODE_HEIGHT = 40;

    /**
     * Integer node types: getShapes switches on these values, and the names registered in the
     * static block map to them.
     */
    public static final int Rect_Node_CType      = 1;
    public static final int RoundRect_Node_CType = 2;
    public static final int Diamond_Node_CType   = 3;

    /**
     * The four RectDown types differ only in which side carries the point: south, east, north or
     * west.
     */
    public static final int RectDownS_Node_CType   = 40; 
    public static final int RectDownE_Node_CType   = 41; 
    public static final int RectDownN_Node_CType   = 42; 
    public static final int RectDownW_Node_CType   = 43; 

    public static final int DB_Node_CType        = 5;
    public static final int Document_Node_CType  = 6;
    public static final int Circle_Node_CType    = 10;
    public static final int WKD_Node_CType       = 11;
    public static final int WKDU_Node_CType      = 12;
    public static final int Table_Node_CType     = 7;
    public static final int Text_Node_CType      = 8;
    public static final int Image_Node_CType     = 9;
    public static final int Note_Node_CType      = 25;
    /**
     * Point_Node_CType has no entry in either map, so convertNodeCType(300) yields "Rect_Node" and
     * no name converts back to 300.
     */
    public static final int Point_Node_CType     = 300;

    //////////////////////////////////////////////////////////////////
    // Variables

    /** Hashtabelle für den Zusammenhang zwischen Integer- und String-Konstanten des CTYPE */
    private static final Map type2intMap  = new MapUtil.IgnoreCase_String_Map();
    /**
     * Keyed by boxed Integer; convertNodeCType(int) autoboxes its argument, so a lookup hits the
     * keys put here.
     */
    private static final Map int2typeMap  = new HashMap();

    //////////////////////////////////////////////////////////////////
    // Node Figures
    private static final int Note_FOLD_X  = 10;
    /**
     * Fixed 10 x 10 size of the folded corner cut from a note's top-right edge, independent of
     * NODE_FOLD_WIDTH.
     */
    private static final int Note_FOLD_Y  = 10;

    public static final int NODE_FOLD_WIDTH_DEFFAULT = 8;
    
    /**
     * Public and mutable: the WKD and RectDown outlines read it each time they are built, so a
     * change affects every shape built afterwards but not shapes already returned.
     */
    public static int NODE_FOLD_WIDTH = NODE_FOLD_WIDTH_DEFFAULT;

    /**
     * Arc width and height passed to RoundRectangle2D for RoundRect nodes.
     */
    private static final int ARC_SIZE = 17;


    //////////////////////////////////////////////////////////////////
    // typ/int Konverter
    static {
         // Each name/int pair goes into both maps so the two convertNodeCType overloads are
         // inverse for these entries.
         type2intMap.put("Rect_Node", Integer.valueOf( Rect_Node_CType ) );
         int2typeMap.put(Integer.valueOf( Rect_Node_CType ), "Rect_Node" );

         type2intMap.put("RoundRect_Node", Integer.valueOf( RoundRect_Node_CType ) );
         int2typeMap.put(Integer.valueOf( RoundRect_Node_CType ), "RoundRect_Node" );

         type2intMap.put("Diamond_Node", Integer.valueOf( Diamond_Node_CType ) );
         int2typeMap.put(Integer.valueOf( Diamond_Node_CType ), "Diamond_Node" );

         type2intMap.put("RectDownS_Node", Integer.valueOf( RectDownS_Node_CType ) );
         int2typeMap.put(Integer.valueOf( RectDownS_Node_CType ), "RectDownS_Node" );

         type2intMap.put("RectDownE_Node", Integer.valueOf( RectDownE_Node_CType ) );
         int2typeMap.put(Integer.valueOf( RectDownE_Node_CType ), "RectDownE_Node" );

         type2intMap.put("RectDownN_Node", Integer.valueOf( RectDownN_Node_CType ) );
         int2typeMap.put(Integer.valueOf( RectDownN_Node_CType ), "RectDownN_Node" );

         type2intMap.put("RectDownW_Node", Integer.valueOf( RectDownW_Node_CType ) );
         int2typeMap.put(Integer.valueOf( RectDownW_Node_CType ), "RectDownW_Node" );

         type2intMap.put("DB_Node", Integer.valueOf( DB_Node_CType ) );
         int2typeMap.put(Integer.valueOf( DB_Node_CType ), "DB_Node" );

         type2intMap.put("Document_Node", Integer.valueOf( Document_Node_CType ) );
         int2typeMap.put(Integer.valueOf( Document_Node_CType ), "Document_Node" );

         type2intMap.put("Circle_Node", Integer.valueOf( Circle_Node_CType ) );
         int2typeMap.put(Integer.valueOf( Circle_Node_CType ), "Circle_Node" );

         type2intMap.put("WKD_Node", Integer.valueOf( WKD_Node_CType ) );
         int2typeMap.put(Integer.valueOf( WKD_Node_CType ), "WKD_Node" );

         type2intMap.put("WKDU_Node", Integer.valueOf( WKDU_Node_CType ) );
         int2typeMap.put(Integer.valueOf( WKDU_Node_CType ), "WKDU_Node" );
         
         // WKDU_Node wird zusätzlich auf den RectDownE-Typ abgebildet; der RectDownE-Typ behält seinen Namen
         type2intMap.put("WKDU_Node", Integer.valueOf( RectDownE_Node_CType ) );

         // The put for "WKDU_Node" above replaces the earlier one, so the name lookup yields 41
         // while int2typeMap still maps 12 back to "WKDU_Node".
         type2intMap.put("Table_Node", Integer.valueOf( Table_Node_CType ) );
         int2typeMap.put(Integer.valueOf( Table_Node_CType ), "Table_Node" );

         type2intMap.put("Text_Node", Integer.valueOf( Text_Node_CType ) );
         int2typeMap.put(Integer.valueOf( Text_Node_CType ), "Text_Node" );

         type2intMap.put("Image_Node", Integer.valueOf( Image_Node_CType ) );
         int2typeMap.put(Integer.valueOf( Image_Node_CType ), "Image_Node" );

         type2intMap.put("Note_Node", Integer.valueOf( Note_Node_CType ) );
         int2typeMap.put(Integer.valueOf( Note_Node_CType ), "Note_Node" );
    }

    //////////////////////////////////////////////////////////////////
    // Node-ID Font
    private static Font m_nodeIdFont = new Font("SansSerif", Font.PLAIN, 11);

    /** aus Klassenname; gibt bei Fehler -1 zurück */
    public static int convertNodeCType(String nodeCType) {
        // Trimmed first so surrounding blanks in a stored type name still match; an empty result
        // gives -1.
        nodeCType = StringUtil.trim( nodeCType );
        int ctype = -1;

        if ( nodeCType == null || nodeCType.length() < 1 ) {
            return ctype;
        }

        // Example: "Diamond_Node" yields 3; a name not registered above yields null here and so
        // -1.
        Integer ti = (Integer) type2intMap.get( nodeCType );
        if (ti == null) return ctype;
        ctype = ti.intValue();
        return ctype;
    }

    /** in Klassenname; gibt bei Fehler den Rect-Knoten zurück */
    public static String convertNodeCType(int nodeCType) {
        // Any integer without an entry, such as 300 or a negative value, falls back to "Rect_Node"
        // rather than null.
        Object tyObj = int2typeMap.get( nodeCType );
        String typ = "Rect_Node";

        if (tyObj == null) return typ;
        typ = tyObj.toString();
        
        return typ;
    }

    /**
     * Falls ein ungültiger Knoten übergeben wird, so wird null geliefert
     */
    public static String getNodeCTypeString(Node node) {
    	// The type string comes from NODE.CTYPE in the node's properties, not from the Java class;
    	// a null node fails the instanceof test as well and so gives null.
    	String nodeCType = null;
    	
    	if ( node instanceof Basic_Node == false ) {
    		return nodeCType;
    	}
    	
    	Basic_Node bnode = (Basic_Node) node;
    	
    	Properties nodeProps = bnode.getNodeProps();
    	return MapUtil.evalTo_String(nodeProps, "NODE.CTYPE", null);
    }

    public static boolean is_RectDown_Node(Object obj) {
    	// Matches by the "RectDown" prefix of NODE.CTYPE, case-sensitive, so the four RectDown
    	// names qualify but "WKDU_Node" does not, even though its name maps to the RectDownE
    	// integer.
    	if ( obj instanceof Node == false ) {
    		return false;
    	}
    	
    	String nodeCTypeString_ = getNodeCTypeString( (Node) obj );
    	if ( nodeCTypeString_ == null ) {
    		return false;
    	}
    	
    	return nodeCTypeString_.startsWith("RectDown");
    }

    public static boolean is_RoundRect_Node_CType( Node node ) {
    	// Compares the NODE.CTYPE string rather than the integer type, so a node whose property is
    	// missing returns false.
    	boolean roundRectNode = false;
    	
    	if ( node == null ) {
    		return roundRectNode;
    	}

    	String nodeCType = getNodeCTypeString( node );
    	
    	roundRectNode = ("RoundRect_Node").equals( nodeCType );
    	
    	return roundRectNode;
    }

    /**
     * Ermittle aus aktuellen Koordinaten des Knotens die zugehörigen Shapes; für Knotenformen ohne eigene Shape
     * wird das Knotenrechteck geliefert.
     */
    public static Shape[] getShapes(Basic_Node node) {
        // Kein Knoten?
        if (node == null) {
            return null;
        }

        // shapes[0] is always the outline; some forms add a second shape (the note's fold, the DB
        // node's top ellipse) that callers can paint separately.
        Shape[] shapes = null;

        // The switch below runs on this integer type; Rect, Table, Text, Image, Point and unknown
        // types have no builder and take the bounds fallback at the end.
        int nodeCType = node.getNodeCTypeInt();

        switch ( nodeCType ) {

            case Rect_Node_CType:
                {
                    Rectangle2D typeRect = null;
                    // Rechteck (default)
                    break;
                }

            case RoundRect_Node_CType:
                shapes = create_RoundRect_Node_Shapes( node );
                break;

            case Diamond_Node_CType:
                shapes = create_Diamond_Node_Shapes( node );
                break;

            case RectDownS_Node_CType:
            	shapes = create_RectDown_Node_Shapes( node, RectDownS_Node_CType );
            	break;

            case RectDownN_Node_CType:
            	shapes = create_RectDown_Node_Shapes( node, RectDownN_Node_CType );
            	break;

            case RectDownE_Node_CType:
            // WKDU nodes whose integer type is 12 get the east-pointing outline, the same as
            // RectDownE.
            case WKDU_Node_CType:
            	shapes = create_RectDown_Node_Shapes( node, RectDownE_Node_CType );
            	break;

            case RectDownW_Node_CType:
            	shapes = create_RectDown_Node_Shapes( node, RectDownW_Node_CType );
            	break;

            case DB_Node_CType:
                shapes = create_DB_Node_Shapes( node );
                break;

            case Document_Node_CType:
                shapes = create_Document_Node_Shapes( node );
                break;

            case Circle_Node_CType:
                shapes = create_Circle_Node_Shapes( node );
                break;

            case WKD_Node_CType:
                shapes = create_WKD_Node_Shapes( node );
                break;
                
            case Note_Node_CType:
                shapes = create_Note_Node_Shapes( node );
                break;
        }

        // Fallback for every type without its own outline: a one-element array holding the bounds
        // object as returned by getBoundsRef.
        if ( shapes == null ) {
            Rectangle2D rect2d = node.getBoundsRef();
            shapes = new Shape[ 1 ];
            shapes[ 0 ] = rect2d;
        }

        return shapes;
    }

    /**
     * Ermittle die Note-Shapes: Umriss mit abgeknickter Ecke und die Ecke selbst.
     */
    private static Shape[] create_Note_Node_Shapes( Basic_Node node ) {
        if ( node == null ) {
            return null;
        }

        // Two shapes: the outline with the top-right corner cut, and the fold triangle drawn over
        // that corner.
        Shape[] shapes = new Shape[2];

        Rectangle2D rectAll = node.getBoundsRef();

        double maxX = rectAll.getMaxX();
        double maxY = rectAll.getMaxY();
        double minX = rectAll.getX(); // minX
        double minY = rectAll.getY(); // minY

        double w = rectAll.getWidth();
        double h = rectAll.getHeight();

        Path2D body = new Path2D.Double();

        // Example with bounds (0,0,60,40): the body runs (0,0), (50,0), (60,10), (60,40), (0,40)
        // and the fold is (50,0), (60,10), (50,10).
        body.moveTo( minX, minY );
        body.lineTo( maxX - Node_Util.Note_FOLD_X, minY );
        body.lineTo( maxX, minY + Node_Util.Note_FOLD_Y );
        body.lineTo( maxX, maxY );
        body.lineTo( minX, maxY );
        body.closePath();

        Path2D fold = new Path2D.Double();
        fold.moveTo( maxX - Node_Util.Note_FOLD_X, minY );
        fold.lineTo( maxX, minY + Node_Util.Note_FOLD_Y );
        fold.lineTo( maxX - Node_Util.Note_FOLD_X, minY + Node_Util.Note_FOLD_Y );
        fold.closePath();

        shapes[ 0 ] = body;
        shapes[ 1 ] = fold;

        return shapes;
    }

    /**
     * Ermittle die Document-Shape: ein Rechteck mit geschwungener Unterkante.
     * @return Shapes
     */
    private static Shape[] create_Document_Node_Shapes( Basic_Node node ) {
        if ( node == null ) {
            return null;
        }

        Shape[] shapes = new Shape[ 1 ];

        Rectangle2D rectAll = node.getBoundsRef();

        double minX = rectAll.getX();
        double minY = rectAll.getY();
        double w = rectAll.getWidth();
        double h = rectAll.getHeight();

        double delta = 0.15d;

        // Depth of the wavy bottom edge, 15 percent of the height; with h = 40 it is 6, so the
        // base rectangle is 34 high.
        double unterhang = ( ( h * delta ) );

        Ellipse2D oval1 = null;
        Ellipse2D oval2 = null;
        Rectangle2D rRect = new Rectangle2D.Double( minX, minY, w, h - unterhang );

        // Im Prinzip ein Rechteck
        Area shapeAll = new Area();

        // Rechteck (ist immer vorhanden)
        Area rect = new Area( rRect );
        shapeAll.add( rect );

        // Mode 1 is the one built here: the left half of the bottom edge is cut inward and the
        // right half bulges outward.
        int doppelSchwungModus = 1;

        if ( doppelSchwungModus == 0 ) {
            // Unten Abrunden
            oval1 = new Ellipse2D.Double( minX, minY + h - unterhang * 2,
                w / 2.0d, unterhang * 2 );

            Area ovalArea1 = new Area( oval1 );
            shapeAll.add( ovalArea1 );

            oval2 = new Ellipse2D.Double( minX + w / 2.0d, minY + h - unterhang * 2,
                w / 2.0d, unterhang * 2 );

            Area ovalArea2 = new Area( oval2 );
            shapeAll.subtract( ovalArea2 );
        } else
        // Doppelschwung
        if ( doppelSchwungModus == 1 ) {
            // With h = 40 this ellipse spans y 28 to 40 over the left half; subtracting it removes
            // the rectangle's lower-left part below its curve, which gives the inward dip.
            oval1 = new Ellipse2D.Double( minX, minY + h - unterhang * 2,
                    w / 2.0d, unterhang * 2 );

            Area ovalArea1 = new Area( oval1 );
            shapeAll.subtract( ovalArea1 );

            // The matching ellipse over the right half is added, reaching down to the full height
            // at y 40, which gives the outward bulge.
            oval2 = new Ellipse2D.Double( minX + w / 2.0d, minY + h - unterhang * 2,
                w / 2.0d, unterhang * 2 );

            Area ovalArea2 = new Area( oval2 );
            shapeAll.add( ovalArea2 );
        }

        shapes[ 0 ] = shapeAll;

        return shapes;
    }

    /**
     * Die Circle-Shape     
     */
    private static Shape[] create_Circle_Node_Shapes( Basic_Node node ) {
        if ( node == null ) {
            return null;
        }

        Shape[] shapes = new Shape[ 1 ];

        Rectangle2D rectAll = node.getBoundsRef();

        double minX = rectAll.getX();
        double minY = rectAll.getY();
        double w = rectAll.getWidth();
        double h = rectAll.getHeight();

        // The ellipse is inscribed in the bounds, so it is a circle only when width equals height.
        Ellipse2D oval = new Ellipse2D.Double( minX, minY, w, h );

        shapes[ 0 ] = oval;

        return shapes;
    }

    /**
     * Die WKD_Node-Shape.     
     */
    private static Shape[] create_WKD_Node_Shapes( Basic_Node node ) {
        if ( node == null ) {
            return null;
        }

        Shape[] shapes = new Shape[ 1 ];

        Rectangle2D rectAll = node.getBoundsRef();

        double minX = rectAll.getX();
        double minY = rectAll.getY();
        double w = rectAll.getWidth();
        double h = rectAll.getHeight();

        Path2D wkd = new Path2D.Double();

        // Arrow outline notched on the left. Example with w = 60, h = 40 and a fold width of 8:
        // (0,0), (52,0), (60,20), (52,40), (0,40), (8,20).
        wkd.moveTo( minX, minY );
        wkd.lineTo( minX + w - NODE_FOLD_WIDTH, minY );
        wkd.lineTo( minX + w, minY + (h / 2.0d) );
        wkd.lineTo( minX + w - NODE_FOLD_WIDTH, minY + h );
        wkd.lineTo( minX, minY + h );
        wkd.lineTo( minX + NODE_FOLD_WIDTH, minY + (h / 2.0d) );
        wkd.closePath();
        
        shapes[ 0 ] = wkd;

        return shapes;
    }

    /**
     * Die RectDown_Node-Shape.     
     */
    private static Shape[] create_RectDown_Node_Shapes( Basic_Node node, int nodeCType ) {

        if ( node == null ) {
            return null;
        }

        Shape[] shapes = new Shape[ 1 ];

        Rectangle2D rectAll = node.getBoundsRef();

        double minX = rectAll.getX();
        double minY = rectAll.getY();
        double w = rectAll.getWidth();
        double h = rectAll.getHeight();

        Shape shape = null;

        // Only the passed type decides the direction, not the node's own type; getShapes passes
        // RectDownE for WKDU nodes.
        switch (nodeCType) {
        	case RectDownS_Node_CType:
        		shape = create_RectDown_Node_Shape_South( minX, minY, w, h );
        		break;
        	case RectDownE_Node_CType:
        		shape = create_RectDown_Node_Shape_East( minX, minY, w, h );
        		break;
        	case RectDownN_Node_CType:
        		shape = create_RectDown_Node_Shape_North( minX, minY, w, h );
        		break;
        	case RectDownW_Node_CType:
        		shape = create_RectDown_Node_Shape_West( minX, minY, w, h );
        		break;
        }
        
        // Any other type value falls back to the south-pointing outline.
        if ( shape == null ) {
        	shape = create_RectDown_Node_Shape_South( minX, minY, w, h );
        }

        shapes[ 0 ] = shape;

        return shapes;
    }

    private static Shape create_RectDown_Node_Shape_South( double minX, double minY, double w, double h ) {
        Path2D wkd = new Path2D.Double();

        // Point at the bottom centre. Example with w = 60, h = 40 and a fold width of 8: (0,0),
        // (60,0), (60,32), (30,40), (0,32).
        wkd.moveTo( minX, minY );
        wkd.lineTo( minX + w, minY );
        wkd.lineTo( minX + w, minY + h - NODE_FOLD_WIDTH );
        wkd.lineTo( minX + (w / 2.0d), minY + h );
        wkd.lineTo( minX, minY + h - NODE_FOLD_WIDTH );
        wkd.closePath();
        return wkd;
    }

    private static Shape create_RectDown_Node_Shape_East( double minX, double minY, double w, double h ) {
        Path2D wkd = new Path2D.Double();

        // Point at the right middle. The outline is the WKD outline without the left notch: (0,0),
        // (52,0), (60,20), (52,40), (0,40) for a 60 x 40 node.
        wkd.moveTo( minX, minY );
        wkd.lineTo( minX + w - NODE_FOLD_WIDTH, minY );
        wkd.lineTo( minX + w, minY + (h / 2.0d) );
        wkd.lineTo( minX + w - NODE_FOLD_WIDTH, minY + h );
        wkd.lineTo( minX, minY + h );
        wkd.closePath();
        return wkd;
    }

    private static Shape create_RectDown_Node_Shape_North( double minX, double minY, double w, double h ) {
        Path2D wkd = new Path2D.Double();

        // Point at the top centre; the two upper corners drop by the fold width.
        wkd.moveTo( minX, minY + NODE_FOLD_WIDTH );
        wkd.lineTo( minX + (w / 2.0d), minY );
        wkd.lineTo( minX + w, minY + NODE_FOLD_WIDTH );
        wkd.lineTo( minX + w, minY + h );
        wkd.lineTo( minX, minY + h );
        wkd.closePath();
        return wkd;
    }

    private static Shape create_RectDown_Node_Shape_West( double minX, double minY, double w, double h ) {
        Path2D wkd = new Path2D.Double();

        // Point at the left middle; the top and bottom edges start at the fold width from the left
        // side.
        wkd.moveTo( minX + NODE_FOLD_WIDTH, minY );
        wkd.lineTo( minX + w, minY );
        wkd.lineTo( minX + w, minY + h );
        wkd.lineTo( minX + NODE_FOLD_WIDTH, minY + h );
        wkd.lineTo( minX, minY + (h / 2.0d) );
        wkd.closePath();
        return wkd;
    }

    /**
     * Ermittle die RoundRect_Node-Shape
     * @return Shapes
     */
    private static Shape[] create_RoundRect_Node_Shapes( Basic_Node node ) {
        if ( node == null ) {
            return null;
        }

        Shape[] shapes = new Shape[ 1 ];

        Rectangle2D rectAll = node.getBoundsRef();

        double minX = rectAll.getX();
        double minY = rectAll.getY();
        double w = rectAll.getWidth();
        double h = rectAll.getHeight();

        // The corner arc stays at 17 whatever the node size, so on very small nodes the rounding
        // takes up a larger share of each side.
        Shape shapeRoundRect = new RoundRectangle2D.Double( minX, minY, w, h, ARC_SIZE, ARC_SIZE );

        shapes[ 0 ] = shapeRoundRect;

        return shapes;
    }

    /**
     * Ermittle die Diamond_Node-Shape
     * @return Shapes
     */
    private static Shape[] create_Diamond_Node_Shapes( Basic_Node node ) {
        if ( node == null ) {
            return null;
        }

        Shape[] shapes = new Shape[ 1 ];

        Rectangle2D rectAll = node.getBoundsRef();

        double maxX = rectAll.getMaxX();
        double maxY = rectAll.getMaxY();
        double minX = rectAll.getX(); // minX
        double minY = rectAll.getY(); // minY

        double w = rectAll.getWidth();
        double h = rectAll.getHeight();

        Path2D dia = new Path2D.Double();

        // The corners lie at the midpoints of the bounds' edges: top, right, bottom, left.
        dia.moveTo( minX + w / 2, minY );
        dia.lineTo( maxX, minY + h / 2 );
        dia.lineTo( minX + w / 2, maxY );
        dia.lineTo( minX, minY + h / 2 );
        dia.closePath();

        shapes[ 0 ] = dia;

        return shapes;
    }

    /**
     * Ermittle die DB-Shapes: die Gesamtform aus Ellipse, Rechteck, Ellipse
     * sowie die obere Ellipse als eigene Shape.
     * @return Shapes
     */
    private static Shape[] create_DB_Node_Shapes( Basic_Node node ) {
        if ( node == null ) {
            return null;
        }

        Shape[] shapes = new Shape[ 2 ];

        Rectangle2D rectAll = node.getBoundsRef();

        double minX = rectAll.getX();
        double minY = rectAll.getY();
        double w = rectAll.getWidth();
        double h = rectAll.getHeight();

        double delta = 0.15d;

        // Ellipse height is twice this; with h = 40, u = 6, the body rectangle spans y 6 to 34,
        // the top ellipse y 0 to 12 and the bottom ellipse y 28 to 40.
        double unterhang = ( ( h * delta ) );

        Ellipse2D oval1 = null;
        Ellipse2D oval2 = null;
        Ellipse2D oval3 = null;
        Rectangle2D rRect = new Rectangle2D.Double( minX, minY + unterhang, w, h - unterhang * 2 );

        // Im Prinzip ein Rechteck
        Area shapeAll = new Area();

        // Rechteck (ist immer vorhanden)
        Area rect = new Area( rRect );
        shapeAll.add( rect );

        ////////////////////////////////////////////////////////////////////////////////////////////////////
        // Erste Ellipse => Fläche (kann frei eingefärbt werden)
        oval1 = new Ellipse2D.Double( minX, minY, w, unterhang * 2 );
        Area ovalArea1 = new Area( oval1 );
        shapeAll.add( ovalArea1 );
        // The top ellipse is kept as its own shape as well as being merged into the outline, so it
        // can be filled on its own.
        shapes[ 1 ] = oval1;

        // Letzte Ellipse für den Unterhang hinzufügen
        oval3 = new Ellipse2D.Double( minX, minY + h - unterhang * 2, w, unterhang * 2 );
        Area ovalArea3 = new Area( oval3 );
        shapeAll.add( ovalArea3 );

        // Gesamtform für Umfang
        shapes[ 0 ] = shapeAll;

        return shapes;
    }

    /**
     * Übernimmt den Plaintext in den RTF-Text des Knotens.
     */
    public static String updateDisplayText( Node node, String text, String suffix, String defaultValue ) {
        // Kein Knoten vorhanden?
        if ( node == null ) {
            // A null node or missing properties returns defaultValue unchanged, not an empty RTF
            // text.
            return defaultValue;
        }

        // Text ist null?
        if ( text == null ) {
            text = "";
        }

        Properties props = node.getNodeProps();

        // kein Properties? 
        if ( props == null ) {
            return defaultValue;
        }

        // The current RTF text (empty when unset) is passed along, so RTF_Util can build the new
        // RTF from it and the given plain text. The properties are not written here; the caller
        // has to store the returned text.
        String nodeText = props.getProperty( "NODE.TEXT", "" );

        String newText = RTF_Util.Instance().updateRtfTextFromPlainText( nodeText, text, defaultValue );
        return newText;
    }

    /**
     * Ermittle aus dem RTF-Text den entsprechenden Plaintext
     * @param node Knoten
     * @param insertVPRO VPRO einfügen
     * @return Knotentext
     */
    public static String getNodeTextAsPlainText( Node node, boolean insertVPRO, String shortMode, String defaultValue ) {
        // Kein Knoten übergeben?
        if ( node == null ) {
            return defaultValue;
        }

        Properties props = node.getNodeProps();

        // Delegates through the Map overload, which also handles null properties, to the String
        // overload, which does the RTF conversion.
        String result = getNodeTextAsPlainText( props, insertVPRO, shortMode, defaultValue );

        return result;
    }

    /**
     * Ermittle aus dem RTF-Text den zugehörigen Plaintext
     * @return Knotentext
     */
    public static String getNodeTextAsPlainText( Map props, boolean insertVPRO, String shortMode, String defaultValue ) {
        // kein Properties vorhanden?
        if ( props == null ) {
            return defaultValue;
        }

        // null bedeutet, dass keine Knotenbeschriftung vorhanden ist
        String nodeText = MapUtil.evalTo_String( props, "NODE.TEXT", null );

        return getNodeTextAsPlainText( nodeText, insertVPRO, shortMode, defaultValue );
    }

    /**
     * Ermittle aus dem RTF-Text den zugehörigen Plaintext
     * @return Knotentext
     */
    public static String getNodeTextAsPlainText( String nodeText, boolean insertVPRO, String shortMode, String defaultValue ) {
        // Whenever RTF_Util returns null, defaultValue is used in its place.
        String plainText = RTF_Util.Instance().getTextAs(nodeText, true, insertVPRO, shortMode);
        
        if (plainText != null) {
        	return plainText;
        }

        return defaultValue;
    }

    /**
     * Ermittle aus den Knoteneigenschaften die Knotennummer
     */
    public static String getNodeNum( Node node ) {
    	// Returns "" for a null node, for missing properties and for an unset NODE.NUM alike, so
    	// callers cannot tell these cases apart.
    	final String defaultValue = "";
    	
        if ( node == null ) {
            return defaultValue;
        }

        Properties nodeProps = node.getNodeProps();

        if ( nodeProps == null ) {
            return defaultValue;
        }

        String nodeNum = nodeProps.getProperty( "NODE.NUM", defaultValue );
        return nodeNum;
    }

    /**
     * Konvertiere den wiedergespeicherten Füllfarben-Transparency-Faktor zwischen internem Wert: z.B. 60 und externen Wert (= Darstellung) z.B. 6.
     * <ul><li><code>b==true : i/10</code></li>
     * <li><code>b==false : i*10</code></li>
     * </ul>
     */
    static public Integer convertFillColorTransparency(Object value, boolean b) { 
    	// Example with b true: 60 gives 6 and 105 gives 10, but 110 gives 11 and so null. With b
    	// false, 6 gives 60 and 11 gives 110, which is out of range and gives null. Negative
    	// values give null in both directions.
    	Integer trans = null;
    	
    	if ( value == null ) {
    		return trans;
    	}
    	
    	// Integer division when b is true drops the remainder, so 65 and 60 both become 6.
    	int val = NumberUtil.convertTo_int(value, 0);
    	
        if (b) {
        	val = val / 10;
            if (val >= 0 && val <= 10) trans = Integer.valueOf(val);
        } else { 
        	val = val * 10;
            if (val >= 0 && val <= 100) trans = Integer.valueOf(val);
        }
        
        return trans;
    }

    /**
     * Zeichne eine Knoteneigenschaft innerhalb der Graphendarstellung (nur im Editor).
     */
	public static void drawNodeProperty( Graphics2D g2, Node node, Graph graph, String nodePropName, boolean nodeSelected) {
        if ( g2 == null ) {
            return;
        }

        if ( node == null ) {
            return;
        }

        // Keine Eigenschaft angegeben?
        if ( nodePropName == null ) {
            return;
        }

        // Nur Editor
        if ( !SelroTia_Version_Mgr.Instance().isEDITOR() ) {
            return;
        }

        String propertyValue = null;

        // Knoteneigenschaften? 
        Properties props = node.getNodeProps();
        if ( props != null ) {
            propertyValue = props.getProperty( nodePropName, null );
        }

        // Keine Eigenschaft vorhanden?
        if ( propertyValue == null ) {
            return;
        }

        // The value is trimmed before the check below, so a property made only of blanks draws
        // nothing.
        propertyValue = propertyValue.trim();

        // Wert zu kurz => ignorieren
        if ( propertyValue.length() < 1 ) {
            return;
        }

        // Paint, composite and font are saved here and restored at the end, so the caller's
        // Graphics2D settings survive this call.
        Paint orgPaint = g2.getPaint();
        Composite orgComposite = g2.getComposite();
        Font orgFont = g2.getFont();

        // SansSerif / Plain / 11 Punkt
        g2.setFont( m_nodeIdFont );

        FontMetrics fontMetrics = g2.getFontMetrics();

        // Textgrösse berechnen
        int textWidth = SwingUtilities.computeStringWidth( fontMetrics, propertyValue );
        int textHeight = fontMetrics.getHeight();
        int textHeight2 = fontMetrics.getAscent() - fontMetrics.getDescent();

        // Knotenumfang ermitteln
        Rectangle2D bounds = node.getBoundsRef();

        // The label is centred on the node's top-left corner. Example: bounds at (100,50) with
        // textWidth 20 and textHeight 14 give x = 90 and y = 43, and a 26 x 14 box drawn from
        // (88,41).
        int x = (int) ( bounds.getMinX() - ( textWidth / 2d ) );
        int y = (int) ( bounds.getMinY() - ( textHeight / 2d ) );

        // Füllfarbe:
        //  Chartreuse, falls nodeSelected nicht gesetzt ist.
        //  Sonst Grau; Pink bei Connector-Knoten, Khaki bei Punkt-Knoten.
        Color numberFillColor = nodeSelected ? ColorConstants.GRAY : ColorConstants.CHARTREUSE; 
        
        // The connector check comes first, so a node that is both a connector point and a point
        // node gets pink.
        if ( nodeSelected ) {
            if ( node.is_ConnectorPoint_Node() ) {
                numberFillColor = ColorConstants.HOT_PINK;
            } else if (node.is_Point_Node() ) {
            	numberFillColor = ColorConstants.KHAKI;
            }
        }

        // Fläche füllen
        g2.setPaint( numberFillColor );
        g2.fillRoundRect( x - 2, y - 2, textWidth + 6, textHeight, 12, 12 );

        // Umfang
        g2.setPaint( Color.BLACK );
        g2.drawRoundRect( x - 2, y - 2, textWidth + 6, textHeight, 12, 12 );

        // Text zeichnen
        g2.setPaint( Color.BLACK );
        // The baseline sits at ascent minus descent below y, plus one pixel of padding.
        g2.drawString( propertyValue, x + 1, y + textHeight2 + 1 );

        g2.setComposite( orgComposite );
        g2.setPaint( orgPaint );
        g2.setFont( orgFont );
    }

    /**
     * Ermittle die Knoten-ID.
     * 
     * @param node Knoten
     * @param defaultValue Standardwert
     * 
     * @return Knoten-ID
     */
	public static String getNodeId(Node node, String defaultValue) {
		// Reads NODE.ID through PropertiesUtil with defaultValue as the fallback.
		if (node == null) {
			return defaultValue;
		}

		Properties props = node.getNodeProps();

		// Knoteneigenschaften
		String nodeId = PropertiesUtil.getProperty(props, "NODE.ID", defaultValue);

		return nodeId;
	}

    public static Rectangle2D getBoundingBox(Collection<Node> nodeList) {
    	// The box covers the nodes' bounds rectangles, not their drawn outlines from getShapes.
    	Collection<Shape> shapeList = createShapeList(nodeList);
    	return Geom_Util.getBoundingBox( shapeList );
    }

	public static Collection<Shape> createShapeList(Collection<Node> nodes) {
    	Collection<Shape> shapeList = new ArrayList<Shape>();
    	// A null or empty collection gives an empty list, and Geom_Util then gets an empty list as
    	// well.
    	int numberOfNodes = nodes != null ? nodes.size() : 0;
    	
    	if ( numberOfNodes < 1 ) {
    		return shapeList;
    	}
    	
    	for ( Node node : nodes ) {
    		// The bounds objects are added as returned by getBoundsRef.
    		Shape boundsRef = node.getBoundsRef();
    		shapeList.add( boundsRef );
    	}
    	
    	return shapeList;
    }

    /** Verweilzeit des Knotens; null, falls Wert oder Zeiteinheit fehlen */
    public static Double getVerweilzeit(Node node) {
    	Double val = null;
    	
    	if (node == null) {
    		return val;
    	}

        // Knoteneigenschaften
        Properties props = node.getNodeProps();
        
        if (props == null) {
        	return val;
        }

        // Both the value and its unit must be non-empty. The unit is only checked for presence and
        // is not used to convert the value.
        String dauer     = props.getProperty( "NODE.VWZ_VAL", null );
        String dauerUnit = props.getProperty( "NODE.VWZ_UNIT", null );

        // kein Wert eingetragen 
        if ( dauer == null || dauer.length() <= 0 ) {
            return val;
        }

        // keine Zeiteinheit vorhanden?
        if ( dauerUnit == null || dauerUnit.length() <= 0 ) {
        	return val;
        } 

        // The string is parsed with a null default, and the number is returned as stored, with no
        // unit conversion.
        val = NumberUtil.scanDouble(dauer, null);
        return val;
    }

    /** Alle echten Knoten mit positiver Verweilzeit */
	public static List<Node> getNodeList_mit_Verweilzeit(Graph graph) {
		List<Node> nodes = new ArrayList<Node>();
		
		if (graph == null) {
			return nodes;
		}
		
		Collection<Node> list = graph.getNodes();
		
		for (Node node : list) {
			// Only real nodes count; nodes with a missing or unparsable dwell time, or one of zero
			// or below, are left out.
			if (node.isRealNode() == false) continue;
			
			Double verweilzeit = getVerweilzeit(node);
			if (verweilzeit == null) continue;
			if ( verweilzeit > 0 ) nodes.add(node);
		}

		return nodes;
	}

    /** Ermittle alle Referenzen aus den Verweise-Properties */
    public static List<RefPath> getAllReferences( Node node ) {
    	List<RefPath> refList = new ArrayList<RefPath>();
    	
    	if ( node == null ) {
    		return refList;
    	}

        Properties props = node.getNodeProps();
        
        if ( props == null ) {
        	return refList;
        }

        // Read once before the loop and used to resolve every relative file reference; the
        // document directory defaults to "DOKUMENT".
        String projectDir_ = SelroTiaProps.Instance().getProjectDir();
        String docDir = SelroTiaProps.Instance().getString( "PROJECTPROPS", "DEFAULT.DOC.DIR", "DOKUMENT");

        IdProperty_Array idPropArr = new IdProperty_Array();

        // The property names to scan come from Abstract_Node.NODE_PROP_INI_NAMES, and each
        // non-empty value may hold several references separated by "|".
        List<String> propNames = Abstract_Node.NODE_PROP_INI_NAMES;
        
        int propNameNum = propNames != null ? propNames.size() : 0;
        
        for ( int np = 0; np < propNameNum; np++ ) {     	
        	String nodePropName = propNames.get(np);
        	boolean isVProcess = "NODE.VPROZESS".equals( nodePropName );
        	
        	String nodePropValue = props.getProperty( nodePropName, null );

            // kein Wert vorhanden?
            if ( nodePropValue == null || nodePropValue.length() < 1 ) {
            	continue;
            } 
            
            // ID gefunden? => Id xxxx ist dann _KEIN_ Referenz sondern ein ID/Beschriftungs-Mapping
            String idVal = props.getProperty( nodePropName + ".ID", null );
            
            // Set again for each property before its values are checked, so the ID flags used
            // below belong to the property being scanned.
            idPropArr.setIdText( idVal );

            // Einzelwerte
            String[] refValArr = StringUtil.split( nodePropValue, "|" );
            int refNum = refValArr != null ? refValArr.length : 0;
            
            // refVal is the position within the split value, which isTextIdAt uses to decide
            // whether that entry is an ID rather than a file reference.
            for ( int refVal = 0; refVal < refNum; refVal++ ) {       
            	RefPath ref = new RefPath();            	
            	String value = refValArr[ refVal ];

            	// Process entries: ref gets the text with its type stripped, path the full process
            	// path, extra2 "vprozess", and extra1 "P" or "PK" by the detected type. Any other
            	// type leaves extra1 unset.
            	if ( isVProcess ) {
            		int refType = SelroTiaUtil.Instance().detectTypeFromVProzessText( value, -1 );
            		String vprozessFullPath = SelroTiaUtil.Instance().getFullPathFromVProzessText(value);
            		
            		ref.ref = SelroTiaUtil.Instance().stripTypeFromVProzessText( value );
            		ref.path = vprozessFullPath;
            		ref.extra2 = "vprozess";
            		if ( refType == SelroTiaUtil.typeProcess ) {
            			ref.extra1 = "P";
            		} else if ( refType == SelroTiaUtil.typeProcessChain ) {
            			ref.extra1 = "PK";
            		}
            	} else if ( idPropArr.isTextIdAt( refVal ) ) { 
                	// "Pseudo-Referenz"; zugehörige ID ist der Referenzname
            		ref.ref = IdProperty_Mgr.Instance().getDisplayTextForID( "REF", false, nodePropName, value );
            		ref.extra1 = null;
            	} else {            	            		
                	// Datei-/Pfadname der Referenz
            		String refStr  = File_Util.Instance().convertFileSeparator( value, false );

                    ref.ref = refStr;

                    ref.path = refStr;
                    
                    // mit Projektverzeichnis verbinden, falls weder URL noch absoluter Pfad vorliegt
                    if ( URLUtil.isURL(refStr, 0) == false ) {
                    	// Example: with project directory "/p" and no DEFAULT.DOC.DIR set,
                    	// "specs/a.pdf" becomes "/p/DOKUMENT/specs/a.pdf", while a URL or an
                    	// absolute path is kept as is.
                    	boolean isAbsoluteFile = File_Util.Instance().isAbsolutePath( refStr );
                    	if ( isAbsoluteFile == false ) {
                    		ref.path = projectDir_ + "/" + docDir + "/" + refStr;
                    	}
                    } else {
                    	ref.path = refStr;
                    }
                }
            	
            	// Entries whose ref text came back null, such as an ID with no display text, are
            	// dropped.
            	if ( ref != null && ref.ref != null ) {
            		refList.add( ref );
				}
            	
            }
            
        }
        
        return refList;
    }
    
}
