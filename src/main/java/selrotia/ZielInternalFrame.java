/*
 * Base internal frame for editor documents that shows the Ziele of a process graph or process
 * chain in a menu bar. propertyChange reacts only to UPDATE_ZIELE_DISPLAY events. With no Ziele it
 * removes the menu bar. Otherwise it creates, once, a menu holding a Keza_ZieleDisplayPane, hands
 * that pane the graph or chain and refreshes it. zielIndex also serves as the EditorDocument
 * state. The frame registers itself as its own internal-frame and component listener, and those
 * callbacks are empty.
 */
package selrotia;

import java.awt.Font;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.UndoableEditEvent;

import app.gui.FontMgr;
import app.gui.ImageMgr;

import selrotia.diag.graph.Graph;
import selrotia.kennzahl.Keza_Util;
import selrotia.kennzahl.Keza_ZieleDisplayPane;
import selrotia.xmlio.ProzessKetteIO;

public abstract class ZielInternalFrame extends JInternalFrame implements EditorDocument,
        PropertyChangeListener, InternalFrameListener, ComponentListener
{
  //Instanzvariablen
  protected String filePath;
  /**
   * Holds the value set by setState and returned by getState; it is -1 until set.
   */
  public int zielIndex = -1;

  //Klassenvariablen für JMenu
  private static Font menuFont = FontMgr.Instance().createFont("Dialog", Font.PLAIN, 10);
  /**
   * Loaded once for the class; after each update, arrowEIcon is set as the menu's icon.
   */
  static Icon arrowEIcon = ImageMgr.Instance().getImageIcon("/selrotia/images/arrow6_e.gif");
  static Icon arrowSIcon = ImageMgr.Instance().getImageIcon("/selrotia/images/arrow6_s.gif");

  protected ZielInternalFrame()
  {
    // Registering here means every subclass instance gets its own frame and component events
    // through the empty handlers below.
    addInternalFrameListener(this);
    addComponentListener(this);
  }

  /**
   * Does nothing.
   */
  @Override
  public void undoableEditHappened(UndoableEditEvent e)
  {
    if (null == e)
      return;
  }

  /**
   * @return the file path
   */
  @Override
  public String getFilePath()
  {
    return filePath;
  }

  @Override
  public void setState(int state)
  {
    zielIndex = state;
  }

  @Override
  public int getState()
  {
    return zielIndex;
  }

  @Override
  public JInternalFrame getFrame()
  {
    return this;
  }

  /**
   * The frame's type code ("PM", "PK", "P", "T" or "B"), as the editor frames give it in
   * getTypeCode.
   */
  @Override
  public String getFrameType()
  {
    // Delegates to getTypeCode, which returns null here unless a subclass overrides it.
    return getTypeCode();
  }

  /**
   * Type code of the editor frame; a frame that answers getFrameType itself does not use it.
   */
  public String getTypeCode()
  {
    return null;
  }

  /**
   * Updates the Zielegrößenanzeige.
   * Wird durch PropertyChangeEvent ausgelöst.
   */
  @Override
  public void propertyChange(PropertyChangeEvent evt)
  {
    if (null == evt)
      return;
    String propertyTag = evt.getPropertyName();
    evt.getOldValue();
    Object newProperty = evt.getNewValue();
    //Prüfe, ob es sich um meinen Property-Event handelt
    if ("UPDATE_ZIELE_DISPLAY".equals(propertyTag))
    {
      // Initializations
      Graph prozess = null;    // Graph des aktuellen Prozesses
      ProzessKetteIO pkIO = null; // ProzessKette
      // A graph counts only when P_KEZA_ENABLED is set, and a chain only when PK_KEZA_ENABLED is
      // set. Any other new value returns without changing anything.
      boolean hasP = Keza_Util.P_KEZA_ENABLED && (newProperty instanceof Graph);
      boolean hasPK = Keza_Util.PK_KEZA_ENABLED && (newProperty instanceof ProzessKetteIO);
      if (!hasP && !hasPK)
        return;
      // A graph takes precedence; the chain branch runs only when there is no usable graph.
      if (hasP)
        prozess = (Graph)newProperty;
      else if (hasPK)
        pkIO = (ProzessKetteIO)newProperty;

      // Prüfe, ob für diesen Graphen (diesen Editor) Ziele in den ProzessElementen definiert sind
      int nZiele = 0;
      if (hasP)
        nZiele = prozess.getZielCount();
      else
        nZiele = pkIO.getZielCount();
      // Zero Ziele removes the whole menu bar, so the next event with Ziele builds a new bar, menu
      // and pane.
      if (nZiele < 1)
      {
        //Entferne ev. vorhandene Komponenten
        setJMenuBar(null);
        return;
      }
      JMenuBar jmb = getJMenuBar();
      JMenu menu = null;
      // A new bar gets exactly one menu with a MenuIconListener; an existing bar keeps its menu
      // and listener.
      if (jmb == null)
      {
        //Erstelle neue Menü-Bar
        jmb = new JMenuBar();
        setJMenuBar(jmb);
        menu = new JMenu();
        jmb.add(menu);
        // Listener auf Menuobjekt setzen
        menu.addMenuListener(new MenuIconListener(this));
        menu.setText(SelroTiaMsg.Instance().Get("&ziele.Ziele_Kennzahlen"));
        menu.setFont(menuFont);
        menu.setBorder(null);
      }
      preExit:
      {
        // When the bar already existed, its first menu is taken as the menu that holds the
        // display.
        if ((null == menu) && (jmb.getMenuCount() > 0))
          menu = jmb.getMenu(0);
        Keza_ZieleDisplayPane zis = null;
        if (menu.getMenuComponentCount() > 0)
        {
          // The first menu component is cast to Keza_ZieleDisplayPane, so nothing else may be
          // added to this menu ahead of the pane.
          zis = (Keza_ZieleDisplayPane)menu.getMenuComponent(0);
          menu.setIcon(arrowEIcon);
        }
        else
        {
          //Zielegrößenanzeige erstellen
          zis = new Keza_ZieleDisplayPane();
          // The pane is registered as a listener for its own property changes.
          zis.addPropertyChangeListener(zis);
          menu.add(zis);
          menu.setIcon(arrowEIcon);
          menu.doLayout();
        }

        // Zielegrößen eintragen und anzeigen
        if (hasP)
          zis.setProzess(prozess);
        else
          zis.setProzessKetteIO(pkIO);
        // Runs after setProzess or setProzessKetteIO, so the display shows the data just handed
        // over.
        zis.updateDisplay();
      } // preExit

    } // propertyTag

  }

  /**
   * Empty handlers that fill the listener interfaces; subclasses override the ones they need.
   */
  @Override
  public void internalFrameOpened(InternalFrameEvent e)
  {
  }

  @Override
  public void internalFrameClosing(InternalFrameEvent e)
  {
  }

  @Override
  public void internalFrameClosed(InternalFrameEvent e)
  {
  }

  @Override
  public void internalFrameIconified(InternalFrameEvent e)
  {
  }

  @Override
  public void internalFrameDeiconified(InternalFrameEvent e)
  {
  }

  @Override
  public void internalFrameActivated(InternalFrameEvent e)
  {
  }

  @Override
  public void internalFrameDeactivated(InternalFrameEvent e)
  {
  }

  @Override
  public void componentMoved(ComponentEvent e)
  {
  }

  @Override
  public void componentShown(ComponentEvent e)
  {
  }

  @Override
  public void componentHidden(ComponentEvent e)
  {
  }

  @Override
  public void componentResized(ComponentEvent e)
  {
  }
}
