/*
 * Saves diagram graphs as XML through java.beans.XMLEncoder, loads them back through XMLDecoder
 * after XmlFileCheck.check has seen the raw bytes, and renders graphs into BufferedImages for
 * image files. Saving to a path runs under SelroTia_AutoSaver.LOCK, delegates to the stream
 * export, optionally strips the first line of the file, and records the graph with the file's
 * modification time in m_fileCache. importGraph(String, boolean) consults that cache by normalized
 * path before decoding from disk. exportToByteArray and importFromByteArray carry the selection
 * order and current node or edge through temporary "$...$" properties, which clearTempProperties
 * removes again. Export, import and image rendering all push node properties into the nodes first
 * through updateFromNodePropsAll.
 */
package selrotia.diag.graph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.beans.ExceptionListener;
import java.beans.PersistenceDelegate;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

import app.gui.FontMgr;
import app.util.BooleanUtil;
import app.util.DateFormatUtil;
import app.util.File_Util;
import app.util.IOUtil;
import app.util.ImageUtil;
import app.util.Java_Util_Properties_PersistenceDelegate;
import app.util.NumberUtil;
import app.util.StringUtil;

import selrotia.SelroTiaUtil;
import selrotia.SelroTia_AutoSaver;
import selrotia.SelroTia_Out_Ini_Cfg;
import selrotia.SelroTia_Version;
import selrotia.diag.GraphPane;
import selrotia.diag.Rollen_RowHeader;
import selrotia.diag.analyze.DiagAnalyze2;
import selrotia.diag.edge.Basic_Edge;
import selrotia.diag.edge.Edge;
import selrotia.diag.edge.Note_Edge;
import selrotia.diag.edge.ZigZagUtil;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.node.Abstract_Node;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.ConnectorPoint_Node;
import selrotia.diag.node.Image_Node;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;
import selrotia.diag.node.Point_Node;
import selrotia.diag.node.Table_Node;
import selrotia.diag.node.Text_Node;
import selrotia.diag.persistence.Abstract_Graph_PersistenceDelegate;
import selrotia.diag.persistence.Abstract_Node_PersistenceDelegate;
import selrotia.diag.persistence.Rectangle2D_Double_PersistenceDelegate;
import selrotia.diag.persistence.StaticField_PersistenceDelegate;
import selrotia.diag.persistence.ZigZag_Edge_PersistenceDelegate;
import selrotia.diag.style.ArrowHead_Style;
import selrotia.diag.style.Bent_Style;
import selrotia.diag.style.Line_Style;
import selrotia.rendering.SelroTia_RenderingHints;
import selrotia.util.PdfImageUtil;
import selrotia.xmlio.XmlFileCheck;

/**
 * Usage: GraphExportUtil.Instance().exportGraph(graph, path, verboseLevel);
 *
 */
public final class GraphExportUtil {

    /**
     * Sentinel stored in the cache when a file failed to import, so the entry still records the
     * file time; the cache-hit test rejects it, so such a file is read again on every call.
     */
    private             static Graph                 m_nullGraph     = new NullGraph();

	/**
	 * Keys are paths after convertFileSeparator(path, false), the same normalization used by every
	 * lookup, save and removal; values hold the graph object itself and the file time seen when
	 * the entry was made.
	 */
	private             Map<String, GraphFileTime>   m_fileCache     = new HashMap<>();
	
	// The instance variable
	private static      GraphExportUtil              m_instance       = null;

    /**
     * Written into the XML.VERSION graph property on every export; fetchXmlVersion reads it back.
     */
    public static final int                          CURRENT_XML_VERSION = 3;

    /**
     * Set to true just before exportGraphToBufferedImage starts drawing the header and graph, and
     * back to false after the role column is printed; static, so it is shared by every caller.
     */
    public static boolean INSIDE_IMAGE_EXPORT    = false;
    
    // The constructor
    private GraphExportUtil() 
    {
    }
        
    /**
     * Created lazily on the first call, without locking; all instance state, including the file
     * cache, lives on this one object.
     */
    public static GraphExportUtil Instance() 
    {
        if (m_instance == null) m_instance = new GraphExportUtil();
        return m_instance;
    }
    
    /**
     * After this, importGraph(path, true) reads every file from disk again.
     */
    public void clearFileCache() {
        System.out.println("GraphExportUtil.clearFileCache()");
        m_fileCache.clear();
    }

    /**
     * Normalizes the path the same way the cache keys are built, so callers may pass either
     * separator style; only that one entry is dropped.
     */
    public void clearFileCache(String fullPath) 
	{
		String path = File_Util.Instance().convertFileSeparator(fullPath, false);
        
        GraphFileTime fileCacheEntry = m_fileCache.remove(path);
	}

    /**
     * Returns 0 when the graph, its properties or the property are missing, or when the text is
     * empty or not a non-negative number: "3" gives 3, while "abc" converts to the default -1 and
     * so gives 0.
     */
    public static int fetchXmlVersion(Graph graph) {

        int ret = 0;

        if (graph == null) return ret;


        Properties gp = graph.getGraphProps();

        if (gp == null) return ret;


        String ntxt = gp.getProperty("XML.VERSION", null);


        if (ntxt == null) return ret;


        if (ntxt.length() > 0) {

            int nval = NumberUtil.convertTo_int(ntxt, -1);

            if (nval > -1) {

                ret = nval;
            }
        }


        return ret;
    }
    
    /**
     * When true, every export overwrites XML.AUTHOR with the user.name system property ("?" if
     * unset); when false, the author already stored in the graph is kept.
     */
    private boolean m_updateXmlAuthor = true;

    public boolean getUpdateXmlAuthor() {

        return m_updateXmlAuthor;
    }

    public void setUpdateXmlAuthor(boolean val) {

        m_updateXmlAuthor = val;
    }
    
    /**
     * In-memory variant: no file is written, so no first-line removal and no cache update happen;
     * returns null for a null graph or a failed encode.
     */
    public byte[] exportGraph(Graph g, int verboseLevel) 
    {
        byte[] ret = null;
        
        if (g == null) return ret;

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        if (!exportGraph(g, out, null, verboseLevel)) {
            
            System.out.println("ERR_142964029551b: Graph_konnte_nicht_exportiert_werden");
            
            return ret;
        }

        ret = out.toByteArray();

        return ret;
    }
    
