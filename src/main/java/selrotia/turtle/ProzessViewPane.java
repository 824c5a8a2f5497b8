/*
 * Shows one item at a time in a Swing panel: a graph imported from an ".eyt" path, an image icon,
 * or text in an RTF editor, each under a header whose title reads "pos/anz title". buildComponents
 * must run first, because it creates every view once; the display methods then swap one of those
 * views into the CENTER slot of the BorderLayout. Each display method starts with showEmptyView,
 * which resets the path and shows the error label. Only on success does it call showHeaderOnly,
 * add the real view, record currentPath, currentType and currentView, and queue a RepaintTask. The
 * static flags useScrollGraph and useScrollImage choose between a scrolled, unscaled view and a
 * fit-to-panel view that componentResized rescales. Mouse releases on the child views either open
 * the popup menu or pass a plain left double-click to the click handler.
 */
package selrotia.turtle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.ReplicateScaleFilter;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import app.gui.ConditionChecker;
import app.gui.FontMgr;
import app.gui.IconCache;
import selrotia.bildeditor.ImageLabel;
import app.gui.ImageMgr;
import app.gui.TSGuiUtil;
import app.gui.border.SideLineBorder;
import app.gui.border.SingleBevelBorder;
import ts.gui.tablelayout2.TableLayout;
import app.util.ImageUtil;
import app.util.StringUtil;

import selrotia.IdProperty_Array;
import selrotia.IdProperty_Mgr;
import selrotia.SelroTiaHelper;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;
import selrotia.diag.GraphPane;
import selrotia.diag.Rollen_RowHeader;
import selrotia.diag.graph.Abstract_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.rendering.SelroTia_RenderingHints;
import selrotia.rtf.rtfeditor.RtfEditorFactory;
import selrotia.rtf.rtfeditor.RtfEditorPanel;
import selrotia.texteditor.TextEditor;

public class ProzessViewPane extends JPanel implements ActionListener, MouseListener, ComponentListener {
  
  // ------------------------------ Static Attributes -------------------------------------------
  
  // debug
  
  private static boolean showDebugBorders = false;
  
  // background color
  
  private static final Color backgroundColor = Color.WHITE;
  
  // --------------------------- Attributes -----------------------------------------------------
  
  // diagram display variables
  
  private JPanel  graphPanel = null;
  
  /**
   * True shows a graph at zoom 1 in scrollPane through scrollGraphPane; false shows it in
   * graphPanel through graphPane, where fitGraph shrinks the zoom to the available space.
   */
  public static boolean useScrollGraph = true;
  private JScrollPane scrollPane;
  /**
   * Each of the two graph panes gets its own Rollen_RowHeader in buildComponents. currentGraphPane
   * is set to scrollGraphPane only while a graph is shown in scroll mode; in every other case it
   * is null.
   */
  private GraphPane scrollGraphPane;
  private GraphPane graphPane;
  private GraphPane currentGraphPane;
  
  // image display variables
  
  private ImageIcon imageIcon;
  /**
   * When useScrollImage is true, the label is wrapped in this scroll pane and the image keeps
   * its full size.
   */
  private JScrollPane imageScrollPane;
  /**
   * The same label serves both image modes: in scroll mode it is the viewport view of
   * imageScrollPane, otherwise it is added directly to this panel.
   */
  private ImageLabel imageLabel;
  /**
   * True shows the image unscaled inside imageScrollPane. Only false makes
   * scaleIcon shrink it to the panel.
   */
  public static boolean useScrollImage = true;
  
  // text display variables
  
  private RtfEditorPanel textEditor;
  
  // display variables
  
  private JComponent currentView; // GraphPane, ImageLabel, RtfEditorPanel or empty label
  
  /**
   * Holds only titleLabel. showEmptyView and showHeaderOnly add it back to NORTH after each
   * removeAll, so it survives every view change except clear.
   */
  private JPanel headerPanel;
  private JLabel titleLabel;
  
