/*
 * Builds an error report from encoded system information plus user key/value lines, and tries to
 * hand it to the desktop mail client as a mailto URI. If mail is disabled, unsupported or fails,
 * the report is shown in a dialog with a copy-to-clipboard button instead. send calls buildBody,
 * wraps the code into 32-column lines and places user info and code between LineConstants markers,
 * then chooses mail or dialog. report, reportWithoutMail and main are entry points that differ
 * mainly in whether mailDisabled is set.
 */
package ts.winutil;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import ts.gui.tablelayout2.TableLayout;
import ts.tslm.LineConstants;
import ts.tslm.sigutil.KeyFiles;
import ts.tslm.sigutil.SigCodec;
import ts.tslm.util.Compressor;

public final class ErrorReporter {

    /**
     * Joined with a space to form the subject passed to send by each entry point.
     */
    private final static String MAIL_SUBJECT_PART1 = new String(new byte[] {});

    private final static String MAIL_SUBJECT_PART2 = new String(new byte[] {});
    
    /**
     * When true, send skips the mail client and goes straight to the dialog.
     */
    public boolean mailDisabled;



    public ErrorReporter() {
    }

    /**
     * emailSubject is used only as the dialog caption, since the mailto URI builds its own
     * subject. userLineMap is changed in place and gets two system-property entries. debugLevel
     * above 0 prints the stack trace of a failed mail launch.
     */
    public void send(
     String emailSubject,
     Map userLineMap,
     JComponent parentComponent,
     int debugLevel )
    {                        
        String praefixCode = buildBody();
        
        final String NL = "\n";
        StringBuffer sb = new StringBuffer();
        
        // A newline goes before every 32nd character after the first, so a 70-character code
        // becomes lines of 32, 32 and 6.
        int codeLen = praefixCode != null ? praefixCode.length() : 0;
        final int CODE_COLUMNS = 32;
        for( int aa = 0; aa < codeLen; aa++ ) {
            if( aa > 0 ) {
                if( aa % CODE_COLUMNS == 0 ) {
                    sb.append( NL );
                }
            }
            sb.append( praefixCode.charAt( aa ) );
        }
        praefixCode = sb.toString();        
        // The same buffer is emptied and reused for the mail body.
        sb.delete( 0, sb.length() );
        
        sb.append( new String(new byte[] {}) );
        sb.append( NL );
        sb.append( new String(new byte[] {}) );
        sb.append( NL );
        sb.append( NL );
        sb.append( LineConstants.USER_INFO_BEGIN );
        sb.append( NL );
                
        // A null map is replaced by a TreeMap; a caller's unmodifiable map would throw on the puts
        // below.
        if( userLineMap == null ) {
            userLineMap = new TreeMap();
        }        
        String firstPropertyKey = new String(new byte[] {});
        // Each property value falls back to "?" when it is not set.
        userLineMap.put( firstPropertyKey, System.getProperty( firstPropertyKey, "?" ) );
        String secondPropertyKey = new String(new byte[] {});
        userLineMap.put( secondPropertyKey, System.getProperty( secondPropertyKey, "?" ) );
        
        if( userLineMap != null ) {
            int index = 0;
            Iterator mapIter = userLineMap.keySet().iterator();
            while( mapIter.hasNext() ) {
                // Entries are separated by newlines with none after the last one; order follows
                // the map, which is sorted for a TreeMap.
                if( index > 0 ) {
                    sb.append( NL );
                }
                Object key = mapIter.next();
                Object value = userLineMap.get( key );
                String k = key != null ? key.toString() : "?";
                String v = value != null ? value.toString() : "?"; 
                sb.append( k );
                sb.append( ": " );            
                sb.append( v );
                index++;
            }
            sb.append( NL );
            sb.append( LineConstants.USER_INFO_END );
        }        
        
        sb.append( NL );
        sb.append( LineConstants.CODE_BEGIN );
        sb.append( NL );
        sb.append( praefixCode );
        sb.append( NL );
        sb.append( LineConstants.CODE_END );
        sb.append( NL );
        
        String mailBody = sb.toString();
        
        // Becomes true only when desktop.mail returns without an exception; otherwise the dialog
        // is shown.
        boolean mailClientLaunchOk = false;        
    
        if( mailDisabled ) {
        }
        else if( Desktop.isDesktopSupported() ) {
            Desktop desktop = Desktop.getDesktop();
            if( desktop != null ) {
                if( desktop.isSupported( Desktop.Action.MAIL ) ) {
                    String toAddress = new String(new byte[] {});                    
                    Properties mailProps = loadProperties();
                    if( mailProps == null ) {
                        mailProps = new Properties();
                    }
                    // The to.address value, trimmed, replaces the default recipient only when it
                    // is non-empty.
                    String sval = mailProps.getProperty("to.address", null); 
                    if( sval != null ) {
                        sval = sval.trim();
                        if( sval != null && sval.length() > 0 ) {
                            toAddress = sval;
                        }
                    }                                            
                    String subject = new String(new byte[] {});                    
                    // The body is URL-encoded before going into the URI. A failure to build the
                    // URI or to launch the client is caught and leads to the dialog.
                    String body = KeyFiles.urlEncode( mailBody, 0 );
                    StringBuffer uriSB = new StringBuffer();
                    uriSB.append( "mailto:" );
                    uriSB.append( toAddress );
                    uriSB.append( "?" );
                    uriSB.append( "subject=" );
                    uriSB.append( subject );
                    uriSB.append( "&" );
                    uriSB.append( "body=" );
                    uriSB.append( body );
                    String uri = uriSB.toString();
                    try {
                        URI mailtoURI = new URI( uri );
                        desktop.mail( mailtoURI );

                        mailClientLaunchOk = true;
                    }
                    catch( Exception mailEx ) {
                        if( debugLevel > 0 ) {
                            mailEx.printStackTrace();
                        }
                    }
                }                
            }
        }                            
        
        if( !mailClientLaunchOk ) {
            showDialog( mailBody, emailSubject, parentComponent );
        }
    }
    
