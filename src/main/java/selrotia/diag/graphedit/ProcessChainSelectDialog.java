/*
 * Shows a header label above a single-selection process table inside a ConfirmDialog, and fills
 * the table from a process chain imported with ProzessKetteIO. buildUi must run first, because it
 * creates the table and label that loadData fills and the panel that showDialog and show need.
 * loadData empties the data map. storeSelectedRow refills that map from the chosen row, and
 * getData returns the same map. showDialog builds and packs the frame, and show sizes and displays
 * it.
 */
package selrotia.diag.graphedit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;

import app.gui.PropertySetRegistry;
import app.gui.TSGuiUtil;
import ts.gui.window.DialogSpec;
import ts.gui.window.MessageDialogs;
import ts.gui.window.WindowPlacement;
import ts.gui.window.WindowUtil;
import app.util.MapUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTia_Version_Mgr;
import selrotia.turtle.ProcessTablePane;
import selrotia.xmlio.ProzessKetteIO;

/**
 * select a Process Chain
 */
public class ProcessChainSelectDialog
    extends WindowPlacement 
    implements ActionListener
{
  // ----Members
  ConfirmDialog dialogFrame;
  
  /** das Hauptpanel */
  private JPanel panel;
  
  private JLabel headerLabel;
  
  private selrotia.turtle.ProcessTablePane table;

  /**
   * This map belongs to the dialog and getData returns it as is. loadData empties it, and
   * storeSelectedRow replaces its whole content with one row's entries.
   */
  private Map data = new HashMap();
  
  public ProcessChainSelectDialog() {
  }

  // ----methods 
  /**
   * baut die Bedienoberflaeche auf
   */
  public void buildUi() {
    // --- main panel    
    this.panel = new JPanel(new BorderLayout());

    headerLabel = new JLabel();
    headerLabel.setText("    ");
    
    // init border of the header label
    int num = 4;
    Border b = BorderFactory.createEmptyBorder(num, num, num, num);
    headerLabel.setBorder(b);
    
    panel.add(headerLabel, BorderLayout.NORTH);

    this.table = ProcessTablePane.createPane();
    panel.add(table.getComponent(), BorderLayout.CENTER);
    // With single selection, getSelectedRow in storeSelectedRow always refers to exactly one
    // chosen row.
    table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.getTable().addMouseListener(new DoubleClickListener(this));

    Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
    TSGuiUtil.setFontForClass(panel, null, font, true);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Object src = e.getSource();
  }
  
  /**
   * The parameter hides the field. this.data is the result map that gets cleared, while the
   * parameter supplies INI.PATH and HEADER.TEXT, and each key is read as an empty string when it
   * is missing.
   */
  public void loadData(Map data) {
    this.data.clear();
    
    String initSymbol = MapUtil.evalTo_String(data, "INI.PATH", "");
    ProzessKetteIO io = new ProzessKetteIO();
    
    // If importObj returns null, the new io object is used instead, so the table is still filled
    // from that object's element list.
    ProzessKetteIO io2 = io.importObj(initSymbol, true, 0);
    if (io2 == null) {
      io2 = io;
    }
    List symbols = io2.getElementList();
    this.table.importData(symbols);
    
    // Clears any selection left by the import, so no row counts as chosen until the user picks
    // one.
    if (this.table.getTable().getRowCount() > 0) {
      table.getTable().clearSelection();
    }
    
    // header text
    String msg = MapUtil.evalTo_String(data, "HEADER.TEXT", "");
    headerLabel.setText(msg);
  }

  /**
   * @return data map
   */
  public Map<String, String> getData() {
    return this.data;
  }

  /**
   * takes over the data of the selected row
   */
  final void storeSelectedRow() {
    int row = table.getTable().getSelectedRow();
    Map edata = table.getRowMap(row);
    System.out.println("edata=" + edata);
    
    this.data.clear();
    this.data.putAll(edata);
  }
  
  /**
   * @return panel as JComponent
   */
  public JComponent getPanel() {
    return this.panel;
  }

  /**
   * zeigt den Dialog an
   */
  public void showDialog(Component parent) {
    DialogSpec spec = new DialogSpec(parent);
    this.setBoundsString(spec.getBoundsString());

    // Before buildUi there is no panel, so no frame is created here and show later reports a view
    // error.
    if (this.getPanel() != null) {
      if (spec.hasFrameParent()) {
        this.dialogFrame = new ConfirmDialog(this, spec.getParentFrame());
      } else {
        this.dialogFrame = new ConfirmDialog(this, spec.getParentDialog());
      }
      String title = SelroTiaMsg.Instance().Get("&Auswahl"); // Choice
      this.dialogFrame.setTitle(title);
      this.dialogFrame.getContentPane().add(this.getPanel(), BorderLayout.CENTER);
      this.dialogFrame.pack();
      PropertySetRegistry.getInstance().attachProperties(this);
    }
  }
  
  public void show() {
    if (this.getPanel() != null && this.dialogFrame != null) {
      boolean noEdit = SelroTia_Version_Mgr.Instance().isReadOnly();
      this.dialogFrame.setEditable(! noEdit);
      // This runs after the pack in showDialog, so 0.4 and 0.3 of the screen size replace the
      // packed size every time the dialog is shown.
      Dimension dim = WindowUtil.getFractionOfScreenSize((Component) this.dialogFrame, 0.4, 0.3);
      this.dialogFrame.setSize(dim);
      super.show(this.dialogFrame);
    } else {
      MessageDialogs.showViewError(getSavedWindow());
    }
  }
  
  public boolean isAccepted() {
    return (this.dialogFrame != null) ? this.dialogFrame.isAccepted() : false;
  }

  public boolean isCancelled() {
    return (this.dialogFrame != null) ? this.dialogFrame.isCancelled() : true;
  }
}
