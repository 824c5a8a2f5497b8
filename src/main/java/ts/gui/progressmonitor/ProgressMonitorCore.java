/*
 * Decides whether and when to pop up a non-modal progress dialog, then drives it. setProgress is
 * the entry point. Below the maximum, and before a dialog exists, it estimates the total run time
 * from the elapsed time and the progress so far. If that estimate reaches millisToPopup, it builds
 * a JProgressBar, an optional note label and a ProgressOptionPane, and shows the dialog. Later
 * calls only move the bar, and reaching the maximum closes it. isCanceled reads the pane's value,
 * which the cancel button or closing the window sets. SwingProgressMonitor and the pane classes
 * read its package-private fields directly.
 */
package ts.gui.progressmonitor;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

/**
 * 进度监视器，与 <code>ProgressMonitor</code> 功能相同的独立实现。
 *
 */
public class ProgressMonitorCore {
    /**
     * Top monitor for nested use. It is only set by the private constructor, which points it at
     * the given parent or at that parent's own parent.
     */
    ProgressMonitorCore parent;
    /** 当前对话框 */
    JDialog             dialog;
    /** 选择对话框 */
    JOptionPane         optionPane;
    /** 执行进度条 */
    JProgressBar        progressBar;
    /** 进度提示标签 */
    JLabel              noteLabel;
    /** 父级组件 */
    Component           parentComponent;
    /** 进度提示文本 */
    String              note;
    /** 取消选择条*/
    Object[]            cancelOptions;
    /** 对话框提示信息 */
    Object              message;

    /**
     * Time the first monitor of a chain was created; setProgress measures elapsed time from it.
     */
    long                startTime;
    /**
     * 建立计算出需要呈现进度提示之前可以使用的毫秒数。
     */
    int                 millisToDecidePopup = 500;
    /**
     * 建立需要花费若干毫秒才会呈现进度提示。
     */
    int                 millisToPopup       = 2000;
    /** 最小进度数值*/
    int                 minimum;
    /** 最大进度数值*/
    int                 maximum;

    /**
     * 构造器。
     * @param parentComponent  父级组件对象。
     * @param message  对话框信息。
     * @param note  进度提示文本。
     * @param min  最小进度数值。
     * @param max  最大进度数值。
     */
    public ProgressMonitorCore(Component parentComponent, Object message, String note, int min, int max) {
        this(parentComponent, message, note, min, max, null);
    }

