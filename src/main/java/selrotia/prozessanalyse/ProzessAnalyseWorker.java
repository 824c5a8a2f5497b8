/*
 * Runs one process analysis on a background thread and loads the result into the owning pane's
 * table. run marks the host busy, collects one map per analysed item into a TreeMap keyed by name,
 * numbers the rows, hands them to owner.tableView and clears the busy flag. mode[0] selects the
 * source: 101, 102 and 103 scan the PROZESSE folder, the TEXTE folder or both; 11 is a process
 * model, 1 a process, 2 a process chain and 3 a text. The arrays are shared with the pane that
 * built the worker, and icons[0] is written here.
 */
package selrotia.prozessanalyse;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Icon;

import app.util.ListUtil;
import app.util.MapUtil;
import app.util.ThreadUtil;

import selrotia.ExploreIcons;
import selrotia.SelroTiaUtil;
import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.turtle.TurtlePane;

class ProzessAnalyseWorker implements Runnable {
    /**
     * Only element 0 is read; it holds the number of the selected NumberedText.
     */
    final int[] mode;
    /**
     * Receives the result TreeMap under the key TABLEDATA, which is read back after the try block
     * to build the rows.
     */
    final HashMap tableData;
    final Icon[] icons;
    final String[] names;
    final String projectDir;
    final Map parameters;
    final ProzessAnalysePane owner;

    ProzessAnalyseWorker(final ProzessAnalysePane owner,
                         final int[] mode,
                         final HashMap tableData,
                         final Icon[] icons,
                         final String[] names,
                         final String projectDir,
                         final Map parameters) {
        super();
        this.owner = owner;
        this.mode = mode;
        this.tableData = tableData;
        this.icons = icons;
        this.names = names;
        this.projectDir = projectDir;
        this.parameters = parameters;
    }

