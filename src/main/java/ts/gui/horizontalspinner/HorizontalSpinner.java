/*
 * A JSpinner whose look comes from a HorizontalSpinnerUI built with the given orientation value.
 * Whenever the component orientation is set or applied, the UI is told to update after the
 * superclass has stored the new orientation, so its layout follows it.
 */
package ts.gui.horizontalspinner;

import java.awt.ComponentOrientation;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;

public class HorizontalSpinner extends JSpinner {

	private static final long serialVersionUID = 1L;


	public HorizontalSpinner(SpinnerModel model, int orientation) {
		super(model);
		setUI(new HorizontalSpinnerUI(orientation));
	}

	
	public HorizontalSpinner(int orientation) {
		super();
		setUI(new HorizontalSpinnerUI(orientation));
	}
	

	public void setComponentOrientation(ComponentOrientation o) {
		System.out.println("JHorizontalSpinner.setComponentOrientation()");
		super.setComponentOrientation(o);
		// Checked because setUI may since have installed a different UI, and only this UI class
		// has updateOrientation.
		if (super.getUI() instanceof HorizontalSpinnerUI)
			((HorizontalSpinnerUI)super.getUI()).updateOrientation();
	}
	
	
	public void applyComponentOrientation(ComponentOrientation o) {
		System.out.println("JHorizontalSpinner.applyComponentOrientation()");
		super.applyComponentOrientation(o);
		if (super.getUI() instanceof HorizontalSpinnerUI)
			((HorizontalSpinnerUI)super.getUI()).updateOrientation();
	}

}
