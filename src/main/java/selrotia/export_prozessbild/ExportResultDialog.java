/*
 * Shows a modal summary after an export: a count line, the target directory with a button that
 * opens it, and a list of ExportResult rows drawn by ExportResultRenderer. The panel and the
 * option pane are built on the first showResults call and reused, so later calls only refill the
 * labels and the list model. The mode given at construction decides whether a Continue button is
 * offered, and showResults returns true only when that button was chosen. OpenDirectoryListener
 * reads the directory from the label's client property set here.
 */
package selrotia.export_prozessbild;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import app.gui.TSGuiUtil;
import ts.gui.graphic.Geom_Util;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.WindowUtil;
import app.util.StringUtil;

import selrotia.Main_Frame;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

/**
 * Shows the results of an export.
 */
public final class ExportResultDialog {


  // === Attributes ================================================================================

  /** The main containter */
  private JPanel panel;
  /** Label for # exported images */
  private JLabel summaryLabel;
  /** Label for showing the output-directory */
  JLabel directoryLabel;
  /** List of exported images */
  DefaultListModel resultModel;
  /** The JOptionPane */
  private JOptionPane optionPane;
  
  /**
   * Preferred size of the first packed dialog, kept as a lower bound for the minimum size of every
   * later dialog.
   */
  private Dimension preferredSize;
  
  /** Dialog mode */
  private DoneDialogOption mode;  

  
  // === Constructor ===============================================================================
  
  public ExportResultDialog( final DoneDialogOption mode ){
    super();
    // Set only here, and the option pane built from it is reused, so the buttons stay those of
    // this mode.
    this.mode = mode;
    }


  // =================================================================================================
  
