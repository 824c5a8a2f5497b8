/*
 * A popup menu that turns plain strings into CategoryMenuItem entries. addItems walks a list of
 * objects and hands each non-empty toString value to addItem. addItem maps the SEPARATOR string to
 * a separator, cuts long labels to the project's popup length limit, keeps the full text as the
 * action command and attaches the given listener. getItems and countItems then read the menu's
 * components back, with or without separators.
 */
package selrotia.popupmenu;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import ts.gui.xjpopupmenu.XJPopupMenu;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.SelroTiaProps;

public class CategoryPopupMenu extends XJPopupMenu {

    /**
     * The comparison is exact, so a shorter or longer run of dashes becomes an ordinary item with
     * that text.
     */
    public static final String SEPARATOR = "----------";

    public CategoryPopupMenu(boolean lightWeight) {
        super(lightWeight);
    }

    public void addItems(ArrayList modulNames, ActionListener alistener) {
        if (modulNames != null) {
            for (Object oItem : modulNames) {
                // Null elements and elements whose toString is empty are skipped. Separator
                // markers pass through to addItem.
                String itemText = oItem != null ? oItem.toString() : null;
                if (itemText != null && itemText.length() > 0) {
                    addItem(itemText, alistener);
                }
            }//For_i
        }

    }//addItems()

    public CategoryMenuItem addItem(String inpTxt, ActionListener alistener) {

        if (inpTxt == null) {
            return null;
        }

        //  special case: handles '-----'
        //  <=> add separator
        if (SEPARATOR.equals(inpTxt) ) {
           this.addSeparator();
           // Returns null both for null input and for separators, so callers must check for null
           // before using the result.
           return null;
        }

        String menuValueTxt = inpTxt;
        // do not display long strings in popup-menu
        final int pmLen = TsProperties.getIntProperty(SelroTiaProps.Instance()
                .getProjectProps(), "IDPROPERTY.DISPLAY.TURTLE.CATEGORY.POPUP.LEN",
                64);

        final int mvLen = (inpTxt != null) ? inpTxt.length() : 0;
        // Same truncation as CategoryMenuItem.paintComponent: with the default limit of 64, an
        // 80-character text keeps the range 0..61 and gets "..." appended.
        if (mvLen > pmLen) {
            // truncate string
            final String truncMark = "...";
            String shortText = StringUtil.substringPaddedSpaces(inpTxt, 0, pmLen
                    - truncMark.length());
            menuValueTxt = shortText + truncMark;
        }

        CategoryMenuItem menuItem;
        CategoryMenuItem selMenuItem = null;

        menuItem = new CategoryMenuItem();
        menuItem.setParentMenu(CategoryPopupMenu.this);
        menuItem.setText(menuValueTxt);
        // The action command keeps the untruncated text, so a listener can tell apart two items
        // whose shortened labels look the same.
        menuItem.setActionCommand(inpTxt);
        if (alistener != null) {
            menuItem.addActionListener(alistener);
        }

        addMenuItem(menuItem);

        return menuItem;

    }//addItem

    /**
     * The menu's components in order; separators only when withSeparators is set.
     */
    public List getItems(boolean withSeparators) {
        List items = new ArrayList();
        for (Component c : getComponents()) {
            // When withSeparators is false, any component that is not a CategoryMenuItem is
            // dropped, not only separators.
            if (withSeparators || c instanceof CategoryMenuItem) {
                items.add(c);
            }
        }
        return items;
    }

    public int countItems(boolean withSeparators) {
        // Builds the full list just to count it, so the cost grows with the number of components.
        return getItems(withSeparators).size();
    }

    public void setTitle(String title) {
        setLabel(title);
    }

    public void setTurtleComponent(Component turtleComponent) {
        setOwner(turtleComponent);
    }

}//class CategoryPopupMenu