    /**
     * Null or zero-length input returns null before any decoding; the result does not go into the
     * file cache.
     */
    public Graph importGraph(byte[] xml) 
    {
        Graph ret = null;
        
        int xlen = xml != null ? xml.length : 0;
        
        if (xlen < 1) return ret;
        
        Graph g = importGraph(new ByteArrayInputStream(xml), null);
        
        if (g != null) {
            ret = g;
        }

        return ret;
    }

    /**
     * Cleared at the start of the path export and set only when opening or writing the file throws
     * there; errors caught inside the stream export leave it null.
     */
    public static String m_lastExportErrorText = null;

    /**
     * Prepares the graph before encoding: lost connector points are removed, node properties are
     * pushed into the nodes, and version, author, program version and time are stamped into the
     * graph properties, so the written XML carries those values. Returns true once writeObject and
     * flush complete without throwing; errors the encoder reports to its ExceptionListener only
     * print and do not make the result false.
     */
    public boolean exportGraph(Graph graph, OutputStream os, String path, final int verboseLevel) {

        boolean ret = false;

        if (graph == null) return ret;

        if (os == null) return ret;

        long millis = System.currentTimeMillis();

        // Only Abstract_Graph offers this cleanup; other Graph implementations are encoded as they
        // are.
        if (graph instanceof Abstract_Graph) {

            ((Abstract_Graph) graph).remove_Lost_ConnectorPoint_Nodes();
        }

        // Die Daten aus den Node-Properties wieder in die Nodes uebernehmen.
        updateFromNodePropsAll(graph);
        
        // Without graph properties nothing is stamped and the graph is encoded as is.
        Properties gp = graph.getGraphProps();

        // XML-Version, Autor, SelroTia-Version und Zeitpunkt in den Graph-Properties setzen.
        if (gp != null) {
            
            gp.setProperty("XML.VERSION", Integer.toString(CURRENT_XML_VERSION));
            
            if (m_updateXmlAuthor) {
                
                gp.setProperty("XML.AUTHOR", System.getProperty("user.name", "?"));
            }
            
            gp.setProperty("SELROTIA.VERSION", SelroTia_Version.Instance().getVersion());

            // Local wall-clock time in the form "2024-05-01 13:45:10"; it changes on every save.
            gp.setProperty("XML.TIME", DateFormatUtil.formatCurrentDate("yyyy-MM-dd HH:mm:ss", null));
        }

        // Returned list is not used here; the call runs only while UPDATE_NODE_NUM is true, and
        // import does the same.
        if (UPDATE_NODE_NUM) {

            DiagAnalyze2 da = new DiagAnalyze2();

            da.getSortedNodesList0(graph);
        }


        XMLEncoder encoder = null;

        try {

            encoder = new XMLEncoder(os);

            // XMLEncoder reports per-object failures here instead of throwing, so encoding goes on
            // and the method can still return true; stack traces print only above verbose level 1.
            encoder.setExceptionListener(new ExceptionListener() {

                public void exceptionThrown(Exception e) {

                    System.out.println("ERR_124205286124c: " + e);

                    if (verboseLevel > 1) e.printStackTrace();
                }
            });

            // Must come before writeObject so that the custom delegates decide how the styles,
            // rectangles, graph, nodes, edges and Properties are written.
            initEncoder(encoder);

            encoder.writeObject(graph);
            
            encoder.flush();

            ret = true;

        } catch (Throwable e2) {

            // An in-memory export has no path, so the log label is empty.
            String errLabel = path != null ? "failed_to_exportGraph_to: " + path : "";

            System.out.println("ERR_123616961048c0.catched: " + errLabel + ": " + e2);

        } finally {

            // XMLEncoder.close writes the closing of the document and closes the underlying
            // stream, so in-memory callers read their bytes only after this method returns.
            if (encoder != null) encoder.close();
        }

        
        String vs1 = StringUtil.toString(path, false, "");

        long dauer = System.currentTimeMillis() - millis;


        System.out.println("exportGraph: " + vs1 + ": " + ret +  ": " + dauer + " millis");


        return ret;
    }

    /**
     * Rejects a null or empty path before taking the lock. The lock is held across writing,
     * first-line removal and the cache update, so the auto-saver cannot write while the file may
     * still be incomplete. On success the cache holds this very graph object, so a later
     * importGraph(path, true) returns the same instance rather than a fresh copy.
     */
    public boolean exportGraph(Graph graph, String path, final int verboseLevel) 
    {
        boolean ret = false;

        m_lastExportErrorText = null;
        
        if (graph == null) return ret;
        
        if (path == null) return ret;

        if (path.length() < 1) return ret;

        
        // Damit der AutoSaver waehrenddessen KEINE Datei rausschreibt.
        synchronized(SelroTia_AutoSaver.LOCK) {

            System.out.println("GraphExportUtil.exportGraph: " + path + " START...");

            FileOutputStream os = null;

            try {

                // FileOutputStream creates the file or truncates an existing one before any XML is
                // written.
                os = new FileOutputStream(path);

                ret = exportGraph(graph, os, path, verboseLevel);

            } catch (Throwable e) {

                System.out.println("ERR_123616961048d: GraphExportUtil.exportGraph: " + e);

                e.printStackTrace();

                m_lastExportErrorText = "GraphExportUtil.exportGraph: " + e;

            } finally {

                // Runs even when the FileOutputStream constructor throws, in which case os is
                // still null.
                IOUtil.Instance().close(os);
            }


            // Falls konfiguriert, die erste Zeile entfernen.
            if (ret) {

                // Reads the flag "XmlEncoder.RemoveFirstXmlLineAtFileSave" from the ini
                // configuration; the line is removed only after the stream is closed, and an
                // IOException from the removal is ignored and leaves ret true.
                if (SelroTia_Out_Ini_Cfg.Instance().getConfiguration1BoolValue("XmlEncoder.RemoveFirstXmlLineAtFileSave", true, false)) {

                try {

                    IOUtil.removeFirstLine(path);

                } catch (IOException e2) {
                } } }



            // From here on path is the normalized form, matching the keys used by importGraph.
            String fullPath = path;

            // Alten Eintrag zu diesem File aus dem Cache entfernen.
            path = File_Util.Instance().convertFileSeparator(fullPath, false);

            // A failed save also drops the old entry, so the next cached import reads the file as
            // it now stands.
            clearFileCache(path);

            if (ret) {

                // Read after the write and the first-line removal, so the stored time matches the
                // file as it finally stands and the next cached import counts it as unchanged.
                long fileLasModMillis = File_Util.Instance().getLastModifiedMillis(path, false);

                // A time of 0 or less means the file time could not be read, and no entry is made.
                if (fileLasModMillis > 0) {

                GraphFileTime fileCacheEntry = new GraphFileTime();

                fileCacheEntry.graph = graph;

                fileCacheEntry.fileLastModifiedMillis = fileLasModMillis;

                m_fileCache.put(path, fileCacheEntry);
            } }

        } // synchronized
        

        return ret;
    }

