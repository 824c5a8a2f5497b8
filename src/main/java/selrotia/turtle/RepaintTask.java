package selrotia.turtle;

import javax.swing.JComponent;

/**
 * Lays out and repaints a component after its contents were swapped.
 */
class RepaintTask implements Runnable {
  private final JComponent component;

  RepaintTask(JComponent component) {
    this.component = component;
  }

  @Override
  public void run() {
    // revalidate lays out anew; repaint then redraws the swapped contents.
    component.revalidate();
    component.repaint();
  }
}
