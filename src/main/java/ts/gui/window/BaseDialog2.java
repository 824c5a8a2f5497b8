/*
 * Builds dialogs whose action pane may carry a primary, an apply and a cancel button. Each
 * constructor calls the matching ActionWindow constructor, then installs the window listener and
 * builds the content, so actionPane exists before any subclass constructor body runs. The primary
 * button goes to onOk, the apply button to a BaseDialogConfirmListener and the cancel button to a
 * BaseDialogCloseListener. Every button access checks for null, since the pane may leave any of
 * them out.
 */
package ts.gui.window;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;

import ts.gui.window.actionpane.AbstractActionPane;

public abstract class BaseDialog2 extends ActionWindow
{
    //---------------- C O N S T R U C T O R S---------------

    public BaseDialog2()
    {
        super();
        initialize4();
    }


    public BaseDialog2( Frame owner )
    {
        super( owner );
        initialize4();
    }


    public BaseDialog2( Frame owner, String title )
    {
        super( owner, title );
        initialize4();
    }


    public BaseDialog2( Dialog owner )
    {
        super( owner );
        initialize4();
    }


    public BaseDialog2( Dialog owner, String title )
    {
        super( owner, title );
        initialize4();
    }


    /**
     * Runs from every constructor. Because it sits in the superclass constructor, a subclass
     * override of createActionPane or buildContent runs before that subclass's own field
     * initializers.
     */
    private void initialize4()
    {
        installWindowListener();
        buildContent();
    }


    @Override
    protected AbstractActionPane createActionPane()
    {
        return AbstractActionPane.createActionPane( 3 );
    }


    @Override
    protected void buildContent()
    {
        actionPane = createActionPane();

        getContentPane().add( actionPane, BorderLayout.SOUTH );

        // A button the pane does not provide is neither wired here nor toggled by the enable
        // callbacks below.
        if( actionPane.getPrimaryButton() != null )
            actionPane.getPrimaryButton().addActionListener( e -> onOk() );

        if( actionPane.getApplyButton() != null )
            actionPane.getApplyButton().addActionListener( new BaseDialogConfirmListener( this ) );

        if( actionPane.getCancelButton() != null )
            actionPane.getCancelButton().addActionListener( new BaseDialogCloseListener( this ) );
    }


    @Override
    public void onFirstShow( boolean hasContent )
    {
        if( actionPane.getPrimaryButton() != null )
            actionPane.getPrimaryButton().setEnabled( hasContent );

        if( actionPane.getApplyButton() != null )
            actionPane.getApplyButton().setEnabled( hasContent );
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


    /**
     * Called by the apply button; closes the dialog as confirmed.
     */
    public void confirm()
    {
        confirmAndClose();
    }


    /**
     * Drops the outcome: the dialog counts as cancelled.
     */
    protected void discard()
    {
        // Unlike onCancel, this only records the outcome and leaves the window's visibility
        // unchanged.
        markCancelled();
    }


    @Override
    public void onDefaultChange( boolean enabled )
    {
        if( actionPane.getPrimaryButton() != null )
            getActionPane().getPrimaryButton().setEnabled( enabled );
    }


    @Override
    public void onSizeChange( boolean enabled )
    {
        // onSizeChange drives the apply button and onResize drives the cancel button, each only
        // when that button is present.
        if( actionPane.getApplyButton() != null )
            getActionPane().getApplyButton().setEnabled( enabled );
    }


    @Override
    public void onResize( boolean enabled )
    {
        if( actionPane.getCancelButton() != null )
            getActionPane().getCancelButton().setEnabled( enabled );
    }


}
