/*
 * Uses a progress panel as a compact counter. The maximum holds the total, the value holds the
 * current position, and the message holds text such as "12 (40)". build and buildWithLayout both
 * remove the border and set every field to zero or empty. tick updates the value on every call but
 * rewrites the message only at multiples of interval. The static helpers call the instance methods
 * and do nothing, or return 0 or "", when the counter is null.
 */
package ts.tables.tablerowfilter;

import app.gui.ProgressPanel;

public class ProgressCounter extends ProgressPanel
{
  /**
   * This is the message refresh step for tick, and it must not be 0 because index % interval would
   * throw ArithmeticException.
   */
  private int interval = 4;

  @Override
  public void build()
  {
    super.build();
    setBorderPainted(false);
    getComponent().setBorder(null);

    setMinimum(0);
    setMaximum(0);
    setValue(0);
    setMessage("");
    setDetail("");
  }

  @Override
  public void buildWithLayout()
  {
    super.buildWithLayout();
    setBorderPainted(false);
    getComponent().setBorder(null);

    setMinimum(0);
    setMaximum(0);
    setValue(0);
    setMessage("");
    setDetail("");
  }

  public void setInterval(int interval)
  {
    this.interval = interval;
  }

  public void setCounts(int count, int totalCount)
  {
    StringBuilder txt = new StringBuilder();
    // Negative arguments are shown as 0.
    int cnt = (count < 0) ? 0 : count;
    int cntAll = (totalCount < 0) ? 0 : totalCount;
    txt.append(cnt);
    txt.append(" (");
    txt.append(cntAll);
    int val = getMaximum();
    // A trailing "*" marks an unfinished run: setCounts(12, 40) gives "12 (40)*" while the value
    // is below the maximum, and gives "12 (40)" once they are equal.
    if(getValue() == val)
    {
      txt.append(")");
    }
    else
    {
      txt.append(")*");
    }
    setMessage(txt.toString());
    setDetail("");
  }

  public void appendText(String txt)
  {
    // A null argument appends nothing; any other text is added to the end of the current message.
    if(txt == null) return;
    String s = getMessage();
    s = s + txt;
    setMessage(s);
  }

  public void setEmptyCount(int cntAll)
  {
    StringBuffer txtenAbfuellen = new StringBuffer();
    // For example, setEmptyCount(-5) shows "--- (0)" and sets the maximum to 0.
    int cnt = (cntAll < 0) ? 0 : cntAll;
    txtenAbfuellen.append("---");
    txtenAbfuellen.append(" (");
    txtenAbfuellen.append(cnt);
    txtenAbfuellen.append(")");
    // The total is stored as the maximum, which getCount later returns.
    setMaximum(cnt);
    setMessage(txtenAbfuellen.toString());
  }

  public int getCount()
  {
    return getMaximum();
  }

  public void tick(int index)
  {
    // With interval 4, indices 0, 4 and 8 rewrite the message to "index (maximum)", while index 5
    // changes only the value.
    if(index % interval == 0)
    {
      int cntAll = getMaximum();
      StringBuilder txt = new StringBuilder();
      txt.append(index);
      txt.append(" (");
      txt.append(cntAll);
      txt.append(")");
      setMessage(txt.toString());
    }
    setValue(index);
  }

  public static void setCounts(ProgressCounter counter, int count,
    int totalCount)
  {
    if(counter != null)
    {
      counter.setCounts(count, totalCount);
    }
  }

  public static void setEmptyCount(ProgressCounter counter, int cntAll)
  {
    if(counter != null)
    {
      counter.setEmptyCount(cntAll);
    }
  }

  public static int getCount(ProgressCounter counter)
  {
    int cnt = 0;
    if(counter != null)
    {
      cnt = counter.getCount();
    }
    return cnt;
  }

  public static void tick(ProgressCounter counter, int index)
  {
    if(counter != null)
    {
      counter.tick(index);
    }
  }

  public static void reset(ProgressCounter counter)
  {
    if(counter != null)
    {
      counter.setMinimum(0);
      counter.setMaximum(0);
      counter.setValue(0);
      counter.setMessage("");
      counter.setDetail("");
    }
  }

  public static void setTextAndReset(ProgressCounter counter, String text,
    boolean undo)
  {
    if(counter != null)
    {
      // undo controls whether the counter is cleared before the new text is set.
      if(undo)
      {
        reset(counter);
      }
      counter.setMessage(text);
	  }
  }

  public static void appendText(ProgressCounter counter, String txt)
  {
    if(counter != null)
    {
      counter.appendText(txt);
    }
  }

  public static void setFlagAndReset(ProgressCounter counter, boolean flag)
  {
    if(counter != null)
    {
      // The counter is cleared first and then gets its blinking state.
      reset(counter);
      counter.setBlinking(flag);
    }
  }

  public static String getText(ProgressCounter counter)
  {
    if(counter != null)
    {
      return counter.getMessage();
    }
    return "";
  }

  // intentionally does nothing
  public static void ignoreText(ProgressCounter counter, String txt)
  {
  }



}
