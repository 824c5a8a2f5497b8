package app.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfCopy;

import java.io.OutputStream;
import java.util.ArrayList;

/**
 * PdfCopy that corrects the current page number before closing
 */
public class PageCountFixingCopy extends PdfCopy {

    public PageCountFixingCopy(Document document,
            OutputStream os) throws DocumentException {
        super(document, os);
    }

    /**
     * aligns currentPageNumber with the number of page references, then closes
     */
    @Override
	public void close() {
    	int pageNum = currentPageNumber;
    	ArrayList pageReferences = this.pageReferences; 
		if ( currentPageNumber-1 != this.pageReferences.size() ) {
			// Assumes the last page written is pageReferences.size(), so the next page number is
			// size + 1; e.g. 5 page references give currentPageNumber 6.
			currentPageNumber = this.pageReferences.size() + 1;
		}
		super.close();
	}

}
