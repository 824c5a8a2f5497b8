/*
 * Places a TimeOfDayPanel above the action pane, with its key bindings installed and 15/25 pixel
 * padding. onOk prints the panel's time to standard output and then closes through cancel and
 * hide. restoreFocus moves focus to the panel's default button.
 */
package ts.gui.window;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import app.gui.TimeOfDayPanel;

public class HeaderDialog extends ActionDialog
{
    protected TimeOfDayPanel panel;


    // ---------------- C O N S T R U C T O R S---------------

    public HeaderDialog( Frame parent )
    {
        super( parent );
        initPanel();
    }


    public HeaderDialog( Dialog parent )
    {
        super( parent );
        initPanel();
    }


    private final void initPanel()
    {
        // Built after the ActionDialog constructor returns, so panel is null while the superclass
        // constructor runs.
        this.panel = new TimeOfDayPanel();
        panel.bindKeys();

        Border border = BorderFactory.createEmptyBorder( 15, 25, 15, 25 );
        panel.setBorder( border );

        getContentPane().add( panel, BorderLayout.NORTH );
    }


    // ---------------------------------------------------------

    /* -- Start callbacks */

    @Override
    public void onOk()
    {
        // DEBUG
        System.out.println( getPanel().getTime() );

        cancel();
        setVisible( false );
    }


    /* -- Ende callbacks */


    public TimeOfDayPanel getPanel()
    {
        return this.panel;
    }


    @Override
    protected void restoreFocus()
    {
        this.panel.focusDefaultButton();
    }


}
