/*
 * Runs the report generator end to end on files saved in a newly created project: a process
 * diagram, a text, and a process chain given by a project-relative path. Each test points the
 * project directory at the new project and installs a DialogAnswerer that sets the output
 * directory and presses OK. It then runs createReportForPath on the event thread and reads the
 * PDF's text with PdfTextExtractor. A successful result starts with "SUCCESS=T;OUTPATH=" followed
 * by the PDF path. A last test compares header layout on two landscape page shapes.
 */
package selrotia.reportitext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.itextpdf.text.Document;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import selrotia.DialogAnswerer;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Basic_Node;
import selrotia.projectnew.ProjectCreator;
import selrotia.texteditor.TextEditor;
import selrotia.xmlio.ProzessKetteIO;

/**
 * The process report as the menu command starts it: a process saved in a new project is read
 * back by ReportGenerator, its parameter dialog is confirmed and the report is written as PDF.
 */
public class ReportGeneratorTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * JUnit builds a new instance for each test, so this captures the project directory before that
   * test changes it.
   */
  private String oldProject = SelroTiaProps.Instance().getProjectDir();
  private DialogAnswerer<ExportDialog> confirmer;

  @After
  public void restoreProject() {
    // The answerer is closed so it cannot confirm dialogs opened by later tests.
    if (confirmer != null) confirmer.close();
    SelroTiaProps.Instance().setProjectDir(oldProject);
  }

  /** Confirms each report parameter dialog that opens, with the given target directory. */
  private static DialogAnswerer<ExportDialog> confirmDialog(final File dir) {
    // For each ExportDialog that opens, the answerer sets the directory on the dialog's owner and
    // fires the dialog's OK action.
    return new DialogAnswerer<>(ExportDialog.class, dlg -> {
      dlg.owner.setDirectory(dir.getPath());
      dlg.actionPerformed(new ActionEvent(dlg, 0, "OK"));
    });
  }

  /** Runs the report on the event thread, as the menu command does, so its dialog is modal there. */
  private static String report(String path) throws Exception {
    // The one-element array carries the lambda's result out; invokeAndWait returns only after the
    // lambda has run, so result[0] is set when it is read.
    String[] result = new String[1];
    javax.swing.SwingUtilities.invokeAndWait(() -> result[0] = ReportGenerator.getInstance().createReportForPath(path));
    return result[0];
  }

  @Test(timeout = 180000)
  public void processReportOfSavedProcessIsWrittenAsPdf() throws Exception {
    ProjectCreator creator = new ProjectCreator();
    assertTrue(creator.createProject(tmp.getRoot().getPath(), "Projekt", null, 0));
    SelroTiaProps.Instance().setProjectDir(creator.getProjectPath());

    Diagram_Graph graph = new Diagram_Graph();
    // The first prototype is cloned so the prototype itself keeps its own text.
    Basic_Node step = (Basic_Node) graph.getBasicNodePrototypes()[0].clone();
    step.getNodeProps().setProperty("NODE.TEXT", "Ware pruefen");
    // The NODE.TEXT value set just before takes effect in the node through updateFromNodeProps.
    step.updateFromNodeProps();
    graph.addNode(step, new Point2D.Double(40, 40));
    String path = creator.getProjectPath() + "/PROZESSE/Einkauf.eyt";
    assertTrue(GraphExportUtil.Instance().exportGraph(graph, path, 0));

    File outDir = tmp.newFolder("out");
    JFrame frame = new JFrame();
    // The dialog gets its parent component before any report runs.
    ReportGenerator.getInstance().initDialog((JComponent) frame.getContentPane());
    confirmer = confirmDialog(outDir);
    String result = report(path);

    assertTrue(result, result != null && result.startsWith("SUCCESS=T;OUTPATH="));
    // The PDF path is everything after the fixed prefix.
    File pdf = new File(result.substring("SUCCESS=T;OUTPATH=".length()));
    // the dialog proposes "Einkauf.pdf"; the report adds the ending to the name without it
    assertEquals(new File(outDir, "Einkauf.pdf").getCanonicalFile(), pdf.getCanonicalFile());
    PdfReader reader = new PdfReader(pdf.getPath());
    String image = PdfTextExtractor.getTextFromPage(reader, 1);
    String steps = PdfTextExtractor.getTextFromPage(reader, reader.getNumberOfPages());
    reader.close();
    // page 1 holds the title and the process image, the last page the list of steps
    assertTrue(image, image.contains("Prozess: Einkauf") && image.contains("Ware pruefen"));
    assertTrue(steps, steps.contains("Ware pruefen"));
  }

  @Test(timeout = 180000)
  public void textReportOfSavedTextIsWrittenAsPdf() throws Exception {
    ProjectCreator creator = new ProjectCreator();
    assertTrue(creator.createProject(tmp.getRoot().getPath(), "Projekt", null, 0));
    SelroTiaProps.Instance().setProjectDir(creator.getProjectPath());
    TextEditor editor = new TextEditor();
    editor.setUpEditor();
    editor.getRtfEditor().setRtfText("Pruefung der Ware vor der Freigabe");
    String path = creator.getProjectPath() + "/TEXTE/Notiz.eyt";
    Map ini = new HashMap();
    ini.put("INI.PATH", path);
    // exportIni writes the editor's text to the file named by INI.PATH.
    assertTrue(editor.exportIni(ini));

    File outDir = tmp.newFolder("out");
    ReportGenerator.getInstance().initDialog((JComponent) new JFrame().getContentPane());
    confirmer = confirmDialog(outDir);
    String result = report(path);

    assertTrue(result, result != null && result.startsWith("SUCCESS=T;OUTPATH="));
    File pdf = new File(result.substring("SUCCESS=T;OUTPATH=".length()));
    assertEquals(new File(outDir, "Notiz.pdf").getCanonicalFile(), pdf.getCanonicalFile());
    PdfReader reader = new PdfReader(pdf.getPath());
    String text = PdfTextExtractor.getTextFromPage(reader, 1);
    reader.close();
    assertTrue(text, text.contains("Notiz") && text.contains("Pruefung der Ware vor der Freigabe"));
  }

  @Test(timeout = 180000)
  public void chainReportOfPathRelativeToProjectIsWrittenAsPdf() throws Exception {
    ProjectCreator creator = new ProjectCreator();
    assertTrue(creator.createProject(tmp.getRoot().getPath(), "Projekt", null, 0));
    String project = creator.getProjectPath();
    SelroTiaProps.Instance().setProjectDir(project);
    Diagram_Graph graph = new Diagram_Graph();
    Basic_Node step = (Basic_Node) graph.getBasicNodePrototypes()[0].clone();
    step.getNodeProps().setProperty("NODE.TEXT", "Ware pruefen");
    step.updateFromNodeProps();
    graph.addNode(step, new Point2D.Double(40, 40));
    assertTrue(GraphExportUtil.Instance().exportGraph(graph, project + "/PROZESSE/Einkauf.eyt", 0));
    ProzessKetteIO chain = new ProzessKetteIO();
    // The chain lists the process by its path relative to the project directory.
    chain.setElementList(Arrays.asList("PROZESSE/Einkauf.eyt"));
    assertTrue(chain.exportXMLObj(project + "/PROZESSKETTEN/Ablauf.eyt", 0));

    File outDir = tmp.newFolder("out");
    ReportGenerator.getInstance().initDialog((JComponent) new JFrame().getContentPane());
    confirmer = confirmDialog(outDir);
    // The relative path is resolved against the project directory set above.
    String result = report("PROZESSKETTEN/Ablauf.eyt");

    assertTrue(result, result != null && result.startsWith("SUCCESS=T;OUTPATH="));
    File pdf = new File(result.substring("SUCCESS=T;OUTPATH=".length()));
    assertEquals(new File(outDir, "Ablauf.pdf").getCanonicalFile(), pdf.getCanonicalFile());
    PdfReader reader = new PdfReader(pdf.getPath());
    StringBuilder text = new StringBuilder();
    // PdfReader numbers pages from 1 through getNumberOfPages.
    for (int p = 1; p <= reader.getNumberOfPages(); p++) {
      text.append(PdfTextExtractor.getTextFromPage(reader, p));
    }
    reader.close();
    assertTrue(text.toString(), text.indexOf("Ablauf") > -1 && text.indexOf("Ware pruefen") > -1);
  }

  @Test
  public void landscapeHeaderIsLaidOutOnTheLandscapeWidth() {
    // A long name wraps onto several header lines, so any difference in layout width shows as a
    // difference in header height.
    String name = "Wareneingang pruefen und freigeben, Lieferschein mit der Bestellung abgleichen, "
        + "Ware einlagern und den Wareneingang buchen";
    // A4.rotate() swaps width and height; the second document uses an unrotated rectangle with the
    // same sides.
    Document landscape = new Document(PageSize.A4.rotate());
    Document wide = new Document(new Rectangle(PageSize.A4.getHeight(), PageSize.A4.getWidth()));
    new PdfReportHeader().addHeader(landscape, SelroTiaUtil.typeProcess, name, new HashMap());
    new PdfReportHeader().addHeader(wide, SelroTiaUtil.typeProcess, name, new HashMap());
    // the header takes the same height on a rotated A4 page as on an unrotated page of its size
    assertEquals(wide.topMargin(), landscape.topMargin(), 0.01f);
  }
}
