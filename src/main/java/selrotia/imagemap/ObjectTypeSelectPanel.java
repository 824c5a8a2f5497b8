/*
 * Shows one column of check boxes for object types, all selected at start, plus "select all" and
 * "select none" buttons that set every box at once. The checkBoxes list gathers the seven boxes so
 * setAllSelected can loop over them, while the named fields serve render and test. render writes
 * six of the boxes as booleans under short keys and returns the TsProperties map string. test
 * parses such a string and sets the same six boxes, so the two form a save and restore pair.
 * librariesBox is in the list but not in render or test, so that string does not carry its state.
 */
package selrotia.imagemap;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import app.util.MapRenderer;
import app.util.TsProperties;

import selrotia.SelroTiaProps;

class ObjectTypeSelectPanel extends JPanel implements ActionListener, MapRenderer
{

 /**
  * setAllSelected selects and clears it like the others, but render does not write it and test
  * does not restore it.
  */
 JCheckBox librariesBox;
 JCheckBox documentsBox, processModelsBox, processChainsBox, processesBox, textsBox, picturesBox;
 /**
  * Holds every box in creation order; a box reaches setAllSelected only if it is added here.
  */
 List<JCheckBox> checkBoxes = new ArrayList<JCheckBox>();
 /**
  * Kept so that actionPerformed can tell which button fired by comparing references.
  */
 AbstractButton selectAllButton, selectNoneButton;

 ObjectTypeSelectPanel() {
  super(null);
  TableLayout tbl = new TableLayout();
  double[] cols = new double[] { -2d };
  double[] rows = new double[] { };
  tbl.setVerticalGap(6);
  tbl.setHorizontalGap(4);
  tbl.setColumnsAndRows(cols, rows);
  setLayout(tbl);

  setBorder( BorderFactory.createEmptyBorder(8, 8, 20, 8));

  // addRow followed by getRowCount gives the new count; after this first row the count is 1, so
  // the box goes in row 0.
  TableLayout.addRow(this, -2.0);
  int row = TableLayout.getRowCount(this);
  JCheckBox librariesCb = ComponentUtil.createCheckBox("Bibliotheken", null, null);
  librariesCb.setSelected( true);
  TableLayout.addComponent(this, 0, row-1, 1,1, null, librariesCb);
  librariesBox = librariesCb;
  checkBoxes.add(librariesCb);

  TableLayout.addRow(this, -2.0);
  row = TableLayout.getRowCount(this);
  JCheckBox docsCb = ComponentUtil.createCheckBox("Dokumente: ", null, null);
  docsCb.setSelected( true);
  TableLayout.addComponent(this, 0, row-1, 1,1, null, docsCb);
  documentsBox = docsCb;
  checkBoxes.add(docsCb);

  TableLayout.addRow(this, -2.0);
  row = TableLayout.getRowCount(this);
  JCheckBox pmsCb = ComponentUtil.createCheckBox("Prozessmodelle", null, null);
  pmsCb.setSelected( true);
  TableLayout.addComponent(this, 0, row-1, 1,1, null, pmsCb);
  processModelsBox = pmsCb;
  checkBoxes.add(pmsCb);

  TableLayout.addRow(this, -2.0);
  row = TableLayout.getRowCount(this);
  JCheckBox pkcCb = ComponentUtil.createCheckBox("Prozessketten", null, null);
  pkcCb.setSelected( true);
  TableLayout.addComponent(this, 0, row-1, 1,1, null, pkcCb);
  processChainsBox = pkcCb;
  checkBoxes.add(pkcCb);

  TableLayout.addRow(this, -2.0);
  row = TableLayout.getRowCount(this);
  JCheckBox pCb = ComponentUtil.createCheckBox("Prozesse", null, null);
  pCb.setSelected( true);
  TableLayout.addComponent(this, 0, row-1, 1,1, null, pCb);
  processesBox = pCb;
  checkBoxes.add(pCb);

  TableLayout.addRow(this, -2.0);
  row = TableLayout.getRowCount(this);
  JCheckBox textsCb = ComponentUtil.createCheckBox("Texte", null, null);
  textsCb.setSelected( true);
  TableLayout.addComponent(this, 0, row-1, 1,1, null, textsCb);
  textsBox = textsCb;
  checkBoxes.add(textsCb);

  TableLayout.addRow(this, -2.0);
  row = TableLayout.getRowCount(this);
  JCheckBox pictsCb = ComponentUtil.createCheckBox("Bilder", null, null);
  pictsCb.setSelected( true);
  TableLayout.addComponent(this, 0, row-1, 1,1, null, pictsCb);
  picturesBox = pictsCb;
  checkBoxes.add(pictsCb);

  TableLayout.addRow(this, -2.0);
  row = TableLayout.getRowCount(this);
  // The BorderLayout puts "select all" at the west end and "select none" at the east end of the
  // last row.
  JPanel all_none_Panel = new JPanel( new BorderLayout( 4, 1));
  TableLayout.addComponent(this, 0, row-1, 1,1, null, all_none_Panel);

  JButton selAllButt = ComponentUtil.createButton( GuiMessages.getInstance().Get("&SelectAll"), null, null);
  selAllButt.setMargin(new Insets(0,0,0,0));
  selAllButt.addActionListener(this);
  all_none_Panel.add( selAllButt, BorderLayout.WEST);
  selectAllButton = selAllButt;

  selAllButt = ComponentUtil.createButton( GuiMessages.getInstance().Get("&SelectNone"), null, null);
  selAllButt.setMargin(new Insets(0,0,0,0));
  selAllButt.addActionListener(this);
  all_none_Panel.add( selAllButt, BorderLayout.EAST);
  selectNoneButton = selAllButt;

  Font fnt = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
  TSGuiUtil.setFontForClass(  this, JComponent.class, fnt, true);
 } // .ctor

