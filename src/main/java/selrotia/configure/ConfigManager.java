/*
 * Holds the application's configuration as a lazily created singleton. On construction it reads
 * every ini resource named by getConfigFiles through ConfigurePane, collecting their default
 * properties and passing one shared controls map to each load, then builds the current settings
 * from those defaults. Callers take a snapshot with copySettings, write changes back with
 * mergeSettings, and call applySettings to push the values into the rendering hints, the
 * auto-saver, the log-path system property and the undo/redo of open diagram frames. The file list
 * is computed once from the version manager's flags and cached in a static array that
 * ConfigureDialog also uses.
 */
package selrotia.configure;

import java.awt.RenderingHints;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;

import ts.gui.jconfigure.ConfigField;
import ts.gui.jconfigure.ConfigurePane;
import app.util.FileOpener;
import app.util.OperatingSystem;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.SelroTiaDesktopPane;
import selrotia.ET_Dir;
import selrotia.SelroTiaArgs;
import selrotia.SelroTiaProps;
import selrotia.SelroTia_AutoSaver;
import selrotia.SelroTia_Version_Mgr;
import selrotia.diag.DiagramFrame;
import selrotia.diag.GraphPane;
import selrotia.rendering.SelroTia_RenderingHints;
import selrotia.turtle.ProcessTablePane;

public final class ConfigManager 
{
   // Standardeinstellungen
   //
   private TsProperties defaults;
   
   // aktuelle Einstellungen
   //
   private TsProperties settings;
   
   // Properties-Felder aller Konfig-Seiten
   //
   private Map<String,ConfigField> controls;
   
   // Singleton
   //
   private static ConfigManager instance;
   
   // Dateien mit den Standardeinstellungen
   //
   private static String config_files[];
   
   /**
    * The first call builds the manager, which reads all ini resources; later calls return that
    * same object.
    */
   public static ConfigManager getInstance()
   {
      // Singleton
      //
      if ( instance == null) instance = new ConfigManager();
      return instance;
   }
   
   private ConfigManager()
   {
      // The local variable shadows the field, so the field is assigned only after every file has
      // been merged.
      TsProperties defaults = new TsProperties();

      controls = new TreeMap();
      
      String config_files[] = getConfigFiles();
      int size = config_files != null ? config_files.length : 0;
      for ( int idx = 0; idx < size; idx++)
      {
         String resname = config_files[ idx];
         // Each resource path begins with /, so it resolves from the classpath root rather than
         // from this class's package.
         InputStream istream = getClass().getResourceAsStream( resname);
         
         TsProperties def_props = ConfigurePane.loadProperties( istream, controls);
         defaults.putAll( def_props);
      }

      this.defaults = defaults;
      this.settings = new TsProperties( defaults);
   }
   
   public static String[] getConfigFiles()
   {
      // Computed once and cached: later calls return the same array even if the version manager's
      // flags change afterwards.
      if ( config_files == null)
      {
         boolean isEDITOR = SelroTia_Version_Mgr.Instance().isEDITOR();
         
         // Read-only counts only when the version manager reports it and one specific command-line
         // argument is present; applySettings repeats the same test.
         boolean isReadOnly = SelroTia_Version_Mgr.Instance().isReadOnly()
                            && SelroTiaArgs.Instance().hasArg( new String( new byte[]{ 45, 114, 111, 110, 111, 108, 105}));
         
         ArrayList<String> alist = new ArrayList();
         // File 00 is always included, 01 only for the editor, and 02 unless read-only; for
         // example, an editor that is not read-only loads all three, while a read-only non-editor
         // loads only 00.
         alist.add( "/selrotia/configure/selrotia_configure_00.ini");
         if ( isEDITOR )
         {
            alist.add( "/selrotia/configure/selrotia_configure_01.ini");
         }
         if ( !isReadOnly)
         {  alist.add( "/selrotia/configure/selrotia_configure_02.ini");
         }
            
         config_files = (String[])alist.toArray( new String[alist.size()]);
      }         
      return config_files;
   }
   
   /** Holt sich eine Kopie der bisherigen Einstellungen
    */
   public TsProperties copySettings()
   {
      TsProperties pset = new TsProperties();
      if ( settings == null) return pset;
      
      // Only keys beginning with configure_ are copied into the new object, so the caller gets a
      // separate object rather than the live settings.
      TsProperties subset = settings.subsetStartingWith(
         "configure_", true, false);
      
      pset.putAll( subset);
      return pset;
   }
   
