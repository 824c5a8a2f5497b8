package app.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;

import app.util.StringUtil;

/**
 * Helpers to tune the appearance and behaviour of JOptionPanes:
 *
 * ==>We make the dialog of a shown option pane resizable
 * ==>We always set the preferred size of the tracked component to its last known size
 * ==>We can make the button area, buttons and borders smaller
 * ==>We can disable the Escape key function on window bindings
 * ==>We can attach a handler that decides whether the dialog may be closed
 * ==>We can change the text and mnemonics of JOptionPane buttons
 * ==>We can cancel a pending dialog
 */
public final class OptionPaneDefaults
{
    /**
     * The originals are read once when the class loads, so restoreButtonTexts returns to the
     * values present at that moment and not to the look-and-feel defaults of a later theme switch.
     */
    private static Object[] buttonTexts = {
        UIManager.get("OptionPane.yesButtonText"), // 0
        UIManager.get("OptionPane.noButtonText"), // 1
        UIManager.get("OptionPane.cancelButtonText"), // 2
        UIManager.get("OptionPane.okButtonText"), // 3
    };

    /**
     * Index order matches buttonTexts: yes, no, cancel, ok.
     */
    private static Object[] buttonMnemonics = {
        UIManager.get("OptionPane.yesButtonMnemonic"), // 0
        UIManager.get("OptionPane.noButtonMnemonic"), // 1
        UIManager.get("OptionPane.cancelButtonMnemonic"), // 2
        UIManager.get("OptionPane.okButtonMnemonic"), // 3
    };

    /**
     * These three are snapshots used by restoreBorders; the saved fields below serve
     * restoreSavedDefaults.
     */
    private static Object defaultBorder   = UIManager.get("OptionPane.border");
    private static Object defaultButtonAreaBorder = UIManager.get("OptionPane.buttonAreaBorder");
    private static Object defaultWindowBindings = UIManager.get("OptionPane.windowBindings");

    private static Border savedButtonAreaBorder;
    private static Border savedMessageAreaBorder;
    private static Border savedBorder;
    private static boolean savedSameSizeButtons;
    private static int savedButtonPadding;
    private static int savedButtonOrientation;
    private static boolean savedIsYesLast;
    private static Font savedFont;
    private static Font savedMessageFont;
    private static Object savedWindowBindings;

    static {
        final UIDefaults defaults = UIManager.getDefaults();

        if (defaults != null)
        {
            savedButtonAreaBorder  = defaults.getBorder("OptionPane.buttonAreaBorder");
            savedMessageAreaBorder = defaults.getBorder("OptionPane.messageAreaBorder");
            savedBorder   = defaults.getBorder("OptionPane.border");
            savedSameSizeButtons   = defaults.getBoolean("OptionPane.sameSizeButtons");
            // Button padding is fixed at 2 rather than read from the defaults.
            savedButtonPadding     = 2;
            savedButtonOrientation = defaults.getInt("OptionPane.buttonOrientation");
            savedIsYesLast = defaults.getBoolean("OptionPane.isYesLast");
            savedFont = defaults.getFont("OptionPane.font");
            savedMessageFont = defaults.getFont("OptionPane.messageFont");
            savedWindowBindings   = defaults.get("OptionPane.windowBindings");
        }
    }

    /**
     * Raw map keyed by component; entries are never removed, so every tracked component stays
     * referenced.
     */
    static final HashMap preferredSizes = new HashMap();

    /**
     * Button IDs are compared ignoring case; an unknown ID returns defaultText, and a null stored
     * text becomes the empty string.
     */
    public static String getButtonText( String buttonID, final String defaultText )
    {
        String text = defaultText;

        if (StringUtil.equals("yes", buttonID, true))
        {
            text = StringUtil.toString( buttonTexts[0], true, "" );
        }
        else
        if (StringUtil.equals("no", buttonID, true))
        {
            text = StringUtil.toString( buttonTexts[1], true, "" );
        }
        else
        if (StringUtil.equals("cancel", buttonID, true))
        {
            text = StringUtil.toString( buttonTexts[2], true, "" );
        }
        else
        if (StringUtil.equals("ok", buttonID, true))
        {
            text = StringUtil.toString( buttonTexts[3], true, "" );
        }

        return text;
    }