    /**
     * Delegates are created once per JVM and reused by every encoder; ten slots exist, eight are
     * filled by initEncoder.
     */
    private static PersistenceDelegate [] PDelegates = null;

    /**
     * Each slot index is bound to one class in a fixed order: 0 Rectangle2D.Double, 1 Bent_Style,
     * 2 Line_Style, 3 ArrowHead_Style, 4 Abstract_Graph, 5 Abstract_Node, 6 ZigZag_Edge, 7
     * Properties. A new delegate needs the next free index below 10. Registration repeats on every
     * call, because each XMLEncoder keeps its own delegate table.
     */
    public static void initEncoder(XMLEncoder encoder) {

        if (PDelegates == null) {

            PDelegates = new PersistenceDelegate [10];
        }

        int ix = 0;


        if (PDelegates[ix] == null) {

            Rectangle2D_Double_PersistenceDelegate delegate = new Rectangle2D_Double_PersistenceDelegate();
            PDelegates[ix] = delegate;
        }

        encoder.setPersistenceDelegate(Rectangle2D.Double.class, PDelegates[ix]);

        ix++;


        if (PDelegates[ix] == null) {

            // Each of the three style classes gets its own StaticField_PersistenceDelegate
            // instance in its own slot.
            StaticField_PersistenceDelegate delegate = new StaticField_PersistenceDelegate();
            PDelegates[ix] = delegate;
        }

        encoder.setPersistenceDelegate(Bent_Style.class, PDelegates[ix]);

        ix++;


        if (PDelegates[ix] == null) {

            StaticField_PersistenceDelegate delegate = new StaticField_PersistenceDelegate();
            PDelegates[ix] = delegate;
        }

        encoder.setPersistenceDelegate(Line_Style.class, PDelegates[ix]);

        ix++;


        if (PDelegates[ix] == null) {

        StaticField_PersistenceDelegate delegate = new StaticField_PersistenceDelegate();
        PDelegates[ix] = delegate;
        }

        encoder.setPersistenceDelegate(ArrowHead_Style.class, PDelegates[ix]);

        ix++;


        if (PDelegates[ix] == null) {

        Abstract_Graph_PersistenceDelegate delegate = new Abstract_Graph_PersistenceDelegate();
        PDelegates[ix] = delegate;
        }

        encoder.setPersistenceDelegate(Abstract_Graph.class, PDelegates[ix]);

        ix++;


        if (PDelegates[ix] == null) {

        Abstract_Node_PersistenceDelegate delegate = new Abstract_Node_PersistenceDelegate();
        PDelegates[ix] = delegate;
        }

        encoder.setPersistenceDelegate(Abstract_Node.class, PDelegates[ix]);

        ix++;


        if (PDelegates[ix] == null) {

        ZigZag_Edge_PersistenceDelegate delegate = new ZigZag_Edge_PersistenceDelegate();
        PDelegates[ix] = delegate;
        }

        encoder.setPersistenceDelegate(ZigZag_Edge.class, PDelegates[ix]);

        ix++;


        if (PDelegates[ix] == null) {

        Java_Util_Properties_PersistenceDelegate delegate = new Java_Util_Properties_PersistenceDelegate();
        PDelegates[ix] = delegate;
        }

        encoder.setPersistenceDelegate(Properties.class, PDelegates[ix]);

        ix++;


    } // initEncoder()


    /**
     * Checked by both exportGraph(Graph, OutputStream, ...) and importGraph(InputStream, ...)
     * before running DiagAnalyze2 on the graph.
     */
    public static boolean UPDATE_NODE_NUM = true;
    

    /**
     * Static label for the import ExceptionListener; importGraph sets it before decoding and
     * resets it to null afterwards, so it names the current source only while a decode runs.
     */
    private static String m_lastInfoText = null;


    /**
     * Decoding errors print only when the SYSOUTLOGPATH system property is set and longer than 4
     * characters; otherwise they are dropped silently, and XMLDecoder goes on with the rest of the
     * document either way.
     */
    private static ExceptionListener m_importXmlExceptionListener = new ExceptionListener() {

        public void exceptionThrown(Exception e) {

            String sysOutLogPath    = System.getProperty("SYSOUTLOGPATH", null);

            if (   sysOutLogPath != null
                && sysOutLogPath.length() > 4) {
                
                String errLabel = m_lastInfoText != null ? m_lastInfoText : "";

                System.out.println("ERR_162840133933a_catched: " + errLabel + ": " + e);
            }
        }

    }; // ExceptionListener


    // What exportGraph writes for a graph: the graph classes with their bean
    // properties and public fields, the styles as their static fields, enums by valueOf, the other
    // value classes below and the calls of the persistence delegates, Properties and collections.
    private static final Class<?> [] XML_GRAPH_CLASSES = { Diagram_Graph.class, Basic_Node.class, ConnectorPoint_Node.class,
        Image_Node.class, Point_Node.class, Table_Node.class, Text_Node.class, Basic_Edge.class, Note_Edge.class, ZigZag_Edge.class };

    /**
     * Style classes given by Class.getName, passed to XmlFileCheck.check separately from the graph
     * classes.
     */
    private static final Set<String> XML_STYLE_CLASSES = Set.of(ArrowHead_Style.class.getName(), Bent_Style.class.getName(),
        Line_Style.class.getName());

