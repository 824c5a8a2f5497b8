/*
 * Reuses IconTextDialog unchanged except for the title, which it replaces with the localized
 * Delete text. The constructors without an icon pass null, so the inherited question icon stays.
 */
package ts.gui.window;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.Icon;

import app.gui.GuiMessages;

public class DeleteDialog extends IconTextDialog
{
    public DeleteDialog( Frame parent, String[] messages )
    {
        this(parent, messages, null);
    }


    public DeleteDialog( Dialog parent, String[] messages )
    {
        this(parent, messages, null);
    }

   public DeleteDialog( Frame parent, String[] messages, Icon icon )
   {
       super( parent, messages, icon );

        // Must run after super, because the inherited initComponents sets the Query title and this
        // call overwrites it.
        setDeleteTitle();
    }


    public DeleteDialog( Dialog parent, String[] messages, Icon icon )
    {
        super( parent, messages, icon );

        setDeleteTitle();
    }

    public DeleteDialog( Frame parent, String message )
    {
        this(parent, message, null);
    }

    public DeleteDialog( Dialog parent, String message )
    {
        this(parent, message, null);
    }

    public DeleteDialog( Frame parent, String message, Icon icon )
    {
        super( parent, message, icon );

        setDeleteTitle();
    }

    public DeleteDialog( Dialog parent, String message, Icon icon )
    {
        super( parent, message, icon );

        setDeleteTitle();
    }    


    /**
     * Shared by the four constructors that take an icon, which the other four reach through
     * this(...).
     */
    private void setDeleteTitle()
    {
        final String title = GuiMessages.getInstance().Get( "&Delete" );
        this.setTitle( title );
    }

}