    /**
     * Given an ID `yes`,`no`,`ok`,`cancel`,
     * and the new caption to be used for the button,
     * set the new text and mnemonic used for it in the UIManager.
     * Does *not* check if the button is being used; returns immediately
     * on an empty or missing caption.
     */
    public static void setButtonText( String buttonID, final String buttonText )
    {
        if ( (buttonText == null) || (buttonText.length() < 1) )
        {
            return;
        }

        // The mnemonic is stored as a string of its int value, not as an Integer.
        final int mnemonic = MnemonicUtil.findMnemonic( buttonText, (String) null );

        // Now store the modified texts in the user defaults; they
        // will have an effect by next dialog to be shown
        if ( StringUtil.equals("yes", buttonID, true) )
        {
            UIManager.put( "OptionPane.yesButtonText", buttonText );
            UIManager.put( "OptionPane.yesButtonMnemonic", String.valueOf(mnemonic) );
        }
        else
        if ( StringUtil.equals("no", buttonID, true) )
        {
            UIManager.get( "OptionPane.noButtonText" );
            UIManager.put( "OptionPane.noButtonText", buttonText );
            UIManager.put( "OptionPane.noButtonMnemonic", String.valueOf(mnemonic) );
        }
        else
        if ( StringUtil.equals("cancel", buttonID, true) )
        {
            UIManager.put( "OptionPane.cancelButtonText", buttonText );
            UIManager.put( "OptionPane.cancelButtonMnemonic", String.valueOf(mnemonic) );
        }
        else
        if ( StringUtil.equals("ok", buttonID, true) )
        {
            UIManager.put( "OptionPane.okButtonText", buttonText );
            UIManager.put( "OptionPane.okButtonMnemonic", String.valueOf(mnemonic) );
        }
    }

    public static void restoreButtonTexts()
    {
        // Put the original texts and mnemonics back into the user defaults; they
        // will have an effect by next dialog to be shown
        UIManager.put( "OptionPane.yesButtonText", buttonTexts[0] );
        UIManager.put( "OptionPane.yesButtonMnemonic", buttonMnemonics[0] );

        UIManager.put( "OptionPane.noButtonText", buttonTexts[1] );
        UIManager.put( "OptionPane.noButtonMnemonic", buttonMnemonics[1] );

        UIManager.put( "OptionPane.cancelButtonText", buttonTexts[2] );
        UIManager.put( "OptionPane.cancelButtonMnemonic", buttonMnemonics[2] );

        UIManager.put( "OptionPane.okButtonText", buttonTexts[3] );
        UIManager.put( "OptionPane.okButtonMnemonic", buttonMnemonics[3] );
    }

    /**
     * Sets the borders used by the JOptionPane:
     * "OptionPane.border" and "OptionPane.buttonAreaBorder".
     * A null argument leaves the corresponding border unchanged.
     */
    public static void setBorders( final Border border, final Border buttonAreaBorder )
    {
        if (border != null)
        {
            UIManager.put( "OptionPane.border", border );
        }

        if (buttonAreaBorder != null)
        {
            UIManager.put( "OptionPane.buttonAreaBorder", buttonAreaBorder );
        }
    }

    /**
     * A negative width leaves that border unchanged; zero gives an empty border without insets.
     */
    public static void setBorderWidths( int threePixels, int fourPixels )
    {
        Border border;
        Border buttonAreaBorder;

        if (threePixels > -1)
        {
            border = BorderFactory.createEmptyBorder( threePixels, threePixels, threePixels, threePixels );
            UIManager.put( "OptionPane.border", border );
        }

        if (fourPixels > -1)
        {
            buttonAreaBorder = BorderFactory.createEmptyBorder( fourPixels, fourPixels, fourPixels, fourPixels );
            UIManager.put( "OptionPane.buttonAreaBorder", buttonAreaBorder );
        }
    }

    public static void restoreBorders()
    {
        UIManager.put( "OptionPane.border", defaultBorder );
        UIManager.put( "OptionPane.buttonAreaBorder", defaultButtonAreaBorder );
    }

    public static void restoreButtonDefaults()
    {
        restoreButtonTexts();
        restoreBorders();
    }

    ///////////////////////////////////////////////////////////////////////////

    public static void restoreSavedDefaults()
    {
        final UIDefaults defaults = UIManager.getDefaults();

        if (defaults == null)
        {
            return;
        }

        defaults.put( "OptionPane.buttonAreaBorder", savedButtonAreaBorder );
        defaults.put( "OptionPane.messageAreaBorder", savedMessageAreaBorder );
        defaults.put( "OptionPane.border", savedBorder );
        defaults.put( "OptionPane.sameSizeButtons", savedSameSizeButtons );
        defaults.put( "OptionPane.buttonPadding",  savedButtonPadding );
        defaults.put( "OptionPane.buttonOrientation", savedButtonOrientation );
        defaults.put( "OptionPane.isYesLast", savedIsYesLast );
        defaults.put( "OptionPane.font",  savedFont );
        defaults.put( "OptionPane.messageFont", savedMessageFont );
        defaults.put( "OptionPane.windowBindings", savedWindowBindings );
    }