  /**
   * Shows the dialog; returns true if the user chose to continue.
   */
  public boolean showResults( final String directoryPath, final List<ExportResult> exportResults, final String title ) {
    boolean continueExport = false;
    // -----------------------------------------------------------------------------------
    final Main_Frame mainFrame = SelroTiaProps.Instance().getMainFrame();
    // Without a main frame the dialog gets no parent.
    final JFrame parent = mainFrame != null ? mainFrame.getFrame() : null;
    // -----------------------------------------------------------------------------------
    if( panel == null ){
      panel = new JPanel(null);
      final TableLayout table = new TableLayout();
      final double[] cols = new double[]{ -1.0 };  // fill
      final double[] rows = new double[]{ -2.0, -2.0, -1.0 };  // preferred, preferred, fill
      table.setColumnCount( 1 );
      table.setSize( cols, rows );
      panel.setLayout( table );
      // -----------------------------------------------------------------------------------
      // *** [1] # of exported images ***
      summaryLabel = ComponentUtil.createLabel( "Anzahl/Success/Fail", (String)null );
      TableLayout.add( panel,  0,0,  null, summaryLabel );
      // -----------------------------------------------------------------------------------
      // *** [2] export directory ***
      final JPanel directoryPanel = createDirectoryPanel();
      TableLayout.add( panel,  0,1,  null, directoryPanel );
      // -----------------------------------------------------------------------------------
      // *** [3] status list ***
      final JList list = new JList();
      resultModel = new DefaultListModel();
      list.setModel( resultModel );
      final JScrollPane scroller = new JScrollPane( list );
      // The scroller's preferred size of 350 by 160 sets the initial size of the list area.
      scroller.setPreferredSize( new Dimension(350,160) );
      final ExportResultRenderer renderer = new ExportResultRenderer();
      list.setCellRenderer( renderer );
      TableLayout.add( panel,  0,2,  null, scroller );
      // -----------------------------------------------------------------------------------
      list.addMouseListener( new ExportDoneListener( this ) );
      final Font font = SelroTiaProps.Instance().getFont( "TEXTFIELD.FONT", null );
      TSGuiUtil.setFontForClass(panel, null, font, true );
      }
    // -----------------------------------------------------------------------------------
    // *** [2] export directory ***
    final String dirInfo= SelroTiaMsg.Instance().Get("&Zielverzeichnis") + ": " + directoryPath;
    directoryLabel.setText( dirInfo );
    // OpenDirectoryListener reads this DIR property rather than the label text, so the path stays
    // free of the localized prefix.
    directoryLabel.putClientProperty( "DIR", directoryPath);  // image exported to this directory
    // -----------------------------------------------------------------------------------
    // *** [3] status list ***
    resultModel.removeAllElements();
    final int size = exportResults != null ? exportResults.size() : 0;
    // setSize fills the model with null entries that the loop then replaces one by one; a null
    // result list gives an empty model.
    resultModel.setSize( size );
    int countSuccess = 0;
    int countFail = 0;
    for( int i=0; i < size; i++ ){
      final ExportResult entry = exportResults.get(i);
      resultModel.set( i, entry );
      // A null entry is listed but counted neither as success nor as fail.
      if( entry != null ){
        if( entry.success ) countSuccess++;
        else countFail++;
        }
      }
    // -----------------------------------------------------------------------------------
    // *** [1] # of exported images ***
    String info = SelroTiaMsg.Instance().Get("&Export_beendet");
    info += ",  " + GuiMessages.getInstance().Get("&Anzahl");
    info += "/" + GuiMessages.getInstance().Get("&Erfolg");
    info += "/" + GuiMessages.getInstance().Get("&Error");
    // Example: five results with three successes, one fail and one null entry show 5/3/1.
    info += "  " + size + "/" + countSuccess + "/" + countFail;
    summaryLabel.setText( info );
    // -----------------------------------------------------------------------------------
    if( optionPane == null ){
      final int messageType = JOptionPane.INFORMATION_MESSAGE;
      // Because a custom options array is passed, the buttons shown come from options, not from
      // optionType.
      final int optionType = mode == DoneDialogOption.CLOSE ? JOptionPane.YES_NO_OPTION : JOptionPane.OK_CANCEL_OPTION;
      final Icon icon = null;
      String[] options = new String[]{ GuiMessages.getInstance().Get("&Close") };  
      // Only CONTINUE_CANCEL adds a Continue button in front of Close; any other mode shows Close
      // alone.
      if( mode == DoneDialogOption.CONTINUE_CANCEL ){
        options = new String[]{ GuiMessages.getInstance().Get("&Continue"), GuiMessages.getInstance().Get("&Close")  };
        }
      optionPane = new JOptionPane( panel, messageType, optionType, icon, options, null );
      }
    // -----------------------------------------------------------------------------------
    final JDialog dialog = optionPane.createDialog( parent, title );
    final Font dialogFont = UIManager.getFont( "TextField.font" );  // als default
    TSGuiUtil.setFontForClass( dialog, JComponent.class, dialogFont, true );
    dialog.setResizable( true );
    dialog.pack();
    if( preferredSize == null ) preferredSize = dialog.getPreferredSize();    
    // The minimum size is derived with maxDimension from the first preferred size and a fraction
    // of the parent's screen size.
    dialog.setMinimumSize( Geom_Util.maxDimension(preferredSize, WindowUtil.getFractionOfScreenSize((Component)parent, 0.2750d, 0.0d) ) );
    // -----------------------------------------------------------------------------------
    dialog.setVisible( true );
    final Object reply = optionPane.getValue();
    // Closing without a button leaves a value that does not match Continue, which yields false.
    final String reply_text = StringUtil.toString( reply, true, "" );
    System.out.println("reply=" + reply );
    // Stores the panel's current size as its preferred size so a resized dialog reopens at that
    // size next time.
    panel.setPreferredSize( panel.getSize() );
    // The reply is compared with the localized Continue label, the same text that was put on the
    // button.
    if( StringUtil.nullSafeEquals (reply_text, GuiMessages.getInstance().Get("&Continue"))  ){
      continueExport = true;
      }
    return continueExport;
    }


  // =================================================================================================
  
  /**
   * Row. [Directory ... Open button ]
   */
  private JPanel createDirectoryPanel( ){
    final JPanel pane = TableLayout.createPanel( new double[]{ -2.0, -1.0 }, new double[]{ -2.0 }, 1,1 );  // preferred, fill / preferred
    // -----------------------------------------------------------------------------------
    directoryLabel = ComponentUtil.createLabel( "Directory", (String)null );
    TableLayout.add( pane,  0,0, 1,1,  null, directoryLabel );
    // -----------------------------------------------------------------------------------
    final JButton button = ComponentUtil.createButton( "...", GuiMessages.getInstance().Get("&Zielverzeichnis_oeffnen"), null );
    ComponentUtil.setMargin( button, 0,5,0,5 );
    TableLayout.add( pane,  1,0, 1,1,  "R F", button );
    // The button opens the directory stored on directoryLabel, which is created just above.
    button.addActionListener( new OpenDirectoryListener(this) );
    return pane;
    }


  } // ExportResultDialog ====================================================================================
