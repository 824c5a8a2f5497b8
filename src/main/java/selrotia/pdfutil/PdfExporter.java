/*
 * Renders a process graph or a text document into a single-page PDF whose page is exactly the size
 * of the rendered Swing panel. exportJComponentToPdf turns the global print mode on and delegates
 * to doExportJComponentToPdf, then puts the old mode back. That method checks the target path and
 * builds a panel. The panel holds either the graph pane with its row header or the editor's text
 * pane, plus an optional header and logo row. It sizes the page from the panel's preferred size
 * and calls paintToTemplate, which prints the panel through PdfGraphics2D into a template placed
 * at the page origin. A font mapper created on first use and a frame created at class load are
 * shared static state.
 */
package selrotia.pdfutil;

import com.itextpdf.awt.FontMapper;
import com.itextpdf.awt.PdfGraphics2D;
import com.itextpdf.text.Document;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.FileOutputStream;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.gui.ComponentPrintState;
import app.gui.TSGuiUtil;
import app.pdf.PdfTools;
import app.util.File_Util;
import app.util.IOUtil;
import app.util.Pair;
import app.util.StringUtil;

import selrotia.SelroTiaUtil;
import selrotia.diag.GraphPane;
import selrotia.diag.Rollen_RowHeader;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.texteditor.TextEditor;
import selrotia.util.PdfImageUtil;

public class PdfExporter {
    /**
     * Built by PdfUtil.createFontMapper on the first paintToTemplate call and reused by every
     * later call from any instance.
     */
    private static FontMapper fontMapper;
    /**
     * Created once in the static initializer; each export leaves its content panel as this frame's
     * only content.
     */
    private static JFrame frame;

    static {
        if (frame == null) {
            frame = new ExportFrame();
        }
    }

