/*
 * Extends an attribute component factory so that an entry named HEADLINE becomes a label carrying
 * the new-table headline. While building that label it stores both icons and both headline texts
 * in the given NewTableDialog, so the dialog holds the normal and the warning variant. Any other
 * name goes to the inherited factory.
 */
package lorravan.gui.common.functable.dialog;

import lorravan.gui.common.functable.FunctableMessages;

import javax.swing.JLabel;

import app.gui.ImageMgr;
import ts.gui.attribcomp2.AttributeComponents;
import app.util.StringUtil;

class HeadlineAttribComponent extends AttributeComponents {

    final NewTableDialog messages;
    
    HeadlineAttribComponent(NewTableDialog messages) {
        super();
        this.messages = messages;
    }

    @Override
    public Object createOther(String name, int col, int row) {
        
        if(StringUtil.equals(name, "HEADLINE", true)) {
            String warningImg = "/lorravan/gui/common/images/16x16/info_tsk.gif";
            this.messages.normalIcon = ImageMgr.Instance().getImageIcon(warningImg);
            this.messages.warningIcon = ImageMgr.Instance().getImageIcon("/lorravan/gui/common/images/16x16/warning.gif");
            
            // The label starts with the info icon path, the same image as normalIcon, and its text
            // is set to normalHeadline just below, so it opens in the normal state.
            JLabel label = this.createLabelAt(row, col, null, warningImg);
            this.messages.normalHeadline = FunctableMessages.getInstance().Get("&Neue_Tabelle_erstellen");
            this.messages.warningHeadline = FunctableMessages.getInstance().Get("&Nicht_exportierte_Aenderungen_gehen_verloren");
            label.setText(this.messages.normalHeadline);
            return label;
        }
        return super.createOther(name, col, row);
    }
}
