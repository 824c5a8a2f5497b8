package selrotia.diag.arrayeditor;

import java.util.Vector;

import javax.swing.JComponent;

import selrotia.IdProperty_Mgr;
import selrotia.ValueHolder;

/**
 * ArrayEditor, dessen Zeilen Ids einer Id Liste anbieten. Der Wert (ValueHolder) ist der Name der
 * Id Liste; die Unterklassen erzeugen den Editor einer Zeile in trySetValue.
 */
public abstract class AbstractIdEditor extends ArrayEditorFonts implements ValueHolder {

    /**
     * Passed in by the subclass constructor; only read back through isFlag.
     */
    private final boolean flag;
    private String idListName;

    /** Von dieser Komponente nehmen die Editoren ihre Schrift. */
    protected JComponent fontComponent = ArrayEditorFonts.fontSource;

    /**
     * @param flag die Combos der Zeilen sind editierbar
     */
    public AbstractIdEditor(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() { return flag; }

    /**
     * The value held here is the name of the id list, not an id.
     */
    public String getValue() { return idListName; }

    public void setValue(String value) { idListName = value; }

    /**
     * @return die Ids der Liste
     */
    public Vector lookupIds(String listName) {
        // Never returns null: a null name or an unknown list gives an empty Vector.
        Vector v = listName != null ? IdProperty_Mgr.Instance().getIdVectorForName(listName) : null;
        return v != null ? v : new Vector();
    }

    /**
     * Erzeugt den Editor einer Zeile.
     */
    public abstract ValueEditor trySetValue(Object value);

    /**
     * Every new row gets its editor from the subclass through trySetValue.
     */
    public ValueEditor createEditor(Object value) {
        return trySetValue(value);
    }
}