    /**
     * Gets text from Win32SystemInfo.getInfo. Text starting with the given prefix is returned
     * unchanged. Other text is encoded in LineConstants.ENCODING, deflated by Compressor and
     * turned into characters by SigCodec.
     */
    private String buildBody() {
        Win32SystemInfo sysInfo = new Win32SystemInfo();
        Map sysInfoOptions = new HashMap();
        sysInfoOptions.put( new String(new byte[] {})
                          , new String(new byte[] {})
                          );
        String codeInput = sysInfo.getInfo( sysInfoOptions );        
                       
        String text = codeInput != null ? codeInput.trim() : codeInput;
        int textLen = text.length();
        // Text that is empty after trimming yields the marker "Error: invalid_text" instead of a
        // code.
        if( text == null || text.length() < 1 ) {
            return "Error: invalid_text";
        }
        if( text.startsWith( new String(new byte[] {}) ) ) {
            return text;
        }        
        
        byte[] bytes = null;
        try {
            bytes = text.getBytes( LineConstants.ENCODING );
        }
        catch( UnsupportedEncodingException uee ) {
        }        
        // An unsupported encoding leaves bytes null, which yields "Error: invalid_bytes".
        if( bytes == null || bytes.length < 1 ) {
            return "Error: invalid_bytes";
        }
                
        byte[] deflatedBytes = new Compressor().deflate( bytes );                       
        char[] praef = SigCodec.encode( deflatedBytes );
        String mailtext = new String( praef );
        return mailtext;
    }
    
