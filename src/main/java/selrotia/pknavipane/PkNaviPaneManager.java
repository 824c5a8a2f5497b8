/*
 * Holds the single navigator panel for the application and switches it on and off. initialize
 * creates a BorderLayout panel, builds the PkNaviPane and starts switched off. setOn adds or
 * removes the pane's root component at the panel centre. The page and listener methods pass
 * straight through to the pane.
 */
package selrotia.pknavipane;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

import app.gui.Switchable;

public class PkNaviPaneManager implements Switchable
{
    private boolean     initialized;
	private JPanel		panel;
	private PkNaviPane	naviPane	= new PkNaviPane();

	private static PkNaviPaneManager instance	=	null;


	public static PkNaviPaneManager getInstance()
	{
		if(instance == null)
			instance = new PkNaviPaneManager();
		return instance;
	}


	private PkNaviPaneManager()
	{
	}


	/**
	 * The panel is created before the pane is built, so getPanel returns a panel even when the
	 * build fails.
	 */
	public boolean	initialize()
	{
        if (initialized)
			return true;
        initialized = true;

		panel = new JPanel(new BorderLayout());
        boolean success = naviPane.initialize();
        if(!success)
			return false;

		// Starts off: the panel is disabled and empty until setOn(true) is called.
		setOn(false);

		return true;
	}


	public void	setPageCount(int pageCount)
	{
		naviPane.updatePageCount(pageCount);
	}


	public void	setCurrentPage(int page)
	{
		naviPane.setCurrentPage(page);
	}


	public int	getCurrentPage()
	{
		return naviPane.getCurrentPage();
	}


	/**
	 * The index field sends its Enter actions, command PKNAVI.PKIDX, through the pane's action
	 * listener.
	 */
	public void	addActionListener(ActionListener l)
	{
		naviPane.addActionListener(l);
	}


	public JComponent	getPanel()
	{
		return panel;
	}


	/**
	 * On or enabled.
	 *
	 */
	@Override
	public boolean isOn()
	{
		// The panel's enabled flag is the on state; before initialize there is no panel, so the
		// result is false.
		return panel != null ? panel.isEnabled() : false;
	}


	/**
	 * On or enabled.
	 *
	 */
	@Override
	public void setOn(boolean on)
	{
		// Before initialize, or when the pane built no root component, the call changes nothing.
		if(panel == null || naviPane.getRootComponent() == null)
			return;

		JComponent naviComp	=	naviPane.getRootComponent();

		panel.setEnabled(on);

		if(!on)
		{
			panel.remove(naviComp);
			// revalidate and repaint are needed after adding or removing a child so that the
			// layout and the screen catch up.
			panel.revalidate();
			panel.repaint();
		}
		else
		{
			panel.add(naviComp, BorderLayout.CENTER);
			panel.revalidate();
			panel.repaint();
		}
	}




}
