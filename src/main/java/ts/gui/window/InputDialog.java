/*
 * Shows one labelled text field per entry of a label array and passes values in and out as
 * parallel string arrays. Each constructor builds the fields first and then fills them through
 * setValues, so the field array and its order follow the labels. Constructors without a parent use
 * ActionDialog's no-owner constructor. While printOnly is false, the primary button closes the
 * dialog through cancel and hide, and callers read the input afterwards with getValues.
 */
package ts.gui.window;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import app.gui.GuiMessages;
import toolkit.gui.tablelayout.TableLayout;

/**
 * Dialog to display an input field.
 */
public class InputDialog extends ActionDialog
{
    /**
     * When true, onOk prints the values instead of closing.
     */
    private static boolean printOnly = false; //DEBUG
    /**
     * Width of each text field, in columns, when no colCount is given.
     */
    private static final int DEFAULT_COLUMNS = 25;

    private String separator = ":";

    /**
     * Holds one field per label, in label order, and stays null when the label array is null.
     */
    private JTextField[] fields;

    // ---------------- C O N S T R U C T O R S---------------

    /**
     * Creates a dialog with empty input fields.
     */
    public InputDialog( String[] labels )
    {
        this( labels, null, DEFAULT_COLUMNS );
    }


    public InputDialog( Frame parent, String[] labels )
    {
        this( parent, labels, null, DEFAULT_COLUMNS );
    }


    public InputDialog( Dialog parent, String[] labels )
    {
        this( parent, labels, null, DEFAULT_COLUMNS );
    }


    public InputDialog( String[] labels, String[] values )
    {
        this( labels, values, DEFAULT_COLUMNS );
    }


    public InputDialog( Frame parent, String[] labels, String[] values )
    {
        this( parent, labels, values, DEFAULT_COLUMNS );
    }


    public InputDialog( Dialog parent, String[] labels, String[] values )
    {
        this( parent, labels, values, DEFAULT_COLUMNS );
    }


    public InputDialog( String[] labels, String[] values, int colCount )
    {
        this.buildFields( labels, colCount );
        this.setValues( values );
    }


    public InputDialog( Frame parent, String[] labels,
                String[] values, int colCount )
    {
        super( parent );

        this.buildFields( labels, colCount );
        this.setValues( values );
    }


    public InputDialog( Dialog parent, String[] labels,
                String[] values, int colCount )
    {
        super( parent );

        this.buildFields( labels, colCount );
        this.setValues( values );
    }


    // Build the GUI relative to label/value matrix:
    //
    private final void buildFields( String[] labels, int colCount )
    {
        final String title = GuiMessages.getInstance().Get( "&Input" );
        this.setTitle( title );

        // With null labels the dialog keeps only its title and action pane, and fields stays null.
        if( labels == null )
            return;

        JPanel mainPanel = new JPanel();

        // 10 px space at top and bottom, 5 px at left and right:
        final Border border = BorderFactory.createEmptyBorder( 10, 5, 10, 5 );
        mainPanel.setBorder( border );

        final TableLayout mainLayout = new TableLayout();

        // Labels in 1st column, texts in 2nd:

        mainLayout.setRowGap( 10 );
        mainLayout.setColumnGap( 4 );

        mainPanel.setLayout( mainLayout );

        this.fields = new JTextField[ labels.length ];
        final Dimension rigid = new Dimension( 1, 1 );


        for( int i = 0; i < labels.length; i++ )
        {
            final String plainLabel = labels[ i ];

            // Avoid nulls:
            final String label = plainLabel != null ? plainLabel : "";

            // Null labels become empty, so labels {"Name", null} give the captions "Name:" and ":"
            // in rows 0 and 1.
            final JLabel aLabel = new JLabel( label + separator );
            this.fields[ i ] = new JTextField( colCount );

            // Column 0 holds the caption and column 1 the field of row i.
            final String fla = "0 " + i + " rwWhH";

            mainPanel.add( fla, aLabel );

            final String fta = "1 " + i + " wWhH";
            mainPanel.add( fta, this.fields[ i ] );
        }

        // Done, place the constructed GUI into content pane:
        getContentPane().add( mainPanel, BorderLayout.NORTH );
    }


    public void setValues( String[] values )
    {
        if( fields == null )
            return;

        // A null array clears every field. Otherwise values needs at least as many entries as
        // there are fields; extra entries are ignored and null entries become empty text.
        if( values == null )
        {
            for( int i = 0; i < fields.length; i++ )
                fields[ i ].setText( "" );

            return;
        }


        for( int i = 0; i < fields.length; i++ )
        {
            final String plainValue = values[ i ];
            final String value = plainValue != null ? plainValue : "";
            fields[ i ].setText( value );
        }
    }


    /**
     * Returns a new array the same length as fields, so it needs a dialog built with labels.
     */
    public String[] getValues()
    {
        final String[] result = new String[ fields.length ];

        for( int i = 0; i < fields.length; i++ )
        {
            final String value = fields[ i ].getText();
            result[ i ] = value != null ? value : "";
        }

        return result;
    }


    // ---------------------------------------------------------

    /* -- Start callbacks */

    @Override
    public void onOk()
    {
        // With printOnly set, values {"a", "b"} print as "a, b" on one line and the dialog stays
        // open.
        if( printOnly )
        {
            String[] values = this.getValues();

            for( int i = 0; i < values.length; i++ )
            {
                String value = values[ i ];

                if( i < values.length - 1 )
                    value += ", ";

                System.out.print( value );
            }

            System.out.println();

            return;
        }


        cancel();
        setVisible( false );
    }


    /* -- Ende callbacks */


    @Override
    protected void restoreFocus()
    {
        try
        {
            // The catch also covers a dialog without fields, where fields is null or empty.
            fields[ 0 ].requestFocusInWindow();
        }
        catch( Exception ex )
        {
            // let it die
        }
    }


}
