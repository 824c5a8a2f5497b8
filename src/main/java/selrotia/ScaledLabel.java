/*
 * A JLabel whose preferred size is its owner's first width and first height, each plus 10, read
 * again on every call.
 */
package selrotia;

import java.awt.Dimension;

import javax.swing.JLabel;

class ScaledLabel extends JLabel
{
  final AboutAttribPane owner;

  ScaledLabel(AboutAttribPane _owner)
  {
    super();
    owner = _owner;

  }

  /**
   * Überschreibung, damit Bedienelement seine gewünschte Größe bekommt.
   */
  @Override
  public Dimension getPreferredSize()
  {
    return new Dimension(owner.widths[0] + 10, owner.heights[0] + 10);
  }
}
