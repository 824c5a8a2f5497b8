package app.gui;

import java.awt.Dimension;

/** Button zur Darstellung eines Symbol in skalierter Groesse */
final class ScaledIconButton extends IconButton
{
	final double scale;
	
	ScaledIconButton(String sIconFile, double scale)
	{
		super(sIconFile);
	   this.scale = scale;
	}
	
	
	public Dimension getPreferredSize()
	{
	   Dimension d = super.getPreferredSize();
	   // Only the width is scaled; a scale of 1.5 turns 20 pixels into 30, and the height stays
	   // unchanged.
	   d.width  = (int) (scale * d.width);
	   
	   return d;
	}
}