  /**
   * Shown in CENTER whenever the last display call found nothing to show, for example a path
   * without ".eyt", a failed import, a null icon or null text.
   */
  private JLabel emptyLabel;
  
  /**
   * actionPerformed passes events on to this listener; while it is null they are dropped.
   */
  private ActionListener actionListener;
  
  /**
   * Set only when a display call succeeds. The type is "P" for a graph, "B" for an image and "T"
   * for text. showEmptyView clears the path but keeps the type; clear resets both.
   */
  private String currentPath;
  private String currentType;
  
  /**
   * The natural size of the last shown graph or image, before any zoom. fitGraph does nothing
   * while it is null.
   */
  private Dimension preferredContentSize;
  
  /**
   * Shown on a popup trigger, but only if it has at least one component.
   */
  private ProcessViewMenu popupMenu;
  
  /**
   * On a plain left double-click, check is called on this handler with clickHandlerKey and a new
   * empty map.
   */
  private ConditionChecker clickHandler;
  private String clickHandlerKey;
  
  // --------------------------- Constructor ---------------------------------------------------
  
  public ProzessViewPane () {
    // Listens to its own resize events so that componentResized can rescale the fit-mode image or
    // graph.
    this.setLayout(new BorderLayout());
    this.setBackground(backgroundColor);
    this.addComponentListener(this);
  } // ProzessViewPane
  
  // --------------------------- buildComponents -----------------------------------------------
  
