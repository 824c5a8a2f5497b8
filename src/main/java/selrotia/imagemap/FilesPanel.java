/*
 * Combines a titled check-box tree of files with a top row holding a "Bibliotheken" check box and
 * two buttons that load and save settings through OpenOptionsListener and SaveOptionsListener. The
 * constructor registers the panel with ProjectChangeMgr, and each project change selects the
 * libraries box again. render and test pass straight through to the tree pane with a null context,
 * so the tree's own serialised form is what this panel writes and reads. initFileChooser builds a
 * single-selection chooser with a text-file filter on its first call and returns at once on later
 * calls.
 */
package selrotia.imagemap;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import app.gui.TSGuiUtil;
import ts.gui.filechooser.ExtensionFileFilter;
import ts.gui.filechooser.FileChooserBase;
import ts.gui.tablelayout2.TableLayout;
import app.util.MapRenderer;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

class FilesPanel extends JPanel implements MapRenderer, ProjectChangeListener
{
 JCheckBox librariesBox;
 /**
  * Owns the tree and its check-state model; setAllNodesChecked, render and test all work through
  * it.
  */
 ImageMapCheckBoxPane fileBrowser;
 /**
  * Built only by initFileChooser and kept for later calls.
  */
 FileChooserBase fileChooser;

 FilesPanel() {
  super(new BorderLayout( 0, 6));
  // Registers the panel so that projectChanged runs on each project change.
  ProjectChangeMgr.Instance().registerProjectChangeListener(this);
  fileBrowser = new ImageMapCheckBoxPane();
  // Builds the tree pane's contents; setAllNodesChecked later reads its treeModel and tree fields.
  fileBrowser.buildUi();
  TitledBorder titledBorder;
  titledBorder = BorderFactory.createTitledBorder("Dateien");
  fileBrowser.setBorder(titledBorder);

  add(fileBrowser, BorderLayout.CENTER);

  TableLayout tbl;

  JPanel chkBoxPanel_1 = new JPanel(null);
  add(chkBoxPanel_1, BorderLayout.NORTH);
  tbl = new TableLayout();
  double[] cols = new double[] { };
  double[] rows = new double[] {  };
  tbl.setHorizontalGap(0);
  tbl.setColumnsAndRows(cols, rows);
  chkBoxPanel_1.setLayout(tbl);

 // The top panel has a single row; row-1 is its index, 0.
 int row= TableLayout.addRow(chkBoxPanel_1, -2.0d);

  JCheckBox chkBx = ComponentUtil.createCheckBox("Bibliotheken", null, null);
  chkBx.setSelected(true);
  librariesBox = chkBx;
  // Each appendComponent adds a column to that row: the box, then glue sized -1, the load button,
  // a 6-pixel strut and the save button, so the glue sits between the box and the buttons.
  TableLayout.appendComponent(chkBoxPanel_1, row - 1, -2.0, null, chkBx);

  TableLayout.appendComponent(chkBoxPanel_1, row - 1, -1.0, null, Box.createHorizontalGlue());
  JButton buttBottom = ComponentUtil.createButton(null, GuiMessages.getInstance().Get("&Einstellungen_laden"), "/selrotia/images/Open.gif");
  TableLayout.appendComponent(chkBoxPanel_1, row - 1, -2.0, null, buttBottom);
  // The listener gets this panel, which gives it access to the tree pane.
  buttBottom.addActionListener( new OpenOptionsListener( this));

  TableLayout.appendComponent(chkBoxPanel_1, row - 1, -2.0, null, Box.createHorizontalStrut(6));
  buttBottom = ComponentUtil.createButton(null, GuiMessages.getInstance().Get("&Einstellungen_speichern"), "/selrotia/images/Save.gif");
  TableLayout.appendComponent(chkBoxPanel_1, row - 1, -2.0, null, buttBottom);
  buttBottom.addActionListener( new SaveOptionsListener( this));

  Font fnt = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
  TSGuiUtil.setFontForClass(  this, JComponent.class, fnt, true);
  // The titled border's caption gets the same font as the components.
  TSGuiUtil.setTitleFont2( fileBrowser.getBorder(), fnt);
 } // filepanel .ctor

 //////////////////////////////////////////////////////////////
 //
 final void initFileChooser()
 {
  // Keeps a single chooser; a second call changes nothing.
  if (fileChooser!=null)
   return;
  boolean multiSelEnabled = false;
  fileChooser = new FileChooserBase(multiSelEnabled);
  fileChooser.showDialog(FilesPanel.this);
  String title = SelroTiaMsg.Instance().Get("&Datei.Oeffnen");
  fileChooser.setDialogTitle( title);
  String okButtText = SelroTiaMsg.Instance().Get("&Datei.Oeffnen");
  fileChooser.setOkButtonText(okButtText);

  //////////////////////////////////////////////////////////////
  // setup the filter list for the file chooser:
  String desc = SelroTiaMsg.Instance().Get("&Text_Datei");
  String[] exts = new String[] { "txt"};
  ExtensionFileFilter filter = new ExtensionFileFilter( exts, desc);
  fileChooser.addFileFilter( filter);
  fileChooser.setAcceptAllEnabled( true);
  int selIdx = 0;
  fileChooser.selectFilterAt( selIdx);
  String fileName = fileChooser.getCurrentDirectoryPath();
 }
 //////////////////////////////////////////////
 //
 //////////////////////////////////////////////
 void setAllNodesChecked( boolean check)
 {
  // Starts from the root so that the recursive call reaches every node in the tree.
  DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) fileBrowser.treeModel.getRoot();
  // For example, check=false maps to UNCHECKED, which clears every node.
  CheckState state = (check ? CheckState.CHECKED : CheckState.UNCHECKED);
  fileBrowser.treeModel.setCheckStateRecursive( rootNode, state);
  // Repaints the tree so that the new check marks show.
  fileBrowser.tree.repaint();
 } // setAllNodesChecked
 //////////////////////////////////////////////
 // MapRenderer
 @Override
 public String render( Map<String, Object> context)
 {
  // The context argument is ignored; the tree pane always receives null.
  return fileBrowser.render( null);
 } // render
 //////////////////////////////////////////////
 // MapRenderer
 @Override
 public boolean test( String document, Map<String, Object> context)
 {
  // The tree pane's result is not used: this method returns true for any document.
  fileBrowser.test( document, null);

  return true;
 } // test
 ////////////////////////////////////////////////
 // ProjectChangeListener
 @Override
 public void projectChanged()
 {
  // Puts the libraries box back to selected, the same state the constructor sets.
  this.librariesBox.setSelected(true);
 } // projectChanged
} // class FilesPanel
