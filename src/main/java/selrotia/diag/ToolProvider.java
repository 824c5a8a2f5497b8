package selrotia.diag;

/**
 * Das Werkzeug (Node oder Edge Prototyp bzw. Grabber), mit dem in einer GraphPane gearbeitet wird,
 * und die Dialoge zum Bearbeiten ihrer Elemente (siehe GraphToolBar).
 */
public interface ToolProvider
{
    /**
     * selectGrabber switches to the grabber, after which getSelectedItem returns null.
     */
    public boolean isEnabled();
    public int getItemCount();

    /**
     * @return der Prototyp des gewaehlten Werkzeugs; null fuer den Grabber
     */
    public Object getSelectedItem();

    public void selectGrabber();
    public boolean selectButton(int index);
    public boolean selectEdgeButton();

    /**
     * Bearbeitet eine Node bzw. Edge des Graphs der Pane im passenden Dialog.
     */
    public void editItem(GraphPane pane, Object item);

    /**
     * Bearbeitet die Eigenschaften des Graphs der Pane.
     */
    public void editGraph(GraphPane pane);
}
