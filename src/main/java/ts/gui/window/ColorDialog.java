package ts.gui.window;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.ImageIcon;

import app.gui.ImageMgr;
import app.gui.GuiMessages;

/**
 * Dialog for the color chooser with an additional reset button.
 */
class ColorDialog extends BaseDialog2
{
    /**
     * Assigned after super(), so it is null while BaseDialog2 builds the content.
     */
    final ColorChooserWindow owner;


    // ---------------- C O N S T R U C T O R S---------------

    ColorDialog( ColorChooserWindow owner, Frame parent )
    {
        super( parent );
        this.owner = owner;
        initResetButton();
    }


    ColorDialog( ColorChooserWindow owner, Dialog parent )
    {
        super( parent );
        this.owner = owner;
        initResetButton();
    }


    /**
     * Turns the apply button into an icon-only reset button.
     */
    private final void initResetButton()
    {
        getActionPane().applyWidthRatio = 0.35;

        final String tooltip = GuiMessages.getInstance().Get( "&Ausgangszustand" );
        // Empty text leaves only the reset icon, and the tooltip carries the caption.
        getActionPane().getApplyButton().setText( "" );
        getActionPane().getApplyButton().setToolTipText( tooltip );

        ImageIcon icon = ImageMgr.Instance().getImageIcon( "/ts/gui/images/Reset.gif" );
        getActionPane().getApplyButton().setIcon( icon );

        this.setResizable( false );
    }


    // ---------------------------------------------------------
    // Start callbacks
    // ---------------------------------------------------------

    @Override
    public void onOk()
    {
        markConfirmed();
        setVisible( false );
    }


    @Override
    public void onApply()
    {
        // apply() runs first. The chooser is then updated only when both the selected color and
        // the chooser exist.
        apply();


        // push the selected color back into the chooser:
        if( owner.selectedColor != null
                        && owner.colorChooser != null )
        {
            owner.colorChooser.setColor( owner.selectedColor );

            owner.colorChooser.getPreviewPanel();

            int dummy = 0;
        }
    }


    // ---------------------------------------------------------
    // End callbacks
    // ---------------------------------------------------------


    @Override
    protected void restoreFocus()
    {
        // The chooser may be null, in which case focus is left unchanged.
        if( owner.colorChooser != null )
            owner.colorChooser.requestFocusInWindow();
    }


}
