package ts.tables.treetable;

/**
 * Told when the selection of a tree table changes.
 */
interface AnalyzeController {

    void selectionChanged();
}
