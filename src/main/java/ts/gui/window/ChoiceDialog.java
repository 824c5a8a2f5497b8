/*
 * Shows an error with an error icon on the left, a message line, a Details caption and a
 * scrollable, read-only text area holding the detail strings one per line. The constructors store
 * message and details before initComponents runs, because the layout code reads both fields. The
 * inherited ActionDialog constructor has already built the action pane, so the primary button can
 * be relabelled Close here. onOk ends the dialog through cancel and hide, the same calls onCancel
 * makes.
 */
package ts.gui.window;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;

import app.gui.TSGuiUtil;
import app.gui.IconCache;
import app.gui.GuiMessages;
import ts.gui.tablelayout2.TableLayout;

/**
 * Error dialog which displays a message and a scrollable list of details.
 */
public class ChoiceDialog extends ActionDialog
{
    private JLabel iconLabel;
    private JTextArea detailsArea;
    private JScrollPane detailsScroll;

    private String message;
    private String[] details;


    // ---------------- C O N S T R U C T O R S---------------

    public ChoiceDialog( Frame parent, String message, String[] details )
    {
        super( parent );

        this.message = message;
        this.details = details;
        initComponents();
    }


    public ChoiceDialog( Dialog parent, String message, String[] details )
    {
        super( parent );

        this.message = message;
        this.details = details;
        initComponents();
    }


    // ---------------------------------------------------------

    private final void initComponents()
    {
        // Line wrap is off, so long detail lines scroll sideways; the scroll pane shows either
        // scroll bar only when needed.
        detailsArea = new JTextArea( 4, 24 );
        detailsArea.setEditable( false );
        detailsArea.setLineWrap( false );
        this.detailsScroll = new JScrollPane( detailsArea,
                    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );

        JPanel mainPanel = new JPanel();
        getContentPane().add( mainPanel, BorderLayout.CENTER );

        // The icon is looked up under the look-and-feel key for the option pane error icon and
        // padded by 20 pixels on every side.
        Icon icon = IconCache.getInstance().getIcon2( "OptionPane.errorIcon" );
        iconLabel = new JLabel( icon );
        Border border = BorderFactory.createEmptyBorder( 20, 20, 20, 20 );
        iconLabel.setBorder( border );
        getContentPane().add( iconLabel, BorderLayout.WEST );


        String title = GuiMessages.getInstance().Get( "&Error" );
        this.setTitle( title );


        TableLayout layout = new TableLayout();
        // 1 column.
        double[] col = { -1.0 };
        // No rows yet, they are added one by one below.
        double[] row = {};
        layout.setHGap( 2 );
        layout.setVGap( 2 );
        // Rows are appended below with TableLayout.addRow in this order: message, caption,
        // details, spacer.
        layout.setSizes( col, row );

        mainPanel.setLayout( layout );


        // Message (First row):
        String initialText = message != null ? message : "";

        JLabel messageLabel = new JLabel();
        messageLabel.setText( initialText );
        TableLayout.addRow( mainPanel, 0, -2.0,
                    null, messageLabel );


        // Label for the detail controls (Second row):
        final String labelCaption = GuiMessages.getInstance().Get( "&Details" ) + ":";
        final JLabel detailsLabel = new JLabel();
        detailsLabel.setText( labelCaption );
        TableLayout.addRow( mainPanel, 0, -2.0,
                    null, detailsLabel );


        // Detail text area (Third row):

        TableLayout.addRow( mainPanel, 0, -1.0,
                    null, detailsScroll );

        // Join the details, one per line:
        final String lineSeparator = System.getProperty( "line.separator" );
        final StringBuffer buffer = new StringBuffer();

        // A null details array counts as zero entries and leaves the area empty.
        final int detailsCount = details != null ? details.length : 0;

        for( int i = 0; i < detailsCount; i++ )
        {
            buffer.append( details[ i ] );

            // The separator goes only between entries: details {"a", "b"} become "a", separator,
            // "b" with nothing after the last. A null entry is appended as the text null.
            if( i < detailsCount - 1 )
                buffer.append( lineSeparator );
        }

        // The joined text is appended once to the still empty area, so it becomes the whole
        // content.
        detailsArea.append( buffer.toString() );
        // Show at the top:
        detailsArea.setCaretPosition( 0 );

        // Spacing (Forth row):
        TableLayout.addRow( mainPanel, 0, -2.0,
                    null, Box.createVerticalStrut( 8 ) );


        // Initialize the labels of the default buttons:
        final String button1Caption = GuiMessages.getInstance().Get( "&Close" );
        actionPane.getPrimaryButton().setText( button1Caption );

        // set other fonts
        Font fieldFont = UIManager.getFont( "TextField.font" );
        TSGuiUtil.setFontForClass( mainPanel, null, fieldFont, true );
    }


    // ---------------------------------------------------------

    /* -- Start callbacks */

    @Override
    public void onOk()
    {
        // Close is the only button relabelled here; pressing it records the dialog as cancelled,
        // never confirmed.
        cancel();
        setVisible( false );
    }

    /* -- Ende callbacks */
}
