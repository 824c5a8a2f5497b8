/*
 * Shows the trace of a DiagAnalyze2 run for the diagram in the selected editor frame in a modeless
 * window. initContent must succeed first: it reads the dialog definition from a resource and
 * builds the widgets through DiagAnalyzeDebugOwnerAttribs, and openFrame creates the window only
 * when that content exists. updateAnalysisText clears the text area, runs the analysis, which also
 * renumbers the diagram's nodes, and puts the process path plus the log into the TEXTAREA value.
 * The window bounds are offered as the WinBounds property.
 */
package selrotia.diag.analyze;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import app.gui.PropertySetRegistry;
import ts.gui.attribcomp2.AttributeComponents;
import ts.gui.window.DialogSpec;
import ts.gui.window.MessageDialogs;
import ts.gui.window.WindowPlacement;
import ts.gui.window.WindowUtil;
import app.util.IOUtil;
import app.util.TsProperties;

import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.diag.GraphInternalFrame;
import selrotia.diag.GraphPane;

public class DiagAnalyzeDebugDialog extends WindowPlacement {

	/**
	 * The modeless dialog frame
	 */
	private AnalyzeWindow frame;

	/**
	 * The window content
	 */
	private AttributeComponents attribComponents;
	/**
	 * Set by DiagAnalyzeDebugOwnerAttribs when the TEXTAREA widget is created; stays null until
	 * then.
	 */
	JTextArea textArea = null;

	public DiagAnalyzeDebugDialog() {
		setName2("selrotia.DiagAnalyzeDebug_Dlg"); //$NON-NLS-1$
	}

	public boolean initContent() {

		attribComponents = new DiagAnalyzeDebugOwnerAttribs(this);
		attribComponents.setScrollable(true);

		String ref = null;
		if (ref == null) {
			ref = "selrotia.DiagAnalyzeDebug"; //$NON-NLS-1$
		}
		final String dataPath = "/selrotia/diag/analyze/ini";
		String fileTitle = "selrotia.DiagAnalyzeDebug.ini";
		String charset = null;
		int flags = 1;
		final boolean existenceCheck = false;
		final String source = IOUtil.Instance().readTextResource(dataPath, fileTitle, charset, flags, existenceCheck);

		// The resource text goes through SelroTiaMsg.getText before parsing; if parsing fails
		// attribComponents is dropped, so getContentComponent returns null and openFrame creates
		// no window.
		ref = SelroTiaMsg.Instance().getText(source);
		if (!attribComponents.parseDefinition(ref)) {
			attribComponents = null;
			return false;
		}
		if (attribComponents.isScrollable()) {
			final JComponent jComp = this.attribComponents.getRootComponent();
			if (jComp instanceof JScrollPane) {
				((JScrollPane) jComp).setPreferredSize(new Dimension(200, 200));
			}
		}
		else {
			final JComponent jComp = this.attribComponents.getRootComponent();
			jComp.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		}
		return true;
	}

	public JComponent getContentComponent() {
		return (this.attribComponents != null) ? this.attribComponents.getRootComponent() : null;
	}

	/**
	 * Returns null when there is no content or the components return no map.
	 */
	public Map getValues() {
		Map rVal = null;
		if (attribComponents != null) {
			final Map map = attribComponents.getValues(true, true);
			if (map != null) {
				rVal = map;
			}
		}
		return rVal;
	}

	public void setValues(Map map) {
		if (attribComponents != null) {
			attribComponents.setValues(map);
			if (textArea != null) {
				// The caret goes back to the start so a new long text is shown from its first
				// line.
				textArea.setCaretPosition(0);
			}
		}
	}