  public boolean buildComponents() {
    
    // variables for components
    
    TableLayout tableLayout;
    double[] Spalten;
    double[] Zeilen;
    
    // build header panel
    // layout sizes: -1.0 fills the remaining space, -2.0 takes the preferred size
    
    tableLayout = new TableLayout();
    // Header layout: one column filling the width (-1.0) and one row at the title's preferred
    // height (-2.0).
    Spalten = new double[] { -1.0 };
    Zeilen = new double[] { -2.0 };
    tableLayout.setVGap(0);
    tableLayout.setHGap(0);
    tableLayout.setColumnsAndRows(Spalten, Zeilen);
    headerPanel = new JPanel(tableLayout);
    SingleBevelBorder sBBorder = new SingleBevelBorder(1);
    headerPanel.setBorder(sBBorder);
    
    titleLabel = new JLabel();
    titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
    // The title uses the configured label font enlarged by one point, so with a 12-point label
    // font the title is 13 points.
    Font font = TurtleSettings.getInstance().getLabelFont();
    int fontsize = font.getSize();
    font = FontMgr.Instance().deriveFont(font, fontsize + 1);
    titleLabel.setFont(font);
    TableLayout.addCell(headerPanel, 0, 0, "L F", titleLabel);
    
    // build empty panel
    
    emptyLabel = new JLabel();
    Icon opicon;
    // Uses the look-and-feel error icon when the cache has one, and the bundled warning image
    // otherwise.
    opicon = IconCache.getInstance().getIcon2("OptionPane.errorIcon");
    if (opicon == null) {
      opicon = ImageMgr.Instance().getImageIcon("/selrotia/turtle/images/Warn.gif");
    } // if
    emptyLabel.setIcon(opicon);
    emptyLabel.setHorizontalAlignment(SwingConstants.CENTER);
    emptyLabel.setVerticalTextPosition(SwingConstants.TOP);
    emptyLabel.setHorizontalTextPosition(SwingConstants.CENTER);
    String noViewText = SelroTiaMsg.Instance().Get("&error.Keine_Ansicht");
    emptyLabel.setText(noViewText);
    
    // create graph pane
    
    scrollGraphPane = new GraphPane();
    scrollGraphPane.initialize();
    scrollGraphPane.addMouseListener(this);
    scrollGraphPane.setEditable(false);
    
    // create and add new graph panel
    
    graphPane = new GraphPane();
    graphPane.initialize();
    graphPane.addMouseListener(this);
    graphPane.setEditable(false);
    
    // A 4×3 grid whose outer columns and rows fill the spare space (-1.0) while the middle cells
    // take their preferred size (-2.0). The role header at (1,1) and the graph at (2,1) therefore
    // sit as a centred pair, with glue around them.
    tableLayout = new TableLayout();
    Spalten = new double[] { 
      -1.0, 
      -2.0, -2.0, 
      -1.0 };
    Zeilen = new double[] { 
      -1.0, 
      -2.0, 
      -1.0 };
    tableLayout.setVGap(0);
    tableLayout.setHGap(0);
    tableLayout.setColumnsAndRows(Spalten, Zeilen);
    graphPanel = new JPanel(tableLayout);
    graphPanel.addMouseListener(this);
    graphPanel.setBackground(backgroundColor);
    
    Rollen_RowHeader header1 = new Rollen_RowHeader(graphPane);
    
    TableLayout.addCell(graphPanel, 0, 0, null, Box.createVerticalGlue());
    TableLayout.addCell(graphPanel, 0, 1, null, Box.createHorizontalGlue());
    TableLayout.addCell(graphPanel, 1, 1, "R T", header1);
    TableLayout.addCell(graphPanel, 2, 1, "C T", graphPane);
    TableLayout.addCell(graphPanel, 3, 1, null, Box.createHorizontalGlue());
    TableLayout.addCell(graphPanel, 0, 2, null, Box.createVerticalGlue());
    
    if (showDebugBorders) {
      graphPane.setBorder(new SideLineBorder(Color.CYAN, 2));
      graphPanel.setBorder(new SideLineBorder(Color.BLUE, 2));
      header1.setBorder(new SideLineBorder(Color.RED, 2));
      header1.setBackground(Color.YELLOW);
    } // if
    
    // build JScrollPane and add graph pane
    
    scrollPane = new JScrollPane(scrollGraphPane);
    Rollen_RowHeader header2 = new Rollen_RowHeader(scrollGraphPane);
    scrollPane.setRowHeaderView(header2);
    TSGuiUtil.setScrollPaneBackground(scrollPane, GraphPane.BACKGROUND_COLOR);
    scrollPane.addMouseListener(this);
    
    // show managed graph panel
    
    this.add(graphPanel, BorderLayout.CENTER);
    currentView = graphPane;
    
    // set panel height above managed graph panel
    
    Dimension dimension = new Dimension(1, 20);
    this.add(Box.createRigidArea(dimension), BorderLayout.NORTH);
    
    // build image label
    
    ImageLabel il = new ImageLabel();
    il.setVerticalAlignment(SwingConstants.CENTER);
    il.setHorizontalAlignment(SwingConstants.CENTER);
    il.setBackground(backgroundColor);
    il.setBorder(null);
    il.addMouseListener(this);
    imageLabel = il;
    
    // build image scroll pane
    
    imageScrollPane = new JScrollPane();
    TSGuiUtil.setScrollPaneBackground(imageScrollPane, backgroundColor);
    
    // create text editor
    
    textEditor = RtfEditorFactory.createEditor(null, false, false, false, false, false);
    // The mouse listener is attached to the inner text pane, because that pane, not the editor
    // panel, receives the clicks over the text.
    if (textEditor.getTextPane() != null) {
      JTextPane textpane = textEditor.getTextPane();
      textpane.addMouseListener(this);
      textpane.setBackground(backgroundColor);
    }
    
    // No step reports failure, so the result is always true.
    return true;
  } // buildComponents
  
  // --------------------------- scaleImage ----------------------------------------------------
  
  private Image scaleImage(Image image) {
    if (image == null) return null;
    Image result = image;
    double imageWidth = image.getWidth(null);
    double imageHeight = image.getHeight(null);
    double panelWidth = this.getWidth();
    double panelHeight = this.getHeight();
    double w = panelWidth / imageWidth;
    double h = panelHeight / imageHeight;
    double zoom = Math.min(w, h);
    if (zoom < 1) {
      int newImageWidth = (int)(zoom * imageWidth);
      int newImageHeight = (int)(zoom * imageHeight);
      result = image.getScaledInstance(newImageWidth, newImageHeight, Image.SCALE_SMOOTH);
    }
    return result;
  } // scaleImage
  
