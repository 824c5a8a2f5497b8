/*
 * Builds the content of PDF reports with iText: a chapter for a text, an image or a process graph,
 * each with numbered subsections for the main content and for detail entries the report settings
 * switch on. Each build*Chapter method reads its inputs from a parameter map, creates the chapter
 * when none is passed in, and returns a map holding SUCCESS and CHAPTER once the required inputs
 * are present. Detail values go through evalEntries, which splits pipe-separated property values
 * and turns ID positions into display texts, and then through addReferenceEntries, which writes
 * each entry as plain text or a link. One shared instance holds the bookmark flags, the file mode,
 * cached images and the per-call ID state. Further helpers resolve project files, add a front
 * page, drop the last page of a finished PDF, measure fit sizes and compact multi-line text.
 */
package selrotia.reportitext;

import com.itextpdf.text.Anchor;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chapter;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.Section;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;

import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.swing.ImageIcon;

import app.gui.ImageMgr;
import app.pdf.PdfTools;
import app.util.ArrayUtil;
import app.util.DateFormatUtil;
import app.util.File_Util;
import app.util.FormatUtil;
import app.util.IOUtil;
import app.util.ListUtil;
import app.util.MapUtil;
import app.util.NumberUtil;
import app.util.StringUtil;
import app.util.URLUtil;

import selrotia.CategoryMessages;
import selrotia.IdProperty_Array;
import selrotia.IdProperty_Mgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Graph_NZ;
import selrotia.bildeditor.ImageDocument;
import selrotia.db.ReportDateResolver;
import selrotia.diag.analyze.DiagAnalyze2;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Abstract_Node;
import selrotia.pdfutil.PdfUtil;
import selrotia.rtf.rtf2pdf.RtfToPdfWriter;
import selrotia.rtf.rtfeditor.RTF_Util;
import selrotia.texteditor.TextEditor;

/**
 * Created only through getInstance, so every caller shares the bookmark flags, the file mode, the
 * image caches and the ID state below.
 */
public final class ReportBuilder {

  /**
   * Overwritten by each evalEntries call from the value stored under "<key>.ID", then asked per
   * index whether that part of the split value is an ID; the answer always belongs to the most
   * recent call.
   */
  private IdProperty_Array idProperties = new IdProperty_Array();
  /**
   * Applied to new chapters and sections when they are created, so a change affects only those
   * made afterwards.
   */
  private boolean chapterBookmarkOpen = true;
  private boolean sectionBookmarkOpen = true;
  /**
   * Passed to File_Util when removeLastPage deletes the original PDF and renames the shortened
   * copy over it.
   */
  private int fileMode;

  private static ReportBuilder instance;

  /**
   * Lazily loaded iText images; each stays null until a load succeeds.
   */
  private Image mark3x3Image;
  private Image mark4x4Image;
  private Image watermarkImage;
  /**
   * Set before the turtle image is first loaded, so that image is tried only once even when
   * loading fails and turtleImage stays null.
   */
  private boolean easyTurtleLoaded;
  private Image turtleImage;

  /**
   * Creates the instance on the first call and returns that same object on every later call.
   */
  public static ReportBuilder getInstance() {
    if (instance == null) {
      instance = new ReportBuilder();
    }
    return instance;
  }

  private ReportBuilder() {
  }

  public void setFileMode(int mode) {
    this.fileMode = mode;
  }

  public void setChapterBookmarkOpen(boolean enabled) {
    this.chapterBookmarkOpen = enabled;
  }

  public void setSectionBookmarkOpen(boolean enabled) {
    this.sectionBookmarkOpen = enabled;
  }

  /**
   * A null section is ignored, so callers can pass an optional section without checking it first.
   */
  public void addNewPage(Section section) {
    if (section != null) {
      section.add(com.itextpdf.text.Chunk.NEXTPAGE);
    }
  }

  public void addNewLine(Section section) {
    if (section != null) {
      section.add(com.itextpdf.text.Chunk.NEWLINE);
    }
  }

  /**
   * Takes the display text of the first entry, or "" when the key is missing or empty. With
   * compactText set, lines are joined by compactLines, so "Max\nMuster" becomes "Max Muster".
   */
  public String getFirstValue(Map originalMap, String iniKey, String mode, boolean compactText) {
    String[][] entries = evalEntries(originalMap, iniKey, mode);
    String value = (entries != null && entries.length > 0) ? entries[0][0] : "";
    if (compactText) {
      value = compactLines(value);
    }
    return value;
  }

  /**
   * Splits the value stored under iniKey at "|" and returns one two-element row per kept part: [0]
   * is the text to show and [1] is the display mode, which is set only for parts that the ".ID"
   * value marks as IDs. Example: value "a|b" with index 0 marked gives [[text for a, "REF"], ["b",
   * null]] when no mode is passed. Returns null when the key is missing or empty.
   */
  public String[][] evalEntries(Map originalMap, String iniKey, String mode) {
    String[][] result = null;
    String text = MapUtil.evalTo_String(originalMap, iniKey, null);
    if (text != null && text.length() > 0) {
      boolean useNormFilter = false;
      String normContextName = null;
      // Norm filtering applies only to the GRAPH.NORM key, and only when the norm registry has
      // text loaded, a current rule and a non-empty parameter name; if any of these is missing,
      // every norm entry is kept.
      if ("GRAPH.NORM".equals(iniKey)) {
        boolean normLoaded = NormTextRegistry.getInstance().hasCbbText();
        NormRule current = NormTextRegistry.getInstance().getCurrent();
        useNormFilter = normLoaded && current != null;
        if (useNormFilter) {
          normContextName = NormTextRegistry.getInstance().getCurrentParam();
          if (normContextName == null || normContextName.length() < 1) {
            useNormFilter = false;
          }
        }
      }
      // The ".ID" companion value must be loaded before the loop, because isTextIdAt below reads
      // it for each index.
      String idText = MapUtil.evalTo_String(originalMap, iniKey + ".ID", null);
      idProperties.setIdText(idText);
      String[] parts = StringUtil.split(text, "|");
      int count = (parts != null) ? parts.length : 0;
      String displayMode;
      List<String[]> resultList;
      resultList = new ArrayList<String[]>();
      for (int i = 0; i < count; i++) {
        String baseValue = parts[i];
        String displayValue = baseValue;
        // ID parts are resolved through IdProperty_Mgr; other parts are kept verbatim and leave
        // their mode slot null.
        if (idProperties.isTextIdAt(i)) {
          boolean hasExplicitMode = (mode != null && mode.length() > 0);
          // The project setting, defaulting to "REF", applies only when the caller gives no mode;
          // an explicit mode such as "KTXT" always wins.
          displayMode = SelroTiaProps.Instance().getString("PROJECTPROPS", "IDPROPERTY.DISPLAY.REPORT.TXT", "REF");
          if (hasExplicitMode) {
            displayMode = mode;
          }
          String contextName = iniKey;
          displayValue = IdProperty_Mgr.Instance().getDisplayTextForID(displayMode, false, contextName, baseValue);
          // When no display text can be resolved, the raw stored part is shown instead of nothing.
          if (displayValue == null) {
            displayValue = baseValue;
          }
          // only keep norm entries that match the active norm selection
          boolean keepEntry = true;
          // The norm check resolves the same ID in the norm parameter's context and keeps the
          // entry only when the registry matches that text. The check does not depend on the
          // display mode, so calls with different modes keep the same indices.
          if (useNormFilter) {
            String normText = IdProperty_Mgr.Instance().getDisplayTextForID(normContextName, false, contextName, baseValue);
            keepEntry = NormTextRegistry.getInstance().matches(normText);
          }
          if (keepEntry) {
            String[] entry = new String[2];
            resultList.add(entry);
            entry[0] = displayValue;
            entry[1] = displayMode;
          }
          // Skips the plain-entry code below, so an ID part that the norm filter drops adds no row
          // at all.
          continue;
        }
        String[] entry = new String[2];
        resultList.add(entry);
        entry[0] = displayValue;
      }
      // The second size argument only fixes the array type; each row keeps the length it was
      // created with.
      result = resultList.toArray(new String[resultList.size()][2]);
    }
    return result;
  }

  /**
   * Returns the title paragraph's content, or "" when the section has no title.
   */
  public String getSectionTitle(Section section) {
    Paragraph title = section.getTitle();
    if (title != null) {
      return title.getContent();
    }
    return "";
  }