   /** Übernimmt alle Einträge aus pset in die aktuellen Einstellungen.
    */
   public void mergeSettings( TsProperties pset)
   {
      // A null pset changes nothing; entries with a null key or value are skipped, and every other
      // entry overwrites the setting under the same key with its string form.
      if ( pset == null) return;
      Iterator e = pset.entryIterator();
      while ( e.hasNext()) 
      {
         Map.Entry entry = (Map.Entry)e.next();
         Object okey = entry.getKey();
         Object oval = entry.getValue();
         if ( (okey != null) && (oval != null))
         { 
            String key = okey.toString();
            String val = oval.toString();
            if ( (key != null) && (val != null))
            {  settings.setProperty( key, val);           
            }
         }
      } 
   }
   
   /** Bei laufender App werden die relevanten Parameter
    * aus den Einstellungen uebernommen
    */
   public void applySettings()
   { 
      // Nothing is applied while settings is empty.
      if ( settings == null) return;
      if ( settings.size() < 1) return;
        
      // Vorgaben für die Renderings-Hints aus den Settings übernehmen.
      // Rendering-Hints für die Darstellung im PanelView
      ///
      RenderingHints rhints = SelroTia_RenderingHints.Instance().getPanelViewRenderingHints();
      
      // Bildskalierung
      //
      int idx = 0;
      // The idx++ chain maps a combo index to a hint: 0 is bicubic, 1 bilinear, 2 nearest
      // neighbor. The default of -1, or any other value, matches none of them and leaves the
      // existing hint untouched. The put calls change the object returned by the getter above.
      int val = settings.getProperty( "configure_Rendering.PanelView.ImageInterpolation", -1);
      if ( val == idx++) rhints.put( RenderingHints.KEY_INTERPOLATION, 
                                    RenderingHints.VALUE_INTERPOLATION_BICUBIC);
      if ( val == idx++) rhints.put( RenderingHints.KEY_INTERPOLATION, 
                                    RenderingHints.VALUE_INTERPOLATION_BILINEAR);
      if ( val == idx++) rhints.put( RenderingHints.KEY_INTERPOLATION, 
                                    RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
      
      // Strichbreite und Position beibehalten
      idx = 0;
      // Same scheme with two choices: 0 selects normalize, 1 selects pure.
      val = settings.getProperty( "configure_Rendering.PanelView.StrokeControl", -1);
      if ( val == idx++) rhints.put( RenderingHints.KEY_STROKE_CONTROL, 
                                    RenderingHints.VALUE_STROKE_NORMALIZE);
      if ( val == idx++) rhints.put( RenderingHints.KEY_STROKE_CONTROL, 
                                    RenderingHints.VALUE_STROKE_PURE);
      
      // Textdarstellung
      idx = 0;
      val = settings.getProperty( "configure_Rendering.PanelView.TextAntialiasing", -1);
      if ( val == idx++) rhints.put( RenderingHints.KEY_TEXT_ANTIALIASING, 
                                    RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
      if ( val == idx++) rhints.put( RenderingHints.KEY_TEXT_ANTIALIASING, 
                                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      
      // Rendering-Hints für die gerenderten Grafiken oder Bilder
      //
      rhints = SelroTia_RenderingHints.Instance().getImageExportRenderingHints();
      
      // Bildskalierung
      //
      idx = 0;
      // The image-export hints use the same index mapping as the panel-view hints above.
      val = settings.getProperty( "configure_Rendering.ImageExport.ImageInterpolation", -1);
      if ( val == idx++) rhints.put( RenderingHints.KEY_INTERPOLATION, 
                                    RenderingHints.VALUE_INTERPOLATION_BICUBIC);
      if ( val == idx++) rhints.put( RenderingHints.KEY_INTERPOLATION, 
                                    RenderingHints.VALUE_INTERPOLATION_BILINEAR);
      if ( val == idx++) rhints.put( RenderingHints.KEY_INTERPOLATION, 
                                    RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
      
      // Strichbreite und Position beibehalten
      idx = 0;
      val = settings.getProperty( "configure_Rendering.ImageExport.StrokeControl", -1);
      if ( val == idx++) rhints.put( RenderingHints.KEY_STROKE_CONTROL, 
                                    RenderingHints.VALUE_STROKE_NORMALIZE);
      if ( val == idx++) rhints.put( RenderingHints.KEY_STROKE_CONTROL, 
                                    RenderingHints.VALUE_STROKE_PURE);
      
      // Textdarstellung
      idx = 0;
      val = settings.getProperty( "configure_Rendering.ImageExport.TextAntialiasing", -1);
      if ( val == idx++) rhints.put( RenderingHints.KEY_TEXT_ANTIALIASING, 
                                    RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
      if ( val == idx++) rhints.put( RenderingHints.KEY_TEXT_ANTIALIASING, 
                                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      
      boolean isEDITOR = SelroTia_Version_Mgr.Instance().isEDITOR();
      
      boolean isReadOnly = SelroTia_Version_Mgr.Instance().isReadOnly()
                         && SelroTiaArgs.Instance().hasArg( new String( new byte[]{ 45, 114, 111, 110, 111, 108, 105}));
      if ( isEDITOR ) 
      {
         // Set only in the editor; the static flag takes this property's value and is false when
         // the property is absent.
         ProcessTablePane.suppressDuplicates = settings.getProperty( "configure_Misc.Prozesskette_MultiElementAllowed", false);
      }
      
      if ( isEDITOR ) 
      {
         // A missing timeout passes -1 to the auto-saver.
         int timeout = settings.getProperty( "configure_Misc.AutoSave_TimeoutMinutes", -1);
         SelroTia_AutoSaver.getInstance().setTimeoutMinutes( timeout);
      }
         
      if ( !isReadOnly)
      {
         boolean writelog = settings.getProperty( "configure_Misc.WriteLogFile", false);
         // If output was already redirected, the checkbox follows that state instead: it is stored
         // as true only when SYSOUTLOGPATH holds a non-empty path.
         if ( sysoutRedirected)
         {
            String path =  StringUtil.toString( System.getProperty( "SYSOUTLOGPATH", null), true, null);
            writelog = (path != null) && (path.length() > 0);
            settings.setBoolean("configure_Misc.WriteLogFile", writelog);
         }
         else
         {
                 // Otherwise the checkbox decides. When on, SYSOUTLOGPATH is set to easyturtle.log
                 // under the literal text %TEMP%, or on Linux under ET_Dir's log-ini directory.
                 // When off, the property is cleared.
                 if ( writelog)
            {  System.setProperty( "SYSOUTLOGPATH", "%TEMP%"+File.separator+"easyturtle.log");
                   
               if ( FileOpener.getOperatingSystem() == OperatingSystem.linux)
               {
                  ET_Dir et_dir = ET_Dir.Instance();
                  String config_dir = et_dir.getLogIniDir2();
                  System.setProperty( "SYSOUTLOGPATH", config_dir+File.separator+"easyturtle.log");
               }
            }          
            else
            {  System.clearProperty( "SYSOUTLOGPATH");
            }
         }
      }

      if ( isEDITOR ) 
      {
         // Undo/redo defaults to on, and the editor pushes the setting to every open frame
         // registered under the keys P and PM.
         boolean undoRedo = settings.getProperty( "configure_Misc.UndoRedoEnabled", true);        
         SelroTiaProps props = SelroTiaProps.Instance();
         SelroTiaDesktopPane desk = props.getMainPanel();
         if ( desk != null)
         {
            // Diagramme
            //
            JInternalFrame[] oarray = desk.findFramesByKey( "P");
            int size = oarray != null ? oarray.length : 0;
            for ( int i = 0; i < size; i++)
            {
               // Every frame found under this key must be a DiagramFrame, or the cast throws
               // ClassCastException.
               DiagramFrame dia_intfrm = (DiagramFrame)oarray[i];
               GraphPane panelView = dia_intfrm.getGraphPane();
               if ( panelView != null)
               {
                  panelView.setUndoRedoEnabled( undoRedo);
                  if ( undoRedo)
                     panelView.resetUndoRedo();
               }
            }
            // Prozessketten
            //
            oarray = desk.findFramesByKey( "PM");
            size = oarray != null ? oarray.length : 0;
            for ( int i = 0; i < size; i++)
            {
               DiagramFrame prozess_intfrm = (DiagramFrame)oarray[i];
               GraphPane panelView = prozess_intfrm.getGraphPane();
               if ( panelView != null)
               {
                  panelView.setUndoRedoEnabled( undoRedo);
                  if ( undoRedo)
                     panelView.resetUndoRedo();
               }
            }
         }
      }
   }   
   
   public TsProperties getSettings()
   {
      // Returns the live settings object itself, so changes made through it alter the manager's
      // state directly.
      return settings;
   }
   
   private static String resolveValue( ConfigField field, String default_value)
   {
      String value = default_value;
      
      if ( field instanceof JComboBox)
      {  String val = StringUtil.toString( ((JComboBox)field).getSelectedItem(), true, null);
         if ( val != null) value = val;
      }
         
      return value;
   }


   
   
   
   /**
    * Set by outside code; applySettings reads it to decide whether the log setting follows an
    * existing redirection.
    */
   public boolean sysoutRedirected;
   
}
