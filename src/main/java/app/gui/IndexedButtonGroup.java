/*
 * Extends Swing's ButtonGroup with index-based access to the inherited buttons list, so callers
 * can read, select, enable and remove members by position. Every method guards against a null
 * list, and positions follow the order in which buttons were added. Selecting by index or by
 * button goes through getButton and the button's own setSelected, so the group's single-selection
 * rule still applies.
 */
package app.gui;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

public class IndexedButtonGroup extends ButtonGroup
{
    public int getButtonCount()
    {
        return (buttons != null)
               ? buttons.size()
               : 0;
    }

    /**
     * Scans in insertion order and returns the first selected position, or -1 when nothing is
     * selected or the list is empty; for buttons A, B, C with B selected the result is 1.
     */
    public int getSelectedIndex()
    {
        int count;
        int selectedIndex = -1;
        AbstractButton button;

        if ( buttons != null )
        {
            count = buttons.size();

            for ( int i = 0; i < count; i++ )
            {
                button = buttons.get( i );

                if ( ( button != null ) && button.isSelected() )
                {
                    selectedIndex = i;
                    break;
                }
            }
        }

        return selectedIndex;
    }

    /**
     * Same scan as getSelectedIndex, but returns the button itself, or null when nothing is
     * selected.
     */
    public AbstractButton getSelectedButton()
    {
        int count;
        AbstractButton selectedButton = null;
        AbstractButton button;

        if ( buttons != null )
        {
            count = buttons.size();

            for ( int i = 0; i < count; i++ )
            {
                button = buttons.get( i );

                if ( ( button != null ) && button.isSelected() )
                {
                    selectedButton = button;
                    break;
                }
            }
        }

        return selectedButton;
    }

    /**
     * Returns null for any index outside 0 to count-1, so callers such as setSelectedIndex can
     * pass unchecked values.
     */
    public AbstractButton getButton( final int index )
    {
        if ( index < 0 )
        {
            return null;
        }

        AbstractButton button = null;

        if ( buttons != null )
        {
            final int count = buttons.size();

            if ( ( index > -1 ) && ( index < count ) )
            {
                button = buttons.get( index );
            }
        }

        return button;
    }

    /**
     * An invalid index does nothing; selecting through the button lets the group clear the
     * previous selection.
     */
    public void setSelectedIndex( final int index )
    {
        final AbstractButton button = getButton( index );

        if ( button != null )
        {
            button.setSelected( true );
        }
    }

    /**
     * Finds the position with indexOf, so a button outside the group is ignored and, if a button
     * appears twice, its first position is used.
     */
    public void setSelectedButton( final AbstractButton button )
    {
        if ( buttons != null )
        {
            final int index = buttons.indexOf( button );

            if ( index > -1 )
            {
                setSelectedIndex( index );
            }
        }
    }

    public void setAllEnabled( final boolean enable )
    {
        int count;

        AbstractButton button;

        if ( buttons != null )
        {
            count = buttons.size();

            for ( int i = 0; i < count; i++ )
            {
                button = buttons.get( i );

                if ( button != null )
                {
                    button.setEnabled( enable );
                }
            }
        }
    }

    /**
     * Removes the entry straight from the list by position; out-of-range indexes are ignored and
     * later buttons shift down by one.
     */
    public void removeButton( final int index )
    {
        if ( buttons != null )
        {
            final int count = buttons.size();

            if ( ( index > -1 ) && ( index < count ) )
            {
                buttons.remove( index );
            }
        }
    }

    public void removeAllButtons()
    {
        if ( buttons != null )
        {
            buttons.clear();
        }
    }

    public int indexOfButton( final AbstractButton b )
    {
        if ( buttons == null )
        {
            return -1;
        }

        return buttons.indexOf( b );
    }

    /** @see #getButtonCount() */
    public int getCount()
    {
        return getButtonCount();
    }

    /** @see #setSelectedIndex(int) */
    public void selectIndex( final int index )
    {
        setSelectedIndex( index );
    }
}
