package selrotia.pdfutil;

import javax.swing.JFrame;

/**
 * Hidden frame that holds the panels painted into a PDF; it is never shown.
 */
class ExportFrame extends JFrame {

    ExportFrame() {
        super("PDF export");
        // When the frame is closed it is disposed, which frees its native resources.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }
}
