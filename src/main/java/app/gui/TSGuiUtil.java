package app.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolTip;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import ts.gui.window.WindowHost;
import app.util.BooleanUtil;
import app.util.NumberUtil;
import app.util.StringUtil;

public final class TSGuiUtil {
	
	public static boolean printActive;
	public static boolean PRINTMODE1;
	
	/**
	 * Read from the UIManager once, when the class is first loaded, so a later change of look and
	 * feel does not update it.
	 */
	public static Font textFieldFont;		// must be non-final, set in static constr
	
	static {
		TSGuiUtil.textFieldFont = UIManager.getFont("TextField.font");
	}
	
	// to speed up string measures
	private static JLabel measureLabel = new JLabel();
	
	private TSGuiUtil() {
		// Empty
	}
	
	// Enabled, Snapshot
	
	public static void setEnabledRecursive(final Container container, final boolean enabled) {
		setEnabledExcept(container, enabled, (Set)null);
	}
	
	/**
	 * Walks the whole subtree depth first. An excluded component keeps its enabled state, but its
	 * children are still visited and changed. A null container does nothing.
	 */
	public static void setEnabledExcept(
			final Container container,
			final boolean enabled, 
			final Set<JComponent> exceptions) 
	{
		if (container == null) {
			return;
		}
		
		final Component[] components = container.getComponents();
		int length = components != null ? components.length : 0;
		for (int i = 0; i < length; i++) {
			final Component component = components[i];
			
			// optionally skip explicitly specified exceptions
			if (exceptions == null || !exceptions.contains(component)) {
				component.setEnabled(enabled);
			}
			
			if (component instanceof Container) {
				setEnabledExcept((Container)component, enabled, exceptions);
			}
		}
	}
	
	/**
	 * Wraps a single exception in a set for setEnabledExcept. A null exception passes a null set,
	 * so every component in the tree is changed.
	 */
	public static void setEnabledExceptComponent(
			final Container container,
			final boolean enabled, 
			final JComponent exception) 
	{
		Set<JComponent> exceptions = null;
		if (exception != null) {
			exceptions = new HashSet<JComponent>();
			exceptions.add(exception);
		}
		setEnabledExcept(container, enabled, exceptions);
	}
	
	public static void setTitleFont2(
			final Border border, final Font font) {
		if (border == null || font == null) {
			return;
		}
		
		if (border instanceof TitledBorder) {
			final TitledBorder titledBorder = (TitledBorder)border;
			titledBorder.setTitleFont(font);
		}
	}
	
	/**
	 * Set the font of all components of a certain class,
	 * and the title font of their titled borders.
	 */
	public static void setFontForClass(
			final Container container,
			final Class cls, final Font font, final boolean recursive) 
	{
		setFontForClassExcept(container, cls, font, recursive, null);
	}
	
	@SuppressWarnings("unused")
	public static void setFontForClassExcept(
			final Container container, 
			final Class cls,
			final Font font, final boolean recursive,
			final Set<Container> exceptions) 
	{
		if (container == null || font == null) {
			return;
		}
		
		// exempt special container types from recursive setFont()
		if (exceptions != null) {
			// A container in the exception set is skipped entirely, including its own font and all
			// of its descendants.
			if (exceptions.contains(container)) {
				return;
			}
		}
		
		Class comprType = cls;
		if (comprType == null) {
			comprType = Component.class;
		}
		
		final boolean updateBorders = true;
		// The container's own font is set only when it matches the class filter. A null class
		// filter matches every component.
		if (comprType.isAssignableFrom(container.getClass())) {
			container.setFont(font);
		}
		
		// For menus, iterate the menu components instead of the container's children
		final boolean isMenu = (container instanceof JMenu);
		// For a JMenu, getComponents does not return the popup's items, so the menu components are
		// walked instead.
		Component[] components = container.getComponents();
		if (isMenu) {
			final JMenu jmenu = (JMenu)container;
			jmenu.getItemCount();
			components = jmenu.getMenuComponents();
		}
		final int length = (components != null ? components.length : 0);
		
		for (int i = 0; i < length; i++) {
			final Component component = components[i];
			if (updateBorders) {
				if (component instanceof JComponent) {			
					final JComponent jcomp = (JComponent)component;
					final Border border = jcomp.getBorder();
					if (border instanceof TitledBorder) {
						final TitledBorder titledBorder = (TitledBorder)border;
						titledBorder.setTitleFont(font);
					}
				}
			}
			// Descends into every child container, whether or not it matches the class filter.
			// Titled borders of direct children are updated whether or not they match.
			if (component != null && comprType.isAssignableFrom(component.getClass())) {
				component.setFont(font);
			}
			if (recursive) {
			    if (component instanceof Container) {
				    setFontForClassExcept((Container)component, comprType, font, recursive, exceptions);
			    }
			}
		}
	}
	
	/**
	 * Set the title font of all titled borders, also inside
	 * compound borders, optionally recursive.
	 */
	public static void setBorderTitleFont(
			final Container container, final Font font, final boolean recursive) 
	{
		if (container == null || font == null) {
			return;
		}
		
		// check this container
		if (container instanceof JComponent) {
			final JComponent jcomp = (JComponent)container;
			Border border = jcomp.getBorder();
			if (border instanceof TitledBorder) {
				final TitledBorder titledBorder = (TitledBorder)border;
				titledBorder.setTitleFont(font);
			} else if (border instanceof CompoundBorder) {
				final CompoundBorder compoundBorder = (CompoundBorder)border;
				final Border inside = compoundBorder.getInsideBorder();
				final Border outside = compoundBorder.getOutsideBorder();
				if (inside instanceof TitledBorder) {
					final TitledBorder titledBorder = (TitledBorder)inside;
					titledBorder.setTitleFont(font);
				}
				if (outside instanceof TitledBorder) {
					final TitledBorder titledBorder = (TitledBorder)outside;
					titledBorder.setTitleFont(font);
				}
			}
		}
		
		if (! recursive) {
			return;
		}
		
		final Component[] components = container.getComponents();
		final int length = (components != null ? components.length : 0);
		for (int i = 0; i < length; i++) {
			final Component component = components[i];
			if (component instanceof JComponent) {
				final JComponent jcomp = (JComponent)component;
				if (jcomp != null) {
					final Border border = jcomp.getBorder();
					if (border instanceof TitledBorder) {
						final TitledBorder titledBorder = (TitledBorder)border;
						titledBorder.setTitleFont(font);
					} else if (border instanceof CompoundBorder) {
					    final CompoundBorder compoundBorder = (CompoundBorder) border;
					    final Border inside = compoundBorder.getInsideBorder();
					    final Border outside = compoundBorder.getOutsideBorder();
					    if (inside instanceof TitledBorder) {
					        final TitledBorder titledBorder = (TitledBorder)inside;
					        titledBorder.setTitleFont(font);
					    }
					    if (outside instanceof TitledBorder) {
					        final TitledBorder titledBorder = (TitledBorder)outside;
					        titledBorder.setTitleFont(font);
					    }
					}
					
					if (recursive) {
						if (jcomp instanceof Container) {
							setBorderTitleFont((Container) component, font, recursive);
						}
					}
				}
		    }
		}
	}
	
