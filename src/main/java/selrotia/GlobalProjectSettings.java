/*
 * Keeps static values derived from project properties up to date. The singleton registers itself
 * with ProjectChangeMgr when it is constructed. Each projectChanged call re-reads PROJECTPROPS
 * entries into static fields here and in Basic_Node and Node_Util. It also clears image and file
 * caches, reloads the graph toolbar settings and updates the process menu. The statics keep their
 * Java defaults until getInstance has been called and a project change has been delivered.
 */
package selrotia;

import selrotia.diag.GraphToolBar;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.Image_Node_Util;
import selrotia.diag.node.Node_Util;
import selrotia.xmlio.AbstractXMLObjIO;

/**
 * durch Aenderungen an Projekt-Einstellungen beeinflusste Werte.
 *
 */
public class GlobalProjectSettings
 implements ProjectChangeListener
{

   /**
    * Read with default 0 on each project change.
    */
   public static int PM_EXTENSION;
   public static boolean WEBEXPORT_NODE_INDICATOR_ENABLED;
   public static boolean pmVerweisCleanup;
   private static GlobalProjectSettings instance;

   /**
    * The first call constructs the instance and with it the listener registration; until then no
    * project change updates these fields.
    */
   public static GlobalProjectSettings getInstance() {
      if( instance == null ) {
          instance = new GlobalProjectSettings();
      }
      return instance;
   }

   /**
    * Registration happens once, because the constructor runs only while instance is null.
    */
   private GlobalProjectSettings() {
      ProjectChangeMgr.Instance().registerProjectChangeListener( this );
   }
   
   
   @Override
   public void projectChanged(){

      System.out.println( "GlobalProjectSettings.projectChanged()" );

      boolean isEDITOR = SelroTia_Version_Mgr.Instance().isEDITOR();

      Basic_Node.DisplayNodeIndicatorIfLangText = SelroTiaProps.Instance().getBooleanProperty(
        "PROJECTPROPS", "NODE.DISPLAY_INDICATOR_IF_LANGTEXT", false );

      // Only editor builds set up the FileEditInfo info directory.
      if( isEDITOR ) {
         FileEditInfo.initInfoDir();
      }
      
      PM_EXTENSION = SelroTiaProps.Instance().getInt( "PROJECTPROPS",
       "PM_EXTENSION", 0 );

      WEBEXPORT_NODE_INDICATOR_ENABLED = SelroTiaProps.Instance().getBooleanProperty(
        "PROJECTPROPS", "WEBEXPORT.NODE_INDICATOR_ENABLED", false );

          
      // Cached node images are dropped on every project change.
      Image_Node_Util.clearImageCache();
      
      // Falls back to 8 when the project does not set NODE_FOLD_WIDTH.
      Node_Util.NODE_FOLD_WIDTH = SelroTiaProps.Instance().getInt( "PROJECTPROPS", "NODE_FOLD_WIDTH", 8 );

      
      //GRAPH.TOOLBAR:         
      Object toolbarRawValue = SelroTiaProps.Instance().getRawValue( "GRAPH.TOOLBAR" );            
      // The raw GRAPH.TOOLBAR value is expected to be a GraphToolBar or null; null skips the
      // settings reload.
      GraphToolBar graphToolBar = (GraphToolBar)toolbarRawValue;
      if( graphToolBar != null ) {
         graphToolBar.loadSettings();
      }
      
      MenuHelper.updateProcessMenu();

      pmVerweisCleanup = SelroTiaProps.Instance().getBooleanProperty(
       "PROJECTPROPS", "PM_VERWEIS_CLEANUP", false );

      // Both file caches are cleared last, after all settings have been read.
      GraphExportUtil.Instance().clearFileCache();
      AbstractXMLObjIO.clearFileCache();      
              
   }
   

}
