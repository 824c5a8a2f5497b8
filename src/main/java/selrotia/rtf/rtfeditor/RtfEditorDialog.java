/*
 * Wraps an RTF editor panel in a dialog that edits a diagram text node, with a vertical-text
 * checkbox above the editor. buildPanel has to run first to create the panel and editor, then
 * showDialog builds the PreviewDialog around them and showWindow displays it. importData receives
 * the node, its graph pane, a serialized copy of the original graph and the text through a map.
 * apply writes the editor text and the vertical flag back into the node's properties and lays out
 * the graph again, while undo restores the graph from the saved bytes.
 */
package selrotia.rtf.rtfeditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;
import java.util.Observer;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import app.gui.PropertySetRegistry;
import ts.gui.window.DialogSpec;
import ts.gui.window.MessageDialogs;
import ts.gui.window.WindowPlacement;
import ts.gui.window.WindowUtil;
import app.util.BooleanUtil;
import app.util.MapUtil;
import app.util.StringUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.diag.GraphPane;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Node;
import selrotia.diag.node.Text_Node;

public final class RtfEditorDialog extends WindowPlacement {
	private PreviewDialog dialog;
	private JPanel panel;
	private AbstractButton verticalCheckBox;
	/**
	 * Chooses which editor variant buildPanel creates; only the fourth factory flag differs
	 * between the two.
	 */
	private boolean multiLine;
	
	public RtfEditorPanel editorPane;
	/**
	 * True only while importDataInternal runs.
	 */
	public boolean importing;
	
	private boolean emptyTextAllowed;
	
	private Node node;
	private GraphPane graphPane;
	/**
	 * Serialized graph that undo imports to restore the state before editing.
	 */
	private byte[] originalGraphBytes;
	

	public RtfEditorDialog() {
		this.setName2("RTF_Editor_Dlg");
	}

	/**
	 * Must run before showDialog and importData, which rely on the panel, checkbox and editor it
	 * creates.
	 */
	public boolean buildPanel() {
		this.panel = new JPanel(new BorderLayout());

		this.verticalCheckBox = new JCheckBox();
		String text = SelroTiaMsg.Instance().Get("&Textdarstellung_vertikal");
		this.verticalCheckBox.setText(text);
		this.panel.add(this.verticalCheckBox, BorderLayout.NORTH);

		Dimension prefPanelSize = null;
		
		boolean useSpellCheckButtons = true;
		
		if(this.multiLine == false) {
			this.editorPane = RtfEditorFactory.
					createEditor(prefPanelSize, true, useSpellCheckButtons, false, false, false);
		}
		else {
			this.editorPane = RtfEditorFactory.
					createEditor(prefPanelSize, true, useSpellCheckButtons, true, false, false);
		}
		
		this.editorPane.addObserver((Observer) this.editorPane);
		this.panel.add(this.editorPane, BorderLayout.CENTER);

		SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
		
		return true;
	}

	public JComponent getContentPanel() {
		return this.panel;
	}

	/**
	 * The owner is taken from the component's frame or dialog; the dialog is packed before its
	 * properties are attached, and a DeferredUpdate is queued on the event dispatch thread to run
	 * after this method returns.
	 */
	public void showDialog(Component comp) {
		DialogSpec specs = new DialogSpec(comp);
		
		this.setBoundsString(specs.getBoundsString());

		if (this.getContentPanel() != null) {
			if (specs.isFrameOwner() == true) {
				this.dialog = new PreviewDialog(this, specs.getOwnerFrame());
			} else {
				this.dialog = new PreviewDialog(this, specs.getOwnerDialog());
			}

			String text = SelroTiaMsg.Instance().Get("&Text_bearbeiten");
			this.dialog.setTitle(text);
			
			this.dialog.getContentPane().add(this.getContentPanel(), BorderLayout.CENTER);
			this.dialog.pack();

			PropertySetRegistry.getInstance().attachProperties(this);

			SwingUtilities.invokeLater(new DeferredUpdate(this));
		}
	}

	/**
	 * Centers on the saved window and shows the dialog; if buildPanel has not run, an error
	 * message is shown instead.
	 */
	public void showWindow() {
		if (this.getContentPanel() != null) {
			WindowUtil.centerOnParent(this.getSavedWindow(), this.dialog);
			this.show(this.dialog);
		} else {
			MessageDialogs.showViewError(this.getSavedWindow());
		}
	}

	public void setDialogTitle(String title) {
		if (this.dialog != null) {
			this.dialog.setTitle(title);
		}
	}
	
	public String getDialogTitle() {
		if (this.dialog != null) {
			return this.dialog.getTitle();
		}
		else {
			return "";
		}
	}
	
	/**
	 * Returns false when no dialog has been created yet.
	 */
	public boolean hasDialogChanges() {
		boolean changed = false;
		if (this.dialog != null ) {
			changed = this.dialog.hasChanges();
		}

		return changed;
	}

	public boolean isDialogCompleted() {
		boolean completed = false;
		if (this.dialog != null ) {
			completed = this.dialog.isCompleted();
		}

		return completed;
	}
	
	public void centerOn(JComponent owner) {
		if (this.dialog != null) {
			this.dialog.setLocationRelativeTo(owner);
		}
	}

	public void setDialogModal(boolean modal) {
		if (this.dialog != null) {
			this.dialog.setModalMode(modal);
		}
	}

	public void setDialogCentered(boolean arg) {
		if (this.dialog != null) {
			this.dialog.setCenteredMode(arg);
		}
	}

