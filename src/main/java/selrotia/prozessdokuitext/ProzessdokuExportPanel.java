/*
 * Shows the results of an export in a reusable modal dialog. The dialog has an element label, a
 * total/success/warning count line, a clipboard button and a list of ExportResult rows drawn by
 * ResultCellRenderer. On its first call, showDialog builds one JOptionPane whose only option is
 * the Open/Close button panel. Each call then refills the list through showItems and blocks until
 * the dialog closes.
 */
package selrotia.prozessdokuitext;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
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

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

public class ProzessdokuExportPanel extends JPanel
	{
	private JLabel elementLabel;

	private JLabel infoLabel;

	private JList list;

	/**
	 * Holds exactly one entry per item passed to showItems, in the same order; entries may be
	 * null.
	 */
	DefaultListModel listModel;

	private String projectDir;

	private JPanel buttonPanel;

	JOptionPane optionPane;

	private Dimension dialogSize;

	JButton openButton;

	public ProzessdokuExportPanel()
		{
		super(null);
		TableLayout tl = new TableLayout();
		tl.setColumnsAndRows(new double[]
			{ -1.0, -2.0 }, new double[0]);
		tl.setHGap(1);
		tl.setVGap(2);
		this.setLayout(tl);
		// --- row 1
		int rowIndex = TableLayout.nextRow(this, -2.0);
		JLabel label = ComponentUtil.createLabel(SelroTiaMsg.Instance()
				.Get("&Element") + ": ", null);
		// Spans both layout columns, while the info label and clipboard button below share one
		// row.
		TableLayout.addComponent(this, 0, rowIndex - 1, 2, 1, null, label);
		this.elementLabel = label;

		// --- row 2
		rowIndex = TableLayout.nextRow(this, -2.0);
		label = ComponentUtil.createLabel(GuiMessages.getInstance().Get(
				"&Info")+ ": ", null);
		TableLayout.addComponent(this, 0, rowIndex - 1, 1, 1, null, label);
		this.infoLabel = label;
		JButton clipButton =  ComponentUtil.createButton(null, GuiMessages.getInstance().Get(
				"&Clipboard_copy"),	"/ts/gui/images/Copy.gif");
		TableLayout.addComponent(this, 1, rowIndex - 1, 1, 1, null,clipButton);
		clipButton.addActionListener(new CopyResultAction(this));
		// --- row 3
		rowIndex = TableLayout.nextRow(this, -1.0);
		list = new JList();
		listModel = new DefaultListModel();
		list.setModel(listModel);
		JScrollPane scroller = new JScrollPane(list);
		scroller.setPreferredSize(new Dimension(250, 175));
		ResultCellRenderer crend = new ResultCellRenderer();
		list.setCellRenderer(crend);

		TableLayout.addComponent(this, 0, rowIndex - 1, 2, 1, null, scroller);

		// ---
		this.projectDir = SelroTiaProps.Instance().getProjectDir();
		}

	private void showItems(String elemName, List items)
		{
		elementLabel.setText(elemName);
		// Scrolls to the first row before the old entries are removed, so a reused dialog shows
		// the new list from the top.
		if (listModel.size() > 0)
			{ // if not empty
			Rectangle first= list.getCellBounds(0, 0);
			list.scrollRectToVisible(first);
			}
		listModel.removeAllElements();
		int nTotal = (items != null) ? items.size() : 0;
		// setSize fills the model with nulls that the loop then replaces. A null item stays null
		// and counts toward the total but not toward success or warnings. For example, items {ok,
		// ok, ok, failed, null} give "5/3/1".
		listModel.setSize(nTotal);
		int errCount = 0;
		int successCount = 0;

		for (int i = 0; i < nTotal; i++)
			{
			ExportResult res = (ExportResult) items.get(i);
			listModel.set(i, res);
			if (res == null) continue;
			if (res.success)
				successCount++;
			else
				errCount++;
			}
		// --- info text
		String s = GuiMessages.getInstance().Get("&Total") + "/"
				+ GuiMessages.getInstance().Get("&Erfolg") + "/"
				+ GuiMessages.getInstance().Get("&Warning");
		String infoText = s + ": " + nTotal + "/" + successCount + "/" + errCount;
		infoLabel.setText(infoText);
		boolean lastResult = ProzessDokuExport.getLastResultPath() != null;
		// openButton exists only after createButtonPanel has run; showDialog calls that before
		// showItems. The button is enabled only when ProzessDokuExport reports a last result path.
		openButton.setEnabled(lastResult);
		}

	private JPanel createButtonPanel()
		{
		// Built once and cached, so repeated dialogs reuse the same buttons and listeners.
		if (buttonPanel != null) return buttonPanel;
		buttonPanel = new JPanel();

		JButton openButt;
		List buttons = new ArrayList();
		List buttonWidths = new ArrayList();
		String txt;
		txt = GuiMessages.getInstance().Get("&Continue");
		openButt = ComponentUtil.createButton(SelroTiaMsg.Instance().Get(
				"&Dokument öffnen"), null, null);
		openButton = openButt;
		ComponentUtil.setMargin(openButt, 2, 2, 2, 2);
		buttons.add(openButt);
		buttonWidths.add(openButt);
		ActionListener act = new ApplyAction(this);
		openButt.addActionListener(act);

		JButton button = ComponentUtil.createButton(GuiMessages.getInstance()
				.Get("&Close"), null, null);
		ComponentUtil.setMargin(button, 2, 2, 2, 2);
		buttons.add(button);
		buttonWidths.add(button);
		act = new CloseAction(this);

		button.addActionListener(act);

		// Gives the Open and Close buttons the same width.
		TSGuiUtil.equalizeWidthsList(false, 0, buttonWidths);
		// ---
		JPanel parent = this.buttonPanel;
		for (int i = 0; i < buttons.size(); i++)
			{
			parent.add((Component) buttons.get(i));
			}
		return this.buttonPanel;
		}

	public void showDialog(Component parent, String elemName, List<ExportResult> items)
		{

		// The option pane is created on the first call only; later calls reuse it and just refresh
		// the contents.
		if (this.optionPane == null)
			{
			JComponent jc = this;
			Object message = jc;
			int msgType = JOptionPane.PLAIN_MESSAGE;
			int optionType = JOptionPane.YES_NO_OPTION;
			Icon icon = null;
			JComponent panel = createButtonPanel();
			Object[] options =
				{ panel };
			Object initialValue = null;

			this.optionPane = new JOptionPane(message, msgType, optionType,
					icon, options, initialValue);
			}
		showItems(elemName, items);
		String title = SelroTiaMsg.Instance().Get("&Prozessdoku_exportieren");

		JDialog dialog = this.optionPane.createDialog(parent, title);
		Font font0 = UIManager.getFont("TextField.font");
		TSGuiUtil.setFontForClass(dialog, JComponent.class, font0, true);
		dialog.setResizable(true);
		dialog.pack();
		// The first packed size is remembered and combined with a fraction of the parent's screen
		// size to form the minimum size for every later showing.
		if (this.dialogSize == null)
			{
			this.dialogSize = dialog.getPreferredSize();
			}
		Dimension minimum = WindowUtil.getFractionOfScreenSize(parent, 0.3,
				0.0);
		minimum = Geom_Util.maxDimension(this.dialogSize, minimum);
		dialog.setMinimumSize(minimum);
		dialog.setVisible(true); // blocks windows application
		// dialog is modal, so code below will run only when dialog is closed
		Object reply = this.optionPane.getValue();
		String s = StringUtil.toString(reply, true, "");
		System.out.println("reply=" + reply);
		// Keeps the size the user left the dialog at as the preferred size, so the next pack
		// restores it.
		this.setPreferredSize(this.getSize());
		}

	}
