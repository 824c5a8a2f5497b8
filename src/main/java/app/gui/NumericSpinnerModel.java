/*
 * A spinner number model that works out neighbouring values itself, in int or double arithmetic
 * depending on which constructor built it. Both step helpers add the step size times a direction
 * of +1 or -1 to the current value. They return null when the result would go past the maximum or
 * minimum, which a Swing spinner treats as having no next or previous value.
 */
package app.gui;

import javax.swing.SpinnerNumberModel;

public class NumericSpinnerModel
  extends SpinnerNumberModel {

  /**
   * This is true when the model was built from ints, and it decides which step helper runs.
   */
  private boolean integerMode;

  public NumericSpinnerModel(
      int    start, // current position
      int    min,   // min val
      int    max,   // max val
      int    step) {// step size
    super(start, min, max, step);
    this.integerMode = true;
  }

  public NumericSpinnerModel(
      double    start, // current position
      double    min,   // min val
      double    max,   // max val
      double    step) { // step size
    super(Double.valueOf(start), Double.valueOf(min), Double.valueOf(max), Double.valueOf(step));
    this.integerMode = false;
  }

  private Number stepInteger(int dir) {
    Number current = (Number)this.getValue();
    Number step = this.getStepSize();
    // The sum is taken in long and then cast to int. For example, value 5 with step 2 and
    // direction -1 gives 3. With a maximum of 10, value 9 with step 2 gives 11, which fails the
    // maximum check and yields null.
    Integer nextVal = Integer.valueOf((int)(current.longValue() + step.longValue() * dir));
    Comparable minimum = this.getMinimum();
    Comparable maximum = this.getMaximum();

    boolean ncanDoNext = (maximum != null) ? (maximum.compareTo(nextVal) >= 0) : true;
    if (!ncanDoNext) {
      return null;
    }

    boolean ncanDoPrevious = (minimum != null) ? (minimum.compareTo(nextVal) <= 0) : true;
    if (!ncanDoPrevious) {
      return null;
    }

    return nextVal;
  }

  private Number stepDouble(int dir) {
    Number current = (Number)this.getValue();
    Number step = this.getStepSize();
    Double nextVal = Double.valueOf(current.doubleValue() + step.doubleValue() * dir);
    Comparable minimum = this.getMinimum();
    Comparable maximum = this.getMaximum();

    boolean ncanDoNext = (maximum != null) ? (maximum.compareTo(nextVal) >= 0) : true;
    if (!ncanDoNext) {
      return null;
    }

    boolean ncanDoPrevious = (minimum != null) ? (minimum.compareTo(nextVal) <= 0) : true;
    if (!ncanDoPrevious) {
      return null;
    }

    return nextVal;
  }

  @Override
  public Object getNextValue() {
    // Next steps up by the step size and previous steps down, e.g. 5 with step 1 gives 6 as next.
    return this.integerMode ? this.stepInteger(1) : this.stepDouble(1);
  }

  @Override
  public Object getPreviousValue() {
    return this.integerMode ? this.stepInteger(-1) : this.stepDouble(-1);
  }
}