  /**
   * The anchor takes the title text as its name, so the chapter can serve as a named link target.
   * A number depth of 0 turns off iText's automatic numbering; callers put their own "3." style
   * prefixes into the title text.
   */
  public Chapter createChapter(Chunk titleChunk, int chapterNo, int pageFormat, Document doc) {
    String titleText = titleChunk.getContent();
    Anchor chapterAnchor = new Anchor(titleChunk);
    chapterAnchor.setName(titleText);
    Paragraph chapterTitle = new Paragraph(chapterAnchor);
    Chapter chapter = new Chapter(chapterTitle, chapterNo);
    chapter.setNumberDepth(0);
    chapter.setBookmarkOpen(chapterBookmarkOpen);
    return chapter;
  }

  /**
   * Works like createChapter one level down: a named anchor title, no automatic numbers, and the
   * section bookmark flag applied when the section is created.
   */
  public Section addSubSection(Section section, int pageFormat, Chunk titleChunk, Document doc) {
    String titleText = titleChunk.getContent();
    Anchor sectionAnchor = new Anchor(titleChunk);
    sectionAnchor.setName(titleText);
    Section child = section.addSection(new Paragraph(sectionAnchor));
    child.setNumberDepth(0);
    child.setBookmarkOpen(sectionBookmarkOpen);
    return child;
  }

  /**
   * The label goes on its own paragraph with a colon appended, and the text follows as a separate
   * paragraph indented by the given amount. A null or empty label or text is left out, so both
   * empty adds nothing.
   */
  public void addLabeledBlock(Section section, String label, Font labelFont, String text, Font textFont, float indent) {
    if (label != null && label.length() > 0) {
      String labelText = label + ":";
      Chunk labelChunk = new Chunk(labelText, labelFont);
      section.add(new Paragraph(labelChunk));
    }
    if (text != null && text.length() > 0) {
      Chunk textChunk = new Chunk(text, textFont);
      Paragraph p = new Paragraph(textChunk);
      p.setIndentationLeft(indent);
      section.add(p);
    }
  }

  /**
   * Unlike addLabeledBlock, label and text share one unindented paragraph ("Label: text"). The
   * paragraph is added even when both are empty, which leaves an empty line.
   */
  public void addLabeledLine(Section section, String label, Font labelFont, String text, Font textFont, float indent) {
    Paragraph line = new Paragraph();
    section.add(line);
    if (label != null && label.length() > 0) {
      String labelText = label + ": ";
      line.add(new Chunk(labelText, labelFont));
    }
    if (text != null && text.length() > 0) {
      line.add(new Chunk(text, textFont));
    }
  }

  /**
   * The background is applied only when one is given; a null background leaves the chunk without
   * one.
   */
  public void addHighlightedParagraph(Section section, String text, Font font, BaseColor background) {
    Chunk chunk = new Chunk(text, font);
    if (background != null) {
      chunk.setBackground(background);
    }
    section.add(new Paragraph(chunk));
  }

  /**
   * Writes the heading and entries of one detail category. With any of the
   * UseID/UseREF/UseTXT/UseKTXT flags set, each entry is shown once per selected mode; otherwise
   * it is shown once in defaultMode, with file links for REF entries. With appendVProcessType,
   * each entry is read as a linked-process text and rewritten with its process type and owner.
   * Entries whose text resolves to a URL or a file become links. The category's enabled state in
   * SelroTia_Graph_NZ decides whether anything is written.
   */
  public void addReferenceEntries(Section section, Map originalMap, String title, Font headingFont, Font textFont, float indent, String category, String defaultMode, boolean appendVProcessType, Map optionFlags) {
    String projectDir = SelroTiaProps.Instance().getProjectDir();
    String docDirName = SelroTiaProps.Instance().getString("PROJECTPROPS", "DEFAULT.DOC.DIR", "DOKUMENT");
    String docDir = projectDir + "/" + docDirName;
    boolean useId = MapUtil.evalTo_boolean(optionFlags, "UseID", false);
    boolean useRef = MapUtil.evalTo_boolean(optionFlags, "UseREF", false);
    boolean useTxt = MapUtil.evalTo_boolean(optionFlags, "UseTXT", false);
    boolean useKtxt = MapUtil.evalTo_boolean(optionFlags, "UseKTXT", false);
    // The per-mode lists are collected in the fixed order ID, REF, TXT, KTXT, and the first list
    // drives the loop below.
    boolean useMulti = (useId || useRef || useTxt || useKtxt);
    List<String[][]> entryLists = new ArrayList<String[][]>();
    if (useMulti) {
      if (useId) {
        String[][] idEntries = evalEntries(originalMap, category, "ID");
        entryLists.add(idEntries);
      }
      if (useRef) {
        String[][] refEntries = evalEntries(originalMap, category, "REF");
        entryLists.add(refEntries);
      }
      if (useTxt) {
        String[][] txtEntries = evalEntries(originalMap, category, "TXT");
        entryLists.add(txtEntries);
      }
      if (useKtxt) {
        String[][] ktxtEntries = evalEntries(originalMap, category, "KTXT");
        entryLists.add(ktxtEntries);
      }
    } else {
      entryLists.add(evalEntries(originalMap, category, defaultMode));
    }
    // The count comes from the first list. All lists read the same key, split it the same way and
    // apply a filter that ignores the mode, so index i names the same item in each list.
    String[][] baseEntries = entryLists.get(0);
    int baseCount = (baseEntries != null) ? baseEntries.length : 0;
    // Node categories are checked under their graph name: "NODE.INPUT" is looked up as
    // "GRAPH.INPUT" both for the enabled check and for the folder name used further down.
    String enablePrefix = (category != null) ? category : "";
    if (category.startsWith("NODE.")) {
      enablePrefix = "GRAPH." + category.substring("NODE.".length());
    }
    boolean enabled = SelroTia_Graph_NZ.Instance().isCategoryEnabled(enablePrefix);
    // A disabled category yields zero entries, so neither the heading nor any entry is written.
    int n = enabled ? baseCount : 0;
    if (n > 0) {
      Chunk titleChunk = new Chunk(title + ":", headingFont);
      section.add(new Paragraph(titleChunk));
    }
    for (int i = 0; i < n; i++) {
      String text = baseEntries[i][0];
      // Entries with empty text are skipped without leaving a blank line.
      if (text != null && text.length() >= 1) {
        String type = baseEntries[i][1];
        com.itextpdf.text.Anchor anchor = null;
        // Linked-process entries: the process type is detected from the text, and for a single
        // process the graph file is imported to read its owner. The text is rebuilt as "<type>:
        // <name> <owner label>: <owner>", and an anchor pointing at the graph path is made when a
        // path is found.
        if (appendVProcessType) {
          int processType = SelroTiaUtil.Instance().detectTypeFromVProzessText(text, -1);
          String rawVProc = SelroTiaUtil.Instance().stripTypeFromVProzessText(text);
          String typeText = "";
          if (processType == SelroTiaUtil.typeProcess) {
            typeText = typeText + SelroTiaMsg.Instance().Get("&Prozess");
          } else if (processType == SelroTiaUtil.typeProcessChain) {
            typeText = typeText + SelroTiaMsg.Instance().Get("&Prozesskette");
          }
          String owner = "";
          Graph g = null;
          String fPath = SelroTiaUtil.Instance().getFullPathFromVProzessText(text);
          // Only single processes carry an owner here; a process chain keeps an empty owner part.
          if (processType == SelroTiaUtil.typeProcess) {
            if (fPath != null && fPath.length() > 0) {
              g = GraphExportUtil.Instance().importGraph(fPath, true);
            }
            if (g != null) {
              g.updateFromGraphProps();
              Properties gProps = g.getGraphProps();
              owner = getFirstValue(gProps, "GRAPH.PROZESSOWNER", "KTXT", false);
              if (owner != null && owner.length() > 0) {
                String ownerText = SelroTiaMsg.Instance().Get("&Prozessowner");
                owner = " " + ownerText + ": " + owner;
              } else {
                owner = "";
              }
            }
          }
          text = typeText + ": " + rawVProc + owner;
          if (fPath != null && fPath.length() > 0) {
            anchor = new com.itextpdf.text.Anchor(text, textFont);
            anchor.setName(text);
            anchor.setReference(fPath);
          }
        }
        // Single-mode REF entries become file anchors through PdfUtil. The path checks below can
        // still replace such an anchor with a URL or file link.
        if (!useMulti && !appendVProcessType && StringUtil.equals(type, "REF", false)) {
          anchor = PdfUtil.createFileAnchor(text, textFont);
        }
        // Multi-mode output needs a mode on the entry, so plain non-ID parts (mode null) fall
        // through to the single-link path below.
        if (useMulti && !appendVProcessType && type != null) {
          int idx = i;
          int entriesCount = entryLists.size();
          for (int etIdx = 0; etIdx < entriesCount; etIdx++) {
            String[][] entriesArray = entryLists.get(etIdx);
            // Each selected mode contributes one paragraph for this item, and empty texts in a
            // mode are skipped.
            String[] entryItem = entriesArray[idx];
            String entryText = entryItem[0];
            if (entryText != null && entryText.length() >= 1) {
              String entryType = entryItem[1];
              String typeName = getTypeLabel(entryType);
              String prefix = typeName + ": ";
              float extraIndent = indent;
              // Every list after the first is indented further by two thirds of the base indent:
              // with indent 30, the first list sits at 30 and the rest at 50.
              if (etIdx > 0) {
                extraIndent += (float) (2.0 * indent / 3.0);
              }
              Paragraph p = new Paragraph();
              p.setIndentationLeft(extraIndent);
              // The "<mode label>: " prefix appears only when more than one mode is selected. REF
              // entries are written as file anchors; the other modes are written as plain text.
              if ("REF".equals(entryType)) {
                if (entriesCount > 1) {
                  p.add(new com.itextpdf.text.Chunk(prefix, textFont));
                }
                p.add(PdfUtil.createFileAnchor(entryText, textFont));
              } else {
                String out = entryText;
                if (entriesCount > 1) {
                  out = prefix + entryText;
                }
                p.add(new com.itextpdf.text.Chunk(out, textFont));
              }
              section.add(p);
            }
          }
          continue;
        }
        // With "GRAPH." cut off, the category gives the project subfolder searched for relative
        // files, such as "DOKUMENT" for GRAPH.DOKUMENT. Resolution order: URL text when an anchor
        // already exists, then an absolute path, then "<project>/<folder>/<text>", then "<doc
        // dir>/<text>". The first match becomes an anchor to a file URL.
        String catSub = StringUtil.substringFrom(enablePrefix, "GRAPH.".length());
        String docDirBase = docDir;
        Element element = null;
        if (anchor != null) {
          element = anchor;
        }
        if (element != null ? URLUtil.isURL(text, 0) : false) {
          element = anchor = new com.itextpdf.text.Anchor(text, textFont);
          anchor.setName(text);
          anchor.setReference(text);
        } else if (File_Util.Instance().isAbsolutePath(text)) {
          java.io.File file;
          file = new java.io.File(text);
          String url = URLUtil.fileToUrlString(file, 0);
          if (url != null) {
            element = anchor = new com.itextpdf.text.Anchor(text, textFont);
            anchor.setName(text);
            anchor.setReference(url);
          }
        } else {
          String pdfFile;
          // A relative name is linked only if the file exists, first in the category folder of the
          // project directory.
          pdfFile = projectDir + "/" + catSub + "/" + text;
          if (File_Util.Instance().isFile(pdfFile)) {
            java.io.File file;
            file = new java.io.File(pdfFile);
            String url = URLUtil.fileToUrlString(file, 0);
            if (url != null) {
              element = anchor = new com.itextpdf.text.Anchor(text, textFont);
              anchor.setName(text);
              anchor.setReference(url);
            }
          } else {
            // Second choice for a relative name: the project's document directory, whose name
            // comes from DEFAULT.DOC.DIR and defaults to "DOKUMENT".
            pdfFile = docDirBase + "/" + text;
            if (File_Util.Instance().isFile(pdfFile)) {
              java.io.File file;
              file = new java.io.File(pdfFile);
              String url = URLUtil.fileToUrlString(file, 0);
              if (url != null) {
                element = anchor = new com.itextpdf.text.Anchor(text, textFont);
                anchor.setName(text);
                anchor.setReference(url);
              }
            }
          }
        }
        // When nothing resolved to a link, the text is written as a plain chunk, so every
        // non-empty entry appears once.
        if (element == null) {
          element = new com.itextpdf.text.Chunk(text, textFont);
        }
        if (element != null) {
          Paragraph p = new Paragraph();
          p.setIndentationLeft(indent);
          p.add(element);
          section.add(p);
        }
      }
    }
  }

