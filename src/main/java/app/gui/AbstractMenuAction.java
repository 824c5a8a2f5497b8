/*
 * Base class for Swing actions used in menus. Its constructors fill the standard Action keys
 * (name, short and long description, icon, mnemonic, accelerator) by chaining to one another. Its
 * setters update the same keys but ignore null, empty or negative input. A separate disabled flag
 * overrides the inherited enabled state, so setEnabled cannot re-enable a disabled action until
 * setDisabled(false) is called. Static helpers read the name or icon of any Action, or fire an
 * Action directly with a synthesized ActionEvent.
 */
package app.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * <p>Title: AbstractMenuAction</p>
 */
public abstract class AbstractMenuAction extends AbstractAction
{
	//Fields
	protected boolean disabled = false;

	//Constructors
	public AbstractMenuAction() {
	}
	/**
	 * The name doubles as the tooltip text; a null name leaves SHORT_DESCRIPTION unset.
	 */
	public AbstractMenuAction(String actionName)
	{
		super(actionName);
		if (actionName != null)
			putValue(Action.SHORT_DESCRIPTION, actionName);
	}
	public AbstractMenuAction(String actionName, Icon smallIcon)
	{
		super(actionName, smallIcon);
		if (actionName != null)
			putValue(Action.SHORT_DESCRIPTION, actionName);
	}
	/**
	 * The mnemonic is stored as a boxed Integer key code such as KeyEvent.VK_S. Here it is stored
	 * even when negative, unlike in setMnemonicKey.
	 */
	public AbstractMenuAction(String actionName, int mnemonicKey)
	{
		this(actionName);
		putValue(Action.MNEMONIC_KEY, mnemonicKey);
	}
	public AbstractMenuAction(String actionName, String longDescription)
	{
		this(actionName);
		if (longDescription != null)
			putValue(Action.LONG_DESCRIPTION, longDescription);
	}
	public AbstractMenuAction(String actionName, String longDescription, Icon smallIcon)
	{
		this(actionName, smallIcon);
		if (longDescription != null)
			putValue(Action.LONG_DESCRIPTION, longDescription);
	}
	public AbstractMenuAction(String actionName, String longDescription, Icon smallIcon, int mnemonicKey)
	{
		this(actionName, longDescription, smallIcon);
		putValue(Action.MNEMONIC_KEY, mnemonicKey);
	}
	public AbstractMenuAction(String actionName, Icon smallIcon, int mnemonicKey)
	{
		this(actionName, smallIcon);
		putValue(Action.MNEMONIC_KEY, mnemonicKey);
	}
	/**
	 * The accelerator has no modifier, so it fires on the bare key, for example F5.
	 */
	public AbstractMenuAction(String actionName, int mnemonicKey, int acceleratorKeyCode)
	{
		this(actionName, mnemonicKey);
		KeyStroke accelKeyStroke = KeyStroke.getKeyStroke(acceleratorKeyCode, 0);
		putValue(Action.ACCELERATOR_KEY, accelKeyStroke);
	}
	/**
	 * Each accelerator constructor first chains to a shorter one for the name, description, icon
	 * and mnemonic, then adds the KeyStroke built from the key code and modifier mask.
	 */
	public AbstractMenuAction(String actionName, String longDescription, Icon smallIcon, int acceleratorKeyCode, int acceleratorModifiers)
	{
		this(actionName, longDescription, smallIcon);
		KeyStroke accelKeyStroke = KeyStroke.getKeyStroke(acceleratorKeyCode, acceleratorModifiers);
		putValue(Action.ACCELERATOR_KEY, accelKeyStroke);
	}
	public AbstractMenuAction(String actionName, Icon smallIcon, int acceleratorKeyCode, int acceleratorModifiers)
	{
		this(actionName, smallIcon);
		KeyStroke accelKeyStroke = KeyStroke.getKeyStroke(acceleratorKeyCode, acceleratorModifiers);
		putValue(Action.ACCELERATOR_KEY, accelKeyStroke);
	}
	public AbstractMenuAction(String actionName, String longDescription, Icon smallIcon, int mnemonicKey, int acceleratorKeyCode, int acceleratorModifiers)
	{
		this(actionName, longDescription, smallIcon, mnemonicKey);
		KeyStroke accelKeyStroke = KeyStroke.getKeyStroke(acceleratorKeyCode, acceleratorModifiers);
		putValue(Action.ACCELERATOR_KEY, accelKeyStroke);
	}
	public AbstractMenuAction(String actionName, Icon smallIcon, int mnemonicKey, int acceleratorKeyCode, int acceleratorModifiers)
	{
		this(actionName, smallIcon, mnemonicKey);
		KeyStroke accelKeyStroke = KeyStroke.getKeyStroke(acceleratorKeyCode, acceleratorModifiers);
		putValue(Action.ACCELERATOR_KEY, accelKeyStroke);
	}
	public AbstractMenuAction(String actionName, int mnemonicKey, int acceleratorKeyCode, int acceleratorModifiers)
	{
		this(actionName, mnemonicKey);
		KeyStroke accelKeyStroke = KeyStroke.getKeyStroke(acceleratorKeyCode, acceleratorModifiers);
		putValue(Action.ACCELERATOR_KEY, accelKeyStroke);
	}
	//Mutators
	public void setActionName(String anyName)
	{
		// NAME and SHORT_DESCRIPTION change together, so the label and the tooltip stay in step.
		// Null or empty input leaves both untouched.
		if (anyName == null || anyName.length() <= 0)
			return;
		putValue(Action.NAME, anyName);
		putValue(Action.SHORT_DESCRIPTION, anyName);
	}
	public void setSmallIcon(Icon smallIcon)
	{
		if (smallIcon == null)
			return;
		putValue(Action.SMALL_ICON, smallIcon);
	}
	public void setMnemonicKey(int mnemonicKey)
	{
		// Negative codes are ignored; zero is still stored.
		if (mnemonicKey <= -1)
			return;
		putValue(Action.MNEMONIC_KEY, mnemonicKey);
	}
	public void setLongDescription(String anyDescription)
	{
		if (anyDescription == null || anyDescription.length() <= 0)
			return;
		putValue(Action.LONG_DESCRIPTION, anyDescription);
	}
	public void setAcceleratorKey(KeyStroke keyStroke)
	{
		if (keyStroke != null) {
			// The stored stroke is rebuilt from the key code and modifiers only, so it is always a
			// key-pressed stroke. A key-release flag or a typed character in the argument is not
			// carried over.
			KeyStroke keyCopy = KeyStroke.getKeyStroke(keyStroke.getKeyCode(), keyStroke.getModifiers());
			if (keyCopy != null) {
				putValue(Action.ACCELERATOR_KEY, keyCopy);
			}
		}
	}
	public void setActionCommandKey(String anyString)
	{
		if (anyString == null || anyString.length() <= 0)
			return;
		putValue(Action.ACTION_COMMAND_KEY, anyString);
	}
	@Override
	public boolean isEnabled()
	{
		// While the disabled flag is set, the action reports false whatever the inherited state
		// is, and setEnabled below does nothing.
		if (isDisabled())
			return false;
		return super.isEnabled();
	}
	@Override
	public void setEnabled(boolean newValue)
	{
		if (isDisabled())
			return;
		super.setEnabled(newValue);
	}
	//Accessors
	public boolean isDisabled() {
		return disabled;
	}
	public void setDisabled(boolean newVal) {
		// The flag is set before super.setEnabled fires the enabled property change, so listeners
		// that read isEnabled() see the new state; super.setEnabled bypasses the overridden one.
		this.disabled = newVal;
		super.setEnabled(!newVal);
	}
	public static String getActionName(Action anyAction)
	{
		// Yields an empty string, never null, for a null action or one without a NAME.
		String aRet = "";
		if (anyAction == null)
			return aRet;
		Object obj = anyAction.getValue(Action.NAME);
		String sLabel = null;
		if (obj != null)
		{
			sLabel = (String)obj;
			if (sLabel != null)
				aRet = sLabel;
		}
		return aRet;
	}
	public static String getActionNameWithoutSuffix(Action anyAction, String trailingSuffix)
	{
		//Note: trailingSuffix is caseSensitive
		String suffix = (trailingSuffix != null ? trailingSuffix : "");
		// Example: the name "Open..." with the suffix "..." gives "Open". A null suffix becomes
		// "", which every name ends with, so the name is returned whole.
		Object obj = anyAction.getValue(Action.NAME);
		String aRet = null;
		if (obj != null)
		{
			aRet = (String)obj;
			if (aRet != null && aRet.endsWith(suffix))
			{
				int subLen = aRet.length() - suffix.length();
				aRet = aRet.substring(0, subLen);
			}
		}
		return (aRet != null ? aRet : "");
	}
	public static boolean performAction(Action anyAction, Object sourceObject)
	{
		//Return true if assumed successful
		if (anyAction == null	|| !anyAction.isEnabled())
			return false;
		// A null or disabled action, or a null source, returns false without invoking anything.
		if (sourceObject == null)
			return false;
		// The action command is the action's NAME, or "" when it has none. actionPerformed runs
		// synchronously on the calling thread, and true only means it was invoked.
		String actionName = getActionName(anyAction);
		String actionCommand = actionName;
		ActionEvent nextAction = new ActionEvent(sourceObject, ActionEvent.ACTION_PERFORMED, actionCommand);
		anyAction.actionPerformed(nextAction);
		return true;
	}
	public static Icon getSmallIcon(Action anyAction)
	{
		Icon aRet = null;
		if (anyAction != null)
			aRet = (Icon)anyAction.getValue(Action.SMALL_ICON);
		return aRet;
	}
}
