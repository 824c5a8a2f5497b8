package app.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.DefaultFocusManager;
import javax.swing.JComponent;
import javax.swing.JTextField;

import app.gui.border.SideLineBorder;

/**
 * Der Tab-Fokus-Manager fuer <code>JTextFields</code> sorgt dafuer, dass beim
 * Tabben der Inhalt des besuchten Feldes selektiert wird, um bei einer
 * eventuellen Ueberschreibung dieses zu ersetzen.
 * 
 */
public class TabFocusManager extends DefaultFocusManager
{
	/** Markiere den Fokus mit roter Umrandung */

	private boolean debug = false;

	/** Zeichne Rahmen um draufhabende Komponenten */
	private SideLineBorder highlightBorder = new SideLineBorder(Color.RED, 2);

	/** Erzeuge Instanz des Tab Fokus Managers */
	public TabFocusManager()
	{
		super();
	}

	/** Erzeuge Instanz des Tab Fokus Managers */
	public TabFocusManager( boolean colorRedOnTab )
	{
		super();
		// A true value switches every Tab press from text selection to toggling a red debug
		// border.
		debug = colorRedOnTab;
	}

	@Override
	public void processKeyEvent( Component component, KeyEvent e )
	{
		// Only one of the two behaviours runs per event; in debug mode text is never selected on
		// Tab.
		if (debug)
		{
			toggleFocusBorder(component, e);
		}
		else
		{
			selectTextOnTab(component, e);
		}
	}

	/** Selektiere beim Tabben den Inhalt eines editierbaren Textfelds */
	private void selectTextOnTab( Component component, KeyEvent event )
	{
		if ((component != null) && (event.getKeyCode() == KeyEvent.VK_TAB) && (component instanceof JTextField))
		{
			JTextField details = (JTextField) component;

			// Disabled or read-only fields keep their selection, so Tab does not mark text that
			// cannot be replaced.
			if (details.isEnabled() && details.isEditable())
			{
				details.selectAll();
			}
		}

		// Focus traversal itself is always left to the default manager, after the selection is
		// made.
		super.processKeyEvent(component, event);
		return;
	}

	/** Markiere Komponente mit Rahmen, wenn sie den Fokus hat (Debug-Modus) */
	private void toggleFocusBorder( Component component, KeyEvent event )
	{
		if ((component != null) && (event.getKeyCode() == KeyEvent.VK_TAB))
		{
			String txt = TSGuiUtil.getTextOf(component, (String) null);

			// Components without text fall back to their tooltip so the log line still identifies
			// them.
			if (txt == null || txt.length() < 1)
			{
				if (component instanceof JComponent)
				{
					txt = ((JComponent) component).getToolTipText();
				}
			}

			System.out.println("FOCUS_ON=" + component.getClass().getName()
								+ ", txt=" + txt);

			if (component instanceof JComponent)
			{
				JComponent jComp = (JComponent) component;

				// The shared border instance is compared by identity, so a second Tab on the same
				// component removes it again.
				if (jComp.getBorder() != highlightBorder)
				{
					jComp.setBorder(highlightBorder);
				}
				else
				{
					jComp.setBorder(null);
				}
				
				jComp.repaint();
			}

		}

		super.processKeyEvent(component, event);

		return;
	}
}
