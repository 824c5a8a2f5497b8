package selrotia.diag.arrayeditor;

/**
 * Das Modell hinter den Zeilen eines ArrayEditors: erzeugt die Editoren und fuegt Zeilen ein bzw. entfernt sie.
 */
interface ArrayEditorModel {
    /**
     * The row listeners call insertRow and removeRow with the row's own index.
     */
    public ValueEditor createEditor(Object value);
    public void insertRow(int row);
    public void removeRow(int row);
}
