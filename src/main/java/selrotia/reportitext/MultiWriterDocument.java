/*
 * A PdfDocument that counts page setups and, from the third one on, replaces the next page size
 * with the unrotated size of the same name from PageSizes. It calls the standard setup afterwards.
 */
package selrotia.reportitext;

import com.itextpdf.text.Document;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfDocument;

class MultiWriterDocument extends PdfDocument
{

	/**
	 * Number of completed setNewPageSizeAndMargins calls; starts at 0.
	 */
	int pageCount;

	/**
	 * Constructs a new <CODE>MultiWriterDocument</CODE>.
	 */
	MultiWriterDocument()
	{
		super();
	}

	@Override
	protected void setNewPageSizeAndMargins()
	{
		Rectangle nextPageSize = this.nextPageSize;
		
		// The first two setups keep the requested size; from the third on, the named size is
		// mapped to its unrotated form before the base class applies it.
		if (pageCount > 1)
		{
			int rotation = this.pageSize.getRotation();
			if (rotation == 90 || rotation == 180)
			{
				Document document = this;
				document.setMargins(document.leftMargin(), document.rightMargin(), document.topMargin(), document.bottomMargin());
			}
			String nextPageSizeName = PageSizes.Instance().getName(nextPageSize);
			nextPageSizeName = PageSizes.Instance().toUnrotatedName(nextPageSizeName);
			nextPageSize = PageSizes.Instance().getSize(nextPageSizeName);
			this.nextPageSize = nextPageSize;

		}
		super.setNewPageSizeAndMargins();

		// Counted after the base setup, so the check above sees the number of earlier calls.
		pageCount++;
	}

}
