/*
 * Extends the JDK ProgressMonitor and replaces its popup step with showDialog. showDialog builds
 * the dialog itself with extra options: width, resizing, modality, an indeterminate bar, bar text,
 * note wrapping and focus. It then writes the new components into ProgressMonitor's private fields
 * through reflection. The constructor finds those fields by type, records their names and copies
 * the start time from the long field. setProgress repeats the JDK popup decision using these
 * reflective reads, so the superclass's own methods that read those fields see the installed
 * components. The public option fields are read only inside showDialog, so they must be set before
 * the popup.
 */
package ts.gui.progressmonitor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.ProgressMonitor;
import javax.swing.UIManager;

import app.gui.TSGuiUtil;
import ts.gui.window.WindowUtil;

/**
 * 修改版 <code>ProgressMonitor</code>，增加了指定进度条标签和文本。通过反射修改 ProgressMonitor 对话框
 *
 */
public class ReflectiveProgressMonitor extends ProgressMonitor {

    /**
     * 父级组件
     */
    protected Component parentComponent;

    /**
     * 消息对象。Object类型。
     */
    protected Object    message;
    /**
     * 进度条字段名。 JProgressBar 类型。
     */
    protected String    progressBarFieldName;
    /**
     * 对话框字段名。JDialog 类型。
     */
    protected String    dialogFieldName;
    /**
     * 选择面板字段名。JOptionPane 类型。
     */
    protected String    paneFieldName;
    /**
     * 进度情况标签字段名。JLabel 类型。
     */
    protected String    labelFieldName;
    /**
     * 开始时间。
     */
    protected long      startTime;

    // 下面 10 个变量为增加的变量，用于在实例创建之后设置。
    // 注意：这些变量需要在 showDialog() 代码中使用

    /**
     * 窗口宽度。默认值为 null，会根据预设的公式计算。否则使用指定的宽度（像素值）。
     */
    public Integer      preferredWidth;

    /**
     * 对话框是否可以调整大小。默认值为 false，固定大小。
     */
    public boolean  resizable;

    /**
     * 对话框是否为模态对话框。默认值为 false。
     */
    public boolean      modal;

    /**
     * 进度条是否使用不定进度的显示模式。默认值为 false。
     */
    public boolean      indeterminate;

    /**
     * 添加到对话框的窗口监听器。
     */
    public WindowListener windowListener;

    /**
     * 取消按钮组件。
     */
    public JButton      cancelButton;

    /**
     * 进度提示标签组件。
     */
    public JLabel       noteLabel;
    
    /**
     * 进度条组件。
     */
    public JProgressBar     progressBar;
    
    /**
     * 是否在进度条中显示消息字符串的百分比文本。默认值为 false。
     */
    public boolean stringPainted;
    
    /**
     * 要在进度条中显示的字符串。null 表示使用百分比显示进度条完成百分比。
     */
    public String progressString;

    /**
     * Long notes are wrapped onto several lines instead of widening the dialog.
     */
    public boolean wrapLongNote;

    /**
     * The note line is shown even when the monitor starts without a note, so setNote can fill it.
     */
    public boolean hasStatusLine;

    /**
     * The dialog takes the focus when it is shown.
     */
    public boolean focusOnShow;

