/*
 * On each project change, sets the shared default font for role vertical labels from the
 * GRAPH.ROLLE.FONT project property, using dialogFont when that property is unset or does not
 * parse, and applies it to every label in allLabels. The constructor registers the listener with
 * ProjectChangeMgr.
 */
package selrotia.diag;

import java.awt.Font;

import app.gui.FontMgr;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaProps;

/**
 * Listen for change font on role labels (vertical bars.)
 *
 */
class RollenVerticalLabelChangeListener implements ProjectChangeListener
{
	RollenVerticalLabelChangeListener()
	{
		ProjectChangeMgr.Instance().registerProjectChangeListener(this);
	}
	@Override
    public void projectChanged()
	{
		// Resetting first keeps a font from the previous project from lingering when the new
		// project sets none.
		Rollen_VerticalLabel.defaultFont = Rollen_VerticalLabel.dialogFont;
		String text = SelroTiaProps.Instance().getString("PROJECTPROPS", "GRAPH.ROLLE.FONT", null);
		if(text!=null)
		{
			Font font = FontMgr.Instance().parse(text, null);
			if(font!=null)
			{
				Rollen_VerticalLabel.defaultFont = font;
			}
		}
		int listSz = Rollen_VerticalLabel.allLabels!=null ? Rollen_VerticalLabel.allLabels.size() : 0;
		for(int i=0; i<listSz; i++)
		{
			Rollen_VerticalLabel vv = Rollen_VerticalLabel.allLabels.get(i);
			vv.setFont(Rollen_VerticalLabel.defaultFont);
		}
	}
}
