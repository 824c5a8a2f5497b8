/*
 * Keyword search panel. Its constructor supplies eight column labels, a KeywordCache as controller
 * and a thread name, all before build() runs, and createResultTable pairs a KeywordsTableModel
 * with a KeywordsResultTable.
 */
package selrotia.search2;

import selrotia.searchresources.SearchPane;

public class KeywordsSearchPane extends AbstractSearchPane
{

	private static String[] columnNames = 
	{
		"Schlagwort", 
		"Alle Schlagworte", 
		"Prozess", 
		"Prozessowner", 
		"Pfad", 
		"Bearbeiter", 
		"Groesse", 
		"Zeit" 
	};
	
	
	public KeywordsSearchPane( SearchPane resources )
	{
		super( resources );
		
		controller = new KeywordCache();
		threadName = "keywords-search";
	}
	
	
	@Override
	protected AbstractResultTable createResultTable()
	{
		KeywordsTableModel model = new KeywordsTableModel( columnNames );
		KeywordsResultTable table = new KeywordsResultTable( model );
		
		return table;
	}	

}