    /** Paints the component into a new template of the given size, optionally with a black frame. */
    private PdfTemplate paintToTemplate(PdfContentByte pcb, JComponent comp, float width, float height2,
            boolean drawFrame) {
        // A null component yields null before the content byte state is saved, so nothing needs
        // restoring on this path.
        if (comp == null) {
            return null;
        }

        // Paired with restoreState below, which still runs when painting fails because exceptions
        // are caught inside the try.
        pcb.saveState();
        PdfTemplate pdfTemplate = null;
        Graphics2D g2d = null;
        ComponentPrintState vc = null;

        try {
            // The template has exactly the panel's size, so one Swing pixel becomes one PDF point.
            pdfTemplate = pcb.createTemplate(width, height2);

            if (fontMapper == null) {
                fontMapper = PdfUtil.createFontMapper();
            }

            g2d = new PdfGraphics2D(pdfTemplate, width, height2, fontMapper);
            // The prepared print state is disposed in finally, even when print throws.
            vc = ComponentPrintState.prepare(comp);
            comp.print(g2d);

            // The frame is drawn after the component, so it lies on top of the content along the
            // template's outer edge.
            if (drawFrame) {
                Rectangle2D shape = new Rectangle2D.Float(0.0F, 0.0F, width, height2);
                g2d.setColor(Color.BLACK);
                g2d.draw(shape);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (vc != null) {
                vc.dispose();
            }

            if (g2d != null) {
                g2d.dispose();
            }

        }

        pcb.restoreState();
        return pdfTemplate;
    }

    /**
     * Sets the global TSGuiUtil.PRINTMODE1 flag for the export and writes the earlier value back
     * afterwards, so a caller already in print mode stays in it. Returns 0 on success, -10 for an
     * empty type, -11 when no graph is loaded, -12 for an empty pdfPath or an editor that does not
     * open, -20 when the old file is not deleted, -21 for an unsupported type and -30 when writing
     * fails.
     */
    public int exportJComponentToPdf(String type, Object srcObject, String pdfPath, boolean withHeader,
            String headerText, int headerType, boolean showLogo, Icon logoImage,
            boolean drawFrame, String title, String subjectDescription, String keywords) {
        boolean oldPrintMode = TSGuiUtil.PRINTMODE1;
        TSGuiUtil.PRINTMODE1 = true;

        int result = this.doExportJComponentToPdf(type, srcObject, pdfPath, withHeader, headerText, headerType,
                showLogo, logoImage, drawFrame, title, subjectDescription, keywords);

        TSGuiUtil.PRINTMODE1 = oldPrintMode;
        return result;
    }

    /**
     * The type argument is used as a source file path: its kind comes from detectTypeFromPath, and
     * it is the file opened by TextEditor.openFile or GraphExportUtil.importGraph when srcObject
     * supplies neither.
     */
    private int doExportJComponentToPdf(String type, Object srcObject, String pdfPath, boolean withHeader,
            String headerText, int headerType, boolean showLogo, Icon logoImage, boolean drawFrame,
            String title, String subjectDescription, String keywords) {
        if (pdfPath == null || pdfPath.length() < 1) {
            return -12;
        } else {
            File_Util fu = File_Util.Instance();
            // The old PDF is removed before type is validated, so even a -10 return leaves pdfPath
            // without its earlier file once deleteFile has succeeded.
            boolean ok = fu.deleteFile(pdfPath, 0);
            if (!ok) {
                System.out.println("ERR: exportJComponentToPdf: can_not_delete: " + pdfPath);
                return -20;
            } else {
                Graph graph = null;
                // Holds the caller's point-node drawing setting, which is switched off for the
                // export and written back at the end.
                Boolean gDraw = null;
                TextEditor editor = null;
                TextEditor editor2 = null;
                // Stays -30 unless the PDF writing block runs to completion.
                int result = -30;
                if (type == null || type.length() < 1) {
                    return -10;
                }

                if (srcObject instanceof Graph) {
                    graph = (Graph) srcObject;
                    gDraw = graph.isDraw_Point_Node();
                } else if (srcObject instanceof TextEditor) {
                    editor = (TextEditor) srcObject;
                }

                JPanel contentPanel = new JPanel(new BorderLayout());
                contentPanel.setOpaque(false);
                Object rowHeader = null;
                Object scrollPane = null;
                Object graph2;
                int zt = SelroTiaUtil.detectTypeFromPath(type);
                // A Graph passed as srcObject always takes the graph branch, whatever type says.
                // Otherwise, process and process-model types load a graph, while the text type or
                // a passed TextEditor uses the editor's text pane.
                if (zt != SelroTiaUtil.typeProcess && zt != SelroTiaUtil.typeProcessModel && graph == null) {
                    if (zt == SelroTiaUtil.typeText || editor != null) {
                        editor2 = editor;
                        if (editor == null) {
                            // The file at type is opened only when no editor was passed; a null
                            // editor ends with -12.
                            editor2 = TextEditor.openFile(type);
                        }

                        if (editor2 == null) {
                            return -12;
                        }

                        graph2 = editor2;
                        editor2.getProperties();
                        JComponent editorComp = editor2.getRtfEditor().getTextPane();
                        // contentPanel is not opaque, so this white background is what fills the
                        // area behind the text.
                        editorComp.setBackground(Color.WHITE);
                        contentPanel.add(editorComp, "Center");
                    } else {
                        System.out.println("ERR: exportJComponentToPdf: invalid_type: " + zt);
                        return -21;
                    }
                } else {
                    Graph loadedGraph = graph;
                    if (graph == null) {
                        // A graph from srcObject is used as is; otherwise it is imported from the
                        // type path, and a null result ends with -11.
                        loadedGraph = GraphExportUtil.Instance().importGraph(type, true);
                    }

                    if (loadedGraph == null) {
                        return -11;
                    }

                    // Also switches off point-node drawing on a caller-supplied graph, whose
                    // earlier value is restored before returning.
                    loadedGraph.setDraw_Point_Node(false);
                    graph2 = loadedGraph;
                    loadedGraph.getGraphProps();
                    GraphPane rtfEditor = new GraphPane();
                    rtfEditor.setGraph(loadedGraph, true);
                    contentPanel.add(rtfEditor, "Center");
                    // Built from the same GraphPane and placed West of it, so the header and the
                    // pane print side by side.
                    Rollen_RowHeader rowHeader2 = new Rollen_RowHeader(rtfEditor);
                    contentPanel.add(rowHeader2, "West");
                }

                JLabel r;
                if (withHeader) {
                    JPanel headerPanel = new JPanel(new BorderLayout());
                    headerPanel.setOpaque(false);
                    headerPanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 1, 1));
                    // headerType 5 puts the header row below the content; every other value puts
                    // it above.
                    if (headerType == 5) {
                        contentPanel.add(headerPanel, "South");
                    } else {
                        contentPanel.add(headerPanel, "North");
                    }

                    // An empty headerText falls back to the first element of the pair from
                    // SelroTiaUtil.buildIdPropertyPair for the type path and loaded object; if
                    // that gives nothing, the label shows an empty string.
                    String header = StringUtil.toString(headerText, true, null);
                    if (header == null || header.length() < 1) {
                        Pair p = SelroTiaUtil.buildIdPropertyPair(type, graph2, false, null);
                        if (p != null) {
                            header = (String) p.first;
                        }
                    }

                    header = StringUtil.toString(header, true, "");
                    r = new JLabel();
                    Font f = r.getFont();
                    // Keeps the label's font family but fixes it to plain 10 point.
                    f = new Font(f.getName(), Font.PLAIN, 10);
                    r.setFont(f);
                    r.setHorizontalAlignment(JLabel.LEFT);
                    r.setText(header);
                    headerPanel.add(r, "West");
                    if (showLogo) {
                        // With showLogo set and no icon given, the report header logo from
                        // PdfImageUtil is used; if that is also null, no logo label is added.
                        if (logoImage == null) {
                            logoImage = PdfImageUtil.fetchReportHeaderLogoImageIcon();
                        }

                        if (logoImage != null) {
                            r = new JLabel();
                            r.setHorizontalAlignment(JLabel.RIGHT);
                            r.setIcon(logoImage);
                            headerPanel.add(r, "East");
                        }
                    }
                }

                // The page equals the panel's preferred size, header and row header included, and
                // all margins are zero, so the template drawn at the origin fills the page
                // exactly. Example: a 600 by 420 pixel panel gives a 600 by 420 point page.
                Dimension size = contentPanel.getPreferredSize();
                float width = (float) size.width;
                float height2 = (float) size.height;
                FileOutputStream fos = null;
                PdfWriter writer = null;
                Document doc = new Document();
                doc.setPageSize(new Rectangle(0.0F, 0.0F, width, height2));
                doc.setMargins(0.0F, 0.0F, 0.0F, 0.0F);
                boolean ok2 = false;

                try {
                    fos = new FileOutputStream(pdfPath);
                    writer = PdfWriter.getInstance(doc, fos);
                    doc.open();
                    PdfUtil.addDocumentInfo(doc, title, subjectDescription, keywords);
                    float left = doc.leftMargin();
                    float right = doc.rightMargin();
                    float top = doc.topMargin();
                    float bottom = doc.bottomMargin();
                    Rectangle ps = doc.getPageSize();
                    float doc_width = ps.getWidth();
                    float doc_height = ps.getHeight();
                    PdfContentByte cb = writer.getDirectContent();
                    // A null template from a failed createTemplate just leaves the page empty; ok2
                    // still becomes true.
                    PdfTemplate tp = this.paintToTemplate(cb, contentPanel, width, height2, drawFrame);
                    if (tp != null) {
                        cb.addTemplate(tp, 0.0F, 0.0F);
                    }

                    ok2 = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Document, writer and stream are closed in this order on both success and
                    // failure.
                    PdfTools.closeDocument(doc);
                    PdfTools.closeWriter(writer);
                    IOUtil.Instance().close(fos);
                }

                // After writing, the panel moves into the shared frame and replaces the previous
                // export's content.
                frame.getContentPane().removeAll();
                frame.getContentPane().add(contentPanel);
                if (ok2 == true) {
                    String exportedPath = pdfPath;
                    result = 0;
                }

                // Only a caller-supplied graph gets its setting back; an imported graph keeps
                // point-node drawing off.
                if (graph != null) {
                    graph.setDraw_Point_Node(gDraw.booleanValue());
                }

                return result;
            }
        }
    }
}