    @Override
    public void run() {
        boolean isBusy = false;

        // Checks the busy flag again on this thread before claiming it; if it is already set, run
        // exits without touching the table.
        if (owner.host != null)
            isBusy = owner.host.getGlassPane().isBusy();

        if (isBusy)
            return;

        if (owner.host != null)
            owner.host.getGlassPane().setBusy(true);

        // Cleared here so that a stop aimed at an earlier run cannot end this one.
        this.owner.stopRequested = false;

        try {
            if (mode[0] > 100) {
                System.out.println("ProzessAnalyse_Pane.total");
                TreeMap tableMap = new TreeMap();
                tableData.put("TABLEDATA", tableMap);
                // Without a license only the first 10 files of each folder are taken, so mode 103
                // reads at most 20 files.
                boolean isLicensedVersion = SelroTiaUtil.Instance().isLicensedVersion();
                Vector files = new Vector();
                List files2;

                if (mode[0] == 101 || mode[0] == 103) {
                    if (FileTreeTabbedPane.getInstance() != null) {
                        files2 = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir("PROZESSE",
                            null, true);
                        if (isLicensedVersion)
                            files.addAll(files2);
                        else {
                            if (files2.size() > 10)
                                ListUtil.addFirstN(files, files2, 10);
                            else
                                files.addAll(files2);
                        }
                    }
                }
                if (mode[0] == 102 || mode[0] == 103) {
                    if (FileTreeTabbedPane.getInstance() != null) {
                        files2 = FileTreeTabbedPane.getInstance().listAllFilesFromSubDir("TEXTE",
                            null, true);
                        if (isLicensedVersion)
                            files.addAll(files2);
                        else {
                            if (files2.size() > 10)
                                ListUtil.addFirstN(files, files2, 10);
                            else
                                files.addAll(files2);
                        }
                    }
                }

                int count = files.size();
                String path = null;
                String name = null;
                int type = -1;
                ProzessanalyseCollector collector = new ProzessanalyseCollector();
                int[] typeA = new int[1];

                for (int i = 0; i < count; i++) {
                    // Checked once per file, so a stop takes effect before the next file is loaded
                    // and the rows collected so far are still shown.
                    if (owner.stopRequested) {
                        System.out.println("ProzessAnalyse_Pane thread_stopped");
                        break;
                    }
                    path = ((File) files.get(i)).getPath();
                    // Returns the item name and writes the file type into typeA[0]. Only processes
                    // and texts are loaded; any other type leaves map null.
                    name = SelroTiaUtil.Instance().convertFullPathToName(path, typeA);
                    type = typeA[0];
                    Map map = null;
                    if (name != null && name.length() > 0) {
                        if (type == SelroTiaUtil.typeProcess) {
                            map = collector.loadProzessGraph(path);
                            if (map != null)
                                map.put("ROW.TYPE", "P");
                        } else if (type == SelroTiaUtil.typeText) {
                            map = collector.loadTransaktionGraph(path);
                            if (map != null)
                                map.put("ROW.TYPE", "T");
                        }
                        if (map != null)
                            map.put("PROZESS.NAME", name); // Prozessname
                        // Also stores null for files that could not be loaded or have another
                        // type. These keys become no row but still use up a position number.
                        tableMap.put(name, map);
                    }
                }
            } else
                    if (mode[0] == 11) {
                System.out.println("ProzessAnalyse_Pane.pmodell");
                icons[0] = ExploreIcons.pmIcon;
                String modellName = names[0];
                String path = projectDir + "/PROZESSMODELLE/" + modellName + ".eyt";
                TreeMap tableMap = new TreeMap();
                tableData.put("TABLEDATA", tableMap);
                HashMap parameters1 = new HashMap();
                parameters1.put("PATH", path);
                parameters1.put("PROZESSMODELLNAME", modellName);
                parameters1.put("RETMAP", tableMap);
                ProzessanalyseCollector collector = new ProzessanalyseCollector();
                collector.collectGraphs(parameters1);
            } else if (mode[0] == 1) {
                System.out.println("ProzessAnalyse_Pane.prozess");
                icons[0] = ExploreIcons.pIcon;
                String prozessName = names[0];
                String path = projectDir + "/PROZESSE/" + prozessName + ".eyt";
                Map map = null;
                TreeMap tableMap = new TreeMap();
                tableData.put("TABLEDATA", tableMap);
                ProzessanalyseCollector collector = new ProzessanalyseCollector();
                map = collector.loadProzessGraph(path);
                if (map != null) {
                    map.put("PROZESS.NAME", prozessName); // Prozessname
                    map.put("ROW.TYPE", "P");
                }
                tableMap.put(prozessName, map);
            } else if (mode[0] == 2) {
                System.out.println("ProzessAnalyse_Pane.prozesskette");
                icons[0] = ExploreIcons.pkIcon;
                String turtleName = names[0];
                String path = projectDir + "/PROZESSKETTEN/" + turtleName + ".eyt";
                TurtlePane turtlePane = new TurtlePane();
                turtlePane.buildTable();
                boolean importOk = turtlePane.importData(path, null);
                if (importOk) {
                    TreeMap tableMap = new TreeMap();
                    tableData.put("TABLEDATA", tableMap);
                    HashMap parameters1 = new HashMap();
                    parameters1.put("PATH", path);
                    parameters1.put("PKPANE", turtlePane);
                    parameters1.put("PROZESSKETTENAME", turtleName);
                    parameters1.put("RETMAP", tableMap);
                    ProzessanalyseCollector collector = new ProzessanalyseCollector();
                    collector.collectPanes(parameters1);
                }
            } else if (mode[0] == 3) {
                System.out.println("ProzessAnalyse_Pane.text");
                icons[0] = ExploreIcons.tIcon;
                String textName = names[0];
                String path = projectDir + "/TEXTE/" + textName + ".eyt";
                Map map = null;
                TreeMap tableMap = new TreeMap();
                tableData.put("TABLEDATA", tableMap);
                ProzessanalyseCollector collector = new ProzessanalyseCollector();
                map = collector.loadTransaktionGraph(path);
                if (map != null) {
                    map.put("PROZESS.NAME", textName); // Prozessname
                    map.put("ROW.TYPE", "T");
                }
                tableMap.put(textName, map);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // In the group modes icons[0] is never set, so only the name is shown.
        owner.selectionPane.setInfo(names[0], icons[0]);

        Vector vec = new Vector();
        Map tableMap = MapUtil.getMap((Map) tableData, "TABLEDATA", (Map) null);
        Map mm = null;
        String key = null;
        ProzessRow row = null;

        // Rows follow the TreeMap's name order. POS counts every key, so with keys A mapped to
        // null and B, B gets POS 2; process chain rows get no POS.
        if (tableMap != null) {
            int count = 0;
            for (Iterator iter = tableMap.entrySet().iterator(); iter.hasNext();) {
                Map.Entry entry = (Map.Entry) iter.next();
                key = (String) entry.getKey();
                mm = (Map) entry.getValue();
                if (mm != null) {
                    row = new ProzessRow();
                    if (mode[0] != 2)
                        mm.put("POS", count + 1);
                    row.values = mm;
                    vec.add(row);
                }
                count++;
            }
        }
        if (owner.tableView != null) {
            // The caller's parameters, or an empty map, are applied first; the rows are then
            // passed as REFOBJ with PARA0 set to DATAVEC.
            Map data = parameters;
            if (data == null)
                data = new HashMap();
            owner.tableView.applyParameters(data);
            data = new HashMap();
            data.put("REFOBJ", vec);
            data.put("PARA0", "DATAVEC");
            owner.tableView.runWork(data);
        }

        ThreadUtil.sleep(172L);

        // Released only after the table update above, so a new analysis cannot start while this
        // one is still filling the table.
        if (owner.host != null)
            owner.host.getGlassPane().setBusy(false);
    }
}