  /**
   * Starts from the width ratio and drops to the height ratio if the scaled height would not fit.
   * For a 1000×500 icon in a 500×400 panel: zoom=0.5, height 250 ≤ 400, so the result is 500×250.
   */
  private ImageIcon scaleIcon(ImageIcon icon) {
    if (icon == null) return icon;
    ImageIcon result = icon;
    double imageWidth = icon.getIconWidth();
    double imageHeight = icon.getIconHeight();
    int iw = this.getWidth();
    int ih = this.getHeight();
    double panelWidth = iw > 0 ? iw : this.getWidth();
    double panelHeight = ih > 0 ? ih : this.getHeight();
    double w = panelWidth / imageWidth;
    double zoom = w;
    if (zoom * imageHeight > panelHeight) {
      zoom = panelHeight / imageHeight;
    } // if
    if (zoom < 1) {
      int newImageWidth = (int)(zoom * imageWidth);
      int newImageHeight = (int)(zoom * imageHeight);
      // A panel not yet laid out gives zoom 0 and a 0×0 target; this check then returns the
      // original icon rather than resizing to nothing.
      if ((newImageWidth > 0) && (newImageHeight > 0)) {
        result = 
          ImageUtil.resizeImageIcon(
            icon, 
            newImageWidth, 
            newImageHeight, 
            true, 
            true, 
            SelroTia_RenderingHints.Instance().getImageExportRenderingHints());
      } // if
    } // if
    return result;
  } // scaleIcon
  
  /**
   * Scales each axis on its own factor by pixel replication, with no smoothing. For a 200×100 icon
   * with zoomx 0.5 and zoomy 2 the result is 100×200.
   */
  private ImageIcon scaleIconBy(ImageIcon icon, double zoomx, double zoomy) {
    int newImageWidth = (int)(icon.getIconWidth() * zoomx);
    int newImageHeight = (int)(icon.getIconHeight() * zoomy);
    ReplicateScaleFilter filter = new ReplicateScaleFilter(newImageWidth, newImageHeight);
    ImageProducer imageProducer = icon.getImage().getSource();
    Image image = this.createImage(new FilteredImageSource(imageProducer, filter));
    return new ImageIcon(image);
  } // scaleIconBy
  
  // --------------------------- showEmptyView -------------------------------------------------
  
  private void showEmptyView() {
    // Clears the path and natural size but not currentType. removeAll drops whichever view was
    // shown before.
    this.currentPath = null;
    this.preferredContentSize = null;
    this.removeAll();
    if (this.headerPanel != null) {
      this.titleLabel.setText("");
      this.add(headerPanel, BorderLayout.NORTH);
    } // if
    this.add(this.emptyLabel, BorderLayout.CENTER);
    this.currentView = this.emptyLabel;
    // Nulling this makes getGraphScrollPane return null until a graph is shown in scroll mode
    // again.
    this.currentGraphPane = null;
  } // showEmptyView
  
  /**
   * Removes the empty label again so the caller can put the real view into CENTER. The caller must
   * also set currentView, which this method leaves alone.
   */
  private void showHeaderOnly() {
    this.removeAll();
    if (this.headerPanel != null) {
      this.add(this.headerPanel, BorderLayout.NORTH);
    } // if
  } // showHeaderOnly

  // --------------------------- formatPosition ------------------------------------------------

  private String formatPosition(String titel, int pos, int anz) {
    StringBuffer sb = new StringBuffer();
    sb.append(pos);
    sb.append("/");
    sb.append(anz);
    sb.append(" ");
    sb.append(titel);
    return sb.toString();
  }
  
  // --------------------------- displayDiagram ------------------------------------------------
  