    private ProgressMonitorCore(Component parentComponent, Object message, String note, int min, int max,
            ProgressMonitorCore parent) {
        minimum = min;
        maximum = max;
        this.parentComponent = parentComponent;
        // A single cancel option, labelled with the look-and-feel cancel text, becomes the pane's
        // only button. isCanceled compares the pane value to it.
        cancelOptions = new Object[1];
        cancelOptions[0] = UIManager.getString("OptionPane.cancelButtonText");
        this.message = message;
        this.note = note;
        if (parent != null) {
            // Reusing the parent's own parent keeps the link pointing at the top monitor. The
            // child then shares that monitor's start time and dialog instead of taking its own.
            this.parent = parent.parent != null ? parent.parent : parent;
            this.startTime = this.parent.startTime;
            this.dialog = this.parent.dialog;
        }
        else {
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * 设置目前取得的处理进度。
     * @param nv  目前的处理进度。
     */
    public void setProgress(int nv) {
        // Reaching or passing the maximum always calls close, even if no dialog was ever shown, in
        // which case close does nothing.
        if (nv >= maximum) {
            close();
        }
        else if (progressBar != null) {
            // Once the bar exists only its value changes; the popup decision is not made again
            // until close clears the bar.
            progressBar.setValue(nv);
        }
        else {

            long ms = (int) (System.currentTimeMillis() - startTime); // 自开始以来的运行时间 (ms)
            if (ms >= millisToDecidePopup) {
                int predictedCompletionTime;
                if (nv > minimum) {
                    // Linear estimate of total time. With min 0, max 100, 600 ms elapsed and nv
                    // 10, the result is 600*100/10 = 6000 ms, which reaches the default 2000 ms,
                    // so the dialog opens. At nv 50 the estimate is 1200 ms and no dialog appears.
                    // The product is computed in long because ms is long.
                    predictedCompletionTime = (int) (ms * (maximum - minimum) / (nv - minimum));
                }
                else {
                    // No progress yet gives no rate, so the threshold itself is used and the
                    // dialog opens as soon as the decide delay has passed.
                    predictedCompletionTime = millisToPopup;
                }
                if (predictedCompletionTime >= millisToPopup) {
                    progressBar = new JProgressBar();
                    progressBar.setMinimum(minimum);
                    progressBar.setMaximum(maximum);
                    progressBar.setValue(nv);
                    if (note != null) {
                        // With a null note no label is created, and the message array holds a null
                        // entry in its place.
                        noteLabel = new JLabel(note);
                    }
                    Object[] msgs = { message, noteLabel, progressBar };
                    String title = UIManager.getString("ProgressMonitor.progressText");
                    optionPane = new ProgressOptionPane(this, msgs);
                    // The pane's createDialog attaches the window and close listeners that turn
                    // closing into cancel and hide the dialog.
                    dialog = optionPane.createDialog(parentComponent, title);
                    dialog.show();
                }
            }
        }
    }

    /**
     * 关闭进度监视对话框。
     */
    public void close() {
        if (dialog != null) {
            dialog.setVisible(false);
            dialog.dispose();
            // Clearing the dialog, pane and bar makes isCanceled return false afterwards. A later
            // setProgress below the maximum goes back through the popup decision and may open a
            // new dialog.
            dialog = null;
            optionPane = null;
            progressBar = null;
        }
    }

    /**
     * 获取用户设置的最小进度数值。
     * @return  用户设置的最小进度数值。
     */
    public int getMinimum() {
        return minimum;
    }

    /**
     * 设置最小进度数值。
     * 如果进度条已存在，则同步更新进度条的最小值。
     * @param m  最小进度数值。
     */
    public void setMinimum(int m) {
        // The bar is updated first; the stored minimum is used for the next popup estimate and for
        // any bar created later.
        if (progressBar != null) {
            progressBar.setMinimum(m);
        }
        minimum = m;
    }

    /**
     * 获取用户设置的最大进度数值。
     * @return  用户设置的最大进度数值。
     */
    public int getMaximum() {
        return maximum;
    }

    /**
     * 设置最大进度数值。
     * 如果进度条已存在，则同步更新进度条的最大值。
     * @param m  最大进度数值。
     */
    public void setMaximum(int m) {
        if (progressBar != null) {
            progressBar.setMaximum(m);
        }
        maximum = m;
    }

    /**
     * 检验用户是否取消了进度监视对话框，即是否按了取消按钮。
     * @return  进度监视对话框已取消，返回 true，否则返回 false。
     */
    public boolean isCanceled() {
        // There is no pane until the dialog has popped up, so a cancel can only be seen after
        // that.
        if (optionPane == null) {
            return false;
        }
        Object v = optionPane.getValue();
        if (v == null) {
            return false;
        }
        // A cancel-button press stores the cancel text as the value. CLOSED_OPTION, boxed for
        // equals, is also counted as cancelled.
        return (cancelOptions.length == 1 && v.equals(cancelOptions[0])) || v.equals(JOptionPane.CLOSED_OPTION);
    }

    /**
     * 设置决策多少毫秒内将进度监视对话框呈现出来，默认值为 500 毫秒。
     * @param ms  多少毫秒。
     */
    public void setMillisToDecidePopup(int ms) {
        millisToDecidePopup = ms;
    }

    /**
     * 获取 “决策多少毫秒内将进度监视对话框呈现出来”的设定值。
     * @return  决策多少毫秒内将进度监视对话框呈现出来。
     */
    public int getMillisToDecidePopup() {
        return millisToDecidePopup;
    }

    /**
     * 设置建立需要花费若干毫秒才会呈现进度监视对话框框，默认值为 2000 毫秒。
     * @param ms  多少毫秒。
     */
    public void setMillisToPopup(int ms) {
        millisToPopup = ms;
    }

    /**
     * 获取 “需要花费若干毫秒才会呈现进度监视对话框”的设定值。
     * @return  需要花费若干毫秒才会呈现进度监视对话框。
     */
    public int getMillisToPopup() {
        return millisToPopup;
    }

    /**
     * 设置 “进度提示文本”。
     * @param note  进度提示文本。
     */
    public void setNote(String note) {
        this.note = note;
        if (noteLabel != null) {
            noteLabel.setText(note);
        }
    }

    /**
     * 获取 “进度提示文本”。
     * @return  进度提示文本。
     */
    public String getNote() {
        return note;
    }
}
