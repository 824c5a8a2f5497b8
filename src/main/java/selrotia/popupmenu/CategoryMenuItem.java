/*
 * A popup menu item that can swap its label for an ID-based display text each time it is painted.
 * When idDisplay is set, paintComponent looks up a text for the item's key through IdProperty_Mgr,
 * cuts it to the project's popup length limit, sets it as the label and then lets the superclass
 * paint. Otherwise the label set by CategoryPopupMenu.addItem stays. Several setters (setUseType,
 * setNavigable, setIdProperty) only forward to other setters, so both names write the same field.
 */
package selrotia.popupmenu;

import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import ts.gui.xjpopupmenu.XJPopupMenuItem;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.IdProperty_Mgr;
import selrotia.SelroTiaProps;
import selrotia.diag.graph.Graph;
import selrotia.diag.node.Node;

public class CategoryMenuItem extends XJPopupMenuItem {

    /**
     * The owner menu for this menu item.
     */
    private CategoryPopupMenu parentMenu;

    private String key;

    private boolean idDisplay;

    private String fallbackText;

    private boolean highlighted;

    private boolean locked;

    private UseType handler;
    public boolean selected;
    public Graph graph;
    public Node node;

    /**
     * Shared by every item and applied in the constructor: one pixel of left inset and zero
     * elsewhere. Because the field is public and static, reassigning it only affects items built
     * afterwards.
     */
    public static Border emptyBorder = BorderFactory.createEmptyBorder(0, 1,
            0, 0);

    public CategoryMenuItem() {
        setBorder(emptyBorder);
    }

    public CategoryPopupMenu getParentMenu() {
        return this.parentMenu;
    }

    public void setParentMenu(CategoryPopupMenu parentMenu) {
        this.parentMenu = parentMenu;
    }

    public void setIdDisplay(boolean useIdDisplay) {
        this.idDisplay = useIdDisplay;
    }

    public boolean isIdDisplay() {
        return this.idDisplay;
    }

    public void setFallbackText(String fallbackText) {
        this.fallbackText = fallbackText;
    }

    public String getFallbackText() {
        return this.fallbackText;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void setHandler(UseType handler) {
        this.handler = handler;
    }

    public UseType getHandler() {
        return this.handler;
    }

    public void setUseType(UseType useType) {
        setHandler(useType);
    }

    /**
     * A navigable item stands for a related process (VPROZESS) that is opened on click.
     */
    public void setNavigable(boolean navigable) {
        // Navigable and highlighted are one flag, so isHighlighted reports what this sets.
        setHighlighted(navigable);
    }

    public void setIdProperty(boolean idProperty) {
        setIdDisplay(idProperty);
    }

    protected void paintComponent(Graphics g) {

        if (isIdDisplay()) {
            final String fallbackText = getFallbackText();
            // Looked up on every paint with this item's key and fallback text, so the label is
            // recomputed each time the item is drawn rather than once at creation.
            String menuValue = IdProperty_Mgr.Instance().getDisplayTextForID(
                    "IDPROPERTY.DISPLAY.TURTLE.CATEGORY.POPUP.TXT", true,
                    this.key, fallbackText);

            // do not display long strings in popup-menu
            final int pmLen = TsProperties.getIntProperty(SelroTiaProps
                    .Instance().getProjectProps(),
                    "IDPROPERTY.DISPLAY.TURTLE.CATEGORY.POPUP.LEN",
                    64);

            final int mvLen = (menuValue != null) ? menuValue.length() : 0;
            // Example with the default limit of 64: a 70-character value is cut by
            // substringPaddedSpaces to the range 0..61 and then gets "..." appended. A value of
            // exactly 64 characters is left as it is.
            if (mvLen > pmLen) {
                // truncate string
                final String truncMark = "...";
                String shortText = StringUtil
                        .substringPaddedSpaces(menuValue, 0, pmLen
                                - truncMark.length());
                menuValue = shortText + truncMark;
            }

            // A null lookup leaves the existing text, such as the one addItem set.
            if (menuValue != null) {
                setText(menuValue);
            }// .. else use default

        }// If_local_property
        // Runs after setText so that this paint pass draws the updated label.
        super.paintComponent(g);
    }

}
