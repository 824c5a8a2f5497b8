/*
 * Validates export settings held in a parameter map and, for a standalone run, exports each node
 * of a stored graph as its own image file. checkExportParams reads directory, file name and format
 * from the map, shows a message dialog for the first failing rule and returns false, or asks
 * before an existing file is overwritten. exportAllNodes loads the graph, wraps each node in a
 * one-node diagram, hands it to the shared ProzessbildExporter and counts the successes, while
 * main feeds it command-line arguments. The static CONSIDER_GRABBER_SIZE flag is switched off for
 * the node loop and set back afterwards.
 */
package selrotia.export_prozessbild;

import java.awt.geom.Point2D;
import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

import app.util.File_Util;
import app.util.FileOpener;
import app.util.MainArgs;
import app.util.MapUtil;
import app.util.StringUtil;

import selrotia.SelroTiaArgs;
import selrotia.MessageDialogs;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;
import selrotia.diag.graph.Abstract_Graph;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;

/**
 * Export Runtime-Image.
 */
public final class ExportProzessBildUtil {

  // === Public Methods for Processes ==============================================================

  /**
   * Checks the export parameters and asks before an existing file is overwritten.
   */
  public static boolean checkExportParams( Map params, boolean singleImage ){
    boolean ok = false;
    // The component serves only as the parent of the message dialogs shown below.
    final JComponent jcomp  = (JComponent)MapUtil.getInstance( params, "JCOMP", JComponent.class, null );
    final String directory = MapUtil.evalTo_String( params, "DIRECTORY", null );
    // *** check directory...
    final String canonicalPath = File_Util.Instance().resolveCanonicalPath(directory, null, false, 0);
    final boolean directoryOk =(canonicalPath != null && canonicalPath.length() > 0);
    // *** check fileName...
    String filename = MapUtil.evalTo_String( params, "FILENAME", null );
    final boolean filenameOk =(filename != null && filename.length() > 0);
    // *** check image-format...
    final String format = MapUtil.evalTo_String( params, "IMAGEFORMAT", null );
    final boolean formatOk =(format != null && format.length() > 0);
    // The file name is required only when singleImage is false. Example: a valid directory, format
    // PNG and an empty name give ok false for a single file export but ok true with singleImage
    // set.
    ok = directoryOk && (singleImage || filenameOk) && formatOk;
    // -----------------------------------------------------------------------------------
    if( !ok ){
      // Every failure of the three basic checks ends here with one missing-parameters message,
      // which is handed the file name even when that is null.
      MessageDialogs.showMissingParams( jcomp, new String[]{ filename } );
      return false;
      }
    // -----------------------------------------------------------------------------------
    if( ok && !SelroTiaUtil.Instance().isExportDirAllowed(canonicalPath) ){
      final SelroTiaMsg msg = SelroTiaMsg.Instance();
      MessageDialogs.showPathError( jcomp, canonicalPath, msg.Get("&Export_in_die_Projektstruktur_ist_nicht_erlaubt."), msg.Get("&Bitte_separates_Verzeichnis_benutzen.") );
      return false;
      }        
    // -----------------------------------------------------------------------------------
    if( ok && !File_Util.Instance().isDirectoryPath(canonicalPath, false) ){
      MessageDialogs.showDirectoryError( jcomp, canonicalPath );
      return false;
      }        
    // -----------------------------------------------------------------------------------
    if( ok && !singleImage && !StringUtil.endsWith(filename, "."+format, true) ) filename += "." + format.toLowerCase();
    // -----------------------------------------------------------------------------------
    if( ok && SelroTiaArgs.Instance().hasArg("-test") ) return true;
    // -----------------------------------------------------------------------------------
    if( ok && !singleImage ){
      // *** check, ob das File schon existiert...
      final String path = canonicalPath + "/" + filename;
      // By now the file name carries the format as a lowercase extension unless it already ended
      // with it, ignoring case: chart with PNG becomes chart.png, while chart.PNG stays as it is.
      // This block is skipped when the -test argument is present, so test runs never see the
      // overwrite prompt.
      final String fullPath = File_Util.Instance().resolveCanonicalPath(path, null, false, 0);
      // A null result means directory plus file name do not form a valid path, which is reported
      // as an invalid file name.
      ok =(fullPath != null);
      if( !ok ){
        final String cpath = File_Util.Instance().getCanonicalPath( path, true, 0 );
        MessageDialogs.showError( jcomp, SelroTiaMsg.Instance().Get("&error.Dateiname_ungueltig"), "'" + cpath + "'" );
        return false;
        }
      // -----------------------------------------------------------------------------------
      if( File_Util.Instance().fileExists(fullPath) ){
        final String canoPath = File_Util.Instance().getCanonicalPath( fullPath, true, 0 );
        final int j = MessageDialogs.confirmOverwrite( jcomp, canoPath );
        // Any answer other than 0 from the overwrite prompt cancels the export.
        if( j != 0 ) return false;
        }
      }
    // -----------------------------------------------------------------------------------
    return ok;
    }
  
  
  // === Public Methods for StandAlone Prozessbild Export ==========================================