  void displayDiagram(String prozessWE, int pos, int anz) {
    System.out.println ("-----ProzessView_Pane.displayProzess diagPath=" + prozessWE + ", pos=" + pos + ", count=" + anz);
    // Starts from the empty view, so a non-".eyt" path or a failed import leaves the error label
    // visible while the title below is still set.
    this.showEmptyView();
    Graph proz = null;
    
    if (StringUtil.endsWithOptionalCase(prozessWE, ".eyt", true)) {
      proz = GraphExportUtil.Instance().importGraph(prozessWE, true);
      if (proz != null) {
        proz.setDraw_Point_Node(false);
        currentPath = prozessWE;
        currentType = "P";
        if (useScrollGraph) {
          // Resetting the zoom to 1.0 before setGraph makes the recorded preferred size the
          // graph's natural size, not one left over from the previous fit.
          scrollGraphPane.setZoom(1.0);
          scrollGraphPane.setGraph(proz, false);
          this.preferredContentSize = scrollGraphPane.getPreferredSize();
          this.currentGraphPane = this.scrollGraphPane;
        }
        else {
          graphPane.setZoom(1.0);
          graphPane.setGraph(proz, false);
          this.preferredContentSize = graphPane.getPreferredSize();
          // In fit mode currentGraphPane stays null, so callers of getGraphScrollPane and
          // getCurrentGraphPane see no scrollable graph.
          this.currentGraphPane = null;
        } // if
        this.showHeaderOnly();
        if (useScrollGraph) {
          this.add(this.scrollPane, BorderLayout.CENTER);
          this.currentView = this.scrollGraphPane;
          // Scrolls to the top-left corner so that a new graph does not open at the scroll
          // position of the previous one.
          Rectangle rect = new Rectangle(0, 0, 1, 1);
          this.scrollGraphPane.scrollRectToVisible(rect);
        }
        else {
          this.add(this.graphPanel, BorderLayout.CENTER);
          // Fitting runs after graphPanel is added, because fitGraph measures graphPanel's parent.
          // The resulting zoomed preferred size is then copied to graphPanel so that the centring
          // grid sizes around it.
          this.fitGraph(graphPane);
          Dimension pref = graphPane.getPreferredSize();
          graphPanel.setPreferredSize(pref);
          this.graphPane.repaintMe();
          this.currentView = this.graphPane;
        }
      } // if
    } // if
    
    // display title
    
    if (titleLabel != null) {
      // The title is the process path with a localized prefix. If the graph properties carry a
      // non-empty GRAPH.PROZESSOWNER, it is appended after ":". When the first entry of the
      // matching ".ID" property is a text id, the value is first replaced by its display text.
      String prozess = SelroTiaMsg.Instance().Get("&Prozess") + ":";
      String titel = SelroTiaUtil.Instance().buildProcessPath(prozessWE, prozess);
      if (proz != null) {
        Properties props = proz.getGraphProps();
        if (props != null) {
          String key = "GRAPH.PROZESSOWNER";
          String value = props.getProperty(key, null);
          if ((value != null) && (value.length() > 0)) {
            String key_ID = key + ".ID";
            String value_ID = props.getProperty(key_ID, null);
            IdProperty_Array idPropArray = new IdProperty_Array(value_ID);
            if (idPropArray.isTextIdAt(0)) {
              String displayKey = "IDPROPERTY.DISPLAY.GRAPH.TOOLTIP.TXT";
              value = IdProperty_Mgr.Instance().getDisplayTextForID(displayKey, true, key, value);
            } // if
          } // if
          if (StringUtil.lengthOrDefault(value, 0) > 0) {
            titel = titel + ":" + value;
          } // if
        } // if
      } // if
      titel = formatPosition(titel, pos, anz);
      titleLabel.setText(titel);
    } // if
    // The repaint is queued on the event thread so that it runs after all the removes and adds
    // above.
    this.refreshLater();
  }
  
  // --------------------------- displayImage --------------------------------------------------
  
