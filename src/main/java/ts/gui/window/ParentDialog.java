/*
 * Wraps an ActionTrigger, used as a DateChooser, in a padded, non-resizable dialog above the
 * action pane, and confirms on Ok through confirmAndClose. getState and setState save and restore
 * the window bounds through a TsProperties entry.
 */
package ts.gui.window;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

import app.gui.DateChooser;
import app.util.TsProperties;

public class ParentDialog extends ActionDialog
{
    private DateChooser content;


    // ---------------- C O N S T R U C T O R S---------------

    public ParentDialog( Frame parent )
    {
        super( parent );
        initComponents();
    }


    public ParentDialog( Dialog parent )
    {
        super( parent );
        initComponents();
    }


    private void initComponents()
    {
        JPanel mainPanel = new JPanel( new BorderLayout() );

        // The trigger receives this dialog, and getContent returns it under the DateChooser type.
        content = new ActionTrigger( this );


        Border border = BorderFactory.createEmptyBorder( 6, 6, 6, 6 );
        mainPanel.setBorder( border );

        mainPanel.add( content.getComponent(), BorderLayout.CENTER );

        getContentPane().add( mainPanel, BorderLayout.NORTH );
        setResizable( false );
    }


    public DateChooser getContent()
    {
        return content;
    }


    /**
     * The dialog's bounds under "WinBounds", for setState to restore.
     */
    public TsProperties getState()
    {
        TsProperties state = new TsProperties();
        state.setValue( "WinBounds", WindowUtil.getBoundsString( this, true ) );
        return state;
    }


    public void setState( TsProperties state )
    {
        // A null state or a missing WinBounds entry leaves the current bounds untouched.
        String bounds = (state != null) ? state.getProperty( "WinBounds", null ) : null;
        if (bounds != null)
            WindowUtil.restoreBounds( this, bounds, true );
    }


    // ---------------------------------------------------------

    /* -- Start callbacks */

    @Override
    public void onOk()
    {
        // Unlike most sibling dialogs here, Ok records a confirmed outcome rather than calling
        // cancel.
        confirmAndClose();
    }

    /* -- Ende callbacks */
}
