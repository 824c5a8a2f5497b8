/*
 * Static helpers that build Swing menu items from Action objects and add them to menus. The
 * builders copy the action's name, icon and enabled state into a new item, add the action as the
 * item's action listener, and register the item as a property change listener on the action. The
 * FromAction, check box and radio builders also copy the action's mnemonic and accelerator. The
 * With... variants call a builder and then overwrite the mnemonic, accelerator, enabled or
 * selected state, and the add... methods put items into a JMenu or JPopupMenu.
 */
package app.gui;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

public final class MenuItemFactory
{
    /**
     * The private constructor keeps the class from being instantiated.
     */
    private MenuItemFactory()
    {
    }

    /**
     * Copies only the name, icon and enabled state, not the action's mnemonic or accelerator, and
     * the action must not be null. Concatenating with an empty string turns a missing name into
     * the text "null".
     */
    public static JMenuItem createMenuItem( final Action action )
    {
        final EnabledSyncMenuItem item = new EnabledSyncMenuItem();

        item.setText( "" + action.getValue( Action.NAME ) );
        item.setIcon( ( Icon ) action.getValue( Action.SMALL_ICON ) );
        item.setEnabled( action.isEnabled() );
        item.addActionListener( action );
        action.addPropertyChangeListener( item );

        return item;
    }

    /**
     * char1 and char2 go to KeyStroke.getKeyStroke(int, int) as key code and modifiers; for
     * example, KeyEvent.VK_S with InputEvent.CTRL_DOWN_MASK gives Ctrl+S.
     */
    public static JMenuItem createMenuItemWithAccelerator(
            final Action action,
            final int char1, final int char2 )
    {
        final JMenuItem item = MenuItemFactory.createMenuItem( action );

        item.setAccelerator( KeyStroke.getKeyStroke( char1, char2 ) );

        return item;
    }

    /**
     * Builds through createMenuItemWithMnemonic, so the item starts from createMenuItemFromAction;
     * the given mnemonic and key stroke replace any that the action supplied.
     */
    public static JMenuItem createMenuItemWithMnemonicAndAccelerator(
            final Action action,
            final int mnemonic, final int char1, final int char2 )
    {
        final JMenuItem item = MenuItemFactory.createMenuItemWithMnemonic( action, mnemonic );

        item.setAccelerator( KeyStroke.getKeyStroke( char1, char2 ) );

        return item;
    }

    /**
     * createMenuItemFromAction returns null for a null action, so a non-null action is needed
     * before setMnemonic runs.
     */
    public static JMenuItem createMenuItemWithMnemonic( final Action action, final int mnemonic )
    {
        final JMenuItem item = MenuItemFactory.createMenuItemFromAction( action );

        item.setMnemonic( mnemonic );

        return item;
    }

    /**
     * Returns null when the action is null. The mnemonic and accelerator are read from
     * MNEMONIC_KEY and ACCELERATOR_KEY and applied only when present; those values must be an
     * Integer and a KeyStroke, or the casts fail.
     */
    public static JMenuItem createMenuItemFromAction( final Action action )
    {
        EnabledSyncMenuItem item = null;

        if ( action != null )
        {
            item = new EnabledSyncMenuItem();
            item.setText( "" + action.getValue( Action.NAME ) );
            item.setIcon( ( Icon ) action.getValue( Action.SMALL_ICON ) );

            final Integer mnemonic = ( Integer ) action.getValue( Action.MNEMONIC_KEY );
            if ( mnemonic != null )
            {
                item.setMnemonic( mnemonic.intValue() );
            }

            final KeyStroke accelerator = ( KeyStroke ) action.getValue( Action.ACCELERATOR_KEY );
            if ( accelerator != null )
            {
                item.setAccelerator( accelerator );
            }

            item.setEnabled( action.isEnabled() );
            item.addActionListener( action );
            action.addPropertyChangeListener( item );
        }

        return item;
    }

    /**
     * The given flag replaces the enabled state copied from the action at build time.
     */
    public static JMenuItem createMenuItemWithEnabled( final Action action, final boolean enabled )
    {
        final JMenuItem item = MenuItemFactory.createMenuItemFromAction( action );

        item.setEnabled( enabled );

        return item;
    }

    /**
     * Same layering as the plain-item variant: first the check box item, then the mnemonic, then a
     * key stroke built from key code char1 and modifiers char2.
     */
    public static JCheckBoxMenuItem createCheckBoxMenuItemWithMnemonicAndAccelerator(
            final Action action, final char mnemonic, final int char1, final int char2 )
    {
        final JCheckBoxMenuItem item =
                MenuItemFactory.createCheckBoxMenuItemWithMnemonic( action, mnemonic );

        item.setAccelerator( KeyStroke.getKeyStroke( char1, char2 ) );

        return item;
    }

    /**
     * The char overload of setMnemonic maps a lowercase letter to its upper-case key code, so 's'
     * and 'S' give the same mnemonic.
     */
    public static JCheckBoxMenuItem createCheckBoxMenuItemWithMnemonic(
            final Action action, final char mnemonic )
    {
        final JCheckBoxMenuItem item = MenuItemFactory.createCheckBoxMenuItem( action );

        item.setMnemonic( mnemonic );

        return item;
    }

