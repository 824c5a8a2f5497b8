/*
 * Writes a DOM Document to a file through an identity Transformer from the default
 * TransformerFactory, and reports success as a boolean.
 */
package ts.xmlutil;

import java.io.File;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public final class XmlFileWriter {

    public XmlFileWriter() {
    }

    /**
     * A null document or file returns false without trying to write, and any exception also
     * returns false. debugLevel above 0 prints the created file or the exception, and above 1 also
     * the stack trace; a new Transformer is made on every call.
     */
    public static boolean writeXml( Document document, File outputFile, int debugLevel ) {
        boolean b = false;
        if( document != null && outputFile != null ) {
            try {
                DOMSource source = new DOMSource( document );
                StreamResult result =  new StreamResult( outputFile );
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.transform(source, result);
                if( debugLevel > 0 ) {
                    System.out.println( "file_created: <" + outputFile + ">" );
                }
                b = true;
            }
            catch( Exception ex ) {
                if( debugLevel > 0 ) {
                    System.out.println( ex );
                }
                if( debugLevel > 1 ) {
                    ex.printStackTrace();
                }
            }
        }
        return b;
    }

}
