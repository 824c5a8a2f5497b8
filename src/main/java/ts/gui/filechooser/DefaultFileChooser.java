package ts.gui.filechooser;

import javax.swing.JFileChooser;

/**
 * Unveränderter Standard-FileChooser.
 */
public class DefaultFileChooser extends JFileChooser {
}