	/**
	 * Wraps the import in the importing flag, which is cleared again once the import returns.
	 */
	public boolean importData(Map props) {
		this.importing = true;
		boolean result = this.importDataInternal(props);
		this.importing = false;
		
		return result;
	}
	
	/**
	 * Reads the keys NODE, GRAPHPANE, ORIG_GRAPH_BYTES, EMPTY_TEXT_ALLOWED, TEXT and TEXTVERT; a
	 * null map is treated as empty, and the result is that of loading TEXT into the editor.
	 */
	private boolean importDataInternal(Map props) {
		System.out.println("RTF_Editor_Dlg.importData()");
		if (this.editorPane == null) {
			return false;
		}
		
		Map props1 = props != null ? props : new HashMap(0);
		
		this.node = (Node)MapUtil.getInstance(props1, "NODE", Node.class, null);
		this.graphPane = (GraphPane)MapUtil.getInstance(props1, "GRAPHPANE", GraphPane.class, null);
		this.originalGraphBytes = (byte[])MapUtil.getInstance(props1, "ORIG_GRAPH_BYTES", byte[].class, null);
		
		this.emptyTextAllowed = MapUtil.evalTo_boolean(props1, "EMPTY_TEXT_ALLOWED", false);

		String contentString = MapUtil.evalTo_String(props1, "TEXT", null);
		boolean result = this.editorPane.setText(contentString);
		
		boolean txtBoolVal = false;
		Boolean txtBoolVal2 = MapUtil.evalTo_Boolean(props1, "TEXTVERT", Boolean.FALSE);
		txtBoolVal = BooleanUtil.booleanValue(txtBoolVal2, false);
		this.verticalCheckBox.setSelected(txtBoolVal);

		return result;
	}

	public boolean setEditorText(String newText) {
		if (this.editorPane == null) {
			return false;
		}
		
		return this.editorPane.setText(newText);
	}

	public String getEditorText() {
		if (this.editorPane == null) {
			return null;
		}
		
		return this.editorPane.getText();
	}

	public String getVerticalFlag() {
		boolean isSelected = this.verticalCheckBox.isSelected();
		return BooleanUtil.toString(isSelected);
	}
	
	/**
	 * Only Text_Node instances are updated; NODE.TEXT is rewritten only when the node reports a
	 * change and is left out for empty text, and NODE.TEXT.VERT is present only when the checkbox
	 * is selected.
	 */
	public void updateNode(Node node) {
		if(node instanceof Text_Node) {
			Text_Node textNode = (Text_Node)node;
			String textNodeText = this.getEditorText();
			
			Properties props = node.getNodeProps();
			
			boolean changed = textNode.updateMultiLineString(textNodeText);
			
			if (changed == true) {
				MapUtil.removeKey(props, "NODE.TEXT");
				if(textNodeText != null && textNodeText.length() > 0) {
					MapUtil.putValue(props, "NODE.TEXT", textNodeText);				
				}
			}
			
			// update the node props
			MapUtil.removeKey(props, "NODE.TEXT.VERT");
			boolean isSelected = this.verticalCheckBox.isSelected();
			if(isSelected == true) {
				MapUtil.putValue(props, "NODE.TEXT.VERT", BooleanUtil.toString(isSelected));
			}
			
			// The node re-reads its properties so that both edits take effect.
			textNode.updateFromNodeProps();
			
			String printout = "RTF_Editor_Dlg.updateNode_Text_Node";
			System.out.println(printout);
		}
	}
	
	public void clearReferences() {
		this.node = null;
		this.graphPane = null;
		this.originalGraphBytes = null;
	}
	
	/**
	 * Does nothing unless a node, a graph pane and its graph are all set.
	 */
	public void apply() {
		System.out.println("RTF_Editor_Dlg.apply()");
		
		if(this.node == null || this.graphPane == null || this.graphPane.getGraph() == null) {
			return;
		}
		
		this.updateNode(this.node);
		
		if(this.graphPane.getGraph() != null) {
			this.graphPane.getGraph().layout();
		}
		
		this.graphPane.repaintMe();
	}

	public void undo() {
		System.out.println("Table_Node_Edit_Dlg.undo()");
		
		if(this.node == null || this.graphPane == null || this.graphPane.getGraph() == null) {
			return;
		}
		
		// restore the original graph
		HashMap newState = new HashMap();
		// The import can replace the node objects, so the edited node is switched to CURRENT_NODE
		// from the returned state when that entry is present.
		GraphExportUtil.Instance().importFromByteArray(this.graphPane, this.originalGraphBytes, newState);
		
		Node currentNode = (Node)MapUtil.getInstance(newState, "CURRENT_NODE", Node.class, null);
		if(currentNode != null) {
			this.node = currentNode;
		}
		
		if(this.graphPane.getGraph() != null) {
			this.graphPane.getGraph().layout();
		}
		
		this.graphPane.repaintMe();
	}

	/**
	 * Returns -1 without an editor, -2 after showing a message when the trimmed raw text is blank
	 * and empty text is not allowed, and 0 otherwise.
	 */
	public int validate() {
		if (this.editorPane == null) {
			return -1;
		}

		String s2 = StringUtil.trim(this.editorPane.getRawText());
		if (this.emptyTextAllowed == false && (s2 == null || s2.length() < 1)) {
			MessageDialogs.showInvalidInput(this.getContentPanel(), new String[]{ "" });
			return -2;
		}
		
		return 0;
	}

}
