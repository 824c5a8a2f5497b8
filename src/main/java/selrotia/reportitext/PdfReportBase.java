/*
 * Base class for iText reports that also acts as a page event helper. It holds Helvetica fonts
 * shared by all reports, sized relative to a 12-point base, plus per-report state (leading,
 * header, document, options). Subclasses supply generate, which takes the parameters, an index
 * flag array and options, and returns a string.
 */
package selrotia.reportitext;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.pdf.PdfPageEventHelper;

import java.util.Map;

public abstract class PdfReportBase extends PdfPageEventHelper {
  // 1 inch=2.54cm

  private static int baseFontSize = 12;
  // Fonts for the document

  // 12
  public final static Font headingFont = FontFactory.getFont(FontFactory.HELVETICA, baseFontSize);

  // 11  subsection-heading font
  public final static Font subheadingFont = FontFactory.getFont(FontFactory.HELVETICA, baseFontSize - 1);

  // 11 x blue
  public final static Font blueSubheadingFont = FontFactory.getFont(FontFactory.HELVETICA, baseFontSize - 1);

  // 10
  public final static Font smallFont = FontFactory.getFont(FontFactory.HELVETICA, baseFontSize - 2); ;

  // 9
  public final static Font tinyFont = FontFactory.getFont(FontFactory.HELVETICA, baseFontSize - 3);


  // 11 italic
  public final static Font boldSubheadingFont = FontFactory.getFont(FontFactory.HELVETICA, baseFontSize - 1, Font.ITALIC);

  // 10 normal
  public final static Font smallPlainFont = FontFactory.getFont(FontFactory.HELVETICA, baseFontSize - 2, Font.NORMAL);

  // 12  normal text
  public final static Font bodyFont = FontFactory.getFont(FontFactory.HELVETICA, baseFontSize);

  // 11
  public final static Font labelFont = FontFactory.getFont(FontFactory.HELVETICA, baseFontSize - 1);

  /**
   * 11 point; made blue in the static block below.
   */
  public final static Font blueLabelFont = FontFactory.getFont(FontFactory.HELVETICA, baseFontSize - 1);

  static {
    // The fonts are static and shared, so this colour change, or any later change to these Font
    // objects, affects every report.
    PdfReportBase.blueSubheadingFont.setColor(BaseColor.BLUE);
    PdfReportBase.blueLabelFont.setColor(BaseColor.BLUE);
  }


  /**
   * Default line spacing in points for text that subclasses lay out.
   */
  protected float leading = 10f;

  protected PdfReportHeader header;
  protected Document document;
  /**
   * Flags passed on to file utility calls such as getCanonicalPath, canCreate and deleteFile in
   * FileReportBase.
   */
  protected int options;

  /**
   * Generiert den Bericht.
  */
  public abstract String generate(Map params, boolean[] withIndex, int options);

  } /* PdfReportBase */
