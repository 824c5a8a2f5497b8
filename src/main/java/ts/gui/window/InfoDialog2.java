/*
 * Shows an information window with an icon on the left, the given message beside it, and below
 * that a localized not-yet-implemented notice, with the primary button labelled Ok. initComponents
 * relies on actionPane existing once the SingleActionWindow constructor returns.
 */
package ts.gui.window;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

import app.gui.IconCache;
import app.gui.GuiMessages;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.ui.CustomLabelUI;

public class InfoDialog2 extends SingleActionWindow
{
    private String message;

    //---------------- C O N S T R U C T O R S---------------

    public InfoDialog2( Frame owner, String message )
    {
        super( owner );

        this.message = message;
        initComponents();
    }

    //---------------------------------------------------------------

    private void initComponents()
    {
        String title = GuiMessages.getInstance().Get( "&Info" );
        setTitle( title );

        JPanel main = new JPanel( null );

        Border border1 = BorderFactory.createEmptyBorder( 5, 5, 5, 5 );
        main.setBorder( border1 );

        TableLayout layout = new TableLayout();
        double[] cols = { -2.0, -1.0 };
        double[] rows = { -2.0, -2.0 };

        layout.setHGap( 2 );
        layout.setVGap( 6 );
        layout.setSizes( cols, rows );

        main.setLayout( layout );

        // Icon:

        Icon icon = IconCache.getInstance().getIcon2( "OptionPane.informationIcon" );

        // The animated image replaces the option pane icon. Any exception while loading it, such
        // as one from a missing resource, leaves the option pane icon in place.
        try
        {
            icon = new ImageIcon( getClass().getResource( "/ts/gui/images/anim/at_work_anim_40x40.gif" ) );
        }
        catch( Exception ex )
        {
            // keep the option pane icon
        }

        JLabel label = new JLabel( icon );
        TableLayout.addSpanned( main, 0, 0, 1, 2, null, label );


        // Label 1:

        JLabel label1 = new JLabel( message );

        label1.setUI( (CustomLabelUI)CustomLabelUI.createUI( label1 ) );
        TableLayout.addCell( main, 1, 0, null, label1 );


        // Label 2:

        String caption = getNotYetImplementedText();
        label = new JLabel( caption );
        // Only this second label is forced to black; the message label gets the CustomLabelUI
        // instead.
        label.setForeground(Color.BLACK);
        TableLayout.addCell( main, 1, 1, null, label );

        getContentPane().add( main, BorderLayout.CENTER );


        String defaultActionName = GuiMessages.getInstance().Get( "&Ok" );
        actionPane.getPrimaryButton().setText( defaultActionName );

        // set other fonts
        Font fieldFont = UIManager.getFont( "TextField.font" );
        TSGuiUtil.setFontForClass( main, null, fieldFont, true );
    }


// ----------------------------------------------------------

    // text depends on the default locale's language

    public static String getNotYetImplementedText()
    {
        // Returns a fixed notice chosen by the default locale's language code. German, French,
        // Italian and Spanish have their own text, and any other code, including an empty one,
        // falls back to English. For example, a default locale of fr_FR yields the French line.
        String result = "";
        String language = Locale.getDefault().getLanguage();

        // Every call also prints the language code to standard output.
        System.out.println( "---- " + language );

        if( language != null )
        {
            if( language.equals( "de" ) )
                result = "Noch nicht implementiert";
            else if( language.equals( "fr" ) )
                result = "pas encore mis en application";
            else if( language.equals( "it" ) )
                result = "non ancora effettuato";
            else if( language.equals( "es" ) )
                result = "no todav\u00eda puesto";
        }

        if( result == null || result.equals( "" ) )
            result = "Not yet implemented";

        return result;
    }

}
