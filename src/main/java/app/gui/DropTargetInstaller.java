/*
 * Gives a text component a FileDropTarget built around that same component.
 */
package app.gui;

public class DropTargetInstaller {

    public static void installDropTarget( javax.swing.text.JTextComponent comp ) {

        comp.setDropTarget( new FileDropTarget( comp ) );
    }
}
