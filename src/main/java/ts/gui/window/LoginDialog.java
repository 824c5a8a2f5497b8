/*
 * Builds a login form with an icon on top and a user name row and a password row below it. It
 * refuses to close on Ok while checkCredentials returns false. The constructors build only the
 * inherited action pane, so init must be called before the dialog is shown or Ok is pressed,
 * because init creates every field the other methods read. Subclasses can swap the password field
 * through createPasswordField and the check through checkCredentials. pack also centers the window
 * and makes it modal.
 */
package ts.gui.window;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import app.gui.MnemonicUtil;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;

/**
 * Dialog with a user name field and a password field.
 */
public class LoginDialog extends ActionDialog
{
    /**
     * While false, checkCredentials accepts any input, including empty fields.
     */
    private static boolean requireCredentials = false;

    /**
     * Shown in an error box each time the credential check fails.
     */
    protected String errorMessage;

    protected JLabel userLabel;
    protected JLabel passwordLabel;
    protected JTextField userField;
    protected JTextField passwordField;

    protected JPanel mainPanel;
    protected JPanel fieldsPanel;
    protected JLabel iconLabel;

    protected String separator = ":";


    // ---------------- C O N S T R U C T O R S---------------

    public LoginDialog() 
    { 
    	super(); 
    }
    
    public LoginDialog( Frame owner )
    {
        super( owner );

    }


    public LoginDialog( Dialog owner )
    {
        super( owner );
    }


    // ---------------------------------------------------------

    public void init( Icon mesgIcon, String title,
                final String userText,
                final String passwordText,
                String errMessage )
    {
        this.setTitle(title);

        this.errorMessage = errMessage;

        mainPanel = new JPanel( new BorderLayout() );
        mainPanel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
        mainPanel.setBackground( Color.WHITE );

        iconLabel = new JLabel( mesgIcon );
        mainPanel.add( iconLabel, BorderLayout.NORTH );

        // The separator is appended to both captions, so a userText of User shows User:.
        userLabel = new JLabel( userText + separator );
        userLabel.setForeground( Color.BLACK );
        userLabel.setHorizontalAlignment( SwingConstants.RIGHT );

        passwordLabel = new JLabel( passwordText + separator );
        passwordLabel.setForeground( Color.BLACK );
        passwordLabel.setHorizontalAlignment( SwingConstants.RIGHT );

        userField = new JTextField(14);
        // Goes through the overridable factory, so a subclass may supply a plain JTextField;
        // checkCredentials handles both kinds.
        passwordField = createPasswordField();

        MnemonicUtil.linkLabel(userLabel, null,userField);
        MnemonicUtil.linkLabel(passwordLabel,null, passwordField);

        fieldsPanel = new JPanel();
        fieldsPanel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 5, 10 ) );
        fieldsPanel.setBackground( Color.WHITE );

        TableLayout layout = new TableLayout();
        double[] cols = { -2.0, -1.0 };
        double[] rows = { -2.0, -2.0 };

        layout.setHGap( 2 );
        layout.setVGap( 6 );
        layout.setSizes( cols, rows );

        fieldsPanel.setLayout( layout );


        // Zeile 0 ...
        TableLayout.addCell( fieldsPanel, 0, 0, null, userLabel );
        TableLayout.addCell( fieldsPanel, 1, 0, null, userField );

        // Zeile 1 ...
        TableLayout.addCell( fieldsPanel, 0, 1, null, passwordLabel );
        TableLayout.addCell( fieldsPanel, 1, 1, null, passwordField );

        mainPanel.add( fieldsPanel, BorderLayout.SOUTH );

        getContentPane().add( mainPanel, BorderLayout.CENTER );

        registerKeyBindings();

        final Font font = UIManager.getFont( "TextField.font" );
        // Textfelder erhalten die geerbte Schriftart
        TSGuiUtil.setFontForClass( fieldsPanel, null, font, true );
    }


    // Override this method in a derived class to use another field
    // for the password.
    //
    protected JTextField createPasswordField()
    {
        return new JPasswordField( 14 );
    }


    // ---------------------------------------------------------

    /* -- Start callbacks */

    @Override
    public void onOk()
    {
        if( !checkCredentials() )
        {
            // The dialog stays visible after the error, so the user can correct the input.
            MessageDialogs.showError( this, errorMessage );
            return;
        }

        cancel();
        setVisible( false );
    }


    /* -- Ende callbacks */


    // ---------------------------------------------------------


    // Override this method in your derived object to check the input.
    //
    protected boolean checkCredentials()
    {
        // The user name is trimmed but the password is not, so a user name of only spaces fails
        // while a password of one space passes.
        if(! requireCredentials )
            return true;


        final String loginName = userField.getText().trim();
        final String loginPassword;

        if( passwordField instanceof JPasswordField )
        {
            // getPassword is used for a JPasswordField; any other field type is read with getText.
            final char[] pwdCharacters = ( (JPasswordField)passwordField )
                .getPassword();

            loginPassword = new String( pwdCharacters );
        }
        else
            loginPassword = passwordField.getText();


        if( ! "".equals( loginName ) && ! "".equals( loginPassword ) )
        {
            // On success the login name is printed to standard output.
            System.out.println( "Login=" + loginName );
            return true;
        }


        return false;
    }


    @Override
    public boolean isResizable()
    {
        // Always returns false, whatever setResizable was given.
        return false;
    }


    @Override
    protected void restoreFocus()
    {
        // userField is null until init runs, so focus is only requested after that. selectAll lets
        // a retyped name replace the old one.
        if( userField != null )
        {
            userField.requestFocusInWindow();
            userField.selectAll();
        }
    }


    @Override
    public void pack()
    {
        super.pack();

        WindowUtil.centerWindow( this );

        // Modality is set on every pack. Changing the modality of an already visible dialog may
        // have no effect until it is hidden and shown again, so pack should run before the dialog
        // is shown.
        setModal( true );
    }


}
