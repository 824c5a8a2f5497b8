package ts.gui.window;

import java.awt.Dialog;
import java.awt.Frame;

import app.gui.GuiMessages;

/**
 * Dialog with a 'yes' and a 'no' button.
 */
class ExitDialog extends ActionDialog
{
    /**
     * Assigned after super(), so it is still null while ActionDialog builds the content.
     */
    final ExitConfirmation owner;


    // ---------------- C O N S T R U C T O R S---------------

    ExitDialog( ExitConfirmation owner, Frame parent )
    {
        super( parent );
        this.owner = owner;
        initButtonLabels();
    }


    ExitDialog( ExitConfirmation owner, Dialog parent )
    {
        super( parent );
        this.owner = owner;
        initButtonLabels();
    }


    /**
     * Internal helper: inits the default button's lables with proper
     * translations.
     */
    private final void initButtonLabels()
    {
        // Disallow resizing:
        this.setResizable( false );

        // The action pane already exists once super() has returned. The primary button becomes Yes
        // and the cancel button No.
        final String buttonLabel1 = GuiMessages.getInstance().Get( "&Yes" );
        getActionPane().getPrimaryButton().setText( buttonLabel1 );

        final String buttonLabel2 = GuiMessages.getInstance().Get( "&No" );
        getActionPane().getCancelButton().setText( buttonLabel2 );
    }


    // ---------------------------------------------------------

    /* -- Start callbacks */

    @Override
    public void onOk()
    {
        cancel();
        setVisible( false );
    }

    /* -- Ende callbacks */
}
