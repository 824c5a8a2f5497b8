/*
 * A Swing editor action, named after the Superscript style key, that toggles superscript on the
 * editor's selection.
 */
package selrotia.rtf.rtfeditor;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

class SuperscriptAction extends StyledEditorKit.StyledTextAction
{
	public SuperscriptAction()
	{
		super( StyleConstants.Superscript.toString() );
	}

	@Override
	public void actionPerformed( ActionEvent ae )
	{
		JEditorPane editor = this.getEditor( ae );
		
		if( editor != null )
		{
			StyledEditorKit kit = this.getStyledEditorKit( editor );
			MutableAttributeSet inputAttrs = kit.getInputAttributes();
			// The new state is the opposite of the input attributes at the caret; passing false to
			// setCharacterAttributes merges it with the existing character attributes.
			boolean superscript = ( StyleConstants.isSuperscript( inputAttrs ) == false );
	        SimpleAttributeSet attrs = new SimpleAttributeSet();
	        StyleConstants.setSuperscript( attrs, superscript );
	        this.setCharacterAttributes( editor, attrs, false );
		}
	}
}