  /**
   * Exports every node of the graph in <code>pathOnSrc</code> as a separate image into <code>pathOnDst</code>.
   *
   * @return the number of successfully exported nodes, or -1 if a parameter is invalid or the graph was not found.
   */
  public static int exportAllNodes( String pathOnSrc, String pathOnDst, String format ){
    // A null format defaults to png; an empty one is passed on as it is.
    if( format == null ) format = "png";
    if( pathOnSrc  == null || pathOnSrc.length() < 1  ) return -1;
    if( pathOnDst == null || pathOnDst.length() < 1 ) return -1;
    // Returns -1 rather than 0 for bad paths or a graph that cannot be imported, so callers can
    // tell these apart from a graph whose node exports all failed.
    final Graph graph = GraphExportUtil.Instance().importGraph( pathOnSrc, true );
    if( graph == null ){
      System.out.println("graph not found: " + pathOnSrc);
      return -1;
     }    
    // -------------------------------------------------------------------------------------------
    final boolean nodeSize_orig = Abstract_Graph.CONSIDER_GRABBER_SIZE;
    // Turned off for the whole node loop and restored to the saved value after it, so only these
    // exports see it off.
    Abstract_Graph.CONSIDER_GRABBER_SIZE = false;
    // -------------------------------------------------------------------------------------------
    final File_Util instance = File_Util.Instance();
    instance.getBaseName2( pathOnSrc, true );
    // These three settings and the 1 by 1 grid size are passed unchanged to every exportImage call
    // in the loop.
    final boolean box_only  = false;
    final boolean add_grid = false;    
    final int path_mode = 0;
    final Collection nodes = graph.getNodes();
    final Point2D.Double gridSize = new Point2D.Double( 1.0d, 1.0d );
    // -------------------------------------------------------------------------------------------
    int i = 0;
    int result = 0;
    final Set names = new HashSet();
    for( Node node: (Collection<Node>)nodes ){
      // *** unique file name from the node text
      final String nodeName = Node_Util.getNodeTextAsPlainText( node, true, " ", "-"+i );
      String fileName = nodeName;
      // Names are made unique with the loop index: two nodes both named Start at i=0 and i=3 give
      // Start.png and Start-3.png. The suffixed name is added to the set too, so it blocks later
      // reuse.
      if( names.contains(fileName) ) fileName += "-"+i;
      names.add( fileName );
      fileName += "." + format;
      // -------------------------------------------------------------------------------------
      Diagram_Graph dg = new Diagram_Graph();
      // Each node is exported from its own new diagram holding just that node, so every image
      // shows a single node.
      dg.addNode( node, gridSize );
      // -------------------------------------------------------------------------------------
      final ExportResult exportResult = ProzessbildExporter.getInstance().exportImage( pathOnSrc, pathOnDst, fileName, dg, format, add_grid, box_only, path_mode );  
      // Only successful exports are counted and failures are passed over, so the return lies
      // between 0 and the node count.
      if( exportResult.success ) ++result;      
      ++i;      
      }        
    // -------------------------------------------------------------------------------------------
    // *** restore grid-size
    Abstract_Graph.CONSIDER_GRABBER_SIZE = nodeSize_orig;      
    // -------------------------------------------------------------------------------------------
    // *** open the directory...
    if( result > -1 ) FileOpener.open( new File(pathOnDst) );
    // -------------------------------------------------------------------------------------------
    return result;
    } // exportAllNodes()

  
  // === Main ======================================================================================    
  
  public static void main( String[] argv ){
    System.out.println("ExportProzessBildUtil.main()");
    // Arguments must be registered before the -inp, -dst and -fmt lookups below; -fmt defaults to
    // png.
    MainArgs.Instance().setMainArgs( argv );
    String pathOnSrc = MainArgs.Instance().getParameterForArg( "-inp", null );    
    String pathOnDst = MainArgs.Instance().getParameterForArg( "-dst", null );    
    String format    = MainArgs.Instance().getParameterForArg( "-fmt", "png" );    
    // A missing -inp or -dst falls back to a fixed local path.
    if( pathOnSrc == null ) pathOnSrc = "C:/Users/example/Geraete/Fritzbox 7590/Anruferbilder_ET/PROZESSE/Anruferbilder_01.eyt";
    if( pathOnDst == null ) pathOnDst = "C:/Users/example/Geraete/Fritzbox 7590/Anruferbilder_ET/exported_images";
    int ret = exportAllNodes( pathOnSrc, pathOnDst, format );
    System.out.println("exportAllNodesAsSingleProzessBild ret=" + ret);
    // Exits with status 0 whatever exportAllNodes returned; the count or -1 is only printed.
    System.exit( 0 );
    } // main()

  // =================================================================================================
    
} // ExportProzessBildUtil =============================================================================
