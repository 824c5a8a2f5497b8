package selrotia.rtf;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Section;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * Reads RTF into a StyledDocument and writes its paragraphs, with font family, size, style, color
 * and alignment, into a PDF document or, when a section is set, into that section.
 * Like the JDK's RTF reader it is an output stream: bytes written to it are read on close.
 */
public class RtfDocumentReader extends OutputStream
{
    private final StyledDocument doc;
    private final com.itextpdf.text.Document pdfDoc;
    private Section section;
    /**
     * Holds the bytes written since the last conversion; each conversion empties it.
     */
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    /**
     * @param doc receives the text that is read
     * @param pdfDoc receives the paragraphs; may be null when a section is set
     */
    public RtfDocumentReader(StyledDocument doc, com.itextpdf.text.Document pdfDoc)
    {
        this.doc = doc;
        this.pdfDoc = pdfDoc;
    }

    /** the paragraphs go into this section instead of the PDF document */
    public void setSection(Section section)
    {
        this.section = section;
    }

    /** reads the whole stream and writes its paragraphs */
    public void read(InputStream in) throws IOException
    {
        byte[] buffer = new byte[8192];
        int n;
        // The whole input is held in memory and converted together with any bytes that were
        // already written.
        while ((n = in.read(buffer)) > 0)
            pending.write(buffer, 0, n);
        convertPending();
    }

    @Override
    public void write(int b)
    {
        pending.write(b);
    }

    @Override
    public void close() throws IOException
    {
        // Nothing pending means nothing happens, so calling close after read does not convert the
        // same text twice.
        if (pending.size() > 0)
            convertPending();
    }

    private void convertPending() throws IOException
    {
        byte[] rtf = pending.toByteArray();
        // The buffer is emptied before reading, so bytes from a failed conversion are not carried
        // into the next one.
        pending.reset();
        try
        {
            // The new text is appended after what doc already holds, and only that new part is
            // written to the PDF.
            int start = doc.getLength();
            new RTFEditorKit().read(new ByteArrayInputStream(rtf), doc, start);
            writeParagraphs(start);
        }
        catch (BadLocationException | DocumentException ex)
        {
            // Wrapped so that callers, as with any OutputStream, see only IOException.
            throw new IOException(ex);
        }
    }

    /* one PDF paragraph for each paragraph of the text from start on */
    private void writeParagraphs(int start) throws BadLocationException, DocumentException
    {
        int pos = start;
        int end = doc.getLength();
        while (pos < end)
        {
            // pos then moves to the end of this paragraph, so each paragraph is written once.
            javax.swing.text.Element par = doc.getParagraphElement(pos);
            Paragraph paragraph = new Paragraph();
            paragraph.setAlignment(toPdfAlignment(StyleConstants.getAlignment(par.getAttributes())));
            for (int i = 0; i < par.getElementCount(); i++)
            {
                javax.swing.text.Element run = par.getElement(i);
                // Runs are clipped to [pos, end). The first paragraph can begin before start, and
                // this way only its text from start on is written.
                int p0 = Math.max(run.getStartOffset(), pos);
                int p1 = Math.min(run.getEndOffset(), end);
                if (p1 <= p0)
                    continue;
                String text = doc.getText(p0, p1 - p0);
                // The closing newline of the paragraph is dropped, because the PDF paragraph
                // breaks the line itself.
                if (text.endsWith("\n"))
                    text = text.substring(0, text.length() - 1);
                if (text.length() > 0)
                    paragraph.add(new Chunk(text, toPdfFont(run.getAttributes())));
            }
            // An empty line gets a NEWLINE chunk so that blank lines still take up space in the
            // PDF.
            if (paragraph.isEmpty())
                paragraph.add(Chunk.NEWLINE);
            // With neither a section nor pdfDoc set, the paragraph is built and then dropped.
            if (section != null)
                section.add(paragraph);
            else if (pdfDoc != null)
                pdfDoc.add(paragraph);
            pos = par.getEndOffset();
        }
    }

    private static int toPdfAlignment(int align)
    {
        switch (align)
        {
            case StyleConstants.ALIGN_CENTER:
                return Element.ALIGN_CENTER;
            case StyleConstants.ALIGN_RIGHT:
                return Element.ALIGN_RIGHT;
            case StyleConstants.ALIGN_JUSTIFIED:
                return Element.ALIGN_JUSTIFIED;
            default:
                // Left alignment and any unknown value map to ALIGN_LEFT.
                return Element.ALIGN_LEFT;
        }
    }

    private static Font toPdfFont(AttributeSet attrs)
    {
        String family = StyleConstants.getFontFamily(attrs).toLowerCase();
        String pdfFamily = FontFactory.HELVETICA;
        // && binds before ||, so this matches "times", or "serif" without "sans". "SansSerif"
        // falls through to Helvetica and "Serif" becomes Times.
        if (family.contains("times") || family.contains("serif") && !family.contains("sans"))
            pdfFamily = FontFactory.TIMES_ROMAN;
        else if (family.contains("courier") || family.contains("mono"))
            pdfFamily = FontFactory.COURIER;
        int style = Font.NORMAL;
        if (StyleConstants.isBold(attrs))
            style |= Font.BOLD;
        if (StyleConstants.isItalic(attrs))
            style |= Font.ITALIC;
        if (StyleConstants.isUnderline(attrs))
            style |= Font.UNDERLINE;
        Color c = StyleConstants.getForeground(attrs);
        // Size, style and color carry over, while the family is reduced to Helvetica, Times or
        // Courier.
        return FontFactory.getFont(pdfFamily, StyleConstants.getFontSize(attrs), style,
            new BaseColor(c.getRed(), c.getGreen(), c.getBlue()));
    }
} // class RtfDocumentReader
