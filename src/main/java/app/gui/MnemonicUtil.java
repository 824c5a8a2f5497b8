package app.gui;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import app.util.ArrayUtil;
import app.util.NumberUtil;
import app.util.StringUtil;

/**
 *<pre>
 * Provides mnemonics, menu accelerators and key bindings for components.
 *
 * Key names ("A", "5", "F3", "Delete", "PgUp", "Esc", ...) and modifier
 * text ("Ctrl", "Alt", "Shift", "Meta") are translated to key codes and
 * modifier masks.
 *</pre>
 */
public final class MnemonicUtil {
    /** While a key is present, the matching group of methods does nothing:
     *  "REGISTERKEYSTROKEACTION" for key bindings, "CONFIGLABELFOR" for label and button mnemonics.
     */
    public static Map suppressFlags=new HashMap();
    static {
        // Both groups start suppressed, so every key binding and mnemonic method is a no-op until
        // these keys are removed from the map.
        suppressFlags.put("REGISTERKEYSTROKEACTION", "x");
        suppressFlags.put("CONFIGLABELFOR", "x");
    }

/**
 * Static helpers only; no instances.
 */
private MnemonicUtil() {
}  


/**
 *<pre>
 * Finds the mnemonic key code for a label.
 * The mnemonic is the first character of the button text if given,
 * else the first character of the label text.
 *
 * Returns -1 if the label text is empty or does not contain the mnemonic.
 *</pre>
 * 
 * @param labelText the label for a button 
 * @param buttonText the actual button text
 *
 * @return int the key code of the mnemonic; -1 if none
 */
public static int findMnemonic(String labelText, String buttonText) {
    // -1 is the "no mnemonic" result shared with keyCodeForName, so callers test for a value above
    // -1.
    int index = -1;
    int locDex = -1;
    String mnemonic = null;
    String localText = null;

    if (labelText != null) {
        localText = labelText.trim();
    }

    // A label that is only whitespace counts as empty because it was trimmed first.
    if ((localText == null) || (localText.length() <= 0)) {
        return index;
    }

    // Button text takes precedence; for example label "Open file" with button "Save" tests "S",
    // which is absent, so -1 is returned.
    if (buttonText != null && buttonText.length() > 0) {
        mnemonic = StringUtil.substring(buttonText, 0, 1);
    } else {
        mnemonic = StringUtil.substring(localText, 0, 1); //first character;
    }

    //find the mnemonic in the localText
    locDex = StringUtil.indexOf(localText, mnemonic, true);

    if (locDex > -1) {
        // Only the first character is mapped, so the result is always a letter, digit, '-' or '+'
        // code, or -1.
        index = MnemonicUtil.keyCodeForName(StringUtil.substring(mnemonic, 0, 1));
    } else {
        index = -1;
    }

    return index;
}


/**
 * Return the KeyEvent constant for the given character.
 *
 * For example:  <code>keyCodeForChar('A')</code> will return: KeyEvent.VK_A.
 *
 * Returns -1 if the desired keycode cannot be found.
 *
 * @param ch
 *
 * @return the final keycode for the character
 */
public static int keyCodeForChar(char ch) {
    // Goes through the name lookup, so a char such as 'F' maps to VK_F and not a function key,
    // because one-character names are handled before the prefix tests.
    int keyCode = keyCodeForName(String.valueOf(ch));

    return keyCode;
}


/**
 * Return the KeyEvent constant for the given key name.
 *
 * For example:  <code>keyCodeForName("A")</code> will return: KeyEvent.VK_A.
 *
 * @param nameOfKey
 *
 * @return int the keycode for the key name (char); -1 if none
 */
public static int keyCodeForName(String nameOfKey) {
    int code = -1;
    String localName = null;

    if (nameOfKey != null) {
        localName = nameOfKey.trim();
    }

    if (localName == null) {
        return code;
    }

    // Single characters are decided here alone; a char outside the table yields -1 and never
    // reaches the named-key tests.
    if (localName.length() == 1) {
        // Lower and upper case map to the same code, since VK_A..VK_Z have no case.
        switch (localName.charAt(0)) {
        case '0':
            code = KeyEvent.VK_0;

            break;

        case '1':
            code = KeyEvent.VK_1;

            break;

        case '2':
            code = KeyEvent.VK_2;

            break;

        case '3':
            code = KeyEvent.VK_3;

            break;

        case '4':
            code = KeyEvent.VK_4;

            break;

        case '5':
            code = KeyEvent.VK_5;

            break;

        case '6':
            code = KeyEvent.VK_6;

            break;

        case '7':
            code = KeyEvent.VK_7;

            break;

        case '8':
            code = KeyEvent.VK_8;

            break;

        case '9':
            code = KeyEvent.VK_9;

            break;

        case '-':
            code = KeyEvent.VK_MINUS;

            break;

        case '+':
            code = KeyEvent.VK_PLUS;

            break;

        case 'A':
        case 'a':
            code = KeyEvent.VK_A;

            break;

        case 'B':
        case 'b':
            code = KeyEvent.VK_B;

            break;

        case 'C':
        case 'c':
            code = KeyEvent.VK_C;

            break;

        case 'D':
        case 'd':
            code = KeyEvent.VK_D;

            break;

        case 'E':
        case 'e':
            code = KeyEvent.VK_E;

            break;

        case 'F':
        case 'f':
            code = KeyEvent.VK_F;

            break;

        case 'G':
        case 'g':
            code = KeyEvent.VK_G;

            break;

        case 'H':
        case 'h':
            code = KeyEvent.VK_H;

            break;

        case 'I':
        case 'i':
            code = KeyEvent.VK_I;

            break;

        case 'J':
        case 'j':
            code = KeyEvent.VK_J;

            break;

        case 'K':
        case 'k':
            code = KeyEvent.VK_K;

            break;

        case 'L':
        case 'l':
            code = KeyEvent.VK_L;

            break;

        case 'M':
        case 'm':
            code = KeyEvent.VK_M;

            break;

        case 'N':
        case 'n':
            code = KeyEvent.VK_N;

            break;

        case 'O':
        case 'o':
            code = KeyEvent.VK_O;

            break;

        case 'P':
        case 'p':
            code = KeyEvent.VK_P;

            break;

        case 'Q':
        case 'q':
            code = KeyEvent.VK_Q;

            break;

        case 'R':
        case 'r':
            code = KeyEvent.VK_R;

            break;

        case 'S':
        case 's':
            code = KeyEvent.VK_S;

            break;

        case 'T':
        case 't':
            code = KeyEvent.VK_T;

            break;

        case 'U':
        case 'u':
            code = KeyEvent.VK_U;

            break;

        case 'V':
        case 'v':
            code = KeyEvent.VK_V;

            break;

        case 'W':
        case 'w':
            code = KeyEvent.VK_W;

            break;

        case 'X':
        case 'x':
            code = KeyEvent.VK_X;

            break;

        case 'Y':
        case 'y':
            code = KeyEvent.VK_Y;

            break;

        case 'Z':
        case 'z':
            code = KeyEvent.VK_Z;

            break;

        default:
            break;
        }
    } else if (StringUtil.startsWith(localName, "F", true)) {
        String num = StringUtil.substringFrom(localName, 1);
        // An unparsable number gives -1, which falls to the default case.
        int iv = NumberUtil.convertTo_int(num, -1);

        switch (iv) {
        case 1:
            code = KeyEvent.VK_F1;

            break;

        case 2:
            code = KeyEvent.VK_F2;

            break;

        case 3:
            code = KeyEvent.VK_F3;

            break;

        case 4:
            code = KeyEvent.VK_F4;

            break;

        case 5:
            code = KeyEvent.VK_F5;

            break;

        case 6:
            code = KeyEvent.VK_F6;

            break;

        case 7:
            code = KeyEvent.VK_F7;

            break;

        case 8:
            code = KeyEvent.VK_F8;

            break;

        case 9:
            code = KeyEvent.VK_F9;

            break;

        case 10:
            code = KeyEvent.VK_F10;

            break;

        case 11:
            code = KeyEvent.VK_F11;

            break;

        case 12:
            code = KeyEvent.VK_F12;

            break;

        default:
            break;
        }
    } else if (StringUtil.startsWith(localName, "Delete", true)) {
        code = KeyEvent.VK_DELETE;
    } else if (StringUtil.startsWith(localName, "Clear", true)) {
        code = KeyEvent.VK_CLEAR;
    } else if (StringUtil.startsWith(localName, "Insert", true)) {
        code = KeyEvent.VK_INSERT;
    } else if (StringUtil.startsWith(localName, "PgUp", true)) {
        code = KeyEvent.VK_PAGE_UP;
    } else if (StringUtil.startsWith(localName, "PgDown", true)) {
        code = KeyEvent.VK_PAGE_DOWN;
    } else if (StringUtil.startsWith(localName, "End", true)) {
        code = KeyEvent.VK_END;
    } else if (StringUtil.startsWith(localName, "Home", true)) {
        code = KeyEvent.VK_HOME;
    } else if (StringUtil.startsWith(localName, "Left", true)) {
        code = KeyEvent.VK_LEFT;
    } else if (StringUtil.startsWith(localName, "Up", true)) {
        code = KeyEvent.VK_UP;
    } else if (StringUtil.startsWith(localName, "Right", true)) {
        code = KeyEvent.VK_RIGHT;
    } else if (StringUtil.startsWith(localName, "Down", true)) {
        code = KeyEvent.VK_DOWN;
    } else if (StringUtil.startsWith(localName, "Enter", true)) {
        code = KeyEvent.VK_ENTER;
    } else if (StringUtil.startsWith(localName, "Bksp", true)) {
        code = KeyEvent.VK_BACK_SPACE;
    } else if (StringUtil.startsWith(localName, "Tab", true)) {
        code = KeyEvent.VK_TAB;
    } else if (StringUtil.startsWith(localName, "Escape", true)) {
        code = KeyEvent.VK_ESCAPE;
    } else if (StringUtil.startsWith(localName, "Esc", true)) {
        code = KeyEvent.VK_ESCAPE;
    } else if (StringUtil.startsWith(localName, "Space", true)) {
        code = KeyEvent.VK_SPACE;
    }

    return code;
}


/**
 * Return the KeyEvent constant for the given digit.
 * For example:  <code>keyCodeForDigit(3)</code> will return: KeyEvent.VK_3.
 *
 * @param num
 *
 * @return int the key code for the digit; -1 if none
 */
public static int keyCodeForDigit(int num) {
    int code = -1;

    // Only 0 to 9 are mapped; any other number, including negatives, gives -1.
    switch (num) {
    case 0:
        code = KeyEvent.VK_0;

        break;

    case 1:
        code = KeyEvent.VK_1;

        break;

    case 2:
        code = KeyEvent.VK_2;

        break;

    case 3:
        code = KeyEvent.VK_3;

        break;

    case 4:
        code = KeyEvent.VK_4;

        break;

    case 5:
        code = KeyEvent.VK_5;

        break;

    case 6:
        code = KeyEvent.VK_6;

        break;

    case 7:
        code = KeyEvent.VK_7;

        break;

    case 8:
        code = KeyEvent.VK_8;

        break;

    case 9:
        code = KeyEvent.VK_9;

        break;

    default:
        break;
    }

    return code;
}


/**
 * Sets the menu item's mnemonic to the first character of the title.
 *
 * @param item
 * @param title the menu item title
 * @param mnemonicIndex clamped to zero, otherwise not used
 */
public static void setMenuMnemonic(JMenuItem item, String title, int mnemonicIndex) {
    String text = title;
    int count = 0;

    if (item != null) {
        // The clamp has no effect on the result, because the mnemonic is always found from the
        // first char of the title.
        if (mnemonicIndex < 0) {
            mnemonicIndex = 0;
        }

        // A null or blank title gives -1 and leaves the item's mnemonic unchanged.
        count = findMnemonic(text, null);

        if (count > -1) {
            item.setMnemonic(count);
        }
    }
}


/**
 * Sets the menu item's accelerator from modifier text and a key name.
 *
 * @param menuItem
 * @param modifiers modifier text, for example "Ctrl Shift"
 * @param labelToFindKeyCode the key name
 */
public static void setMenuAccelerator(JMenuItem menuItem, String modifiers, String labelToFindKeyCode) {
    int keyCode = -1;
    int modifierCode = 0;
    KeyStroke key = null;

    if (menuItem == null) {
        return;
    }

    // An unknown key name leaves the accelerator unchanged; the modifiers are only parsed once a
    // key is known.
    keyCode = MnemonicUtil.keyCodeForName(labelToFindKeyCode);

    if (keyCode > -1) {
        modifierCode = MnemonicUtil.modifiersFromText(modifiers);
        // false makes the stroke fire on key press, not release.
        key = KeyStroke.getKeyStroke(keyCode, modifierCode, false);

        if (key != null) {
            menuItem.setAccelerator(key);
        }
    }
}


/**
 *<pre>
 * Binds a key stroke on the component to an action that forwards to the listener.
 *
 * If no action command is given, the command of an AbstractButton or JComboBox is used.
 * If no listener is given, the first action listener of an AbstractButton or JComboBox is used.
 * If the key name is unknown, the first character of the component's text
 * (or else its tool tip) is used as the key.
 * For an AbstractButton whose text contains the key, the button mnemonic is set too.
 *</pre>
 *
 * @param ctrl Component
 * @param modifierText
 * @param keyName
 * @param actionCommand the action command passed on by the bound action
 * @param scope "Focused", "FocusedWindow" or "AnchestorFocused"; default is focused
 * @param standin the action listener
 *
 * @return boolean true if the component, command, listener and key were found
 */
public static boolean bindKeyStroke(JComponent ctrl, String modifierText, String keyName, String actionCommand, String scope, ActionListener standin) {
    final String macroClass = "REGISTERKEYSTROKEACTION"; 
    // Returns false while key bindings are suppressed, which is the state set up in the static
    // block.
    if (ctrl == null || suppressFlags.containsKey(macroClass)) return false;
    KeyStroke key = null;
    InputMap inputMap = null;
    int keyCode = -1;
    String keyText = null;
    ActionMap actionMap = null;

    if (actionCommand == null) {
        if (ctrl instanceof AbstractButton) {
            actionCommand = ((AbstractButton) ctrl).getActionCommand();
        } else if (ctrl instanceof JComboBox) {
            actionCommand = ((JComboBox) ctrl).getActionCommand();
        }
    }

    // The command is required; a component that is neither a button nor a combo box needs an
    // explicit command.
    if (actionCommand == null) {
        return false;
    }

    // fall back to the component's first action listener
    if (standin == null) {
        if (ctrl instanceof AbstractButton) {
            ActionListener[] list2 = null;
            list2 = ((AbstractButton) ctrl).getActionListeners();

            if ((list2 != null) && (list2.length > 0)) {
                standin = list2[0];
            }
        } else if (ctrl instanceof JComboBox) {
            ActionListener[] list2 = null;
            list2 = ((JComboBox) ctrl).getActionListeners();

            if ((list2 != null) && (list2.length > 0)) {
                standin = list2[0];
            }
        }
    }

    if (standin == null) {
        return false;
    }

    keyCode = keyCodeForName(keyName);

    // Falls back to the component text, so a key name of null binds the first letter of the label,
    // for example "Print" binds P.
    if (keyCode < 0) {
        // no known key name: use the first char of the component text or tool tip
        String buttonText = TSGuiUtil.getTextOf(ctrl, null);

        if ((buttonText == null) || (buttonText.length() < 1)) {
            buttonText = ctrl.getToolTipText();
        }

        if ((buttonText == null) || (buttonText.length() < 1)) {
            return false;
        }

        keyCode = keyCodeForChar(buttonText.charAt(0));

        if (keyCode < 0) {
            return false;
        }
    }

    // The key text is taken before binding so that it can be looked up in the button label below.
    keyText = KeyEvent.getKeyText(keyCode);

    int modifierCode = modifiersFromText(modifierText);

    // The result is not used; only the modifier code computed above enters the key stroke.
    InputEvent.getModifiersExText(modifierCode);
    key = KeyStroke.getKeyStroke(keyCode, modifierCode, false);

    if (key != null) {
        int region = JComponent.WHEN_FOCUSED;

        // An unrecognized scope string keeps WHEN_FOCUSED, the same as null or empty.
        if (scope != null && scope.length() > 0 ) {
            if (StringUtil.equals(scope, "Focused", true)) {
                region = JComponent.WHEN_FOCUSED;
            } else if (StringUtil.equals(scope, "FocusedWindow", true)) {
                region = JComponent.WHEN_IN_FOCUSED_WINDOW;
            } else if (StringUtil.equals(scope, "AnchestorFocused", true)) {
                region = JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT;
            }
        }

        inputMap = ctrl.getInputMap(region);

        if (inputMap != null) {
            actionMap = ctrl.getActionMap();

            // the action serves as its own key in both maps
            ListenerAction actionCommandStandin = new ListenerAction(standin, actionCommand);
            inputMap.put(key, actionCommandStandin);

            if (actionMap != null) {
                actionMap.put(actionCommandStandin, actionCommandStandin);
            }
        }

        if (ctrl instanceof AbstractButton) {
            AbstractButton buttonActionRegister = (AbstractButton) ctrl;
            if (keyText != null && keyText.length() > 0) {
                String buttonText = buttonActionRegister.getText();
                int lengthLabel = buttonText != null ? buttonText.length() : 0;
                if (lengthLabel > 0) {
                    // The search ignores case, so for key text "S" and label "Save" the char 'S'
                    // at index 0 becomes the mnemonic.
                    int crop = StringUtil.indexOf(buttonText, keyText, true);
                    if (crop > -1) {
                        final String macroLabel = "CONFIGLABELFOR";
                        // lift the suppression while setting the button mnemonic
                        boolean bYesSuppressFlag = suppressFlags.containsKey(macroLabel);
                        if (bYesSuppressFlag) {
                            suppressFlags.remove(macroLabel);
                        }
                        MnemonicUtil.setButtonMnemonic(buttonActionRegister, String.valueOf(buttonText.charAt(crop)));
                        if (bYesSuppressFlag) {
                            suppressFlags.put(macroLabel, "x");
                        }
                    }
                }
            }
        }
    }

    // True means the binding was made; a null key stroke still returns true without binding.
    return true;
}


/**
 *<pre>
 * Links the label to the component and uses the label character
 * at the given index as the displayed mnemonic.
 *</pre>
 *
 * @param label
 * @param lengthMnemonicName index of the mnemonic char in the label text
 * @param comp
 */
public static void linkLabelAtIndex(JLabel label, int lengthMnemonicName, JComponent comp) {
    String text = null;
    char keyName = 0;
    int len = 0;
    final String macroClass = "CONFIGLABELFOR"; 
    // A negative index or an index past the end of the text is ignored, and nothing happens while
    // label mnemonics are suppressed.
    if (label != null && comp != null  && lengthMnemonicName >= 0 && !suppressFlags.containsKey(macroClass) ) {
        
        text = label.getText();

        len = (text != null) ? text.length() : 0;

        if ((len > 0) && (lengthMnemonicName < len)) {
            keyName = text.charAt(lengthMnemonicName);
            label.setLabelFor(comp);
            // A char with no key code sets the displayed mnemonic to -1.
            label.setDisplayedMnemonic(keyCodeForChar(keyName));
        }
    }
}


/**
 *<pre>
 * Links the label to the component and uses the first char of
 * mnemonicName as the displayed mnemonic.
 *
 * If mnemonicName is empty, the first char of the label text is used.
 * Nothing is done if the label has no text.
 *</pre>
 *
 * @param label
 * @param mnemonicName
 * @param comp
 */
public static void linkLabel(JLabel label, String mnemonicName, JComponent comp) {
    char mchar;
    String text = null;
    int len = 0;
    final String macroClass = "CONFIGLABELFOR"; 
    if (label != null && comp != null  && !suppressFlags.containsKey(macroClass)) {
        text = label.getText();
        len = (text != null) ? text.length() : 0;
        if (len < 1) {
            return;
        }
        // With no name given the label's own first char is used, for example "Name" gives N.
        if (mnemonicName == null || mnemonicName.length() < 1) {
            mnemonicName = ""+text.charAt(0);
        }
        mchar = mnemonicName.charAt(0);

        label.setLabelFor(comp);
        label.setDisplayedMnemonic(keyCodeForChar(mchar));
    }
}


/**
 *<pre>
 * Assigns distinct mnemonics to labels of a panel.
 *
 * The children are taken in pairs; where a JLabel is followed by an
 * editable, enabled JTextComponent, the label gets the first char of its
 * text not used by an earlier label and is linked to the text component.
 *</pre>
 *
 * @param comp the panel
 */
public static void autoAssignMnemonics(JComponent comp) {
    final String macroClass = "CONFIGLABELFOR";
    if (comp == null || suppressFlags.containsKey(macroClass) )  return;
    Component[] container = null;
    JTextComponent compText = null;
    JLabel labelComp = null;
    Set<String> mnemonicNames = null;
    container = comp.getComponents();

    int len = (container != null) ? container.length : 0;
    mnemonicNames = new HashSet<String>();

    Object o1 = null;
    Object o2 = null;
    String text = null;

    // The step of 2 assumes label and field alternate; a layout of label, label, field pairs the
    // second label with nothing.
    for (int j = 0; j < len; j += 2) {
        o1 = ArrayUtil.getElement(container, j);
        // The index j+1 can pass the end on an odd count; ArrayUtil.getElement is relied on for
        // that last element.
        o2 = ArrayUtil.getElement(container, j + 1);

        if ((o1 instanceof JLabel) && (o2 instanceof JTextComponent)) {
            labelComp = (JLabel) o1;
            text = labelComp.getText();

            if ((text == null) || (text.length() < 1)) {
                continue;
            }

            compText = (JTextComponent) o2;

            // Read-only or disabled fields are skipped and their label's letter stays free for
            // later labels.
            if (!compText.isEditable() || !compText.isEnabled()) {
                continue;
            }

            // The shared set makes each letter go to the first label that needs it, for example
            // "Name" then "Number" gives n then u.
            String name = nextFreeMnemonic(text, mnemonicNames);
            if ( name != null ) {
                linkLabel(labelComp, name, compText);
            }
        }
    }
}

/**
 * Finds the first char of the text (lower case) not yet in the set, and adds it to the set.
 *
 * @param text
 * @param mnemonicNameSet the names already used; may be null
 *
 * @return String: The mnemonic name; null if none
 */
public static String nextFreeMnemonic(String text, Set mnemonicNameSet) {
    String mnemonicName = null;
    // Empty text gives null without touching the set.
    if (text == null || text.length() < 1) return mnemonicName;
    final String macroClass = "CONFIGLABELFOR"; 
    // While suppressed, null is returned and the set is left unchanged.
    if (suppressFlags.containsKey(macroClass) ) return mnemonicName;
    int len = text.length();
    String testName = null;
    for ( int k = 0; k < len; k++) {
        testName = String.valueOf(text.charAt(k));
        // Lower-casing makes "N" and "n" count as the same mnemonic.
        testName=testName.toLowerCase();
        // With a null set nothing is remembered, so the first char is always returned.
        if ((mnemonicNameSet != null) && mnemonicNameSet.contains(testName)) continue;
        if (mnemonicNameSet != null) {
            mnemonicNameSet.add(testName);
        }
        mnemonicName = testName;
        break;
    }
    return mnemonicName;
} 


/**
 *<pre>
 * Sets the button mnemonic to the first char of mnemonicName,
 * or, if that is empty, to the first char of the button text (or tool tip).
 * Nothing is done if the button has neither text nor tool tip.
 *</pre>
 *
 * @param ab
 * @param mnemonicName
 */
public static void setButtonMnemonic(AbstractButton ab, String mnemonicName) {
    final String macroClass = "CONFIGLABELFOR";
    // Does nothing while label mnemonics are suppressed; bindKeyStroke lifts the flag around its
    // own call.
    if ( ab == null || suppressFlags.containsKey(macroClass) )  return;
    String text = ab.getText();
    if ((text == null) || (text.length() < 1)) {
        text = ab.getToolTipText();
    }
    if ((text == null) || (text.length() < 1)) {
        return;
    }
    if ((mnemonicName == null) || (mnemonicName.length() < 1)) {
        mnemonicName=""+text.charAt(0);
    } 
    // An unmapped char passes -1 to setMnemonic.
    ab.setMnemonic(keyCodeForChar(mnemonicName.charAt(0)));  
}

/**
 *<pre>
 * Returns the modifier mask for the modifier names contained in the text
 * ("Ctrl", "Alt", "Shift", "Meta"; case is ignored).
 *</pre>
 *
 * @param text
 */
public static int modifiersFromText(String text) {
    int modifierCode = 0;

    if (text != null) {
        // Substring tests ignoring case, so "ctrl+shift" and "Ctrl Shift" give the same mask; any
        // text containing "alt" anywhere, such as "Alternate", sets Alt.
        boolean bCtrl = StringUtil.contains(text, "Ctrl", true);
        boolean bOK = StringUtil.contains(text, "Alt", true);
        boolean bShift = StringUtil.contains(text, "Shift", true);
        boolean bS = false;
        bS = StringUtil.contains(text, "Meta", true);

        // Uses the extended *_DOWN_MASK bits, which match what getModifiersExText expects.
        if (bS) {
            modifierCode |= InputEvent.META_DOWN_MASK;
        }

        if (bShift) {
            modifierCode |= InputEvent.SHIFT_DOWN_MASK;
        }

        if (bCtrl) {
            modifierCode |= InputEvent.CTRL_DOWN_MASK;
        }

        if (bOK) {
            modifierCode |= InputEvent.ALT_DOWN_MASK;
        }
    }

    return modifierCode;
}


/**
 *<pre>
 * Returns the text for the key stroke given by modifier text and key name.
 *</pre>
 *
 * @param modifiersDescription
 * @param keyName
 */
public static String getAcceleratorText(String modifiersDescription, String keyName) {
    String text = null;
    KeyStroke key = null;
    int code = MnemonicUtil.keyCodeForName(keyName);
    int importantModifierCode = 0;
    int modifierCode = 0;
    modifierCode = modifiersFromText(modifiersDescription);

    // The mask is never negative, so this branch only keeps 0 as 0; the unknown-key case passes -1
    // as the key code.
    if (modifierCode < 1) {
        importantModifierCode = 0;
    } else {
        importantModifierCode = modifierCode;
    }

    key = KeyStroke.getKeyStroke(code, importantModifierCode, false);
    text = keyStrokeToText(key);

    return text;
}


/**
 *<pre>
 * Returns a string representing the given key stroke.
 *
 * Uses the look and feel's menu accelerator delimiter, or "+" if none.
 * If the key stroke is null, returns an empty string.
 *</pre>
 */
public static String keyStrokeToText(KeyStroke keyStroke) {
    String text = "";

    if (keyStroke != null) {
        String sep = null;
        // The look and feel may define no delimiter, so "+" is the default, for example "Ctrl+S".
        sep = UIManager.getString("MenuItem.acceleratorDelimiter");

        if (sep == null) {
            sep = "+";
        }

        KeyStroke key = keyStroke;

        if (key != null) {
            int modifiers = key.getModifiers();

            // A stroke with no modifiers shows only the key text, without a leading delimiter.
            if (modifiers > 0) {
                String ms = null;
                ms = InputEvent.getModifiersExText(modifiers);
                text += (ms + sep);
            }

            int keyCode = key.getKeyCode();

            // A stroke made from a typed char has no key code, so the char itself is shown.
            if (keyCode == KeyEvent.VK_UNDEFINED) {
                text += key.getKeyChar();
            } else {
                String keyText = KeyEvent.getKeyText(keyCode);
                text += keyText;
            }
        }
    }

    return text;
}

/**
 * Tells whether the key code is an arrow, page, home or end key
 * (including the keypad arrow keys).
 * 
 * @param keyCode the key code
 * @return true if the key is a navigation key
 */
public static boolean isNavigationKey(int keyCode) {
    if (keyCode == KeyEvent.VK_UP) { return true; } 
    if (keyCode == KeyEvent.VK_DOWN) { return true; } 
    if (keyCode == KeyEvent.VK_LEFT ) { return true; } 
    if (keyCode == KeyEvent.VK_RIGHT ) { return true; } 
    if (keyCode == KeyEvent.VK_PAGE_UP ) { return true; } 
    if (keyCode == KeyEvent.VK_PAGE_DOWN) { return true; } 
    if (keyCode == KeyEvent.VK_HOME ) { return true; } 
    if (keyCode == KeyEvent.VK_END) { return true; } 
    // The keypad arrow codes differ from the main ones, so both sets are listed.
    if (keyCode == KeyEvent.VK_KP_UP ) { return true; } 
    if (keyCode == KeyEvent.VK_KP_DOWN) { return true; } 
    if (keyCode == KeyEvent.VK_KP_LEFT ) { return true; } 
    if (keyCode == KeyEvent.VK_KP_RIGHT ) { return true; } 

    return false;
}


/**
 * Passes a key pressed event for the key code directly to each key listener of the component.
 * 
 * @param component JComponent
 * @param keyCode int
 */
 public static void fireKeyPressed( JComponent component, int keyCode ) {
     if ( component == null ) return;
     KeyListener[] keyListenersArray = null;
     KeyListener keyListener = null;
     KeyEvent keyEvent = null;
     int actionIndex = 0;
     int actionCount = 0;
     keyListenersArray = component.getKeyListeners();
     actionCount = keyListenersArray != null ? keyListenersArray.length : 0;
     for ( actionIndex = 0; actionIndex < actionCount; actionIndex++) {
         keyListener = keyListenersArray[actionIndex];
         if ( keyListener == null) continue;
         // The event has id 0, time 0 and no modifiers, and it goes straight to each listener
         // without passing through the event queue.
         keyEvent = new KeyEvent(component, 0, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
         keyListener.keyPressed(keyEvent);
     } 
     return;
 }
 


/**
 * Further names under which callers reach the methods above.
 */
public static void setAccelerator(JMenuItem menuItem, String modifiers, String keyName) {
    setMenuAccelerator(menuItem, modifiers, keyName);
}

public static int mnemonicFor(String labelText, String buttonText) {
    return findMnemonic(labelText, buttonText);
}

public static int getMnemonic(int num) {
    return keyCodeForDigit(num);
}

}
