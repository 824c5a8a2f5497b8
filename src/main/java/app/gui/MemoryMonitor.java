package app.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
* Display information about memory usage.
*/
public class MemoryMonitor extends JPanel implements Runnable {
  /**
   * Worker identity token: run() loops only while this field still refers to the running thread,
   * so setting it to null (as stop() does) ends the loop.
   */
  Thread thread;
  private int width, height; // Panel size.
  private BufferedImage image; // Offscreen image.
  private Graphics2D offscreen; // Offscreen graphics context.
  /**
   * Ascent and descent of this font are measured in run() and fix where the text line ends and the
   * bar begins.
   */
  private Font font = new Font("Dialog", Font.PLAIN, 10);
  // Color settings
  private Color backgroundColor = new Color(85, 85, 85);
  private Color textColor = Color.orange;
  private Color freeColor = textColor;
  private Color usedColor = freeColor.darker();
  private Color gridColor = usedColor;
  private Color graphColor = textColor;
  private long delay = 500; // Latency between successive display updates.
  /**
   * Toggled by mouse clicks in the panel; no other code shown here reads it.
   */
  private boolean running = false; // Is set while thread is executing.
  /** Displayed by panel when monitor is stopped. */
  public final static String STOPPED_TEXT = "(stopped)";
  /** Displayed by panel when monitor is running (do not require text on running). */
  public final static String EMPTY_TEXT = "";
  private String statusText = STOPPED_TEXT; // running or stopped

  // Metrics definitions
  private int ascent, descent; // Font ascent, descent.
  /** Boundaries of the histogram bar. */
  private Rectangle barBounds;
  /** Rendering segment for used memory. */
  private Rectangle2D usedRect;
  /** Rendering segment for unused memory. */
  private Rectangle2D freeRect;
  /** Rendering line for the grid. */
  private Line2D gridLine;
  /** The offset for the vertical grid lines. */
  private int gridOffset;
  /** An array with last N samples of free memory. */
  private int[] history;
  /** Index in history of next sample. */
  private int historyIndex;

  /**
  * Create a new monitor panel with preferred size (200, 100).
  */
  public MemoryMonitor() {
    barBounds = new Rectangle();
    usedRect = new Rectangle2D.Float();
    freeRect = new Rectangle2D.Float();
    gridLine = new Line2D.Float();
    super.setBackground(backgroundColor);
    super.addMouseListener(new MyMouseAdapter());
  }

  /**
  * Return minimum size of this panel.
  */
  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  /**
  * Return maximum size of this panel.
  */
  public Dimension getMaximumSize() {
    return getPreferredSize();
  }

  /**
  * Return preferred size of this panel.
  */
  public Dimension getPreferredSize() {
    return new Dimension(200, 100);
  }

  /**
  * Render memory statistics in an offscreen image and then
  * copy the image to the screen.
  */
  public void paint(Graphics graphics) {
    // Nothing is drawn until run() has created the offscreen image, so early repaints leave the
    // panel blank.
    if (offscreen == null) return;
    offscreen.setBackground(getBackground());
    offscreen.clearRect(0, 0, width, height);
    Runtime runtime = Runtime.getRuntime();
    // Float division is used below because long sizes would truncate every ratio to zero.
    float freeMemory = runtime.freeMemory();
    float totalMemory = runtime.totalMemory();

    // Render current memory statistics.
    offscreen.setColor(textColor);
    // The division happens before the (int) cast, so sizes above Integer.MAX_VALUE bytes are
    // shown correctly in K.
    String memInfo =
    (((int) (totalMemory / 1024)) + "K total ") +
    (((int) ((totalMemory - freeMemory) / 1024)) + "K used ") +
    (((int) (freeMemory / 1024)) + "K free ");
    memInfo += statusText;
    offscreen.drawString(memInfo, 4f, ascent + 0.5f);

    float barTop = ascent + descent;
    // The height left below the text is split into ten boxes; for example, height 100 with barTop
    // 13 gives (100 - 13 - 4) / 10 = 8.3 px per box.
    float boxSize = (height - barTop - 4f) / 10f;

    // Draw memory usage bar.
    float barLeft, barWidth;
    barLeft = 5f;
    barWidth = 20f;
    float boxWidth = width - barWidth - 10f;
    offscreen.setColor(usedColor);
    int k;
    // Number of boxes drawn in usedColor counted from the top, equal to the free fraction times
    // ten; for example, 30 MB free of 100 MB gives 3.
    int top = (int) (freeMemory / totalMemory * 10f);
    for (k = 0; k < top; ++k) {
      usedRect.setRect(barLeft, barTop + k * boxSize, barWidth, boxSize - 1.0f);
      offscreen.fill(usedRect);
    }
    offscreen.setColor(freeColor);
    // k carries over from the loop above, so the two loops together always draw exactly ten boxes.
    for (; k < 10; ++k) {
      freeRect.setRect(barLeft, barTop + k * boxSize, barWidth, boxSize - 1.0f);
      offscreen.fill(freeRect);
    }

    // Draw histogram.
    offscreen.setColor(gridColor);
    int barV = (int) barTop;
    int barH = height - 4 - barV;
    int barX = 30;
    int barW = width - barX - 5;
    barBounds.setRect(barX, barV, barW, barH);
    offscreen.draw(barBounds);
    // Clamped to at least 1 so that a very short panel cannot stall the loop with a zero step.
    int dH = Math.max(1, barH / 10);
    for (int i = barV; i <= barH + barV; i += dH) {
      gridLine.setLine(barX, i, barX + barW, i);
      offscreen.draw(gridLine);
    }
    // Draw vertical lines.
    int dW = Math.max(1, barW / 15);
    // The offset counts down once per paint and restarts at dW, which makes the vertical grid
    // appear to scroll left.
    if (gridOffset == 0) gridOffset = dW;
    for (int i = barX + gridOffset; i < barW + barX; i += dW) {
      gridLine.setLine(i, barV, i, barV + barH);
      offscreen.draw(gridLine);
    }
    --gridOffset;

    // The history holds one sample per pixel column of the histogram, so it is sized to barW.
    if (history == null) {
      history = new int[barW];
      historyIndex = 0;
    } else {
      // On resize, the oldest samples are kept when they fit, or the newest barW samples
      // otherwise; nothing is drawn on this pass.
      if (history.length != barW) {
        int[] values = null;
        if (historyIndex < barW) {
          values = new int[historyIndex];
          System.arraycopy(history, 0, values, 0, values.length);
        } else {
          values = new int[barW];
          System.arraycopy(history, history.length - values.length, values, 0, values.length);
          historyIndex = values.length - 2;
        }
        history = new int[barW];
        System.arraycopy(values, 0, history, 0, values.length);
      } else {
        offscreen.setColor(graphColor);
        // A sample is only stored and drawn when the index is inside the array; any other index
        // skips both.
        if (historyIndex > -1 && historyIndex < history.length) {
          // The stored value is a y pixel coordinate, not a memory amount, so it becomes invalid
          // if the bar geometry changes.
          history[historyIndex] = (int) (barV + barH * (freeMemory / totalMemory));
          int x = barX + barW - historyIndex;
          for (int i = 0; i < historyIndex; ++i, ++x) {
            if (i != 0) {
              if (history[i] != history[i - 1])
                offscreen.drawLine(x - 1, history[i - 1], x, history[i]);
              else
                offscreen.fillRect(x, history[i], 1, 1);
            }
          }
          // Once the buffer is two short of full, samples shift left by one, keeping the graph
          // scrolling at a fixed length.
          if ((historyIndex + 2) == history.length) {
            for (int i = 1; i < historyIndex; ++i)
              history[i - 1] = history[i];
            --historyIndex;
          } else
            ++historyIndex;
        }
      }
    }
    graphics.drawImage(image, 0, 0, this);
  }

