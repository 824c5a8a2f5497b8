/*
 * Variant of ProgressMonitorCore whose showDialog adds options without reflection: fixed width,
 * resizing, modality, an indeterminate bar and bar text. This is possible because the core's
 * fields are package-visible. setProgress repeats the core's popup decision but calls showDialog.
 * showDialog builds a ProgressOptionPane and dialog and stores them in the core fields that close
 * and isCanceled use. It removes pane listeners whose class name contains a fixed fragment, adds
 * SwingPaneListener, then sizes, places and shows the dialog. The public options are read only
 * there, so they must be set before the popup.
 */
package ts.gui.progressmonitor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

import app.gui.TSGuiUtil;
import ts.gui.window.WindowUtil;

/**
 * 修改版进度监视器，增加了指定进度条标签和文本。
 *
 */
public class SwingProgressMonitor extends ProgressMonitorCore {
    /**
     * Copy of the message that showDialog puts at the top of the dialog's message array.
     */
    protected Object        message2;
    
    /**
     * 窗口宽度。默认值为 null，会根据预设的公式计算。否则使用指定的宽度（像素值）。
     */
    public Integer          preferredWidth;
    
    /**
     * 对话框是否可以调整大小。默认值为 false，固定大小。
     */
    public boolean          resizable;
    
    /**
     * 对话框是否为模态对话框。默认值为 false。
     */
    public boolean          modal;

    /**
     * 进度条是否使用不定进度的显示模式。默认值为 false。
     */
    public boolean          indeterminate;
    
    /**
     * 添加到对话框的窗口监听器。
     */
    public WindowListener   windowListener;
    
    /**
     * 取消按钮组件。
     */
    public JButton          cancelButton;

    /**
     * 进度提示标签组件。
     */
    public JLabel           noteLabel2;
    
    /**
     * 进度条组件。
     */
    public JProgressBar     progressBar2;
    
    /**
     * 是否在进度条中显示消息字符串的百分比文本。默认值为 false。
     */
    public boolean             stringPainted;
    
    /**
     * 要在进度条中显示的字符串。null 表示使用百分比显示进度条完成百分比。
     */
    public String           progressString;

    /**
     * 构造器。
     * @param parentComponent  父级组件对象。
     * @param message  对话框信息。
     * @param note  进度提示文本。
     * @param min  最小进度数值。
     * @param max  最大进度数值。
     */
    public SwingProgressMonitor(Component parentComponent, Object message, String note, int min, int max) {
        super(parentComponent, message, note, min, max);
        this.parentComponent = parentComponent;
        this.message2 = message;
    }

    /**
     * Returns the core's bar, which is null until showDialog runs and again after close.
     */
    protected JProgressBar getProgressBar() {
        return progressBar;
    }

    protected long getStartTime() {
        return startTime;
    }

    @Override
    public void setProgress(int nv) {
        int max = getMaximum();
        int min = getMinimum();
        int millisToDecide = getMillisToDecidePopup();
        int millisToPopup = getMillisToPopup();

        JProgressBar progressBar = getProgressBar();
        long startTime = getStartTime();
        
        if (nv >= max) {
            close();
        }
        else if (progressBar != null) {
        	// Values are not applied to an indeterminate bar.
        	if (!progressBar.isIndeterminate()) {
        		progressBar.setValue(nv);
        	}
        }
        else {

            long ms = (int) (System.currentTimeMillis() - startTime); // 自开始以来的运行时间 (ms)
            if (ms >= millisToDecide) {
                int predictedCompletionTime;
                if (nv > min) {
                    // With min 0 and max 50, 800 ms elapsed at nv 5 gives 800*50/5 = 8000 ms, so
                    // showDialog runs under the default 2000 ms threshold.
                    predictedCompletionTime = (int) (ms * (max - min) / (nv - min));
                }
                else {
                    predictedCompletionTime = millisToPopup;
                }
                if (predictedCompletionTime >= millisToPopup) {
                    showDialog(nv);
                }
            }
        }
    }
    