  /**
   * Maps the four mode codes to localized labels; any other code, null included, is returned
   * unchanged.
   */
  private String getTypeLabel(String type) {
    if ("ID".equals(type)) {
      return SelroTiaMsg.Instance().Get("&ID");
    }
    if ("REF".equals(type)) {
      return SelroTiaMsg.Instance().Get("&Referenz");
    }
    if ("TXT".equals(type)) {
      return SelroTiaMsg.Instance().Get("&Text_lang");
    }
    if ("KTXT".equals(type)) {
      return SelroTiaMsg.Instance().Get("&Kurztext");
    }
    return type;
  }

  /**
   * Builds the chapter for a text document. It needs TEXT_MGR, PATH, TEXTNAME and DOCUMENT in the
   * map; if any is missing, or the editor has no plain text, the returned map is empty and holds
   * no SUCCESS key. Given chapter number text "3", the chapter is titled "3. Text: <name>", the
   * content section "3.1. Text" and, when detail options are active, the details section "3.2.
   * ...".
   */
  public Map buildTextChapter(Section chapter, String chapterNumberText, int chapterNo, int[] outlineNumbers, Map originalMap, int pageFormat) {

    Map result = new HashMap();
    boolean success = false;
    String chapterPrefix;
    // An empty number text gives an empty prefix; the leading-space check below then drops the
    // separator, so the title starts at the label.
    chapterPrefix = (chapterNumberText != null && chapterNumberText.length() > 0) ? chapterNumberText + "." : "";

    TextEditor textEditor = (TextEditor) MapUtil.getValue2(originalMap, "TEXT_MGR", (Object) null);
    String txt = (textEditor != null) ? textEditor.getPlainText() : null;
    String path = MapUtil.evalTo_String(originalMap, "PATH", null);
    String textName = MapUtil.evalTo_String(originalMap, "TEXTNAME", null);
    Document document = (Document) MapUtil.getInstance(originalMap, "DOCUMENT", Document.class, null);
    if (textEditor != null && txt != null && path != null && textName != null && document != null) {
      path = File_Util.Instance().convertFileSeparator(path, true);
      Font headingFont = PdfReportBase.headingFont;
      Font subheadingFont = PdfReportBase.subheadingFont;
      Font subheadingFont2 = PdfReportBase.boldSubheadingFont;
      float indentation = MapUtil.getInt(originalMap, "INDENTATION.LEFT", 0);

      Properties graphProps = textEditor.getProperties();
      // Text properties are optional; an empty Properties object lets the lookups below fall back
      // to empty values.
      if (graphProps == null) {
        graphProps = new Properties();
      }
      SelroTia_Graph_NZ.Instance().prepareGraphNZ(graphProps);
      // A chapter passed in by the caller is extended as is; a new one is made only when none
      // exists, with the owner added to the title when known.
      if (chapter == null) {
        String sectionTitle = chapterPrefix + " ";
        if (sectionTitle.startsWith(" ")) {
          sectionTitle = "";
        }
        sectionTitle += SelroTiaMsg.Instance().Get("&Text");
        sectionTitle += ": " + textName;
        String processOwner = getFirstValue(graphProps, "GRAPH.PROZESSOWNER", "KTXT", false);
        if (processOwner != null && processOwner.length() > 0) {
          String processOwnerText = SelroTiaMsg.Instance().Get("&Prozessowner");
          sectionTitle += " " + processOwnerText + ":" + processOwner;
        }
        Chunk chapterTitleChunk = new Chunk(sectionTitle, headingFont);
        chapter = createChapter(chapterTitleChunk, chapterNo, ArrayUtil.getElementChecked(outlineNumbers, 0, 0), document);
      }
      addLastModified(chapter, path);

      Section section = chapter;

      Chunk chunk;
      String sectionPrefix = chapterPrefix + "1. ";
      String sectionTitle2 = sectionPrefix + SelroTiaMsg.Instance().Get("&Text");
      chunk = new Chunk(sectionTitle2, subheadingFont);
      section = addSubSection(chapter, ArrayUtil.getElementChecked(outlineNumbers, 1, 0), chunk, document);

      // RTF content is converted into iText elements after a blank line; any other text is written
      // as one paragraph in the subheading font.
      boolean isRtf = (RTF_Util.Instance().isRTFText(txt));
      if (isRtf) {
        addNewLine(section);
        RtfToPdfWriter rtfToPdfWriter = new RtfToPdfWriter();
        rtfToPdfWriter.convertSection(section, txt);
      } else {
        addHighlightedParagraph(section, txt, subheadingFont, null);
      }
      String pathLabel = SelroTiaMsg.Instance().Get("&report.Pfad");
      String pathText = pathLabel + ":" + path;
      addLabeledBlock(section, null, null, pathText, PdfReportBase.smallFont, 0.0f);

      // Detail output is on unless UseTextDetail is set to false, and it always starts on a new
      // page.
      boolean doTextOptions = MapUtil.evalTo_boolean(originalMap, "UseTextDetail", true);
      if (doTextOptions) {
        addNewPage(chapter);
        success = false;
        String procOptions = null;

        // Options from the report dialog take precedence. Without the dialog, the saved settings
        // are used: mode "PM" when the map holds UseProzessModellImage at all (whatever its
        // value), otherwise "PK". When neither source gives options, "" leaves every option off.
        ReportParamDialogBase reportParamDlg = (ReportParamDialogBase) MapUtil.getInstance(originalMap, "REPORT_PARAMETER_DLG_TEXT", ReportParamDialogBase.class, null);
        if (reportParamDlg != null && reportParamDlg.options != null) {
          procOptions = reportParamDlg.options.toSettingsString((Map) null);
          success = true;
        }
        if (success == false) {
          boolean isProzessModell = (originalMap.get("UseProzessModellImage") != null);
          String mode = (isProzessModell) ? "PM" : "PK";
          Map map = (Map) ReportDetailSettingsPanel.savedSettings.get(mode);
          procOptions = (map != null) ? (String) map.get("PROZESSREPORT_DETAIL_SETTINGS_FOR_TEXT") : null;
          success = true;
        }
        if (procOptions == null) {
          procOptions = "";
        }
        List<ReportOption> options = new ArrayList<ReportOption>();
        options.add(new ReportOption("GRAPH.NORM", null));
        options.add(new ReportOption("GRAPH.AUDIT", null));

        int options_count = (options != null) ? options.size() : 0;
        boolean hasActiveOptions = false;

        // First pass: each option's enabled flag is set from the settings string, and the code
        // notes whether any option is on, so the details heading appears only when something will
        // follow it.
        for (int optionIndex = 0; optionIndex < options_count; optionIndex++) {
          ReportOption option = options.get(optionIndex);
          option.enabled = ReportDetailSettingsPanel.isActiveSelected(procOptions, option.key, false);
          if (hasActiveOptions == false && option.enabled) {
            hasActiveOptions = true;
          }
        }
        if (hasActiveOptions) {
          String sectionTitle22 = chapterPrefix + "2. ";
          sectionTitle22 += SelroTiaMsg.Instance().Get("&report.Textdetails");
          chunk = new Chunk(sectionTitle22, subheadingFont);
          section = addSubSection(chapter, ArrayUtil.getElementChecked(outlineNumbers, 1, 0), chunk, document);
        }
        // Second pass: each enabled category is written with its own ID/REF/TXT/KTXT selection
        // from the settings string.
        for (int optionIndex = 0; optionIndex < options_count; optionIndex++) {
          ReportOption option = options.get(optionIndex);
          if (option.enabled) {
            String category = option.key;
            String title = CategoryMessages.getInstance().Get(category + ".TXT");
            Map<String, Boolean> optionFlags = new HashMap<String, Boolean>();
            boolean useId = ReportDetailSettingsPanel.isOptionSelected(procOptions, category, "ID", false);
            boolean useRef = ReportDetailSettingsPanel.isOptionSelected(procOptions, category, "REF", false);
            boolean useTxt = ReportDetailSettingsPanel.isOptionSelected(procOptions, category, "TXT", false);
            boolean useKtxt = ReportDetailSettingsPanel.isOptionSelected(procOptions, category, "KTXT", false);
            optionFlags.put("UseID", useId);
            optionFlags.put("UseREF", useRef);
            optionFlags.put("UseTXT", useTxt);
            optionFlags.put("UseKTXT", useKtxt);
            addReferenceEntries(section, graphProps, title, subheadingFont2, subheadingFont, indentation, category, null, false, optionFlags);
          }
        }
      }
      // SUCCESS is set even when no detail option was active, because the text section was already
      // written.
      result.put("SUCCESS", true);
      result.put("CHAPTER", chapter);
    }
    return result;
  }