    /**
     * Names in Class.getName form, so the nested rectangle class appears as
     * "java.awt.geom.Rectangle2D$Double"; new entries must use the same binary-name form.
     */
    private static final Set<String> XML_VALUE_CLASSES = Set.of("java.beans.XMLDecoder", "java.util.Properties", "java.awt.Color",
        "java.awt.geom.Rectangle2D$Double", "java.lang.Enum", ConnectorPoint_Node.Ref.class.getName());

    /**
     * Method names handed to XmlFileCheck.check together with the class lists before any decoding
     * takes place.
     */
    private static final Set<String> XML_METHODS = Set.of("put", "add", "set", "remove", "clear", "addNode", "addChild", "connect",
        "updateGraph", "setRect", "setOutOrientation", "setDrawStringsNewMethod", "connectorPointsString", "getField", "get", "valueOf");

    /**
     * Hidden parent frame for the role header while it is printed into an export image; show and
     * setVisible are overridden to do nothing, so it never appears on screen.
     */
    private static JFrame m_sharedOwnerFrame = null;

    /**
     * These four statics describe the last image built by exportGraphToBufferedImage: the size is
     * set when the image is created, and the offsets of the graph area at the end; an early return
     * leaves the old values in place.
     */
    public static int EXPORT_XOFF = 0;
    public static int EXPORT_YOFF = 0;
    public static int EXPORT_WIDTH = 0;
    public static int EXPORT_HEIGHT = 0;

    static {
        if (m_sharedOwnerFrame == null) {

            // Created once when the class loads; a JFrame constructor throws HeadlessException in
            // a headless JVM, so loading this class needs a graphics environment.
            m_sharedOwnerFrame = new JFrame() {
                
                @Override
                public void show() {
                }

                @Override
                public void setVisible(boolean aFlag) {
                }

                @Override
                public synchronized void dispose() {
            
                    try {

                        // Any exception thrown while disposing the frame is caught and dropped.
                        this.getToolkit().getSystemEventQueue();

                        super.dispose();

                    } catch (Exception ex) {
                    }
                }      
            };
        }
    }

    /**
     * Reads the whole stream into memory, passes the bytes to XmlFileCheck.check and only then
     * decodes them, so both steps see the same bytes. Only the first object is read, and anything
     * that is not a Graph yields null. Any Throwable, including one from the check, is logged and
     * yields null. The caller's stream is not closed here.
     */
    public Graph importGraph(InputStream is, String infoText) 
    {
        long millis = System.currentTimeMillis();

        Graph ret = null;

        m_lastInfoText = infoText;

        if (is != null) {

            XMLDecoder decoder = null;

            try {
                
                byte[] xml = is.readAllBytes();

                XmlFileCheck.check(xml, XML_GRAPH_CLASSES, XML_VALUE_CLASSES, XML_METHODS, XML_STYLE_CLASSES);

                // The decoder works on its own ByteArrayInputStream, so decoder.close closes that
                // copy and not the caller's stream.
                decoder = new XMLDecoder(new ByteArrayInputStream(xml), null, m_importXmlExceptionListener);

                Object o = decoder.readObject();

                if (o instanceof Graph) {

                    ret = (Graph) o;
                } else {
                    System.out.println("importGraph: InputStream_does_not_contain_a_graph. ");
                }

            } catch (Throwable th) {

                String errLabel = infoText != null ? "failed_to_importGraph_from: " + infoText : "";

                System.out.println("ERR_124205286124d.catched: " + errLabel + ": " + th);

            } finally {

                if (decoder != null) decoder.close();
            }
        }

        // Cleared here so that later decoder errors elsewhere are not labeled with this source.
        m_lastInfoText = null;


        if (ret != null) {

            // The decoded nodes take over the values stored in their properties before the graph
            // is returned.
            updateFromNodePropsAll(ret);
        }


        if (ret != null) {

            Properties gp = ret.getGraphProps();

            if (gp != null) {

                gp.getProperty("XML.VERSION", null);
            }


            if (UPDATE_NODE_NUM) {

                DiagAnalyze2 da = new DiagAnalyze2();

                da.getSortedNodesList0(ret);
            }
        }


        // infoText is treated as a path for the log line and turned into a display name and type
        // string; byte-array imports pass null, which becomes "".
        String vs1 = infoText != null ? infoText : "";

        String vs2 = "";
        int [] typeOut = {-1};
        vs2 = SelroTiaUtil.Instance().convertFullPathToName(vs1, typeOut);
        String vs3 = SelroTiaUtil.convertTypeToTypeStr(typeOut[0], "?");


        System.out.println("GraphExportUtil.importGraph: " + vs3 + ": " + vs2 + ": " + BooleanUtil.toString(ret != null) + ": " + (System.currentTimeMillis() - millis) + " millis");

        return ret;
    }

    /**
     * Cache entry: the graph, or m_nullGraph after a failed import, together with the file time in
     * milliseconds seen when the entry was made.
     */
    private static class GraphFileTime 
    {
        Graph graph;

        long  fileLastModifiedMillis;
        
    } // GraphFileTime

