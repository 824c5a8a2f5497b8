package app.gui;

/** This is an interface to let the method <code>attachCloseListener( ... )</code>
  * determine if the pending dialog may be closed or not.
  */
public interface CloseCondition
{
    /**
     * Asked on each property change of the pane; false keeps the dialog open.
     */
    boolean isCloseAllowed();
}
