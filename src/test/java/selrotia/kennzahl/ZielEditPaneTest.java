/*
 * Each test gets a fresh SmallProject. tearDown reloads project properties, the display
 * configuration and KennzahlMgr, so the cfg files written here leave no trace. The test writes
 * three cfg files and reloads them, then stores two values through KennzahlWriter. It checks what
 * the manager derives, then opens the goal dialog with DialogAnswerer disposing it. The dialog's
 * table model is reached by reflection through the private topPanel.
 */
package selrotia.kennzahl;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.DialogAnswerer;
import selrotia.SelroTiaProps;
import selrotia.SmallProject;
import selrotia.kennzahl.kennzahlio.Kennzahl;
import selrotia.kennzahl.kennzahlio.KennzahlWriter;

/**
 * Key figures: measured values written into the project's keza_db.sqlite by the writer are read
 * back by KennzahlMgr beside the goals of cfg/GRAPH.ZIEL.ini, and the goal dialog lists them in
 * its table and keeps the chosen goal in its property text.
 */
public class ZielEditPaneTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private SmallProject project;

  @Before
  public void setUp() throws Exception {
    project = new SmallProject(tmp.newFolder("p"));
  }

  @After
  public void tearDown() throws Exception {
    project.restore();
    SelroTiaProps.Instance().initProjectProps();
    Keza_ZieleDisplayPane.loadDisplayConfig();
    KennzahlMgr.getInstance().projectChanged();
  }

  /**
   * Writes one named value and returns the count writeKennzahlen reports; each call here expects
   * 1.
   */
  private static int write(String db, String name, double value) {
    KennzahlWriter writer = new KennzahlWriter();
    writer.dbPath = db;
    List<Kennzahl> list = new ArrayList<Kennzahl>();
    Kennzahl k = new Kennzahl();
    k.name = name;
    k.value = value;
    list.add(k);
    return writer.writeKennzahlen(list);
  }

  @Test
  public void valuesFromSqliteAndGoalTable() throws Exception {
    File cfg = new File(project.dir, "cfg");
    Files.write(new File(cfg, "GRAPH.ZIEL.ini").toPath(),
        ("ZIEL.ID\tZIEL.KTXT\tZIEL.TXT\tKEZA.ID\tKEZA.KTXT\tKEZA.TXT\tKEZA.SOLL\r\n"
            + "Z1\tUmsatz\tUmsatz steigern\tKZ.UMSATZ\tUms.\tUmsatz im Monat\t100\r\n")
            .getBytes(StandardCharsets.UTF_8));
    // KEZA.ENABLED=T is written before initProjectProps reads the project properties back in.
    Files.write(new File(cfg, "project.properties").toPath(), "KEZA.ENABLED=T\n".getBytes(StandardCharsets.UTF_8));
    Files.write(new File(cfg, "keza_disp.properties").toPath(),
        "KEZA.DISPLAY.ID.1=Standard\nKEZA.DISPLAY.HTML.1=<b>Ziel</b>\n".getBytes(StandardCharsets.UTF_8));
    SelroTiaProps.Instance().initProjectProps();
    Keza_ZieleDisplayPane.loadDisplayConfig();
    String db = new File(cfg, "keza_db.sqlite").getPath();
    assertEquals(1, write(db, "KZ.UMSATZ", 120));
    // rows are told apart by their time, to the second: the first one is made a minute older
    try (Connection con = DriverManager.getConnection("jdbc:sqlite:" + db)) {
      // Shifts every existing row back one minute, so the two writes get different times even
      // within the same second.
      con.createStatement().executeUpdate("update \"KZ.UMSATZ\" set ZEIT = datetime(ZEIT, '-1 minute')");
    }
    assertEquals(1, write(db, "KZ.UMSATZ", 110));

    KennzahlMgr mgr = KennzahlMgr.getInstance();
    mgr.projectChanged();
    // The Soll of 100 comes from the KEZA.SOLL column of the ini. The Ist of 110 is the later of
    // the two stored values, 120 then 110.
    assertEquals(100.0, mgr.getSoll("KZ.UMSATZ", -1), 0.0);
    assertEquals(110.0, mgr.getIst("KZ.UMSATZ", -1), 0.0);
    assertEquals(KezaStatusLevel.T1, mgr.getTrend("KZ.UMSATZ", null));

    final ZielEditPane pane = new ZielEditPane();
    pane.buildPanel();
    // The answerer disposes the JDialog the click opens, so doClick inside invokeAndWait returns.
    // try-with-resources then closes the answerer.
    try (DialogAnswerer<JDialog> closer = new DialogAnswerer<>(JDialog.class, JDialog::dispose)) {
      SwingUtilities.invokeAndWait(() -> pane.button.doClick());
    }
    java.lang.reflect.Field top = ZielEditPane.class.getDeclaredField("topPanel");
    top.setAccessible(true);
    KezaTableModel model = MainPanel.getTablePanel((MainPanel) top.get(pane)).model;
    assertEquals(1, model.getRowCount());
    assertEquals("Z1", model.getValueAt(0, 0));
    assertEquals("KZ.UMSATZ", model.getValueAt(0, 3));
    // The table shows KEZA.SOLL as "100.0", while the Soll text field below shows "100".
    assertEquals("100.0", model.getValueAt(0, 6));

    // Fills the form from goal Z1. serialize must return the same property text unchanged.
    pane.loadFromProperties("ZID=Z1;ZDISPID=Standard");
    assertEquals("Umsatz", pane.shortTextField.getText());
    assertEquals("100", pane.sollField.getText());
    assertEquals("ZID=Z1;ZDISPID=Standard", pane.serialize());

    // after a project change the next opening lists the goals anew
    Files.write(new File(cfg, "GRAPH.ZIEL.ini").toPath(),
        ("ZIEL.ID\tZIEL.KTXT\tZIEL.TXT\tKEZA.ID\tKEZA.KTXT\tKEZA.TXT\tKEZA.SOLL\r\n"
            + "Z2\tKosten\tKosten senken\tKZ.KOSTEN\tKost.\tKosten im Monat\t50\r\n")
            .getBytes(StandardCharsets.UTF_8));
    // The manager is reloaded before the pane is told of the change.
    mgr.projectChanged();
    pane.projectChanged();
    try (DialogAnswerer<JDialog> closer = new DialogAnswerer<>(JDialog.class, JDialog::dispose)) {
      SwingUtilities.invokeAndWait(() -> pane.button.doClick());
    }
    assertEquals(1, model.getRowCount());
    assertEquals("Z2", model.getValueAt(0, 0));
  }
}
