/*
 * Builds the new-project dialog: a heading label, a ProjectPathChooser for the parent folder and
 * project name, and a south panel with apply and cancel buttons. That panel is placed as the only
 * option of a JOptionPane. showDialog creates the option pane once, shows it modally and reads
 * back its value. ApplyListener and CancelListener write that value through the package-visible
 * optionPane field, and apply does so only after confirm has passed. The create methods build each
 * part lazily and return the cached part on later calls.
 */
package selrotia.projectnew;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import app.gui.OptionPaneDefaults;
import app.gui.TSGuiUtil;
import ts.gui.filechooser.FilePathPanel;
import ts.gui.graphic.Geom_Util;
import ts.gui.window.MessageDialogs;
import ts.gui.window.WindowUtil;
import app.util.File_Util;
import app.util.NumberUtil;
import app.util.StringUtil;

import selrotia.ET_Dir;
import selrotia.ExploreIcons;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;

/**
 * Panel of the dialog for creating a new Easyturtle project.
 */
public class ProjectNewPane extends JPanel{
/**
 * Content shown in the option pane and owner of confirm's dialogs; it is set to this at the end of
 * the constructor.
 */
JComponent root;
/**
 * Created by createFieldsPanel; confirm reads the directory, the name and the full path from it.
 */
public FilePathPanel fieldsChooser;
/**
 * Created on the first showDialog call and reused afterwards; the two button listeners write the
 * user's choice into its value.
 */
JOptionPane optionPane;
private JPanel buttonPanel;
private JPanel southPanel;

/**
 * Packed size from the first showDialog call, kept as a lower bound because root's preferred size
 * changes after each close.
 */
private Dimension preferredDialogSize;


public ProjectNewPane(){
  super(new BorderLayout());

  JLabel projectLabel = ComponentUtil.createLabel(SelroTiaMsg.Instance().Get("&Neues EasyTurtle Projekt anlegen"),null,ExploreIcons.projectPath);
  ComponentUtil.styleLabel(projectLabel);
  add(projectLabel,BorderLayout.NORTH);

  //PathPanel with filename field and choose field:
  JPanel pathPanel = createFieldsPanel();
  pathPanel.setBorder(BorderFactory.createEmptyBorder(8,0,0,0));  //top,left,bottom,right
  add(pathPanel,BorderLayout.CENTER);
  
  // Einstellung Font
  Font font = UIManager.getFont("TextField.font");
  // Applies the text-field font to the JComponents in this panel; showDialog repeats this on the
  // dialog because the option pane and buttons are added later.
  TSGuiUtil.setFontForClass(this,JComponent.class,font,true);
  
  root = this;
  }//ProjectNewPane


private JPanel createFieldsPanel(){
  // Returns the existing chooser so the panel is built only once.
  if(fieldsChooser!=null)return fieldsChooser;
    
  String title = SelroTiaMsg.Instance().Get("&Verzeichnis");
  String buttonSelectDir_Text = SelroTiaMsg.Instance().Get("&Verzeichnis (uebergeordnet)");
  String labelFileName_Text = SelroTiaMsg.Instance().Get("&Projektname");
  String titleSetFileName = SelroTiaMsg.Instance().Get("&Projektname");
  boolean fixExtension = true;
  boolean allowSubdirs = false;
  
  fieldsChooser = new ProjectPathChooser(this,title,buttonSelectDir_Text,labelFileName_Text,titleSetFileName,fixExtension,allowSubdirs);

  return fieldsChooser;
  }//createFieldsPanel


private JPanel createButtonPanel(){
  if(buttonPanel!=null)return buttonPanel;
  
  buttonPanel = new JPanel();

  //initialize vectors of buttons, adding button, connect listeners, put into panel:
  List allButtons = new ArrayList();
  List buttons = new ArrayList();
  ArrayList radioButtons = new ArrayList();

  JButton button;
  
  //button Anlegen
  button = ComponentUtil.createButton(GuiMessages.getInstance().Get("&Apply"),null,null);
  allButtons.add(button);
  buttons.add(button);
  button.addActionListener(new ApplyListener(this));
  
  //button Abbrechen
  button = ComponentUtil.createButton(OptionPaneDefaults.getButtonText("cancel","CANCEL"),null,null);
  allButtons.add(button);
  buttons.add(button);
  button.addActionListener(new CancelListener(this));

  // Gives apply and cancel the same width.
  TSGuiUtil.equalizeWidthsList(false,0,buttons);
  TSGuiUtil.equalizeWidthsList(false,0,radioButtons);
  
  //put all buttons in panel in order of 'allButtons':
  int nbuttons = allButtons.size();
  for (int i = 0; i < nbuttons; i++){
    buttonPanel.add((Component) (allButtons.get(i)));
    }
  
  return buttonPanel;
  }//createButtonPanel


/**
 * Returns true only when all of these hold: the chooser input is valid, the parent folder is not
 * the log/ini folder, the user accepted the non-empty-folder warning if it appeared, and the user
 * pressed Create in the final dialog. Every other path returns false, so ApplyListener leaves the
 * dialog open for editing.
 */
final boolean confirm(){
  if(!fieldsChooser.validateInput())return false;
  String sourceDir = fieldsChooser.getDirectory();
  String filename = fieldsChooser.getFileName();
  String fullFilename = fieldsChooser.getFullPath();
  
  // The parent folder is put in canonical form before it is compared with the log/ini folder,
  // which rejects that folder as parent.
  String normProjectPath = File_Util.Instance().getCanonicalPath(sourceDir,true,0);
  
  // *ini-dir is not allowed:
  if(true){
    String logIniDir = null;
    logIniDir = ET_Dir.Instance().getLogIniDir(true);
    if(StringUtil.equals(normProjectPath,logIniDir,true)){
      MessageDialogs.showInvalidPath(root,logIniDir);
      return false;
      }
    }//if
  if(1==1){      
    // Only an existing folder at the full target path is examined; a missing folder needs no
    // warning. listFiles can return null, which counts as empty.
    if(File_Util.Instance().isDirectory2(fullFilename)){
      File directoryFile = new File(fullFilename);
      int nfiles = 0;
      File[] files = directoryFile.listFiles();
      if(files!=null)nfiles = files.length;
      
      //If the directory exists and is not empty, it is not recommended for the new
        //easyturtle-project, so ask the user what he wants:
      if(nfiles>0){
        //show confirmation dialog:
        String title = GuiMessages.getInstance().Get("&Warning");
        String[] messages = {
          fullFilename,
          "Ordner existiert bereits und enthält Dateien und/oder Verzeichnisse !",
          "Wegen der Übersichtlichkeit wird empfohlen ein neues Easyturtle-Projekt",
          "nicht innnerhalb einer bereits vorhandenen Verzeichnisstruktur anzulegen.",
          "  ",
          "Trotz Warnung fortfahren ?",
          "  "
          };
        Icon icon = null;
        int optionType = JOptionPane.YES_NO_OPTION;
        int messageType = JOptionPane.WARNING_MESSAGE;
        Object causalObject = null;
        Object[] extraActionButtons = null;
        // Relabels yes and no as Continue and Previous for this dialog only; restoreButtonDefaults
        // right after showing puts the usual labels back for other dialogs.
        OptionPaneDefaults.setButtonText("yes",GuiMessages.getInstance().Get("&Continue"));
        OptionPaneDefaults.setButtonText("no",GuiMessages.getInstance().Get("&Wizard.Previous"));
        int reply = JOptionPane.showConfirmDialog(this,messages,title,optionType,messageType,icon);
        OptionPaneDefaults.restoreButtonDefaults();
        System.out.println("reply="+reply);
        // Choosing Previous or closing the warning gives a value other than YES_OPTION, so confirm
        // returns false.
        if(reply!=JOptionPane.YES_OPTION)return false;
        }//if
      }//if
    }//if
    
  String dlgTitle = null;
  String[] dlgMessages = null;
  Icon dlgIcon = null;
  int dlgType = JOptionPane.OK_CANCEL_OPTION; //OK_CANCEL_OPTION = 2
  int messageType = JOptionPane.INFORMATION_MESSAGE;//INFORMATION_MESSAGE = 1
  
  // Resets first so no labels from the warning dialog remain, then names OK as Create and Cancel
  // as Previous.
  OptionPaneDefaults.restoreButtonDefaults();
  OptionPaneDefaults.setButtonText("ok",GuiMessages.getInstance().Get("&Create"));
  OptionPaneDefaults.setButtonText("cancel",GuiMessages.getInstance().Get("&Wizard.Previous"));
  dlgTitle = SelroTiaMsg.Instance().Get("&Datei.ProjektNeu");
  // Joins directory and name with the platform separator for the summary, e.g. C:\Docs and
  // ProjektNeu give C:\Docs\ProjektNeu on Windows.
  String fullPathName = sourceDir+File.separator+filename;
  dlgMessages = SelroTiaUtil.buildStructureErrorMessage(fullPathName,1);
  int userChoice = JOptionPane.showConfirmDialog(root,dlgMessages,dlgTitle,dlgType,messageType,dlgIcon);
  OptionPaneDefaults.restoreButtonDefaults();
  
  // Previous yields CANCEL_OPTION (2) and closing the dialog yields CLOSED_OPTION (-1); both are
  // refused.
  if(userChoice!=JOptionPane.YES_OPTION && userChoice!=JOptionPane.OK_OPTION)return false;
  
  return true;
  }


/**
 * The south panel only holds the button panel at its bottom and is cached like the other parts.
 */
private JPanel createSouthPanel(){
  if(southPanel!=null)return southPanel;
  
  southPanel = new JPanel(new BorderLayout());
  
  // Button panel (below)
  southPanel.add(createButtonPanel(),BorderLayout.SOUTH);
    
  return southPanel;
  }//createSouthPanel


/**
 * Shows the dialog modally and returns true only when the stored value converts to OK_OPTION,
 * which only ApplyListener sets after confirm passes; cancel or any other value gives false.
 */
public boolean showDialog(Component parent){

  if(optionPane==null){
    int messageType = JOptionPane.PLAIN_MESSAGE;
    int buttonsType = JOptionPane.OK_CANCEL_OPTION;
    Icon icon = null;
    // The south panel is given as the only option, so the option pane shows these buttons instead
    // of standard ones built from buttonsType.
    Object[] confirm_Options = new Object[]{createSouthPanel()};
    Object init_Options2= null;
    optionPane = new JOptionPane(root,messageType,buttonsType,icon,confirm_Options,init_Options2);
    }
  
  String title = SelroTiaMsg.Instance().Get("&Datei.ProjektNeu");
  JDialog dialog = optionPane.createDialog(parent,title);
  
  // Einstellung Font
  Font font = UIManager.getFont("TextField.font");
  TSGuiUtil.setFontForClass(dialog,JComponent.class,font,true);
  
  dialog.setResizable(true);
  dialog.pack();
  // Takes the packed size only on the first call, so the lower bound stays stable even though
  // root's preferred size is reset after each close.
  if(preferredDialogSize==null)preferredDialogSize = dialog.getPreferredSize();
  double XFAKTOR = 0.3;
  double YFAKTOR = 0.0;
  // Sets a minimum of 30 % of the screen width (factor 0.3) and no screen-based height (0.0);
  // maxDimension keeps the larger value per side. For example, a packed 420x300 on a 1920-wide
  // screen gives 576x300.
  Dimension dim1 = WindowUtil.getFractionOfScreenSize(parent, XFAKTOR, YFAKTOR);
  dim1 = Geom_Util.maxDimension(preferredDialogSize,dim1);

  dialog.setMinimumSize(dim1);
  // Blocks until a button sets the option pane value or the window is closed, because the dialog
  // is modal.
  dialog.setVisible(true);

  
  //Now that the dialog has been closed:
  Object value = optionPane.getValue();
  System.out.println("reply="+value);
  // Keeps the size the user left the pane at as its preferred size, so the next pack starts from
  // it.
  root.setPreferredSize(root.getSize());
  
  // The listeners store JOptionPane Integer constants; 2 is passed to convertTo_int as the
  // fallback and equals CANCEL_OPTION.
  int choice_Option = NumberUtil.convertTo_int(value,2);
  if(choice_Option!=JOptionPane.OK_OPTION){
    return false;
    }
    
  return true;  
  }//showDialog

//----------------------------------------------------------------------------------------------------  
}//ProjectNewPane