    public static void applyStandardDefaults()
    {
        final UIDefaults defaults = UIManager.getDefaults();

        if ( defaults == null )
        {
            return;
        }

        defaults.put( "OptionPane.buttonAreaBorder", savedButtonAreaBorder );
        defaults.put( "OptionPane.messageAreaBorder", savedMessageAreaBorder );
        // Same as restoreSavedDefaults except for a 5, 5, 2, 5 outer border with less space at the
        // bottom.
        defaults.put( "OptionPane.border", BorderFactory.createEmptyBorder( 5, 5, 2, 5 ) );
        defaults.put( "OptionPane.sameSizeButtons", savedSameSizeButtons );
        defaults.put( "OptionPane.buttonPadding",  savedButtonPadding );
        defaults.put( "OptionPane.buttonOrientation", savedButtonOrientation );
        defaults.put( "OptionPane.isYesLast", savedIsYesLast );
        defaults.put( "OptionPane.font",  savedFont );
        defaults.put( "OptionPane.messageFont", savedMessageFont );
        defaults.put( "OptionPane.windowBindings", savedWindowBindings );
    }

    /**
     * Removes the button and message area padding, and keeps only a 2-pixel outer border,
     * equal-width buttons and right alignment; fonts and window bindings stay as they are.
     */
    public static void applyCompactDefaults()
    {
        final UIDefaults defaults = UIManager.getDefaults();

        if ( defaults == null )
        {
            return;
        }

        defaults.put( "OptionPane.buttonAreaBorder", BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );
        defaults.put( "OptionPane.messageAreaBorder", BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );
        defaults.put( "OptionPane.border", BorderFactory.createEmptyBorder( 2, 2, 2, 2 ) );

        defaults.put( "OptionPane.sameSizeButtons", Boolean.TRUE );
        defaults.getInt( "OptionPane.buttonPadding" );
        defaults.put( "OptionPane.buttonPadding",  2 );
        defaults.getInt( "OptionPane.buttonOrientation" );
        defaults.put( "OptionPane.buttonOrientation", SwingConstants.RIGHT );
    }

    public static void setEscapeKeyBinding()
    {
        // Binding Escape to "none" stops option panes shown after this from closing on Escape; the
        // change stays until windowBindings is put back.
        UIManager.put(
                "OptionPane.windowBindings",
                new Object[]{"ESCAPE", "none"} );
    }

    /**
     * Applies the last stored size as the preferred size before the tracker is added, so a
     * reopened dialog comes back at its previous size; returns null for a null component.
     */
    public static HierarchyListener attachSizeTracker( final Component component )
    {
        if (component == null)
        {
            return null;
        }

        final Dimension preferredSize = (Dimension) preferredSizes.get( component );

        if (preferredSize != null)
        {
            component.setPreferredSize( preferredSize );
        }

        DialogSizeTracker tracker = new DialogSizeTracker( component );
        component.addHierarchyListener( tracker );

        return tracker;
    }

    /**
     * Removes the property change listeners that JOptionPane itself
     * registered on the parameter <code>JOptionPane</code> and adds
     * a 'close listener' that hides the dialog when the user clicks
     * some button and the close condition allows it.
     */
    public static PropertyChangeListener attachCloseListener( final JOptionPane optionPane, final JDialog dialog, final CloseCondition closeCondition )
    {
        PropertyChangeListener listener = null;

        // Only listeners whose class name starts with "javax.swing.JOptionPane" are removed, which
        // covers its nested and anonymous classes.
        final PropertyChangeListener listeners[] = optionPane.getPropertyChangeListeners();
        final int listenersCount =
                (listeners != null)
                ? listeners.length
                : 0;
        for (int i = 0; i < listenersCount; ++i)
        {
            listener = listeners[i];

            if ( listener.getClass().getName().startsWith( "javax.swing.JOptionPane" ) )
            {
                optionPane.removePropertyChangeListener( listener );
            }
        }

        optionPane.getPropertyChangeListeners();

        // The returned listener can later be given to removePropertyListener to restore normal
        // closing.
        listener = new OptionPaneCloseListener( optionPane, dialog, closeCondition );

        optionPane.addPropertyChangeListener( listener );

        return listener;
    }

