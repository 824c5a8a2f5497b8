package selrotia.projectbackup;

import javax.swing.JRadioButton;
import javax.swing.JToolTip;

import app.gui.MultiLineToolTip;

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
        // MultiLineToolTip replaces the default tip, so the multi-line warning text is
        // shown on separate lines.
        MultiLineToolTip tip = new MultiLineToolTip();
        tip.setComponent(this);
        return tip;
    }
}
