/*
 * Enum of the two operators that join filter links, each carrying the script symbol that
 * TableRowFilter splices into its boolean expression.
 */
package ts.tables.tablerowfilter;

public enum LogicalOperator {
	AND("&&"), OR("||");
	
	private static final LogicalOperator[] operators = {AND,OR};
    
    private String symbol;
    
    private LogicalOperator(String symbol) {
    	this.symbol = symbol;
    }
    
    public String getSymbol() {
    	return symbol;
    }

}
