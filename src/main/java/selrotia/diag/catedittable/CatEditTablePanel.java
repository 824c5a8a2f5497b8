/*
 * Hosts a single-row category edit table and converts its content to and from
 * java.util.Properties. initialize must run first: it builds the table and attaches a ButtonAction
 * helper to it. Until then loadProperties does nothing and saveProperties returns an empty set.
 */
package selrotia.diag.catedittable;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.JTable;

import selrotia.IdProperty_Array;

public class CatEditTablePanel extends JPanel {

    //------------------------- Attribute -------------------------------------------

    private CategoryEditTable editor;

    private ButtonAction settings;

    //------------------------- Konstruktoren -------------------------------------------

    public CatEditTablePanel() {
        super(null);
    }

    //---------------------------------------------------------

    public void initialize(String idName, String categoryName) {
        this.setLayout(new BorderLayout());

        // A null or empty id name falls back to "GRAPH.PROZESSOWNER", so the editor always gets a
        // non-empty name.
        if ((idName == null) || (idName.length() < 1)) {
            idName = "GRAPH.PROZESSOWNER";
        }

        editor = new CategoryEditTable(idName);
        editor.initEditTable(JTable.AUTO_RESIZE_LAST_COLUMN, true, null, null, null);
        this.add(editor, BorderLayout.CENTER);

        // HelperButton
        String catName = categoryName;
        String catPrefix = "GRAPH.";
        // The helper gets the fixed prefix "GRAPH." plus the given category name, and it reaches
        // the editor through its public helper field.
        settings = new ButtonAction(this, catPrefix, catName);
        editor.helper = settings;

    }

    //---------------------------------------------------------

    public CategoryEditTable getEditor() {
        return editor;
    }

    //---------------------------------------------------------

    public void loadProperties(Properties props) {
        if (editor == null) {
            return;
        }

        // Null input counts as an empty set, so the single row is still built, with a null value.
        Properties localProps = (props != null) ? props : new Properties();

        IdProperty_Array propertyItem = new IdProperty_Array();

        // Daten einlesen
        ArrayList<CellData> rows = new ArrayList<>();
        CellData data;
        String s;

        String name = editor.getPropertyName();
        // Example: for property name N, key "N.ID" decides through isTextIdAt(0) whether the value
        // of key "N" goes to column 1 (an ID) or column 0 (plain text).
        propertyItem.setIdText(localProps.getProperty(name + ".ID", null));
        s = localProps.getProperty(name, null);
        boolean isId = propertyItem.isTextIdAt(0);

        data = new CellData();
        data.isId = isId;
        data.values[(isId) ? 1 : 0] = s;
        rows.add(data);

        editor.setRows(rows, true);

    }

    //---------------------------------------------------------

    public Properties saveProperties() {
        // Always a new object, so callers can change it without touching the editor's own
        // properties.
        Properties props = new Properties();
        if (editor != null) {
            Properties localProps = editor.toProperties();
            props.putAll(localProps);
        }
        return props;
    }

}
