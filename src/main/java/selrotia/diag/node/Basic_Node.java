package selrotia.diag.node;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.util.Properties;

import app.gui.ColorMgr;
import ts.gui.graphic.TsBasicStrokeCache;
import app.util.ArrayUtil;
import app.util.MapUtil;
import app.util.NumberUtil;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.GlobalProjectSettings;
import selrotia.SelroTiaUtil;
import selrotia.diag.AnchorOffsetPane;
import selrotia.diag.EditUtil;
import selrotia.diag.Grabber;
import selrotia.diag.Grid;
import selrotia.diag.MultiLineString;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.imagemap.ImageMap_Util;
import selrotia.kennzahl.Keza_ChangeSupport;
import selrotia.kennzahl.Keza_Util;
import selrotia.rtf.rtfeditor.RTF_Util;
import selrotia.util.ProzessModell_Util;

public class Basic_Node extends Abstract_Rectangular_Node
    implements Serializable
  {

  /**
  * The fillcolor of this node.
  */
  private transient Color m_fillColor;

  /**
  * The name of the NCPScheme. If this value is not set
  * (null value) the default NCPScheme value is 
  * used. For NCPScheme values see {@link NCPScheme}
  */
  private transient String m_nodeConnectorPointScheme;

  /**
  * The type of this node.
  */
  private transient int m_nodeCType;

  /**
  * The {@link MultiLineString} of this node.
  */
  private transient MultiLineString m_mls;

  /**
  * {@link Image_Node_Util}
  */
  protected transient Image_Node_Util m_imageDelegate;

  static {
  // Marks these properties transient for bean persistence so an XMLEncoder does not write derived
  // or linked state; introspection failure is ignored and leaves them persistable.
  try {
  // exclude these properties from bean persistence
  PropertyDescriptor[] descriptors =
    Introspector.getBeanInfo(Basic_Node.class).getPropertyDescriptors();
  int descriptorsL = (descriptors != null ? descriptors.length : 0);
  for(int i = 0; i < descriptorsL; ++i)
    {
    PropertyDescriptor descriptor = descriptors[i];
    if(descriptor == null) {continue;}
    String name = descriptor.getName();
    if("fillColor".equals(name) || "fillColorTransparency".equals(name)
       || "children".equals(name) || "parent".equals(name)
       || "multiLineStringRef".equals(name))
      {descriptor.setValue("transient", Boolean.TRUE);}
    }
  } catch (IntrospectionException ignore){}
  }

  public Basic_Node() {
  super();
  // Default node size is 60 by 40, with an empty MultiLineString so text drawing always has a
  // target.
  m_imageDelegate = new Image_Node_Util(1);
  Rectangle2D r2 = new Rectangle2D.Double(0, 0, Node_Util.DEFAULT_NODE_WIDTH, Node_Util.DEFAULT_NODE_HEIGHT);
  setBounds(r2);
  // set a MultiLineString for a basic node by default
  MultiLineString mls = new MultiLineString();
  setMultiLineStringRef(mls);
  }

  private boolean m_inUpdateFromNodeProps;

  /**
  * sync all attributes of the Abstract_Node class witch are derived from
  * the Props Objects with the Props objects
  */
  @Override
  public void updateFromNodeProps()
    {
    // Guards against re-entry: a setter called below may trigger updateFromNodeProps again, which
    // would otherwise recurse. An exception thrown inside leaves the flag set and blocks every
    // later update.
    if(m_inUpdateFromNodeProps)
      {return;}
    m_inUpdateFromNodeProps = true;

    // set props if not set now
    if(getNodeProps() == null){setNodeProps(new Properties());}

    Properties nodeProps = getNodeProps();
    if(nodeProps != null)
      {
      // NODE_NODEFONTSIZE_IS_OBSOLETE
      if(nodeProps.containsKey("NODE.FONTSIZE"))
        {
        nodeProps.remove("NODE.FONTSIZE");
        }

      MultiLineString mlsRef = getMultiLineStringRef();
      if(mlsRef != null)
        {
        String string = mlsRef.exportAsRTFText();
        String props = nodeProps.getProperty("NODE.TEXT", "");

        // The text is reimported only when the stored RTF differs from the current export, so an
        // unchanged node keeps its MultiLineString state.
        if(!StringUtil.equals(string, props, false))
          {
          mlsRef.importText(props);
          }
        mlsRef.setDrawTextVertical
          (MapUtil.evalTo_boolean(nodeProps, "NODE.TEXT.VERT", false));
        }

      if(mlsRef != null)
        {
        int horAlign, vertAlign;
        horAlign = MapUtil.evalTo_1String2int
          (nodeProps, "NODE.H_TEXTALIGNMENT", 1);
        vertAlign = MapUtil.evalTo_1String2int
          (nodeProps, "NODE.V_TEXTALIGNMENT", 1);

        // the default alignment needs no entry
        if(horAlign == 1 && nodeProps.containsKey("NODE.H_TEXTALIGNMENT"))
          {nodeProps.remove("NODE.H_TEXTALIGNMENT");}
        if(vertAlign == 1 && nodeProps.containsKey("NODE.V_TEXTALIGNMENT"))
          {nodeProps.remove("NODE.V_TEXTALIGNMENT");}
        }

      // set node fill color attributes
      Color oldFillColor = getFillColor();
      // Clearing the fill color first means a missing or empty NODE.FILLCOLOR leaves the node
      // unfilled; the old color is kept only as the parse fallback for an unparsable value.
      setFillColor(null);
      String value = nodeProps.getProperty("NODE.FILLCOLOR", null);
      if(value != null && value.length() > 0)
        {setFillColor(ColorMgr.Instance().parse(value, oldFillColor));}
      value = nodeProps.getProperty("NODE.FILLCOLOR.TRANSP", null);
      if(value != null && value.length() > 0)
        {setFillColorTransparency(NumberUtil.convertTo_Integer(value, NumberUtil.INTEGER_ZERO));}

      // set node NCP
      String oldScheme = m_nodeConnectorPointScheme;
      // An unknown or missing NODE.CPS leaves the scheme null, and callers then fall back to the
      // default scheme name.
      m_nodeConnectorPointScheme = null;
      String newScheme = nodeProps.getProperty("NODE.CPS", null);
      if(NCPScheme.Instance().isValidSchemeKey(newScheme))
        {m_nodeConnectorPointScheme = newScheme;}

      if(oldScheme != null && !oldScheme.equals(m_nodeConnectorPointScheme))
        {}

      // set node border (if any)
      m_borderStroke = null;
      m_borderColor = null;
      m_drawBorder = true;
      String _value =
        StringUtil.trim(nodeProps.getProperty("NODE.BORDER", null));
      if(_value != null && _value.length() > 0)
        {
        // NODE.BORDER is "width;dash;color", e.g. "2;0;..." gives a width-2 stroke with dash type
        // 0. Missing fields become -1 or null, and a width of 0 or less turns the border off.
        String[] array = StringUtil.split(_value, ";");

        String v1 = (String)ArrayUtil.getElementChecked(array, 0, null);
        String v2 = (String)ArrayUtil.getElementChecked(array, 1, null);
        String v3 = (String)ArrayUtil.getElementChecked(array, 2, null);
        int border = NumberUtil.convertTo_int(v1, -1);
        m_drawBorder = (border > 0);
        int dash = NumberUtil.convertTo_int(v2, -1);
        if(m_drawBorder)
          {m_borderStroke = TsBasicStrokeCache.Instance().getStrokeFor(dash, border);}
        m_borderColor = ColorMgr.Instance().parse(v3, null);
        }

      // set type
      String CTypeIntValObj =
        nodeProps.getProperty("NODE.CTYPE", null);
      if(CTypeIntValObj != null && CTypeIntValObj.length() > 0)
        {
        // NODE.CTYPE is converted only when present, so an absent key keeps the previous type
        // rather than resetting it.
        m_nodeCType = Node_Util.convertNodeCType(CTypeIntValObj);
        }

      getNodeFlags().updateNodeFlags(this);

      if(m_imageDelegate != null)
        {m_imageDelegate.updateFromNodeProps(this);}
      }// [end] (nodeProps != null)

    m_inUpdateFromNodeProps = false;
    }

  /**
  * Updates the bound of this node. The dimension of the
  * bound of this node are taken from the props (as specified in the
  * given props). If at least one dimension property is missing
  * the dimension to be changed is instead taken from the current
  * bounds of this node.
  * @param props properties to evaluate the new bound to be set from
  */
  @Override
  public void updateDimensionFromProps(Properties props)
    {
    // Only keys present in props change the bounds; a width or height of -1 (missing or
    // unparsable) keeps the current dimension, e.g. NODE.WIDTH=80 alone gives 80 by the old
    // height.
    if(props == null || props.size() < 1) {return;}
    Properties nodeProps = getNodeProps();
    if(nodeProps == null) {return;}

    int width = NumberUtil.convertTo_int
      (props.getProperty("NODE.WIDTH", null), -1);

    int height = NumberUtil.convertTo_int
      (props.getProperty("NODE.HEIGHT", null), -1);

    // The bounds reference is changed in place, so the node's position is kept and only its size
    // changes.
    Rectangle2D bnds = getBoundsRef();
    if(bnds == null) {return;}

    double x = bnds.getX();
    double y = bnds.getY();
    double w = bnds.getWidth();
    if(width > -1)
      {w = (double)width;}
    double h = bnds.getHeight();
    if(height > -1)
      {h = (double)height;}

    bnds.setFrame(x, y, w, h);

    // set new dimension in props
    if(width > -1)
      {nodeProps.setProperty("NODE.WIDTH", String.valueOf(width));}

    if(height > -1)
      {nodeProps.setProperty("NODE.HEIGHT", String.valueOf(height));}
    }

  public Image_Node_Util getImageDelegate()
    {
    return m_imageDelegate;
    }

  /**
  * Returns the bounds reference of this node.
  */
  @Override
  public Rectangle2D getBoundsRef() {return super.getBoundsRef();}

  @Override
  public void layout(Graph graph, Graphics2D g, Grid grid){}

  @Override
  public void draw(Graphics2D g, Graph graph)
    {
    if(g == null) {return;}

    int MODE = -1;
    boolean fromBorder = true;
    boolean _drawSymbol = true;

    if(m_imageDelegate != null)
      {
      MODE = m_imageDelegate.getMode();
      // With no symbol the border shape is filled; image mode 1 always fills, so the image is
      // drawn on top of the fill later.
      fromBorder = !m_imageDelegate.m_useSymbol;
      if(MODE == 1)
        {fromBorder = true;}
      _drawSymbol = m_imageDelegate.m_useSymbol;
      }

    // Mode 0 draws the image before the shape so the border and text are painted over it; mode 1
    // draws it after the border.
    if(_drawSymbol && MODE == 0)
      {
      drawImage(g);
      }

    // Only the first shape is filled; a second shape, if present, gets just a border.
    Shape[] shapes = Node_Util.getShapes(this);
    int shapesL = (shapes != null ? shapes.length : 0);
    if(shapesL < 1) {return;}

    Shape shape = shapes[0];

    if(fromBorder == true)
      /* If the image has no symbol, the bordershape must  filled */
      {super.fillShape(g, shape);}

    drawBorder(g, shape);

    // draw the second shape (if any)
    if(shapesL > 1)
      {drawBorder(g, shapes[1]);}

    if(_drawSymbol && MODE == 1)
      {drawImage(g);}

    drawInfoIcon(g);

    drawText(g);

    drawZiele(g, graph);
    }

  /**
  * called by {@link #draw} to draw the zeile sym (if any)
  */
  public void drawZiele(Graphics2D g, Graph graph)
    {
    if(!Keza_Util.PM_KEZA_ENABLED) {return;}
    if(graph == null) {return;}

    int ge = SelroTiaUtil.detectGraphTypeFromGraph(graph, 0);

    if(ge == SelroTiaUtil.typeProcessModel)
      {
      Properties nodeProps = getNodeProps();
      // This assumes node props are set; they are created by updateFromNodeProps when missing.
      String s = nodeProps.getProperty("NODE.ZIEL", null);
      if(s != null && s.length() > 0)
        {
        // check -- draw ziele only if link is not valid
        if(ProzessModell_Util.getProzessmodellLink(nodeProps) == null)
          {
          // m_kezaTmpProps is static and refilled on each call, so it holds only the current
          // node's ziele settings and is not safe across threads.
          TsProperties.convertMapStringToProperties(s, null, null, m_kezaTmpProps);
          boolean disp = m_kezaTmpProps.getProperty("DISP", false);
          if(disp)
            {
            if(m_zieleDisplay == null)
              {
              m_zieleDisplay = new Node_Keza_ZieleDisplay();
              Keza_ChangeSupport.Instance().registerKezaChangeListener(m_zieleDisplay);
              }

            Number xoff = m_kezaTmpProps.getPropertyNumber("XOFF", null);
            Number yoff = m_kezaTmpProps.getPropertyNumber("YOFF", null);

            // check AX
            Integer aHOR = m_kezaTmpProps.getPropertyInteger("AX", null);
            // AX may be a number or a name; a name is mapped through the anchor map, and an
            // unknown name leaves the anchor null.
            if(aHOR == null)
              {
              String AX = m_kezaTmpProps.getProperty("AX", "1");
              Integer conv = AnchorOffsetPane.m_hconvMap.get(AX);

              if(conv != null)
                {aHOR = conv;}
              }

            Integer aVER = m_kezaTmpProps.getPropertyInteger("AY", null);
            if(aVER == null)
              {
              String AY = m_kezaTmpProps.getProperty("AY", "1");
              Integer conv = AnchorOffsetPane.m_vconvMap.get(AY);

              if(conv != null)
                {aVER = conv;}
              }

              m_zieleDisplay.draw
                (g, this, aHOR, aVER, xoff, yoff);
            }
          }// [end] check -- draw ziele only if link is not valid
        else
          {
          // Once the node has a process model link, the ziele display is unregistered and dropped
          // so it no longer receives change events.
          if(m_zieleDisplay != null)
            {
            Keza_ChangeSupport.Instance().unregisterKezaChangeListener(m_zieleDisplay);
            m_zieleDisplay = null;
            }
          }
        }// [end] (s != null && s.length() > 0)
      }// [end] (ge == 500)
    }

  /**
  * draw the node num of this node
  * @param g the graphics object to write to
  */
  @Override
  public void drawNodeNum(Graphics2D g, Graph graph)
    {
    Node_Util.drawNodeProperty(g, this, graph, "NODE.NUM", false);
    }// drawNodeNum

  /**
  * draw the node id of this node
  * @param g the graphics object to write to
  */
  @Override
  public void drawNodeId(Graphics2D g, Graph graph)
    {
    if(g == null) return;
    Node_Util.drawNodeProperty(g, this, graph, "NODE.ID", true);
    }// drawNodeId

  @Override
  public int getNumConnectorPointsForOneSide()
    {
    int r = 0;

    // detect connection point
    if(!canEdgeConnect())
      {return r;}

    String schemeName =
      getNodeConnectorPointSchemeName();

    if(schemeName == null)
      {schemeName = NCPScheme.Instance().getDefaultSchemeName();}

    double[] scheme =
      NCPScheme.Instance().getDivsForSchemeName(schemeName);

    if(scheme == null)
      {return r;}

    // The count is the number of division points in the scheme; the same count applies to each
    // side.
    r = scheme.length;
    return r;
    }// getNumConnectorPointsForOneSide


  /**
  * draws the connector points of this node
  */
  @Override
  public void drawConnectorPoints(Graphics2D g)
    {
    if(g == null)
      {return;}

    // detect connection point
    if(!canEdgeConnect())
      {return;}

    Rectangle2D bnds = getBoundsRef();

    String schemeName =
      getNodeConnectorPointSchemeName();

    if(schemeName == null)
      {schemeName = NCPScheme.Instance().getDefaultSchemeName();}

    drawConnectorPoints(g, schemeName, bnds);
    }// drawConnectorPoints

  /**
  * draws the connector points of this node
  * @param g the graphics object to write to
  * @param schemeName the name of the NCPScheme to use for this node
  * @see #drawConnectorPoints
  */
  private void drawConnectorPoints
    (Graphics2D g, String schemeName, Rectangle2D bnds)
    {
    if(g == null || bnds == null)
      {return;}

    double[] scheme =
      NCPScheme.Instance().getDivsForSchemeName(schemeName);
    int schemeL = (scheme != null ? scheme.length : 0);
    if(schemeL < 1) {return;}

    Color curr = g.getColor();
    g.setColor(Grabber.ConnectorPointColor);

    // draw all defined connectionpoints
    double ww = Grabber.ConnectorPointSize;
    double w = bnds.getMinX();
    double e = bnds.getMaxX();
    double n = bnds.getMinY();
    double s = bnds.getMaxY();
    double w2 = e - w;
    double h2 = s - n;

    for(int i = 0; i < schemeL; ++i)
      {
      // Scheme values are fractions of the side length, e.g. 0.5 on a 60-wide node places points
      // at x + 30 on the top and bottom edges.
      double pos = scheme[i] * w2;
      // The shared ellipse is centred on the point with radius ww, so each marker is 2*ww across.
      m_NCPShape.setFrame((w + pos) - ww, n - ww, 2 * ww, 2 * ww);
      g.fill(m_NCPShape);

      m_NCPShape.setFrame((w + pos) - ww, s - ww, 2 * ww, 2 * ww);
      g.fill(m_NCPShape);
      }

    // The same fractions are reused on the vertical sides, scaled by the height instead of the
    // width.
    for(int i = 0; i < schemeL; ++i)
      {
      double pos = scheme[i] * h2;

      m_NCPShape.setFrame(w - ww, (n + pos) - ww, 2 * ww, 2 * ww);
      g.fill(m_NCPShape);

      m_NCPShape.setFrame(e - ww, (n + pos) - ww, 2 * ww, 2 * ww);
      g.fill(m_NCPShape);
      }

    g.setColor(curr);
    }// drawConnectorPoints

  public BasicStroke getBorderStroke()
    {
    BasicStroke stroke = m_borderStroke;
    if(m_borderStroke == null)
      {stroke = m_defaultBorderStroke;}
    return stroke;
    }

  public boolean isDrawBorder()
    {return m_drawBorder;}

  /**
  * draw the border of this node
  */
  protected void drawBorder(Graphics2D g, Shape shape)
    {
    if(!m_drawBorder) {return;}

    if(g == null || shape == null) {return;}
    BasicStroke borderStroke = getBorderStroke();
    if(borderStroke == null) {return;}

    Color backupColor = g.getColor();
    Stroke backupStroke = g.getStroke();
    g.setColor(getBorderColor());
    g.setStroke(borderStroke);

    float wid = getBorderStrokeLineWidth();
    double tx = 0.0;
    double ty = 0.0;
    // shift by half a pixel for odd line widths on integer positions
    if(wid > 0.0f && (wid % 2.0f != 0.0f))
      {
      Rectangle2D bnds = shape.getBounds2D();
      double nk_x = NumberUtil.getNachkommastellen(bnds.getX());
      double nk_y = NumberUtil.getNachkommastellen(bnds.getY());
      if(nk_x == 0.0) {tx += 0.5;}
      if(nk_y == 0.0) {ty += 0.5;}
      }

    g.translate(tx, ty);
    g.draw(shape);
    g.translate(-tx, -ty);

    g.setStroke(backupStroke);
    g.setColor(backupColor);
    }// drawBorder

  /**
  * draw the text if any
  */
  public Rectangle2D drawText(Graphics2D g)
    {
    Properties props = getNodeProps();

    Rectangle2D bounds = getBoundsRef();
    MultiLineString mls = getMultiLineStringRef();

    int horAlign = MapUtil.evalTo_1String2int
      (props, "NODE.H_TEXTALIGNMENT", 1);
    int vertAlign = MapUtil.evalTo_1String2int
      (props, "NODE.V_TEXTALIGNMENT", 1);

    double xoff = MapUtil.evalTo_1String2int(props, "NODE.H_TEXTOFF", 0);
    double yoff = MapUtil.evalTo_1String2int(props, "NODE.V_TEXTOFF", 0);

    Rectangle2D neww = drawText
      (g, mls, bounds, horAlign, vertAlign, xoff, yoff);

    return neww;
    }// drawText

  /**
  * draws the given text into the given bounds and returns the text bounds
  */
  protected Rectangle2D drawText
  (Graphics2D g, MultiLineString mls, Rectangle2D bounds,
   int horAlign, int vertAlign, double xoff, double yoff)
    {
    // m_tmpRect is static and shared by every node, so the returned rectangle is overwritten by
    // the next drawText call on any node; callers must copy it before drawing another node.
    m_tmpRect.setFrame(0.0, 0.0, 0.0, 0.0);

    if(mls == null || bounds == null)
      {
      return m_tmpRect;
      }

    final boolean vt = mls.getDrawTextVertical();
    Dimension mlsDim = mls.getPreferredSize();
    double mlsDimX = mlsDim.width;
    double mlsDimY = mlsDim.height;
    // For vertical text the preferred width and height are swapped, because the text runs rotated.
    if(vt)
      {
      double tmp = mlsDimX;
      mlsDimX = mlsDimY;
      mlsDimY = tmp;
      }

    double x = bounds.getX();
    double y = bounds.getY();

    double _Y_F = 0.0;
    double borderStrokeLineWidth = this.getBorderStrokeLineWidth();

    // 0 = west, 2 = east, otherwise center
    if(horAlign == 0)
      {x += (borderStrokeLineWidth + 1);}
    else if(horAlign == 2)
      {x = bounds.getMaxX() - mlsDimX - borderStrokeLineWidth;}
    // center
    else
      {x = bounds.getCenterX() - mlsDimX / 2.0;}
    // 0 = north, 2 = south, otherwise center
    if(vertAlign == 0)
      {/*no vert offs*/}
    else if(vertAlign == 2)
      {y = bounds.getMaxY() - mlsDimY - borderStrokeLineWidth + 4.5;}
    // center
    else
      {y = bounds.getCenterY() - mlsDimY / 2.0 - _Y_F;}

    // set xoff and yoff
    x += (xoff + 0.0);
    y += (yoff + 0.0);

    m_tmpRect.setFrame(x, y, mlsDimX, mlsDimY);

    // Alignment value 3 means justified text; its rectangle spans the inner width and its height
    // is measured from the RTF content.
    boolean justify = (horAlign == 3);
    mls.setBlocksatz(justify);
    if(justify)
      {
      String txt = mls.exportAsRTFText();

      if(!vt)
        {
        double w = bounds.getWidth();
        w -= (borderStrokeLineWidth * 2);

        double mlsDim_y = RTF_Util.Instance().
          get_JTextPane_ContentHeight((int)w, txt);

        double BORDER_OFF_X = borderStrokeLineWidth;

        if(vertAlign == 1)
          {
          double vcenter_y = bounds.getCenterY() - mlsDim_y / 2.0;
          vcenter_y += 2.5;

          m_tmpRect.setFrame
            (bounds.getX() + BORDER_OFF_X, vcenter_y + yoff, w, mlsDim_y);
          }
        else if(vertAlign == 2)
          {
          double vall = bounds.getMaxY() - mlsDim_y;
          vall += 4.5; // y 'FONT OFFSET'

          m_tmpRect.setFrame
            (bounds.getX() + BORDER_OFF_X, vall + yoff, w, mlsDim_y);
          }
        // NORD
        else
          {
          // For north alignment the y value already computed above is reused as the top edge of
          // the justified box.
          double mlsDim_x = m_tmpRect.getY();

          m_tmpRect.setFrame
            (bounds.getX() + BORDER_OFF_X, mlsDim_x, w, mlsDim_y);
          }
        }// [END] !vt
      else
        {
        double h = bounds.getHeight();
        int hInt = NumberUtil.round_double_to_int(h);
        double mlsDim_x;

        if(vertAlign == 1)
          {
          mlsDim_x = RTF_Util.Instance().get_JTextPane_ContentHeight(hInt, txt);

          double vcenter_x = bounds.getCenterX() - mlsDim_x / 2.0;
          vcenter_x += 4.5;

          m_tmpRect.setFrame
            (vcenter_x + xoff, bounds.getY() + yoff, mlsDim_x, h);
          }
        else if(vertAlign == 2)
          {
          mlsDim_x = RTF_Util.Instance().get_JTextPane_ContentHeight(hInt, txt);
          double vall = bounds.getMaxX() - mlsDim_x;

          m_tmpRect.setFrame
            (vall + xoff, bounds.getY() + yoff, mlsDim_x, h);
          }
        // (vt) NORD
        else
          {
          mlsDim_x = RTF_Util.Instance().get_JTextPane_ContentWidth(hInt, txt);

          m_tmpRect.setFrame
            (bounds.getX() + xoff, bounds.getY() + yoff, mlsDim_x, h);
          }

        }
      }// [END] text is justified (BLOCKSATZ)

    // DRAW INFO SYMBOL LOGIC
    boolean drawInfoSymbol =
      EditUtil.NODE_INDICATOR_ENABLED && !GraphExportUtil.INSIDE_IMAGE_EXPORT;

    if(GlobalProjectSettings.WEBEXPORT_NODE_INDICATOR_ENABLED &&
       ImageMap_Util.IN_WEB_EXPORT)
      {
      drawInfoSymbol = true;
      }

    boolean draw_INFO_30x30 = false;
    if(drawInfoSymbol == true)
      {
      // The info indicator is shown for extra node info or, when DisplayNodeIndicatorIfLangText is
      // set, for a non-empty NODE.LANGTEXT.
      draw_INFO_30x30 = hasExtraNodeInfo();

      // set LANGTEXT condition
      if(DisplayNodeIndicatorIfLangText && !draw_INFO_30x30)
        {
        String langText =
          getNodeProps().getProperty("NODE.LANGTEXT", null);

        langText = StringUtil.toString(langText, true, "");

        draw_INFO_30x30 = (langText != null && langText.length() > 0);
        }
      }
    // This runs even with a null Graphics2D; getTotalBounds relies on that path to measure the
    // text.
    mls.draw(g, m_tmpRect, horAlign, vertAlign, draw_INFO_30x30);

    return m_tmpRect;
    }// drawText

  protected void drawInfoIcon(Graphics2D g)
    {}

  /**
  * draw the image if any
  */
  protected Rectangle2D drawImage(Graphics2D g)
    {
    Rectangle2D imageBnd = null;
    if(m_imageDelegate == null) {return imageBnd;}
    return m_imageDelegate.drawImage(g, this);
    }

  /**
  * returns the type of this node
  */
  public final int getNodeCTypeInt()
    {
    return m_nodeCType;
    }

  @Override
  public Color getFillColor()
    {
    return m_fillColor;
    }

  public void setFillColor(Color color)
    {
    this.m_fillColor = color;
    }

  @Override
  public String getNodeConnectorPointSchemeName()
    {
    return m_nodeConnectorPointScheme;
    }

  @Override
  public MultiLineString getMultiLineStringRef()
    {return m_mls;}

  public void setMultiLineStringRef(MultiLineString mls)
    {m_mls = mls;}

  @Override
  public String getPlainText(boolean keepNLChars)
    {
    if(m_mls == null) {return "";}
    return m_mls.exportAsPlainText(keepNLChars);
    }

  public boolean getDrawBorder()
    {
    return m_drawBorder;
    }

  public Color getBorderColor()
    {
    Color color =
      ((m_borderColor != null) ? m_borderColor : Color.BLACK);

    return color;
    }// getBorderColor

  public float getBorderStrokeLineWidth()
    {
    // Never null-safe by accident: getBorderStroke falls back to the shared default width-1
    // stroke.
    return getBorderStroke().getLineWidth();
    }

  @Override
  public Node_Keza_ZieleDisplay getZieleDisplay()
    {
    return m_zieleDisplay;
    }

  /**
  * returns the bounds of this node including text, image and
  * ziele display (if any)
  */
  @Override
  public Rectangle2D getTotalBounds(Graph g)
    {
    Rectangle2D b = super.getTotalBounds(g);

    // TmpRect is a static shared rectangle; the returned bounds are only valid until the next
    // getTotalBounds call on any Basic_Node.
    TmpRect.setFrame(b);

    // include the bounds of the multilinestring (if any)
    MultiLineString mls = this.getMultiLineStringRef();
    if(mls != null)
      {
      Dimension d = mls.getPreferredSize();
      if(d != null)
        {
        double width = TmpRect.getWidth();
        double height = TmpRect.getHeight();
        if(width < d.width) {width = d.width;}
        if(height < d.height) {height = d.height;}

        TmpRect.setFrame
          (TmpRect.getX(), TmpRect.getY(), width, height);
        }
      }

    // include the bounds of the text if any
    b = drawText(null);
    // Because drawText never returns null, the text rectangle is always added, even the zero frame
    // at 0,0 when no text or bounds exist, which then pulls the union toward the origin.
    if(b != null)
      {TmpRect.add(b);}

    // include the bounds of the image if any
    b = drawImage(null);
    if(b != null)
      {TmpRect.add(b);}

    if(Keza_Util.PM_KEZA_ENABLED)
      {
      if(g != null)
        {
        // Creating the ziele display here also registers it as a Keza change listener, so calling
        // getTotalBounds before draw has the same side effect that draw would have.
        if(m_zieleDisplay == null)
          {
          int ge = SelroTiaUtil.detectGraphTypeFromGraph(g, 0);
          if(ge == SelroTiaUtil.typeProcessModel)
            {
            String s = getNodeProps().getProperty("NODE.ZIEL", null);
            if(s != null && s.length() > 0)
              {
              TsProperties.convertMapStringToProperties(s, null, null, m_kezaTmpProps);
              boolean disp = m_kezaTmpProps.getProperty("DISP", false);
              if(disp)
                {
                // force init
                m_zieleDisplay = new Node_Keza_ZieleDisplay();
                Keza_ChangeSupport.Instance().registerKezaChangeListener(m_zieleDisplay);

                Number xoff = m_kezaTmpProps.getPropertyNumber("XOFF", null);
                Number yoff = m_kezaTmpProps.getPropertyNumber("YOFF", null);

                // check AX
                Integer aHOR = m_kezaTmpProps.getPropertyInteger("AX", null);
                if(aHOR == null)
                  {
                  String AX = m_kezaTmpProps.getProperty("AX", "1");
                  Integer conv = AnchorOffsetPane.m_hconvMap.get(AX);

                  if(conv != null)
                    {aHOR = conv;}
                  }

                Integer aVER = m_kezaTmpProps.getPropertyInteger("AY", null);
                if(aVER == null)
                  {
                  String AY = m_kezaTmpProps.getProperty("AY", "1");
                  Integer conv = AnchorOffsetPane.m_vconvMap.get(AY);

                  if(conv != null)
                    {aVER = conv;}
                  }

                m_zieleDisplay.draw
                  (null, this, aHOR, aVER, xoff, yoff);
                }
              }
            }// [end] (ge == 500)
          }
        else
          {
          // include the bounds of the existing ziele display
          Rectangle2D nb = m_zieleDisplay.getBoundsRef();
          if(nb != null) {TmpRect.add(nb);}
          }
        }
      }// [end] (Keza_Util.PM_KEZA_ENABLED)

    // This block repeats the add made in the else branch above, so an existing display's bounds
    // are added twice; adding the same rectangle twice does not change the union.
    if(Keza_Util.PM_KEZA_ENABLED && m_zieleDisplay != null)
      {
      // include the bounds of the node zieleDisplay (if any)
      Rectangle2D nb = m_zieleDisplay.getBoundsRef();
      if(nb != null) {TmpRect.add(nb);}
      }

    return TmpRect;
    }// getTotalBounds

  @Override
  public void  reshape(double x, double y, double w, double h)
    {
    boolean updateImage = false;

    // update the image ?
    if(m_imageDelegate != null &&
       m_imageDelegate.getMode() == 0)
      {updateImage = true;}

    if(updateImage)
      {
      // cached image must not be deleted
      if(m_imageDelegate.m_useOrigImage)
        {return;}

      // reset the image to the node
      m_imageDelegate.scaleImage(this, null, null, null);
      }
    super.reshape(x, y, w, h);
    }

  @Override
  public Object clone()
    {
    Basic_Node cloneNode = (Basic_Node)super.clone();

    if(cloneNode != null)
      {
      // The clone gets its own copies of the text, connector shape and image delegate so editing
      // the clone does not change this node. The border color is cleared and is expected to be
      // restored from the props.
      cloneNode.m_mls = null;
      cloneNode.m_fillColor = m_fillColor;
      cloneNode.m_borderColor = null;
      // immutable
      cloneNode.m_borderStroke = m_borderStroke;

      if(m_NCPShape != null)
        {cloneNode.m_NCPShape = (RectangularShape)m_NCPShape.clone();}

      MultiLineString mls = getMultiLineStringRef();
      if(mls != null)
        {
        mls = (MultiLineString)mls.clone();
        cloneNode.setMultiLineStringRef(mls);
        }
      if(m_imageDelegate != null)
        {cloneNode.m_imageDelegate = (Image_Node_Util)m_imageDelegate.clone();}
      }// [end] (cloneNode != null)

    return cloneNode;
    }// clone

  /**
  * The color of the border of this node.
  */
  private transient Color m_borderColor;

  /**
  * The type of the border of this node (stroke type and border width)
  */
  private transient BasicStroke m_borderStroke;

  /** The default border stroke object to use by default */
  private static BasicStroke m_defaultBorderStroke =
    TsBasicStrokeCache.Instance().getStrokeFor(0, 1);

  /** Determines if this node has a border */
  private transient boolean m_drawBorder = true;

  private transient RectangularShape m_NCPShape = new Ellipse2D.Double();
  private transient Node_Keza_ZieleDisplay m_zieleDisplay;

  private final boolean m_borderTest = false;

  /**
  * if there is no info icon but LANGTEXT NODEPROP
  */
  public static boolean DisplayNodeIndicatorIfLangText;

  private static TsProperties m_kezaTmpProps = new TsProperties();

  protected static Rectangle2D m_tmpRect = new Rectangle2D.Double();

  private static Rectangle2D TmpRect = new Rectangle2D.Double();

  private class Diamond
    {
    private Polygon         m_diamond;
    private int[]           m_xpoints;
    private int[]           m_ypoints;
    private int             m_width = 4;
    private int             m_height= 4;
  
    Diamond()
      {
      this(4, 4);
      }
  
    Diamond(int width, int height)
      {
      m_width = width;
      m_height= height;
      }
  
    public void draw(Graphics2D g)
      {
      if(g == null) return;
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                       RenderingHints.VALUE_ANTIALIAS_ON);
  
      if(m_diamond == null)
        {createDiamond();}
      g.draw(m_diamond);
      }// draw
  
    private void createDiamond()
      {
      final int width = m_width;
      final int height= m_height;
  
      // The diamond's corners sit at one eighth of the size from each edge, e.g. a 4 by 4 diamond
      // gives x points 2, 0, 2, 3 because of integer division.
      m_xpoints = new int[] {width / 2, width / 8, width / 2, width * 7 / 8};
      m_ypoints = new int[] {height / 8, height / 2, height * 7 / 8, height / 2};
  
      m_diamond = new Polygon(m_xpoints, m_ypoints, 4);
      }// createDiamond
  
    public void setPoints(Rectangle2D bnd)
      {
      if(bnd == null) return;
      if(m_diamond == null)
        {createDiamond();}
  
      int width = (int)(bnd.getMaxX() - bnd.getMinX());
      int height= (int)(bnd.getMaxY() - bnd.getMinY());
  
      // Only the point arrays are replaced; the existing Polygon keeps its old points until it is
      // rebuilt.
      m_xpoints = new int[] {width / 2, width / 8, width / 2, width * 7 / 8};
      m_ypoints = new int[] {height / 8, height / 2, height * 7 / 8, height / 2};
      }// setPoints
    }// [end] private class Diamond
  }// [end] public class Basic_Node
