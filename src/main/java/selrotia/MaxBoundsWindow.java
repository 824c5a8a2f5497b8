/*
 * A ModelessWindow subclass whose two overrides pass their arguments unchanged to the superclass,
 * so it behaves like the base window.
 */
package selrotia;

import java.awt.Dimension;
import java.awt.Rectangle;

import ts.gui.window.ModelessWindow;

final class MaxBoundsWindow extends ModelessWindow
{
  @Override
  public synchronized void setMaximizedBounds(Rectangle bounds)
  {
    super.setMaximizedBounds(bounds);
  }


  @Override
  public void setMaximumSize(Dimension maximumSize)
  {
    super.setMaximumSize(maximumSize);
  }

}
