/*
 * Command-line tool that places one image on a single PDF page, written to the image's directory
 * under a name derived from its base name plus ".pdf". Arguments are parsed through MainArgs. The
 * image may be stretched to the default page's printable area, the page may be resized to fit the
 * image, or both. Every path ends the JVM through System.exit.
 */
package selrotia.pdfutil;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util.File_Util;
import app.util.MainArgs;
import app.util.StringUtil;

/** Create a pdf file from the image file given by -i. With -scaleImageToDINA4 the image is
 * scaled to the printable area of DINA4; with -scalePdfToImageSize the page is sized to the
 * image. */
public class ImagePdfCreator {
  public static void main(String[] args) {
    createPdf(args);
  }

  public static void createPdf(String[] args) {
    System.out.println("Create_Pdf_From_Image.createPdfFromImage()");

    // Missing arguments or an empty -i value end the run with exit status 1.
    if (args == null || args.length < 1) {
      System.out.println("no_args.");
      System.exit(1);
    }

    MainArgs.Instance().setMainArgs(args);

    String inputPath = StringUtil.toString(MainArgs.Instance().getParameterForArg("-i", null),
        true,/*trim*/null);
    if (inputPath == null || inputPath.length() < 1) {
      System.out.println("no_input_file");
      System.exit(1);
    }

    int nStat = 0;

    //Image & Pdf file may be in a dir different from working dir
    boolean scaleImageToDINA4 = MainArgs.Instance().hasArg("-scaleImageToDINA4");
    boolean scalePdfToImageSize = MainArgs.Instance().hasArg("-scalePdfToImageSize");

    String inputPathNam = File_Util.Instance().getDirName(inputPath);
    String extention = ".pdf";
    String outputPathNam = File_Util.Instance().getBaseName2(inputPath, true) + extention;
    String outputPath = inputPathNam + File.separator + outputPathNam;
    Document document = new Document();
    Image image;
    Rectangle pageSize = document.getPageSize();
    float pageWidth = pageSize.getWidth();
    float pageHeight = pageSize.getHeight();

    // With iText's default A4 page of 595 by 842 points and 36-point margins, this gives 521 by
    // 768.
    float printableAreaWidth = pageWidth - document.leftMargin() - document.rightMargin() -2f;
    float printableAreaHeight = pageHeight - document.topMargin() - document.bottomMargin() -2f ;
    try{
      image = Image.getInstance(inputPath);

      if (scaleImageToDINA4) {
        // scaleAbsolute sets both dimensions exactly, so the image's aspect ratio is not kept.
        image.scaleAbsolute(printableAreaWidth, printableAreaHeight);
      }

      if (scalePdfToImageSize){
        //Adjust page to image size
        float imageWidth = image.getWidth() +
                           (document.leftMargin() + document.rightMargin() + 2f);
        float imageHeight = image.getHeight() +
                            (document.topMargin() + document.bottomMargin() + 2f);

        // The page size must be set before document.open(), since the first page takes the size in
        // effect when it opens.
        document.setPageSize(new Rectangle(imageWidth, imageHeight));
        nStat = 0;
      }
      // The writer has to be bound to the document before open() so that the page content goes to
      // outputPath.
      PdfWriter.getInstance(document, new FileOutputStream(outputPath));

      document.open();
      document.add(image);
      System.out.println("wrote " + outputPath + " done.");
      nStat = 1;
    } catch (DocumentException de) {
      System.err.println(de.getMessage());
    } catch (IOException ioe) {
      System.err.println(ioe.getMessage());

    }

    // Runs after either catch, and then the process exits with status 0 whether or not the image
    // was written.
    document.close();
    System.exit(0);
  }
}
