/*
 * Builds the web-server settings view: a base URL field, a document-root chooser paired with a
 * sync toggle, a ServerControlPane, an OutputCopyPanel and a scrolling read-only output pane. As a
 * DocumentListener, it copies the whole text of the watched document into the document-root field
 * while sync is on. It also keeps the last text, so switching sync back on applies that text at
 * once. The property changes "WSRUN" and "WSQUIT" swap the status icon, and runInUi queues output
 * lines through AppendLineTask. getSettings and setSettings store the base URL and document root,
 * and setSettings leaves the root alone while sync is on.
 */
package selrotia.imagemap;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import app.gui.ComponentUtil;
import app.gui.ImageMgr;
import app.gui.NonWrapping_JTextPane;
import app.gui.SwingUtils;
import app.gui.TSGuiUtil;
import ts.gui.filechooser.FilePathPanel;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.WindowUtil;
import app.util.TsProperties;

import selrotia.SelroTiaProps;

class WebServerPanel extends JPanel implements ActionListener, PropertyChangeListener, DocumentListener
{
 JTextField baseUrlField;
 JButton browseButton;
 FilePathPanel documentRootChooser;
 JTextPane outputPane;
 JComboBox serverCombo;
 WebServer serverInfo;
 JLabel statusLabel;
 Icon stopIcon, runIcon;
 { stopIcon = ImageMgr.Instance().getImageIcon( "/ts/gui/images/Terminate.gif");
   runIcon = ImageMgr.Instance().getImageIcon( "/ts/gui/images/run_exec.gif");
 }

 BrowserPathPanel browserPanel;
 AbstractButton syncToggle;
 /**
  * Holds the last full document text seen by syncDocumentRoot, or null after a failed read;
  * actionPerformed reuses it when sync is switched back on.
  */
 private String documentText;

 WebServerPanel()
 { super( null);
  {
   final int b1 = 2;
   setBorder( BorderFactory.createEmptyBorder( b1, b1, b1, b1));
  }

  TableLayout tbl = new TableLayout();
  // Two columns, labels and fields; the second, sized -1, holds the fields.
  double[] cols = new double[] { -2d, -1d};
  double[] rows = new double[] {  };
  tbl.setVerticalGap(4);
  tbl.setHorizontalGap(4);
  tbl.setColumnsAndRows(cols, rows);
  setLayout(tbl);

  int row = TableLayout.addRow(this, -2.0);
  JLabel l = ComponentUtil.createIconLabel( "Base URL:", null, null);
  TableLayout.addComponent(this, 0, row-1, 1,1, null, l);

  JTextField fld = ComponentUtil.createTextField(true, 30);
  fld.setText("http://localhost:8080");
  TableLayout.addComponent(this, 1, row-1, 1,1, null, fld);
  baseUrlField = fld;

  int r1 = TableLayout.addRow(this, -2.0);

  // An inner panel that holds the sync toggle and the document-root chooser in one row spanning
  // both columns.
  JPanel fltPanel = TableLayout.createPanel(null, null, null, 4);
  TableLayout.addComponent(this, 0, r1-1, 2,1, null, fltPanel);

  JToggleButton syncToggleButton = ComponentUtil.createToggleButton( "", "synchron mit Zielverzeichnis lokal", "/selrotia/images/synced.gif");
  // The toggle is widened by 8 pixels and made 2 pixels shorter than its own preferred size.
  syncToggleButton.setPreferredSize( new Dimension( syncToggleButton.getPreferredSize().width + 8, syncToggleButton.getPreferredSize().height - 2));
  this.syncToggle = syncToggleButton;
  TableLayout.appendComponent( fltPanel, 0, -2.0, "C C", syncToggleButton);

  MyDocumentsFileChooser chooser2 = new MyDocumentsFileChooser( this, "Document Root", "synchron mit Zielverzeichnis lokal", null, null, false, false);

  TableLayout.appendComponent(fltPanel, 0, -1.0, null, chooser2);
  this.documentRootChooser = chooser2;

  r1 = TableLayout.addRow( this, -2);
  // The control pane and the output panel below both receive this panel.
  TableLayout.addComponent(this, 0, r1-1, 2,1, null, new ServerControlPane(this));

  r1 = TableLayout.addRow(this, -2.0);
  TableLayout.addComponent(this, 0, r1-1, 2,1, null, new OutputCopyPanel(this));

  row = TableLayout.addRow( this, -1d);

  JScrollPane gbcScrollPane = null;
  NonWrapping_JTextPane p = new NonWrapping_JTextPane();
  p.setHeightNonWrapping( true);
  p.setWidthNonWrapping( true);
  this.outputPane = p;
  this.outputPane.setEditable( false);
  this.outputPane.setFont( ImageMap_Util.defaultFont);
  gbcScrollPane = new JScrollPane(this.outputPane);
  gbcScrollPane.setPreferredSize( WindowUtil.getFractionOfScreenSize( (Component) null, .4, .2));

  TableLayout.addComponent(this, 0, row-1, 2,1, null, gbcScrollPane);

  // Sync starts on, so the chooser fields start disabled. The listener is added after the initial
  // selection, and the fields are disabled directly to match it.
  syncToggle.setSelected(true);
  syncToggle.addActionListener( this);
  this.documentRootChooser.setFieldsEnabled(false);

  {
   Font fnt = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
   TSGuiUtil.setFontForClass(  this, JComponent.class, fnt, true);
  }
 } // WebServerPanel .ctor