    public void removePropertyListener( final JOptionPane optionPane, final PropertyChangeListener listener )
    {
        if ( (optionPane == null) || (listener == null) )
        {
            return;
        }

        optionPane.removePropertyChangeListener( listener );
    }

    /**
     * Iterate through all visible dialogs and see if there is
     * a JOptionPane whose message component has the client property
     * "OPTIONPANEID" equal to the parameter <code>value</code>.
     * The first such dialog found gets the given value and is closed.
     */
    public static void closeDialogWithValue( final String value, final int closeButtonValue )
    {
        Window window;

        // Only showing JDialogs whose content pane holds exactly one JOptionPane are checked, and
        // a null value never matches.
        final Window[] windows = Window.getWindows();
        final int maxCount = (windows != null) ? windows.length : 0;

        for (int i = 0; i < maxCount; ++i)
        {
            window = windows[i];

            final boolean isShowing = window.isShowing();
            final boolean isDisplayable = window.isDisplayable();

            if (isShowing && isDisplayable)
            if ( window instanceof JDialog )
            {
                final JDialog dialog = (JDialog) window;

                // Does this dialog base on JOptionPane?
                if ( dialog.getContentPane().getComponentCount() == 1 )
                {
                    final Component component = dialog.getContentPane().getComponent( 0 );
                    if ( component instanceof JOptionPane )
                    {
                        final JOptionPane optionPane = (JOptionPane) component;

                        // Yes, let's get the message of the optionpane
                        final Object message = optionPane.getMessage();

                        // is our message a JComponent carrying an id?
                        if (value != null)
                        if ( message instanceof javax.swing.JComponent )
                        {
                            final JComponent messageComponent = (JComponent) message;
                            final Object propertyValue = messageComponent.getClientProperty( "OPTIONPANEID" );

                            StringUtil.toString( propertyValue, true, "" );
                            if ( ( propertyValue != null ) && (propertyValue.equals(value)) )
                            {
                                // Found an option pane with property "OPTIONPANEID"
                                // and the value we specified as parameter
                                optionPane.setValue(
                                        Integer.valueOf(closeButtonValue) );
                                dialog.setVisible( false );
                                dialog.dispose();

                                // We have found the dialog with the passed in value,
                                // job done
                                return;
                            } // fi value fits
                        } // if it is a JComponent
                    } // if 1st component
                } // if content pane count 1
            } // if is a JDialog object
        } // for all open windows
    } // closeDialogWithValue()

    /**
     * Depth-first; the break only leaves the current container, so a match in each nested
     * container is also disabled.
     */
    public static void disableButtonByCommand( final Container container, final String command )
    {
        final Component[] components = container.getComponents();
        for ( final Component component : components)
        {
            if ( component instanceof AbstractButton )
            {
                final AbstractButton button = (AbstractButton) component;
                // A button with a null action command throws NullPointerException here.
                if ( button.getActionCommand().equals( command ) )
                {
                    button.setEnabled( false );
                    break;
                }
            }
            else if ( component instanceof Container )
            {
                disableButtonByCommand( (Container) component, command );
            }
        }
    }

    public static AbstractButton findButtonByCommand( final Container container, String command )
    {
        AbstractButton result = null;
        for ( final Component component : container.getComponents() )
        {
            if ( component instanceof AbstractButton )
            {
                final AbstractButton button = (AbstractButton) component;
                if ( button.getActionCommand().equals( command ) )
                {
                    result = button;
                    break;
                }
            }
            else if ( component instanceof Container )
            {
                result = findButtonByCommand( (Container) component, command );
                if ( result!=null )
                {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Walks up the parent chain until a JOptionPane is found; returns null once the chain reaches
     * a non-JComponent or null.
     */
    public static JOptionPane findOptionPane( final Object component )
    {
        JOptionPane result = null;
        if ( component instanceof JComponent )
        {
            JComponent comp = (JComponent) component;
            if ( comp instanceof JOptionPane )
            {
                result = (JOptionPane) comp;
            }
            else
            {
                result = findOptionPane( comp.getParent() );
            }
        }
        return result;
    }


    /**
     * Further names under which callers reach the methods above.
     */
    public static String getText( String buttonID, final String defaultText )
    {
        return getButtonText( buttonID, defaultText );
    }

    public static HierarchyListener installHierarchyListener( final Component component )
    {
        return attachSizeTracker( component );
    }

    public static HierarchyListener setResizePCPref( final Component component )
    {
        return attachSizeTracker( component );
    }

}
