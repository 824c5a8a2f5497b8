/*
 * Builds the settings pane for exporting a JTable and runs the whole export from showDialog. The
 * constructor stores the table and assembles stacked panels: target choice, target directory,
 * option checkboxes, column buttons and a checklist of the table's column names. showDialog shows
 * the pane in a modal option dialog and returns early unless OK is pressed. It then reads the
 * chosen format, the checkboxes and the checked columns. XLS is written directly through
 * ExcelExporter, while the other targets are passed as properties to TableExporter2. A created
 * file is then opened or its path is reported. The inherited dialogSize and dialogBounds keep the
 * dialog's size and bounds from one showing to the next.
 */
package selrotia.searchresources;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.HierarchyListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.json.JSONObject;

import app.gui.CheckBoxTable;
import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import app.gui.IndexedButtonGroup;
import app.gui.OptionPaneDefaults;
import app.gui.TSGuiUtil;
import app.gui.ToolTipUtil;
import ts.gui.filechooser.FilePathPanel;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.WindowUtil;
import ts.tables.ColumnChooserPane;
import ts.tables.TableExporter;
import ts.tables.TableExporter2;
import app.util.BooleanUtil;
import app.util.File_Util;
import app.util.FileOpener;
import app.util.NumberUtil;
import app.util.TsProperties;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.export_excel.ExcelExporter;

public class ExportColumnsPane extends ColumnChooserPane {
	
	/**
	 * Button indexes follow the order of adding in buildTargetPanel (0 clipboard, 1 CSV file, 2
	 * XLS file), and showDialog switches on the selected index.
	 */
	IndexedButtonGroup formatGroup = new IndexedButtonGroup();
	
	JCheckBox openFileCheck;

	/**
	 * Created once by buildDirectoryPanel and read by createTempExportFile to pick the directory
	 * for export files.
	 */
	FilePathPanel targetDirChooser;
	
	//---------

	public ExportColumnsPane(JTable table) {
		// The table has to be assigned before rmBuildLayout, because the layout reads its column
		// count and names.
		this.table=table;
		rmBuildLayout();
	}