    protected void showDialog(int nv) {
        int max = getMaximum();
        int min = getMinimum();
        
        JProgressBar progressBar = new JProgressBar();
        this.progressBar2 = progressBar;
        // Setting the core's progressBar makes later setProgress calls update this bar and lets
        // setMinimum, setMaximum and close reach it. progressBar2 exposes it publicly.
        this.progressBar = progressBar;
        if (this.stringPainted) {
        	this.progressBar2.setStringPainted(true);
        }
        progressBar.setMinimum(min);
        progressBar.setMaximum(max);
        // With a custom string the value is left unset, and the string is drawn only when
        // stringPainted is true.
        if (this.progressString == null) {
        	progressBar.setValue(nv);
        }
        else {
        	this.progressBar2.setString(this.progressString);
        }

        String note = this.getNote();
        JLabel noteLabel = null;
        if (note != null) {
            noteLabel = new JLabel(note);
            this.noteLabel2 = noteLabel;
        }
        Object[] arr = { message2, noteLabel, progressBar };

        String title = UIManager.getString("ProgressMonitor.progressText");

        // Stored in the core fields, so isCanceled reads this pane and close disposes this dialog.
        // createDialog also adds the window listener that turns closing the window into cancel.
        optionPane = new ProgressOptionPane(this, arr);
        dialog = optionPane.createDialog(parentComponent, title);

        if (optionPane == null || dialog == null) {
        	return;
        }

        // 中断按钮
        String cancelLabel = UIManager.getString("OptionPane.cancelButtonText");
        // The first button with the look-and-feel cancel text becomes cancelButton; buttons with
        // empty text are skipped.
        JComponent[] buttons = TSGuiUtil.findComponents(dialog, JButton.class, 12);
        int len = buttons != null ? buttons.length : 0;
        for (int i = 0; i < len; i++) {
            JButton button = (JButton) buttons[i];
            String text = button.getText();
            if (text == null || text.length() < 1) {
                continue;
            }
            if (text.equals(cancelLabel)) {
                this.cancelButton = button;
                break;
            }
        }

        // Set after the dialog is built, so later setProgress calls stop writing values into this
        // bar.
        if (this.indeterminate) {
        	progressBar.setIndeterminate(true);
        }

        PropertyChangeListener[] listeners = optionPane.getPropertyChangeListeners();
        len = listeners != null ? listeners.length : 0;
        for (int i = 0; i < len; i++) {
            PropertyChangeListener listener = listeners[i];
            String classFullName = listener.getClass().getName();
            // Removes any pane listener whose class name contains this fragment before adding
            // SwingPaneListener, which keeps the dialog open on CLOSED_OPTION.
            if (classFullName.contains("ts.gui.progressmonitor.i")) {
                optionPane.removePropertyChangeListener(listener);
            }
        }

        optionPane.addPropertyChangeListener(new SwingPaneListener(this, dialog, optionPane));

        Font font = UIManager.getFont("TextField.font");
        TSGuiUtil.setFontForClass(dialog, null, font, true);
        
        Dimension dimension = null;
        // The dialog is packed first so the preferred size can be measured. Each side then grows
        // by 15% unless preferredWidth sets the width; for example, 300x100 becomes 345x115.
        dialog.pack();
        dimension = dialog.getPreferredSize();
        if (dimension != null) {
            int w = this.preferredWidth !=null?this.preferredWidth.intValue():(int) (1.15 * dimension.width);
            int h = (int) (1.15 * dimension.height);
            dialog.setSize(w, h);
        }

        WindowUtil.locateRelativeTo(dialog, parentComponent);
        if (this.windowListener != null) {
        	dialog.addWindowListener(windowListener);
        }

        dialog.setResizable(resizable);

        if (this.modal) {
        	// Modality is set before setVisible. A modal dialog then blocks setVisible, and the
        	// setProgress call that opened it, until the dialog is hidden.
        	dialog.setModal(true);
        }
        
        dialog.setVisible(true);
        
    }
}
