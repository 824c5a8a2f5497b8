/*
 * Key listener that sends Escape to the owning properties pane's cancel and Alt+Enter to its
 * applyAndClose; any other key, plain Enter included, is ignored.
 */
package selrotia.diag;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EscapeEnterKeyAdapter extends KeyAdapter
{
	final GraphicalPropertiesPane owner;
	
	EscapeEnterKeyAdapter(GraphicalPropertiesPane inOwner) { 
		super(); 
		this.owner = inOwner;
	}

	public void keyPressed(KeyEvent e) 
	{				
		if (e == null) {
			return;
		}
		int keyCode = e.getKeyCode();
		if (keyCode == KeyEvent.VK_ESCAPE) {
			this.owner.cancel();
			return;
		}
		// Alt+ENTER: übernehmen und schließen
		if ((keyCode == KeyEvent.VK_ENTER) && e.isAltDown()) { 
			this.owner.applyAndClose();
			return;
		}
	}
}
