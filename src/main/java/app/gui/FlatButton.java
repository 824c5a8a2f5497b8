package app.gui;

import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Flacher <code>JButton</code>, dessen Rahmen nur bei Mausberuehrung
 * sichtbar ist.
 * 
 */
public class FlatButton extends JButton implements MouseListener
{
	/** Erzeuge Button mit default-Kontruktor */
	public FlatButton()
	{
		super();
		initFlatStyle();
	}

	/** Erzeuge Button mit dem gegebenen Text */
	public FlatButton(String text)
	{
		super(text);
		initFlatStyle();
	}

	/** Erzeuge Button mit dem gegebenen Symbol */
	public FlatButton(Icon icon)
	{
		super(icon);
		initFlatStyle();
	}

	/** Erzeuge Button mit dem gegebenen Text und Symbol */
	public FlatButton(String text, Icon icon)
	{
		super(text, icon);
		initFlatStyle();
	}

	/** Erzeuge Button fuer die gegebene Aktion */
	public FlatButton(Action action)
	{
		super(action);
		initFlatStyle();
	}

    /** Initialisiere den Stil des Buttons */
	private void initFlatStyle()
	{
		setOpaque(false);
		setBorderPainted(false);
		// The button listens to itself to show its border only while hovered.
		this.addMouseListener(this);
		this.setFocusable(false);

		// Remove border insets
		setMargin(new Insets(0, 0, 0, 0));
	}

	// ...................................................... non-focusable

	/** Markiere den Button als nicht fokussierbar */
	public boolean isFocusable()
	{
		// Always false, so the setFocusable call above and any later one have no effect.
		return false;
	}

	// ...................................................... mouse listener

	/**
	 * <b>MouseListener:</b> <i>mouseClicked(
	 * java.awt.event.MouseEvent )</i>
	 */
	public void mouseClicked( MouseEvent event )
	{}

	/**
	 * <b>MouseListener:</b> <i>mousePressed(java.awt.event.MouseEvent )</i>
	 */
	public void mousePressed( MouseEvent event )
	{}

	/**
	 * <b>MouseListener:</b> <i>mouseReleased(java.awt.event.MouseEvent )</i>
	 */
	public void mouseReleased( MouseEvent event )
	{}

	/**
	 * <b>MouseListener:</b> <i>mouseEntered(java.awt.event.MouseEvent )</i>
	 * <ul>
	 * <li>Make border visible.
	 * </ul>
	 */
	public void mouseEntered( MouseEvent event )
	{
		setBorderPainted(true);
	}

	/**
	 * <b>MouseListener:</b> <i>mouseExited(java.awt.event.MouseEvent )</i>
	 * <ul>
	 * <li>Make border invisible.
	 * </ul>
	 */
	public void mouseExited( MouseEvent event )
	{
		setBorderPainted(false);
	}
}
