/*
 * An icon button that isFocusable keeps out of focus traversal; it stores a DateChooser owner that
 * its own code never reads.
 */
package app.gui;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Nicht fokussierbarer Button mit Symbol.
 * 
 */
class NonFocusableButton extends JButton
{
    final DateChooser owner;
    
    NonFocusableButton(DateChooser owner, Icon icon)
    {
        super(icon);
        this.owner = owner;
    }

    @Override
    public boolean isFocusable()
    {
        return false;
    }
}
