/*
 * Lazily created singleton that builds the status bar and keeps each label it creates by name, so
 * setLabelText and getLabelText can reach them later. One of the two init methods must run before
 * getComponent returns a bar. Each init creates a new StatusBar, and the progress bar created last
 * is the one setProgressActive drives. initReadyLayout also adds a label cycling through the
 * checking frames, which setAnimating starts and stops through a StatusTextCycler.
 */
package selrotia;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import app.gui.FontMgr;
import ts.gui.jstatusbar.StatusBar;
import ts.gui.jstatusbar.StatusBarCell;

/** A manager for the status label.
*/
public class StatusBarManager
{

  private StatusBar statusBar;
  private HashMap labels = new HashMap();
  private JProgressBar progressBar;

  private static StatusBarManager instance;

  public static StatusBarManager getInstance()
  {
    if(instance == null)
    {
      instance = new StatusBarManager();
    }
    return instance;
  }

  private StatusBarManager()
  {
  }

  public JComponent getComponent()
  {
    // Null until initFirstLayout or initReadyLayout has run.
    return this.statusBar;
  }

  public void setProgressActive(boolean active)
  {
    if(this.progressBar != null)
    {
      if(active)
      {
        // Indeterminate mode shows activity without a known amount; the value is reset to 0 in
        // both branches.
        this.progressBar.setIndeterminate(true);
        this.progressBar.setValue(0);
      }
      else
      {
        this.progressBar.setIndeterminate(false);
        this.progressBar.setValue(0);
      }
    }
  }

  public void setLabelText(String name, String text)
  {
    // Unknown names are ignored, and a null text clears the label.
    JLabel label = (JLabel)this.labels.get(name);
    if(label != null)
    {
      label.setText((text != null) ? text : "");
    }
  }

  /**
   * The text argument is the fallback returned when no label is registered under that name.
   */
  public String getLabelText(String name, String text)
  {
    JLabel label = (JLabel)this.labels.get(name);
    if(label != null)
    {
      text = label.getText();
    }
    return text;
  }

  private JComponent createLabel(String name, String text)
  {
    JLabel label = new JLabel();
    label.setText(text);
    Font font = FontMgr.Instance().createFont("Dialog", Font.PLAIN, 12);
    label.setFont(font);
    // The JLabel itself is stored, not the StatusBarCell wrapping it, so text lookups by name
    // reach the label directly.
    this.labels.put(name, label);
    return new StatusBarCell(label);
  }

  private JComponent createProgressPanel()
  {
    JProgressBar bar = new JProgressBar();
    bar.setPreferredSize(new Dimension(120,10));
    this.progressBar = bar;
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(bar, BorderLayout.CENTER);
    return panel;
  }

  private JComponent createProgressBar()
  {
    JProgressBar bar = new JProgressBar();
    bar.setBorder(null);
    bar.setPreferredSize(new Dimension(160,10));
    this.progressBar = bar;
    return (new StatusBarCell(bar));
  }

  // animation data
  JLabel animLabel;
  String animTexts[];
  private StatusTextCycler animator;
  volatile int animStep;
  Thread animThread;

  private JComponent createAnimatedLabel(String name, String texts[])
  {
    this.animTexts = texts;
    String first_text = "";
    // The first frame shows at once; with null or empty texts the label starts empty.
    first_text = ((this.animTexts != null) ? this.animTexts.length : 0) > 0 ? this.animTexts[0] : first_text;
    JLabel label = new JLabel();
    label.setText(first_text);
    this.animLabel = label;
    this.animator = new StatusTextCycler(this);
    Font font = FontMgr.Instance().createFont("Dialog", Font.PLAIN, 12);
    label.setFont(font);
    this.labels.put(name, label);
    return new StatusBarCell(label);
  }

  public void setAnimating(boolean flag)
  {
    // Does nothing unless createAnimatedLabel has run with at least one frame, as in
    // initReadyLayout; after initFirstLayout alone the call is ignored.
    if(this.animLabel != null && this.animTexts != null && this.animTexts.length > 0 && this.animator != null)
    {
      if(flag)
      {
        this.animator.m_startAnimation();
      }
      else
      {
        this.animator.m_stopAnimation();
      }
    }
  }

/** Setup of the status line elements
*/
  public void initFirstLayout()
  {
    // A fresh bar replaces any earlier one, and labels created under the same names overwrite the
    // previous entries in the map.
    this.statusBar = new StatusBar();
    JComponent comp;
    comp = createLabel("LABEL0", "Relative x2");
    this.statusBar.addItem(comp, true, 2);
    comp = createLabel("LABEL1", "Relative x1");
    this.statusBar.addItem(comp, true, 1);
    comp = createLabel("LABEL2", "Preferred");
    this.statusBar.addPreferredItem(comp);
    comp = createLabel("LABEL3", "Fixed");
    this.statusBar.addItem(comp, false, 40);
    comp = createLabel("LABEL4", "Relative x1");
    this.statusBar.addItem(comp, true, 2);
    comp = createProgressBar();
    this.statusBar.addPreferredItem(comp);
  }

  // a frame array for animation
  private static String checkingText = "checking";
  /**
   * Five frames: an empty one, then checking followed by zero to three dots.
   */
  private static String checkingFrames[] = {
    "", checkingText, checkingText + ".", checkingText + "..",
    checkingText + "...",
  };

  public void initReadyLayout()
  {
    this.statusBar = new StatusBar();
    JComponent comp;
    comp = createLabel("LABEL0", "Ready");
    this.statusBar.addItem(comp, true, 1);
    comp = createAnimatedLabel("LABEL1", checkingFrames);
    this.statusBar.addItem(comp, true, 0.36f);
    comp = createProgressBar();
    this.statusBar.addItem(comp, true, 0.26f);
  }
}
