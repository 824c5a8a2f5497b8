/*
 * Clipboard content for copied table rows, held both as tab-separated text and as an HTML table.
 * The HTML flavor is offered first, then the plain String flavor, then a Unicode text/plain byte
 * stream.
 */
package selrotia.diag.catedittable;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

/**
 * Die kopierten Tabellenzeilen als Text (durch Tabulatoren getrennt) und als HTML Tabelle.
 */
class TableTransferable implements Transferable {
	private static DataFlavor HTML_FLAVOR;
	static {
		try {
			HTML_FLAVOR = new DataFlavor("text/html;class=java.lang.String");
		} catch (ClassNotFoundException e) {
			// If the HTML flavor cannot be created, it equals stringFlavor, and a String request
			// then gets htmlData from the first check in getTransferData.
			HTML_FLAVOR = DataFlavor.stringFlavor;
		}
	}

	private final String plainData;
	private final String htmlData;

	TableTransferable(String plainData, String htmlData) {
		this.plainData = plainData;
		this.htmlData = htmlData;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { HTML_FLAVOR, DataFlavor.stringFlavor, DataFlavor.getTextPlainUnicodeFlavor() };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		for (DataFlavor f : getTransferDataFlavors()) {
			// The comparison uses DataFlavor.equals, which compares MIME type and representation
			// class.
			if (f.equals(flavor)) return true;
		}
		return false;
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (HTML_FLAVOR.equals(flavor)) return htmlData;
		if (DataFlavor.stringFlavor.equals(flavor)) return plainData;
		// The text is encoded with the charset named in the requested flavor's charset parameter
		// and returned as a stream.
		if (DataFlavor.getTextPlainUnicodeFlavor().equals(flavor)) return new ByteArrayInputStream(plainData.getBytes(Charset.forName(flavor.getParameter("charset"))));
		throw new UnsupportedFlavorException(flavor);
	}
}
