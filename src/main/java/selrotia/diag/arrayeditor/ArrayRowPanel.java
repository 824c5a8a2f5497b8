/*
 * Builds one row of the array editor: a remove button, an add button and a value editor made by
 * the shared model, placed side by side in one row. Both button listeners receive the row itself.
 * The row stores no index; getIndex works out its position from its order among the parent's
 * children, so the index stays correct as rows come and go.
 */
package selrotia.diag.arrayeditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;

import ts.gui.tablelayout2.TableLayout;

/**
 * Panel representing one row in the ArrayEditor.  It puts together all the
 * pieces.
 */
class ArrayRowPanel extends JPanel{
    private ValueEditor  editorSource;
    private Component editorComponent;
    private JButton addButton;
    private JButton removeButton;
    /**
     * Model shared with the other rows; the constructor asks it to build this row's editor for the
     * given value.
     */
    ArrayEditorModel model;
    
    public ArrayRowPanel(ArrayEditorModel model, Object value){
    	super(null);
    	
    	TableLayout tl = new TableLayout();
    	tl.setGap(1);
    	tl.setSizes(
        new double[] { -2.0, 
        			   -2.0,
        			   -1.0 },
        new double[] { -3.0 }
       );

       setLayout(tl);
    	
        this.model= model;
        editorSource = this.model.createEditor(value);
        editorComponent = editorSource.getComponent();
        editorComponent.setName("editor");

        // Each button also gets the editor component, not just its label.
        removeButton = new ArrayButton("-", editorComponent);
        removeButton.setName("remove");
        addButton = new ArrayButton("+", editorComponent);
        addButton.setName("add");
        
        TableLayout.addComponent (this, 0, 0, null, removeButton);
        TableLayout.addComponent (this, 1, 0, null, addButton);
        TableLayout.addComponent (this, 2, 0, null, editorComponent);

        // The listeners get the row object and not a number, because the row's position is
        // computed on demand by getIndex.
        addButton.addActionListener(new IncrementListener(this));
        removeButton.addActionListener(new DecrementListener(this));
    }
    
    /**
     * Static, so the height cached by the very first call is reused by every row, and all rows
     * share that maximum height.
     */
    private static int maxHeight = -1;
    
    public Dimension getMaximumSize() {
    	Dimension maxDimension = super.getMaximumSize();
    	// With no size from the superclass, the width falls back to 200 and the height to 24.
    	int width = maxDimension != null ? maxDimension.width : 200;
    	if (maxHeight < 0) {
    		maxHeight = maxDimension != null ? maxDimension.height : 24;
    	}
    	final int height = maxHeight;
    	return new Dimension(width, height);
    }
    
    /**
     * Linear search through the parent's children; returns -1 when the row has no parent or is not
     * among them.
     */
    public int getIndex(){
    	Container parent = getParent();
    	if (parent != null) {
	        Component[] kids= parent.getComponents();
	        for (int i= 0; i < kids.length; i++) {
	            if (kids[i] == this) {
	                return i;
	            }
	        }
    	}
        return -1;
    }
    
    public ValueEditor getEditor() {
        return editorSource;
    }
    
    public JButton getRemoveButton(){
        return removeButton;
    }
    
    /*****************************************************************************/
    public String toString(){
       return super.toString() + "[" + getIndex() + ": " + editorSource.getValue() + "]";
    }
} // end of class ArrayRowPanel