    /**
     * Same copying as createMenuItemFromAction, but it yields a check box item; a null action
     * gives null.
     */
    public static JCheckBoxMenuItem createCheckBoxMenuItem( final Action action )
    {
        ActionCheckBoxMenuItem item = null;

        if ( action != null )
        {
            item = new ActionCheckBoxMenuItem();
            item.setText( "" + action.getValue( Action.NAME ) );
            item.setIcon( ( Icon ) action.getValue( Action.SMALL_ICON ) );

            final Integer mnemonic = ( Integer ) action.getValue( Action.MNEMONIC_KEY );
            if ( mnemonic != null )
            {
                item.setMnemonic( mnemonic.intValue() );
            }

            final KeyStroke accelerator = ( KeyStroke ) action.getValue( Action.ACCELERATOR_KEY );
            if ( accelerator != null )
            {
                item.setAccelerator( accelerator );
            }

            item.setEnabled( action.isEnabled() );
            item.addActionListener( action );
            action.addPropertyChangeListener( item );
        }

        return item;
    }

    /**
     * Unlike the other wrappers, this one checks for null, so a null action just returns null.
     */
    public static JCheckBoxMenuItem createCheckBoxMenuItemSelected(
            final Action action, final boolean selected )
    {
        final JCheckBoxMenuItem item = MenuItemFactory.createCheckBoxMenuItem( action );

        if ( item != null )
        {
            item.setSelected( selected );
        }

        return item;
    }

    /**
     * Radio-button version of createMenuItemFromAction; the item is not added to any ButtonGroup
     * here.
     */
    public static JRadioButtonMenuItem createRadioMenuItem( final Action action )
    {
        EnabledSyncRadioMenuItem item = null;

        if ( action != null )
        {
            item = new EnabledSyncRadioMenuItem();
            item.setText( "" + action.getValue( Action.NAME ) );
            item.setIcon( ( Icon ) action.getValue( Action.SMALL_ICON ) );

            final Integer mnemonic = ( Integer ) action.getValue( Action.MNEMONIC_KEY );
            if ( mnemonic != null )
            {
                item.setMnemonic( mnemonic.intValue() );
            }

            final KeyStroke accelerator = ( KeyStroke ) action.getValue( Action.ACCELERATOR_KEY );
            if ( accelerator != null )
            {
                item.setAccelerator( accelerator );
            }

            item.setEnabled( action.isEnabled() );
            item.addActionListener( action );
            action.addPropertyChangeListener( item );
        }

        return item;
    }

    public static JMenuItem addMenuItemWithMnemonicAndAccelerator(
            final Action action, final JMenu menu,
            final int mnemonic, final int char1, final int char2 )
    {
        final JMenuItem item = MenuItemFactory.addMenuItemWithMnemonic( action, menu, mnemonic );

        item.setAccelerator( KeyStroke.getKeyStroke( char1, char2 ) );

        return item;
    }

    public static JMenuItem addMenuItemWithAccelerator(
            final Action action, final JMenu menu, final int char1, final int char2 )
    {
        final JMenuItem item = MenuItemFactory.addActionToMenu( action, menu );

        item.setAccelerator( KeyStroke.getKeyStroke( char1, char2 ) );

        return item;
    }

    public static JMenuItem addMenuItemWithMnemonic(
            final Action action, final JMenu menu, final int mnemonic )
    {
        final JMenuItem item = MenuItemFactory.addActionToMenu( action, menu );

        item.setMnemonic( mnemonic );

        return item;
    }

    /**
     * JMenu.add(Action) already creates and appends the item. The second add still leaves a single
     * entry, because AWT detaches a component from its current parent before adding it. The menu
     * must not be null.
     */
    public static JMenuItem addActionToMenu( final Action action, final JMenu menu )
    {
        final JMenuItem item = menu.add( action );

        menu.add( item );

        return item;
    }

    /**
     * Prints the text of each direct JMenuItem child to standard output; other children, such as
     * separators, are skipped, and a null menu prints nothing.
     */
    public static void printMenuItems( final JPopupMenu menu )
    {
        if ( menu != null )
        {
            for ( int i = 0, n = menu.getComponentCount(); i < n; i++ )
            {
                final Component component = menu.getComponent( i );

                if ( ( component != null ) && ( component instanceof JMenuItem ) )
                {
                    final JMenuItem menuItem = ( JMenuItem ) component;

                    menuItem.getAction();
                    System.out.println( "-----text=" + menuItem.getText() );
                }
            }
        }
    }

    /**
     * Returns the added item, or null when either argument is null and nothing was added.
     */
    public static JMenuItem addMenuItem( final JPopupMenu menu, final JMenuItem item )
    {
        JMenuItem newItem = null;

        if ( ( menu != null ) && ( item != null ) )
        {
            menu.add( item );
            newItem = item;
        }

        return newItem;
    }
}