 /**
  * Sets all seven boxes in the list, librariesBox included.
  */
 void setAllSelected( boolean sel) {
   for (int i=0; i<checkBoxes.size(); i++) {
    JCheckBox cb = checkBoxes.get(i);
    cb.setSelected( sel);
   }
 } // set allselected

 ///////////////////////////////////////////////////////////
 // ActionListener
 @Override
 public void actionPerformed( ActionEvent e)
 {
  Object src = e.getSource();
  if (src == null)
   return;

  // Events from any other source are ignored, so this listener reacts only to the two buttons.
  if (src != selectAllButton && src!=selectNoneButton) {
   return;
  }
  // For example, a click on selectNoneButton gives sel=false, and every box is cleared.
  boolean sel = (src == selectAllButton);
  setAllSelected(sel);
 } // actionmPerformed
 ///////////////////////////////////////////////////////////
 // MapRenderer
 @Override
 public String render(Map<String, Object> context)
 {
  // For example, with all boxes selected except pictures, DOC, PM, PK, P and T are true and B is
  // false.
  TsProperties tsProps = new TsProperties();
  tsProps.setBoolean("DOC", documentsBox.isSelected());
  tsProps.setBoolean("PM", processModelsBox.isSelected());
  tsProps.setBoolean("PK", processChainsBox.isSelected());
  tsProps.setBoolean("P", processesBox.isSelected());
  tsProps.setBoolean("T", textsBox.isSelected());
  tsProps.setBoolean("B", picturesBox.isSelected());
  return tsProps.mapString();
 }
 ///////////////////////////////////////////////////////////
 // MapRenderer
 @Override
 public boolean test(String document, Map<String, Object> context)
 {
  // Parses the string produced by render back into properties.
  TsProperties tsProps = new TsProperties( document);

  // Each missing key defaults to true, so a string without "B" leaves the pictures box selected,
  // which matches the constructor's default.
  documentsBox.setSelected(tsProps.getProperty("DOC",true));
  processModelsBox.setSelected(tsProps.getProperty("PM",true));
  processChainsBox.setSelected(tsProps.getProperty("PK",true));
  processesBox.setSelected(tsProps.getProperty("P",true));
  textsBox.setSelected(tsProps.getProperty("T",true));
  picturesBox.setSelected(tsProps.getProperty("B",true));
  // Reports success for any input; the result does not depend on what was parsed.
  return true;
 }
} // class ObjectTypeSelectPanel
