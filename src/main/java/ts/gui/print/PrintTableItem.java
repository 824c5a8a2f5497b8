package ts.gui.print;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;

/**
 * 表示打印表格的属性。
 * 
 */
public abstract class PrintTableItem extends BusyAction {
    /**
     * 要打印的表格。
     */
    private JTable table;

    /**
     * 打印标题。
     */
    private String  title;

    /**
     * 打印选项。
     */
    private HeaderProvider options;

    /**
     * 创建 PrintTableItem 实例。
     * @param name  打印项名称。
     * @param icon  打印项图标。
     * @param owner  拥有者
     * @param table   要打印的表格组件。
     */
    public PrintTableItem(String name, Icon icon, Component owner, JTable table) {
        // The table may be null here; getTable returns whatever was passed, and the title and
        // options stay null until their setters run.
        super(name, icon, owner);
        this.table = table;
    }

    /**
     * 获取表格组件。
     * @return  表格组件。
     */
    public JTable getTable() {
        return table;
    }

    /**
     * 设置表格组件。
     * @param table  表格组件。
     */
    public void setTable(JTable table) {
        this.table = table;
    }

    /**
     * 获取打印标题。
     * @return  打印标题。
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置打印标题。
     * @param title  打印标题。
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 获取打印选项。
     * @return  打印选项。
     */
    public HeaderProvider getOptions() {
        return options;
    }

    /**
     * 设置打印选项。
     * @param options  打印选项。
     */
    public void setOptions(HeaderProvider options) {
        this.options = options;
    }

}
