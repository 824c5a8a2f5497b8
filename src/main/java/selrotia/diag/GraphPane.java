/*
 * Draws a graph of nodes and edges in a Swing panel at an adjustable zoom, keeps an ordered
 * selection, and turns mouse input into edits: placing nodes, connecting them, moving, resizing,
 * shifting edge segments and lasso selection. Mouse coordinates are divided by the zoom into graph
 * coordinates, and painting scales back by the same factor. A press picks a drag mode from the
 * active tool and what lies under the pointer; drag events act on that mode, and release commits
 * it or finishes the selection. Each committed edit runs through changed(), which lays the graph
 * out, sets the modified flag, stores a GraphHistory snapshot and schedules a repaint.
 */
package selrotia.diag;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import app.gui.SwingUtils;

import selrotia.RefPath;
import selrotia.SelectionBroadcaster;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTia_Version_Mgr;
import selrotia.diag.edge.Edge;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.graph.Abstract_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Keza_ZieleDisplay;
import selrotia.diag.node.Node_Util;

/**
 * Die Zeichenflaeche eines Diagramms: zeichnet den Graph (Nodes mit Text, Edges mit Knicken
 * und Pfeilspitzen) im eingestellten Zoom, haelt die Selektion und bearbeitet mit der Maus
 * (einfuegen, verbinden, verschieben, Groesse aendern, Segmente verschieben, Lasso).
 * Jede abgeschlossene Aenderung wird als Undo Zustand gespeichert (GraphHistory).
 */
public class GraphPane extends JPanel implements MouseListener, MouseMotionListener
{
    public static final Color BACKGROUND_COLOR = Color.WHITE;

    /**
     * Static bounds shared by every pane; setZoom clamps into this range and zoomSteps refuses to
     * step past either end.
     */
    public static double minZoom = 0.1;
    public static double maxZoom = 8.0;
    /**
     * Factor per zoom step: two steps up from 1.0 give 1.0 * 1.25 * 1.25 = 1.5625.
     */
    private static final double ZOOM_STEP = 1.25;

    // Anzahl der seit der Auswahl des Werkzeugs erzeugten Verbindungen
    public static int connectionCount;

    // die Pfade der geoeffneten Projekte (siehe ProzessModell_Util)
    public static Set<String> idSet = new HashSet<>();

