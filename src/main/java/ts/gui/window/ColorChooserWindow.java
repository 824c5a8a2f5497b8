/*
 * Wraps a JColorChooser in a ColorDialog that WindowPlacement positions and shows. The calls must
 * come in order: createChooser, then openWindow with a component whose frame or dialog becomes the
 * owner, then showDialog. Afterwards wasConfirmed or wasCancelled report the outcome, and getColor
 * reads the colour from the chooser. Without createChooser the panel is null, so openWindow builds
 * no dialog and showDialog shows a view error against the saved window.
 */
package ts.gui.window;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JColorChooser;
import javax.swing.JComponent;

import app.gui.GuiMessages;

public class ColorChooserWindow extends WindowPlacement {
	private ColorDialog dialog;
	/**
	 * Keeps the last value passed to setSelectedColor; getColor reads the chooser's current colour
	 * instead of this field.
	 */
	Color selectedColor;
	JColorChooser colorChooser;
	
	public ColorChooserWindow() {
	}

	public void createChooser() {
		colorChooser = new JColorChooser();
	}
	
	public JComponent getPanel() {
		return colorChooser;
	}
	
	public JColorChooser getChooser() {
		return colorChooser;
	}
	
    public Color getColor() {
    	return colorChooser.getColor();
    }

	public void setSelectedColor(Color selectedColor) {
		colorChooser.setColor(selectedColor);
		this.selectedColor = selectedColor;
	}
	
	public void openWindow(Component component) {
		DialogSpec spec = new DialogSpec(component);
		setSavedWindow(spec.getWindow());
		if (getPanel() != null) {
			dialog = spec.isFrameOwner() ? new ColorDialog(this, spec.getFrame()) : new ColorDialog(this, spec.getDialog());
			dialog.setTitle(GuiMessages.getInstance().Get("&Farbauswahl"));
			dialog.getContentPane().add(getPanel(), BorderLayout.CENTER);
			dialog.pack();
		}
	}

	public void showDialog() {
		if (getPanel() != null && dialog != null)
			show(dialog);
		else
			MessageDialogs.showViewError(getSavedWindow());
	}

	/**
	 * Returns false when openWindow has not built a dialog yet.
	 */
	public boolean wasConfirmed() {
		return dialog != null ? dialog.isConfirmed() : false;
	}

	public boolean wasCancelled() {
		return dialog != null ? dialog.isCancelled() : false;
	}

	public void setDialogTitle(String title) {
		if (dialog != null)
			dialog.setTitle(title);
	}


}
