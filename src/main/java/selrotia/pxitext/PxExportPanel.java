/*
 * Builds and runs a Swing options panel for a PDF export: page size, target directory and file
 * name, sort mode, cover page and whether to combine documents. Call order matters: buildLayout
 * creates every control, so it must run before any other method. applyParams then sets the export
 * type, which decides which controls are enabled, and proposes a file name. showDialog wraps the
 * panel in a modal OK/Cancel dialog, and validateAndBuildParams turns the controls into a
 * parameter map. Control state is saved and restored through getProperties and setProperties,
 * which the PropertySetRegistry calls once buildLayout attaches the panel.
 */
package selrotia.pxitext;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import app.gui.ComponentUtil;
import app.gui.DialogOptionPane;
import app.gui.OptionPaneDefaults;
import app.gui.PropertySetRegistry;
import app.gui.TSGuiUtil;
import ts.gui.attribcomp2.AttributeComponents;
import ts.gui.filechooser.FilePathPanel;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.WindowUtil;
import app.util.BooleanUtil;
import app.util.File_Util;
import app.util.MapUtil;
import app.util.NumberUtil;
import app.util.PropertyStore;
import app.util.StringUtil;
import app.util.TsProperties;
import app.util.Win_SpecialFolders;

import selrotia.ET_Dir;
import selrotia.SelroTiaArgs;
import selrotia.MessageDialogs;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;