  /**
   * Builds the chapter for an image. It needs PATH, BILDNAME and DOCUMENT; the BILD image itself
   * may be null and is passed on as is. The chapter number and outline numbers are not used here:
   * a new chapter is created with number 0 and the subsection with format 0.
   */
  public Map buildImageChapter(Section chapter, String chapterNumberText, int chapterNo, int[] outlineNumbers, Map originalMap, int pageFormat) {

    Map result = new HashMap();
    String chapterPrefix;
    chapterPrefix = (chapterNumberText != null && chapterNumberText.length() > 0) ? chapterNumberText + "." : "";

    java.awt.Image image = (java.awt.Image) MapUtil.getInstance(originalMap, "BILD", java.awt.Image.class, null);
    String path = MapUtil.evalTo_String(originalMap, "PATH", null);
    String imageName = MapUtil.evalTo_String(originalMap, "BILDNAME", null);
    Document document = (Document) MapUtil.getInstance(originalMap, "DOCUMENT", Document.class, null);
    if (path != null && imageName != null && document != null) {
      path = File_Util.Instance().convertFileSeparator(path, true);
      Font headingFont = PdfReportBase.headingFont;
      Font subheadingFont = PdfReportBase.subheadingFont;
      MapUtil.getInt(originalMap, "INDENTATION.LEFT", 0);

      if (chapter == null) {
        String sectionTitle = chapterPrefix + " ";
        if (sectionTitle.startsWith(" ")) {
          sectionTitle = "";
        }
        sectionTitle += SelroTiaMsg.Instance().Get("&Bild");
        sectionTitle += ": " + imageName;
        Chunk chapterTitleChunk = new Chunk(sectionTitle, headingFont);
        chapter = createChapter(chapterTitleChunk, 0, 0, document);
      }
      addLastModified(chapter, path);

      Section section = chapter;

      Chunk chunk;
      String sectionPrefix = chapterPrefix + "1. ";

      String sectionTitle2 = sectionPrefix + SelroTiaMsg.Instance().Get("&Bild");
      chunk = new Chunk(sectionTitle2, subheadingFont);
      section = addSubSection(chapter, 0, chunk, document);

      // The margins are read before fitting and written back after ImageFitter runs, so the
      // document keeps the margins it had before the image was placed.
      float ml = document.leftMargin();
      float mr = document.rightMargin();
      float mt = document.topMargin();
      float mb = document.bottomMargin();

      document.setMargins(ml, mr, mt, mb);
      ImageFitter.addGraphToSection((Graph) null, image, section, document, 90.0, originalMap, pageFormat);
      document.setMargins(ml, mr, mt, mb);

      String pathLabel = SelroTiaMsg.Instance().Get("&report.Pfad");
      String pathText = pathLabel + ":" + path;
      addLabeledBlock(section, null, null, pathText, PdfReportBase.smallFont, 0.0f);

      result.put("SUCCESS", true);
      result.put("CHAPTER", chapter);
    }
    return result;
  }