  void displayImage(ImageIcon imageIcon, String bildWE, int pos, int anz) {
    // The title is set even when imageIcon is null, so the header names the image while the empty
    // view is shown.
    System.out.println ("-----ProzessView_Pane.displayBild.diagPath=" + bildWE);
    this.showEmptyView();
    
    // display title
    
    if (titleLabel != null) {
      String Bild = SelroTiaMsg.Instance().Get("&Bild") + ":";
      String titel = SelroTiaUtil.Instance().buildImagePath(bildWE, Bild);
      titel = formatPosition(titel, pos, anz);
      titleLabel.setText(titel);
    } // if

    // set image
    
    if (imageIcon != null) {
      this.currentPath = bildWE;
      this.currentType = "B";
      this.imageIcon = imageIcon;
      int iw = imageIcon.getIconWidth();
      int ih = imageIcon.getIconHeight();
      // The natural size is recorded from the unscaled icon. In fit mode componentResized rescales
      // from the stored original, so repeated resizes do not degrade the image.
      this.preferredContentSize = new Dimension(iw, ih);
      ImageIcon ii = imageIcon;
      // Pre-scales only in fit mode (useScrollImage false). In scroll mode the full-size image
      // is shown.
      if (! useScrollImage) {
        ii = this.scaleIcon(imageIcon);
      } // if
      
      if (ii != null) {
        imageLabel.setIcon(ii);
        this.showHeaderOnly();
        JComponent comp = null;
        if (useScrollImage) {
          this.imageScrollPane.setViewportView(this.imageLabel);
          comp = this.imageScrollPane;
        }
        else {
          // Clearing the viewport in fit mode leaves the scroll pane without the label before the
          // label is added directly.
          this.imageScrollPane.setViewportView(null);
          comp = this.imageLabel;
        } // if
        this.add(comp, BorderLayout.CENTER);
        // currentView is imageLabel in both modes; componentResized uses this to recognise the
        // image case.
        this.currentView = imageLabel;
      } // if
      
    } // if
    this.refreshLater();
  } // displayImage

  // --------------------------- displayText ---------------------------------------------------
  
  void displayText(String text, TextEditor textEditor, String textWE, int pos, int anz) {
    // The parameter textEditor hides the field of the same name. It is used only for the title
    // suffix, while this.textEditor shows the text.
    System.out.println ("-----ProzessView_Pane.displayText.diagPath=" + textWE);
    this.showEmptyView();
    
    // display title
    
    if (titleLabel != null) {
      String Text = SelroTiaMsg.Instance().Get("&Text") + ":";
      String titel = SelroTiaUtil.Instance().buildTextPath(textWE, Text);
      String editorTitel = SelroTiaHelper.resolveEditorText(textEditor, "");
      if (StringUtil.lengthOrDefault(editorTitel, 0) > 0) {
        titel = titel + ":" + editorTitel;
      } // if
      titel = formatPosition(titel, pos, anz);
      titleLabel.setText(titel);
    } // if
    // Emptying the editor first means that null text does not leave the previous document in it.
    this.textEditor.setDocumentText("");
    
    if (text != null) {
      this.currentPath = textWE;
      this.currentType = "T";
      if (this.textEditor != null) {
        this.textEditor.setDocumentText(text);
        // Moves the caret to 0 so that the view opens at the start of the document.
        this.textEditor.getTextPane().setCaretPosition(0);
        this.showHeaderOnly();
        this.add(this.textEditor, BorderLayout.CENTER);
        this.currentView = this.textEditor;
      } // if
    } // if
    this.refreshLater();
  } // displayText
  
  // --------------------------- refreshLater --------------------------------------------------
  
  private void refreshLater() {
    SwingUtilities.invokeLater(new RepaintTask(this));
  } // refreshLater
  
  // --------------------------- Getter Methods ------------------------------------------------
  
  public String getCurrentPath() {
    return this.currentPath;
  } // getCurrentPath
  
  public String getCurrentType() {
    return this.currentType;
  } // getCurrentType
  
