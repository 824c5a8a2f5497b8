/*
 * Small "+" or "-" button for a row that takes its preferred height from the given editor
 * component, so it lines up with the editor beside it.
 */
package selrotia.diag.arrayeditor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JButton;

/**
 * Der kleine "+" bzw. "-" Knopf einer Zeile; so hoch wie der Editor der Zeile.
 */
class ArrayButton extends JButton {
    private final Component editorComponent;

    ArrayButton(String text, Component editorComponent) {
        super(text);
        this.editorComponent = editorComponent;
        setMargin(new Insets(0, 2, 0, 2));
        setFocusable(false);
    }

    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // Example: with a 22 pixel high editor and a 15 pixel wide text, the result is 22x22;
        // without an editor, the button keeps its own height and is at least that wide.
        int h = editorComponent != null ? editorComponent.getPreferredSize().height : d.height;
        return new Dimension(Math.max(d.width, h), h);
    }
}