	public static void setBorder2(final Container componnet, final Border border) {
		if (componnet instanceof JComponent == false) {
			return;
		}
		
		final JComponent jcomp = (JComponent)componnet;
		jcomp.setBorder(border);
	}
	
	/**
	 * Apply an empty border to simulate padding.
	 */
	public static void setPaddingBorder(final Container componnet, final int px) {
		if (componnet instanceof JComponent == false) {
			return;
		}
		final JComponent jcomp = (JComponent)componnet;
		final int PADDING_1 = 2;
		final int padding = px;
		jcomp.setBorder(BorderFactory.createEmptyBorder(
				padding, padding, padding, padding));
	}	
	
	/**
	 * Make a 1:1 screenshot of any 
	 * Java component without window decoration.
	 * @param c JComponent
	 * @return JComponent
	 */
	public static JComponent snapshot(final JComponent c) {
		// A component that has not been laid out has a size of 0. It gets an empty panel instead,
		// because BufferedImage rejects non-positive sizes.
		final int w = c.getWidth();
		final int h = c.getHeight();
		if (w < 1 || h < 1) {
			return new JPanel();
		}
		
		final BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		c.paint(image.getGraphics());
		return new ImagePanel(w, h, image);
	}
	
	/**
	 * Get a component's text string depending on its class.
	 * Unknown component types or actions that fail will result
	 * in the default being returned.
	 */
	public static String getTextOf(final Component component, final String default_) {
		if (component == null) {
			return default_;
		}
		
		if (component instanceof JTextComponent) {
			return ((JTextComponent)component).getText();
		}
		
		if (component instanceof JLabel) {
			return ((JLabel)component).getText();
		}
		
		if (component instanceof AbstractButton) {
			return ((AbstractButton)component).getText();
		}
		
		// For a combo box, the selected item's toString is used. With no selection, the default is
		// returned.
		if (component instanceof JComboBox) {
			final JComboBox combobox = (JComboBox)component;
			final Object item = combobox.getSelectedItem();
			return (item != null ? item.toString() : default_);
		}
		
		if (component instanceof JToolTip) {
			final JToolTip tooltip = (JToolTip)component;
			return tooltip.getTipText();
		}
		
		// scroll pane => viewport => view
		if (component instanceof JScrollPane) {
			final JScrollPane scrollPane = (JScrollPane)component;
			// Text is read from the view inside the scroll pane. When there is no view, the
			// default is returned.
			final Component view = (scrollPane.getViewport() != null ? scrollPane.getViewport().getView(): null);
			if (view != null) {
				return TSGuiUtil.getTextOf(view, default_);
			}
		}
		
		// JTree
		if (component instanceof JTree) {
			final JTree jtree = (JTree)component;
			final Object object = jtree.getLastSelectedPathComponent();
			if (object instanceof DefaultMutableTreeNode) {
				final DefaultMutableTreeNode node = (DefaultMutableTreeNode)object;
				final String str = StringUtil.toString(node.getUserObject(), true, null);
				if (str != null) {
					return str;
				}
			}
		}
		
		return default_;
	}
	
	public static boolean setTextOf(final Component component, final String str0) {
		if (component == null) {
			return false;
		}
		
		// A null string is stored as "". Returns whether the component's type was supported.
		final String str = (str0 != null ? str0 : "");
		if (component instanceof JTextComponent) {
			((JTextComponent)component).setText(str);
			return true;
		}
		if (component instanceof JLabel) {
			((JLabel)component).setText(str);
			return true;
		}
		if (component instanceof AbstractButton) {
			((AbstractButton)component).setText(str);
			return true;
		}
		if (component instanceof JToolTip) {
			((JToolTip)component).setTipText(str);
			return true;
		}
				
		// Scroll pane => viewport => view
		if (component instanceof JScrollPane) {
			final JScrollPane scrollPane = (JScrollPane)component;
			final Component view = (scrollPane.getViewport() != null ? scrollPane.getViewport().getView(): null);
			if (view != null) {
				return TSGuiUtil.setTextOf(view, str);
			}
		}
		
		return false;
	}
	
	/**
	 * Get the selected status of the button as a bool string.
	 * If the component is not an AbstractButton
	 * the given string will be returned.
	 */
	public static String getCheckedText(final Component component, final String text) {
		String result = text;
		if (component instanceof AbstractButton == false) {
			return result;
		}
		
		boolean checked = (((AbstractButton)component).isSelected());
		result = BooleanUtil.toString(checked);
		return result;
	}
	
	/**
	 * Find an ancestor (parent, grandparent, etc.) with a specific class type. Returns null if not found.
	 * 
	 * @param child - A component to start at. If this component matches a given ancestor type, then it will be returned.
	 * @param ancestorClass - The class to search for.
	 * @return The matching ancestor or null if not found.
	 */
	public static Component findAncestor(Component child, final Class ancestorClass) {
		Component result = null;
		// This only rejects a null child, since the parameter already has the Component type. The
		// child itself is returned when it matches.
		if (child instanceof Component == false) {
			return result;
		}
		if (ancestorClass == null) {
			return result;
		}
		
		// Does one of the begin-node's ancestors match the sought after ancestor type?
		if (ancestorClass.isAssignableFrom(child.getClass())) {
			return child;
		}
		Component parent = child;
		do {
			parent = parent.getParent();
			if (parent == null) {
				break;
			}
			if (ancestorClass.isAssignableFrom(parent.getClass())) {
				result = parent;
				break;
			}
		} while (true);

		return result;
	}
	
