package selrotia.rtf.rtf2pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.Section;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.JTextPane;
import javax.swing.text.StyledDocument;

import app.pdf.PdfTools;
import app.util.IOUtil;

import selrotia.rtf.RtfDocumentReader;

/**
 * Class to convert an RTF file to a PDF file.
 *
 */
public final class RtfToPdfWriter
{

    /**
     * Convert RTF string and writes it to PDF file.
     *
     * @param rtfStr RTF source string.
     * @param outPath Absolute path to PDF file.
     * @param pageSize PDF page format e.g. A4.
     * @param header Page header.
     * @param footer Page footer.
     * @param metaData Properties to get meta data for PDF file.
     * @return Status of conversion.
     */
    public boolean convertString(String rtfStr, String outPath, String pageSize,
            String header, String footer, Properties metaData)
    {
        boolean status = false;
        // A null string is converted as an empty document.
        if (rtfStr == null)
        {
            rtfStr = "";
        }
        InputStream in = null;
        // Encodes with the platform default charset.
        byte[] b = rtfStr.getBytes();
        if (b == null)
        {
            return status;
        }
        in = new ByteArrayInputStream(b);


        // convertStream closes the stream in every case.
        status = convertStream(in, outPath, pageSize, header,
                footer, metaData);

        return status;
    }

    /**
     * Convert RTF file and writes it to PDF file.
     *
     * @param inPath Absolute path to RTF file.
     * @param outPath Absolute path to PDF file.
     * @param pageSize PDF page format e.g. A4.
     * @param header Page header.
     * @param footer Page footer.
     * @param metaData Properties to get meta data for PDF file.
     * @return Status of conversion.
     */
    public boolean convertFile(String inPath, String outPath,
            String pageSize, String header, String footer,
            Properties metaData)
    {
        boolean status = false;
        InputStream in = null;
        try
        {
            in = new FileInputStream(inPath);
        }
        catch (FileNotFoundException ex)
        {
            // A missing input file is only printed; the method then returns false.
            ex.printStackTrace();
        }
        if (in != null)
        {
            status = convertStream(in, outPath, pageSize, header,  footer, metaData);
        }
        return status;
    }

    /**
     * Converts the RTF data of a stream and writes it to a PDF file.
     *
     * @param in Input stream.
     * @param outPath Absolute path to PDF file.
     * @param pageSize PDF page format e.g. A4.
     * @param header Page header.
     * @param footer Page footer.
     * @param metaData Properties to get meta data for PDF file.
     * @return Status of conversion.
     */
    public final boolean convertStream(InputStream in, String outPath, String pageSize,
            String header, String footer, Properties metaData)
    {
        boolean status = false;
        if (in == null)
        {
            return status;
        }

        StyledDocument doc = null;
        RtfDocumentReader rtfReader = null;
        Document pdfDoc = null;
        FileOutputStream fos = null;
        PdfWriter pdfWriter = null;
        try
        {
            // Any size other than "A3", including null, produces A4.
            Rectangle pageSiz = PageSize.A4;
             // default
            if ("A4".equals(pageSize))
            {
                pageSiz = PageSize.A4;
            }
            else if ("A3".equals(pageSize))
            {
                pageSiz = PageSize.A3;
            }
            
            pdfDoc = new Document(pageSiz);
            fos = new FileOutputStream(outPath);
            // The writer is bound to the document before open(). Metadata and header are also
            // added before open(), because iText only records them at that point.
            pdfWriter = PdfWriter.getInstance(pdfDoc, fos);

            // meta data
            if ((metaData != null) && (metaData.size() > 0))
            {
                // Only keys present in metaData are added; an empty or null set skips the whole
                // block.
                String title = metaData.getProperty("Title", null);
                if (title != null)
                {
                    pdfDoc.addTitle(title);
                }
                String subject = metaData.getProperty("Subject", null);
                if (subject != null)
                {
                    pdfDoc.addSubject(subject);                    
                }
                String keywords = metaData.getProperty("Keywords", null);
                if (keywords != null)
                {
                    pdfDoc.addKeywords(keywords);
                }
                String producer = metaData.getProperty("Producer", null);
                if (producer != null)
                {
                    pdfDoc.addProducer();
                }
                String creator = metaData.getProperty("Creator", null);
                if (creator != null)
                {
                    pdfDoc.addCreator(creator);
                }
                String author = metaData.getProperty("Author", null);
                if (author != null)
                {
                    pdfDoc.addAuthor(author);
                }
            }

            // fonts
            FontFactory.getFont(FontFactory.HELVETICA, 8.0f, 0);

            // header
            if ((header != null) && (header.length() > 0))
            {
                // In iText this adds a document metadata entry named "header", not a printed page
                // header.
                pdfDoc.addHeader("header", header);
            }

            // footer
            if ((footer != null) && (footer.length() > 0))
            {
            }

            // The document must be open before the reader writes content into it.
            pdfDoc.open();

            // Use a Swing StyledDocument for the conversion
            JTextPane pw = new JTextPane();
            // The JTextPane only supplies a StyledDocument; it is never displayed.
            doc = pw.getStyledDocument();
           
            rtfReader = new RtfDocumentReader(doc, pdfDoc);

            rtfReader.read(in); // convert

            // true only if the whole read finished without an exception.
            status = true;

        }
        catch (Exception ex)
        {
            // Every exception ends up here, so callers see only false.
            ex.printStackTrace();
        }
        finally
        {
            // Closed in order: reader, PDF document, writer, file stream, then the input. The
            // document is closed before fos so its last output reaches the file.
            IOUtil.Instance().close(rtfReader);

            PdfTools.closeDocument(pdfDoc);
            PdfTools.closeWriter(pdfWriter);
            IOUtil.Instance().close(fos);
            IOUtil.Instance().close(in);
        }
        return status;
    }

     /**
     * Convert RTF string and writes it to a PDF section.
     *
     * @param section Section to convert to.
     * @param rtfStr RTF source string.
     * @return Status of conversion.
     */
    public boolean convertSection(Section section, String rtfStr)
    {
        boolean status = false;

        if (section == null)
        {
            return status;
        }

        if (rtfStr == null)
        {
            rtfStr = "";
        }

        InputStream in = null;
        byte[] b = rtfStr.getBytes();
        in = new ByteArrayInputStream(b);

        // Use a Swing StyledDocument for the conversion
        JTextPane pw = new JTextPane();
        StyledDocument doc = pw.getStyledDocument();

        RtfDocumentReader rtfReader = null;
        try
        {
            // No PDF document is passed; output goes into the given section.
            rtfReader = new RtfDocumentReader(doc, null);
            rtfReader.setSection(section);
            rtfReader.read(in); // convert
            status = true;
        }
        catch (IOException ex)
        {
            // Only IOException is caught here. Runtime exceptions still propagate after the
            // finally block closes the streams.
            System.out.println("ERR_194460007136: " + ex);
        }
        finally
        {
            IOUtil.Instance().close(rtfReader);
            IOUtil.Instance().close(in);
        }
        return status;
    }
}
