package app.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.Rectangle;

/**
 * Snapshot of a Document's bounds and margins for debug output. pageSize is never set by the
 * constructor, so toString leaves it out unless a caller assigns it.
 */
public class DocumentInfo {

	/** The lower left x-coordinate. */
	public float left;

	/** The lower left y-coordinate. */
	public float bottom;

	/** The upper right x-coordinate. */
	public float right;

	/** The upper right y-coordinate. */
	public float top;

	/** The page size, printed when set. */
	public Rectangle pageSize;

	/** This is the size of the margin on the left of the document. */
	public float leftMargin = 0;

	/** This is the size of the margin on the right of the document. */
	public float rightMargin = 0;

	/** This is the size of the margin at the top of the document. */
	public float topMargin = 0;

	/** This is the size of the margin at the bottom of the document. */
	public float bottomMargin = 0;

	/**
	 * The document must not be null; printInfo checks this first.
	 */
	public DocumentInfo(Document document) {
		document.getPageSize();
		document.getPageSize();
		left = document.left();
		bottom = document.bottom();
		right = document.right();
		top = document.top();

		leftMargin = document.leftMargin();
		rightMargin = document.rightMargin();
		topMargin = document.topMargin();
		bottomMargin = document.bottomMargin();
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();

		buf.append("document:");

		if (pageSize != null) {
			buf.append(" pw=" + pageSize.getWidth());
			buf.append(" ph=" + pageSize.getHeight());
			buf.append(" rot=" + pageSize.getRotation());
		}

		buf.append(" llx=" + left + ", lly=" + bottom + ", urx="
				+ right + ", ury=" + top);
		buf.append(" ml=" + leftMargin + ", mr=" + rightMargin
				+ ", mt=" + topMargin + ", mb=" + bottomMargin);

		return buf.toString();
	}

	/**
	 * A null document prints nothing.
	 */
	public static void printInfo(Document document) {
		if (document == null) {
			return;
		}
		String info = new DocumentInfo(document).toString();
		System.out.println(info);
	}

}