  /**
   * Builds the chapter for a process or process model. It needs PATH, PROZESSNAME and DOCUMENT;
   * GRAPH is optional. Subsections are numbered in order: the process image or info section, then
   * process details if any detail option is active, then process steps unless UseProzessSchritt is
   * false. With prefix "2.", that gives "2.1.", "2.2.", "2.3.", and the steps become "2.2." when
   * there are no details.
   */
  public Map buildProcessChapter(Section chapter, String chapterNumberText, int chapterNo, int[] outlineNumbers, Map originalMap, int pageFormat) {

    Map result = new HashMap();
    boolean success = false;
    String chapterPrefix;
    chapterPrefix = (chapterNumberText != null && chapterNumberText.length() > 0) ? chapterNumberText + "." : "";

    Graph graph = (Graph) MapUtil.getInstance(originalMap, "GRAPH", Graph.class, null);
    String path = MapUtil.evalTo_String(originalMap, "PATH", null);
    String processName = MapUtil.evalTo_String(originalMap, "PROZESSNAME", null);
    Document document = (Document) MapUtil.getInstance(originalMap, "DOCUMENT", Document.class, null);
    boolean isProzessModell = MapUtil.evalTo_boolean(originalMap, "ISPROZESSMODELL", false);
    boolean isTurtleExport = MapUtil.evalTo_boolean(originalMap, "ISTURTLEEXPORT", false);
    MapUtil.evalTo_String(originalMap, "PAGESIZE", null);
    if (path != null && processName != null && document != null) {
      path = File_Util.Instance().convertFileSeparator(path, true);
      Font headingFont = PdfReportBase.headingFont;
      Font subheadingFont = PdfReportBase.subheadingFont;
      Font subheadingFont2 = PdfReportBase.boldSubheadingFont;
      float indentation = MapUtil.getInt(originalMap, "INDENTATION.LEFT", 0);

      // The graph first loads its properties from its own state; without a graph, an empty map
      // lets every lookup fall back to empty values.
      Map graphProps = null;
      if (graph != null) {
        graph.updateFromGraphProps();
        graphProps = graph.getGraphProps();
      }
      if (graphProps == null) {
        graphProps = new HashMap();
      }
      int indexChapter = 0;

      SelroTia_Graph_NZ.Instance().prepareGraphNZ(graphProps);
      if (chapter == null) {
        String sectionTitle = chapterPrefix + " ";
        if (sectionTitle.startsWith(" ")) {
          sectionTitle = "";
        }
        sectionTitle += (isProzessModell) ? SelroTiaMsg.Instance().Get("&Prozessmodell") : SelroTiaMsg.Instance().Get("&Prozess");
        sectionTitle += ": " + processName;
        String processOwner = getFirstValue(graphProps, "GRAPH.PROZESSOWNER", "KTXT", false);
        if (processOwner != null && processOwner.length() > 0) {
          String processOwnerText = SelroTiaMsg.Instance().Get("&Prozessowner");
          sectionTitle += " " + processOwnerText + ":" + processOwner;
        }
        // Turtle exports use the bare process name as the chapter title, without the type label or
        // owner.
        if (isTurtleExport) {
          sectionTitle = processName;
        }

        Chunk chapterTitleChunk = new Chunk(sectionTitle, headingFont);
        chapter = createChapter(chapterTitleChunk, chapterNo, ArrayUtil.getElementChecked(outlineNumbers, 0, 0), document);
      }
      addLastModified(chapter, path);

      Section section = chapter;

      Chunk chunk;

      // GRAPH.TEXT may be RTF; it is turned into plain text and its lines are joined before being
      // written as "Text: ...".
      String textAll = StringUtil.trim(getFirstValue(graphProps, "GRAPH.TEXT", null, true));
      if (textAll != null && textAll.length() > 0) {
        String txt = StringUtil.trim(compactLines(RTF_Util.Instance().getTextAs(textAll, true, false, "")));
        String textLabel = SelroTiaMsg.Instance().Get("&report.Text");
        txt = textLabel + ": " + txt;
        addLabeledBlock(section, null, null, txt, subheadingFont, 0.0f);
      }
      // The image section reads a copy of the inputs plus the chapter, prefix, document and graph,
      // so these keys do not leak into originalMap.
      Map params = new HashMap();
      MapUtil.putAllFrom(params, originalMap);
      params.put("PATH", path);
      params.put("CHAPTER", chapter);
      params.put("CHAPTERPREFIX", chapterPrefix);
      params.put("DOC", document);
      params.put("GRAPH", graph);
      // Only process models keep the model-image flag, so a plain process never gets the
      // process-model image title.
      if (isProzessModell == false) {
        params.remove("UseProzessModellImage");
      }
      // The index is passed by value: the image section numbers itself 1, and the local counter is
      // raised to 1 afterwards so the next section is numbered 2.
      addProcessImageSection(params, indexChapter, pageFormat);
      indexChapter++;

      Chunk chunk2;
      success = false;
      String procOptions = null;

      ReportParamDialogBase reportParamDlg = (ReportParamDialogBase) MapUtil.getInstance(originalMap, "REPORT_PARAMETER_DLG_PROZESS", ReportParamDialogBase.class, null);
      if (reportParamDlg != null && reportParamDlg.options != null) {
        procOptions = reportParamDlg.options.toSettingsString((Map) null);
        success = true;
      }
      if (success == false) {
        boolean isProzessModell22 = (originalMap.get("UseProzessModellImage") != null);
        String mode = (isProzessModell22) ? "PM" : "PK";
        Map map = (Map) ReportDetailSettingsPanel.savedSettings.get(mode);
        procOptions = (map != null) ? (String) map.get("PROZESSREPORT_DETAIL_SETTINGS_FOR_PROZESS") : null;
        success = true;
      }
      if (procOptions == null) {
        procOptions = "";
      }

      // The process-level categories are tested against the settings string, and only the enabled
      // ones are kept in options, in the order listed here.
      boolean doProzessOptions = MapUtil.evalTo_boolean(originalMap, "UseProzessDetail", true);
      List<ReportOption> options = new ArrayList<ReportOption>();
      boolean hasActiveProcOptions = false;
      if (doProzessOptions) {
        List<ReportOption> options2 = new ArrayList<ReportOption>();
        options2.add(new ReportOption("GRAPH.UDOKUMENT", null));
        options2.add(new ReportOption("GRAPH.NORM", null));
        options2.add(new ReportOption("GRAPH.EQUIPMENT", null));
        options2.add(new ReportOption("GRAPH.EQUIPMENT.NOTFALL", null));
        options2.add(new ReportOption("GRAPH.INPUT", null));
        options2.add(new ReportOption("GRAPH.OUTPUT", null));
        options2.add(new ReportOption("GRAPH.KENNZAHL", null));
        options2.add(new ReportOption("GRAPH.KENNZAHL.NOTFALL", null));
        options2.add(new ReportOption("GRAPH.AUDIT", null));
        options2.add(new ReportOption("GRAPH.DOKUMENT", null));
        options2.add(new ReportOption("GRAPH.DOKUMENT.NOTFALL", null));
        options2.add(new ReportOption("GRAPH.VPROZESS", null));
        options2.add(new ReportOption("GRAPH.WERKZEUG", null));
        options2.add(new ReportOption("GRAPH.CHANCE", null));
        options2.add(new ReportOption("GRAPH.RISIKO", null));

        for (int i = 0; i < options2.size(); i++) {
          ReportOption option = options2.get(i);
          option.enabled = ReportDetailSettingsPanel.isActiveSelected(procOptions, option.key, false);
          if (option.enabled) {
            options.add(option);
            if (hasActiveProcOptions == false) {
              hasActiveProcOptions = true;
            }
          }
        }
      }

      boolean doProcessSchrittOptions = MapUtil.evalTo_boolean(originalMap, "UseProzessSchrittDetail", true);
      List<ReportOption> optionsNode = new ArrayList<ReportOption>();
      boolean hasActiveProcSchrittOptions = false;
      // Step-level categories come from the node property names. Each option keeps the node key
      // (for example "NODE.INPUT") as key and its graph name ("GRAPH.INPUT") as value; the
      // settings are looked up by that value.
      if (doProcessSchrittOptions) {

        List<String> propertyList2 = Abstract_Node.NODE_PROP_INI_NAMES;
        List<ReportOption> options2 = new ArrayList<ReportOption>();
        for (int i = 0; i < propertyList2.size(); i++) {
          String nodeKey = propertyList2.get(i);
          String categoryValue = "GRAPH." + StringUtil.stripLeadingString(nodeKey, "NODE.", false);
          ReportOption option = new ReportOption(nodeKey, categoryValue);
          options2.add(option);
        }
        for (int i = 0; i < options2.size(); i++) {
          ReportOption option = options2.get(i);
          option.enabled = ReportDetailSettingsPanel.isActiveSelected(procOptions, option.value, false);
          if (option.enabled) {
            optionsNode.add(option);
            if (hasActiveProcSchrittOptions == false) {
              hasActiveProcSchrittOptions = true;
            }
          }
        }
      }

      // The details heading, and the new page it forces, appear only when at least one
      // process-level category is enabled.
      if (hasActiveProcOptions) {
        indexChapter++;
        String sectionTitle2 = chapterPrefix + indexChapter + ". ";
        sectionTitle2 += SelroTiaMsg.Instance().Get("&report.Prozessdetails");
        chunk = new Chunk(sectionTitle2, subheadingFont);
        section = addSubSection(chapter, ArrayUtil.getElementChecked(outlineNumbers, 1, 0), chunk, document);
        section.setTriggerNewPage(true);

        int options_count = options.size();
        for (int optionIndex = 0; optionIndex < options_count; optionIndex++) {
          ReportOption option = options.get(optionIndex);
          if (option.enabled) {
            String category = option.key;
            String title = CategoryMessages.getInstance().Get(category + ".TXT");
            Map<String, Boolean> optionFlags = new HashMap<String, Boolean>();
            boolean useId = ReportDetailSettingsPanel.isOptionSelected(procOptions, category, "ID", false);
            boolean useRef = ReportDetailSettingsPanel.isOptionSelected(procOptions, category, "REF", false);
            boolean useTxt = ReportDetailSettingsPanel.isOptionSelected(procOptions, category, "TXT", false);
            boolean useKtxt = ReportDetailSettingsPanel.isOptionSelected(procOptions, category, "KTXT", false);
            optionFlags.put("UseID", useId);
            optionFlags.put("UseREF", useRef);
            optionFlags.put("UseTXT", useTxt);
            optionFlags.put("UseKTXT", useKtxt);
            addReferenceEntries(section, graphProps, title, subheadingFont2, subheadingFont, indentation, category, null, false, optionFlags);
          }
        }
      }

      boolean doProzessSchritt = MapUtil.evalTo_boolean(originalMap, "UseProzessSchritt", true);

      // Step output is on by default, starts a new page and lists every node that the analyzer
      // reports for the graph.
      if (doProzessSchritt) {
        indexChapter++;

        String sectionTitle22 = chapterPrefix + indexChapter + ". ";
        sectionTitle22 += SelroTiaMsg.Instance().Get("&report.Prozessschritte");
        chunk2 = new Chunk(sectionTitle22, subheadingFont);
        section = addSubSection(chapter, ArrayUtil.getElementChecked(outlineNumbers, 1, 0), chunk2, document);
        section.setTriggerNewPage(true);

        List<Map> listNodes = (List) new DiagAnalyze2().analyzeNodeProperties(graph);
        int nodes_count = (listNodes != null) ? listNodes.size() : 0;

        for (int nodeIndex = 0; nodeIndex < nodes_count; nodeIndex++) {
          Map nodeProps = listNodes.get(nodeIndex);
          // A null node entry is treated as an empty property map, so the step is still listed
          // with an empty text.
          if (nodeProps == null) {
            nodeProps = new HashMap();
          }

          addNewLine(section);

          SelroTiaMsg.Instance().Get("&report.Text");

          String nodeText = getFirstValue(nodeProps, "NODE.TEXT", null, false);
          String txt2 = StringUtil.trim(compactLines(RTF_Util.Instance().getTextAs(nodeText, true, false, "")));

          Paragraph p = new Paragraph();
          String prefix = SelroTiaMsg.Instance().Get("&report.Schritt");
          // Steps are numbered from 1 in the analyzer's order, such as "Schritt 3: ".
          prefix += " " + (nodeIndex + 1) + ": ";
          Image img = getMark4x4Image();
          if (img != null) {
            // Centers the marker on the text line: with a 10 pt font and a 4 pt image, (10 - 4) /
            // 2 = 3, less 1 gives a rise of 2 pt. Without the marker image, the step line starts
            // directly with its prefix.
            float yOffset = img.getHeight();
            yOffset = (float) ((subheadingFont.getCalculatedSize() - yOffset) / 2.0);
            yOffset--;
            p.add(new com.itextpdf.text.Chunk(img, 0, yOffset));
            p.add(" ");
          }
          Chunk chunkPrefix = new Chunk(prefix, subheadingFont2);
          BaseColor background = null;
          if (background != null) {
            chunkPrefix.setBackground(background);
          }
          p.add(chunkPrefix);
          p.add(new Chunk(txt2, subheadingFont));
          section.add(p);

          // Type and role are shown by default. The role line is left out when the role is empty,
          // while the type line is written even when empty.
          boolean showTyp = MapUtil.evalTo_boolean(originalMap, "ProzessDetail.UseNodeType", true);
          if (showTyp) {
            String label = SelroTiaMsg.Instance().Get("&report.Typ");
            addLabeledLine(section, label, subheadingFont2, getFirstValue(nodeProps, "NODE.TYPE", null, false), subheadingFont, indentation);
          }
          boolean showRolle = MapUtil.evalTo_boolean(originalMap, "ProzessDetail.UseNodeRolle", true);
          if (showRolle) {
            String label = SelroTiaMsg.Instance().Get("&Rolle");
            String text2 = StringUtil.trim(getFirstValue(nodeProps, "NODE.ROLLE", null, false));
            if (text2 != null && text2.length() > 0) {
              addLabeledLine(section, label, subheadingFont2, text2, subheadingFont, indentation);
            }
          }

          boolean showLangText = MapUtil.evalTo_boolean(originalMap, "ProzessDetail.UseNodeLangText", true);

          if (showLangText) {
            String label = SelroTiaMsg.Instance().Get("&report.Text_lang");
            // When both type and role are hidden, the long text goes in without its label.
            if ((showTyp == false) && (showRolle == false)) {
              label = null;
            }
            String text2 = StringUtil.trim(getFirstValue(nodeProps, "NODE.LANGTEXT", null, false));

            if (RTF_Util.Instance().isRTFText(text2)) {
              text2 = RTF_Util.Instance().getTextAs(text2, true, false, "");
            }
            if (text2 != null && text2.length() > 0) {
              addLabeledBlock(section, label, subheadingFont2, text2, subheadingFont, indentation);
            }
          }
          // When no step-level category is enabled, the loop moves on to the next node once the
          // long text is written.
          if (!hasActiveProcSchrittOptions) {
            continue;
          }

          int options_count2 = optionsNode.size();
          for (int optionIndex = 0; optionIndex < options_count2; optionIndex++) {
            ReportOption option = optionsNode.get(optionIndex);
            if (option.enabled) {
              String category = option.key;

              // A category with no value on this node is skipped, so no empty heading is written
              // for it.
              String descr = MapUtil.evalTo_String(nodeProps, category, null);
              if (descr == null || descr.length() < 1) {
                continue;
              }
              String title2 = CategoryMessages.getInstance().Get(category + ".TXT");
              boolean appendVProcessType = false;
              // Linked-process categories get the type and owner rewrite in addReferenceEntries.
              if (category.endsWith("VPROZESS")) {
                appendVProcessType = true;
              }

              // The ID/REF/TXT/KTXT choices come from the graph-level key, while the entries
              // themselves are read from the node properties under the node key.
              String settingsKey = option.value;
              Map<String, Boolean> optionFlags = new HashMap<String, Boolean>();
              boolean useId = ReportDetailSettingsPanel.isOptionSelected(procOptions, settingsKey, "ID", false);
              boolean useRef = ReportDetailSettingsPanel.isOptionSelected(procOptions, settingsKey, "REF", false);
              boolean useTxt = ReportDetailSettingsPanel.isOptionSelected(procOptions, settingsKey, "TXT", false);
              boolean useKtxt = ReportDetailSettingsPanel.isOptionSelected(procOptions, settingsKey, "KTXT", false);
              optionFlags.put("UseID", useId);
              optionFlags.put("UseREF", useRef);
              optionFlags.put("UseTXT", useTxt);
              optionFlags.put("UseKTXT", useKtxt);
              addReferenceEntries(section, nodeProps, title2, subheadingFont2, subheadingFont, indentation, category, null, appendVProcessType, optionFlags);
            }
          }
        }
      }
      result.put("SUCCESS", true);
      result.put("CHAPTER", chapter);
    }
    return result;
  }

