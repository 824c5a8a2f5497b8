package ts.gui.window;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.JButton;

import app.gui.GuiMessages;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.actionpane.AbstractActionPane;

/**
 * Modal dialog with OK, Apply, Reset, Help and Cancel buttons. Subclasses fill the hooks onOk,
 * onApply, onReset and showHelp; the dialog records whether changes were committed or applied.
 */
public abstract class DialogWithHelp extends ActionWindow
{
    private boolean changes;
    private boolean completed;
    private boolean centered = true;
    private boolean saveAsDefaultEnabled = true;

    //---------------- C O N S T R U C T O R S---------------

    public DialogWithHelp( Frame owner )
    {
        super( owner );
        // Field initializers such as centered = true have already run here, since they run after
        // super() returns.
        initialize5();
    }


    public DialogWithHelp( Dialog owner )
    {
        super( owner );
        initialize5();
    }


    private void initialize5()
    {
        installWindowListener();
        buildContent();
    }


    @Override
    protected AbstractActionPane createActionPane()
    {
        return new ButtonPanel();
    }


    @Override
    protected void buildContent()
    {
        // getButtonPanel() casts this pane to ButtonPanel, so a subclass that returns another pane
        // type gets a ClassCastException there.
        actionPane = createActionPane();
        getContentPane().add( actionPane, BorderLayout.SOUTH );

        ButtonPanel pane = getButtonPanel();
        pane.getOkButton().addActionListener( new DialogWithHelpConfirmListener( this ) );
        // Apply and Reset report to this dialog by command name: actionPerformed handles RESETIT
        // itself and passes APPLYIT on to the superclass.
        pane.getApplyButton().setActionCommand( "APPLYIT" );
        pane.getApplyButton().addActionListener( this );
        pane.getResetButton().setActionCommand( "RESETIT" );
        pane.getResetButton().addActionListener( this );
        pane.getHelpButton().addActionListener( new DialogWithHelpHelpListener( this ) );
        pane.getCancelButton().addActionListener( new DialogWithHelpCloseListener( this ) );
    }


    @Override
    public ButtonPanel getButtonPanel()
    {
        return (ButtonPanel) actionPane;
    }


    /**
     * Lays the buttons out again, after the width ratios of the pane were changed.
     */
    public void applyButtonLayout()
    {
        // revalidate only queues a new layout; repaint makes sure the buttons are redrawn at their
        // new widths.
        actionPane.revalidate();
        actionPane.repaint();
    }


    public void setOkEnabled( boolean enabled )
    {
        getButtonPanel().getOkButton().setEnabled( enabled );
    }


    public void setApplyEnabled( boolean enabled )
    {
        getButtonPanel().getApplyButton().setEnabled( enabled );
    }


    @Override
    public void setResetEnabled( boolean enabled )
    {
        getButtonPanel().getResetButton().setEnabled( enabled );
    }


    /**
     * Whether the dialog's settings may be stored as the default; off in the demo version.
     */
    public void setSaveAsDefaultEnabled( boolean enabled )
    {
        saveAsDefaultEnabled = enabled;
    }


    public void setModalMode( boolean modal )
    {
        setModal( modal );
    }


    /**
     * With centered mode on (the default), the dialog is centered on its owner each time it is
     * shown.
     */
    public void setCenteredMode( boolean centered )
    {
        this.centered = centered;
    }


    // ---------------------------------------------------------

    @Override
    public void setVisible( boolean b )
    {
        // Centering comes before super.setVisible, so the dialog appears already in place; hiding
        // never moves it.
        if (b && centered)
            WindowUtil.centerOnParent( getOwner(), this );
        super.setVisible( b );
    }


    @Override
    public void resetState()
    {
        // The superclass state is reset first, then this dialog's two flags.
        super.resetState();
        changes = false;
        completed = false;
    }


    @Override
    protected void onShown()
    {
        requestInitialFocus();
    }


    /**
     * Called each time the dialog has been shown; gives the focus to the first field.
     */
    protected void requestInitialFocus()
    {
        // defaultImpl
    }


    /**
     * Called by the OK button.
     */
    public void confirm()
    {
        onOk();
    }


    /**
     * Called by the Cancel button, the escape key and the window's close box.
     */
    @Override
    public void onCancel()
    {
        cancel();
    }