    /**
     * 构造器。
     * @param parentComponent  父级组件对象。
     * @param message  对话框信息。
     * @param note  进度提示文本。
     * @param min  最小进度数值。
     * @param max  最大进度数值。
     */
    public ReflectiveProgressMonitor(Component parentComponent, Object message, String note, int min, int max) {
        super(parentComponent, message, note, min, max);
        this.parentComponent = parentComponent;
        this.message = message;

        // 遍历 ProgressMonitor 的字段，获取相关对象
        Field[] fields = ProgressMonitor.class.getDeclaredFields();
        // Only field names are kept. setAccessible here affects only these Field objects, so
        // getProgressBar and showDialog fetch fresh ones and call setAccessible again.
        int len = fields != null ? fields.length : 0;

        Field field = null;
        Class<?> type = null;
        for (int i = 0; i < len; i++) {
            field = fields[i];
            type = field.getType();
            // Matching is by assignable type, so if several fields share a type, the last one
            // returned wins.
            if (JProgressBar.class.isAssignableFrom(type)) { // 进度条
                this.progressBarFieldName = field.getName();
                field.setAccessible(true);
            }
            else if (JDialog.class.isAssignableFrom(type)) { // 对话框
                field.setAccessible(true);
                this.dialogFieldName = field.getName();
            }
            else if (JOptionPane.class.isAssignableFrom(type)) { // 选择面板
                field.setAccessible(true);
                this.paneFieldName = field.getName();
            }
            else if (JLabel.class.isAssignableFrom(type)) { // 标签
                field.setAccessible(true);
                this.labelFieldName = field.getName();
            }
            else if (long.class.isAssignableFrom(type)) { // 开始时间
                // A long field is taken as the start time, and field.get returns it boxed as Long.
                // A failure is printed and leaves startTime unchanged.
                field.setAccessible(true);
                String key = field.getName();
                try {
                    Object value = field.get(this);
                    if (value instanceof Long) {
                        this.startTime = ((Long) value).longValue();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the superclass's progress bar field. It stays null until showDialog installs a bar,
     * and any reflection failure also yields null, which sends setProgress down the popup path.
     */
    protected JProgressBar getProgressBar() {
       JProgressBar progressBar = null;
        try {
            Field field = ProgressMonitor.class.getDeclaredField(this.progressBarFieldName);
            field.setAccessible(true);
            progressBar = (JProgressBar) field.get(this);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return progressBar;
    }

    protected long getStartTime() {
        return this.startTime;
    }

    @Override
    public void setProgress(int nv) {
        int max = getMaximum();
        int min = getMinimum();
        int millisToDecide = getMillisToDecideToPopup();
        int millisToPopup = getMillisToPopup();

        JProgressBar progressBar2 = getProgressBar();
        long startTime = getStartTime();

        // Same three cases as the superclass: close at the maximum, update an existing bar,
        // otherwise decide whether to pop up.
        if (nv >= max) {
            close();
        }
        else if (progressBar2 != null) {
            // Values are not applied while the bar is indeterminate.
            if (!progressBar2.isIndeterminate()) {
                progressBar2.setValue(nv);
            }
        }
        else {

            long ms = (int) (System.currentTimeMillis() - startTime); // 自开始以来的运行时间 (ms)
            if (ms >= millisToDecide) {
                int predictedCompletionTime;
                if (nv > min) {
                    // With min 0 and max 200, 1000 ms elapsed at nv 40 gives 1000*200/40 = 5000
                    // ms. That is above a 2000 ms threshold, so showDialog runs.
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
        
        JProgressBar progressBar2 = new JProgressBar();
        // Kept in the public field so callers can reach the bar after it is shown.
        this.progressBar = progressBar2;
        if (this.stringPainted) {
        	this.progressBar.setStringPainted(true);
        }
        progressBar2.setMinimum(min);
        progressBar2.setMaximum(max);
        // A custom progressString replaces the bar text, and nv is not applied to the bar. The
        // text is drawn only when stringPainted is set.
        if (this.progressString == null) {
            progressBar2.setValue(nv);
        }
        else {
            this.progressBar.setString(this.progressString);
        }

        String note = this.getNote();
        // A single space makes a blank label, so with hasStatusLine the note line exists for later
        // setNote calls to fill.
        if (note == null && this.hasStatusLine) {
            note = " ";
        }
        JLabel noteLabel2 = null;
        if (note != null) {
            // HTML text lets the label render the note as HTML and break a long note over lines.
            noteLabel2 = new JLabel(this.wrapLongNote ? "<html>" + note + "</html>" : note);
            this.noteLabel = noteLabel2;
        }
        Object[] arr = { message, noteLabel2, progressBar2 };

        String title = UIManager.getString("ProgressMonitor.progressText");

        JOptionPane pane = null;
        JDialog dialog = null;

        // 通过反射获取对象
        try {
            // 取类
            Class<?> clazz = Class.forName("javax.swing.ProgressMonitor$ProgressOptionPane");
            // The JDK's private inner pane class is created reflectively. As an inner class, its
            // constructor takes the outer ProgressMonitor first and then the message array; its
            // createDialog builds the dialog.
            Constructor<?> construct = clazz.getDeclaredConstructor(ProgressMonitor.class, Object.class);
            construct.setAccessible(true);
            // 取选择面板
            pane = (JOptionPane) construct.newInstance(this, arr);
            // 取对话框
            Method method = pane.getClass().getDeclaredMethod("createDialog", Component.class, String.class);
            method.setAccessible(true);
            dialog = (JDialog) method.invoke(pane, parentComponent, title);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // If reflection failed, nothing is installed. getProgressBar then still returns null, and
        // the next setProgress call tries to pop up again.
        if (pane == null || dialog == null) {
        	return;
        }

        // 中断按钮
        String cancelLabel = UIManager.getString("OptionPane.cancelButtonText");
        // The first button whose text equals the look-and-feel cancel text is exposed as
        // cancelButton; buttons without text are skipped.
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
                break; // 直接退出，不再执行循环
            }
        }

        // 通过反射将对象安装到 ProgressMonitor 的字段中
        try {
            // 取类
            Class<?> clazz = ProgressMonitor.class;

            // 安装进度条
            Field field = clazz.getDeclaredField(this.progressBarFieldName);
            field.setAccessible(true);
            // Writing the components into ProgressMonitor's fields lets getProgressBar and the
            // superclass's own methods see this dialog. The label field is written only when a
            // label was made.
            field.set(this, progressBar2);

            // 安装进度标签
            if (noteLabel2 != null) {
                field = clazz.getDeclaredField(this.labelFieldName);
                field.setAccessible(true);
                field.set(this, noteLabel2);
            }

            // 安装选择面板
            field = clazz.getDeclaredField(this.paneFieldName);
            field.setAccessible(true);
            field.set(this, pane);

            // 安装对话框
            field = clazz.getDeclaredField(this.dialogFieldName);
            field.setAccessible(true);
            field.set(this, dialog);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // This is set after installation, so setProgress finds an indeterminate bar and stops
        // pushing values.
        if (this.indeterminate) {
            progressBar2.setIndeterminate(true);
        }

        PropertyChangeListener[] listeners = pane.getPropertyChangeListeners();
        len = listeners != null ? listeners.length : 0;
        for (int i = 0; i < len; i++) {
            PropertyChangeListener listener = listeners[i];
            String classFullName = listener.getClass().getName();
            // Removes the listeners whose classes are nested in the JDK pane class, then installs
            // ReflectivePaneListener, which keeps the dialog open when the value becomes
            // CLOSED_OPTION.
            if (classFullName.contains("javax.swing.ProgressMonitor$ProgressOptionPane")) {
                pane.removePropertyChangeListener(listener);
            }
        }

        pane.addPropertyChangeListener(new ReflectivePaneListener(this, dialog, pane));

        Font font = UIManager.getFont("TextField.font");
        TSGuiUtil.setFontForClass(dialog, null, font, true);
        
        Dimension dimension = null;
        dialog.pack();
        // Each side grows by 15% of the packed size unless preferredWidth fixes the width; a
        // 400x120 dialog becomes 460x138.
        dimension = dialog.getPreferredSize();
        if (dimension != null) {
            // 宽度与高度各放大 15%
            dialog.setSize(this.preferredWidth != null?this.preferredWidth.intValue():(int) (1.15 * dimension.width), (int) (1.15 * dimension.height));
        }

        // 移动进度监控窗口到指定位置
        WindowUtil.locateRelativeTo(dialog, parentComponent);
        if (this.windowListener != null) {
            dialog.addWindowListener(windowListener);
        }

        dialog.setResizable(this.resizable);

        if (this.modal) {
            // A modal dialog makes setVisible block until it is hidden, so the setProgress call
            // that opened it waits too.
            dialog.setModal(true);
        }
        
        dialog.setVisible(true);
        if (this.focusOnShow) {
            dialog.toFront();
            dialog.requestFocus();
        }
    }

}
