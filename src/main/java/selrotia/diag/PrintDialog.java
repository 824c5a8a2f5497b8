/*
 * Modal dialog that previews and prints a Graph over several pages. A PagePreviewPanel fills the
 * centre, and a button row at the bottom triggers print, zoom in, zoom out, zoom to fit, page
 * setup and close through separate listener classes that each receive this dialog. The state those
 * listeners and the preview work on is the page format, the print attributes, the graph bounds and
 * the scale. createBook splits the scaled graph bounds into a grid of pages sized by the page
 * format's imageable area.
 */
package selrotia.diag;

import java.awt.BorderLayout;
import java.awt.geom.Rectangle2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import selrotia.diag.graph.Graph;

public class PrintDialog extends JDialog {

    PagePreviewPanel preview;
    /**
     * Starts as the default page of the platform printer job; getColumnCount and getRowCount
     * divide by its imageable width and height.
     */
    PageFormat pageFormat;
    PrintRequestAttributeSet printAttributes;
    Graph graph;
    /**
     * Not set in the constructor; it must be assigned before createBook or the page counts are
     * used.
     */
    Rectangle2D graphBounds;
    /**
     * Factor applied to the graph bounds before they are split into pages; at 1.0 the bounds are
     * used unscaled, and larger values give more pages.
     */
    double scale = 1.0;
    private boolean dirty;
    private static final int PREVIEW_WIDTH = 450, PREVIEW_HEIGHT = 300;

    public PrintDialog( JFrame owner, Graph graph ) {
        // Modal, so making the dialog visible blocks the caller until it closes.
        super( owner, true ); // modal

        this.graph = graph;

        pageFormat = PrinterJob.getPrinterJob().defaultPage();

        printAttributes = new HashPrintRequestAttributeSet();

        initLayout();
    }