    @Override
    public void cancel()
    {
        // The superclass cancel runs while the dialog is still visible; hiding comes after it.
        super.cancel();
        setVisible( false );
    }


    public void onReset()
    {
    }


    /**
     * Called by the Help button.
     */
    public void showHelp()
    {
    }


    @Override
    public void actionPerformed( ActionEvent e )
    {
        // The command is matched without regard to case; a null event goes to the superclass.
        if (e != null && "RESETIT".equalsIgnoreCase( e.getActionCommand() ))
            onReset();
        else
            super.actionPerformed( e );
    }


    /**
     * The changes count as taken over, and the dialog as completed.
     */
    protected void commitChanges()
    {
        // completed becomes true only here; resetState clears it again.
        changes = true;
        completed = true;
        markConfirmed();
    }


    /**
     * The changes were applied while the dialog stays open.
     */
    protected void applyPreview()
    {
        changes = true;
        markApplied();
    }


    /**
     * The changes applied so far are dropped.
     */
    protected void clearPreview()
    {
        // Only changes is cleared; completed keeps its value.
        changes = false;
    }


    public boolean hasChanges()
    {
        return changes;
    }


    public boolean isCompleted()
    {
        return completed;
    }


    /**
     * OK, Apply, Reset, Help and Cancel in one row. Apply and Reset get their own width ratios of
     * the common button width.
     */
    public static class ButtonPanel extends AbstractActionPane
    {
        /** Width of the Apply button as part of the common width. */
        public double horizontalRatio = 1.0;
        /** Width of the Reset button as part of the common width. */
        public double verticalRatio = 1.0;

        private final JButton resetButton;

        public ButtonPanel()
        {
            TableLayout layout = new TableLayout();
            // Seven columns: a 5-pixel spacer at each end and the five buttons between them.
            double[] cols = { -1d, -2d, -2d, -2d, -2d, -2d, -1d };
            double[] rows = { -3d };
            layout.setColumnCount( 7 );
            layout.setSizes( cols, rows );
            setLayout( layout );

            this.primaryButton = new JButton( GuiMessages.getInstance().Get( "&Ok" ) );
            this.applyButton = new JButton( GuiMessages.getInstance().Get( "&Apply" ) );
            this.resetButton = new JButton( GuiMessages.getInstance().Get( "&Reset" ) );
            this.helpButton = new JButton( GuiMessages.getInstance().Get( "&Help" ) );
            this.cancelButton = new JButton( GuiMessages.getInstance().Get( "&Cancel" ) );

            TableLayout.addComponent( this, 0, 0, null, Box.createRigidArea( new Dimension( 5, 5 ) ) );
            TableLayout.addComponent( this, 1, 0, "C F", this.primaryButton );
            TableLayout.addComponent( this, 2, 0, "C F", this.applyButton );
            TableLayout.addComponent( this, 3, 0, "C F", this.resetButton );
            TableLayout.addComponent( this, 4, 0, "C F", this.helpButton );
            TableLayout.addComponent( this, 5, 0, "C F", this.cancelButton );
            TableLayout.addComponent( this, 6, 0, null, Box.createRigidArea( new Dimension( 5, 5 ) ) );
        }

        public JButton getResetButton()
        {
            return resetButton;
        }

        @Override
        public Dimension getPreferredSize()
        {
            JButton[] all = { primaryButton, applyButton, resetButton, helpButton, cancelButton };
            int width = 0;
            // The common width is that of the widest button's content plus icon and gap, so every
            // label fits.
            for (int i = 0; i < all.length; i++)
                width = Math.max( width, TSGuiUtil.contentWidth( all[i] ) + TSGuiUtil.iconAndGapWidth( all[i], true ) );
            for (int i = 0; i < all.length; i++)
            {
                // Apply takes horizontalRatio and Reset verticalRatio, the others the full width;
                // width 80 with ratio 0.33 gives 26, since the cast truncates.
                double ratio = (all[i] == applyButton) ? horizontalRatio : (all[i] == resetButton) ? verticalRatio : 1.0;
                // Sizes are set on each call, so a changed ratio takes effect at the next layout.
                all[i].setPreferredSize( new Dimension( (int) (width * ratio), 1 ) );
            }
            return super.getPreferredSize();
        }
    }
}