	/**
	 * Find in a depth-first manner a descendant (child, grandchild, etc) with a specific 
	 * class type. Returns null if not found.
	 * 
	 * @param child - A component to start at. If this component contains no children of the sought after type
	 * then the search will continue down ward until a match is found or the tree is exhausted.
	 * @param ancestorClass - The class of the sought after child. The first matching child will be returned.
	 * @return The first matching descendant or null if not found.
	 */
	public static Component findDescendant(Component child, final Class ancestorClass) {
		Component result = null;
		if (child == null) {
			return result;
		}
		if (ancestorClass == null) {
			return result;
		}
		
		if (child instanceof Container) {
			final Container container = (Container)child;
			Component[] children = container.getComponents();
			int length = children != null ? children.length : 0;
			for (int i = 0; i < length; i++) {
				final Component current = children[i];
				if (current == null) {
					continue;
				}

				// Is this component the sought after type
				if (ancestorClass.isAssignableFrom(current.getClass())) {
					return current;
				}
				
				if (current instanceof Container) {
					final Component found = findDescendant(current, ancestorClass);
					if (found != null) {
						return found;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Unicode symbol strings
	 */
	private final void initSymbolStrings() {
		// Copyright
		final String copyright = "Copyright \u00a9";
		
		// Registered
		final String registered = "Registered \u00ae";
		
		// Diameter sign
		final String diameter = "Durchschnittl. \u00d8";
		
		// Bullet
		final String bullet = "\u2022";
		
		// Black square
		final String filledSquare = "\u25a0";	/* Black square U+25A0 */
		// White square
		final String emptySquare = "\u25a1";	/* White square U+25A1 */

		final String sun = "Sonne \u263c";
		/* Black Sun With Rays */
		final String sun1 = "\u2600";
		final String sun2 = "\u2601";
		final String sun3 = "\u2602";
		final String sun4 = "\u2603";
				
		final String phone2 = "\u260e";
		final String tonHook = "\u02df";
		final String euro = "\u20ac";
		
		final String circle = "\u25cb";
		final String circleFilled = "\u25cf";
		
		final String isoh = "\ua71b";
		final String isol = "\ua71c";
		
		final String arrowUp = "\u2191";
		final String arrowDown = "\u2193";
			
		final String asterisk2 = "\u204e"; /* Low Asterisk */
		final String asterisk3 = "\u2051"; /* Two Asterisks Aligned Vertically */
		final String asterisk4 = "\u2042"; /* Asterism	*/
		
		// Selection triangle
		final String rightTriangleFilled_Right = "\u25ba";		/* Black Right-Pointing Pointer */
		final String leftTriangleFilled_Left = "\u25c4";		
		final String upTriangleFilled_Up = "\u25b2";	/* Black Up-Pointing Triangle */
		final String downTriangleFilled_Down = "\u25bc";
	}
	
	/**
	 * Check whether the action event's modifiers are exactly 0x200
	 */
	public static boolean isSpecialAction(final ActionEvent e) {
		boolean result = false;
		if (e == null) {
			return result;
		}
		final String debugString = e.paramString();
		// 0x200 is passed through as a raw value and compared against the whole modifier mask, so
		// extra modifier bits make this return false.
		if (e.getModifiers() == 0x200) {
			return true;
		}
		return result;
	}
	
	/**
	 * The platform's popup trigger, or the release of the popup (right) button: where the trigger
	 * comes with the press, listeners that ask only on release still see it.
	 */
	public static boolean isPopupEvent(final MouseEvent e) {
		boolean result = false;
		if (e != null) {
			result = e.isPopupTrigger()
					|| (e.getID() == MouseEvent.MOUSE_RELEASED && SwingUtilities.isRightMouseButton(e));
		}
		return result;
	}
	
	/**
	 * Apply a background color to a viewport and its view
	 */
	public static void setViewportColor(
			final JScrollPane scrollPane, final Color color) {
		if (scrollPane == null) {
			return;
		}
		if (color == null) {
			return;
		}
		
		final JViewport viewport = scrollPane.getViewport();
		if (viewport == null) {
			return;
		}
		
		viewport.setBackground(color);
		final Component view = viewport.getView();
		if (view instanceof JComponent) {
			((JComponent)view).setBackground(color);
		}
	}
	
	/**
	 * Checks direct children only, by identity. It returns traverseStart when it is a child of
	 * childCandidate, and null otherwise.
	 */
	public static Component containsChild(final Container childCandidate, final Component traverseStart) {
		Component result = null;
		if (childCandidate == null) {
			return result;
		}
		if (traverseStart == null) {
			return result;
		}
		
		final Component[] components = childCandidate.getComponents();
		int length = components != null ? components.length : 0;
		for (int i_child = 0; i_child < length; i_child++) {
			final Component child = components[i_child];
			if (child == traverseStart) {
				result = traverseStart;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Get the width of the component's text in its font
	 */
	public static int textWidth(final JComponent component) {
		if (component == null) {
			return 0;
		}
		final String text = getTextOf(component, null);
		if (text == null || text.length() < 1) {
			return 0;
		}
		
		final Font font = component.getFont();
		if (font == null) {
			return 0;
		}
		
		final FontMetrics fontMetrics = component.getFontMetrics(font);
		if (fontMetrics == null) {
			return 0;
		}
		// Text that is empty or cannot be read gives 0. The width is measured in the component's
		// own font.
		return SwingUtilities.computeStringWidth(fontMetrics, text);
	}
	
	/**
	 * Sum of the left and right insets
	 */
	public static int horizontalInsets(final JComponent component) {
		if (component == null) {
			return 0;
		}
		
		final Insets insets = component.getInsets();
		if (insets == null) {
			return 0;
		}
		return insets.left + insets.right;
	}
	
	/**
	 * Text width and border insets
	 */
	public static int contentWidth(final JComponent component) {
		return textWidth(component) + horizontalInsets(component);
	}
	
	/**
	 * The vertical flag is not used. The result is the icon width plus the icon-text gap, or 0
	 * when there is no icon or the component is not a button or label.
	 */
	public static int iconAndGapWidth(final JComponent component, final boolean vertical) {
		int result = 0;
		if (component instanceof AbstractButton) {
			final AbstractButton button = (AbstractButton)component;
			Icon icon = button.getIcon();
			if (icon != null) {
				result += icon.getIconWidth();
				result += button.getIconTextGap();
			}
		} else if (component instanceof JLabel) {
			final JLabel label = (JLabel)component;
			Icon icon = label.getIcon();
			if (icon != null) {
				result += icon.getIconWidth();
				result += label.getIconTextGap();
			}
		}
		return result;
	}
	
	public static void replaceUiFonts(final FontUIResource mainFont) {
    	// Replace all default UI fonts
    	final Enumeration keys = UIManager.getDefaults().keys();
    	// Every UI default that holds a FontUIResource is replaced by the same font, whatever its
    	// previous size or style. This affects components created afterwards.
    	while (keys.hasMoreElements()) {
    		final Object key = keys.nextElement();
    		final Object value = UIManager.get(key);
    		if (value instanceof FontUIResource) {
    			UIManager.put(key, mainFont);
    		}
    	}
	}
	
	public static JComponent[] findComponents(final Container container,
			final Class classFilter, final int maxLevelDeeper) {
		return findComponentsByName(container, classFilter, null, maxLevelDeeper);
	}
	
	/**
	 * @param classFilter - A component class, such as JComponent or JButton. Preferably a JComponent
	 * @param nameWildCardPattern - Optional wildcard, such as "*.cpp" or "a?b.cpp"
	 */
	public static JComponent[] findComponentsByName(final Container container,
			final Class classFilter, final String nameWildCardPattern, final int maxLevelDeeper) {
		// Returns null, not an empty array, when nothing matches. Non-matching containers are
		// still descended into while maxLevelDeeper is above 0, so 0 means direct children only.
		if (container == null) {
			return null;
		}
		String pattern = null;
		// The glob is turned into a regex by StringUtil.globToRegex and must match the whole name.
		// Components with a null or empty name never match a pattern.
		if (nameWildCardPattern != null && nameWildCardPattern.length() > 0) {
			pattern = StringUtil.globToRegex(nameWildCardPattern);
		}
		JComponent[] result = null;
		final List<JComponent> list = new ArrayList<JComponent>();
		final Component[] components = container.getComponents();
		int length = components != null ? components.length : 0;
		for (int i = 0; i < length; i++) {
			final Component component = components[i];
			if (component == null) {
				continue;
			}
			if (component instanceof JComponent == false) {
				continue;
			}
			
			// Class type
			boolean isClassMatch = true;
			final Class componentClass = component.getClass();
			if (classFilter != null) {
				isClassMatch = classFilter.isAssignableFrom(componentClass);
			}
			if (isClassMatch) {
				// Name
				boolean isNameMatch = true;			
				if (pattern != null) {
					isNameMatch = false;
					final String componentName = component.getName();
					if (componentName != null && componentName.length() > 0) {
						isNameMatch = componentName.matches(pattern);
					}
				}
				if (isNameMatch) {
					list.add((JComponent)component);
				}
				
				// Process recursively
				if (maxLevelDeeper > 0) {
					if (component instanceof Container) {
						final JComponent[] childEntries = findComponentsByName(
								(Container)component, classFilter, nameWildCardPattern, maxLevelDeeper - 1);
						
						int childEntriesLength = childEntries != null ? childEntries.length : 0;
						for (int j = 0; j < childEntriesLength; j++) {
							final JComponent childEntry = childEntries[j];
							list.add(childEntry);
						}
					}
				}
			} else {
				// Descend below this component even if the component is not a matching type...
				if (maxLevelDeeper > 0) {
					if (component instanceof Container) {
						final JComponent[] childEntries = findComponentsByName(
								(Container)component, classFilter, nameWildCardPattern, maxLevelDeeper - 1);
						
						int childEntriesLength = childEntries != null ? childEntries.length : 0;
						for (int j = 0; j < childEntriesLength; j++) {
							final JComponent childEntry = childEntries[j];
							list.add(childEntry);
						}
					}
				}
			}
		}
		final int entriesSize = list.size();
		if (entriesSize > 0) {		
			result = list.toArray(new JComponent[entriesSize]);
		}
		return result;		
	}
	
	/**
	 * Same search as findComponentsByName, but returns an empty list instead of null. The
	 * unchecked cast is safe because only components that pass the classFilter check are added.
	 */
	public static <TYP extends JComponent> List<TYP> findComponentList(
			final Container container, final Class<TYP> classFilter,
			final String nameWildCardPattern, final int maxLevelDeeper) {
		final List<TYP> result = new ArrayList<TYP>();
		if (container == null) {
			return result;
		}
		
		String pattern = null;
		if (nameWildCardPattern != null && nameWildCardPattern.length() > 0) {
			pattern = StringUtil.globToRegex(nameWildCardPattern);
		}
		
		final Component[] components = container.getComponents();
		int length = components != null ? components.length : 0;
		for (int i = 0; i < length; i++) {
			final Component component = components[i];
			if (component == null) {
				continue;
			}
			if (component instanceof JComponent == false) {
				continue;
			}
			
			// Class type
			boolean isClassMatch = true;
			final Class componentClass = component.getClass();
			if (classFilter != null) {
				isClassMatch = classFilter.isAssignableFrom(componentClass);
			}
			
			if (isClassMatch) {
				// Name
				boolean isNameMatch = true;			
				if (pattern != null) {
					isNameMatch = false;
					final String componentName = component.getName();
					if (componentName != null && componentName.length() > 0) {
						isNameMatch = componentName.matches(pattern);
					}
				}
				if (isNameMatch) {
					// Specific class type
					final TYP entry = (TYP)component;							
					result.add(entry);
				}
				
				// Process recursively
				if (maxLevelDeeper > 0) {
					if (component instanceof Container) {
						final List<TYP> childEntries = findComponentList(
								(Container)component, classFilter, nameWildCardPattern, maxLevelDeeper - 1);
						
						int childEntriesSize = (childEntries != null ? childEntries.size() : 0);
						for (int j = 0; j < childEntriesSize; j++) {
							final TYP childEntry = childEntries.get(j);
							result.add(childEntry);
						}
					}
				}
			} else {
				// Descend below this component even if the component is not a matching type...
				if (maxLevelDeeper > 0) {
					if (component instanceof Container) {
						final List<TYP> childEntries = findComponentList(
								(Container)component, classFilter, nameWildCardPattern, maxLevelDeeper - 1);
						
						int childEntriesSize = (childEntries != null ? childEntries.size() : 0);
						for (int j = 0; j < childEntriesSize; j++) {
							final TYP childEntry = childEntries.get(j);
							result.add(childEntry);
						}
					}
				}
			}
		}		
		return result;		
	}
	
	/**
	 * Get a list of child components with non-empty names
	 */
	public static List namedChildren(final Container container) {
		final List result = new ArrayList();
		if (container == null) {
			return result;
		}
		
		final Component[] components = container.getComponents();
		int length = components != null ? components.length : 0;
		for (int i = 0; i < length; i++) {
			final Component component = components[i];
			// A null element in the component array would throw here, because there is no null
			// check.
			final String name = component.getName();
			if (name == null) {
				continue;
			}
			if (name.length() < 1) {
				continue;
			}
			result.add(component);
		}
		
		return result;		
		
	}
	
	/**
	 * Get a map of the component names and components or texts, so that
	 * the user can just use or alter the textual values.
	 * 
	 * @return map of name to component, or to text if useTexts is set
	 */
	public static Map namedComponentMap(final Container container, final boolean useTexts) {
		// TreeMap orders the entries by name. A later child with a duplicate name replaces the
		// earlier one. With useTexts set, components whose text is unknown are mapped to null.
		final Map result = new TreeMap();
		final List components = namedChildren(container);
		int length = components != null ? components.size() : 0;
		for (int i = 0; i < length; i++) {
			final Component component = (Component)components.get(i);
			final String name = component.getName();
			Object entry = component;
			if (useTexts) {
				entry = getTextOf(component, null);
			}
			result.put(name, entry);
		}
		return result;
	}
	
	/**
	 * Add listeners recursively, removing them first to prevent duplicate listener events
	 */
	public static void addListenersRecursive(
			final KeyListener keyListener,
			final ContainerListener containerListener,
			final Component component) {
		
		if (component == null) {
			return;
		}
		
		// Removing before adding keeps one registration per component when this is called again on
		// the same tree. Only the components present at the time of the call are covered.
		if (keyListener != null) {
			component.removeKeyListener(keyListener);
			component.addKeyListener(keyListener);
		}
		if (component instanceof Container) {
			final Container container = (Container)component;
			if (containerListener != null) {
				container.removeContainerListener(containerListener);	
				container.addContainerListener(containerListener);
			}
			
			final Component[] subComponents = container.getComponents();
			int length = (subComponents != null ? subComponents.length : 0);
			for (int i = 0; i < length; i++) {
				final Component subComponent = subComponents[i];
				addListenersRecursive(keyListener, containerListener, subComponent);
			}
		}
	}
	
	/**
	 * Remove recursive listeners
	 */
	public static void removeListenersRecursive(
			final KeyListener keyListener,
			final ContainerListener containerListener,
			final Component component) {
		
		if (component == null) {
			return;
		}
		
		if (keyListener != null) {
			component.removeKeyListener(keyListener);
		}
		if (component instanceof Container) {
			final Container container = (Container)component;
			if (containerListener != null) {
				container.removeContainerListener(containerListener);	
			}
			final Component[] subComponents = container.getComponents();
			int length = (subComponents != null ? subComponents.length : 0);
			for (int i = 0; i < length; i++) {
				final Component subComponent = subComponents[i];
				removeListenersRecursive(keyListener, containerListener, subComponent);
			}
		}
	}
	
	/**
	 * Set the preferred height, keeping the preferred width
	 */
	public static void setPreferredHeight(final JComponent component, final int height) {
		if (component == null) {
			return;
		}
		final Dimension dimension = component.getPreferredSize();
		if (dimension == null) {
			return;
		}
		component.setPreferredSize(new Dimension(dimension.width, height));
	}
	
	/**
	 * Change the height of all the container's children.
	 */
	public static void setPreferredHeightDefault(
			final JComponent container, final int height) {
		setPreferredHeightExcept(container, null, height);
	}
	
	/**
	 * Excluded classes
	 */
	public static void setPreferredHeightExcept(
			final JComponent container, final Set<Class> excluded, final int height) {
		if (container == null) {
			return;
		}
		// Heights below 1 are ignored so that children never get a zero or negative preferred
		// height.
		if (height < 1) {
			return;
		}
		
		final Component[] components = container.getComponents();
		final int length = (components != null ? components.length : 0);
		for (int i = 0; i < length; i++) {
			final Component component = components[i];
			if (component == null) {
				continue;
			}
			
			if (excluded != null) {
				// Exclusion uses the exact runtime class, so subclasses of an excluded class are
				// still resized.
				boolean skip = (excluded.contains(component.getClass()));
				if (skip) {
					continue;
				}
			}
			
			final Dimension dimension = component.getPreferredSize();
			if (dimension == null) {
				continue;
			}
			
			component.setPreferredSize(new Dimension(dimension.width, height));
		}
	}
	
	/**
	 * Change the height of the container's children whose preferred height
	 * is above tallFields, unless their class is excluded.
	 */
	public static void setPreferredHeightExceptTall(
			final JComponent container, final Set<Class> excluded, final int height,
			final int tallFields)
	{
		if (container == null) {
			return;
		}
		if (height < 1) {
			return;
		}
		
		final Component[] components = container.getComponents();
		final int length = (components != null ? components.length : 0);
		for (int i = 0; i < length; i++) {
			final Component component = components[i];
			if (component == null) {
				continue;
			}
			
			if (excluded != null) {
				boolean skip = (excluded.contains(component.getClass()));
				if (skip) {
					continue;
				}
			}
			
			final Dimension dimension = component.getPreferredSize();
			if (dimension == null) {
				continue;
			}
			
			// Only children taller than tallFields are resized. For example, with tallFields 30
			// and height 24, a 40px field becomes 24 and a 20px field is left alone.
			if (dimension.height > tallFields) {
				component.setPreferredSize(new Dimension(dimension.width, height));
			}
		}
	}
	
	/**
	 * Scale the preferred height by a factor
	 */
	public static void scalePreferredHeight(final JComponent editCtrl, final double factor) {
		if (editCtrl == null) {
			return;
		}
		final Dimension dim = editCtrl.getPreferredSize();
		if (dim == null) {
			return;
		}
				
		final int width = dim.width;
		// The result is truncated toward zero. For example, a height of 25 scaled by 1.5 gives 37.
		final int height = (int)((double)dim.height * factor);
		editCtrl.setPreferredSize(new Dimension(width, height));
	}
	
	public static void setPreferredWidth(final JComponent component, final int width) {
		if (component == null) {
			return;
		}
		final Dimension dimension = component.getPreferredSize();
		if (dimension == null) {
			return;
		}
		component.setPreferredSize(new Dimension(width, dimension.height));
	}
	
	public static void scalePreferredWidth(final JComponent component, final double factor) {
		if (component == null) {
			return;
		}
		final Dimension dimension = component.getPreferredSize();
		if (dimension == null) {
			return;
		}
		component.setPreferredSize(new Dimension(
				(int)((double)dimension.width * factor), dimension.height));
	}
	
	/**
	 * A null argument returns the other argument itself, not a copy. Otherwise width and height
	 * are each taken as the larger value.
	 */
	public static Dimension maxDimension(final Dimension left, final Dimension right) {
		if (left == null) {
			return right;
		}
		if (right == null) {
			return left;
		}
		
		final int widthLeft = left.width;
		final int heightLeft = left.height;
		final int widthRight = right.width;
		final int heightRight = right.height;
		
		int widthNew = widthLeft;
		if (widthNew < widthRight) {
			widthNew = widthRight;
		}
		int heightNew = heightLeft;
		if (heightNew < heightRight) {
			heightNew = heightRight;
		}
		return new Dimension(widthNew, heightNew);
	}
	
	public static String getClientPropertyString(final JComponent component, final String key,
			final String default_) {
		String result = default_;
		if (component == null) {
			return result;
		}
		if (key == null || key.length() < 1) {
			return result;
		}
		
		final Object object = component.getClientProperty(key);
		if (object == null) {
			return result;
		}
		
		// Any non-null property is turned into text with toString.
		result = object.toString();
		return result;
	}
	
	public static Object getClientPropertyOrDefault(final JComponent component, final String key, final Object default_) {
		Object result = default_;
		if (component == null) {
			return result;
		}
		if (key == null || key.length() < 1) {
			return result;
		}
		
		// The default is used when the component or key is missing, or when the property is
		// unset.
		final Object value = component.getClientProperty(key);
		result = (value != null ? value : default_);
		return result;
	}
	
	public static <E extends JComponent> E findByClientProperty(
			final Container container, final String key, final Class<E> targetClass) {		
		E result = null;
		if (container == null) {
			return result;
		}
		final Component[] components = container.getComponents();
		final int length = (components != null ? components.length : 0);
		for (int i = 0; i < length; i++) {
			final Component component = components[i];
			if (component instanceof JComponent == false) {
				continue;
			}
			
			final JComponent jcomponent = (JComponent)component;
			final Object object = jcomponent.getClientProperty(key);
			if (object == null) {
				continue;
			}
			// With a null targetClass nothing ever matches, so the result is null. The search
			// covers direct children only.
			if (targetClass != null) {
				if (targetClass.isAssignableFrom(jcomponent.getClass())) {
					result = (E)jcomponent;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Check the type of the component's client property (if it exists).
	 * If it cannot be converted, null is returned.
	 * 
	 * @return null, if cannot convert to target class
	 */
	public static <E extends Enum> E getClientPropertyEnum(
			final JComponent component, final String key, 
			final Class<E> targetClass) {
		E result = null;
		if (key == null || key.length() < 1) {
			return result;
		}
		if (component == null) {
			return result;
		}
		if (targetClass == null) {
			return result;
		}
		
		final Object object = component.getClientProperty(key);
		if (object == null) {
			return result;
		}
		// The property is returned when it is an instance of the target class, including enum
		// constants whose own class is a subclass of the enum type.
		if (targetClass.isAssignableFrom(object.getClass())) {
			result = (E)object;
		}
		return result;
	}
	
	/**
	 * Check the type of the component's client property, and 
	 * return null if the class is not a match.
	 * 
	 * @return null, if cannot convert to target class
	 */
	public static <E> E getClientPropertyTyped(
			final JComponent component, final String key, final Class<E> targetClass) {
		E result = null;
		if (key == null || key.length() < 1) {
			return result;
		}
		if (component == null) {
			return result;
		}
		if (targetClass == null) {
			return result;
		}
		final Object object = component.getClientProperty(key);
		if (object == null) {
			return result;
		}
		final Class propertyClass = object.getClass();
		if (propertyClass == null) {
			return result;
		}
		
		if (targetClass.isAssignableFrom(propertyClass)) {
			result = (E)object;
		}
		return result;
	}	
	
	public static List<JComponent> findByClientPropertyValue(
			final Container container, final String key, final String value,
			final boolean recursive) {
		List<JComponent> result = new ArrayList<JComponent>();
		if (container == null) {
			return result;
		}
		final Component[] components = container.getComponents();
		final int length = (components != null ? components.length : 0);
		for (int i = 0; i < length; i++) {
			final Component component = components[i];
			if (component instanceof JComponent) {
				final JComponent jcomponent = (JComponent)component;
				final Object object = jcomponent.getClientProperty(key);
				// A null value matches any component that has the property set. Otherwise only a
				// String property equal to value matches.
				if (object != null) {
					if (value == null) {
						result.add(jcomponent);
					} else {
						if (object instanceof String) {
							if (((String)object).equals(value)) {
								result.add(jcomponent);
							}
						}
					}
				}
			}
			if (recursive) {
				if (component instanceof Container) {
					final Container child = (Container)component;
					final int compCount = child.getComponentCount();
					// Children with no components are not recursed into, which saves a call that
					// would only return an empty list.
					if (compCount >= 1) {				
						final List<JComponent> childResult =
								findByClientPropertyValue((Container)component, key, value, recursive);
						result.addAll(childResult);
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Give all components the width of the widest one plus extra pixels,
	 * as minimum or preferred size
	 */
	public static void equalizeWidths(
			final boolean minimumSize, final int extraPixels,
			final JComponent... components) {		
		int componentsSize = components != null ? components.length : 0;
		// Fewer than two components leaves everything unchanged. Example: preferred widths of 80
		// and 120 with 10 extra pixels make both 130 wide, and each keeps its own preferred
		// height.
		if (componentsSize < 2) {
			return;
		}
		
		// Find max width
		int maxWidth = 0;
		for (int i = 0; i < componentsSize; i++) {
			final JComponent component = components[i];
			if (component == null) {
				continue;
			}
			
			final Dimension dimension = component.getPreferredSize();
			if (dimension == null) {
				continue;
			}
			
			if (dimension.width > maxWidth) {
				maxWidth = dimension.width;
			}
		}
		// If no component reports a positive preferred width, nothing is changed, even when
		// extraPixels is set.
		if (maxWidth < 1) {
			return;
		}
		
		maxWidth += extraPixels;
		
		// Apply max width
		for (int i = 0; i < componentsSize; i++) {
			final JComponent component = components[i];
			if (component == null) {
				continue;
			}
			
			final Dimension dimension = component.getPreferredSize();
			if (dimension == null) {
				continue;
			}
			
			if (minimumSize) {
				component.setMinimumSize(new Dimension(maxWidth, dimension.height));
			} else {
				component.setPreferredSize(new Dimension(maxWidth, dimension.height));
			}
		}
	}
	
	public static void equalizeWidthsList(
			final boolean minimumSize, final int extraPixels,
			final List<? extends JComponent> components) {
		
		int componentsSize = (components != null ? components.size() : 0);
		// Passes the list on as an array. A single-element list reaches equalizeWidths, which
		// returns without change.
		if (componentsSize < 1) {
			return;
		}
		equalizeWidths(minimumSize, extraPixels, components.toArray(
				new JComponent[components.size()]));
	}
	
	/**
	 * Find the highest preferred width among the components
	 */
	public static int maxPreferredWidth(final JComponent... components) {
		int result = 0;
		int componentsSize = components != null ? components.length : 0;
		if (componentsSize < 1) {
			return result;
		}
		
		// Find max width
		for (int i = 0; i < componentsSize; i++) {
			final JComponent component = components[i];
			if (component == null) {
				continue;
			}
			
			final Dimension dimension = component.getPreferredSize();
			if (dimension == null) {
				continue;
			}
			
			if (dimension.width > result) {
				result = dimension.width;
			}
		}
		return result;
	}
	
	public static void setTabTraversalKeys(final Component component) {
		if (component == null) {
			return;
		}
		// The focus keys are reduced to a plain Tab and Shift+Tab. This replaces the Ctrl+Tab
		// variants that are part of the defaults.
		component.setFocusTraversalKeys( KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, 
			    new HashSet<KeyStroke>( Arrays.asList(
			    		KeyStroke.getKeyStroke("pressed TAB"))));
		component.setFocusTraversalKeys( KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, 
			    new HashSet<KeyStroke>( Arrays.asList(
			    		KeyStroke.getKeyStroke("shift pressed TAB"))));
	}
	
	/**
	 * Set the flag of a WindowHost window; other windows are ignored
	 */
	public static void setWindowFlag(Window component, boolean flag) {
		if (! (component instanceof WindowHost)) {
			// Windows that do not implement WindowHost are ignored here; getWindowFlag reports
			// false for them.
			return;
		}
		((WindowHost)component).setBusy(flag);
	}

	public static boolean getWindowFlag(Window component) {
		boolean result = false;
		if (! (component instanceof WindowHost)) {
			return result;
		}
		result = ((WindowHost)component).isBusy();
		return result;
	}	
	
	public static String dimensionToString(final Dimension dimension, final String default_) {
		String result = default_;
		if (dimension == null) {
			return result;
		}
		final StringBuilder sb = new StringBuilder();
		sb.append(dimension.width);
		sb.append(",");
		sb.append(dimension.height);
		return sb.toString();
	}
	
	/**
	 * Parse a dimension from a comma delim width, height numeric string
	 */
	public static Dimension parseDimension(final String str, final Dimension default_) {
		// Needs at least two ","-separated tokens. The default is returned unless both width and
		// height parse to values of 0 or more, so "-5,3" gives the default.
		Dimension result = default_;
		if (str == null || str.length() < 1) {
			return result;
		}
		final String[] tokens = str.split(",");
		int tokensCount = (tokens != null ? tokens.length : 0);
		if  (tokensCount > 1) {
			final int width = NumberUtil.convertTo_int(tokens[0], -1);
			final int height = NumberUtil.convertTo_int(tokens[1], -1);
			if (width > -1 && height > -1) {
				result = new Dimension(width, height);
			}
		}
		return result;		
	}
	
	/**
	 * Remove all action listeners from the button
	 */
	public static void removeActionListeners(final AbstractButton button) {
		// Listeners are removed from the array taken up front, so the button's own list is not
		// changed while it is being iterated.
		final ActionListener[] listeners = button.getActionListeners();	
		int length = (listeners != null ? listeners.length : 0);
		for (int i = 0; i < length; i++) {
			final ActionListener listener = listeners[i];
			if (listener == null) {
				continue;
			}
			button.removeActionListener(listener);
		}
	}
	
	/**
	 * Apply a numerically ascending label to any 
	 * Java component's children.
	 */
	public static void setBorderNumbered(final Container component,
			final Border border, final boolean enableNumbers, final boolean zeroBased) {
		
		if (component == null) {
			return;
		}
		
		final Component[] components = component.getComponents();
		final int length = (components != null ? components.length : 0);
		for (int i = 0; i < length; i++) {
			final Component current = components[i];
			if (! (current instanceof JComponent)) {
				continue;
			}			
			final JComponent jcomp = (JComponent)current;
			
			if (enableNumbers) {
				// Each JComponent child gets a red title with its position among all children.
				// Non-JComponent children still use up a number.
				int number = (zeroBased ? i : i + 1);
				final TitledBorder numberBorder = new TitledBorder(String.valueOf(number));
				numberBorder.setTitleColor(Color.RED);
				jcomp.setBorder(numberBorder);				
			} else {
				jcomp.setBorder(border);
			}
		}
	}
	
	/**
	 * Needs at least four ";"-separated tokens, and extra tokens are ignored. An unparsable token
	 * becomes -1, and a rectangle is still returned, for example "10;x;5;5" gives (10,-1,5,5).
	 */
	public static Rectangle parseRectangle(final String str) {
		Rectangle result = null;
		if (str == null || str.length() < 1) {
			return result;
		}
		
		final String[] tokens = str.split(";");
		final int length = (tokens != null ? tokens.length : 0);
		if (length > 3) {
			final int x = NumberUtil.convertTo_int(tokens[0], -1);
			final int y = NumberUtil.convertTo_int(tokens[1], -1);
			final int w = NumberUtil.convertTo_int(tokens[2], -1);
			final int h = NumberUtil.convertTo_int(tokens[3], -1);
			result = new Rectangle(x, y, w, h);
		}
		
		return result;
	}
	
	/**
	 * Serialize a rectangle using a semi-colon delim string: x;y;width;height
	 */
	public static String rectangleToString(final Rectangle bounds) {
		if (bounds == null) {
			return "";
		}
		final StringBuilder sb = new StringBuilder();
		sb.append(bounds.x);
		sb.append(";");
		sb.append(bounds.y);
		sb.append(";");
		sb.append(bounds.width);
		sb.append(";");
		sb.append(bounds.height);
		return sb.toString();
	}
	
	/**
	 * Apply bounds parsed from an x;y;width;height string
	 * 
	 * @return the bounds that were applied to this component, or null.
	 */
	public static Rectangle setBoundsFromString(
			final Component component, final String str) {
		
		if (component == null) {
			return null;
		}
		final Rectangle bounds = parseRectangle(str);
		if (bounds == null) {
			return null;
		}
		
		component.setBounds(bounds);
		return bounds;
	}

	/**
	 * Serialize the component's bounds as x;y;width;height
	 */
	public static String boundsToString(final Component component) {
		if (component == null) {
			return "";
		}
		return rectangleToString(component.getBounds());
	}
	
	/**
	 * Find the width of the text in the largest label
	 */
	public static int maxLabelWidth(final Container container) {
		if (container == null) {
			return 0;
		}
		
		int result = 0;
		
		final Component[] components = container.getComponents();
		final int length = (components != null ? components.length : 0);
		for (int i = 0; i < length; i++) {
			final Component component = components[i];
			if (! (component instanceof JLabel)) {
				continue;
			}
			final JLabel label = (JLabel)component;
			String labelText = label.getText();
			if (labelText == null) {
				labelText = "";
			}
			
			final Font labelFont = label.getFont();
			// The width is measured with FontMgr metrics for each label's own font. A label with
			// null text counts as 0 wide.
			final int width = FontMgr.getTextWidth(
					labelText, FontMgr.Instance().getFontMetrics(labelFont));
			if (width > result) {
				result = width;
			}
		}
		
		return result;
	}
	
	/**
	 * Find the width of the text in the largest button
	 */
	public static int maxButtonTextWidth(
			final AbstractButton... buttons) {
		int result = 0;
		final int length = (buttons != null ? buttons.length : 0);
		if (length < 1) {
			return result;
		}
				
		for (int i = 0; i < length; i++) {
			final AbstractButton button = buttons[i];
			// Assumes the array holds no null entries.
			String labelText = button.getText();
			if (labelText == null) {
				labelText = "";
			}
			
			final Font labelFont = button.getFont();
			final int width = FontMgr.getTextWidth(
					labelText, FontMgr.Instance().getFontMetrics(labelFont));
			if (width > result) {
				result = width;
			}
		}
		return result;
	}
	
	public static void setSelectedState(JComponent component, boolean checked) {
		if (! (component instanceof AbstractButton)) {
			return;
		}
		final AbstractButton button = (AbstractButton)component;
		button.setSelected(checked);
	}
	
	public static void bindEscapeToClose(final JDialog dialog) {
		if (dialog == null) {
			return;
		}

		// Action to be executed when Escape is pressed
		final ActionListener escapeAction = new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
			}
		};

		// Escape is bound on the root pane with WHEN_IN_FOCUSED_WINDOW, so it fires whichever
		// child has focus. The listener closes the dialog as its close button would.
		dialog.getRootPane().registerKeyboardAction(escapeAction,
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
		
	/**
	 * Uses the shared static measureLabel, so it should be called only from the Event Dispatch
	 * Thread. A null font returns the text unchanged.
	 */
	public static String wrapTextToWidth(
			final String textToReflow, final Font font, final int widthPx) {
		
		String result = textToReflow;
		if (font == null) {
			return result;
		}
		// Set up JLabel
		measureLabel.setFont(font);
		final FontMetrics fontMetrics = measureLabel.getFontMetrics(font);
		if (fontMetrics == null) {
			return result;
		}
		final int methodWidth = SwingUtilities.computeStringWidth(fontMetrics, textToReflow);
		
		// Let the label lay out the text within the given width
		if (methodWidth > widthPx) {
			measureLabel.setText(textToReflow);
			final Dimension labelSize = measureLabel.getPreferredSize();
			measureLabel.setSize(widthPx, labelSize.height);
			final String layouted = layoutLabelText(measureLabel);
			final boolean cacheMetrics = false;
			result = layouted;
		}
		
		return result;
	}
	
	public static String layoutLabelText(final JLabel label) {
		String result = "";
		if (label == null) {
			return result;
		}
		
		// Translate label layout settings
		final String text = label.getText();
		final Icon icon = label.getIcon();
		
		final int verticalAlignment = label.getVerticalAlignment();
		final int horizontalAlignment = label.getHorizontalAlignment();
		final int verticalTextPosition = label.getVerticalTextPosition();
		final int horizontalTextPosition = label.getHorizontalTextPosition();
		
		final Rectangle viewR = new Rectangle();
		final Rectangle iconR = new Rectangle();
		final Rectangle textR = new Rectangle();
		
		final FontMetrics fontMetrics = label.getFontMetrics(label.getFont());
		int iconTextGap = 0;
		// This reads "Button.textIconGap" from the UIManager rather than the label's own icon-text
		// gap. If that key is missing or is not an Integer, the unboxing throws.
		iconTextGap = (text == null) ? 0 : ((Integer)UIManager.get("Button.textIconGap")).intValue();
		
		// Layout area inside the insets
		final int width = label.getWidth();
		final int height = label.getHeight();
		
		final Insets insets = label.getInsets();
		viewR.x = insets.left;
		viewR.y = insets.top;
		viewR.width = width - (insets.right + viewR.x);
		viewR.height = height - (insets.bottom + viewR.y);
		
		result = SwingUtilities.layoutCompoundLabel(
				label, fontMetrics, text, icon, verticalAlignment, horizontalAlignment,
				verticalTextPosition, horizontalTextPosition, viewR, iconR, textR, iconTextGap);
		
		return result;
	}
	
	public static Component tabComponentAt(final JTabbedPane tabbedPane, int i_tab) {
		Component result = null;
		if (tabbedPane == null) {
			return result;
		}
		
		int tabCount = tabbedPane.getTabCount();
		// An out-of-range index returns null rather than throwing.
		if (i_tab > -1 && i_tab < tabCount) {
			result = tabbedPane.getComponentAt(i_tab);
		}
		return result;
	}
	
	/**
	 * Sort the tabs of a tab pane by comparing "title|index" strings
	 * with the given comparator.
	 */
	public static void sortTabs(
			final JTabbedPane panel, final Comparator comparator) {
		// Sorts by building "title|index" strings, sorting them, and then reading the original
		// index back from after the last "|", so a title may hold "|" itself. Tab icons, tooltips
		// and tab components are not carried over, because tabs are re-added with only a title
		// and a component.
		if (panel == null) {
			return;
		}
		if (comparator == null) {
			return;
		}
		
		final int tabCount = panel.getTabCount();
		if (tabCount < 1) {
			return;
		}
		
		final List fakeTabs = new ArrayList();
		for (int i = 0; i < tabCount; i++) {
			String s_tabTitle = StringUtil.toString(panel.getTitleAt(i), true, "");
			s_tabTitle += "|" + i;
			fakeTabs.add(s_tabTitle);
		}
		Collections.sort(fakeTabs, comparator);
		// The components must be captured before removeAll, because afterwards getComponentAt no
		// longer finds them.
		final List tabs = new ArrayList();
		for (int i = 0; i < tabCount; i++) {
			tabs.add(panel.getComponentAt(i));
		}
		panel.removeAll();
		
		final int tabsOnce = tabs.size();
		final int tabCountOnce = fakeTabs.size();
		for (int i_tab = 0; i_tab < tabCountOnce; i_tab++) {
			final String fakeTab = (String)fakeTabs.get(i_tab);
			
			final int bar = fakeTab.lastIndexOf('|');
			String tabTitle = fakeTab.substring(0, bar);
			final int tabIndex = NumberUtil.convertTo_int(fakeTab.substring(bar + 1), -1);
			if (! (tabIndex >= 0 && tabIndex < tabsOnce)) {
				continue;
			}
			panel.addTab(tabTitle, (Component)tabs.get(tabIndex));
		}
	}
	
	/**
	 * Pack the dialog and set its minimum size to the root's minimum size
	 * plus the extra height.
	 * 
	 * @param maxSize_ Optional size, enlarged to at least the root's minimum size
	 */
	public static void packDialog(
			final JDialog dialog, final JComponent root, final Dimension maxSize_, final int heightExtra) {
		if (dialog == null) {
			return;
		}
		if (root == null) {
			return;
		}
		
		// Packing first gives the dialog its preferred size. Any given size then replaces that,
		// after being raised to at least the root's minimum size.
		dialog.pack();
		if (maxSize_ == null) {
			final Dimension preferrredSize = root.getMinimumSize();		
			// Only the height gets the extra pixels. For example, a root minimum of 300x200 with
			// heightExtra 40 gives a dialog minimum of 300x240.
			dialog.setMinimumSize(new Dimension(preferrredSize.width, preferrredSize.height + heightExtra));
			
		} else {
			final Dimension minimumSize = root.getMinimumSize();			
			
			// Enlarge the given size to at least the minimum size
			final Dimension maxSize = new Dimension(maxSize_);
			if (maxSize.width < minimumSize.width) {
				maxSize.width = minimumSize.width;
			}
			if (maxSize.height < minimumSize.height) {
				maxSize.height = minimumSize.height;
			}
			
			dialog.setSize(maxSize);
			
			dialog.setMinimumSize(new Dimension(minimumSize.width, minimumSize.height + heightExtra));
		}
	}
	
	/**
	 * Size to preferred
	 */
	public static void fitMinimumSize(final Container container) {
		if (container == null) {
			return;
		}
		// After this the minimum equals the preferred size at the time of the call. It does not
		// follow later changes to the content.
		final Dimension prefSize = container.getPreferredSize();
		container.setMinimumSize(prefSize);
	}
	


	/*
	 * Further names under which callers reach the methods above; each hands on to the one
	 * that does the work.
	 */
	public static void applyFont(final Container container, final Class cls, final Font font, final boolean recursive) {
		setFontForClass(container, cls, font, recursive);
	}

	public static void setFontDeep(final Container container, final Class cls, final Font font, final boolean recursive) {
		setFontForClass(container, cls, font, recursive);
	}

	public static void setFontForAll(final Container container, final Class cls, final Font font, final boolean recursive) {
		setFontForClass(container, cls, font, recursive);
	}

	public static void setFontRecursive(final Container container, final Class cls, final Font font, final boolean recursive) {
		setFontForClass(container, cls, font, recursive);
	}

	public static void setDefaultFont(final Container container, final Class cls, final Font font, final boolean recursive) {
		setFontForClass(container, cls, font, recursive);
	}

	public static void setFixedWidth(final JComponent component, final int width) {
		setPreferredWidth(component, width);
	}

	public static void applyWidth(final JComponent component, final int width) {
		setPreferredWidth(component, width);
	}

	public static void setFixedHeight(final JComponent component, final int height) {
		setPreferredHeight(component, height);
	}

	/** Scales the preferred width and height by the same factor. */
	public static void scaleSize(final JComponent component, final double factor) {
		scalePreferredWidth(component, factor);
		scalePreferredHeight(component, factor);
	}

	public static Dimension fitSize(final Dimension left, final Dimension right) {
		return maxDimension(left, right);
	}

	public static Component findChild(final Container childCandidate, final Component traverseStart) {
		return containsChild(childCandidate, traverseStart);
	}

	public static void setScrollPaneBackground(final JScrollPane scrollPane, final Color color) {
		setViewportColor(scrollPane, color);
	}

	public static void equalizeSizes(final boolean minimumSize, final int extraPixels,
			final List<? extends JComponent> components) {
		equalizeWidths(minimumSize, extraPixels,
				components != null ? components.toArray(new JComponent[components.size()]) : null);
	}

	/** Shows the text as the tool tip of a Swing component; other components are left as they are. */
	public static void setHint(final Component component, final String text) {
		if (component instanceof JComponent) {
			((JComponent) component).setToolTipText(text);
		}
	}

}
