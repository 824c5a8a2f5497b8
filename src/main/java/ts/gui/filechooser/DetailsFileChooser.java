package ts.gui.filechooser;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.basic.BasicFileChooserUI;

class DetailsFileChooser extends JFileChooser {
  // ===========================================================================
  
  final FileChooserBase owner;
  
  /**
   * Konstruktor.
   */
  public DetailsFileChooser(final FileChooserBase owner) {
    super();
    this.owner = owner;

    this.setControlButtonsAreShown(false);
    this.setAcceptAllFileFilterUsed(true);
    this.setFileHidingEnabled(true);
    this.setAccessory(null);
    this.setFileView(null);
    this.setFileSelectionMode(JFileChooser.FILES_ONLY);
    this.setMultiSelectionEnabled(false);
    this.setDialogType(JFileChooser.OPEN_DIALOG);

    // Zur direkten Manipulation der Ansicht und der sichtbaren
    // Elemente wird die UI benötigt.
    if (this.getUI() instanceof javax.swing.plaf.basic.BasicFileChooserUI) {
      // For UIs not derived from Basic, ui stays null and none of the tweaks below apply.
      ui = (javax.swing.plaf.basic.BasicFileChooserUI) this.getUI();
      // Ordner-anlegen Aktion deaktivieren.
      ui.getNewFolderAction().setEnabled(false);
      // Listener für Property-Änderungen des Choosers.
      final DirectoryChangeListener listener = new DirectoryChangeListener(this, this.owner);
      this.addPropertyChangeListener(listener);
      // Nur für Metal- und Windows-UI werden die Elemente angepasst.
      final String className = this.ui.getClass().getName();
      // The class names are checked because the internal listener class names and the layout are
      // known only for these two UIs.
      if (className.equals("javax.swing.plaf.metal.MetalFileChooserUI")
          || className.equals("com.sun.java.swing.plaf.windows.WindowsFileChooserUI")) {
        // Den SingleClickListener der Liste durch einen eigenen ersetzen.

        JList list = (JList) this.findComponent(this, JList.class);
        if (list != null) {
          // Alle Mouse-Listener ermitteln und den richtigen entfernen.
          final MouseListener[] ml = list.getMouseListeners();
          int n = ((ml != null) ? ml.length : 0); 
          for (int i = 0; i < n; i++) {
            final String name = ml[i].getClass().getName();
            // Only the first matching listener is removed, and the DoubleClickListener takes over
            // its job.
            if (name.endsWith("FileChooserUI$SingleClickListener")) {
              list.removeMouseListener(ml[i]);
              break;
            }
          }
        }
        if (list != null) {
          // Eigenen Mouse-Listener registrieren.
          list.addMouseListener(new DoubleClickListener(this, this.owner));
        }
        final JToggleButton button =
          this.findDetailsButton(this);
        if (button != null) {
          // Listener am Details-Knopf registrieren.
          button.addActionListener(new SelectionToggleListener(this, this.owner));
        }
      }
    }
  }

  // =========================================================================

  /** Basic-UI des Choosers. */
  private BasicFileChooserUI ui;

  /** Flag, das von den Listenern gelesen und gesetzt wird. */
  private boolean ignoreClick;

  /** 
   * Ermittelt eine Component-Instanz der
   * Klasse innerhalb der Component-Hierachie.
   * 
   * @param c  Aktuelle Component.
   * @param type Zu ermittelnde Klasse.
   * @return Gefundene Component oder null (wenn keine gefunden wurde).
   */
  private Component findComponent(final Component c, final Class type) {
    // Depth-first search; the first match in child order is returned.
    if (type.isInstance(c)) {
      return c;
    }
    if (c instanceof Container) {
      final Component children[] = ((Container) c).getComponents();
      for (int i = 0; i < children.length; ++i) {
        final Component temp = this.findComponent(children[i], type);
        if (temp != null) {
          return temp;
        }
      }
    }
    return null;
  }

  /** 
   * Ermittelt den Details-Button.
   * 
   * @param c  Aktuelle Componente.
   * @return Gefundener Button oder null (wenn kein Details-Button gefunden
   *         wurde).
   */
  private JToggleButton findDetailsButton(final Component c) {
    final Icon detailsIcon = UIManager.getIcon("FileChooser.detailsViewIcon");
    if (c instanceof JToggleButton
        && (((JToggleButton) c).getIcon() == detailsIcon)) {
      return ((JToggleButton) c);
    }
    if (c instanceof Container) {
      final Component children[] = ((Container) c).getComponents();
      for (int i = 0; i < children.length; ++i) {
        final JToggleButton btn = this.findDetailsButton(children[i]);
        if (btn != null) {
          return btn;
        }
      }
    }
    return null;
  }

  /** 
   * Liefert den gemeinsamen "Alle Dateien"-Filter.
   */
  @Override
  public FileFilter getAcceptAllFileFilter() {
    return FileChooserBase.helper.getAcceptAllFilter();
  }

  static BasicFileChooserUI getUi(final DetailsFileChooser chooser) {
    return chooser.ui;
  }

  static boolean isIgnoreClick(final DetailsFileChooser chooser) {
    return chooser.ignoreClick;
  }

  static boolean setIgnoreClick(final DetailsFileChooser chooser, final boolean ignoreClick) {
    chooser.ignoreClick = ignoreClick;
    return ignoreClick;
  }

  static Component findComponent(final DetailsFileChooser chooser, final Component c, final Class type) {
    return chooser.findComponent(c, type);
  }
}