	public void updateAnalysisText() {

		// The text area is emptied first, so an early return for a missing main panel or a
		// non-diagram frame leaves it blank instead of showing an older result.
		if (true) {
			HashMap map = new HashMap();
			String key = "TEXTAREA";
			map.put(key, "");
			setValues(map);
		}

		final SelroTiaDesktopPane mainPanel = SelroTiaProps.Instance().getMainPanel();
		if (mainPanel == null) {
			return;
		}
		final JInternalFrame iFrame = mainPanel.getSelectedFrame();
		if (!(iFrame instanceof GraphInternalFrame)) {
			return;
		}
		final Map map;
		try {
			final GraphInternalFrame gFrame = (GraphInternalFrame) iFrame;
			final GraphPane pane = gFrame.getGraphPane();
			String key = "TEXTAREA";

			DiagAnalyze2 diagAnalyze = new DiagAnalyze2();
			// The returned table is not used; the call is made for the log and for the NODE.NUM
			// values it writes, which the repaint below shows. The log is empty unless
			// DiagAnalyze2.debugEnabled is set, leaving only the path line.
			diagAnalyze.analyzeNodeProperties(pane.getGraph());
			String sVal = diagAnalyze.getLog();

			final String detailsPath = gFrame.getFilePath();
			final int nodeType = SelroTiaUtil.detectTypeFromPath(detailsPath);

			// The path label uses the Prozess text, or Prozessmodell when the file path is
			// detected as a process model.
			String sRef = SelroTiaMsg.Instance().Get("&Prozess");
			String sName = SelroTiaUtil.Instance().buildProcessPath(detailsPath, sRef);
			if (nodeType == SelroTiaUtil.typeProcessModel) {
				sRef = SelroTiaMsg.Instance().Get("&Prozessmodell");
				sName = SelroTiaUtil.Instance().buildProcessPath(detailsPath, sRef);
			}
			sVal = sName + "\n" + sVal;

			map = new HashMap();
			map.put(key, sVal);
			setValues(map);

			// Zeichenfläche updaten
			pane.repaint();
		} catch (Throwable t) {
			// Any error from the analysis or the UI calls is only printed to standard output, and
			// the text area keeps whatever was set last.
			System.out.println("ERR_141678960121: " + t);
		}
	}

	@Override
	public TsProperties getProperties() {

		final TsProperties rVal = new TsProperties();
		// Only the window bounds are saved, and only once openFrame has created the window; before
		// that the result is empty.
		if (this.frame == null) {
			return rVal;
		}
		final String sVal = WindowUtil.getBoundsString(this.frame, false);
		rVal.setProperty("WinBounds", sVal);
		return rVal;
	}

	@Override
	public void setProperties(TsProperties p_props) {
		super.setProperties(p_props);
	}

	/**
	 * Creates the modeless dialog frame for the given parent.
	 */
	public void openFrame(final Component parent) {

		final DialogSpec dlgSpec = new DialogSpec(parent);

		// The owner window is kept so closeFrame can report a view error against it.
		setSavedWindow(dlgSpec.getOwnerWindow());

		if ((this.getContentComponent()) != null) {
			this.frame = dlgSpec.hasFrameOwner() ? new AnalyzeWindow(this, dlgSpec.getOwnerFrame()) : new AnalyzeWindow(this, dlgSpec.getOwnerDialog());
			final String title = SelroTiaMsg.Instance().Get("&diag.analyze.DiagAnalyzeDebug_Dlg.Title"); //$NON-NLS-1$
			this.frame.setTitle(title);
			final Container contentPane = this.frame.getContentPane();
			contentPane.add(this.getContentComponent(), BorderLayout.CENTER);
			this.frame.pack();
			// setSize after pack replaces the packed size with a fixed 300 by 200 start size.
			this.frame.setSize(300, 200);
			PropertySetRegistry.getInstance().attachProperties(this);
		}
	}

	/**
	 * Hides the dialog frame; reports a view error if there is no content.
	 */
	public void closeFrame() {
		// Only hides the window, which stays for reuse; isFrameOpen then returns false.
		if ((this.getContentComponent()) != null) {
			if (this.frame != null) {
				this.frame.setVisible(false);
			}
			boolean show = false;
		}
		else {
			MessageDialogs.showViewError(getSavedWindow());
		}
	}

	/**
	 * Returns the open/close state of the modeless dialog window.
	 * 
	 * @return true for open; false for closed
	 */
	public boolean isFrameOpen() {
		return this.frame != null ? this.frame.isVisible() : false;
	}

	/**
	 * Returns whether the modeless dialog window is active.
	 * 
	 * @return true for active; false otherwise
	 */
	public boolean isFrameActive() {
		return this.frame != null ? this.frame.isActive() : false;
	}
}