  /**
  * Start worker thread.
  */
  public void start() {
    // A second call while the thread field is set does nothing, so only one worker runs at a time.
    if (thread == null) {
      thread = new Thread(this);
      thread.setPriority(Thread.MIN_PRIORITY);
      thread.setName("Memory-Monitor");
      thread.start();
      running = true;
      statusText = EMPTY_TEXT;
    }
  }

  /**
  * Stop worker thread.
  */
  public synchronized void stop() {
    thread = null;
    statusText = STOPPED_TEXT;
    super.repaint();
    super.notify();
  }

  /**
  * Run loop for worker thread. Recreates the offscreen image
  * when the panel size changed and periodically repaints the panel.
  */
  public void run() {
    Thread me = Thread.currentThread();
    // Waits until the panel is showing and has a nonzero width, because createImage fails on an
    // empty size.
    while ((thread == me && !super.isShowing()) || super.getSize().width == 0) {
      try { Thread.sleep(delay); } catch (InterruptedException e) { thread = null; return; }
    }
    while (thread == me && super.isShowing()) {
      Dimension d = super.getSize();
      // The offscreen buffer and font metrics are rebuilt only when the size changes, not on every
      // tick.
      if (d.width != width || d.height != height) {
        width = d.width;
        height = d.height;
        // The cast relies on createImage returning a BufferedImage for a displayable Swing
        // component.
        image = (BufferedImage) super.createImage(width, height);
        offscreen = image.createGraphics();
        offscreen.setFont(font);
        FontMetrics metrics = offscreen.getFontMetrics(font);
        ascent = metrics.getAscent();
        descent = metrics.getDescent();
      }
      super.repaint();
      // The repaint period is twice delay, which is 1000 ms by default.
      try { Thread.sleep(2*delay); }
      catch (InterruptedException e) { break; }
    }
    stop();
  }

  /**
  * Show MemoryMonitor in a small window.
  */
  public static JFrame showInFrame(String title) {
    final JFrame frame = new JFrame(title);
    final MemoryMonitor panel = new MemoryMonitor();
    frame.getContentPane().add(panel, BorderLayout.CENTER);
    frame.setResizable(true);
    // Closing the window does nothing by default; the caller must dispose of the returned frame.
    frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    frame.pack();
    frame.setVisible(true);
    panel.start();
    System.out.println("----- weiter");
    return frame;
  }

  /**
  * Show MemoryMonitor in a small window.
  */
  public static JFrame showMonitor() {
    return showInFrame("Memory-Monitor");
  }

  // ===========================================================================
  // ***   INNER CLASSES   *****************************************************
  // ===========================================================================

  /**
  * Handle MouseEvents that occur in the panel.
  */
  private class MyMouseAdapter extends MouseAdapter {
    public void mouseClicked(MouseEvent event) {
      // A single click clears running and a double click sets it again.
      if (event.getClickCount() == 1 && running) {
        running = false;
      } else if (event.getClickCount() == 2 && !running) {
        running = true;
      }
    }
  }  //class MyMouseAdapter
}