    /**
     * A missing or unreadable file (time 0 or less) returns null and creates no cache entry. With
     * useCaching, an entry is reused when the file time is not newer than the stored one and the
     * entry is not the failure sentinel. For example, an entry stored at 1000 is returned while
     * the file still reports 1000, but once the file reports 1500 it is read again and stored with
     * 1500. A fresh read is stored even when useCaching is false.
     */
    public Graph importGraph(String path, boolean useCaching) 
    {
        Graph ret = null;
        
        if (path == null || path.length() < 1) {
            
            System.out.println("GraphExportUtil.importGraph: <" + path + "> invalid_path1");
            
            return ret;
        }
            
        // Normalized so the cache key matches the keys written by exportGraph(Graph, String, int).
        path = File_Util.Instance().convertFileSeparator(path, false);
        
        long fileLastModifiedMillis = File_Util.Instance().getLastModifiedMillis(path, false);
        
        // Abbruch
        if (fileLastModifiedMillis <= 0) {
            
            System.out.println("GraphExportUtil.importGraph: <" + path + "> invalid_path2");
            
            return ret;
        }
        

        if (useCaching) {
            
        GraphFileTime fileCacheEntry = m_fileCache.get(path);

        if (   fileCacheEntry != null
            && fileLastModifiedMillis > 0
            // Seit dem Laden in den Cache hat sich die Datei nicht geaendert.
            && fileLastModifiedMillis <= fileCacheEntry.fileLastModifiedMillis
            
            // Sicherstellen, dass fileCacheEntry.graph nicht m_nullGraph ist.
            && (fileCacheEntry.graph != m_nullGraph)) {
            

            // Returns the cached object itself; changes a caller makes to it are seen by every
            // later cached import of the same path.
            ret = fileCacheEntry.graph;

            String vs1 = path;

            String vs2 = "";
            int [] typeOut = {-1};
            vs2 = SelroTiaUtil.Instance().convertFullPathToName(vs1, typeOut);
            String vs3 = SelroTiaUtil.convertTypeToTypeStr(typeOut[0], "?");


            System.out.println("GraphExportUtil.importGraph: " + vs3 + ": " + vs2 + " loaded_from_cache.");


            return ret;
        } }


        FileInputStream is = null;


        try {

            is = new FileInputStream(path);


            if (is != null) {

                // The path doubles as infoText, so decoder messages and the log line name this
                // file.
                ret = importGraph(is, path);
            }


        } catch (Throwable e1) {

            System.out.println("ERR_124205286124e: " + e1);

        } finally {

            IOUtil.Instance().close(is);
        }


        // Auch ein fehlgeschlagener Import wird (als m_nullGraph) im Cache vermerkt.
        if (fileLastModifiedMillis > 0) {

            // The entry overwrites any older one for this path; a failure is stored as the
            // sentinel.
            Graph fileCacheGraph = ret != null ? ret : m_nullGraph;


            GraphFileTime fileCacheEntry = new GraphFileTime();

            fileCacheEntry.graph = fileCacheGraph;

            fileCacheEntry.fileLastModifiedMillis = fileLastModifiedMillis;

            m_fileCache.put(path, fileCacheEntry);
        }


        return ret;
    }


    /**
     * The extension of the file name, lowercased, must equal imageFormat, also lowercased:
     * "plan.PNG" with "png" passes, while "plan.jpeg" with "jpg" returns false before any file is
     * opened, so a mismatch never creates or truncates a file.
     */
    public boolean exportGraphImage(Graph graph, String path, String imageFormat, Dimension pdim, RenderingHints rh, String headerText, final int verboseLevel) 
    {
        boolean ret = false;

        if (   path == null
            || path.length() < 1
            || graph == null
            || imageFormat == null
            || imageFormat.length() < 1) {
            
            return ret;
        }


        imageFormat = StringUtil.toLowerCase(imageFormat);

        String vs1 = File_Util.Instance().getBaseName2(path);
        String vs1a = File_Util.Instance().getFileExtension(vs1);

        vs1a = StringUtil.toLowerCase(vs1a);
        

        // Muessen uebereinstimmen
        if (   vs1a == null
            || imageFormat == null
            || !vs1a.equals(imageFormat)) {

            return ret;
        }


        FileOutputStream os = null;

        try {

            // Opened only after the checks above, so invalid arguments leave any existing file
            // untouched.
            os = new FileOutputStream(path);


            ret = exportGraphImage(graph, os, imageFormat, pdim, rh, headerText, verboseLevel);

        } catch (Exception e) {

            System.out.println("ERR_115562777622f_catched: " + e);

            if (verboseLevel > 0) e.printStackTrace();

        } finally {

            IOUtil.Instance().close(os);
        }


        return ret;
    }


    /**
    * imageType
    * - Für den Filter gewählter Image-Type
    *
    * pdim
    * - Gewünschte Dimension
    *
    */
        public boolean exportGraphImage(Graph graph, OutputStream os, String imageType, Dimension pdim, RenderingHints rh, String headerText, final int verboseLevel) 
        {
        // When pdim is given it becomes a clip rectangle at 0,0 with its width and height; null
        // uses the graph's own bounds. Proportions are always kept, so pdim's height has no effect
        // on the image size. The image is written by ImageUtil with imageType as the format name,
        // and the caller's stream is not closed here.
        boolean ret = false;
        
        if (graph == null || os == null) return ret;

        if (   imageType == null
            || imageType.length() < 1) {
            
            return ret;
        }


        Rectangle clipArea = null;

        if (pdim != null) {
            clipArea = new Rectangle(pdim.width, pdim.height);
        }

        java.awt.image.BufferedImage image = exportGraphToBufferedImage(graph, clipArea, true, rh, headerText, verboseLevel);


        if (image != null) {

            ret = ImageUtil.writeBufferedImage(image, os, imageType, verboseLevel);
        }

        return ret;
    }

