/*
 * Keeps an undo/redo history of a graph pane as serialized snapshots. addSnapshot exports the pane
 * to bytes with the current modified flag. undo and redo move the cursor and import the snapshot
 * it points to. Each export and import is followed by clearing the graph's temp properties. After
 * a save, updateModifiedFlags marks every entry except the current one as modified.
 */
package selrotia.diag;

import java.util.ArrayList;
import java.util.List;

import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;

/**
 * Handles undo-redo for graph
 * - stores Object[] {isModified:boolean (the state of the doc when this entry was added), bytes:byte[] (entry data)}
 * - cursor: index of current entry
 * - add: drops entries after the cursor, then appends
 * - undo: set from cursor-1
 * - redo: set from cursor+1
 * - on doc save the modified flags are set by updateModifiedFlags()
 */
public class GraphHistory
{
    GraphPane pane;

    //
    // format: List of
    // Object[] {
    // Boolean - isModified
    // byte[] - marshalled object
    // }
    //

    private List entries = new ArrayList();
    /**
     * The cursor is -1 while no snapshot has been added, and otherwise it is the index of the
     * snapshot that matches the pane.
     */
    private int cursor = -1;
    /**
     * With 51 entries the first one is the baseline, which leaves at most 50 undo steps.
     */
    private int MAX_HIST = 51;

    public GraphHistory(GraphPane pane)
    {
        this.pane = pane;
    }

    // ==================================================================================
    // == add / leave
    // ==================================================================================

    public void addSnapshot()
    {
        // Without a pane nothing is exported, and nothing is logged either.
        if (pane == null) {
            return;
        }

        boolean add = true;
        boolean excess = false;
        int lastIdx = -1;
        String txt;

        boolean docModified = pane.isModified();
        // A null export adds no entry but is still logged, as "add false".
        byte[] bytes = GraphExportUtil.Instance().exportToByteArray(pane, null, null, 1);

        Graph graph = pane.getGraph();
        // Temp properties are cleared after the export, so the snapshot holds them but the live
        // graph no longer does.
        GraphExportUtil.Instance().clearTempProperties(graph);

        if (bytes == null) {
            add = false;
        }

        if (add)
        {
            lastIdx = entries.size() - 1;
        }

        if (add)
        {
            Object[] entry = new Object[] { new Boolean(docModified), bytes };

            // With an empty history lastIdx and cursor are both -1, so the first snapshot is
            // appended and the cursor becomes 0.
            if (cursor >= lastIdx)
            { // add to end
                entries.add(entry);
                cursor = entries.size() - 1;
            }
            else if (cursor < lastIdx)
            { // insert/overwrite
                // This drops the redo branch. For example, with 5 entries (lastIdx 4) and cursor
                // 1, three entries are removed from the end, leaving 0..1. The new entry then
                // becomes index 2, and the cursor moves there.
                int nCount = lastIdx - cursor;
                for (int i = 0; i < nCount; i++)
                {
                    entries.remove(entries.size() - 1); // remove from end
                }
                entries.add(entry);
                cursor = entries.size() - 1;
            }

            // Going over the cap drops the oldest entry. For example, at 52 entries index 0 is
            // removed and the cursor becomes 50, the last index.
            if (entries.size() > MAX_HIST)
            {
                entries.remove(0);
                cursor = entries.size() - 1;
                excess = true;
            }
        }

        txt = "add " + add;

        if (excess) {
            txt += ", shifted";
        }

        log(txt);
    }

    // ==================================================================================
    // == undo
    // ==================================================================================

    public void undo()
    {
        // The entry at the cursor is the current state, so undo loads cursor-1. For example, with
        // cursor 2, entry 1 is imported.
        boolean undo = canUndo();

        if (undo)
        {
            // The cursor moves before the import, so it already points at the restored entry.
            cursor--;
            Object[] entry = (Object[]) entries.get(cursor);
            boolean bHasModifications = ((Boolean) entry[0]).booleanValue();
            byte[] content = (byte[]) entry[1];
            GraphExportUtil.Instance().importFromByteArray(pane, content, null);
            // The modified flag stored with the entry is restored, so undoing back to a saved
            // state marks the document unmodified again.
            pane.setModified(bHasModifications);

            GraphExportUtil.Instance().clearTempProperties(pane.getGraph());
        }

        log("undo " + undo);
    }

    // ==================================================================================
    // == redo
    // ==================================================================================

    public void redo()
    {
        boolean redo = canRedo();

        if (redo)
        {
            cursor++;
            Object[] entry = (Object[]) entries.get(cursor);
            boolean bHasModifications = ((Boolean) entry[0]).booleanValue();
            byte[] content = (byte[]) entry[1];
            GraphExportUtil.Instance().importFromByteArray(pane, content, null);
            pane.setModified(bHasModifications);
            Graph graph = pane.getGraph();
            GraphExportUtil.Instance().clearTempProperties(graph);
        }

        log("redo " + redo);
    }

    // ==================================================================================
    // == else
    // ==================================================================================

    public boolean canUndo()
    {
        // Entry 0 can never be undone past, because at least one earlier entry must exist.
        return (entries.size() > 0 && cursor > 0);
    }

    /**
     * Redo is possible only while entries exist past the cursor. For example, 3 entries with
     * cursor 1 allow one redo.
     */
    public boolean canRedo()
    {
        int nEntries = entries.size();
        if (nEntries < 1) {
            return false;
        }

        return cursor < nEntries - 1;
    }

    private void log(String txt)
    {
        int lastIdx = entries.size() - 1;

        System.out.println("GraphHistory: lastIdx=" + lastIdx
                + ", cursor=" + cursor
                + ", txt=" + txt);
    }

    /**
     * Only the entry at the cursor matches the saved document, so it is marked unmodified and all
     * the others are marked modified.
     */
    public void updateModifiedFlags()
    {
        int nCount = entries.size();

        Object[] entry;

        for (int n = 0; n < nCount; n++)
        {
            entry = (Object[]) entries.get(n);

            // only the current entry matches the saved doc
            entry[0] = Boolean.TRUE; // isModified
            if (n == cursor) {
                entry[0] = Boolean.FALSE;
            }

        }

    }

    /**
     * Only the entries are cleared, and cursor keeps its value.
     */
    public void clear()
    {
        entries.clear();
    }
}
