package lorravan.gui.bpk2;

import java.awt.Component;

import lorravan.gui.common.functable.TableActionHandler;

/**
 * Host of the editor that receives the menu actions.
 */
public interface EditorHost {

	/**
	 * Every table action asks for this on each invocation, so it may return null, and the actions
	 * then do nothing.
	 */
	public TableActionHandler getFunctionTable();
	
	public void exit();

	public void showAbout();

	public void showMessage(String message);

	public void setFunctionTable(TableActionHandler functionTable);

	public Component getParentComponent();

}
