/*
 * Process-text search panel. Its constructor supplies seven column labels, a ProcessTextCache as
 * controller and a thread name, all before build() runs, and createResultTable pairs a
 * ProcessTextTableModel with a ProcessTextResultTable.
 */
package selrotia.search2;

import selrotia.searchresources.SearchPane;

public class ProcessTextSearchPane extends AbstractSearchPane
{

	private static String[] columnNames = 
	{
		"Text", 
		"Prozess", 
		"Prozessowner", 
		"Pfad", 
		"Bearbeiter", 
		"Groesse", 
		"Zeit" 
	};
	
	
	public ProcessTextSearchPane( SearchPane resources )
	{
		super( resources );
		
		controller = new ProcessTextCache();
		threadName = "prozess-text-search";
	}
	
	
	@Override
	protected AbstractResultTable createResultTable()
	{
		ProcessTextTableModel model = new ProcessTextTableModel( columnNames );
		ProcessTextResultTable table = new ProcessTextResultTable( model );
		
		return table;
	}	

}