    /**
     * Pushes the properties into the graph and nodes, measures the graph bounds, derives the scale
     * from the target area, adds an optional header band above and a role column on the left, and
     * draws everything into one RGB image. With keepProportions the height follows from the width:
     * bounds 400x200 with a target of 800x600 give scaleX 2 and scaleY round(800*0.5)/200 = 2, so
     * the image area is 800x400 and the 600 is ignored.
     */
    public BufferedImage exportGraphToBufferedImage(Graph graph, Rectangle2D clipArea, boolean keepProportions, RenderingHints rh, String headerText, final int verboseLevel) 
    {
        System.out.println("exportGraphToBufferedImage1");
        
        BufferedImage ret = null;

        if (graph == null) return ret;

        // Graph and node state is refreshed from their properties before the bounds are measured,
        // so the size matches what drawGraph will paint.
        graph.updateFromGraphProps();
        updateFromNodePropsAll(graph);

        Rectangle2D bi = graph.getBounds(null, 0);

        if (bi == null) return ret;


        // A negative x is clamped, not shifted: x=-20 with width 300 becomes x=0 with width 280,
        // so the part left of the origin falls outside the measured area; y is handled the same
        // way below.
        if (bi.getX() < 0) {

            bi.setFrame(0, bi.getY(), bi.getWidth() - Math.abs(bi.getX()), bi.getHeight());
        }

        if (bi.getY() < 0) {

            bi.setFrame(bi.getX(), 0, bi.getWidth(), bi.getHeight() - Math.abs(bi.getY()));
        }


        double node_x = bi.getX();
        double node_y = bi.getY();
        double node_width = bi.getWidth();
        double node_height = bi.getHeight();


        // The clip rectangle's x and y later serve as the offset for the background fill and the
        // clip.
        Rectangle2D ra = clipArea != null ? clipArea : bi;

        if (ra == null) return ret;


        double x_offset = ra.getX();
        double y_offset = ra.getY();
        double width = ra.getWidth();
        double height = ra.getHeight();


        if (width < 1) {

            System.out.println("ERR_230112964717: invalid_width");

            return ret;
        }

        if (height < 1) {

            System.out.println("ERR_230112964717: invalid_height");

            return ret;
        }


        // The scale maps graph units onto target pixels: a graph 500 wide with a target 250 wide
        // gives scaleX 0.5.
        double scaleX = width / node_width;
        double scaleY = height / node_height;

        if (keepProportions) {

            scaleY = NumberUtil.roundToInteger(width * (node_height / node_width)) / node_height;
        }

        double bufferedImageWidth = scaleX * node_width;
        double bufferedImageHeight = scaleY * node_height;

        if (bufferedImageWidth < 1) {

            System.out.println("ERR_230112964717a: invalid_width");

            return ret;
        }

        if (bufferedImageHeight < 1) {

            System.out.println("ERR_230112964717a: invalid_height");

            return ret;
        }


        // Truncated to whole pixels, so a scaled width of 799.6 gives 799.
        int xOffs = (int) bufferedImageWidth;
        int yOffs = (int) bufferedImageHeight;

        String vs1 = StringUtil.toString(headerText, true, null);
        // The header is drawn only when the text converts to a non-empty string.
        boolean useHeader = vs1 != null && vs1.length() > 0;

        int headerYOffs = 0;


        JLabel headerLabel = null;
        JLabel headerIconLabel = null;

        if (useHeader) {

            int headerXOffs = 0;


            headerLabel = new JLabel();

            headerLabel.setHorizontalAlignment(JLabel.LEFT);
            headerLabel.setText(vs1);
            headerLabel.setFont(FontMgr.Instance().createFont("SansSerif", Font.PLAIN, 12));


            ImageIcon iconHeader = PdfImageUtil.fetchReportHeaderLogoImageIcon();

            if (iconHeader != null) {

                headerIconLabel = new JLabel();

                headerIconLabel.setHorizontalAlignment(JLabel.RIGHT);
                headerIconLabel.setIcon(iconHeader);
            }


            // Preferred sizes are taken before the borders are set, so the padding is added
            // separately through offs below.
            Dimension dim2 = headerLabel.getPreferredSize();

            if (dim2 != null) {

                headerYOffs = dim2.height;
                headerXOffs += dim2.width;
            }

            if (headerIconLabel != null) {

                Dimension dim3 = headerIconLabel.getPreferredSize();

                if (dim3 != null) {

                    if (dim3.height > headerYOffs) {

                        headerYOffs = dim3.height;
                    }

                    headerXOffs += dim3.width;
                }
            }


            // The header band is at least 24 pixels tall, even when the text and logo are smaller.
            if (headerYOffs < 24) {

                headerYOffs = 24;
            }



            int offs = 0;

            headerLabel.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
            offs += 4;

            if (headerIconLabel != null) {

                headerIconLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 4));
                offs += 4;
            }

            // The width must cover text, logo and padding: text 150 wide and logo 60 wide give
            // headerXOffs 210, offs 8 and offs2 16, so the image is widened to at least 226
            // pixels.
            int offs2 = offs + 2 + 6;

            // Das Bild muss mindestens so breit wie der Header sein.
            if (xOffs < (headerXOffs + offs2)) {

                xOffs = headerXOffs + offs2;

                bufferedImageWidth = xOffs;
            }

            // The header band sits above the graph area, so the image height grows by its height.
            yOffs += headerYOffs;



            // Both labels span the full width; the text is aligned left and the logo right, so
            // they end up at opposite ends of the band.
            headerLabel.setBounds(0, 0, xOffs, headerYOffs);

