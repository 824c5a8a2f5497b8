package selrotia.cfgeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import lorravan.gui.common.functable.DependentCellsTable;
import lorravan.gui.common.functable.FunctableMessages;
import selrotia.DialogAnswerer;
import selrotia.ET_Dir;
import ts.tables.sshtable.CellRange;

/**
 * The cfg editor (CFGE_Frame) opens a cfg file of the project in its function table; Datei >
 * Speichern and closing a changed table with Yes write the table back to the file, unless a key
 * repeats.
 */
public class CfgEditorFrameTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private CFGE_Frame editor;
  private File cfg;
  private CfgEditorFrame table;
  /** messages of the dialogs that were answered */
  private final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
  private DialogAnswerer<JDialog> answerer;
  /** a cfg file as the project keeps it: ID, REF, TXT and KTXT */
  private static final String INPUT = "A\t1\tErster\tE1\nB\t2\tZweiter\tZ2\n";

  @Before
  public void openTable() throws Exception {
    cfg = new File(tmp.newFolder("cfg"), "NODE.OUTPUT.ini");
    Files.write(cfg.toPath(), INPUT.getBytes(StandardCharsets.UTF_8));
    // Set up before the frame opens, so dialogs raised while opening are answered too.
    answerer = new DialogAnswerer<>(JDialog.class, this::answer);
    // The frame is built on the event thread. invokeAndWait ensures editor and table are set
    // before any test runs.
    SwingUtilities.invokeAndWait(() -> {
      editor = new CFGE_Frame(null);
      editor.setSize(800, 600);
      editor.setVisible(true);
      // as a double click in the overview does
      editor.editFile(cfg);
      // The desktop pane is the content pane's first component, and its selected frame is the
      // table editFile just opened.
      table = (CfgEditorFrame) ((JDesktopPane) editor.getContentPane().getComponent(0)).getSelectedFrame();
    });
  }

  @After
  public void close() throws Exception {
    answerer.close();
    SwingUtilities.invokeAndWait(() -> editor.dispose());
  }

  /** Answers a message or question as a user would, with its first button (Yes, OK). */
  private void answer(JDialog dialog) {
    Component[] c = dialog.getContentPane().getComponents();
    // Only option-pane dialogs are answered and recorded; other dialogs are left alone.
    if (c.length > 0 && c[0] instanceof JOptionPane) {
      JOptionPane pane = (JOptionPane) c[0];
      Object m = pane.getMessage();
      // A message may be an array of parts; deepToString also flattens nested arrays.
      messages.add(m instanceof Object[] ? Arrays.deepToString((Object[]) m) : String.valueOf(m));
      // Setting the value closes the pane. YES_OPTION and OK_OPTION are both 0, so this answers OK
      // dialogs as well.
      pane.setValue(Integer.valueOf(JOptionPane.YES_OPTION));
    }
  }

  private void edit(String value, int row, int col) throws Exception {
    // The edit goes through the model on the event thread, and it must leave the panel marked
    // modified.
    SwingUtilities.invokeAndWait(() -> table.panel.getTable().getSshModel().setValueAt(value, row, col));
    assertTrue(table.panel.isModified());
  }

  private void clickSave() throws Exception {
    // Menu 0, item 1 is Datei > Speichern; this depends on the menu order.
    JMenuItem save = editor.getJMenuBar().getMenu(0).getItem(1);
    SwingUtilities.invokeAndWait(save::doClick);
  }

  private String fileText() throws Exception {
    return new String(Files.readAllBytes(cfg.toPath()), StandardCharsets.UTF_8);
  }

  @Test
  public void saveAndCloseWithYesWriteTheFile() throws Exception {
    // getValues returns what the last captureValues took, so capture first.
    table.panel.captureValues();
    assertEquals("Zweiter", table.panel.getValues()[1][2]);

    edit("Dritter", 1, 2);
    clickSave();
    // only the edited cell differs; every other cell, the fourth column included, is kept
    assertEquals(INPUT.replace("Zweiter", "Dritter").trim(), fileText().trim());
    assertFalse(table.panel.isModified());

    edit("Vierter", 0, 2);
    SwingUtilities.invokeAndWait(() -> {
      try {
        // Closing a changed table asks whether to save; the answerer says Yes, which writes the
        // file.
        table.setClosed(true);
      } catch (java.beans.PropertyVetoException e) {
        throw new AssertionError(e);
      }
    });
    assertTrue(table.isClosed());
    assertEquals("NODE.OUTPUT", table.getName2());
    // The file text is the failure message, so a mismatch shows what was written.
    assertTrue(fileText(), fileText().contains("A\t1\tVierter\tE1"));
  }

  @Test
  public void repeatedKeyIsMarkedAndNotSaved() throws Exception {
    // Row 1's key becomes "A", the same key as row 0.
    edit("A", 1, 0);
    clickSave();
    // the key is marked, a warning and the save error are shown, and nothing is written
    assertTrue(table.panel.getTable().getCellFormat().size() > 0);
    assertTrue(messages.toString(), messages.size() >= 2);
    // Exact comparison: the file is byte for byte as it was written in setUp.
    assertEquals(INPUT, fileText());
    assertTrue(table.panel.isModified());
    // the info pane lists both rows of the key, one-based, with the message
    JTable info = infoTable();
    assertEquals(2, info.getRowCount());
    for (int row = 0; row < 2; row++) {
      // Row numbers in the info pane are one-based: "1" and "2" for model rows 0 and 1.
      assertEquals("" + (row + 1), String.valueOf(info.getValueAt(row, 0)));
      assertEquals(FunctableMessages.getInstance().Get("&Schluessel_mehrfach_vorhanden"), String.valueOf(info.getValueAt(row, 3)));
    }
  }

  @Test
  public void contextMenuCopyAndPasteCells() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      JPopupMenu menu = table.panel.createContextMenu();
      // CellRange takes rows, then columns. Row 0, columns 0 to 2 (A, 1, Erster) are copied and
      // pasted at row 1, column 0. Column 3 keeps Z2.
      table.panel.getTable().setSelection(new CellRange(0, 0, 0, 2), false);
      item(menu, "Menu.Edit.Copy").doClick();
      table.panel.getTable().setSelection(new CellRange(1, 1, 0, 0), false);
      item(menu, "Menu.Edit.Paste").doClick();
    });
    table.panel.captureValues();
    assertEquals("[A, 1, Erster, Z2]", Arrays.toString(table.panel.getValues()[1]));
  }

  /** The message table under the function table: the one other function table in the frame. */
  private JTable infoTable() {
    List<DependentCellsTable> found = new ArrayList<>();
    collectTables(table.getContentPane(), found);
    // Removing the main table leaves the info table as the only function table found.
    found.remove(table.panel.getTable());
    assertEquals(1, found.size());
    return found.get(0);
  }

  private static void collectTables(Component c, List<DependentCellsTable> found) {
    if (c instanceof DependentCellsTable)
      found.add((DependentCellsTable) c);
    if (c instanceof Container)
      for (Component child : ((Container) c).getComponents())
        collectTables(child, found);
  }

  private static JMenuItem item(JPopupMenu menu, String text) {
    for (Component c : menu.getComponents())
      if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
        return (JMenuItem) c;
    // The error names the menu text that was not found.
    throw new AssertionError(text);
  }

  @Test
  public void exitWritesTheEditorIni() throws Exception {
    // Deleted first, so the check reads a file that saveAll itself wrote.
    File ini = new File(ET_Dir.Instance().getLogIniDir2(), "cfgeditor.ini");
    ini.delete();
    assertTrue(CfgEditorIni.getInstance().saveAll());
    String text = new String(Files.readAllBytes(ini.toPath()), StandardCharsets.UTF_8);
    assertTrue(text, text.contains("[CFGE_Frame]") && text.contains("WinBounds"));
  }
}
