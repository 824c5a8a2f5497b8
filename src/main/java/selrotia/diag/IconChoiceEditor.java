/*
 * DialogOptionPane that keeps a FitInFramePane reference next to the usual option-pane arguments,
 * which it passes straight to the superclass.
 */
package selrotia.diag;

import javax.swing.Icon;

import app.gui.DialogOptionPane;

class IconChoiceEditor extends DialogOptionPane {

	final FitInFramePane icons;

	IconChoiceEditor( FitInFramePane icons, Object value, int messageType, int optionType, Icon icon, Object[] options, Object initialValue )
	{
		super( value, messageType, optionType, icon, options, initialValue );
		
		this.icons = icons;
	}
	
	/*	setValue()
	 * 
	 *	overridden
	 */
	@Override
	public void setValue( Object newValue ) 
	{
		Class oClass = newValue != null ? newValue.getClass() : null;
		
		// The new value reaches the superclass unchanged, null and an Integer 0 included.
		super.setValue( newValue );
		
		Object value = newValue;

		if ( value instanceof Integer && ( (Integer) value ).intValue() == 0 )
			value = null;

	}
}
