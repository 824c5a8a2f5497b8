/*
 * Dialog base that listens for key presses on every component inside it. It turns unmodified
 * Escape and Enter, and Alt+Enter when altEnterEnabled is set, into onEscape and onEnter calls,
 * which return false here and are overridden by subclasses. The window registers itself as key and
 * container listener on its whole component tree; componentAdded wires children added later and
 * componentRemoved unwires removed ones. While isBusy reports true, every key event is consumed.
 * Hiding saves the window bounds as a string, and a later show restores them relative to the
 * owner.
 */
package ts.gui.window;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.FocusManager;
import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.text.JTextComponent;

public class KeyDispatchWindow extends BaseDialog implements ContainerListener, KeyListener {
	/**
	 * Static, so it switches Alt+Enter handling for every window at once;
	 * ActionWindow.shouldIgnoreKey reads it too.
	 */
	public static boolean altEnterEnabled = false;	
	/**
	 * Bounds string saved on hide unless positionLocked is set; null until the first hide.
	 */
	private String savedLayout;	
	private boolean enterDisabled = false;
	private boolean escapeDisabled = false;
	private boolean	positionLocked = false;

	public KeyDispatchWindow() {
		attachListeners(this);
	}
	public KeyDispatchWindow(Frame frame) {
		super(frame);
		attachListeners(this);
	}
	public KeyDispatchWindow(Frame frame, boolean visible) {
		super(frame, visible);
		attachListeners(this);
	}
	public KeyDispatchWindow(Frame owner, String title) {
		super(owner, title);
		attachListeners(this);
	}
	public KeyDispatchWindow(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		attachListeners(this);
	}
	public KeyDispatchWindow(Dialog owner) {
		super(owner);
		attachListeners(this);
	}
	public KeyDispatchWindow(Dialog owner, boolean modal) {
		super(owner, modal);
		attachListeners(this);
	}
	public KeyDispatchWindow(Dialog owner, String title) {
		super(owner, title);
		attachListeners(this);
	}
	public KeyDispatchWindow(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
		attachListeners(this);
	}	
	public static void addListenersRecursive(ContainerListener cl, KeyListener kl, Component c) {
		if (c == null) {
			return;
		}
		if (kl != null) {
			// Removing before adding keeps a component from getting the same listener twice when
			// the tree is walked again.
			c.removeKeyListener(kl);
			c.addKeyListener(kl);
		}
		if (c instanceof Container) {
			Container container = (Container)c;
			if (cl != null) {
				container.removeContainerListener(cl);
				container.addContainerListener(cl);
			}
			Component[] list = ((Container)c).getComponents();
			int length = list != null ? list.length : 0;			
			for (int i = 0; i < length; i++) {
				addListenersRecursive(cl, kl, list[i]);
			}
		}
	}	
	/**
	 * Both install methods do the same as addListenersRecursive.
	 */
	public static void install(ContainerListener cl, KeyListener kl, Component c) { addListenersRecursive(cl, kl, c); }
	public static void installKeyAdapter(ContainerListener cl, KeyListener kl, Component c) { addListenersRecursive(cl, kl, c); }
	public static void removeListenersRecursive(ContainerListener cl, KeyListener kl, Component c) {
		if (c == null) {
			return;
		}
		if (kl != null) {
			c.removeKeyListener(kl);
		}
		if (c instanceof Container) {
			Container container = (Container)c;
			if (cl != null) {
				container.removeContainerListener(cl);
			}
			Component[] list = ((Container)c).getComponents();
			int length = list != null ? list.length : 0;			
			for (int i = 0; i < length; i++) {
				removeListenersRecursive(cl, kl, list[i]);
			}
		}
	}
	private void attachListeners(Component c) {
		c.removeKeyListener(this);
		c.addKeyListener(this);
		if (c instanceof Container) {
			Container container = (Container)c;
			container.removeContainerListener(this);
			container.addContainerListener(this);
			Component[] list = container.getComponents();
			int length = list != null ? list.length : 0;			
			for (int i = 0; i < length; i++) {
				attachListeners(list[i]);
			}
		}
	}
	private void detachListeners(Component c)	{
		c.removeKeyListener(this);
		if (c instanceof Container) {
			Container container = (Container)c;
			container.removeContainerListener(this);
			Component[] list = container.getComponents();
			int length = list != null ? list.length : 0;			
			for (int i = 0; i < length; i++) {
				detachListeners(list[i]);
			}
		}
	}	
	public void componentAdded(ContainerEvent e) {
		// Keeps every component in the window, including nested children of the added one,
		// carrying this window's listeners.
		attachListeners(e.getChild());
	}
	public void componentRemoved(ContainerEvent e) {
		detachListeners(e.getChild());
	}	
	public void keyPressed(KeyEvent e) {
		if (isBusy()) {
			e.consume();
			return;
		}		
		// An event that a component has already consumed is left alone.
		if (e.isConsumed()) {
			return;
		}
		// When dispatchKey returns true the key belongs to the focused text field and no dialog
		// action runs.
		if (dispatchKey(e)) {
			return;
		}
		boolean ctrlKey = e.isControlDown();
		boolean shiftKey = e.isShiftDown();
		boolean altKey = e.isAltDown();
		boolean altGrKey = e.isAltGraphDown();
		int keyCode = e.getKeyCode();
		
		// Alt+Enter is checked before the enterDisabled test, so it still reaches onEnter after
		// disableEnter.
		if (altEnterEnabled) {
			boolean doAltEnter = 
				(keyCode == java.awt.event.KeyEvent.VK_ENTER) &&
				(!ctrlKey && !shiftKey && altKey && !altGrKey);
			if (doAltEnter) {
				boolean consume = onEnter(e);
				// The event is consumed only when the handler reports that it acted.
				if (consume) {
					e.consume();
				}
				return;
			}
		}
		// With any modifier held, Escape and Enter trigger nothing here.
		boolean doEsc =	(!ctrlKey && !shiftKey && !altKey && !altGrKey && keyCode == java.awt.event.KeyEvent.VK_ESCAPE);
		boolean doEnt =	(!ctrlKey && !shiftKey && !altKey && !altGrKey && keyCode == java.awt.event.KeyEvent.VK_ENTER);		
		if (!escapeDisabled && doEsc) {
			boolean consume = onEscape(e);
			if (consume) {
				e.consume();
			}
			return;
		}
		else if (!enterDisabled && doEnt) {
			boolean consume = onEnter(e);
			if (consume) {
				e.consume();
			}
			return;
		}
	}
	public void keyReleased(KeyEvent e) {
		if (isBusy()) {
			e.consume();
			return;
		}
	}
	public void keyTyped(KeyEvent e) {
		if (isBusy()) {
			e.consume();
			return;
		}
	}
	public void lockPosition() {
		positionLocked = true;
	}
	public boolean isPositionLocked() {
		return positionLocked;
	}
	public void disableEnter() {
		enterDisabled = true;
	}
	public void disableEscape() {
		escapeDisabled = true;
	}
	public void	setVisible(boolean b) {
		if (!b) {
			// A locked position keeps the last saved bounds instead of recording the current ones.
			if (!positionLocked) {
				savedLayout = WindowUtil.getBoundsString(this, false);
			}
			Component focus = this.getFocusOwner();
			// When a combo box button or a text component has focus, focus moves to the next
			// component before hiding, and the bounds restore below is skipped.
			if (focus instanceof MetalComboBoxButton) {
				FocusManager.getCurrentManager().focusNextComponent(focus);
				super.setVisible(b);
				return;
			}
			else if (focus instanceof JTextComponent) {
				FocusManager.getCurrentManager().focusNextComponent(focus);
				super.setVisible(b);
				return;
			}
		}
		// On the first show nothing has been saved, so the window keeps its own placement.
		if (savedLayout != null) {
			WindowUtil.restoreBounds(this, getOwner(), savedLayout, false);
		}
		super.setVisible(b);
	}

	protected boolean dispatchKey(KeyEvent e) {
		return passToTextField(e);
	}	
	/**
	 * Returns true for every key except Escape while a JTextField has focus, so plain Enter stays
	 * with the field. Alt+Enter returns false when altEnterEnabled is on, which lets keyPressed
	 * send it to onEnter.
	 */
	protected boolean passToTextField(KeyEvent e) {
		Component focus = this.getFocusOwner();
		if (focus instanceof JTextField) {
			int keyCode = e.getKeyCode();
			if (keyCode == java.awt.event.KeyEvent.VK_ESCAPE) {
				return false;
			}
			if (altEnterEnabled) {
				boolean ctrlKey = e.isControlDown();
				boolean shiftKey = e.isShiftDown();
				boolean altKey = e.isAltDown();
				boolean altGrKey = e.isAltGraphDown();
				boolean doAltEnter = 
					(keyCode == java.awt.event.KeyEvent.VK_ENTER) &&
					(!ctrlKey && !shiftKey && altKey && !altGrKey);
				if (doAltEnter) {
					return false;
				}
			}
			return true;
		}
		return false;
	}
	// Default methods
	public boolean onEnter(KeyEvent e)  { return false; }
	public boolean onEscape(KeyEvent e) { return false; }
}
