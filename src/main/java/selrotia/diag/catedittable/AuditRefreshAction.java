/*
 * Rebuilds the audit-question tab from the norm tab once the user confirms. startQuery checks that
 * the popup tab is the enabled "GRAPH.AUDIT" page, asks for confirmation, opens a progress dialog
 * and starts a daemon worker. The worker runs HideAfterDelay, which calls syncAudit and then
 * refreshes the dialog. syncAudit reads both tabs on that worker and sends every table change back
 * through SwingUtilities.invokeLater. The one-element accepted array is the abort flag shared
 * between startQuery and the normalizer call.
 */
package selrotia.diag.catedittable;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import app.gui.AbstractMenuAction;
import ts.gui.ipp.ProgressDialog;
import app.util.MapUtil;
import app.util.StringUtil;

import selrotia.IdProperty_Array;
import selrotia.Main_Frame;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.db.QuestionNormalizer;
import selrotia.db.SelroTia_DB_Connect;
import selrotia.util.IconTabPane;

class AuditRefreshAction extends AbstractMenuAction
{

	// MENU-ACTION: Auditfragen aktualisieren

	private GraphEditTabbedPane table;
	private IconTabPane model;
	/**
	 * Worker of the current run; startQuery ignores new requests while it is alive, so only one
	 * sync runs at a time.
	 */
	private Thread queryThread;

	/**
	 * An array rather than a boolean so that normalizeQuestions and startQuery hold the same
	 * object and see each other's writes.
	 */
	boolean accepted[] = new boolean[1]; // true when aborted

	ProgressDialog progressDialog;

	//============
	// Konstruktor
	//============
	AuditRefreshAction(GraphEditTabbedPane table, IconTabPane model)
	{
		this.table = table;
		this.model = model;
		setActionName(SelroTiaMsg.Instance().Get("&Auditfragen_aktualisieren")
				+ "...");
	}

	//========================
	// showProgress(or start!)
	//========================
	private void showProgress(String theText)
	{
		// The first call builds the dialog from the default properties plus the text, and later
		// runs reuse it. Later calls only swap the text and refresh.
		if (progressDialog == null)
		{
			progressDialog = ProgressDialog.createDialog(model);
			Map map = ProgressDialog.createDefaultProperties();
			map.put("TEXT", theText);
			progressDialog.setProperties(map);
			progressDialog.initDialog();
			progressDialog.pack();
		}
		else
		{
			progressDialog.setText(theText);
			progressDialog.refresh();
		}
	}

	//=======================
	// actionPerformed()
	//=======================
	@Override
	public void actionPerformed(ActionEvent event)
	{
		if (event == null)
		{
			return;
		}
		if (model == null)
		{
			return;
		}
		event.getSource();
		// normalisieren ...
		startQuery();
	}