 @Override
 public void propertyChange( PropertyChangeEvent e)
 {
  String propName = e.getPropertyName();
  // Every property change is logged to standard output before dispatch.
  System.out.println( "ImageMap_WebServer_Pane.propertyChange(): " + propName);
  // Only "WSQUIT" and "WSRUN" change the icon; other property names are logged and ignored.
  if ("WSQUIT".equals( propName)) {
   this.statusLabel.setIcon( stopIcon);
   return;
  }
  if ("WSRUN".equals( propName)) {
   this.statusLabel.setIcon( runIcon);
   return;
  }
 } // propertyChange

 ///////////////////////////////////////////////////////////////////////
 // DocumentListener

 @Override
 public void insertUpdate( DocumentEvent e) {
  syncDocumentRoot(e);
 }

 @Override
 public void removeUpdate( DocumentEvent e) {
  syncDocumentRoot(e);
 }

 /**
  * Attribute-only changes leave the text as it was, so there is nothing to copy.
  */
 @Override
 public void changedUpdate( DocumentEvent e) {
 }

 private void syncDocumentRoot( DocumentEvent e)
 {
  // Cleared first so that a failed read leaves null and the method returns without touching the
  // field.
  this.documentText = null;
  try
  {
   // Reads the whole document, not just the changed range, so the field always mirrors the
   // complete text.
   this.documentText = e.getDocument().getText(0, e.getDocument().getLength());
  }
  catch( BadLocationException ex)
  {
   ex.printStackTrace();
  }

  if (this.documentText == null) return;
  // With sync off, the text is still remembered; for example, typing "C:\web" while sync is off
  // changes nothing until the toggle is selected again.
  if (!this.syncToggle.isSelected()) return;

  this.documentRootChooser.directoryField.setText( this.documentText);
 } // syncDocumentRoot


 ///////////////////////////////////////////////////////////////////////
 //  ActionListener
 @Override
 public void actionPerformed( ActionEvent e)
 {
  if (e == null) return;
  String actCmd = e.getActionCommand();
  Object src = e.getSource();
  if (src == null) return;

  if (src == this.syncToggle) {
   boolean selected = this.syncToggle.isSelected();
   // The chooser fields are editable only while sync is off.
   this.documentRootChooser.setFieldsEnabled( !selected);

   // Switching sync on copies the remembered text straight away; switching it off keeps whatever
   // the field holds.
   if (!selected || this.documentText == null) return;

   this.documentRootChooser.directoryField.setText( this.documentText);
  }
 } // actionPerformed

 ////////////////////////////////////////////////////////////
 public TsProperties getSettings()
 {
  TsProperties tsProp = new TsProperties();
  tsProp.setString( "BaseURL", this.baseUrlField.getText());
  // Saves the root field as it stands, whether it was typed by the user or copied by sync.
  tsProp.setString( "DocumentRoot", this.documentRootChooser.directoryField.getText());
  return tsProp;
 }

 ////////////////////////////////////////////////////////////
 //
 public void setSettings( TsProperties tsProp)
 {
  if (tsProp == null) return;
  String baseUrl = tsProp.getProperty( "BaseURL", "http://localhost:8080");
  this.baseUrlField.setText( baseUrl);

  // While sync is on, the root comes from the watched document, so a saved "DocumentRoot" is not
  // applied.
  if (!this.syncToggle.isSelected()) {
   String docRoot = tsProp.getProperty( "DocumentRoot", "");
   this.documentRootChooser.directoryField.setText( docRoot);
  }
 } // setSettings


 void runInUi( String line)
 {
  // Wraps the line in an AppendLineTask queued by SwingUtils.invokeLater, so the caller does not
  // touch outputPane itself.
  SwingUtils.invokeLater( new AppendLineTask( this, line));
 } // runInUi



} // class WebServerPanel
