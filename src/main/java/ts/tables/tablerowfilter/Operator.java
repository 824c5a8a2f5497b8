/*
 * Five comparison operators, each holding the symbol text that getSymbol returns, for example ">="
 * for GEQ.
 */
package ts.tables.tablerowfilter;

public enum Operator {EQU("="),
                      GTR(">"),
                      GEQ(">="),
                      LSS("<"),
                      LEQ("<=");

  private String symbol;
  Operator(String symbol)
  {
    this.symbol = symbol;
  }

  public String getSymbol()
  {
    return symbol;
  }

}
