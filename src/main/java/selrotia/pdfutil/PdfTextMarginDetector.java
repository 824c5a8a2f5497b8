/*
 * Finds the bounding box of the text on one PDF page and derives from it a rectangle anchored at
 * given left and bottom margins, while copying the source file to targetPath through a PdfStamper.
 * In one mode the rectangle has the text's own size. In the other it spans the page width between
 * the side margins, from the bottom margin up to 8 points below the text. Landscape pages have the
 * text box's axes swapped and mirrored before use. When drawBounds is true, the text box or the
 * derived area is stroked in red into the copy.
 */
package selrotia.pdfutil;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.TextMarginFinder;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.pdf.PdfTools;
import app.util.IOUtil;

public class PdfTextMarginDetector {
    /**
     * When true, a rectangle for the chosen page is stroked in red onto the copy written to
     * targetPath.
     */
    private boolean drawBounds = false;

    /**
     * pageNumber is 1-based; if it matches no page, null is returned but the copy is still
     * written. Exceptions are printed and leave whatever result was set before the failure.
     */
    public Rectangle detectTextMargins(String sourcePath, String targetPath, int pageNumber,
            boolean left0bottom, float left, float right, float bottom) {
        Rectangle result = null;
        // Gap in points kept between the top of the returned area and the lower edge of the text.
        float y_Abstand = 8.0F;
        FileInputStream is = null;
        PdfReader reader = null;
        PdfReaderContentParser parser = null;
        FileOutputStream fos = null;
        PdfStamper stamper = null;

        try {
            is = new FileInputStream(sourcePath);
            reader = new PdfReader(is);
            parser = new PdfReaderContentParser(reader);
            fos = new FileOutputStream(targetPath);
            stamper = new PdfStamper(reader, fos);
            int pageCount = reader.getNumberOfPages();

            // Every page is walked, but only the one equal to pageNumber is measured.
            for (int gon = 1; gon <= pageCount; ++gon) {
                if (gon == pageNumber) {
                    int angle = reader.getPageRotation(gon);
                    Rectangle pageSize = reader.getPageSizeWithRotation(gon);
                    float pageWidth = pageSize.getWidth();
                    float pageHeight = pageSize.getHeight();
                    // The finder collects the combined bounds of all text rendered on the page.
                    TextMarginFinder finder = parser.processContent(gon, new TextMarginFinder());
                    PdfContentByte overContent = null;
                    if (this.drawBounds) {
                        overContent = stamper.getOverContent(gon);
                        overContent.setColorStroke(BaseColor.RED);
                    }

                    Rectangle rect;
                    Rectangle moved;
                    float bottom2;
                    float leftx;
                    float w;
                    float h;
                    // Width below height counts as portrait; a square page goes to the landscape
                    // branch.
                    if (pageWidth < pageHeight) {
                        if (left0bottom) {
                            if (overContent != null) {
                                overContent.rectangle(finder.getLlx(), finder.getLly(), finder.getWidth(),
                                        finder.getHeight());
                            }

                            // Keeps the text box's size but moves its lower-left corner to (left,
                            // bottom). Example: 400 by 600 points of text with left 36 and bottom
                            // 72 gives 36,72 to 436,672.
                            rect = new Rectangle(left, bottom, left + finder.getWidth(), bottom + finder.getHeight());
                            result = rect;
                        } else {
                            // Example: page width 595, side margins 36, text lower edge 500 and
                            // bottom 72 give w 523 and h 500 - 72 - 8 = 420. h turns negative when
                            // the text starts less than bottom + 8 points up.
                            w = pageWidth - right - left;
                            h = finder.getLly() - bottom - y_Abstand;
                            if (overContent != null) {
                                overContent.rectangle(left, bottom, w, h);
                            }

                            rect = new Rectangle(left, bottom, left + w, bottom + h);
                            result = rect;
                        }
                    } else {
                        // landscape: swap the axes of the text bounds and mirror them vertically
                        rect = new Rectangle(finder.getLlx(), finder.getLly(), finder.getUrx(), finder.getUry());
                        // Example: text box 100,50 to 300,400 on a page 595 high becomes
                        // 50,50+245... traced as llx 50, lly 595 - 300 = 295, urx 400, ury 595 -
                        // 100 = 495, so the result is 350 wide and 200 high.
                        moved = new Rectangle(rect.getBottom(), rect.getLeft(), rect.getTop(), rect.getRight());
                        bottom2 = moved.getBottom();
                        leftx = pageHeight - moved.getTop();
                        moved = new Rectangle(moved.getLeft(), leftx, moved.getRight(), pageHeight - bottom2);
                        if (left0bottom) {
                            if (overContent != null) {
                                overContent.rectangle(moved.getLeft(), moved.getBottom(), moved.getWidth(),
                                        moved.getHeight());
                            }

                            rect = new Rectangle(left, bottom, left + moved.getWidth(), bottom + moved.getHeight());
                            result = rect;
                        } else {
                            w = pageWidth - right - left;
                            // Same area as in portrait, but capped by the lower edge of the
                            // transformed box.
                            h = moved.getBottom() - bottom - y_Abstand;
                            if (overContent != null) {
                                overContent.rectangle(left, bottom, w, h);
                            }

                            rect = new Rectangle(left, bottom, left + w, bottom + h);
                            result = rect;
                        }
                    }

                    // Strokes the path added above in the red set earlier.
                    if (overContent != null) {
                        overContent.stroke();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The stamper is closed before its output stream and the reader before its input
            // stream, because closing the stamper writes the copy using both.
            PdfTools.closeStamper(stamper);
            IOUtil.Instance().close(fos);
            PdfTools.closeReader(reader);
            IOUtil.Instance().close(is);
        }

        if (this.drawBounds) {
            ;
        }

        return result;
    }

    /**
     * Sample run on page 1 with 36-point side margins and a 72-point bottom, writing the copy to
     * dst.pdf.
     */
    public static void main(String[] args) throws IOException, DocumentException {
        System.out.println("PdfDetectTextMargins.main()");
        PdfTextMarginDetector d = new PdfTextMarginDetector();
        String dest = "dst.pdf";
        String source = "P_hochquer.pdf";
        int pageNum = 1;
        d.detectTextMargins(source, dest, pageNum, false, 36.0F, 36.0F, 72.0F);
    }
}