public class PxExportPanel 
  extends JPanel
  implements ActionListener, PropertyStore
{
  /**
   * Stays null until the first showDialog call, which creates it; every later call reuses it.
   */
  DialogOptionPane    dialogPane ;

  /**
   * Bounds of the dialog as it was last closed, reapplied the next time it is shown; null before
   * the first showing.
   */
  private Rectangle bounds;   

  FilePathPanel directoryChooser ;

  private JComboBox       pageSizeBox ;
  private JComboBox       sortBox ;
  private JComboBox       frontBox ;
  private AbstractButton 	concatenateBox ;

  /**
   * Set only by applyParams from the "TYPE" entry; it selects the enabled controls and is passed
   * back unchanged in the settings and params maps.
   */
  private String type ;

  /**
   * Holds whatever id the registry returned in setName2, which getName2 then reports.
   */
  private String helpId;
  /**
   * Copy of the last set passed to setProperties; getProperties starts from it, and showDialog
   * reads the starting directory "CDir" from it.
   */
  private TsProperties properties = new TsProperties() ;
 
   
public PxExportPanel()
{
  // No layout yet; buildLayout installs the TableLayout.
  super( null );
  setName2( "Px_Export_Dlg" );
}

/**
 * Each block appends one row with addRow, which returns the new row count, so r-1 is the index of
 * the row just added; col starts at -1 and is incremented before each use, so the first control
 * goes in column 0.
 */
public void buildLayout()
{
  TableLayout layout = new TableLayout() ;
  // two columns (label, field); the rows are appended one by one below
  double[] cols = { -2.0, -1.0 };
  double[] rows = { } ;
  
  layout.setHGap(   5 );
  // Vertical gap of 2 pixels between rows.
  layout.setVGap(1+1 );  
  layout.setSizes(  cols, rows );
  setLayout( layout );
 
  int col;
  String s ;
  int r ;

  
  r = TableLayout.addRow( this, -2.0 );         
  col = -1;
  col++; 
  JLabel titlePanel = AttributeComponents.createTitleLabel(SelroTiaMsg.Instance().Get( "&Prozesse_als_Turtle_exportieren"  ) ,"/selrotia/images/Export.gif"   );
  TableLayout.addComponent( this, col, r-1, 2, 1, null, titlePanel );

  r = TableLayout.addRow( this, -2.0 );         
  col = -1;
  col++; 
  TableLayout.addComponent( this, col, r-1, 2, 1, null, Box.createVerticalStrut(  6 )   );

  r = TableLayout.addRow( this, -2.0            );         
  col = -1;
  col++; 
  JLabel sPageSize = ComponentUtil.createLabel(  SelroTiaMsg.Instance().Get( "&Papiergroesse" )+":" , null );
  TableLayout.addComponent( this, col, r-1, 1, 1, null, sPageSize   );
  pageSizeBox = ComponentUtil.createComboBox( SelroTiaMsg.Instance().Get( "&Papiergroesse" ), new String[] { "A4", "A3" } );
  col++; 
  TableLayout.addComponent( this, col, r-1, 1, 1, null, pageSizeBox   );	   
 
  r= TableLayout.addRow( this, -2.0        );      
  // Read after this row exists; with the two columns declared above this is 2, so the directory
  // chooser spans the full width.
  final int colCount = TableLayout.getColumnCount( this );            
  String sDirectory = SelroTiaMsg.Instance().Get( "&Verzeichnis" );
  String sParentDirectory = SelroTiaMsg.Instance().Get( "&Verzeichnis (uebergeordnet)" );
  directoryChooser= new FilePathPanel(sDirectory, sParentDirectory, null, null, true, false );  
  TitledBorder border = BorderFactory.createTitledBorder( ""  );  	  
  directoryChooser.setBorder( border );
  TableLayout.addComponent( this, 0, r-1, colCount, 1, null, directoryChooser             );   
  
  r = TableLayout.addRow( this, -2.0            );	       
  col = -1;
  col++;  
   s = SelroTiaMsg.Instance().Get( "&report.Sortierung" );
  JLabel sortPanel = ComponentUtil.createLabel(  s + ":", null );
  TableLayout.addComponent( this, col, r-1, 1, 1, null, sortPanel );
  // Only the selected index (0, 1 or 2) is used later, as NODE.SORTMODE, so the entry order must
  // stay fixed.
  sortBox = ComponentUtil.createComboBox( SelroTiaMsg.Instance().Get( "&report.Sortierung" ), new String[] { "nach Verbindung", "nach PK Bezeichner", "links oben nach rechts unten" } );  	  
  col++;  
  TableLayout.addComponent( this, col, r-1, 1, 1, null, sortBox           );	   
 
  r = TableLayout.addRow( this, -2.0            );	               
  col = -1;
  col++;  
  s = SelroTiaMsg.Instance().Get( "&Deckblatt"  );
  JLabel frontPanel = ComponentUtil.createLabel(  s + ":", null );
  TableLayout.addComponent( this, col, r-1, 1, 1, null, frontPanel );
  // Index 0 holds localized false and index 1 localized true, so the stored FRONT index also
  // encodes the boolean.
  frontBox = ComponentUtil.createComboBox( SelroTiaMsg.Instance().Get( "&Deckblatt" ), new String[] { BooleanUtil.toLocalizedString( false ), BooleanUtil.toLocalizedString( true ) } );  	  
  col++;  
  TableLayout.addComponent( this, col, r-1, 1, 1, null, frontBox           );
 
  r = TableLayout.addRow( this, -2.0            );         
  col = -1;
   
  concatenateBox = ComponentUtil.createCheckBox(   SelroTiaMsg.Instance().Get( "&report.Einzeldokumente_zusammenfassen" ), SelroTiaMsg.Instance().Get( "&report.Einzeldokumente_zusammenfassen_verbose" ), null   );
  concatenateBox.addActionListener(  this  );
  col++; 
  TableLayout.addComponent( this, col, r-1, 2, 1, null, concatenateBox    );    
  // setSelected fires no ActionEvent, so this does not change the file name field.
  concatenateBox.setSelected(  true );
   
  // Attached last, because setProperties dereferences the combo boxes and the check box, which
  // exist only from this point on.
  PropertySetRegistry.getInstance(  ).attachProperties(  this  );
}


@Override
public void actionPerformed( ActionEvent e )
{
  if ( e == null || e.getSource() == null )  return ;
  final Object src = e.getSource();
  e.getActionCommand();
 
  // The file name field is editable only while the check box is ticked; unticking disables it.
  if ( src == concatenateBox )
  { boolean enabled = concatenateBox.isSelected();
    directoryChooser.fileNameField.setEnabled(   enabled );
  }
}


	
/**
 * Returns true only when the pane's value converts to 0, the OK option; Cancel, closing the window
 * or a non-numeric value (converted to -1) give false.
 */
public boolean showDialog(Component parent ) 
{
  boolean showOk = false ;  
  System.out.println( "Px_Export_Pane.showDialog()") ;
  Dimension d ;
  
  if ( dialogPane == null )    
  { 	OptionPaneDefaults.applyStandardDefaults(  );   
  	String dlg_Titel  = SelroTiaMsg.Instance().Get( "&Datei.TurtleExport");
   dialogPane =new PxExportDialogPane(this,this,
        JOptionPane.PLAIN_MESSAGE,    
        JOptionPane.OK_CANCEL_OPTION, null, null, null	);    
    // The directory field is filled only when the dialog is first built: from stored "CDir", or
    // from the MyDocuments folder if that is null or empty. A later setProperties does not refill
    // it.
    String s = properties.getProperty("CDir", null);
    boolean found = ((s == null) || (s.length() < 1));
    if (found)
    {     s = Win_SpecialFolders.getFolderPath("MyDocuments", ".");    }
    		directoryChooser.directoryField.setText(s);
    JDialog dialog =  dialogPane.createDialog(parent, dlg_Titel    );       

    dialog.setResizable(  true  );
    d= getPreferredSize(  );
    // For example, a preferred size of 400x300 gives a minimum of 520x380.
    Dimension minSize = new Dimension(   (int)( 1.3*d.width ), d.height+ 80   );
    dialog.setMinimumSize(   minSize );
    Font font = UIManager.getFont(   "TextField.font"  );
    TSGuiUtil.setFontForClass(   dialog, JComponent.class, font, true  );    
    OptionPaneDefaults.restoreSavedDefaults(  );
    }
    
  JDialog  dialog  =        dialogPane.getDialog(        ) ;
  
  // On the first showing bounds is null, so the dialog keeps the size from createDialog.
  if (bounds != null)
  { dialog.setBounds(bounds) ;
    WindowUtil.restoreWindowBounds(dialog) ;    
  }
  dialogPane.showDialog( true ) ;
  // Read after the modal dialog has closed, so the next showing reopens at the same place and
  // size.
  bounds = dialogPane.getDialogBounds();

  Object selectedValue = dialogPane.getValue(  );
  System.out.println("retobj="+selectedValue);
  int i = NumberUtil.convertTo_int(selectedValue, -1);

  showOk = 0 == i ? true : false ;  
   
  return showOk ;
}

/**
 * NODE.SORTMODE and CONCATENATE are left out while their controls are disabled, so readers of this
 * map see them as missing. The sort mode is the index as text, e.g. "2" for the third entry.
 */
private Map<String, String> buildSettingsMap(  )
{
  Map settings= new HashMap();
  settings.put( "DIRECTORY", directoryChooser.getDirectory() );
  settings.put( "FILENAME" , directoryChooser.getFileName()  ); 
  settings.put( "PAGE_SIZE",        StringUtil.toString( pageSizeBox.getSelectedItem(), true, "A4"  )  );
  if (sortBox.isEnabled())
  { settings.put( "NODE.SORTMODE",  StringUtil.toString( ""+sortBox.getSelectedIndex(), true, "A4"  )  );
  }

  if (concatenateBox.isEnabled())
  { settings.put( "CONCATENATE" ,BooleanUtil.toString( concatenateBox .isSelected()  )   );
  }
 
 // The localized text shown is parsed back to a boolean, false if it cannot be read, and stored as
 // a canonical string.
 settings.put( "FRONT"         , BooleanUtil.toString(  BooleanUtil.parseLocalizedBoolean(  StringUtil.toString(frontBox.getSelectedItem(), true, null), false) )  );
  settings.put( "TYPE"          ,       type );
  return settings;
}

//===============================================================
 
 
public Map<String, Object> validateAndBuildParams( boolean isAcceptData, Component parent )
{
  // Stays null on every failed check, and callers must treat null as "rejected". With isAcceptData
  // false, no check or message runs and the map is always built.
  Map params = null; 
  Map settings = buildSettingsMap();
  Object nodeSortMode = MapUtil.getValue(settings, "NODE.SORTMODE", (Object) null);
  // The defaults are null, so keys that buildSettingsMap left out give null here.
  Boolean boo= MapUtil.evalTo_Boolean(    settings, "CONCATENATE"  , null );
  Boolean boo_Deckblatt = MapUtil.evalTo_Boolean(   settings, "FRONT"   , null  );
  String directory=  StringUtil.toString(   MapUtil.evalTo_String(settings, "DIRECTORY", null ), true, ""  );
  
  if (isAcceptData)
  {
    boolean ok = directoryChooser.validateInput(  );
    if ( !ok ) return params;
    // An unusable directory is reported in canonical form and rejected.
    boolean isDirectoryPath_NotEnsured = File_Util.Instance().isDirectoryPath(directory, false);
	if (!isDirectoryPath_NotEnsured)
	{ String str_ = File_Util.Instance().getCanonicalPath(   directory, true, 0);
	  MessageDialogs.showInvalidDirectory(  parent, new String[]{ str_ }   );
	  return params;
    }
	if (isAcceptData)
	{ String exportDir_Canonical = File_Util.Instance().getCanonicalPath(directory, true, 0);
      // Exporting into the directory that ET_Dir reports from getLogIniDir is refused.
      String str_LogIniDir  = ET_Dir.Instance().getLogIniDir( true );
      if ( StringUtil.equals(exportDir_Canonical, str_LogIniDir, true)  )
      {  MessageDialogs.showInvalidPath(  parent, str_LogIniDir   );
        return params;
      }
	}
  }//isAcceptData  
  
  String pdfFileName=  StringUtil.toString(   MapUtil.evalTo_String(settings, "FILENAME", null ), true, ""  );
   
  if (( boo != null ) && !boo.booleanValue() && pdfFileName.length() < 1  )
  {    pdfFileName = "tmp.pdf";  } 
   
  if (isAcceptData)
  { if ( ( pdfFileName==null)||(pdfFileName  .length(  ) < 1)  )    
    { String[] strArray = { "" };    
      MessageDialogs.showInvalidInput(  parent, strArray   );
      return params;
    }  
  }//isAcceptData
   
  // Appends the extension if it is missing, e.g. "report" becomes "report.pdf".
  if ( StringUtil.endsWithOptionalCase(pdfFileName, ".pdf", true ) )  ;
  else pdfFileName += ".pdf"   ;          
  
  String pageSize =  MapUtil.evalTo_String(settings, "PAGE_SIZE", null )          ;
  // Joined with "/", made canonical, then converted to the platform separator.
  String pdfPathMaybe= directory + "/" + pdfFileName;
  
  pdfPathMaybe = File_Util.Instance().resolveCanonicalPath( pdfPathMaybe, null, false, 0 );

  if ( StringUtil.endsWithOptionalCase(pdfFileName, ".pdf", true ) ) ;
  else pdfFileName+=   (".pdf"   );
  String pdfPath=  File_Util.Instance().convertFileSeparator(pdfPathMaybe, true );
  
  if (isAcceptData)
  { if ( pdfPath==null || pageSize == null )
    {    System.out.println( "Px_Export_Pane.verifyData(): pdfPath invalid" );
      String[] strArray = { "" };    
      MessageDialogs.showInvalidInput(  parent, strArray   );
      return params;
    }  
    boolean file_Exists = File_Util.Instance().isFile(  pdfPath  );
     
    // With the "-test" argument the overwrite question is skipped; otherwise any answer other than
    // 0 cancels.
    if ((!SelroTiaArgs.Instance(   ).hasArg(  "-test")) && file_Exists )
    {  int answer = MessageDialogs.confirmOverwrite(  parent, pdfPath   );
    
     if ( answer != 0 ) return params;
    }
  
   // An existing file is deleted before the export. If deletion fails, the File_Util messages are
   // shown and the export is rejected.
   if (   file_Exists )
    {  if (!File_Util.Instance().deleteFile( pdfPath, 0 ) )
      { MessageDialogs.showError(   parent, SelroTiaMsg.Instance().Get( "&error.Datei_kann_nicht_geloescht_werden" ), File_Util.Instance().getMessagesArray()  );
        return params;
      }
    }
  }

  // NODE.SORTMODE and CONCATENATE may be null here, when their controls were disabled.
  params= new HashMap();
  params.put("PDF_PATH"    , pdfPath);
  params.put("PAGE_SIZE"   , pageSize);
  params.put("NODE.SORTMODE", nodeSortMode); 
  params.put("CONCATENATE" , boo);
  params.put("DIRECTORY"   , directory);
   params.put("FRONT"       , boo_Deckblatt);
   params.put("TYPE"        , type);
    
  return  params;
}

 
/**
 * Must run after buildLayout and before validateAndBuildParams, so that type is set. For ".P"
 * sorting and combining are disabled and the file name is always editable; for ".PK" only sorting
 * is disabled; for ".PM" everything is enabled. Any other type leaves the enabled states as they
 * were. The proposed file name is built from type and "PATH" and gets ".pdf" appended.
 */
public void applyParams(Map params)
{
type=MapUtil.evalTo_String(params, "TYPE", null );

boolean hit = ".P".equals( type );
boolean hit_Vs = ".PK".equals( type );
boolean hit_vv = ".PM".equals( type );

if (hit)
{ sortBox.setEnabled(  false );
  concatenateBox.setEnabled(  false );
  directoryChooser.fileNameField.setEnabled(  true );
} else if (hit_Vs)
{ sortBox.setEnabled(  false   );
  concatenateBox.setEnabled(  true );
  boolean enabled = concatenateBox.isSelected(  );
  directoryChooser.fileNameField.setEnabled(    enabled       );
} else if (hit_vv)
{ sortBox.setEnabled( true );
  concatenateBox.setEnabled(  true   );
  boolean enabled = concatenateBox.isSelected(  );
  directoryChooser.fileNameField.setEnabled( enabled );
}
   
String path=   MapUtil.evalTo_String(   params, "PATH"   , null);
String name= SelroTiaUtil.Instance().toEytFileName(  type,path  );
name +=   ".pdf"   ;
directoryChooser.fileNameField.setText(   name   );
 
}
 
public String getSelection()
{
  // Gives "" until showDialog has created the pane.
  return dialogPane != null ? dialogPane.getDialogTitle(): "";
}
 
/**
 * Overlays the current control state on a copy of the stored set. Combo boxes are stored by index,
 * not by text. "CDir" is written only when the directory is non-empty, so an earlier value
 * survives an empty field.
 */
@Override
public TsProperties getProperties()
{
  TsProperties properties = new TsProperties(  this.properties   );
  String cdir = directoryChooser.getDirectory();
  if ( cdir != null && cdir.length() > 0 )
    properties.setString(   "CDir", cdir );
  properties.setBoolean(  "CONCATENATE", concatenateBox.isSelected()   ); 
  properties.setInt(  "FRONT", frontBox.getSelectedIndex()   );
  properties.setInt(  "PAGE_SIZE", pageSizeBox.getSelectedIndex()   );
  properties.setInt(  "NODE.SORTMODE", sortBox.getSelectedIndex()   );
  return properties;
}

 
@Override
public void setProperties(  TsProperties properties  )
{
  // A null set is ignored and the current state is kept.
  if (   properties == null   )
    return;
   
  this.properties.clear();
  this.properties.putAll(properties);
  // Missing keys fall back to unticked and index 0; the check box may then be unticked although
  // buildLayout ticks it. setSelected fires no ActionEvent, so the file name field's enabled state
  // is not updated here.
  concatenateBox.setSelected(  properties.getProperty( "CONCATENATE",        false )   );
  frontBox.setSelectedIndex(  properties.getProperty( "FRONT", 0 )   )     ;
  pageSizeBox.setSelectedIndex(   properties.getProperty( "PAGE_SIZE",       0 )   ) ;
  sortBox.setSelectedIndex(   properties.getProperty( "NODE.SORTMODE",       0 )   );
 
}

@Override
public String getName2()
{
  return helpId;
}

@Override
public void setName2( String helpId )
{
  // The id kept is the registry's return value, not necessarily the argument.
  this.helpId = PropertySetRegistry.getInstance(  )  .register(   helpId, this    );
}


 
}
