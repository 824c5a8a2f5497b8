/*
 * Builds an export options panel for a JTable and shows it as an OK/Cancel dialog; on OK it hands
 * the choices to TableExporter2. rmBuildLayout stacks three rows in a single-column TsTableLayout:
 * the option check boxes, a row of select-all and select-none buttons, and a check-box list of the
 * table's column names. The check boxes and the list are kept in fields so showDialog can read
 * them after the modal dialog closes. The first packed dialog size and the last dialog bounds are
 * also kept in fields, so repeated calls on the same pane reopen the dialog where it was left.
 */
package ts.tables;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.HierarchyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import app.gui.CheckBoxTable;
import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import app.gui.OptionPaneDefaults;
import app.gui.TSGuiUtil;
import app.gui.ToolTipUtil;
import ts.gui.tablelayout2.TsTableLayout;
import ts.gui.window.WindowUtil;
import app.util.BooleanUtil;
import app.util.NumberUtil;
import app.util.TsProperties;

public class ColumnChooserPane extends JPanel
{
// MEMBERS &&&&&&&&&&&&&&&&&&&&&&&&&
protected JTable table;

/**
 * Filled by createOptionCheckBoxes and rmBuildLayout and read by showDialog after OK; columnList
 * stays null when the table has no columns.
 */
protected JCheckBox selectedRowsCheck;
protected JCheckBox headerCheck;
protected CheckBoxTable columnList;

/**
 * Kept between showDialog calls: dialogSize holds the size packed on the first call and is the
 * minimum on every later call, dialogBounds holds the bounds at the last close.
 */
protected Rectangle dialogBounds;
protected Dimension dialogSize;



// Constructor  ###################################################################
public ColumnChooserPane(javax.swing.JTable atable)
{
// Starts without a layout manager because rmBuildLayout installs the TsTableLayout; table must be
// set first, since that method reads the column names from it.
super(null);

this.table = atable;

rmBuildLayout();

} 

protected ColumnChooserPane()
{
// Leaves table null and builds no components, so table must be assigned and rmBuildLayout run
// before showDialog, which dereferences both.
super(null);
}


// rmBuildLayout ***************************************************************			
protected void rmBuildLayout()
{
	
// TABLE-Layout anmelden ---
	
TsTableLayout tableLayout = new TsTableLayout();

double[] columnSizes = {-1.0};
double[] rowSizes = new double[0]; 

tableLayout.setHGap(6);	// Abstand von Außen
tableLayout.setVGap(4);

tableLayout.setColumnsAndRows(columnSizes, rowSizes);

this.setLayout(tableLayout);

int row = 0;

// Optionen
JComponent compa1 = this.createOptionCheckBoxes();
double ddgap = TsTableLayout.addRow(this, -2.0);
// The value addRow returns, less one, is used as the index of the row it just added; row stays 0,
// the only column.
TsTableLayout.addComponent(this, row, Double.valueOf(ddgap).intValue() - 1, null, compa1);

// Buttons für Tabellenspalten
ddgap = TsTableLayout.addRow(this, -2.0);
TsTableLayout.addComponent(this, row, Double.valueOf(ddgap).intValue() - 1, null, this.createColumnButtons());

// Columnauswahl_Liste
int columnCount = table.getColumnCount();

if(columnCount>0)
	{
	List<String> columnTitles = new ArrayList<String>();
	// Titles come from view column indices, so the list follows the table's current column order
	// and its check states line up with the view columns that TableExporter2 walks.
	for(int ii=0; ii<columnCount; ++ii)
		{
		String ecolumnName = this.table.getColumnName(ii);
		columnTitles.add(ecolumnName);
		}

	this.columnList = new CheckBoxTable();
	this.columnList.setItems(columnTitles, null);	
	int rowHeigth = this.columnList.getRowHeight();
	// The visible height fits every column name without scrolling: for 12 columns at a 16-pixel
	// row height it is 12 × 16 + 10 = 202 pixels, while the width of 80 is only a starting value
	// before scaling.
	int tableHeight = columnCount * rowHeigth;
	tableHeight = tableHeight + 10;
	
	// eigene ColumnLength
	Dimension preferredSize = new Dimension(80, tableHeight);			
	this.columnList.setPreferredScrollableViewportSize(preferredSize);

	// JTable brauch in ein Scrollpane
	JScrollPane scrollPanel = new JScrollPane(this.columnList);
	
	double ddGap = TsTableLayout.addRow(this, -1.0);
	TsTableLayout.addComponent(this, row, Double.valueOf(ddGap).intValue() - 1, null, scrollPanel);
	}

// RAND um ALLES
this.setBorder(BorderFactory.createEmptyBorder(0, 0, 16, 0));

double ddDelta = 1.2;
// Widens the preferred size by a factor of 1.2, then sets the minimum to that size so a layout
// that honors minimum sizes keeps the panel at least that big.
TSGuiUtil.scalePreferredWidth(this, ddDelta);
this.setMinimumSize(this.getPreferredSize());
	
}


// &&&&&&&&&&&&&&&&&&&& intern &&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&
protected JPanel createColumnButtons()
{
double[] widthList = new double[0];
double heightList[] = {-2.0};

int horizontalGap = 1;
int verticalGap = 2;

// A one-row panel that gains a column per component: the label, a 20-pixel spacer, then the two
// buttons.
JPanel tablePanel = TsTableLayout.createPanel(widthList, heightList, horizontalGap, verticalGap);

int row = TsTableLayout.addColumn(tablePanel, -2.0);
GuiMessages messages = GuiMessages.getInstance();
String labelStr = messages.Get("&Auswahl Spalten");
JComponent compI = ComponentUtil.createLabel(labelStr + ":", null, null);
TsTableLayout.addComponentSpan(tablePanel, row - 1, 0, 1, 1, null, compI);

// Abstandshalter ...
row = TsTableLayout.addColumn(tablePanel, -2.0);
TsTableLayout.addComponentSpan(tablePanel, row - 1, 0, 1, 1, null, Box.createHorizontalStrut(20));

// Alle markieren
row = TsTableLayout.addColumn(tablePanel, -2.0);
JButton btnComp = ComponentUtil.createButton(GuiMessages.getInstance().Get("&Alle auswaehlen"), null, null);
TSGuiUtil.setPreferredHeight(btnComp, 18);

String alignString = "C C";	// ZENTRIERT
TsTableLayout.addComponentSpan(tablePanel, row - 1, 0, 1, 1, alignString, btnComp);
// EnableListener and DisableListener both receive this pane as their target.
btnComp.addActionListener(new EnableListener(this));

// Keine markieren
row = TsTableLayout.addColumn(tablePanel, -2.0);
btnComp = ComponentUtil.createButton(GuiMessages.getInstance().Get("&Keine auswaehlen"), null, null);
TSGuiUtil.setPreferredHeight(btnComp, 18);

TsTableLayout.addComponentSpan(tablePanel, row - 1, 0, 1, 1, alignString, btnComp);
btnComp.addActionListener(new DisableListener(this));

return tablePanel;	
}

// Optionen
protected JPanel createOptionCheckBoxes()
{
double widthList[] = {};
double heightList[] = {-2.0};

int horizontalGap = 1;
int verticalGap = 2;

JPanel tablePanel = TsTableLayout.createPanel(widthList, heightList, horizontalGap, verticalGap);


int row = TsTableLayout.addColumn(tablePanel, -2.0);
GuiMessages messages = GuiMessages.getInstance();
String  labelCaption = messages.Get("&Nur Auswahl");
JCheckBox checkComponent = ComponentUtil.createCheckBox(labelCaption, null, null);
// Both check boxes start checked, so by default only selected rows are exported and a header line
// is written.
this.selectedRowsCheck = checkComponent;
this.selectedRowsCheck.setSelected(true);

TsTableLayout.addComponentSpan(tablePanel, row - 1, 0, 1, 1, null, checkComponent);

row = TsTableLayout.addColumn(tablePanel, -2.0);
labelCaption = messages.Get("Mit Kopfzeile");
checkComponent = ComponentUtil.createCheckBox(labelCaption, null, null);
this.headerCheck = checkComponent;
this.headerCheck.setSelected(true);

TsTableLayout.addComponentSpan(tablePanel, row - 1, 0, 1, 1, null, checkComponent);

return tablePanel;	
}

// Hauptaufruf *****************************************************************************************

