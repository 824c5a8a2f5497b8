/*
 * Renders each export result in the result list with a 1-based index, its message, its prefixed
 * input path, and a success or warning icon. getListCellRendererComponent stores the entry and
 * index in fields, then calls the superclass with a null value. The superclass's setText and
 * setIcon calls land in the overrides below, which ignore their arguments and build the text and
 * icon from the stored entry.
 */
package selrotia.prozessdokuitext;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.SwingConstants;

import app.gui.ImageMgr;
import app.util.StringUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;

class ResultCellRenderer extends DefaultListCellRenderer {
    private ExportResult item;
    private int index;
    private Icon successIcon= ImageMgr.Instance().loadIconFromPackage(SelroTiaMsg.class, "images", "Success.gif");
    private Icon warningIcon = ImageMgr.Instance().getImageIcon("/ts/gui/images/Warning.gif");
    private StringBuilder textBuilder= new StringBuilder();


    ResultCellRenderer() {
        super();
        setHorizontalTextPosition(SwingConstants.RIGHT);
    }


    public Component getListCellRendererComponent(JList list,
            Object value, int index, boolean selected, boolean cellHasFocus) {
        // These fields must be set before the super call, because the overrides read them during
        // that call.
        item = (ExportResult)value;
        this.index = index;
        Component comp = super.getListCellRendererComponent(list, null, index, selected, cellHasFocus);
        ExportResult res= item;
        return comp;
    }


    public void setText(String text) {
        String text2 = "";
        if (item != null) {
            textBuilder.delete(0, textBuilder.length());
            // Example: the first entry with message failed and path p shows as [1]: failed:
            // followed by p with its prefix. A blank message or blank path is left out together
            // with its colon.
            textBuilder.append("["+ (index+1) + "]");
            if (StringUtil.lengthOrDefaultTrimmed(item.message, true, 0) > 0) {
                textBuilder.append(": ");
                textBuilder.append(item.message);
            }
            if (StringUtil.lengthOrDefaultTrimmed(item.inputPath, true, 0) > 0) {
                textBuilder.append(": ");
                String shown= item.inputPath;
                shown = SelroTiaUtil.Instance().getPathWithPrefix(shown, "");
                textBuilder.append(shown);
            }
            text2 = textBuilder.toString();
        }
        super.setText(text2);
    }


    public void setIcon(Icon icon) {
        Icon ico2= null;
        // Without a stored entry, the icon is removed.
        if (item != null)
            ico2 = item.success ? successIcon: warningIcon;
        super.setIcon(ico2);
    }
} // class
