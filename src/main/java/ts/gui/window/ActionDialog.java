package ts.gui.window;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;

import ts.gui.window.actionpane.AbstractActionPane;

/**
 * Base for two-button dialogs. Every constructor ends by installing the window listener and
 * building the action pane.
 */
public abstract class ActionDialog extends ActionWindow
{
    //---------------- C O N S T R U C T O R S---------------

    public ActionDialog()
    {
        super();
        initialize3();
    }


    public ActionDialog( Frame owner )
    {
        super( owner );
        initialize3();
    }


    public ActionDialog( Frame owner, String title )
    {
        super( owner, title );
        initialize3();
    }


    public ActionDialog( Dialog owner )
    {
        super( owner );
        initialize3();
    }


    public ActionDialog( Dialog owner, String title )
    {
        super( owner, title );
        initialize3();
    }


    /**
     * Called from each constructor, so overrides of buildContent and createActionPane run before
     * the subclass's own fields are assigned. They must not rely on those fields.
     */
    private void initialize3()
    {
        installWindowListener();
        buildContent();
    }


    @Override
    protected AbstractActionPane createActionPane()
    {
        return AbstractActionPane.createActionPane( 2 );
    }


    @Override
    protected void buildContent()
    {
        // actionPane is created here, so subclasses can use it only after the super constructor
        // returns.
        actionPane = createActionPane();

        getContentPane().add( actionPane, BorderLayout.SOUTH );

        actionPane.getPrimaryButton().addActionListener( e -> onOk() );
        actionPane.getCancelButton().addActionListener( new ActionDialogCloseListener( this ) );
    }


    @Override
    public void onFirstShow( boolean hasContent )
    {
        // The primary button starts disabled when the dialog opens without content.
        actionPane.getPrimaryButton().setEnabled( hasContent );
    }


    @Override
    protected void restoreFocus()
    {
        // defaultImpl
    }


    // ---------------------------------------------------------

    /**
     * The primary button: closes the dialog as confirmed. Subclasses that override it do their
     * work first.
     */
    @Override
    public void onOk()
    {
        confirmAndClose();
    }


    /**
     * The cancel button, Escape and the close box: closes the dialog as cancelled.
     */
    @Override
    public void onCancel()
    {
        cancel();
        setVisible( false );
    }


    @Override
    public void onDefaultChange( boolean enabled )
    {
        // Lets the content enable or disable the primary button at any time after the first show.
        getActionPane().getPrimaryButton().setEnabled( enabled );
    }


}