	// showDialog
	public void showDialog()
	{
	System.out.println("TableExport_ChooseColumns_Pane0.showDialog()");

	// Tooltips rücksetzen ---
	ToolTipUtil.resetToolTips();
	
	// Dialog immer uEber Table
	Container dialogComponent = this.table.getParent();

	// Anzuzeige Objekt
	JComponent contentComponent = this;

	String dialogTitle = GuiMessages.getInstance().Get("&Daten exportieren");

	int optionType = JOptionPane.OK_CANCEL_OPTION;
	// Icon unterbinden
	int messageType = -1; // JOptionPane.PLAIN_MESSAGE;

	// The tracker is removed again after the dialog closes, so repeated calls do not pile up
	// listeners on this pane.
	HierarchyListener sizeTracker = OptionPaneDefaults.attachSizeTracker(contentComponent);


	JOptionPane optionPane = new JOptionPane(contentComponent, messageType, optionType);

	JDialog dialog = optionPane.createDialog(dialogComponent, dialogTitle);
	// Packing first gives the natural size that the first call stores in dialogSize.
	dialog.pack();
	
	// F2-Font setzen
	Font f2_Font = TSGuiUtil.textFieldFont;
	TSGuiUtil.setFontForClass(dialog, JComponent.class, f2_Font, true);

	if (dialogSize == null)
		{dialogSize = dialog.getSize();}

	dialog.setMinimumSize(dialogSize);

	// dialogBounds	
	if (dialogBounds != null)
		{
		// From the second call on, the bounds from the last close are applied and then passed
		// through WindowUtil.restoreWindowBounds.
		dialog.setBounds(dialogBounds);
		WindowUtil.restoreWindowBounds(dialog);
		}

	// createDialog returns a modal dialog, so this call blocks until the user closes it; the
	// bounds and the chosen value are read only after that.
	dialog.setVisible(true);

	dialogBounds = dialog.getBounds();


	// Ergebnis ---
	int reply = NumberUtil.convertTo_int(optionPane.getValue(), JOptionPane.CANCEL_OPTION);
	
	dialog.dispose();

	// ENABLED wieder rücksetzen
	OptionPaneDefaults.restoreButtonDefaults();
	contentComponent.removeHierarchyListener(sizeTracker);

	System.out.println("TableExport_ChooseColumns_Pane0: reply=" + reply);

	// Cancel or a closed window ends here with nothing exported.
	if (reply != JOptionPane.OK_OPTION)
		{return;}

	// EXPORT DURCHFÜHREN ---
	int mode = 0;
	
	TsProperties props = new TsProperties();
	boolean selectedRowsOnly = this.selectedRowsCheck.isSelected();

	boolean headerIncluded = this.headerCheck.isSelected();
	boolean[] columnChecks = this.columnList.getCheckedStates();

	if(mode != 2)
		{
		// These are the keys TableExporter2.loadProperties reads: exportSelectedRowsOnly,
		// csvExportWithHeader, which drives its header flag, and exportColumns with one check
		// state per view column.
		props.setBoolean("exportSelectedRowsOnly", selectedRowsOnly);
		props.setBoolean("csvExportWithHeader", headerIncluded);
		props.setProperty("exportColumns", BooleanUtil.join(columnChecks, ","));	
		}
	
	// ClipBoard
	if(mode != 2)
		{
		// No HTML or file keys are set, so the exporter takes its CSV path and puts the text on
		// the system clipboard, with quote level 2 replacing its default of 1.
		props.setInt("csvQuoteLevel", 2);
		TableExporter2 zexpet = new TableExporter2();
		zexpet.loadProperties(props);
		zexpet.export(this.table);		
		}
	
	
	}

}
