/*
 * Fills the popup with four clipboard items, Cut, Copy, Paste and Delete. Each is built the same
 * way: an action command, the shared listener, a localized label, an icon and the text-field font
 * from the project properties. prefix and actionListener are read only while buildMenuItems runs,
 * so both must be set beforehand. Changing them later does not affect items already added, and a
 * second call appends another four items.
 */
package selrotia.diag.catedittable;

import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import app.gui.GuiMessages;
import app.gui.ImageMgr;

import selrotia.SelroTiaProps;

/**
 * Selection-PopupMenu for Edit-Controls
 * (Clipboard .. CUT, COPY, PASTE, DELETE)
 */
public class EditPopupMenu extends JPopupMenu {

    /**
     * Optional text put in front of every action command; null leaves the bare commands.
     */
    public String prefix;

    /**
     * One listener receives the events of all four items; only the action command tells the items
     * apart.
     */
    public ActionListener actionListener;

    //-------------------------------------------------------------------------

    public void buildMenuItems() {
        JMenuItem mItem;
        ImageMgr imageMgr;
        String s;
        Icon icon;
        GuiMessages msg;
        SelroTiaProps props;

        msg = GuiMessages.getInstance();
        imageMgr = ImageMgr.Instance();

        props = SelroTiaProps.Instance();
        Font tabFont = props.getFont("TEXTFIELD.FONT", null);

        // Cut
        mItem = new JMenuItem();
        // Example: with prefix "TBL." this item fires the command "TBL.CUT", and without a prefix
        // just "CUT".
        s = "CUT";
        if (prefix != null) {
            s = prefix + s;
        }
        mItem.setActionCommand(s);
        mItem.addActionListener(actionListener);
        mItem.setText(msg.Get("&Cut"));
        icon = imageMgr.getImageIcon("/ts/gui/images/Cut.gif");
        mItem.setIcon(icon);
        mItem.setFont(tabFont);
        this.add(mItem);

        // Copy
        mItem = new JMenuItem();
        s = "COPY";
        if (prefix != null) {
            s = prefix + s;
        }
        mItem.setActionCommand(s);
        mItem.addActionListener(actionListener);
        mItem.setText(msg.Get("&Copy"));
        icon = imageMgr.getImageIcon("/ts/gui/images/Copy.gif");
        mItem.setIcon(icon);
        mItem.setFont(tabFont);
        this.add(mItem);

        // Paste
        mItem = new JMenuItem();
        s = "PASTE";
        if (prefix != null) {
            s = prefix + s;
        }
        mItem.setActionCommand(s);
        mItem.addActionListener(actionListener);
        mItem.setText(msg.Get("&Paste"));
        icon = imageMgr.getImageIcon("/ts/gui/images/Paste.gif");
        mItem.setIcon(icon);
        mItem.setFont(tabFont);
        this.add(mItem);

        // Delete
        mItem = new JMenuItem();
        s = "DELETE";
        if (prefix != null) {
            s = prefix + s;
        }
        mItem.setActionCommand(s);
        mItem.addActionListener(actionListener);
        mItem.setText(msg.Get("&Delete"));
        // The Delete item uses the Remove icon rather than one named after itself.
        icon = imageMgr.getImageIcon("/ts/gui/images/Remove.gif");
        mItem.setIcon(icon);
        mItem.setFont(tabFont);
        this.add(mItem);
    }

}
