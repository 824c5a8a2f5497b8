/*
 * Handles the process button. When the template settings are valid, it closes the option dialog
 * with value 0 and builds export properties from the template panel. It adds the evaluation
 * checkbox as USE_COLOR_IN_PK and hands the properties to a WWMatrixCreator to run in the
 * background.
 */
package selrotia.wwmatrix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.util.BooleanUtil;
import app.util.TsProperties;

class ProzessListener implements ActionListener {
    final WwMatrixDialog owner;

    ProzessListener(WwMatrixDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        System.out.println("create WWMatrix.Als_Prozess");

        // Invalid template input returns early and leaves the option dialog open, so the user can
        // correct it.
        if (!owner.templatePanel.isTemplateValid()) {
            return;
        }

        owner.optionDialog.setValue(0);
        owner.optionDialog.getDialog().setVisible(false);

        TsProperties p1 = owner.templatePanel.buildProperties();
        p1.putProperty("USE_COLOR_IN_PK", BooleanUtil.toString(owner.templatePanel.evaluationCheckBox.isSelected()));

        WWMatrixCreator r = new WWMatrixCreator();
        r.runInBackground(owner, p1);
    }
}