  /**
   * Adds the numbered first subsection of a process chapter and returns it. It reads CHAPTER, DOC,
   * CHAPTERPREFIX and the image flags from the map. The title is the image label when either image
   * flag is set, and the info label when neither is.
   */
  public Section addProcessImageSection(Map originalMap, int chaptersIndex, int pageFormat) {

    Section section = null;

    boolean useProzessImage = MapUtil.evalTo_boolean(originalMap, "UseProzessImage", false);
    boolean useProzessModellImage = MapUtil.evalTo_boolean(originalMap, "UseProzessModellImage", false);
    boolean isImageReport = (useProzessImage || useProzessModellImage);

    MapUtil.evalTo_String(originalMap, "PATH", null);

    String chapterPrefix = MapUtil.evalTo_String(originalMap, "CHAPTERPREFIX", null);

    Chapter chapter = (Chapter) MapUtil.getInstance(originalMap, "CHAPTER", Chapter.class, null);

    Document document = (Document) MapUtil.getInstance(originalMap, "DOC", Document.class, null);

    Graph graph = (Graph) MapUtil.getInstance(originalMap, "GRAPH", Graph.class, null);

    boolean ISTURTLEEXPORT = MapUtil.evalTo_boolean(originalMap, "ISTURTLEEXPORT", false);
    String processModellImageName = "";

    Font subheadingFont = PdfReportBase.subheadingFont;
    Chunk chunk = null;

    // Turtle exports get a subsection with an empty title, returned before any number is used.
    if (ISTURTLEEXPORT == true) {
      String titleText = processModellImageName;
      chunk = new Chunk(titleText, subheadingFont);
      section = addSubSection(chapter, 0, chunk, document);
      return section;
    }
    // Only the local copy is incremented: an index of 0 yields the prefix "<chapterPrefix>1. ".
    chaptersIndex++;
    String prefixChapter = chapterPrefix + chaptersIndex + ". ";

    String label;
    label = SelroTiaMsg.Instance().Get("&report.Prozessbild");
    // A project setting can replace the process image label, but the process model label set just
    // below takes precedence over both.
    String chapterTitleReplaceText = SelroTiaProps.Instance().getString("PROJECTPROPS", "REPORT.REPLACEVISIBLETEXT.Prozessbild", null);
    if (chapterTitleReplaceText != null) {
      label = chapterTitleReplaceText;
    }
    if (useProzessModellImage) {
      label = SelroTiaMsg.Instance().Get("&report.Prozessmodell_Bild");
    }

    String infoLabel = SelroTiaMsg.Instance().Get("&report.Prozessinfo");
    if (useProzessModellImage) {
      infoLabel = SelroTiaMsg.Instance().Get("&report.Prozessmodell_Info");
    }
    String titleText;
    if (isImageReport) {
      titleText = prefixChapter + label;
    } else {
      titleText = prefixChapter + infoLabel;
    }

    chunk = new Chunk(titleText, subheadingFont);
    chunk.getWidthPoint();
    chunk.getFont().getSize();
    section = addSubSection(chapter, 0, chunk, document);
    return section;
  }