	@Override
	protected void rmBuildLayout() {
		TableLayout layout = new TableLayout();
		// One column spans the width and the row list starts empty, because each panel below
		// appends its own row.
		double[] columns  = new double[] { -1.0 };
		double[] rows     = new double[]{ 
		};
		layout.setHGap( 6 );
		layout.setVGap( 4 );
		layout.setSizes(columns, rows);
		
		setLayout(layout);
		
		// All panels are stacked in the single column, each in a newly appended row
		int col = 0;
		// appendRow's return value minus one is used as the index of the row just added, so each
		// panel lands in a fresh row below the previous one.
		TableLayout.addCell(this, col, TableLayout.appendRow(this, -2.0)-1, null,              buildTargetPanel() );
		TableLayout.addCell(this, col, TableLayout.appendRow(this, -2.0)-1, null,              buildDirectoryPanel() );
		TableLayout.addCell(this, col, TableLayout.appendRow(this, -2.0)-1, null,              createOptionCheckBoxes() );
		TableLayout.addCell(this, col, TableLayout.appendRow(this, -2.0)-1, null,              createColumnButtons() );
		
		int columnCount = table.getColumnCount();
		// A table without columns gets no column checklist.
		if( columnCount > 0 ) {
			List items = new ArrayList();
			for( int column=0;column<columnCount;column++ ) {
				items.add( table.getColumnName(column) );
			}
			columnList = new CheckBoxTable();
			columnList.setItems(items,null );
			// The list height is rows times row height plus 10, capped at 20% of the screen
			// height; for example 40 columns at 16 px give 650, which a 1080 px screen caps to
			// 216.
			int cch = columnCount * columnList.getRowHeight();
			cch += 10;
			int mh = WindowUtil.getScreenHeight();
			if(cch>0.2*mh) {
				cch = (int)(0.2*mh);
			}
			columnList.setPreferredScrollableViewportSize( new Dimension(80,cch) );
			TableLayout.addCell(this, col, TableLayout.appendRow(this, -1.0)-1, null,              new JScrollPane( columnList ) );
		}
		
		setBorder( BorderFactory.createEmptyBorder(0, 0, 16, 0) );

		// The minimum size is taken after scaling, so it matches the enlarged preferred size.
		TSGuiUtil.scaleSize(this, 1.2);
		setMinimumSize( getPreferredSize() );
		
		formatGroup.setSelectedIndex(0);
		// doClick fires the button's action listener as a user click would, so the listener also
		// runs for the initial clipboard choice.
		formatGroup.getButton(0).doClick();
	}

	
	
	
	@Override
	protected JPanel createOptionCheckBoxes() {
		JPanel pan = TableLayout.createPanel(new double[0], new double[]{ -2 }, 1, 2 );

		// appendColumn adds a column, so the checkboxes sit side by side in one row; row-1 is the
		// new column's index and is passed as the column argument.
		int row = TableLayout.appendColumn(pan, -2);
		// selectedRowsCheck and headerCheck are inherited fields that showDialog reads after OK;
		// both start checked.
		selectedRowsCheck = ComponentUtil.createCheckBox("Nur Auswahl", null, null);
		selectedRowsCheck.setSelected(true);
		TableLayout.addCellSpan(pan, row-1, 0, 1, 1, null, selectedRowsCheck );

		row = TableLayout.appendColumn(pan, -2);
		headerCheck = ComponentUtil.createCheckBox("Mit Kopfzeile", null, null);
		headerCheck.setSelected(true);
		TableLayout.addCellSpan(pan, row-1, 0, 1, 1, null, headerCheck );
		
		row = TableLayout.appendColumn(pan, -2);
		openFileCheck = ComponentUtil.createCheckBox("Zieldatei \u00f6ffnen", "Zieldatei mit zugeh\u00f6riger Anwendung \u00f6ffnen", null);
		openFileCheck.setSelected(true);		
		TableLayout.addCellSpan(pan, row-1, 0, 1, 1, null, openFileCheck );
		return pan;
	}
	
	
	private JPanel buildTargetPanel() {
		JPanel pan = TableLayout.createPanel(new double[0], new double[]{ -2 }, 1, 2 );
		// A single listener instance serves all three radio buttons.
		ToggleActionListener listener = new ToggleActionListener(this);
		
		int row = TableLayout.appendColumn(pan, -2);
		String message = GuiMessages.getInstance().Get("&Ziel");
		// The trailing spaces pad the label so that the radio buttons start further to the right.
		TableLayout.addCellSpan(pan, row-1, 0, 1, 1, null, ComponentUtil.createLabel(message+":       ", null, null) );
		
		row = TableLayout.appendColumn(pan, -2);
		message = GuiMessages.getInstance().Get("&Clipboard");
		JRadioButton b1 = ComponentUtil.createRadioButton(message, null, null);
		TableLayout.addCellSpan(pan, row-1, 0, 1, 1, null, b1 );
		formatGroup.add(b1);
		b1.addActionListener(listener);

		row = TableLayout.appendColumn(pan, -2);
		message = GuiMessages.getInstance().Get("&CSV_Datei");
		JRadioButton b2 = ComponentUtil.createRadioButton(message, null, null);
		TableLayout.addCellSpan(pan, row-1, 0, 1, 1, null, b2 );
		formatGroup.add(b2);
		b2.addActionListener(listener);
		
		row = TableLayout.appendColumn(pan, -2);
		message = GuiMessages.getInstance().Get("&XLS_Datei");
		JRadioButton b3 = ComponentUtil.createRadioButton(message, null, null);
		TableLayout.addCellSpan(pan, row-1, 0, 1, 1, null, b3 );
		formatGroup.add(b3);
		b3.addActionListener(listener);
		
		return pan;
	}
	
	
	private JPanel buildDirectoryPanel() {
		// Later calls return the existing chooser, so only one instance is ever built.
		if(targetDirChooser!=null) {
			return targetDirChooser;
		}
		String message = SelroTiaMsg.Instance().Get("&Zielverzeichnis");
		// The properties key is the same localized string as the label text.
		String propsKey = SelroTiaMsg.Instance().Get("&Zielverzeichnis");
		targetDirChooser = new DefaultDirFileChooser(this, message, propsKey, null, null, false, false);
		targetDirChooser.owner = this;
		return targetDirChooser;
	}
	
	
	/**
	 * Returns null when the temp file cannot be created, so callers must check for null; a path
	 * that is not an existing directory is discarded.
	 */
	private File createTempExportFile(String prefix, String suffix) {
		File f = null;
		String dir = targetDirChooser.getDirectory();
		if( !File_Util.Instance().isDirectory(dir, false) ) {
			dir = null;
		}
		try {
			// A null directory falls back to the default temp directory
			f = File.createTempFile(prefix, suffix, dir != null ? new File(dir) : null);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return f;
	}
	
	
	
	@Override
	public void showDialog() {
		System.out.println("TableExport_ChooseColumns_Pane.showDialog()");
		ToolTipUtil.resetToolTips();

		Container parent = table.getParent();
		JComponent component = this;
		String title      = SelroTiaMsg.Instance().Get("&Daten exportieren");
		int optionType   = JOptionPane.OK_CANCEL_OPTION;
		int messageType  = JOptionPane.DEFAULT_OPTION;

		// The size tracker is attached before the dialog is built and removed once it has closed.
		HierarchyListener listener = OptionPaneDefaults.attachSizeTracker(component);
		JOptionPane optionPane = new JOptionPane(component, messageType, optionType);

		JDialog dialog = optionPane.createDialog(parent, title);
		Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
		TSGuiUtil.setFontRecursive(dialog, JComponent.class, font, true);
		dialog.pack();
		// The packed size is recorded only on the first showing and then serves as the minimum
		// size for every later one.
		if(dialogSize==null) {
			dialogSize = dialog.getSize();;
		}
		dialog.setMinimumSize( dialogSize );
		if(dialogBounds!=null) {
			dialog.setBounds(dialogBounds);
			WindowUtil.restoreWindowBounds(dialog);
		}
		dialog.setLocationRelativeTo(parent);
		// The dialog from createDialog is modal, so this call blocks until the user closes it; the
		// bounds read afterwards are stored for the next showing.
		dialog.setVisible(true);
		dialogBounds = dialog.getBounds();
		// CANCEL_OPTION is passed as the fallback, and any reply other than OK_OPTION ends the
		// method without exporting.
		int reply = NumberUtil.convertTo_int(optionPane.getValue(),JOptionPane.CANCEL_OPTION);

		OptionPaneDefaults.restoreButtonDefaults();
		component.removeHierarchyListener(listener);

		System.out.println("TableExport_ChooseColumns_Pane: reply=" + reply);
		
		if(reply != JOptionPane.OK_OPTION) {
			return;
		}
		int mode = formatGroup.getSelectedIndex();
		TsProperties props = new TsProperties();		
		boolean rowsOnly   = selectedRowsCheck.isSelected();
		boolean rowsHeader = headerCheck.isSelected();
		boolean[] columnFilter = columnList.getCheckedStates();

		// The XLS path builds its own JSON from the table, so these export properties are only set
		// for the other modes.
		if( mode != 2 ) {
			props.setBoolean("exportSelectedRowsOnly",rowsOnly);
			props.setBoolean("csvExportWithHeader",rowsHeader);
			props.setString("exportColumns",BooleanUtil.join(columnFilter,","));
		}

		File f = null;
		// Mode 0 creates no file, so f stays null and neither Filename nor exportInFileOnly is set
		// for TableExporter2.
		switch( mode ) {
		case 1: {
			f = createTempExportFile("EasyTurtle-", ".csv");
			break;
		}
		case 2: {
			f = createTempExportFile("EasyTurtle-", ".xls");
			JSONObject rawTable;
			if( f != null ) {
				rawTable = TableExporter.toJson(table, rowsOnly, rowsHeader, columnFilter);
				ExcelExporter exporter = new ExcelExporter();
				boolean ok = exporter.writeFile( rawTable, f.getPath(), "" );
				// On a failed write the temp file is deleted and f is cleared, so nothing is
				// opened or reported.
				if(!ok) {
					f.delete();
					f = null;
				}
			}
			break;
		}
		case 3: {
			f = createTempExportFile("EasyTurtle-", ".html");
			props.setBoolean("htmlExport",true);
			if( f != null ) props.setString("htmlTitle", f.getPath());
			break;
		}
		default: {
			break;
		}
		}
		if(f!=null) {
			props.setString("Filename", f.getPath());
			props.setBoolean("exportInFileOnly",true);
			// The temp file is removed again when the JVM exits.
			f.deleteOnExit();
		}
		
		if( mode != 2 ) {
			props.setInt("csvQuoteLevel",2);
			TableExporter2 exporter = new TableExporter2();
			exporter.loadProperties(props);
			exporter.export(table);
		}
		
		// f is null for the clipboard target or after a failed XLS write, and then no message or
		// file opening follows.
		if( f != null ) {
			if( openFileCheck.isSelected() ) {
				FileOpener.open(f);
			}
			else {
				String message = GuiMessages.getInstance().Get("&Datei_erstellt");
				message += '\n';
				message += f.getPath();
				JOptionPane.showMessageDialog(parent, message );
			}
		}
	}
	
}
