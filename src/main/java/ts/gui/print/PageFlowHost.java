/*
 * A modal dialog that renders each page of the printable into its own image at the default page
 * size turned to landscape. It stacks the images in a PageFlowPanel at half size. The toolbar
 * listeners receive the dialog and reach these package-level fields.
 */
package ts.gui.print;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import app.gui.GuiMessages;

/**
 * Simple print preview: every page of a printable in landscape, with a zoom combo box, a print and
 * a close button.
 */
class PageFlowHost extends JDialog {
	Printable printable;
	int pageWidth;
	int pageHeight;
	PageFlowPanel previewPanel;
	JComboBox scaleCombo;

	PageFlowHost(Frame owner, Printable printable) {
		super(owner, GuiMessages.getInstance().Get("&PrintPreview"), true);
		this.printable = printable;
		PageFormat pageFormat = PrinterJob.getPrinterJob().defaultPage();
		// The orientation is set before width and height are read, so they are the landscape
		// measures.
		pageFormat.setOrientation(PageFormat.LANDSCAPE);
		pageWidth = (int) pageFormat.getWidth();
		pageHeight = (int) pageFormat.getHeight();

		JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JButton printButton = new JButton(GuiMessages.getInstance().Get("&Print"));
		printButton.addActionListener(new PrintListener(this));
		toolbar.add(printButton);
		scaleCombo = new JComboBox(new String[] { "10 %", "25 %", "50 %", "75 %", "100 %" });
		// Index 2 is "50 %", matching the half size the pages start at below.
		scaleCombo.setSelectedIndex(2);
		scaleCombo.addActionListener(new ScaleListener(this));
		toolbar.add(scaleCombo);
		JButton closeButton = new JButton(GuiMessages.getInstance().Get("&Close"));
		closeButton.addActionListener(new CloseListener(this));
		toolbar.add(closeButton);
		getContentPane().add(toolbar, BorderLayout.NORTH);

		previewPanel = new PageFlowPanel(this);
		int w = pageWidth / 2;
		int h = pageHeight / 2;
		try {
			// The loop ends when print returns something other than PAGE_EXISTS, or when it
			// throws.
			for (int pageIndex = 0;; pageIndex++) {
				BufferedImage img = new BufferedImage(pageWidth, pageHeight, BufferedImage.TYPE_INT_RGB);
				Graphics g = img.getGraphics();
				// A TYPE_INT_RGB image starts black, so the page is filled white first.
				g.setColor(Color.WHITE);
				g.fillRect(0, 0, pageWidth, pageHeight);
				int result = printable.print(g, pageFormat, pageIndex);
				g.dispose();
				// The image is drawn before print reports whether the page exists, so the image
				// for the first missing page is dropped.
				if (result != Printable.PAGE_EXISTS)
					break;
				previewPanel.add(new ScalablePage(img, w, h));
			}
		}
		catch (PrinterException ex) {
			// On a failure, the pages rendered so far stay in the preview.
			ex.printStackTrace();
		}
		getContentPane().add(new JScrollPane(previewPanel), BorderLayout.CENTER);
		pack();
	}
}
