/*
 * A JComboBox of Paint items, each drawn as a named swatch by PaintListRenderer.
 */
package ts.gui.jpattern;

import java.awt.Paint;

import javax.swing.JComboBox;

public class PaintComboBox extends JComboBox {

  public PaintComboBox() {
    this(null);
  }

  public PaintComboBox(Paint[] items) {
    // A null array becomes an empty model rather than an error.
    super(items != null ? items : new Paint[0]);
    setRenderer(new PaintListRenderer());
  }

  public Paint getSelectedPaint() {
    return (Paint) getSelectedItem();
  }

}