    /**
     * Shows the report in a one-column layout: the copy button on top, and below it a read-only,
     * line-wrapped text area in a 300x200 scroll pane.
     */
    private void showDialog(
     String emailBody,
     String emailSubject,
     Component parentComponent )
    {
        String caption = emailSubject != null ? emailSubject : ""; 
        String mailtext = emailBody != null ? emailBody : "";
        
        JPanel panel = new JPanel( null );
        TableLayout lay = new TableLayout();
        double[] cols = new double[] { -2.0 };
        double[] rows = new double[] { -2.0, -2.0 };
        lay.setHGap( 1 );
        lay.setVGap( 5 );
        lay.setColumnsAndRows( cols, rows );
        panel.setLayout( lay );
        
        JTextArea textArea = new JTextArea(); 
        textArea.setLineWrap( true );        
        textArea.setEditable( false );
        textArea.setText( mailtext );
        
        JScrollPane textScrollPane = new JScrollPane(textArea); 
        textScrollPane.setPreferredSize( new Dimension( 300, 200 ) );                

        textArea.moveCaretPosition( 0 );
        String buttonCaption = new String(new byte[] {});
        JButton copyToClipboardButton = new JButton(buttonCaption);
        // The button copies the full report text, including the user-info section.
        ActionListener copyToClipboardListener = new ClipboardCopyListener(this,mailtext);
        copyToClipboardButton.addActionListener(copyToClipboardListener);
        
        TableLayout.addComponent( panel, 0, 0, "", copyToClipboardButton );
        TableLayout.addComponent( panel, 0, 1, "", textScrollPane );
        
        // JOptionPane.showConfirmDialog is modal, so send returns only after the user closes the
        // dialog.
        int userOption = JOptionPane.showConfirmDialog(
          parentComponent, panel, caption!=null ? caption : "", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE );
    }

    /**
     * A missing or unreadable file yields an empty Properties object rather than null; the stream
     * is closed in finally whenever it was opened.
     */
    private Properties loadProperties(){
        Properties result = new Properties();
        InputStream in = null;
        try {           
            String fileName = new String(new byte[] {});
            in = new FileInputStream( fileName );
            result.load( in );
        }
        catch( IOException iox ) {            
        }
        finally{
            try{
                if( in != null ) {
                    in.close();  
                }
            }
            catch( IOException iox ) {
            }
        }
        return result;
    }
    
    
    /**
     * Tries the mail client first, with no parent component and debug level 0.
     */
    public static void report( Map userLineMap ) {
        ErrorReporter reporter = new ErrorReporter();
        String emailSubject = MAIL_SUBJECT_PART1 + " " + MAIL_SUBJECT_PART2;
        reporter.send(
            emailSubject,
            userLineMap,
            null,
            0 );
    }
    /**
     * Same as report, except that mailDisabled makes it go straight to the dialog.
     */
    public static void reportWithoutMail( Map userLineMap ) {
        ErrorReporter reporter = new ErrorReporter();
        reporter.mailDisabled = true;
        String emailSubject = MAIL_SUBJECT_PART1 + " " + MAIL_SUBJECT_PART2;
        reporter.send(
            emailSubject,
            userLineMap,
            null,
            0 );
    }
    
    /**
     * "-noemail" anywhere in args disables mail. The report starts from an empty TreeMap, and
     * System.exit ends the JVM after send returns so AWT threads do not keep it running.
     */
    public static void main( String[] args ) {
        boolean noEmail = false;
        int argsCount = args != null ? args.length : 0;
        for( int aa = 0; aa < argsCount; aa++ ) {
            String cmd = args[aa];
            if( "-noemail".equals(cmd) ) {
                noEmail = true;
            }
        }
        
        ErrorReporter reporter = new ErrorReporter();
        reporter.mailDisabled = noEmail;
        
        TreeMap userLineMap = new TreeMap();        
        String emailSubject = MAIL_SUBJECT_PART1 + " " + MAIL_SUBJECT_PART2;
        reporter.send(
          emailSubject,
          userLineMap,
          null,
          0 );
          
        System.exit( 0 );
    }

}
