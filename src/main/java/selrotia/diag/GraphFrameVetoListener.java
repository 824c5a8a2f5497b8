/*
 * Guards the closing of a graph internal frame and keeps the window menu in step with frame
 * selection. For a "closed" change to true on an enabled frame, when the version manager is not
 * read-only and the graph pane is modified, the user is asked whether to save. Cancelling, or a
 * save that fails, throws PropertyVetoException so the frame stays open. A "selected" change
 * passes the frame state and the parsed new value to the frame registry's selectWindowMenuItem.
 */
package selrotia.diag;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JOptionPane;

import ts.gui.window.MessageDialogs;
import app.util.BooleanUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Version_Mgr;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;

class GraphFrameVetoListener implements VetoableChangeListener {

	final GraphInternalFrame frame;

	GraphFrameVetoListener(GraphInternalFrame frame) {
		this.frame = frame;
	}


	@Override
	public void vetoableChange(final PropertyChangeEvent inEvent) throws PropertyVetoException {

		String propName = inEvent.getPropertyName();
		Object newValue = inEvent.getNewValue();

		// If a constraint has been broken, a PropertyVetoException
		// should be raised.
		if (frame.enabled && "closed".equals(propName)
			&& Boolean.TRUE.equals(newValue)) {

System.out.println("-----Graph_InternalFrame.vetoableChange.closed");

			Graph mGraph = null;
			if (frame.graphPane != null) {
				mGraph = frame.graphPane.getGraph();
			}

			// The detected type only chooses between process and process model wording for the
			// prompt.
			int graphType = SelroTiaUtil.detectGraphTypeFromGraph(mGraph, 0);

			if (!SelroTia_Version_Mgr.Instance().isReadOnly()) {

				if (frame.graphPane.isModified()) {
					// An iconified frame is restored first so the prompt refers to a visible
					// frame; a veto of that change is ignored.
					if (frame.isIcon()) {
						try {
							frame.setIcon(false);
						} catch (PropertyVetoException e3) {
							//can be ignored
						}
					}

					String filePath = frame.getFilePath();
					String filePathDisplayProc = SelroTiaUtil.Instance().buildProcessPath(filePath, null);
					String aMsg1 = SelroTiaMsg.Instance().Get("&Prozess_schliessen");
					String aMsg2 = filePathDisplayProc;
					String aMsg3 = SelroTiaMsg.Instance().Get("&Aenderungen_wurden_nicht_gespeichert");
					String aMsg4 = SelroTiaMsg.Instance().Get("&Prozess_jetzt_speichern?");

					// The process wording is the default; a process model graph replaces all four
					// lines and shows the process model path instead.
					String[] msgs = { aMsg1, aMsg2, aMsg3, aMsg4 };
					if (graphType == SelroTiaUtil.typeProcessModel) {
						aMsg2 = SelroTiaUtil.Instance().buildProcessModelPath(filePath, null);
						aMsg1 = SelroTiaMsg.Instance().Get("&Prozessmodell_schliessen");
						aMsg3 = SelroTiaMsg.Instance().Get("&Aenderungen_wurden_nicht_gespeichert");
						aMsg4 = SelroTiaMsg.Instance().Get("&Prozessmodell_jetzt_speichern?");
						msgs = new String[] { aMsg1, aMsg2, aMsg3, aMsg4 };
					}

					// Any answer other than cancel or no, including yes, falls through to the save
					// branch.
					int answer = MessageDialogs.askYesNo(frame, null, null, JOptionPane.WARNING_MESSAGE, msgs);

					if (answer == JOptionPane.CANCEL_OPTION) {

System.out.println("-----GraphFrame.GraphFrame.CANCEL_OPTION");

						// Throwing vetoes the change, so the frame is not closed.
						throw new PropertyVetoException("user_canceled_close", inEvent);
						
					} else if (answer == JOptionPane.NO_OPTION) {

System.out.println("-----GraphFrame.GraphFrame.NO_OPTION");

						//user chose not to save the content
						GraphPane gPane = frame.getGraphPane();
						if (gPane != null) {
							// Declining to save calls redoEdit on the pane and drops the export
							// file cache for this path, then returns so the close goes ahead.
							gPane.redoEdit();
						}

						GraphExportUtil.Instance().clearFileCache(filePath);
						
						return;
						
					} else {
						// A false result from saveCurrent(false) vetoes the close and keeps the
						// frame open.
						boolean save = frame.frameRegistry.saveCurrent(false);
System.out.println("-----GraphFrame.GraphFrame.YES_OPTION save="+save);						
						if (!save) {
							throw new PropertyVetoException("closed", inEvent);
						}
					}
				}
			}
		} else if ("selected".equals(propName)) {

			// A new value that BooleanUtil cannot turn into a Boolean yields null and leaves the
			// window menu unchanged.
			Boolean isSelected = BooleanUtil.parseBoolean(newValue, (Boolean) null);
			if (isSelected != null) {
				boolean iconified = isSelected.booleanValue();
				frame.frameRegistry.selectWindowMenuItem(frame.getState(), iconified);
			}
		}
	}

}
