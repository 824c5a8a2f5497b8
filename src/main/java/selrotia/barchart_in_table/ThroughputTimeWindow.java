/*
 * Holds the throughput pane in one tab and manages one shared frame: the first showWindow call
 * creates the window, its frame and the saved-property link, and later calls only restore the
 * bounds and show the frame again. It registers with ProjectChangeMgr so that a project change
 * clears the pane's results. As a PropertyStore it saves and restores the frame bounds under the
 * key "WinBounds".
 */
package selrotia.barchart_in_table;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import app.gui.CursorUtil;
import app.gui.ImageMgr;
import app.gui.NamedTabbedPane;
import app.gui.PropertySetRegistry;
import app.gui.TSGuiUtil;
import ts.gui.window.WindowUtil;
import app.util.PropertyStore;
import app.util.TsProperties;

import selrotia.FrameGroupController;
import selrotia.Main_Frame;
import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaProps;

/**
 * Content of the throughput time frame; holds the tab with the throughput time pane.
 */
public class ThroughputTimeWindow extends JPanel implements PropertyStore, ProjectChangeListener {
	private NamedTabbedPane tabbedPane;
	
	ThroughputTimePane throughputPane;
	boolean initialized;
	
	/**
	 * instance and frame are set together on the first showWindow call; the pane reads frame for
	 * its title and checks it for null.
	 */
	static ThroughputTimeWindow instance;
	static JFrame frame;
	
    ThroughputTimeWindow() {
		super(new BorderLayout());
	}
    
	void initialize() {
		if (initialized) {
			return;
		}
		initialized = true;
		ProjectChangeMgr.Instance().registerProjectChangeListener(this);

		tabbedPane = new NamedTabbedPane(SwingConstants.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
		this.add(tabbedPane, BorderLayout.CENTER);

		// The tab count taken before adding is the new tab's index, 0 for an empty pane, and is
		// used to register the title and set the icon.
		int nbr = tabbedPane.getTabCount();
		{
			String actionName = "PANE.1";
			String title = "Durchlaufzeit";
			
			throughputPane = new ThroughputTimePane();
			throughputPane.initialize(this);
	
			tabbedPane.addTab(title, throughputPane);
			tabbedPane.putComponent(actionName, throughputPane);
			tabbedPane.registerTitle(actionName, nbr);
			ImageIcon icon = ImageMgr.Instance().getImageIcon("/selrotia/images/Durchlaufzeit.gif");
			tabbedPane.setIconAt(nbr, icon);
		}
		
		Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
		TSGuiUtil.setFontForClass(this, null, font, true);
	}
	
	@Override
	public void projectChanged() {
		throughputPane.clearResults();
	}
	
    /**
     * Size and position are computed only on creation; restoreWindowBounds runs on every call,
     * after attachProperties has linked the saved properties.
     */
    public static void showWindow(JFrame parentFrame) {
		System.out.println("Durchlaufzeit_Pane2.showFrame()");

		if (frame == null) {
			String title = "Durchlaufzeit";
			instance = new ThroughputTimeWindow();
			instance.initialize();
			frame = new JFrame(title);
			frame.setIconImages(Main_Frame.iconImages);
			frame.getContentPane().add(instance, BorderLayout.CENTER);
			frame.pack();
			FrameGroupController.getInstance().addFrame(frame);
			WindowUtil.scaleWindow(frame, 0.4, 0.42);
			frame.setLocationRelativeTo(parentFrame);
			PropertySetRegistry.getInstance().attachProperties(instance);
		}
		WindowUtil.restoreWindowBounds(frame, parentFrame);
		frame.setVisible(true);
		WindowUtil.isWindowShowing(frame);
		CursorUtil.resetCursors(frame);
		if (instance.isShowing()) {
			instance.requestFocusInWindow();
		}
	}

	@Override
	public void setName2(String name) {
	}

	@Override
	public String getName2() {
		return "Durchlaufzeit_TabbedPane";
	}

	@Override
	public TsProperties getProperties() {
		TsProperties props = new TsProperties();
		// Reads the bounds of the static frame, not of this panel.
		props.putString("WinBounds", WindowUtil.getBoundsString(frame, true));
		return props;
	}

	@Override
	public void setProperties(TsProperties props) {
		if (props == null) {
			return;
		}
		String s = props.getProperty("WinBounds", null);
		WindowUtil.restoreBounds(frame, null, s, true);
	}
}
