package ts.gui.tablelayout2;

/**
 * The TableLayout under the name that some panels use; it adds nothing to it.
 */
public class TablePanelLayout extends TableLayout
{
}