  /**
   * Loaded on first use from the classpath; if the icon or its conversion fails, the error is
   * printed, null is returned and the next call tries again.
   */
  public Image getMark3x3Image() {
    if (mark3x3Image == null) {
      ImageIcon imageIcon = ImageMgr.Instance().getImageIcon("/selrotia/reportitext/images/Mark_3x3.gif");
      if (imageIcon != null) {
        java.awt.Image image = imageIcon.getImage();
        if (image != null) {
          try {
            mark3x3Image = Image.getInstance(image, null);
          } catch (Exception ex) {
            System.out.println("ERR_165415093016a: " + ex);
          }
        }
      }
    }
    return mark3x3Image;
  }

  /** the image of the watermark, the same as the text editor's */
  public Image getWatermarkImage() {
    // Cached separately from the turtle image even though it loads the same resource; a failed
    // load is retried on the next call.
    if (watermarkImage == null) {
      ImageIcon imageIcon = ImageMgr.Instance().getImageIcon("/selrotia/images/easyturtle_160x120.png");
      if (imageIcon != null && imageIcon.getImage() != null) {
        try {
          watermarkImage = Image.getInstance(imageIcon.getImage(), null);
        } catch (Exception ex) {
          System.out.println("ReportBuilder.getWatermarkImage: " + ex);
        }
      }
    }
    return watermarkImage;
  }

  /**
   * Same lazy loading as the 3x3 mark; used as the bullet in front of each process step.
   */
  public Image getMark4x4Image() {
    if (mark4x4Image == null) {
      ImageIcon imageIcon = ImageMgr.Instance().getImageIcon("/selrotia/reportitext/images/Mark_4x4.gif");
      if (imageIcon != null) {
        java.awt.Image image = imageIcon.getImage();
        if (image != null) {
          try {
            mark4x4Image = Image.getInstance(image, null);
          } catch (Exception ex) {
            System.out.println("ERR_165415093016a: " + ex);
          }
        }
      }
    }
    return mark4x4Image;
  }

  public Image getEasyTurtleImage() {
    // Guarded by the loaded flag rather than a null check, so a failed load returns null on every
    // later call without another attempt.
    if (easyTurtleLoaded == false) {
      easyTurtleLoaded = true;
      ImageIcon imageIcon = ImageMgr.Instance().getImageIcon("/selrotia/images/easyturtle_160x120.png");
      if (imageIcon != null) {
        java.awt.Image image = imageIcon.getImage();
        if (image != null) {
          try {
            turtleImage = Image.getInstance(image, null);
          } catch (Exception ex) {
            System.out.println("ERR_165415093016b: " + ex);
          }
        }
      }
    }
    return turtleImage;
  }

  /**
   * Rewrites the PDF at the given path without its last page, through a temporary copy that then
   * replaces the original. Returns true only when the copy, the delete and the rename all succeed.
   * A one-page file is copied unchanged because no page selection is made.
   */
  public boolean removeLastPage(String pdfPathOrig) {
    FileInputStream fis = null;
    PdfReader reader = null;
    FileOutputStream fos = null;
    PdfStamper pdfStamper = null;

    boolean result = false;
    // With no temporary file available, nothing is read and the method returns false.
    File newPdfFile = File_Util.Instance().createTempFile("easyturtle/RU_", (String) null, ".pdf");

    if (newPdfFile != null) {
      try {
        fis = new FileInputStream(pdfPathOrig);
        reader = new PdfReader(fis);
        int numberOfPages = reader.getNumberOfPages();
        // For 5 pages the selection is "1-4"; selectPages takes iText's page range syntax.
        if (numberOfPages > 1) {
          int firstPage = 1;
          int lastPage = numberOfPages - 1;
          Object value = firstPage + "-" + lastPage;
          reader.selectPages((String) value);
        }
        fos = new FileOutputStream(newPdfFile);

        // Closing the stamper right away writes the selected pages to the copy; true is set only
        // after that close returns.
        pdfStamper = new PdfStamper(reader, fos);
        pdfStamper.close();
        result = true;
      } catch (Exception ex) {
        System.out.println("ERR_164820773036c: " + ex);
      } finally {
        // All streams are closed before the file swap below, since the original is still open
        // through fis until this point.
        PdfTools.closeStamper(pdfStamper);
        IOUtil.Instance().close(fos);
        PdfTools.closeReader(reader);
        IOUtil.Instance().close(fis);
      }
      // The original is deleted first and the copy renamed into its place; if the delete fails,
      // the original stays and the result is false.
      if (result) {
        File file = new File(pdfPathOrig);
        // replace the original file with the shortened copy
        if (File_Util.Instance().deleteFile(file, fileMode)) {
          result = File_Util.Instance().renameFile(newPdfFile, file, true, fileMode);
        } else {
          result = false;
        }
      }
      // Removes the temporary copy when the swap did not consume it, for example after a read
      // error or a failed rename.
      if (newPdfFile != null && newPdfFile.exists()) {
        File_Util.Instance().deleteFile(newPdfFile, fileMode);
      }
    }
    return result;
  }

  /**
   * Returns the first element of the bookmark title converted to text, or "" when the section, its
   * title or that element is absent.
   */
  public String getBookmarkTitleText(Section section) {
    String result = "";
    if (section != null) {
      Paragraph title = section.getBookmarkTitle();
      if (title != null) {
        result = StringUtil.toStringOrDefault(ListUtil.getElementChecked(title, 0), result);
      }
    }
    return result;
  }