  public GraphPane getCurrentGraphPane() {
    return this.currentGraphPane;
  } // getCurrentGraphPane
  
  // --------------------------- clear ---------------------------------------------------------
  
  public void clear() {
    // Unlike showEmptyView, this leaves the panel blank, without header or error label, resets the
    // type as well, and lays out at once rather than later.
    this.removeAll();
    this.currentView = null;
    this.currentGraphPane = null;
    this.currentPath = null;
    this.currentType = null;
    this.revalidate();
    this.repaint();
  } // clear
  
  // --------------------------- actionPerformed -----------------------------------------------

  public void actionPerformed(ActionEvent e) {
    if (this.actionListener != null) {
      this.actionListener.actionPerformed(e);
    }
  } // actionPerformed

  // --------------------------- setActionListener ---------------------------------------------
  
  public void setActionListener(ActionListener r) {
    this.actionListener = r;
  } // setActionListener
  
  // --------------------------- asComponent ---------------------------------------------------
  
  public JComponent asComponent() {
    return this;
  } // asComponent
  
  // --------------------------- setPopupMenu --------------------------------------------------
  
  public void setPopupMenu(ProcessViewMenu menu) {
    this.popupMenu = menu;
  } // setPopupMenu
  
  // --------------------------- handleDoubleClick ---------------------------------------------
  
  public void handleDoubleClick(MouseEvent evt) {
    // A null clickHandler turns double-clicks into no-ops.
    if (this.clickHandler != null) {
      HashMap map = new HashMap();
      this.clickHandler.check(this.clickHandlerKey, map);
    } // if
  } // handleDoubleClick
  
  // --------------------------- setClickHandler -----------------------------------------------
  
  public void setClickHandler(ConditionChecker clickHandler, String key) {
    this.clickHandler = clickHandler;
    this.clickHandlerKey = key;
  } // setClickHandler
  
  // --------------------------- mouseClicked --------------------------------------------------
  
  public void mouseClicked(MouseEvent e) {
  } // mouseClicked
  
  // --------------------------- mouseEntered --------------------------------------------------
  
  public void mouseEntered(MouseEvent e) {
  } // mouseEntered
  
  // --------------------------- mouseExited ---------------------------------------------------
  
  public void mouseExited(MouseEvent e) {
  } // mouseExited
  
  // --------------------------- mousePressed --------------------------------------------------
  
  public void mousePressed(MouseEvent e) {
    // A press anywhere on a listened view pulls keyboard focus to this panel.
    this.requestFocusInWindow();
  } // mousePressed
  
  // --------------------------- mouseReleased --------------------------------------------------
  
  public void mouseReleased(MouseEvent evt) {
    // The popup trigger is tested on release. The click point is converted from the child that got
    // the event into this panel's coordinates, because the menu is shown relative to this panel.
    if (evt == null) return;
    if (TSGuiUtil.isPopupEvent(evt)) {
      if ((popupMenu != null) && (popupMenu.getComponentCount() > 0)) {
        int xpos = evt.getX();
        int ypos = evt.getY();
        Point pos = new Point(xpos, ypos);
        Component comp = evt.getComponent();
        pos = SwingUtilities.convertPoint(comp, pos, this);
        int x = (int)pos.getX();
        int y = (int)pos.getY();
        this.popupMenu.show(this, x, y);
      } // if
    }
    else {
      int clickCount = evt.getClickCount();
      boolean lmb = SwingUtilities.isLeftMouseButton(evt);
      boolean rmb = SwingUtilities.isRightMouseButton(evt);
      boolean Ctrl = evt.isControlDown();
      boolean Shift = evt.isShiftDown();
      boolean Alt = evt.isAltDown();
      // Only an unmodified left-button double-click counts; the event is consumed before the
      // handler runs.
      if ((clickCount == 2) && lmb && (! rmb) && (! Ctrl) 
          && (! Shift) && (! Alt)) {
        evt.consume();
        this.handleDoubleClick(evt);
      } // if
    } // if
  } // mouseReleased
  