	//=============
	// startQuery()
	//=============
	private void startQuery()
	{
		// Each check ends the action silently: a run still in progress, no popup tab (index -1), a
		// disabled tab, or any tab other than the audit page.
		if (queryThread != null && queryThread.isAlive())
		{
			return;
		}
		int index = table.popupTabIndex;
		if (index < 0)
		{
			return;
		}
		if (!model.isEnabledAt(index))
		{
			return;
		}
		String theId = model.titleForIndex(index);
		// die Auditfragen-Tabelle ist eine 'Sonderseite'
		if (!"GRAPH.AUDIT".equals(theId))
		{
			return;
		}

		IconTabPane owner = model;
		String message = SelroTiaMsg.Instance().Get(
				"&Auditfragen_gemaess_Eintraegen_in_Normentexte_aktualisieren");

		JTextArea textArea = new JTextArea();
		textArea.setEditable(false);
		textArea.setText(message);
		textArea.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		int value = JOptionPane.showConfirmDialog(owner, textArea, SelroTiaMsg
				.Instance().Get("&Auditfragen_aktualisieren"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		// Cancel and closing the dialog both give a value other than OK_OPTION.
		if (value != JOptionPane.OK_OPTION)
		{
			return;
		}

		showProgress(SelroTiaMsg.Instance().Get("&Auditfragen_aktualisieren")
				+ "...");

		Map propMap = new HashMap();
		HideAfterDelay hideAfterDelay;
		propMap.put("ID", theId);
		hideAfterDelay = new HideAfterDelay(propMap);
		// Cleared before start(), because the worker passes this same array to normalizeQuestions.
		accepted[0] = false;
		queryThread = new Thread(hideAfterDelay);
		queryThread.setName("queryAuditIdList");
		// Daemon, so an unfinished sync does not keep the JVM alive.
		queryThread.setDaemon(true);
		queryThread.start();
		progressDialog.setVisible(true);
		progressDialog.setVisible(false);
		boolean abort = progressDialog.isAborted();
		if (abort)
		{
			// The abort flag is reset when the next run of this action starts.
			accepted[0] = true;
		}
		return;
	}

	//===========
	// syncAudit()
	//===========
	void syncAudit(Map propMap)
	{
		String theId = (String) propMap.get("ID");
		CategoryEditTable auditTable = (CategoryEditTable) model.componentByTitle(theId);
		if (auditTable == null)
		{
			return;
		}

		CategoryEditTable normTable = (CategoryEditTable) model
				.componentByTitle("GRAPH.NORM");
		if (normTable == null)
		{
			return;
		}
		Properties normProps = normTable.toProperties();
		ArrayList normStringList = new ArrayList();
		String theText = MapUtil.evalTo_String(normProps, "GRAPH.NORM",
				null);
		String normTextidLine = MapUtil.evalTo_String(normProps,
				"GRAPH.NORM.ID", null);
		IdProperty_Array normIdArr = new IdProperty_Array(normTextidLine);
		// Keeps only the norm texts at positions the id line marks as text ids. For example,
		// "a|b|c" with ids at 0 and 2 gives [a, c]. A null split counts as zero parts.
		String parts[] = StringUtil.split(theText, "|");
		int count = (parts != null) ? parts.length : 0;
		for (int i = 0; i < count; i++)
		{
			String part = parts[i];
			if (normIdArr.isTextIdAt(i))
			{
				normStringList.add(part);
			}
		}

		Properties auditProps = auditTable.toProperties();
		ArrayList auditDataList = new ArrayList();

		theText = MapUtil.evalTo_String(auditProps, "GRAPH.AUDIT",
				null);
		String auditTextidLine = MapUtil.evalTo_String(auditProps,
				"GRAPH.AUDIT.ID", null);
		IdProperty_Array auditIdArr = new IdProperty_Array(auditTextidLine);
		// The audit text gets the opposite walk: only parts whose position is not a text id are
		// kept, each one in column 0 of a new row.
		parts = StringUtil.split(theText, "|");
		count = (parts != null) ? parts.length : 0;
		for (int i = 0; i < count; i++)
		{
			String part = parts[i];
			if (auditIdArr.isTextIdAt(i))
			{
				// keep id-entries!
			}
			else
			{
				// delete all other!
				CellData cellData = new CellData();
				cellData.values[0] = part;
				auditDataList.add(cellData);
			}
		}
		final CategoryEditTable targetTable = auditTable;
		final ArrayList keptRows = auditDataList;
		// This runs on the event thread because syncAudit runs on the worker, and it shows the
		// kept rows before the normalizer is called.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				targetTable.setRows(keptRows, true);
			}
		});

		// Stays null when no main frame is registered and is passed on unchanged.
		SelroTia_DB_Connect dbConnect = null;
		Main_Frame mainFrame = SelroTiaProps.Instance().getMainFrame();
		if (mainFrame != null)
		{
			dbConnect = mainFrame.getDbConnection();
		}

		ArrayList auditFragenList = null;

		QuestionNormalizer questionNormalizer = QuestionNormalizer.getInstance();
		auditFragenList = questionNormalizer.normalizeQuestions(dbConnect,
				normStringList, accepted);

		// A null result leaves only the kept rows. Each returned question becomes an id row with
		// its text in column 1. invokeLater keeps posting order, so this update follows the first
		// one.
		if (auditFragenList != null)
		{
			ArrayList auditDataList1 = new ArrayList();
			count = (auditFragenList != null) ? auditFragenList.size() : 0;
			for (int i = 0; i < count; i++)
			{
				String auditfrage = (String) auditFragenList.get(i);
				CellData cellData = new CellData();
				cellData.isId = true;
				cellData.values[1] = auditfrage;
				auditDataList1.add(cellData);
			} // for
			final ArrayList newRows = auditDataList1;
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					targetTable.setRows(newRows, false);
				}
			});
		}
	}// syncAudit

	//
	// HideAfterDelay
	//
	class HideAfterDelay implements Runnable
	{
		private Map propMap;

		HideAfterDelay(Map propMap)
		{
			this.propMap = propMap;
		}

		/**
		 * Runs on queryThread. The refresh comes after syncAudit, once all of its table updates
		 * are queued.
		 */
		public void run()
		{

			syncAudit(propMap);
			if (progressDialog != null)
			{
				progressDialog.refresh();
			}
			return;
		}
	}

}
