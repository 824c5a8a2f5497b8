package selrotia.diag.arrayeditor;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Scrollable;

/**
 * Ein Editor fuer eine Liste von Werten: jede Zeile (ArrayRowPanel) hat "-", "+" und den Editor,
 * den die Unterklasse mit createEditor erzeugt. Angezeigt hat er mindestens eine Zeile.
 */
public abstract class ArrayEditorFonts extends JPanel implements ArrayEditorModel, Scrollable {

    /** Von dieser Komponente nehmen die Editoren ihre Schrift. */
    public static JComponent fontSource = new JTextField();

    /**
     * Only stored and returned here.
     */
    private String key;
    private Dimension viewSize;

    /**
     * Rows stack top to bottom, one ArrayRowPanel per row.
     */
    public ArrayEditorFonts() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    /**
     * Die erste Zeile entsteht, wenn der Editor angezeigt wird (nach dem Konstruktor der Unterklasse).
     */
    public void addNotify() {
        super.addNotify();
        // Only an empty editor gets a row here, so rows added before display are kept.
        if (getComponentCount() == 0) insertRow(0);
    }

    public abstract ValueEditor createEditor(Object value);

    public JComponent getPanel() { return this; }

    public JComponent getComponent() { return this; }

    /** Der Property Schluessel der Werte. */
    public String getKey() { return key; }

    public void setKey(String key) { this.key = key; }

    public void setPreferredViewSize(Dimension d) { viewSize = d; }

    public void setEditorSize(Dimension d) { setPreferredViewSize(d); }

    // == Zeilen ==

    public int getEditorCount() { return getComponentCount(); }

    public int getItemCount() { return getEditorCount(); }

    public int getEntryCount() { return getEditorCount(); }

    public ValueEditor getEditor(int row) {
        // Out of range, including -1, gives null instead of an exception.
        return row > -1 && row < getComponentCount() ? ((ArrayRowPanel) getComponent(row)).getEditor() : null;
    }

    public ValueEditor getItem(int row) { return getEditor(row); }

    public ValueEditor getEntry(int row) { return getEditor(row); }

    public ValueEditor getRowEditor(int row) { return getEditor(row); }

    public void insertRow(int row) {
        // The index is clamped: with 3 rows, 5 appends at position 3 and -1 inserts at 0.
        add(new ArrayRowPanel(this, null), Math.max(0, Math.min(row, getComponentCount())));
        revalidate();
        repaint();
    }

    public void addEntry(int row) { insertRow(row); }

    /**
     * Die letzte Zeile bleibt stehen und wird nur geleert.
     */
    public void removeRow(int row) {
        // An index that is not a row is ignored.
        if (row < 0 || row >= getComponentCount()) return;
        remove(row);
        // Removing the last row leaves one fresh empty row, never none.
        if (getComponentCount() == 0) insertRow(0);
        revalidate();
        repaint();
    }

    /** Legt Zeilen an, bis die Zeile row existiert. */
    public void ensureEditor(int row) {
        // Rows are appended at the end; no repaint follows here, only revalidate.
        while (getComponentCount() <= row) {
            add(new ArrayRowPanel(this, null));
        }
        revalidate();
    }

    /** Entfernt alle Zeilen. */
    public void clear() {
        // Unlike removeRow and reset, this leaves no row. addNotify adds one only when the editor
        // is shown again.
        removeAll();
        revalidate();
        repaint();
    }

    /** Eine einzelne leere Zeile. */
    public void reset() {
        removeAll();
        insertRow(0);
    }

    // == Scrollable ==

    public Dimension getPreferredScrollableViewportSize() {
        // Without setPreferredViewSize the viewport takes the full preferred size.
        return viewSize != null ? viewSize : getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        // One scroll step is one row height, taken from the first row. Without rows the step is
        // 16.
        return getComponentCount() > 0 ? getComponent(0).getHeight() : 16;
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return visibleRect.height;
    }

    /**
     * Rows stretch to the viewport width, so only vertical scrolling occurs.
     */
    public boolean getScrollableTracksViewportWidth() { return true; }

    public boolean getScrollableTracksViewportHeight() { return false; }
}
