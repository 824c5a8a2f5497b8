/*
 * A JLabel sized from its owner's first width and height plus 10 each; its code matches
 * ScaledLabel's.
 */
package selrotia;

import java.awt.Dimension;

import javax.swing.JLabel;

class ScaledLabelAlt extends JLabel
{
  final AboutAttribPane owner;

  ScaledLabelAlt(AboutAttribPane _owner)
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
