/*
 * Builds and shows the settings dialog. buildPanel loads a ConfigurePanel from the same config
 * files ConfigManager uses, pads it, applies the text-field font, and customizes two fields: a
 * tooltip on the log checkbox, and a row showing the log path with a copy button. openDialog then
 * wraps that panel in a ConfigureFrame, and closeDialog passes the frame to the inherited show.
 * Both need buildPanel to run first, because a null panel skips frame creation and leads to a view
 * error. Values move in and out as maps through getValues and importData.
 */
package selrotia.configure;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.io.File;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.gui.ComponentFactory;
import app.gui.GuiMessages;
import app.gui.PropertySetRegistry;
import app.gui.TSGuiUtil;
import ts.gui.jconfigure.CheckBoxField;
import ts.gui.jconfigure.ConfigField;
import ts.gui.jconfigure.ConfigurePane;
import ts.gui.jconfigure.Panel01Field;
import ts.gui.window.DialogSpec;
import ts.gui.window.WindowPlacement;
import ts.gui.window.MessageDialogs;
import app.util.FileOpener;
import app.util.OperatingSystem;
import app.util.TsProperties;

import selrotia.ET_Dir;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

public class ConfigureDialog extends WindowPlacement 
{
   private ConfigureFrame dialog;
   private JPanel panel;

   ConfigurePane configPanel;
   
   public ConfigureDialog() 
   {
      // Property-Prefix
      //
      setName2( "selrotia.SelroTiaConfigure_Dlg");
   }
   
   public boolean buildPanel()
   {
      configPanel = new ConfigurePanel( this);
      
      // Using ConfigManager's list keeps the panel's pages in line with the defaults the manager
      // loaded for the same editor and read-only flags.
      String config_files[] = ConfigManager.getConfigFiles();
      ConfigureMessages msg = ConfigureMessages.getInstance();
      configPanel.load( msg, config_files);
      
      panel = new JPanel( new BorderLayout());
   	panel.add( configPanel, BorderLayout.CENTER);
   	panel.setBorder( BorderFactory.createEmptyBorder( 4, 4, 4, 4));
      
      // Font
   	//
      Font font = SelroTiaProps.Instance().getFont( "TEXTFIELD.FONT", null);
      TSGuiUtil.setFontForClass( panel, null, font, true);
      TSGuiUtil.setBorderTitleFont( panel, font, true);
      
      // Either field lookup may find nothing or a field of another type, and the instanceof checks
      // then skip that customization.
      Map<String,ConfigField> props = configPanel.getPropertyFields();
      if ( props != null)
      {
         // Tooltip
         //
         ConfigField field = props.get( "configure_Misc.WriteLogFile");
         if ( field instanceof CheckBoxField)
         {  CheckBoxField chk_field = (CheckBoxField)field;
            int state = 0;
            switch( state)
            {
            case 0: 
               // The text is a message key, looked up through SelroTiaMsg before it becomes the
               // tooltip.
               String text = "&Achtung_Protokolldatei_wird_bei_jedem_App_Start_ueberschrieben";
               text = SelroTiaMsg.Instance().Get( text);
               chk_field.setToolTipText( text);
               break;
            }
         }
         
         field = props.get( "configure_Misc.LogFileHead");
         if ( field instanceof Panel01Field)
         {  
            // The field's own panel is reused as a left-aligned flow row holding a label, a copy
            // button and glue.
            Panel01Field panel = (Panel01Field)field;
            panel.setLayout( new FlowLayout( FlowLayout.LEFT, 0, 0));
            panel.setBorder( null);

            ConfigureMessages cfg_msgs = ConfigureMessages.getInstance();
            String khead = cfg_msgs.Get( "~configure.Logging");
            String head = khead+": ";
            
            // Pfad
            //
            String temp_dir = System.getenv( "TEMP");
            String temp_path = "%TEMP%"+File.separator+"easyturtle.log";
            // Off Linux, the displayed path is the TEMP environment directory plus easyturtle.log;
            // if TEMP is unset, the path starts with the text null.
            String log_path = temp_dir+File.separator+"easyturtle.log";
            // On Linux, the label uses ET_Dir's log-ini directory instead, the same place
            // ConfigManager.applySettings points SYSOUTLOGPATH to.
            if ( FileOpener.getOperatingSystem() == OperatingSystem.linux)
            {
               ET_Dir et_dir = ET_Dir.Instance();
               String config_dir = et_dir.getLogIniDir2();
               log_path = config_dir+File.separator+"easyturtle.log";
            }

            String label_text = head+" "+log_path;
            JLabel label = ComponentFactory.createLabel(label_text+"   ", (String) null);
            panel.add( label);
            
            String action = SelroTiaMsg.Instance().Get( "&Pfad_kopieren");
            
            String path = null;
            JButton button = ComponentFactory.createButton( "", action, "/ts/gui/images/Copy.gif");
            ComponentFactory.configureButton( button, SwingConstants.CENTER);
            panel.add( button);
            // The listener computes the path it copies from TEMP itself and does not read this
            // label.
            button.addActionListener( new CopyLogPathListener( this));
            
            Component box = Box.createHorizontalGlue(); 
            panel.add( box);            
            
            // Font
   	      //
            Font label_font = SelroTiaProps.Instance().getFont( "TEXTFIELD.FONT", null);
             // The font is applied again because the earlier font pass ran before this label and
             // button existed.
             TSGuiUtil.setFontForClass( panel, JComponent.class, label_font, true);
         }
      }      
      return true;
   }
      
   public JComponent getPanel()
   {     
      return panel;
   }
   
   public ConfigurePane getConfigPanel()
   {
      return configPanel;
   }
   
   public Map getValues()
   {
      // toMap delivers the panel's current field values; configPanel exists only after buildPanel
      // has run.
      return configPanel.toMap();
   }
   
   public boolean importData( Map data)
   {
      System.out.println("SelroTiaConfigure_Dlg.importData()");
      return configPanel.setValues( data);
   }

   @Override
   public TsProperties getProperties()
   {
      return super.getProperties();
   }

   @Override
   public void setProperties( TsProperties props)
   {
      super.setProperties( props);
   }
   
   public void openDialog( Component parent) 
   {     
      // Parent / Position
      //
      DialogSpec spec = new DialogSpec( parent);
      Point dpos = spec.getPosition();
      // The parent window is kept so closeDialog can report a view error against it when no panel
      // was built.
      setSavedWindow( spec.getWindow());

      if ( getPanel() != null)
      {
         // The frame is owned by a JFrame or a JDialog, depending on which kind of parent
         // DialogSpec found.
         dialog = spec.hasFrameParent() ? new ConfigureFrame(this, spec.getFrame())
                                        : new ConfigureFrame(this, spec.getDialog());
         String title = GuiMessages.getInstance().Get( "&Einstellungen");
         dialog.setTitle( title);
         dialog.getContentPane().add( getPanel(), BorderLayout.CENTER);
         // pack sizes the window through ConfigureFrame.getPreferredSize, so the height cap
         // applies here.
         dialog.pack();
         
         PropertySetRegistry registry = PropertySetRegistry.getInstance();
         registry.attachProperties( this);
      }
   }

   public void closeDialog() 
   {
      if ( getPanel() != null)
      {
         show( dialog);
      }
      else MessageDialogs.showViewError( getSavedWindow());
   }
   
   public boolean isConfirmed()
   {
      // Both flags read false until openDialog has created a frame.
      return dialog != null ? dialog.isConfirmed() : false;
   }
   
   public boolean isCancelled()
   {
      return dialog != null ? dialog.isCancelled() : false;
   }
   
   public static boolean debug = false;
}