  // --------------------------- componentShown ------------------------------------------------
  
  public void componentShown(ComponentEvent e) {}
  
  // --------------------------- componentHidden -----------------------------------------------
  
  public void componentHidden(ComponentEvent e) {}
  
  // --------------------------- componentMoved ------------------------------------------------
  
  public void componentMoved(ComponentEvent e) {}
  
  // --------------------------- componentResized ----------------------------------------------
  
  public void componentResized(ComponentEvent e) {
    if (e == null) return;
    if (this.currentView == null) return;
    // Ignores resize events that come from any source other than this panel.
    if (e.getSource() != this) return;
    if (this.currentView == this.imageLabel) {
      if (this.imageIcon != null) {
        ImageIcon ii = this.imageIcon;
        if (! useScrollImage) {
          // In fit mode the image is rescaled from the stored original icon; in scroll mode the
          // full-size icon is set again.
          ii = this.scaleIcon(this.imageIcon);
        } // if
        if (ii != null) {
          this.imageLabel.setIcon(ii);
        } // if
      } // if
    }
    else if (this.currentView == this.graphPane) { 
      this.fitGraph(this.graphPane);
      Dimension pref = this.graphPane.getPreferredSize();
      this.graphPanel.setPreferredSize(pref);
      this.graphPane.repaintMe();
    } // if
  } // componentResized
  
  /**
   * Returns without change in scroll mode or while the sizes are not yet known. Otherwise it fits
   * the diagram bounds, plus the swimlane header width when roles are enabled and defined, into
   * graphPanel's parent, with a 5% width margin. Example: a 1000×600 parent and a 1800×900 diagram
   * give rx = 1000/1800×0.95 ≈ 0.528; 0.528×900 ≈ 475 ≤ 600, so the zoom is about 0.528.
   */
  private void fitGraph(GraphPane graphPane) {
    if (useScrollGraph) return;
    if ((preferredContentSize == null) || (graphPane == null)) return;
    if (graphPanel == null) return;
    Component comp = graphPanel.getParent();
    if (comp == null) return;
    Dimension size = comp.getSize();
    if (size == null) return;
    double tableWidth = size.width;
    if (tableWidth < 1) return;
    double tableHeight = size.height;
    if (tableHeight < 1) return;
    Graph proz = graphPane.getGraph();
    if (! (proz instanceof Abstract_Graph)) return;
    Abstract_Graph dproz = (Abstract_Graph)proz;
    Rectangle2D bounds = dproz.getBounds(null, 0);
    double diagWidth = bounds.getWidth();
    double diagHeight = bounds.getHeight();
    boolean rollenVisible = dproz.isRollenEnabled();
    List rolleList = dproz.getRolleList();
    boolean rollenDefiniert = ((rolleList != null ? rolleList.size() : 0) > 0);
    if (rollenVisible && rollenDefiniert) {
      diagWidth += Rollen_RowHeader.SWIMLANE_LEFT_WIDTH;
    } // if
    double rx = tableWidth / diagWidth;
    rx *= 0.95;
    if (rx * diagHeight > tableHeight) {
      rx = tableHeight / diagHeight;
    } // if
    // Only shrinks: a ratio of 1 or more, or one that is not positive, resets the zoom to 1.
    if ((rx > 0) && (rx < 1)) {
      graphPane.setZoom(rx);
    }
    else {
      graphPane.setZoom(1);
    } // if
  } // fitGraph
  
  // --------------------------- getGraphScrollPane --------------------------------------------
  
  public JScrollPane getGraphScrollPane() {
    // Returns scrollPane only while a graph is shown in scroll mode, and null otherwise.
    JScrollPane result = null;
    if (! useScrollGraph) return result;
    if (this.currentGraphPane == this.scrollGraphPane) {
      result = this.scrollPane;
    } // if
    return result;
  } // getGraphScrollPane
  
} // ProzessViewPane
