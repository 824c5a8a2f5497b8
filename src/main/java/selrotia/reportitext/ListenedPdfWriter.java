package selrotia.reportitext;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfDocument;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.OutputStream;

/**
 * Writer mit zugehörigem Listener im MultiWriterDocument
 */
class ListenedPdfWriter extends PdfWriter {
    public ListenedPdfWriter() { }

    public ListenedPdfWriter( PdfDocument document, OutputStream os) { super( document, os); }

    /** 
     * Registriert das MultiWriterDocument als Listener und legt einen zusätzlichen Writer dafür an.
     */
    public static PdfWriter create( Document originalDocument, MultiWriterDocument multiWriter, OutputStream os)
        throws DocumentException 
    {  
        // Must be registered before the original document is opened, or multiWriter misses the
        // open event.
        originalDocument.addDocListener( multiWriter); 

        // The writer is bound to multiWriter, not to the original document, so it receives the
        // forwarded content.
        ListenedPdfWriter writerX = new ListenedPdfWriter( multiWriter, os);
        multiWriter.addWriter( writerX);

        return writerX;
     }
}
