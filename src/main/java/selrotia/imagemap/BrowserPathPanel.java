/*
 * Lays out a two-row panel: the first row has a check box labelled "System Browser", and the
 * second has a check box, a path field and a browse button that fills the field from a file
 * chooser. Both check boxes go into checkBoxGroup in row order, and the constructor selects the
 * first one. actionPerformed builds the chooser on the first "BROWSER_PATH" click and reuses it
 * afterwards. It seeds the chooser with the field text and writes back a canonical path.
 * getSettings and setSettings move the path text and the group index to and from a TsProperties
 * object under "Path" and "Idx", so a saved set restores both.
 */
package selrotia.imagemap;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import app.gui.IndexedButtonGroup;
import app.gui.TSGuiUtil;
import ts.gui.filechooser.ExtensionFileFilter;
import ts.gui.filechooser.FileChooserBase;
import ts.gui.tablelayout2.TableLayout;
import app.util.File_Util;
import app.util.TsProperties;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

class BrowserPathPanel extends JPanel implements ActionListener
{
 /**
  * Read to seed the chooser, overwritten with the chosen canonical path, and saved and restored as
  * the "Path" setting.
  */
 JTextField pathField;
 /**
  * Null until the first browse click; after that the same chooser, with its title, settings key
  * and filters, serves every later click.
  */
 FileChooserBase fileChooser;
 /**
  * Index 0 is the "System Browser" row and index 1 the path row, because the boxes are added in
  * that order; this index is the "Idx" setting.
  */
 IndexedButtonGroup checkBoxGroup = new IndexedButtonGroup();

 BrowserPathPanel() {
  super( null);
  {
   final int b1 = 2;
   setBorder( BorderFactory.createEmptyBorder( b1, b1, 20, b1));
  }

  TableLayout tbl = new TableLayout();
  // Four columns: check box, label, path field and browse button; only the third, which holds the
  // path field, is given -1.
  double[] cols = new double[] { -2d, -2d, -1d, -2d};
  double[] rows = new double[] {  };
  tbl.setVerticalGap(1);
  tbl.setHorizontalGap(1);
  tbl.setColumnsAndRows(cols, rows);
  setLayout(tbl);

  // The returned value is treated as a row count, so row-1 addresses the row just added; for the
  // first row that is 0.
  int row = TableLayout.addRow(this, -2.0);

  JCheckBox chkBx_1 = ComponentUtil.createCheckBox((String) null, null, null);
  TableLayout.addComponent(this, 0, row-1, 1,1, null, chkBx_1);
  checkBoxGroup.add( chkBx_1);
  JLabel l1 = ComponentUtil.createLabel( "System Browser", (String) null);
  // The label spans columns 1 to 3, because this row has no path field or button.
  TableLayout.addComponent(this, 1, row-1, 3,1, null, l1);

  row = TableLayout.addRow(this, -2.0);

  // The variable is reused for the second box; the first box stays in the group and the layout.
  chkBx_1 = ComponentUtil.createCheckBox( (String) null,
                                          null, null);
  TableLayout.addComponent(this, 0, row-1, 1,1, null, chkBx_1);
  checkBoxGroup.add( chkBx_1);

  l1 = ComponentUtil.createLabel( "Pfad: ", (String) null);
  TableLayout.addComponent(this, 1, row-1, 1,1, null, l1);

  JTextField path1 = ComponentUtil.createTextField( true, 42);
  path1.setText( "");
  TableLayout.addComponent(this, 2, row-1, 1,1, null, path1);
  pathField = path1;

  JButton browserButton = ComponentUtil.createButton( "...", GuiMessages.getInstance().Get("&Auswahl"), null);
  browserButton.addActionListener(this);
  browserButton.setActionCommand( "BROWSER_PATH");
  browserButton.setPreferredSize( new Dimension( 24, 20));
  TableLayout.addComponent(this, 3, row-1, 1, 1, null, browserButton);

  // Starts on the "System Browser" row; setSettings can later pick another index.
  checkBoxGroup.setSelectedIndex( 0);
  Font fnt = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
  TSGuiUtil.setFontForClass( this, JComponent.class, fnt, true);
 } // BrowserPathPanel .ctor
 ////////////////////////////////////////////////////////////
 // using fileChooser
 @Override
 public void actionPerformed( ActionEvent e)
 {
  if (e == null) return;
  String actCmd = e.getActionCommand();
  Object src = e.getSource();
  if (src == null) return;

  if ("BROWSER_PATH".equals( actCmd)) {
   // The chooser is set up only on the first click; later clicks skip straight to seeding it with
   // the current path.
   if (fileChooser == null) {
    fileChooser = new FileChooserBase(true);

    String title = GuiMessages.getInstance().Get("&Auswahl");
    fileChooser.setDialogTitle( title);

    fileChooser.setSettingsKey( "selrotia.OpenDlg");
    fileChooser.showDialog(BrowserPathPanel.this);

    ///////////////////////////////////////
    // setup the filter list for the file chooser:

    String desc = SelroTiaMsg.Instance().Get("&AppName");
    desc += " " + GuiMessages.getInstance().Get("&Dateien");
    String[] exts = new String[] { "eyt"};
    ExtensionFileFilter filter = new ExtensionFileFilter( exts, desc);

    fileChooser.addFileFilter( filter);
    fileChooser.clearFileFilters();
    fileChooser.setAcceptAllEnabled( true);

    // select the first filter '*.eyt' for example
    int selIdx = 0;
    fileChooser.selectFilterAt( selIdx);
   } // if

   // Seeds the chooser with whatever the field currently holds, so it starts from the path already
   // entered.
   String pathStr = this.pathField.getText();
   fileChooser.setSelectedFile( new File( pathStr));
   fileChooser.rescan();
   // If the chooser reports that it was dismissed, the field keeps its old text.
   if (fileChooser.isDismissed()) return;

   pathStr = fileChooser.getSelectedFilePath();

   if (pathStr == null  ||  pathStr.length() < 1)
    // no file selected
    return;

   // The chosen path goes through File_Util before it is shown, so the field holds the canonical
   // form, not the raw chooser text.
   pathStr = File_Util.Instance().getCanonicalPath( pathStr, true, 0);
   this.pathField.setText( pathStr);

   return;
  } // if "BROWSER_PATH", ie 'open file, find it on hard drive', button activated
  // not covered action command
 } // actionPerformed

 ////////////////////////////////////////////////////////////
 public TsProperties getSettings()
 {
  // For example, the path "C:\maps" with the second row selected yields Path=C:\maps and Idx=1.
  TsProperties tsProp = new TsProperties();
  tsProp.setString( "Path", this.pathField.getText());
  tsProp.setInt( "Idx", this.checkBoxGroup.getSelectedIndex());
  return tsProp;
 } // getSettings

 ////////////////////////////////////////////////////////////
 //
 public void setSettings( TsProperties tsProp)
 {
  if (tsProp == null) return;
  String defVal = "";
  String path = tsProp.getProperty( "Path", defVal);
  // A missing "Idx" falls back to 0, the constructor's default, and a missing "Path" leaves the
  // field empty.
  int idx = tsProp.getProperty( "Idx", 0);
  this.checkBoxGroup.setSelectedIndex( idx);
  this.pathField.setText( path);
 } // setSettings
} // class BrowserPathPanel