  /**
   * Resolves a project property key to a file path: "front.pdf" stored under the key becomes
   * "<projectDir>/cfg/front.pdf", while absolute values are returned unchanged. Returns null for a
   * null key or a missing or empty value.
   */
  public String getProjectFilePath(String pathOrFilename) {
    if (pathOrFilename == null) {
      return null;
    }
    String path = SelroTiaProps.Instance().getProjectProps().getProperty(pathOrFilename, null);
    if (path != null && path.length() >= 1) {
      String projectDir = SelroTiaProps.Instance().getProjectDir();
      java.io.File file = new java.io.File(path);
      boolean isAbsolute = file.isAbsolute();
      if (isAbsolute == false) {
        path = projectDir + "/cfg/" + path;
      }
      return path;
    }
    return null;
  }

  /**
   * Places the front page named by the project property paramValue ahead of the temporary report
   * and writes the result to pdfPath. Returns null on success, when the inputs are missing or when
   * the property does not resolve; it returns an error message only when concatenation fails.
   */
  public String concatFrontPage(String paramValue, String pdfTemp, String pdfPath, int pageFormat) {
    String resultError = null;
    if (paramValue != null && pdfTemp != null && pdfTemp.length() >= 1) {
      SelroTiaProps.Instance().getProjectProps();
      String projectFrontpage = null;

      projectFrontpage = getProjectFilePath(paramValue);

      if (projectFrontpage != null) {
        boolean concatOK = PdfUtil.concatenatePdfs(new String[] { projectFrontpage, pdfTemp, pdfTemp }, pdfPath, null, null, null, false, pageFormat);
        if (concatOK == false) {
          resultError = "concatenate pdf failed (frontpage)";
        }
      }
    }
    return resultError;
  }

  /**
   * Copies the front page named by the property into a new temporary PDF and returns that path.
   * Returns null when the source cannot be read, has no pages or cannot be copied; a failed copy's
   * target is deleted so no partial file is left.
   */
  public static String createFrontPage(String paramValue) {
    String result = null;
    String front_source = getInstance().getProjectFilePath(paramValue);
    if (File_Util.Instance().isReadableFile(front_source)) {
      if (PdfTools.countPages(front_source) > 0) {
        String front_target = File_Util.Instance().createTempFilePath("easyturtle/FRONT_", null, "pdf", true);
        boolean copyOK = IOUtil.Instance().copyFile2(front_source, front_target, 0);
        if (copyOK) {
          result = front_target;
        } else {
          File_Util.Instance().deleteFilePath(front_target, 0);
        }
      }
    }
    return result;
  }

  /**
   * Adds a small date line to the chapter. When ReportDateResolver is enabled, it alone supplies
   * the text; otherwise the file's modification time is formatted with the pattern in
   * REPORT.ADDLASTMODIFIEDFILEDATE. Nothing is added when the text comes out empty.
   */
  public void addLastModified(Section chapter, String origPdfPath) {
    if (ReportDateResolver.isEnabled()) {
      String text = ReportDateResolver.getInstance().formatForPath(origPdfPath);
      if (text != null && text.length() > 0) {
        addLabeledBlock(chapter, null, null, text, PdfReportBase.tinyFont, 0.0f);
      }
    } else {
      // An empty or missing pattern turns the fallback off entirely.
      String dateformat = StringUtil.toString(SelroTiaProps.Instance().getString("PROJECTPROPS", "REPORT.ADDLASTMODIFIEDFILEDATE", null), true, "");

      if (dateformat != null && dateformat.length() > 0) {
        String text = null;

        DateFormat dateFormat = FormatUtil.createDateFormat(dateformat, (Locale) null, (DateFormat) null);

        if (dateFormat != null) {

          long millisLastModified = File_Util.Instance().getLastModifiedMillis(origPdfPath, false);
          // Only a positive modification time is formatted; otherwise the text stays empty and no
          // line is added.
          if (millisLastModified > 0) {
            text = DateFormatUtil.formatDate(dateFormat, new Date(millisLastModified), null);
          }
        }
        text = StringUtil.toString(text, true, "");
        if (text != null && text.length() > 0) {
          addLabeledBlock(chapter, null, null, text, PdfReportBase.tinyFont, 0.0f);
        }
      }
    }
  }

  public static boolean sameSize(Rectangle rect1, Rectangle rect2) {
    if (rect1 != null && rect2 == null) {
      return false;
    }
    if (rect1 == null && rect2 == null) {
      return false;
    }
    if (rect1 == null && rect2 == null) {
      return true;
    }
    boolean flag1;
    boolean flag2;
    // Sizes are compared with exact float equality, so an A4 page matches only a rectangle whose
    // width and height are exactly the same values.
    float rect1_width = rect1.getWidth();
    float rect2_width = rect2.getWidth();
    float rect1_height = rect1.getHeight();
    float rect2_height = rect2.getHeight();
    flag1 = (rect1_width == rect2_width);
    flag2 = (rect1_height == rect2_height);
    return (flag1 && flag2);
  }

  /**
   * Returns the fit size the ImageFitter measures for a process, process model or image file. Null
   * paths and any other file type return the default unchanged.
   */
  public static int computeFitSize(String file_path, int default_fit_size) {
    int result = default_fit_size;

    if (file_path == null) {
      return result;
    }

    int file_format = SelroTiaUtil.detectTypeFromPath(file_path);

    switch (file_format) {
    case SelroTiaUtil.typeProcess:
    case SelroTiaUtil.typeProcessModel:
      Graph graph_vcc = GraphExportUtil.Instance().importGraph(file_path, true);
      result = ImageFitter.measureImage(graph_vcc, null, null, default_fit_size);
      break;
    case SelroTiaUtil.typeImage:
      // Images are loaded through ImageDocument from an INI.PATH entry; when applyAll reports no
      // change, null is measured instead of an icon.
      ImageDocument imgDoc = new ImageDocument();
      imgDoc.reset();
      Map mapImg = new HashMap();
      mapImg.put("INI.PATH", file_path);
      ImageIcon icon = null;
      boolean img_changed = imgDoc.applyAll(mapImg, true);
      if (img_changed) {
        icon = imgDoc.getIcon();
      }
      result = ImageFitter.measureImage(null, (icon != null) ? icon.getImage() : null, null, default_fit_size);
      break;
    }
    return result;
  }

  /**
   * Parses "800x600" into 800 by 600, splitting on d, or on "x" when d is null or empty. Parts
   * after the second are ignored, so "800x600x3" also gives 800 by 600. Returns null when fewer
   * than two parts exist or either number is below 1, including text that does not parse.
   */
  public static Dimension parseDimension(String value, String d) {
    Dimension result = null;
    if (value == null || value.length() < 1) {
      return result;
    }
    if (d == null || d.length() < 1) {
      d = "x";
    }
    String[] arr = StringUtil.split(value, d);
    if (arr != null && arr.length >= 2) {
      int any_width = NumberUtil.convertTo_int(arr[0], 0);
      int any_height = NumberUtil.convertTo_int(arr[1], 0);
      if (any_width >= 1 && any_height >= 1) {
        result = new Dimension(any_width, any_height);
      }
    }
    return result;
  }

  /**
   * Joins a multi-line text into one line, with a single space between lines. Text with fewer than
   * two lines is returned trimmed, and null or empty text is returned as given.
   */
  public String compactLines(String text) {
    String result = text;
    if (text == null || text.length() < 1) {
      return result;
    }
    StringBuilder sb = new StringBuilder();
    text = StringUtil.trim(text);
    String[] lines = StringUtil.split(text, "\n");
    int anz = (lines != null) ? lines.length : 0;
    if (anz < 2) {
      return text;
    }
    for (int i = 0; i < anz; i++) {
      if (i > 0) {
        sb.append(" ");
      }
      String line = lines[i];
      // Trailing spaces, then trailing hyphens, then spaces again are trimmed, along with leading
      // spaces: "A - \n  B" becomes "A B" and "Pro-\n zess" becomes "Pro zess".
      line = StringUtil.trimTrailingCharDefault(line, ' ');
      line = StringUtil.trimTrailingCharDefault(line, '-');
      line = StringUtil.trimTrailingCharDefault(line, ' ');
      line = StringUtil.trimLeadingCharDefault(line, ' ');
      sb.append(line);
    }
    result = sb.toString();
    return result;
  }

}
