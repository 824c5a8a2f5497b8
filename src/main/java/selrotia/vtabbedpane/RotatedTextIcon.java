package selrotia.vtabbedpane;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * 在选项卡上垂直显示旋转后的文本。
 */
class RotatedTextIcon implements Icon {
    private String text;
    private boolean upward;
    final VerticalTabbedPane owner;

    public RotatedTextIcon(VerticalTabbedPane owner, String text, boolean upward) {
    	this.owner = owner;
        this.text = text;
        this.upward = upward;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = ((Graphics2D) g);
        g2.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
        // The rotation is about (x, y) and is undone afterwards by the opposite angle about the
        // same point.
        g2.rotate(Math.toRadians(upward ? 90 : -90), x, y);
        g2.drawString(text, x - (upward ? 0 : getIconHeight()) + 8, y + (upward ? 0 : getIconWidth()));
        /*
         * remember to transform back the graphics object, in case the
         * component is a container and must be fixed after the call to
         * paintIcon.
         */
        g2.rotate(Math.toRadians(upward ? -90 : 90), x, y);
    }

    @Override
    public int getIconWidth() {return 10;}

    @Override
    public int getIconHeight() {
        return owner.getFontMetrics(owner.getFont()).stringWidth(text) + 20;
    }
}