    /**
     * Create the user interface components
     */
    public void initLayout() {

        preview = new PagePreviewPanel( this );

        /*  preview panel */
        getContentPane().add( preview, BorderLayout.CENTER );

        {
            /*  centered panel for buttons */
            JPanel newJContentPane = new JPanel();

            /*  "print" button  */
            JButton newButton = new JButton();
            // Each button follows the same pattern: localized label, mnemonic from the first
            // character of a localized string when that string is non-empty, tooltip, then a
            // listener that gets this dialog.
            newButton.setText( DiagMessages.Instance().Get( "&PrintDialog.print" ) );
            final String mnemonic_print = DiagMessages.Instance().Get( "&PrintDialog.print.mnemonic" );
            if ( mnemonic_print != null && mnemonic_print.length() > 0 ) {
                newButton.setMnemonic( mnemonic_print.charAt( 0 ) );
            }

            newButton.setToolTipText( DiagMessages.Instance().Get( "&PrintDialog.print.tooltip" ) );
            final JButton button_print = newButton;
            newJContentPane.add( button_print );

            // event listener
            button_print.addActionListener( new PrintActionListener( this ) );

            /*  "zoom in" button	*/
            newButton = null;
            newButton = new JButton();
            newButton.setText( DiagMessages.Instance().Get( "&PrintDialog.more" ) );
            final String mnemonic_more = DiagMessages.Instance().Get( "&PrintDialog.more.mnemonic" );
            if ( mnemonic_more != null && mnemonic_more.length() > 0 ) {
                newButton.setMnemonic( mnemonic_more.charAt( 0 ) );
            }
            newButton.setToolTipText( DiagMessages.Instance().Get( "&PrintDialog.more.tooltip" ) );
            final JButton button_zoom_in = newButton;
            newJContentPane.add( button_zoom_in );

            // event listener
            button_zoom_in.addActionListener( new ZoomInActionListener( this ) );

            /*  "zoom out" button	*/
            newButton = null;
            newButton = new JButton();
            newButton.setText( DiagMessages.Instance().Get( "&PrintDialog.fewer" ) );
            final String mnemonic_fewer = DiagMessages.Instance().Get( "&PrintDialog.fewer.mnemonic" );
            if ( mnemonic_fewer != null && mnemonic_fewer.length() > 0 ) {
                newButton.setMnemonic( mnemonic_fewer.charAt( 0 ) );
            }
            newButton.setToolTipText( DiagMessages.Instance().Get( "&PrintDialog.fewer.tooltip" ) );
            final JButton button_zoom_out = newButton;
            newJContentPane.add( button_zoom_out );

            // event listener
            button_zoom_out.addActionListener( new ZoomOutActionListener( this ) );

            /*  "zoom to fit" button	*/
            newButton = null;
            newButton = new JButton();
            newButton.setText( DiagMessages.Instance().Get( "&PrintDialog.one" ) );
            final String mnemonic_one = DiagMessages.Instance().Get( "&PrintDialog.one.mnemonic" );
            if ( mnemonic_one != null && mnemonic_one.length() > 0 ) {
                newButton.setMnemonic( mnemonic_one.charAt( 0 ) );
            }
            newButton.setToolTipText( DiagMessages.Instance().Get( "&PrintDialog.one.tooltip" ) );
            final JButton button_zoom_fit = newButton;
            newJContentPane.add( button_zoom_fit );

            // event listener
            button_zoom_fit.addActionListener( new ZoomFitActionListener( this ) );

            /*		"page setup" button		*/
            newButton = null;
            newButton = new JButton();
            newButton.setText( DiagMessages.Instance().Get( "&PrintDialog.page" ) );
            final String mnemonic_page = DiagMessages.Instance().Get( "&PrintDialog.page.mnemonic" );
            if ( mnemonic_page != null && mnemonic_page.length() > 0 ) {
                newButton.setMnemonic( mnemonic_page.charAt( 0 ) );
            }
            newButton.setToolTipText( DiagMessages.Instance().Get( "&PrintDialog.page.tooltip" ) );
            final JButton button_page = newButton;
            newJContentPane.add( button_page );
            // event listener
            button_page.addActionListener( new PageSetupActionListener( this ) );

            /*		"close" button		*/
            newButton = null;
            newButton = new JButton();
            newButton.setText( DiagMessages.Instance().Get( "&PrintDialog.close" ) );
            final String mnemonic_close = DiagMessages.Instance().Get( "&PrintDialog.close.mnemonic" );
            if ( mnemonic_close != null && mnemonic_close.length() > 0 ) {
                newButton.setMnemonic( mnemonic_close.charAt( 0 ) );
            }
            newButton.setToolTipText( DiagMessages.Instance().Get( "&PrintDialog.close.tooltip" ) );
            final JButton button_close = newButton;
            newJContentPane.add( button_close );
            // event listener
            button_close.addActionListener( new CloseDialogActionListener( this ) );

            getContentPane().add( newJContentPane, BorderLayout.SOUTH );
        }
    }

    final Book createBook() {
        Book book = new Book();
        // One GraphPrintable renders every page, and Book gets it with the same pageFormat for all
        // of them. For example, 3 columns and 2 rows give 6 pages.
        int pageCount = getRowCount() * getColumnCount();
        book.append( new GraphPrintable( this, pageCount ), pageFormat, pageCount );
        return book;
    }

    final int getColumnCount() {
        // Pages across = ceil(scaled width / imageable width), at least 1. For example, width 1000
        // at scale 1.0 with imageable width 468 gives ceil(2.14) = 3 columns, and a zero-width
        // graph still gets 1.
        return (int) Math.max( 1, Math.ceil( graphBounds.getWidth() * scale / pageFormat.getImageableWidth() ) );
    }

    final int getRowCount() {
        // The same rule applies vertically: height 600 at scale 1.5 is 900, and with imageable
        // height 648 that gives ceil(1.39) = 2 rows.
        return (int) Math.max( 1, Math.ceil( graphBounds.getHeight() * scale / pageFormat.getImageableHeight() ) );
    }

}
/* EOF */
