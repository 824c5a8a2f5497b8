/*
 * One GRAPH.INPUT value and whether it is a text ID; toString gives, for example, "1:Debit" or
 * "0:Debit".
 */
package selrotia.inputvprozessbalancing;

/*
 * class für Listenelemente
 *
 */
class BalanceEntry
{
	String	text;
	boolean	textId;
	final InputBalancer balancer;
	
	//

	BalanceEntry(InputBalancer balancer) {
		this.balancer = balancer;
	}
	
	@Override
	public String toString() {
		return "" + (textId ? "1":"0") + ":" + text;
	}
}
