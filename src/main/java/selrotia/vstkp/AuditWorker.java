/*
 * Runs one completeness check over all configured graphs on a background thread. For each name in
 * pane.graphNames it takes the ID map from IdProperty_Mgr and marks each ID as passed when
 * ReferenceIndex lists at least one referrer for it. It hands the rows to pane.fillGraph, shows
 * per-graph counts on each table's result panel and sends the combined verdict to the StatusPanel.
 * The shared pane.stopFlags[0] is checked between graphs and between rows, and the glass pane
 * stays blocking from start to end.
 */
package selrotia.vstkp;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.util.ArrayUtil;
import app.util.ThreadUtil;

import selrotia.IdProperty_Mgr;

class AuditWorker implements Runnable {

  final VstkpPane pane;

  /**
   * Read once by VstkpPane.startAudit and fixed for the whole run.
   */
  final boolean licensed;

  final StatusPanel statusPanel;

  AuditWorker(VstkpPane pane, boolean licensed, StatusPanel statusPanel) {
    this.pane = pane;
    this.licensed = licensed;
    this.statusPanel = statusPanel;
  }

  @Override
  public void run() {
    int i, cntG;
    boolean stopped, setRunBtnText, isLizenziert;

    // Clears a stop left over from the previous run; stopAudit only ever sets the flag, so without
    // this a second run would end at once.
    pane.stopFlags[0] = false;
    pane.glassPane.setBlocking(true);

    // One verdict per graph, indexed like graphNames; an entry stays null when its graph is
    // skipped, has no IDs or the run is stopped.
    Boolean[] lists = new Boolean[pane.graphNames.length];

    try {

      for (cntG = 0; (cntG < pane.graphNames.length) && !pane.stopFlags[0]; cntG++) {
        String groupName = pane.graphNames[cntG];
        int graphIndex = ArrayUtil.indexOf(pane.graphNames, groupName, -1);
        if (graphIndex < 0) {
          continue;
        }
        VstkpTable graph = pane.graphs[graphIndex];
        if (graph == null) {
          continue;
        }

        graph.resultPanel.reset();

        Map map = IdProperty_Mgr.Instance().getMapForName(groupName);
        if (map == null) {
          continue;
        }

        int size = map.size();

        Map neuList = new HashMap();
        // Rows go into a TreeMap keyed by ID, so fillGraph later numbers them in sorted ID order;
        // the outer map uses the "TABLEDATA" key that fillGraph reads.
        TreeMap neuTableData = new TreeMap();
        neuList.put("TABLEDATA", neuTableData);

        // Ungelizensierte Version: Anzahl der geprüften Datensätze begrenzen
        isLizenziert = licensed;
        // Unlicensed runs check only part of the map: the loop runs while i2 <= 15, so a map of 40
        // entries is cut to its first 16 in HashMap iteration order.
        if (!isLizenziert && (size > 15)) {
          Map limitedMap = new HashMap();
          Iterator ite = map.keySet().iterator();
          int i2 = 0;
          while (ite.hasNext() && (i2 <= 15)) {
            Object key = ite.next();
            limitedMap.put(key, map.get(key));
            i2++;
          }
          map = limitedMap;
        }

        // Maps each ID to the list of names that refer to it; it gets the same stop-flag array
        // that this loop checks.
        Map ref2cntMap = ReferenceIndex.getInstance().buildReferenceMap(pane.stopFlags, groupName);

        int total = map.size();
        Iterator ite = map.entrySet().iterator();
        int ok_cnt = 0;
        while (ite.hasNext() && !pane.stopFlags[0]) {
          Map.Entry<String, ?> entry = (Map.Entry<String, ?>) ite.next();
          String id1 = entry.getKey();
          Map hm1 = (Map) entry.getValue();
          if ((id1 != null) && (hm1 != null)) {
            int count1;
            HashMap hm2 = new HashMap();
            neuTableData.put(id1, hm2);
            hm2.put("ID", id1);
            hm2.put("REF", hm1.get("REF"));
            hm2.put("TXT", hm1.get("TXT"));
            hm2.put("KTXT", hm1.get("KTXT"));
            // Referenzen ermitteln
            List valList = (List) ref2cntMap.get(id1);
            if (valList != null) {
              count1 = valList.size();
            }
            else {
              count1 = 0;
            }
            // An ID passes when it has at least one referrer; for example valList ["A", "B"] gives
            // RESULT true and PROZESSE "A, B", while a missing list gives false and an empty
            // string.
            boolean flag = count1 > 0;
            if (flag) {
              ok_cnt++;
            }
            hm2.put("RESULT", Boolean.valueOf(flag));
            StringBuffer buff = new StringBuffer();
            for (int i2 = 0; i2 < count1; i2++) {
              if (i2 > 0) {
                buff.append(", ");
              }
              buff.append(valList.get(i2));
            }
            String nameStr = buff.toString();
            hm2.put("PROZESSE", nameStr);
          }
        } // endof while()

        stopped = pane.stopFlags[0];
        setRunBtnText = !stopped;
        // Results are published only when the run was not stopped, so a stopped graph keeps the
        // empty table that startAudit left.
        if (setRunBtnText) {

          boolean alles_gut = ok_cnt == total;
          // With 3 of 4 IDs referenced the panel shows "3/4" and a failed result; with no IDs the
          // panel stays reset.
          if (total > 0) {
            String s = ok_cnt + "/" + total;
            graph.resultPanel.setDetail(s);
            graph.resultPanel.setResult(alles_gut);
          }

          // => Liste aktualisieren
          Object resultFlag;
          {
            if (total > 0) {
              resultFlag = Boolean.valueOf(ok_cnt == total);
            }
            else {
              resultFlag = null;
            }
          }
          lists[cntG] = (Boolean) resultFlag;

          pane.fillGraph(neuList, graph);

        } // endof : if( setRunBtnText )

      } // endof for(cntG)

      if (!pane.stopFlags[0]) {
        if (statusPanel != null) {
          // Gesamtstatus aktualisieren
          Boolean sum = null;
          {
            int l = lists.length;
            // The total turns false at the first failed graph, is true when every graph with a
            // verdict passed, and stays null when none produced one, which leaves the panel
            // untouched.
            for (i = 0; i < l; i++) {
              Boolean flag = lists[i];
              if (flag != null) {
                sum = flag;
                if (!sum.booleanValue()) {
                  break;
                }
              }
            }
          }
          if (sum != null) {
            statusPanel.setResult(sum.booleanValue());
          }
        } // endof : if( statusPanel!=null )
      } // endof :if(!stopped)

    } // end try
    catch (Throwable ex) {
      // Any failure is only printed, so the glass pane below is still unblocked.
      ex.printStackTrace();
    }

    // Keeps the UI blocked for at least half a second after the work ends.
    ThreadUtil.sleep(500L);

    pane.glassPane.setBlocking(false);

  }

}