    private static final Color SELECTION_COLOR = new Color(0, 0, 255, 40);
    private static final Stroke LASSO_STROKE = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] { 3, 3 }, 0);

    /**
     * Drag modes: mousePressed or startConnectDrag sets one, mouseDragged acts on it, and
     * mouseReleased reads it and resets it to DRAG_NONE.
     */
    private static final int DRAG_NONE = 0;
    private static final int DRAG_MOVE = 1;
    private static final int DRAG_RESHAPE = 2;
    private static final int DRAG_SEGMENT = 3;
    private static final int DRAG_LASSO = 4;
    private static final int DRAG_CONNECT = 5;

    private Graph m_graph;
    private double m_zoom = 1.0;
    private boolean m_modified;
    private boolean m_editable = true;
    private boolean m_nodeTextEditing;
    private boolean m_undoRedoEnabled = true;
    /**
     * The history gets this pane, and undo, redo and snapshots go through it; resetUndoRedo and
     * redoEdit replace it with a fresh one.
     */
    private GraphHistory m_history = new GraphHistory(this);
    private DiagramFrame m_ownerFrame;

    /**
     * A LinkedHashSet keeps each item once and in the order it was selected; runCommand treats the
     * last element as the current item, and editItem picks its first.
     */
    private LinkedHashSet<Object> m_selectedItems = new LinkedHashSet<>();

    public ToolProvider toolProvider;
    public JScrollPane scrollPane;

    // Editieren erlaubt (wird vom Desktop nach dem Oeffnen gesetzt)
    public boolean interactive = true;

    // 0: fester Zoom, 1: Fensterbreite, 2: Fensterhoehe, 3: einpassend
    public int zoomMode;

    // Zustand der Maus Bearbeitung
    public boolean dragged;
    /**
     * Set on every press from Shift or Ctrl; selectAt then toggles the hit item instead of
     * replacing the selection.
     */
    public boolean extendSelection;
    /**
     * Graph coordinates of the press; it is the fixed corner of the lasso and the start point
     * handed to Graph.connect.
     */
    public Point2D pressPoint;
    public Node connectSource;
    /**
     * Updated while a connection is dragged and cleared after the release; the connection itself
     * is resolved from the points alone.
     */
    public Node connectTarget;
    public Edge connectEdge;
    /**
     * The moving end of the preview line drawn from pressPoint while a connection is pending.
     */
    public Point2D connectTargetOrigin;

    /**
     * Last pointer position in graph coordinates; the context menu and a keyboard-started
     * connection fall back on it.
     */
    private Point2D m_lastPointerPos;
    /**
     * Reference point of a move drag; it only advances by the offset actually applied to the
     * nodes.
     */
    private Point2D m_lastDragPos;
    private int m_dragMode = DRAG_NONE;
    private Node m_reshapeNode;
    /**
     * Bounds of the node when the reshape started, passed on every drag so the new size is
     * measured from the start rather than from the previous event.
     */
    private Rectangle2D m_reshapeNodeOrigBounds;
    private int m_reshapeDir;
    private ZigZag_Edge m_segmentEdge;
    /**
     * Grabber index and axis of the segment being moved; an axis of 1 means the segment moves
     * along x, anything else along y.
     */
    private int m_segmentIdx;
    private int m_segmentDir;
    private Rectangle2D m_lasso;

    public GraphPane()
    {
        setBackground(BACKGROUND_COLOR);
        setFocusable(true);
        addMouseListener(this);
        addMouseMotionListener(this);
        // Registering with the ToolTipManager is what makes Swing call getToolTipText for this
        // pane; without it no node tooltips appear.
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    /**
     * Setzt die Flaeche zurueck: Zoom 1:1, keine Selektion.
     */
    public void initialize()
    {
        // Neither the graph, the undo history nor the modified flag is touched here.
        m_zoom = 1.0;
        m_selectedItems.clear();
        m_dragMode = DRAG_NONE;
        setBackground(BACKGROUND_COLOR);
    }

    // ==================================================================================
    // == Graph / Status
    // ==================================================================================

    public Graph getGraph() { return m_graph; }

    /**
     * Setzt den Graph. Selektierte Objekte, die auch im neuen Graph stehen, bleiben selektiert.
     * Mit doLayout wird der Graph beim naechsten Zeichnen neu ausgelegt.
     */
    public void setGraph(Graph graph, boolean doLayout)
    {
        m_graph = graph;

        // Items that the new graph does not contain are dropped, so the selection never refers to
        // objects of a previous graph; a null graph empties it.
        for (Iterator<Object> it = m_selectedItems.iterator(); it.hasNext();)
        {
            Object item = it.next();
            if (graph == null || !graph.containsOject(item)) it.remove();
        }

        // Layout runs now, before the revalidate, so the preferred size is computed from the
        // laid-out graph.
        if (graph != null && doLayout) graph.layout();

        revalidate();
        repaint();
    }

    public void setOwnerFrame(DiagramFrame frame) { m_ownerFrame = frame; }

    public void setToolProvider(ToolProvider provider) { toolProvider = provider; }

    public void setScrollPane(JScrollPane pane) { scrollPane = pane; }

    public void setEditable(boolean editable) { m_editable = editable; }

    public boolean isModified() { return m_modified; }

    /**
     * Der Titel des Frames zeigt den geaenderten Zustand mit "*".
     */
    public void setModified(boolean modified)
    {
        // The frame is only told about real changes of the flag; setting the path to its own value
        // makes the frame rebuild its title with or without the marker.
        boolean changed = m_modified != modified;
        m_modified = modified;

        if (changed && m_ownerFrame != null) m_ownerFrame.setFilePath(m_ownerFrame.getFilePath());
    }

    public boolean isNodeTextEditing() { return m_nodeTextEditing; }

    public void setNodeDirectTextEditingMode(boolean editing) { m_nodeTextEditing = editing; }

    public Point2D getLastPointerPos() { return m_lastPointerPos; }

    private boolean isEditAllowed()
    {
        // Editing requires every condition: this pane editable, interactive set by the desktop, a
        // graph present, and the version manager reporting an editor that is not read-only.
        return m_editable && interactive && m_graph != null
            && SelroTia_Version_Mgr.Instance().isEDITOR() && !SelroTia_Version_Mgr.Instance().isReadOnly();
    }

    /**
     * "UPDATE_ZIELE_DISPLAY": die Ziele Anzeigen der Nodes lesen ihre Daten beim naechsten Zeichnen neu.
     */
    public void notifyChange(String what, Object value, Graph graph)
    {
        // An explicit graph argument takes precedence over the pane's own; with neither there is
        // nothing to notify or repaint.
        Graph g = graph != null ? graph : m_graph;
        if (g == null) return;

        if ("UPDATE_ZIELE_DISPLAY".equals(what))
        {
            for (Node node : g.getNodes())
            {
                Node_Keza_ZieleDisplay znode = node.getZieleDisplay();
                if (znode != null) znode.kezaChanged();
            }
        }
        repaintMe();
    }

    // ==================================================================================
    // == Undo / Redo
    // ==================================================================================

    public void setUndoRedoEnabled(boolean enabled) { m_undoRedoEnabled = enabled; }

    /**
     * Speichert den aktuellen Graph als Undo Zustand.
     */
    public void saveUndoState()
    {
        // While undo is disabled no snapshots are taken, so edits made in that time cannot be
        // undone individually.
        if (m_undoRedoEnabled) m_history.addSnapshot();
    }

    /**
     * Verwirft alle Undo Zustaende und speichert den aktuellen als neue Basis.
     */
    public void resetUndoRedo()
    {
        // The old history is cleared and replaced, and the current graph becomes the first
        // snapshot, so undo cannot go back beyond this point.
        m_history.clear();
        m_history = new GraphHistory(this);
        saveUndoState();
    }

    /**
     * Nach dem Speichern: nur der aktuelle Undo Zustand entspricht der Datei.
     */
    public void undoEdit()
    {
        // Delegates entirely to GraphHistory.updateModifiedFlags; the undo stack itself is left as
        // it is.
        m_history.updateModifiedFlags();
    }

    /**
     * Verwirft die Undo Zustaende (nach dem Speichern bzw. beim Schliessen ohne Speichern).
     */
    public void redoEdit()
    {
        // Unlike resetUndoRedo, no new base snapshot is stored here; the next saveUndoState starts
        // the fresh history.
        m_history.clear();
        m_history = new GraphHistory(this);
    }

    /** Macht die letzte Aenderung rueckgaengig. */
    public void refreshUndoState()
    {
        // Both undo and redo are ignored while undo is disabled, matching saveUndoState, which
        // stores nothing then.
        if (!m_undoRedoEnabled) return;
        m_history.undo();
        repaintMe();
    }

    /** Stellt die zuletzt rueckgaengig gemachte Aenderung wieder her. */
    public void refreshRedoState()
    {
        if (!m_undoRedoEnabled) return;
        m_history.redo();
        repaintMe();
    }

    /** Rueckgaengig (Menue). */
    public void enableSelectedFeature() { refreshUndoState(); }

    /** Wiederherstellen (Menue). */
    public void disableSelectedFeature() { refreshRedoState(); }

    private void changed()
    {
        // entfernte Objekte verlassen den Graph erst beim Auslegen; der Undo Zustand darf sie nicht mehr enthalten
        if (m_graph != null)
        {
            // The plain layout runs first, then a second layout against the current grid, before
            // the snapshot is taken.
            m_graph.layout();
            m_graph.layout(null, GridMgr.Instance().getGrid());
        }
        // The order matters: the flag is set and the snapshot saved only after layout, so the
        // stored state matches what is drawn.
        setModified(true);
        saveUndoState();
        repaintMe();
    }

    // ==================================================================================
    // == Zoom
    // ==================================================================================

    public double getZoom() { return m_zoom; }

    public void setZoom(double zoom)
    {
        // The value is clamped before it is stored: 20.0 becomes maxZoom 8.0, 0.01 becomes minZoom
        // 0.1; listeners get old and new values under GRAPH_ZOOM_CHANGED.
        double z = Math.max(minZoom, Math.min(maxZoom, zoom));
        double old = m_zoom;
        m_zoom = z;
        firePropertyChange("GRAPH_ZOOM_CHANGED", old, z);
        repaintMe();
    }

    /**
     * The int is taken as a plain factor, so 2 means 200 percent, not a step count.
     */
    public void setZoom(int zoom) { setZoom((double) zoom); }

    public void resetZoom()
    {
        zoomMode = 0;
        setZoom(1.0);
    }

    /**
     * Zoomt um steps Stufen (positiv groesser, negativ kleiner).
     * @return 0, -1 wenn der kleinste, 1 wenn der groesste Zoom schon erreicht war
     */
    public int zoomSteps(int steps)
    {
        // The early returns only fire when the zoom already sits at a bound; a step that crosses a
        // bound is clamped by setZoom and still returns 0.
        if (steps < 0 && m_zoom <= minZoom) return -1;
        if (steps > 0 && m_zoom >= maxZoom) return 1;
        // Any manual zoom step switches back to fixed zoom mode, so a fit-to-window mode no longer
        // overrides it.
        zoomMode = 0;
        setZoom(m_zoom * Math.pow(ZOOM_STEP, steps));
        return 0;
    }

    private Rectangle2D graphBounds()
    {
        if (m_graph == null) return new Rectangle2D.Double();
        // getGraphics returns null while the pane is not displayable; the graph then computes its
        // bounds without graphics, and the copy is disposed only when one was obtained.
        Graphics2D g2 = (Graphics2D) getGraphics();
        Rectangle2D r = m_graph.getBounds(g2, 0);
        if (g2 != null) g2.dispose();
        return r != null ? r : new Rectangle2D.Double();
    }

    public double getGraphMinX() { return graphBounds().getMinX(); }

    public double getGraphMinY() { return graphBounds().getMinY(); }

    @Override
    public Dimension getPreferredSize()
    {
        Rectangle2D r = graphBounds();
        // Only the far edges count, scaled by the zoom: a graph reaching x = 400 at zoom 1.5 asks
        // for 600 pixels; negative extents are raised to 0.
        return new Dimension((int) (Math.max(r.getMaxX(), 0) * m_zoom), (int) (Math.max(r.getMaxY(), 0) * m_zoom));
    }

    // ==================================================================================
    // == Zeichnen
    // ==================================================================================

    public void repaintMe()
    {
        // The repaint is queued on the Swing event thread through a task object, so it can be
        // requested from any thread and several calls in one event coalesce there.
        SwingUtils.invokeLater(new PaneRepaintTask(this));
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        if (m_graph == null) return;

        // Rendering hints and the zoom scale go on a copy of the Graphics, so they do not leak
        // into other painting; the copy is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // After this scale every drawing call works in graph coordinates, the same ones that
        // toGraph produces from mouse events.
        g2.scale(m_zoom, m_zoom);

        // The grid is fetched even when disabled, because drawGraph takes it as an argument.
        Grid grid = GridMgr.Instance().getGrid();
        if (GridMgr.Instance().isEnabled())
        {
            Rectangle clip = g2.getClipBounds();
            // The clip is already in graph coordinates after scaling, so only the visible part of
            // the grid is drawn.
            if (clip != null) grid.drawGrid(g2, clip);
        }

        m_graph.drawGraph(g2, grid, false);

        // Selection handles are drawn after the graph so they stay on top of nodes and edges.
        drawSelection(g2);

        // Only one overlay is drawn at a time: the lasso rectangle while lasso-selecting, or a
        // dashed preview line from the press point while connecting.
        if (m_dragMode == DRAG_LASSO && m_lasso != null)
        {
            g2.setColor(SELECTION_COLOR);
            g2.fill(m_lasso);
            g2.setColor(Color.BLUE);
            g2.setStroke(LASSO_STROKE);
            g2.draw(m_lasso);
        }
        else if (m_dragMode == DRAG_CONNECT && pressPoint != null && connectTargetOrigin != null)
        {
            g2.setColor(Color.GRAY);
            g2.setStroke(LASSO_STROKE);
            g2.draw(new Line2D.Double(pressPoint, connectTargetOrigin));
        }
        g2.dispose();
    }

    private void drawSelection(Graphics2D g2)
    {
        for (Object o : m_selectedItems)
        {
            if (o instanceof Node)
            {
                Rectangle2D r = ((Node) o).getBoundsRef();
                if (r == null) continue;
                // The three x and three y values give a 3 by 3 grid of points on the bounds;
                // skipping the centre leaves eight handles, four corners and four edge midpoints.
                double[] xs = { r.getMinX(), r.getCenterX(), r.getMaxX() };
                double[] ys = { r.getMinY(), r.getCenterY(), r.getMaxY() };
                for (double x : xs)
                {
                    for (double y : ys)
                    {
                        if (x == r.getCenterX() && y == r.getCenterY()) continue;
                        drawGrabber(g2, x, y, Grabber.GRABBER_SIZE, Grabber.grabberColor, Grabber.grabberBorderColor);
                    }
                }
            }
            else if (o instanceof ZigZag_Edge)
            {
                // ZigZag edges are checked before the general Edge case so they show a handle at
                // each of their grabber points instead of just their two ends.
                for (Point2D p : ((ZigZag_Edge) o).getGrabberPoints())
                {
                    drawGrabber(g2, p.getX(), p.getY(), Grabber.GRABBER_SIZE, Grabber.grabberColor, Grabber.grabberBorderColor);
                }
            }
            else if (o instanceof Edge)
            {
                // A plain edge gets one handle at each end of its connection line.
                Line2D l = ((Edge) o).getConnectionPoints();
                drawGrabber(g2, l.getX1(), l.getY1(), Grabber.GRABBER_SIZE, Grabber.grabberColor, Grabber.grabberBorderColor);
                drawGrabber(g2, l.getX2(), l.getY2(), Grabber.GRABBER_SIZE, Grabber.grabberColor, Grabber.grabberBorderColor);
            }
        }
    }

    /**
     * Zeichnet einen Grabber (Quadrat der Groesse size) mit Mittelpunkt x/y.
     * Ohne Rahmenfarbe wird der Rahmen in der Standard Rahmenfarbe gezeichnet.
     */
    public static void drawGrabber(Graphics2D g2, double x, double y, int size, Color fill, Color border)
    {
        Color old = g2.getColor();
        Stroke oldStroke = g2.getStroke();
        // The square is centred on x/y: size 8 at (100, 50) covers 96 to 104 and 46 to 54.
        Rectangle2D r = new Rectangle2D.Double(x - size / 2.0, y - size / 2.0, size, size);
        g2.setColor(fill != null ? fill : Grabber.grabberColor);
        g2.fill(r);
        // A one-pixel stroke is set for the border, and the previous stroke and colour are
        // restored afterwards so the caller's drawing state is unchanged.
        g2.setStroke(new BasicStroke(1));
        g2.setColor(border != null ? border : Grabber.grabberBorderColor);
        g2.draw(r);
        g2.setStroke(oldStroke);
        g2.setColor(old);
    }

    // ==================================================================================
    // == Selektion
    // ==================================================================================

    public Collection<Object> getSelectedItems() { return m_selectedItems; }

    public LinkedHashSet<Object> getSelectedItemSet() { return m_selectedItems; }

    public List<Node> getSelectedNodes()
    {
        List<Node> l = new ArrayList<>();
        for (Object o : m_selectedItems)
        {
            if (o instanceof Node) l.add((Node) o);
        }
        return l;
    }

    public List<Edge> getSelectedEdges()
    {
        List<Edge> l = new ArrayList<>();
        for (Object o : m_selectedItems)
        {
            if (o instanceof Edge) l.add((Edge) o);
        }
        return l;
    }

    /**
     * Selektiert die Nodes der Liste; mit clearFirst wird die Selektion vorher aufgehoben.
     */
    public void selectNodes(List<Node> nodes, boolean clearFirst)
    {
        // No repaint is triggered by clearSelection itself; selectNodes repaints once at the end.
        if (clearFirst) clearSelection();
        if (nodes != null) m_selectedItems.addAll(nodes);
        repaintMe();
    }

    public void addToSelection(Object item)
    {
        // Null items are ignored, so the selection never holds null.
        if (item != null) m_selectedItems.add(item);
    }

    public void removeFromSelection(Object item) { m_selectedItems.remove(item); }

    public void clearSelection() { m_selectedItems.clear(); }

    /**
     * Builds the complement over all nodes and edges of the graph, then swaps it in; items
     * selected but no longer in the graph are dropped as well.
     */
    public void invertSelection()
    {
        if (m_graph == null) return;
        Set<Object> inv = new LinkedHashSet<>();
        for (Node n : m_graph.getNodes())
        {
            if (!m_selectedItems.contains(n)) inv.add(n);
        }
        for (Edge e : m_graph.getEdges())
        {
            if (!m_selectedItems.contains(e)) inv.add(e);
        }
        m_selectedItems.clear();
        m_selectedItems.addAll(inv);
    }

    /**
     * Selektiert die Nodes mit den Ids (NODE.ID); mit clearFirst wird die Selektion vorher aufgehoben.
     */
    public void selectNodeIds(Collection ids, boolean clearFirst)
    {
        if (clearFirst) clearSelection();
        if (m_graph == null || ids == null) return;
        for (Node n : m_graph.getNodes())
        {
            // A node matches when its id, as read by Node_Util.getNodeId, is contained in the
            // given collection; nodes whose id is not in it are left as they are.
            if (ids.contains(Node_Util.getNodeId(n, null))) m_selectedItems.add(n);
        }
        repaintMe();
    }

    /** Erweitert die Selektion um alle Nodes, die von den selektierten aus erreichbar sind. */
    public void selectConnected() { selectConnected(true); }

    /** Erweitert die Selektion um alle Nodes, von denen aus die selektierten erreichbar sind. */
    public void selectReverseConnected() { selectConnected(false); }

    private void selectConnected(boolean forward)
    {
        if (m_graph == null) return;
        // Depth-first walk with an explicit stack seeded from the selected nodes; following edges
        // from end to start gives the reverse direction.
        List<Node> todo = getSelectedNodes();
        while (!todo.isEmpty())
        {
            Node n = todo.remove(todo.size() - 1);
            for (Edge e : m_graph.getEdges())
            {
                Node from = forward ? e.getStart() : e.getEnd();
                Node to = forward ? e.getEnd() : e.getStart();
                if (from == n && to != null)
                {
                    // The edge is selected whenever its source is reached, even when its target
                    // was already selected.
                    m_selectedItems.add(e);
                    // A node is pushed only when it was newly added to the selection, so each node
                    // is expanded at most once and cycles terminate.
                    if (m_selectedItems.add(to)) todo.add(to);
                }
            }
        }
    }

    /** Selektiert alle Nodes, die vom selben Typ wie eine selektierte Node sind. */
    public void selectSameType()
    {
        if (m_graph == null) return;
        Set<String> types = new HashSet<>();
        for (Node n : getSelectedNodes())
        {
            // The type key combines the Java class name with the node's C type string, so two
            // nodes of the same class but different C type do not match.
            types.add(n.getClass().getName() + ":" + Node_Util.getNodeCTypeString(n));
        }
        for (Node n : m_graph.getNodes())
        {
            if (types.contains(n.getClass().getName() + ":" + Node_Util.getNodeCTypeString(n))) m_selectedItems.add(n);
        }
    }

    /**
     * Selektiert das naechste (dir > 0) bzw. vorherige Element (Node oder Edge) nach dem zuletzt
     * selektierten, in der Reihenfolge der Position von oben links nach unten rechts.
     */
    public void runCommand(int dir)
    {
        if (m_graph == null) return;
        // Nodes and edges are ordered together by position using PositionComparator, giving one
        // cycle through every element.
        List<Object> items = new ArrayList<>(m_graph.getNodes());
        items.addAll(m_graph.getEdges());
        items.sort(new PositionComparator(this));
        int n = items.size();
        if (n < 1) return;

        Object last = null;
        for (Object o : m_selectedItems) last = o;
        // With no selection, forward starts from the virtual index -1 and backward from n, so the
        // first step lands on the first or the last item; a last item not found in the list gives
        // index -1 as well.
        int idx = last == null ? (dir > 0 ? -1 : n) : items.indexOf(last);
        // Double modulo keeps the index in range for negative values: with n = 5, idx 4 and dir 1
        // give 0, and idx 0 with dir -1 gives ((-1 % 5) + 5) % 5 = 4.
        int next = ((idx + (dir < 0 ? -1 : 1)) % n + n) % n;

        clearSelection();
        Object item = items.get(next);
        addToSelection(item);

        // The bounds are in graph coordinates and are multiplied by the zoom before scrolling,
        // since the scroll pane works in pixel coordinates of this panel.
        Rectangle2D r = item instanceof Node ? ((Node) item).getBoundsRef() : ((Edge) item).getBoundsRef(null);
        if (r != null) scrollRectToVisible(new Rectangle((int) (r.getX() * m_zoom), (int) (r.getY() * m_zoom),
                                          (int) (r.getWidth() * m_zoom), (int) (r.getHeight() * m_zoom)));
        repaintMe();
    }

    /**
     * Entfernt die selektierten Nodes und Edges aus dem Graph.
     */
    public void removeSelected()
    {
        if (!isEditAllowed() || m_selectedItems.isEmpty()) return;
        // Edges are removed before nodes; the loops iterate over copies of the selection.
        for (Object o : new ArrayList<>(m_selectedItems))
        {
            if (o instanceof Edge) m_graph.removeEdge((Edge) o);
        }
        for (Object o : new ArrayList<>(m_selectedItems))
        {
            if (o instanceof Node) m_graph.removeNode((Node) o);
        }
        // The selection is emptied so it holds no removed objects; changed then lays out, which
        // per its comment drops them before the snapshot.
        clearSelection();
        changed();
    }

    /**
     * Bringt die selektierten Objekte nach hinten (toBack) bzw. nach vorne; mit oneStep nur um eine Ebene.
     */
    public void bringSelectionToBack(boolean toBack, boolean oneStep)
    {
        // Reordering is only offered by Abstract_Graph; other graph types and an empty selection
        // leave everything as it is.
        if (!(m_graph instanceof Abstract_Graph) || m_selectedItems.isEmpty()) return;
        Abstract_Graph ag = (Abstract_Graph) m_graph;
        for (Object o : m_selectedItems)
        {
            if (o instanceof Node) ag.bringToBack((Node) o, toBack, oneStep);
            else if (o instanceof Edge) ag.bringToBack((Edge) o, toBack, oneStep);
        }
        changed();
    }

    // ==================================================================================
    // == Bearbeiten
    // ==================================================================================

    /**
     * Oeffnet den Bearbeiten Dialog fuer das Objekt (null: das erste selektierte; mit edgeFirst
     * die erste selektierte Edge). Die Dialoge stellt der ToolProvider.
     */
    public void editItem(Object item, boolean edgeFirst)
    {
        if (item == null)
        {
            // The first selected item is taken; with edgeFirst it is replaced once by the first
            // selected edge, so the selection node A, edge E1, edge E2 yields E1.
            for (Object o : m_selectedItems)
            {
                if (item == null || (edgeFirst && o instanceof Edge && !(item instanceof Edge))) item = o;
            }
        }
        // The dialog itself comes from the tool provider; without a provider or graph nothing
        // opens.
        if (item != null && m_graph != null && toolProvider != null) toolProvider.editItem(this, item);
    }

    /**
     * Oeffnet den Dialog fuer die Eigenschaften des Graphs.
     */
    public void editGraph()
    {
        if (m_graph != null && toolProvider != null) toolProvider.editGraph(this);
    }

    /**
     * Nach einer Aenderung im Dialog: neu auslegen, als geaendert markieren, Undo Zustand speichern.
     */
    public void itemChanged()
    {
        changed();
    }

    /**
     * Oeffnet den ersten Verweis der ersten selektierten Node.
     */
    public void openSelectedLink()
    {
        for (Node node : getSelectedNodes())
        {
            List<RefPath> refs = Node_Util.getAllReferences(node);
            if (refs.isEmpty()) continue;
            // Only the first reference of the first selected node that has one is opened; later
            // nodes are not looked at.
            SelroTiaProps.Instance().getMainPanel().openFile(refs.get(0).path, null);
            return;
        }
    }

    /**
     * Das Kontextmenue fuer die Selektion.
     */
    public void showContextMenuDefault()
    {
        // The stored pointer is in graph coordinates, so it is scaled back by the zoom to pane
        // pixels: graph x 100 at zoom 2 opens the menu at pixel 200.
        Point2D p = m_lastPointerPos != null ? m_lastPointerPos : new Point2D.Double();
        showContextMenu((int) (p.getX() * m_zoom), (int) (p.getY() * m_zoom));
    }

    private void showContextMenu(int x, int y)
    {
        JPopupMenu menu = new JPopupMenu();
        JMenuItem edit = new JMenuItem(SelroTiaMsg.Instance().Get("&Element_bearbeiten"));
        edit.addActionListener(e -> editItem(null, false));
        edit.setEnabled(!m_selectedItems.isEmpty());
        menu.add(edit);
        JMenuItem link = new JMenuItem(SelroTiaMsg.Instance().Get("&Verweis_oeffnen"));
        link.addActionListener(e -> openSelectedLink());
        link.setEnabled(!getSelectedNodes().isEmpty());
        menu.add(link);
        JMenuItem del = new JMenuItem(SelroTiaMsg.Instance().Get("&Loeschen"));
        del.addActionListener(e -> removeSelected());
        // Edit and link items depend only on the selection; delete also needs edit rights, the
        // same check removeSelected applies.
        del.setEnabled(isEditAllowed() && !m_selectedItems.isEmpty());
        menu.add(del);
        menu.show(this, x, y);
    }

    /**
     * Beginnt eine Verbindung von der ersten selektierten Node (Tastatur).
     */
    public void startConnectDrag()
    {
        List<Node> nodes = getSelectedNodes();
        if (nodes.isEmpty() || toolProvider == null) return;
        Object tool = toolProvider.getSelectedItem();
        if (!(tool instanceof Edge)) return;
        // The source is the first selected node in selection order, and the preview starts at its
        // centre.
        connectSource = nodes.get(0);
        connectEdge = (Edge) tool;
        Rectangle2D r = connectSource.getBoundsRef();
        pressPoint = new Point2D.Double(r.getCenterX(), r.getCenterY());
        // Without a known pointer position the preview line starts with zero length; mouseMoved
        // then drags its end along.
        connectTargetOrigin = m_lastPointerPos != null ? m_lastPointerPos : pressPoint;
        // The connection stays pending until the next press, which mousePressed routes into
        // mouseReleased to finish it.
        m_dragMode = DRAG_CONNECT;
    }

    // ==================================================================================
    // == Maus
    // ==================================================================================

    private Point2D toGraph(MouseEvent e)
    {
        Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), this);
        // The point is first converted into this pane's coordinates, since events may come from
        // child components, then divided by the zoom: pixel 300 at zoom 1.5 is graph 200.
        return new Point2D.Double(p.getX() / m_zoom, p.getY() / m_zoom);
    }

    /**
     * Der MouseOver Text der Node unter der Maus (EditUtil.getNodeTooltip), sonst keiner.
     */
    @Override
    public String getToolTipText(MouseEvent e)
    {
        if (m_graph == null) return null;
        // The node lookup uses graph coordinates; with no node under the pointer EditUtil decides
        // the text for a null node.
        return EditUtil.getNodeTooltip(m_graph, m_graph.findNode(toGraph(e), true, null));
    }

    private Rectangle2D grabberRect(Point2D p)
    {
        // A square the size of a handle centred on the pointer, so hits on grabbers tolerate half
        // a handle of offset.
        double s = Grabber.GRABBER_SIZE;
        return new Rectangle2D.Double(p.getX() - s / 2, p.getY() - s / 2, s, s);
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        // A left double click opens the editor for the selection set by the first click's press;
        // with nothing selected it does nothing.
        if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e) && !m_selectedItems.isEmpty())
        {
            editItem(null, false);
        }
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        requestFocusInWindow();
        if (m_graph == null) return;

        Point2D p = toGraph(e);
        // While a connection is pending the press point must stay the connection's start, so it is
        // not overwritten.
        if (m_dragMode != DRAG_CONNECT) pressPoint = p;
        m_lastPointerPos = p;
        m_lastDragPos = p;
        dragged = false;
        extendSelection = e.isShiftDown() || e.isControlDown();

        // The popup trigger selects the item under the pointer first, so the menu acts on what was
        // clicked.
        if (e.isPopupTrigger())
        {
            selectAt(p);
            showContextMenu(e.getX(), e.getY());
            return;
        }

        // A disabled tool provider is treated as no tool, so the press falls through to selection.
        Object tool = toolProvider != null && toolProvider.isEnabled() ? toolProvider.getSelectedItem() : null;
        boolean edit = isEditAllowed();

        // A press while connecting finishes the connection at this point, as a release would.
        if (m_dragMode == DRAG_CONNECT)
        {
            mouseReleased(e);
            return;
        }

        if (edit && tool instanceof Node)
        {
            // The tool node is a template: a clone is placed at the grid-snapped press point and
            // becomes the only selected item when the graph accepts it.
            Node node = (Node) ((Node) tool).clone();
            double[] pt = GridMgr.Instance().snapCoordinates(p.getX(), p.getY());
            if (m_graph.addNode(node, new Point2D.Double(pt[0], pt[1])))
            {
                clearSelection();
                addToSelection(node);
                changed();
            }
            return;
        }

        if (edit && tool instanceof Edge)
        {
            // An edge tool only starts a connection when the press lands on a node; a press on
            // empty space leaves no drag mode.
            connectEdge = (Edge) tool;
            connectSource = m_graph.findNode(p, true, null);
            connectTargetOrigin = p;
            m_dragMode = connectSource != null ? DRAG_CONNECT : DRAG_NONE;
            return;
        }

        // Grabber der selektierten Node: Groesse aendern
        if (edit)
        {
            // findNodeGrabberDirection reports the direction through the one-element array; a
            // reshape starts only on a grabber of a node that is already selected.
            int[] dirRef = new int[1];
            Node node = m_graph.findNodeGrabberDirection(grabberRect(p), dirRef);
            if (node != null && m_selectedItems.contains(node) && dirRef[0] != Grabber.RESHAPE_NONE)
            {
                m_reshapeNode = node;
                m_reshapeNodeOrigBounds = node.getBounds();
                m_reshapeDir = dirRef[0];
                m_dragMode = DRAG_RESHAPE;
                return;
            }

            // Grabber der selektierten ZigZag Edge: Segment verschieben
            for (Object o : m_selectedItems)
            {
                if (!(o instanceof ZigZag_Edge)) continue;
                ZigZag_Edge ze = (ZigZag_Edge) o;
                // A ZigZag grabber index above 0 is needed before its reshape direction is asked
                // for; only a positive direction starts a segment drag.
                int idx = ze.findGrabberDirection(grabberRect(p), null, false);
                int dir = idx > 0 ? ze.findReshapeDirection(idx) : 0;
                if (dir > 0)
                {
                    m_segmentEdge = ze;
                    m_segmentIdx = idx;
                    m_segmentDir = dir;
                    m_dragMode = DRAG_SEGMENT;
                    return;
                }
            }
        }

        Object hit = selectAt(p);
        // Empty space starts a lasso; a node starts a move only when editing is allowed; an edge
        // gets no drag.
        m_dragMode = hit == null ? DRAG_LASSO : (edit && hit instanceof Node ? DRAG_MOVE : DRAG_NONE);
        m_lasso = null;
        repaintMe();
    }

    /**
     * Waehlt das Objekt am Punkt aus (mit extendSelection umschalten).
     * @return das getroffene Objekt oder null
     */
    private Object selectAt(Point2D p)
    {
        Object hit = m_graph.findNode(p, true, null);
        if (hit == null) hit = m_graph.findEdge(p, null, true);

        if (hit == null)
        {
            // A click on empty space clears the selection unless Shift or Ctrl is held.
            if (!extendSelection) clearSelection();
        }
        else if (extendSelection)
        {
            // With Shift or Ctrl the hit item is toggled: removed if it was selected, otherwise
            // added.
            if (!m_selectedItems.remove(hit)) m_selectedItems.add(hit);
        }
        else if (!m_selectedItems.contains(hit))
        {
            // Clicking an item that is already selected keeps the whole selection, so a following
            // drag moves every selected node together.
            clearSelection();
            addToSelection(hit);
        }
        // Every hit is announced to the broadcaster, including toggling it out of the selection.
        if (hit instanceof Node) SelectionBroadcaster.getInstance().fireNodeSelected((Node) hit);
        else if (hit instanceof Edge) SelectionBroadcaster.getInstance().fireEdgeSelected((Edge) hit);
        return hit;
    }

    @Override
    public void mouseDragged(MouseEvent e)
    {
        if (m_graph == null) return;
        Point2D p = toGraph(e);
        m_lastPointerPos = p;

        switch (m_dragMode)
        {
            case DRAG_MOVE:
            {
                // The offset since the last applied position is snapped to the grid; a zero result
                // means no move yet, and the pointer motion keeps accumulating.
                double[] d = GridMgr.Instance().snapCoordinates(p.getX() - m_lastDragPos.getX(), p.getY() - m_lastDragPos.getY());
                if (d[0] == 0 && d[1] == 0) break;
                for (Node n : getSelectedNodes())
                {
                    n.translate(d[0], d[1], true);
                }
                // Edges zwischen zwei verschobenen Nodes behalten ihre Form
                for (Edge ed : m_graph.getEdges())
                {
                    if (ed instanceof ZigZag_Edge && m_selectedItems.contains(ed.getStart()) && m_selectedItems.contains(ed.getEnd()))
                    {
                        ((ZigZag_Edge) ed).translatePoints(d[0], d[1]);
                    }
                }
                // Only the applied offset advances the reference point, so any part of the motion
                // that snapping left out stays in the next difference instead of being lost.
                m_lastDragPos = new Point2D.Double(m_lastDragPos.getX() + d[0], m_lastDragPos.getY() + d[1]);
                dragged = true;
                break;
            }
            case DRAG_RESHAPE:
                // Sizing is left to GraphPaneHelper, which gets the start bounds and the grabber
                // direction; holding Ctrl is passed on as a flag.
                GraphPaneHelper.reshapeNode(this, m_reshapeNode, p.getX(), p.getY(), m_reshapeNodeOrigBounds, m_reshapeDir, e.isControlDown());
                break;
            case DRAG_SEGMENT:
                // The segment follows one coordinate only: x when the direction is 1, otherwise y.
                m_segmentEdge.moveSegmentTo(m_segmentDir == 1 ? p.getX() : p.getY(), m_segmentIdx, m_segmentDir);
                dragged = true;
                break;
            case DRAG_LASSO:
                // The rectangle spans from the press point to the pointer in any direction; min
                // and abs keep its width and height positive.
                m_lasso = new Rectangle2D.Double(Math.min(p.getX(), pressPoint.getX()), Math.min(p.getY(), pressPoint.getY()),
                                                 Math.abs(p.getX() - pressPoint.getX()), Math.abs(p.getY() - pressPoint.getY()));
                break;
            case DRAG_CONNECT:
                // The candidate target is looked up for display only; the connection on release is
                // resolved from the two points.
                connectTargetOrigin = p;
                connectTarget = m_graph.findNode(p, true, null);
                break;
            default:
                // Without an active drag there is nothing to redraw, so the revalidate and repaint
                // below are skipped.
                return;
        }
        revalidate();
        repaint();
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        if (m_graph == null) return;
        Point2D p = toGraph(e);
        m_lastPointerPos = p;
        // The mode is saved and reset before anything else, so a popup or an early return still
        // ends the drag and the call made from mousePressed cannot run twice.
        int mode = m_dragMode;
        m_dragMode = DRAG_NONE;

        if (e.isPopupTrigger())
        {
            showContextMenu(e.getX(), e.getY());
            return;
        }

        switch (mode)
        {
            case DRAG_CONNECT:
            {
                // The edge tool is cloned so every connection is a new object; the graph decides
                // from the press and release points whether it connects.
                Edge edge = connectEdge != null ? (Edge) connectEdge.clone() : null;
                if (edge != null && m_graph.connect(edge, pressPoint, p))
                {
                    connectionCount++;
                    clearSelection();
                    addToSelection(edge);
                    changed();
                }
                // The connection state is cleared whether or not the graph accepted the edge.
                connectSource = null;
                connectTarget = null;
                connectEdge = null;
                connectTargetOrigin = null;
                break;
            }
            case DRAG_MOVE:
            case DRAG_RESHAPE:
            case DRAG_SEGMENT:
                // A press on a node without moving it stores nothing; an undo state is saved only
                // when the drag changed something.
                if (dragged) changed();
                break;
            case DRAG_LASSO:
                if (m_lasso != null)
                {
                    // Nodes count when they touch the lasso, edges only when their bounds lie
                    // fully inside it; they are added to the existing selection.
                    for (Node n : m_graph.getNodes())
                    {
                        if (n.intersects(m_lasso)) m_selectedItems.add(n);
                    }
                    for (Edge ed : m_graph.getEdges())
                    {
                        Rectangle2D b = ed.getBoundsRef(null);
                        if (b != null && m_lasso.contains(b)) m_selectedItems.add(ed);
                    }
                }
                m_lasso = null;
                break;
            default:
                break;
        }
        dragged = false;
        repaintMe();
    }

    @Override
    public void mouseEntered(MouseEvent e) {}

    @Override
    public void mouseExited(MouseEvent e) {}

    @Override
    public void mouseMoved(MouseEvent e)
    {
        // Moving without a button keeps the pointer position current, and while a keyboard-started
        // connection waits the preview line follows it.
        m_lastPointerPos = toGraph(e);
        if (m_dragMode == DRAG_CONNECT)
        {
            connectTargetOrigin = m_lastPointerPos;
            repaint();
        }
    }
}
