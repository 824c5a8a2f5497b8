package selrotia.searchresources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchRefreshListener implements ActionListener {

	final SearchFilesPane owner;
	
	SearchRefreshListener(SearchFilesPane _owner) {
		owner = _owner;
	}
	
	/**
	 * Every refresh action starts a new search from the current field text, whatever event caused
	 * it.
	 */
	public void actionPerformed(ActionEvent e) {
		// loese Suche mit dem Text aus dem Suchfeld aus
		owner.searchFromField();
	}

}
