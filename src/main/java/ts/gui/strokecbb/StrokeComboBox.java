package ts.gui.strokecbb;

import java.awt.Stroke;

import javax.swing.JComboBox;

/**
 * Combo box listing strokes, each rendered as a line preview.
 */

public class StrokeComboBox extends JComboBox{

	public StrokeComboBox() {
		// The cast picks the array constructor, so this starts as an empty combo box.
		this((Stroke[])null);
	}
	/**
	 * @param strokes strokes to offer; null gives an empty list
	 */
	public StrokeComboBox(Stroke[] strokes) {
		// The superclass builds its model from this array, so a null argument is replaced by an
		// empty one.
		super(strokes != null ? strokes : new Stroke[0]);

		// Every entry is drawn as a line preview instead of its toString text.
		setRenderer(new StrokeCellRenderer());
	}
	/**
	 * @return the currently selected stroke
	 */
	public Stroke getSelectedStroke() {
		// Returns null when nothing is selected.
		return (Stroke)getSelectedItem();
	}

}
