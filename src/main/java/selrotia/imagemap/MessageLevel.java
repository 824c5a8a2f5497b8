/*
 * Message severities, each tied to the color its text is shown in: black, a warning color, or red.
 */
package selrotia.imagemap;

import java.awt.Color;

import ts.gui.jpattern.ColorConstants;

enum MessageLevel  {
	MSG(Color.BLACK),
	WARN(ColorConstants.WARN_COLOR),
	ERR(Color.red);
	private Color color;
	
	MessageLevel(Color color) {
		this.color = color;
	}
	
	public Color getColor() {
		return(color);
	}
	
	private static final MessageLevel[] allLevels = { MSG, WARN, ERR  };
}
