/*
 * Builds a question dialog with an icon inside a bevelled frame on the left, one label per message
 * line in the center, and Yes/No buttons on the inherited action pane. Every constructor ends in
 * initComponents. A non-null icon argument replaces the default question icon only afterwards,
 * because iconLabel is created there. Three public static fields are read by every instance: font
 * and color when the labels are built, and focusNoButton each time restoreFocus runs. They must
 * therefore be set before construction, or before showing, to affect a dialog.
 */
package ts.gui.window;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import app.gui.TSGuiUtil;
import app.gui.IconCache;
import app.gui.GuiMessages;
import app.gui.border.SingleBevelBorder;
import toolkit.gui.tablelayout.TableLayout;
import ts.gui.ui.CustomLabelUI;

public class IconTextDialog extends ActionDialog
{
    protected JLabel iconLabel;

    // message lines, one label each
    protected String[] messages;

    /**
     * When true, restoreFocus puts focus on the No button; when false, restoreFocus does nothing.
     */
    public static boolean focusNoButton;
    public static Font font = null;
    public static Color color = null;


    // ---------------- C O N S T R U C T O R S---------------

    public IconTextDialog( Frame parent, String[] messages )
    {
        this(parent, messages, null);
    }


    public IconTextDialog( Dialog parent, String[] messages )
    {
        this(parent, messages, null);
    }


    public IconTextDialog( Frame parent, String[] messages, Icon icon )
    {
        super( parent );

        // messages must not be null, since initComponents reads its length; a null entry gives a
        // label with no text.
        this.messages = messages;
        initComponents();
        if (icon != null) { 
        	setIcon(icon);
        }
    }


    public IconTextDialog( Dialog parent, String[] messages, Icon icon )
    {
        super( parent );

        this.messages = messages;
        initComponents();
        if (icon != null) { 
        	setIcon(icon);
        }
    }    

    public IconTextDialog( Frame parent, String message )
    {
        this(parent, message, null);
    }

    public IconTextDialog( Dialog parent, String message )
    {
        this(parent, message, null);
    }

    public IconTextDialog( Frame parent, String message, Icon icon )
    {
        super( parent );

        // A single message is wrapped in a one-element array, so both constructor forms share
        // initComponents.
        messages = new String[1];
        messages[0] = message;
        initComponents();
        if (icon != null) { 
        	setIcon(icon);
        }
    }

    public IconTextDialog( Dialog parent, String message, Icon icon )
    {
        super( parent );

        messages = new String[1];
        messages[0] = message;
        initComponents();
        if (icon != null) { 
        	setIcon(icon);
        }
    }    

    // ---------------------------------------------------------

    /* -- Start callbacks */

    @Override
    public void onOk()
    {
        // Yes ends the dialog with cancel and hide, the same two calls ActionDialog.onCancel makes
        // for No.
        cancel();
        setVisible( false );
    }

    /* -- Ende callbacks */

    @Override
    protected void restoreFocus() 
    {
    	if (focusNoButton) {
    		actionPane.getCancelButton().requestFocusInWindow();
    	}
    }


    @Override
    public Dimension getPreferredSize()
    {
        // The inherited preferred size is passed through WindowUtil.ensureMinimumSize with 220 for
        // the width.
        return WindowUtil.ensureMinimumSize(super.getPreferredSize(), 220, -1);
    }   

    public void setIcon(Icon icon) {
    	// Works at any time after construction, because iconLabel always exists once
    	// initComponents has run.
    	this.iconLabel.setIcon(icon);
    }

    private final void initComponents()
    {
        JPanel mainPanel = new JPanel();
        getContentPane().add( mainPanel, BorderLayout.CENTER );

        Icon icon = IconCache.getInstance().getIcon2( "OptionPane.questionIcon" );

        iconLabel = new JLabel( icon );

        Border b1 = BorderFactory.createEmptyBorder( 10, 10, 10, 10 );
        Border b2 = BorderFactory.createEmptyBorder( 10, 10, 10, 10 );

        // The bevel sits between two 10-pixel empty borders, giving an outer gap, then the bevel,
        // then an inner gap around the icon.
        SingleBevelBorder sb = new SingleBevelBorder( 1 );

        CompoundBorder cpb1 = new CompoundBorder( b1, sb );
        CompoundBorder cpb = new CompoundBorder( cpb1, b2 );
        iconLabel.setBorder( cpb );

        getContentPane().add( iconLabel, BorderLayout.WEST );


        final String title = GuiMessages.getInstance().Get( "&Query" );
        this.setTitle( title );


        TableLayout layout = new TableLayout();

        layout.setColumnGap( 5 );
        layout.setRowGap( 1 );
        layout.setLocalMargins( true );
        layout.setPadding( false );

        mainPanel.setLayout( layout );

        // add one row for margin at top
        mainPanel.add("0 0", Box.createRigidArea(new Dimension(1,8)));
        
        // spacing column next to the text
        mainPanel.add("1 0", Box.createRigidArea(new Dimension(8,1)));

        // row 0 is the top margin, so the lines start with row 1
        for (int i = 0;i < messages.length; i++)
        {
            String message = messages[i];
            
            final JLabel messageLabel = new JLabel();
            messageLabel.setUI( (CustomLabelUI)CustomLabelUI.createUI( messageLabel ) );
            messageLabel.setText( message );
            
            // color and font are static, so one assignment changes every dialog built after it.
            if (color != null)
                messageLabel.setForeground(color);
            
            // Message i goes to row i + 1 of column 0. With two messages they fill rows 1 and 2,
            // and the bottom margin goes to row 3.
            mainPanel.add("0 " + (i+1) + " lhHwW", messageLabel );

        }

        // margin below the last line
        mainPanel.add("0 " + (messages.length + 1) , Box.createRigidArea(new Dimension(1,8)));        

        final String yesString = GuiMessages.getInstance().Get( "&Yes" );
        actionPane.getPrimaryButton().setText( yesString );

        final String noString = GuiMessages.getInstance().Get( "&No" );
        actionPane.getCancelButton().setText( noString );

        // set other fonts
        final Font textFieldFont = UIManager.getFont( "TextField.font" );
        // A non-null static font takes precedence over the look-and-feel text field font.
        TSGuiUtil.setFontForClass( mainPanel, null, font != null ? font : textFieldFont, true );
    }

}
