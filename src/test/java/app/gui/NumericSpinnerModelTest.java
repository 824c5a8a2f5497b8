package app.gui;

import static org.junit.Assert.assertEquals;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import org.junit.Test;

import ts.gui.horizontalspinner.HorizontalSpinner;

/**
 * The up key of a spinner on a NumericSpinnerModel, as in the height field of the size panel.
 */
public class NumericSpinnerModelTest {

	@Test
	public void upKeyStepsTheValueUp() throws Exception {
		Object[] value = new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			HorizontalSpinner spinner = new HorizontalSpinner(new NumericSpinnerModel(5, 1, 10, 1), 2);
			spinner.getActionMap().get("increment")
				.actionPerformed(new ActionEvent(spinner, ActionEvent.ACTION_PERFORMED, "increment"));
			value[0] = spinner.getValue();
		});
		assertEquals(6, value[0]);
	}
}
