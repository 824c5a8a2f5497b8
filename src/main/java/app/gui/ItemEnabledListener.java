package app.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Enables the target when the item gets selected and disables it otherwise.
 */
class ItemEnabledListener implements ItemListener
{
    /**
     * The target follows the selection: SELECTED enables it, any other change disables it.
     */
    final CheckBoxPanel target;

    ItemEnabledListener( CheckBoxPanel target_ )
    {
        target = target_;
    }

    @Override
    public void itemStateChanged( final ItemEvent ev )
    {
        boolean selected =
                ( ev.getStateChange() == ItemEvent.SELECTED );

        target.setEnabled( selected );
    }
}
