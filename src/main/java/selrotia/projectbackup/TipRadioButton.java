package selrotia.projectbackup;

import javax.swing.JRadioButton;
import javax.swing.JToolTip;

import app.gui.CustomToolTip;

/**
 * JRadioButton mit eigenem ToolTip
 */
class TipRadioButton extends JRadioButton
{
    final ProjectBackupPane owner;
    
    TipRadioButton(ProjectBackupPane owner)
    {
        super();
        this.owner = owner;
    }
    
    public JToolTip createToolTip()
    {
        // CustomToolTip replaces the default tip, presumably so the multi-line warning text is
        // shown on separate lines.
        CustomToolTip tip = new CustomToolTip();
        tip.setComponent(this);
        return tip;
    }
}