            if (headerIconLabel != null) {

                headerIconLabel.setBounds(0, 0, xOffs, headerYOffs);
            }
        }


        Abstract_Graph ag = null;

        // The role column gets SWIMLANE_LEFT_WIDTH pixels only when roles are enabled; for an
        // Abstract_Graph it is also dropped when the role list is empty.
        int rollenXOffset = Rollen_RowHeader.SWIMLANE_LEFT_WIDTH;

        if (!graph.isRollenEnabled()) {

            rollenXOffset = 0;

        } else if (graph instanceof Abstract_Graph) {

            ag = (Abstract_Graph) graph;

            List rl = ag.getRolleList();

            int rlen = rl != null ? rl.size() : 0;

            if (rlen < 1) {

                // Ohne Rollen keine Rollen-Spalte.
                rollenXOffset = 0;
            }
        }

        int widthMinus = 0;


        // Final size: graph area plus role column wide, graph area plus header tall; TYPE_INT_RGB
        // has no alpha, so every area not painted keeps the image's initial color.
        BufferedImage bi2 = new BufferedImage(xOffs + rollenXOffset - widthMinus, yOffs, BufferedImage.TYPE_INT_RGB);

        EXPORT_WIDTH = bi2.getWidth();
        EXPORT_HEIGHT = bi2.getHeight();

        Graphics2D g = bi2.createGraphics();


        if (rh != null) {

            g.setRenderingHints(rh);

        } else {

        // Without caller hints, the program's image-export hints apply.
        g.setRenderingHints(SelroTia_RenderingHints.Instance().getImageExportRenderingHints());
        }


        INSIDE_IMAGE_EXPORT = true;


        Color clr = GraphPane.BACKGROUND_COLOR;


        if (headerYOffs > 0) {

            g.setColor(clr);

            double x_off2 = x_offset + 0;

            int w2 = (int) bufferedImageWidth;

            if (useHeader) {

                // With a header, the band's fill width includes the swimlane width so it reaches
                // across the role column as well; drawing beyond the image edge is cut off.
                w2 += Rollen_RowHeader.SWIMLANE_LEFT_WIDTH;
            }


            g.fillRect((int) x_off2, (int) y_offset, w2, headerYOffs);


            if (headerLabel != null) {

                headerLabel.print(g);
            }

            // The logo label is xOffs wide like the image's graph part; shifting it by
            // rollenXOffset puts its right edge, and so the right-aligned logo, at the image's
            // right edge, while the text stays at the left edge.
            g.translate(rollenXOffset, 0);

            if (headerIconLabel != null) {

                headerIconLabel.print(g);
            }

            g.translate(-rollenXOffset, 0);
        }


        // From here the origin is the top-left corner of the graph area, to the right of the role
        // column and below the header.
        g.translate(rollenXOffset, headerYOffs);


        g.setColor(clr);
        g.setBackground(clr);
        // Fill and clip use pixel units because they come before the scale, so the clip bounds the
        // scaled graph area exactly.
        g.fillRect((int) x_offset, (int) y_offset, (int) bufferedImageWidth, (int) bufferedImageHeight);

        g.setClip((int) x_offset, (int) y_offset, (int) bufferedImageWidth, (int) bufferedImageHeight);


        g.setColor(clr);
        g.setBackground(clr);



        // Applied after the clip, so the graph is drawn in its own coordinates and scaled into the
        // clipped area.
        g.scale(scaleX, scaleY);


        System.out.println("GraphExportUtil.exportGraphToBufferedImage() graph.drawGraph");

        graph.drawGraph(g, null, true);


        // The role column should keep its pixel width. nxo2 is that width in scaled units: with
        // rollenXOffset 100 and scaleX 0.5 it is 200, which scales back to 100 pixels. With scaleX
        // 2 it would be 50, so the horizontal scale is undone, the vertical one kept, and 100 is
        // used unscaled.
        if (rollenXOffset > 0 && ag != null) {

            int nxo2 = (int) (rollenXOffset / scaleX);

            if (nxo2 < rollenXOffset) {

                nxo2 = rollenXOffset;

                g.scale(1.0 / scaleX, 1.0 / scaleY);

                g.scale(1.0, scaleY);
            }

            // The height is in graph units, so it follows the vertical scale and matches the drawn
            // graph's height.
            int h2 = (int) (node_height + 0);

            // Moves left into the strip reserved for the column and clips to it, so the header
            // cannot paint over the graph.
            g.translate(-nxo2, 0);

            g.setClip((int) x_offset, (int) y_offset, nxo2, h2);


            Rollen_RowHeader rh2 = new Rollen_RowHeader(ag);


            // Gives the component a parent container while it prints; it is removed again below,
            // so each export leaves the frame empty.
            m_sharedOwnerFrame.getContentPane().add(rh2);


            Dimension pdim2 = rh2.getPreferredSize();


            rh2.setBounds((int) x_offset, (int) y_offset, nxo2, h2);


            try {

                // A print failure is logged with the preferred size and the image is still
                // returned, with the column left unpainted.
                rh2.print(g);

            } catch (Exception e3) {

            System.out.println("ERR_324406235094_catched: " + e3);
            System.out.println("pdim: " + pdim2);

            e3.printStackTrace();
        }


        m_sharedOwnerFrame.getContentPane().remove(rh2);


        g.translate(nxo2, 0);
        }

            INSIDE_IMAGE_EXPORT = false;


        g.dispose();
        g = null;


        ret = bi2;


        // Records where the graph area begins within the image: to the right of the role column
        // and below the header band.
        EXPORT_XOFF = rollenXOffset;
        EXPORT_YOFF = headerYOffs;


        return ret;
    }


    /**
     * Marks each selected Node or ZigZag_Edge with "$IS_SELECTED$" set to its position in the
     * selection iteration order (0, 1, 2, ...), and the current node and edge with "T". It then
     * encodes the graph and always calls clearTempProperties, even when encoding fails, so the
     * live graph keeps no markers. importFromByteArray reads the same keys back.
     */
    public byte[] exportToByteArray(GraphPane aGraphPane, Node aCurrentNode, ZigZag_Edge aCurrentEdge,
                                    final int verboseLevel) {


        byte[] ret = null;

        if (   aGraphPane == null
            || aGraphPane.getGraph() == null) return ret;


        long millis = System.currentTimeMillis();

        Graph graph = aGraphPane.getGraph();

        Collection selectedItems = aGraphPane.getSelectedItems();


        int selectedIndex = 0;

        int selectedLen = selectedItems != null ? selectedItems.size() : 0;


        for (Iterator it = selectedItems.iterator(); it.hasNext();) {

            Object o = it.next();


            if (o instanceof Node) {

                Node node = (Node) o;


                Properties np = node.getNodeProps();

                if (np == null) {

                    // An object without properties gets a new Properties object, which stays
                    // attached after clearTempProperties empties the markers out of it.
                    np = new Properties();
                }


                String iss = Integer.toString(selectedIndex);

                np.setProperty("$IS_SELECTED$", iss);


                node.setNodeProps(np);


                // The index counts only nodes and ZigZag edges, so other selected items leave no
                // gap in the numbering.
                selectedIndex++;

            } else if (o instanceof ZigZag_Edge) {

                ZigZag_Edge edge = (ZigZag_Edge) o;


                Properties ep = edge.getEdgeProps();

                if (ep == null) {

                    ep = new Properties();
                }


                String iss = Integer.toString(selectedIndex);

                ep.setProperty("$IS_SELECTED$", iss);


                edge.setEdgeProps(ep);


                selectedIndex++;
            }
        }




        if (aCurrentNode != null) {
        
        // Looked up by identity among the graph's nodes; a current node that is not in the graph
        // gets no marker.
        for (Iterator it = graph.getNodes().iterator(); it.hasNext();) {
            
            Node node = (Node) it.next();
            
            if (node == aCurrentNode) {
                
                Properties np = node.getNodeProps();

                if (np == null) {

                    np = new Properties();
                }


                String iss = "T";

                np.setProperty("$CURRENT_NODE$", iss);


                node.setNodeProps(np);


                break;
        } } }




        if (aCurrentEdge != null) {

        for (Iterator it = graph.getEdges().iterator(); it.hasNext();) {

            Edge edge = (Edge) it.next();

            if (edge == aCurrentEdge) {

                // The cast holds because aCurrentEdge is a ZigZag_Edge and this edge is the very
                // same object.
                ZigZag_Edge zedge = (ZigZag_Edge) edge;

                Properties ep = zedge.getEdgeProps();

                if (ep == null) {

                    ep = new Properties();
                }


                String iss = "T";

                ep.setProperty("$CURRENT_EDGE$", iss);


                zedge.setEdgeProps(ep);


                break;
        } } }



        ByteArrayOutputStream out = new ByteArrayOutputStream();

        boolean verr = exportGraph(graph, out, null, verboseLevel);

        // Runs before the result is checked, so the markers are removed whether or not encoding
        // succeeded.
        clearTempProperties(graph);


        if (!verr) {

            System.out.println("ERR_142964029551a: Graph_konnte_nicht_exportiert_werden");

            return ret;
        }


        ret = out.toByteArray();


        int retLen = ret != null ? ret.length : 0;

        long dauer = System.currentTimeMillis() - millis;


        System.out.println("exportToByteArray: dauer: " + dauer + " millis, len=" + retLen);


        return ret;
    }

    /**
     * Counterpart of exportToByteArray: clears the pane's selection, decodes the bytes, and
     * restores selection and current objects from the markers. Returns null for null bytes or a
     * failed decode, and in that case leaves the pane's graph as it was.
     */
    public Graph importFromByteArray(GraphPane gp, byte[] xml, Map currentObjectsMap) 
    {
        Graph ret = null;

        if (xml == null) return ret;


        long millis = System.currentTimeMillis();


        if (gp != null) {

            gp.clearSelection();
        }


        Graph graph = importGraph(new ByteArrayInputStream(xml), null);

        if (graph != null) {

            ret = graph;


            // Alle selektierten Objekte markieren
            Node currentNode = null;

            ZigZag_Edge currentEdge = null;

            // Keyed by the exported index, so the selection is rebuilt in the original order:
            // markers 2, 0 and 1 are added as 0, 1, 2; a repeated index keeps the last object
            // found.
            TreeMap selObjects = new TreeMap();



            Collection nl = graph.getNodes();

            for (Iterator it = nl.iterator(); it.hasNext();) {

                Node node = (Node) it.next();


                // The returned id is not used here.
                Node_Util.getNodeId(node, "?");


                node.updateFromNodeProps();


                Properties np = node.getNodeProps();

                if (np == null) continue;


                String selIndex = np.getProperty("$IS_SELECTED$", null);

                String currNode = np.getProperty("$CURRENT_NODE$", null);


                // A missing or non-numeric index converts to null, and that node is not selected.
                Integer imi = NumberUtil.convertTo_Integer(selIndex, (Integer) null);

                if (imi != null) {

                    selObjects.put(imi, node);
                }


                if (currNode != null) {

                    // If several nodes carry the marker, the last one iterated wins.
                    currentNode = node;
                }
            }




            Collection el = graph.getEdges();

            for (Iterator it = el.iterator(); it.hasNext();) {

                Edge edge = (Edge) it.next();

                // Only ZigZag edges carry properties here, so other edge types are skipped.
                if (edge instanceof ZigZag_Edge) {

                } else {

                continue;
                }


                ZigZag_Edge zedge = (ZigZag_Edge) edge;


                ZigZagUtil.getEdgeId(zedge, "?");


                Properties ep = zedge.getEdgeProps();

                if (ep == null) continue;


                String selIndex = ep.getProperty("$IS_SELECTED$", null);

                String currEdge = ep.getProperty("$CURRENT_EDGE$", null);


                Integer imi = NumberUtil.convertTo_Integer(selIndex, (Integer) null);

                if (imi != null) {

                    selObjects.put(imi, zedge);
                }


                if (currEdge != null) {

                    currentEdge = zedge;
                }
            }




            if (currentObjectsMap != null) {

            // Keys are written only for objects that were found, so callers must expect either key
            // to be absent.
            if (currentNode != null) {

                currentObjectsMap.put("CURRENT_NODE", currentNode);
            }


            if (currentEdge != null) {

                currentObjectsMap.put("CURRENT_EDGE", currentEdge);
            } }




            if (gp != null) {

                // The restored objects are added straight into the set returned by
                // getSelectedItemSet before the graph is handed to the pane.
                Set currentSelection = gp.getSelectedItemSet();


                for (Iterator si = selObjects.keySet().iterator(); si.hasNext();) {

                    Object o = si.next();


                    currentSelection.add(selObjects.get(o));
                }



            gp.setGraph(graph, true);
            }



            // Removes the markers from the decoded graph so they are not written out again on the
            // next save.
            clearTempProperties(graph);


            long dauer = System.currentTimeMillis() - millis;


            System.out.println("importGraphFromByteArray: dauer: " + dauer + " millis");
        }


        return ret;
    }


	//$IS_SELECTED$
    //$CURRENT_NODE$
    //$CURRENT_EDGE$
    //$LAST_SELECTED$
    public void clearTempProperties(Graph graph) 
    {
        // Removes all four marker keys, including "$LAST_SELECTED$", which nothing in this class
        // sets, from every node and every ZigZag edge; other keys are kept, and objects without
        // properties or other edge types are skipped.
        if (graph == null) return;


        Collection nl = graph.getNodes();

        for (Iterator it = nl.iterator(); it.hasNext();) {

            Node node = (Node) it.next();

            Properties np = node.getNodeProps();

            if (np == null) continue;

            np.remove("$IS_SELECTED$");
            np.remove("$LAST_SELECTED$");
            np.remove("$CURRENT_NODE$");
        }




        Collection el = graph.getEdges();

        for (Iterator it = el.iterator(); it.hasNext();) {

            Edge edge = (Edge) it.next();

            if (edge instanceof ZigZag_Edge) {

            } else {

          continue;
            }


            Properties ep = ((ZigZag_Edge) edge).getEdgeProps();

            if (ep == null) continue;

            ep.remove("$IS_SELECTED$");
            ep.remove("$LAST_SELECTED$");
            ep.remove("$CURRENT_EDGE$");
        }
    }

    
    /**	
    * Holt alle Daten aus den Node-Properties und setzt diese 
    * in die Nodes.
    * 
    */
    public void updateFromNodePropsAll(Graph graph) 
    {
        // Called before every export, after every import and before image rendering; a null graph
        // or a null node list makes it do nothing, and the actual copying is done by each node's
        // own updateFromNodeProps.
        if (graph == null) return;
        
        Collection nl = graph.getNodes();
        
        if (nl == null) return;
        
        int nlen = nl != null ? nl.size() : 0;

        int i = 0;
        
        for (Iterator it = nl.iterator(); it.hasNext();) {
            
            Node node = (Node) it.next();

            node.updateFromNodeProps();
            
        } 
    }
}
