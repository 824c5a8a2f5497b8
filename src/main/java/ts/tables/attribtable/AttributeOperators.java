/*
 * Turns option-style operator words into int codes and applies them: parseCompareOp knows the six
 * numeric comparisons and parseStringOp the four string tests, and both return -1 for null, blank
 * or unknown text. compareNumbers and compareStrings each parse only their own family, so a word
 * from the other family, such as "-eq" given to compareStrings, falls through to the caller's
 * defaultResult.
 */
package ts.tables.attribtable;

import app.util.StringUtil;

public final class AttributeOperators {

  // operator codes
  public final static int OP_EQ                = 1;      // equal
  public final static int OP_NE                = 2;
  public final static int OP_LT                = 3;
  public final static int OP_LE                = 4;
  public final static int OP_GT                = 5;
  public final static int OP_GE                = 6;
  /**
   * Codes 7 to 10 come only from parseStringOp and 1 to 6 only from parseCompareOp.
   */
  public final static int OP_STARTS_WITH       = 7;
  public final static int OP_STARTS_WITH_IC    = 8;      // (IC=ignore case)
  public final static int OP_SEQ               = 9;
  public final static int OP_SEQ_IC            = 10;

  private AttributeOperators() {
    // prevents instantiation
  }

  public static int parseStringOp(String soperator)
  {
    int operator = -1;

    // normalize

    String operatorString = soperator == null ? null : soperator.trim();
    if (operatorString != null && operatorString.length() < 1) {   // set to null, is easier to test
      operatorString = null;
    }

    // handle null
    if (operatorString == null) {
      // -1 matches no case in either compare method, which then returns defaultResult.
      return operator;   
    }

    // parse
    if (StringUtil.equals("-sw", operatorString, true))
      operator = OP_STARTS_WITH;
    else if (StringUtil.equals("-swic", operatorString, true))
      operator = OP_STARTS_WITH_IC;
    else if (StringUtil.equals("-seq", operatorString, true))
      operator = OP_SEQ;
    else if (StringUtil.equals("-seqic", operatorString, true))
      operator = OP_SEQ_IC;

    return operator;
  }

  public static int parseCompareOp(String soperator)
  {
    int operator = -1;
    // normalize
    String operatorString = soperator == null ? null : soperator.trim();
    if (operatorString != null && operatorString.length() < 1) {   // set to null, is easier to test
      operatorString = null;
    }
    // handle null
    if (operatorString == null) {
      return operator;   
    }
    // parse
    if (StringUtil.equals("-eq", operatorString, true))
      operator = OP_EQ;
    else if (StringUtil.equals("-ne", operatorString, true))
      operator = OP_NE;
    else if (StringUtil.equals("-lt", operatorString, true))
      operator = OP_LT;
    else if (StringUtil.equals("-le", operatorString, true))
      operator = OP_LE;
    else if (StringUtil.equals("-gt", operatorString, true))
      operator = OP_GT;
    else if (StringUtil.equals("-ge", operatorString, true))
      operator = OP_GE;

    return operator;
  }

  public static boolean compareNumbers(double number1, double number2, String soperator,
                                       boolean defaultResult)
  {
    // Example: (3, 5, " -lt ", false) trims to "-lt", gives OP_LT and returns true; (3, 5, "-x",
    // true) parses to -1 and returns true unchanged.
    boolean result = defaultResult;

    switch (parseCompareOp(soperator)) {
      case OP_EQ:
        // With NaN on either side, every case yields false except OP_NE, which yields true, by
        // Java double rules.
        result = number1 == number2;
        break;
      case OP_NE:
        result = number1 != number2;
        break;
      case OP_LT:
        result = number1 <  number2;
        break;
      case OP_LE:
        result = number1 <= number2;
        break;
      case OP_GT:
        result = number1 >  number2;
        break;
      case OP_GE:
        result = number1 >= number2;
        break;
    }

    return result;
  }

  public static boolean compareStrings(String string1, String string2, String soperator,
                                       boolean defaultResult)
  {
    // defaultResult survives only when the operator word is not one of the four string operators.
    boolean result = defaultResult;

    switch (parseStringOp(soperator)) {
      case OP_STARTS_WITH:
        result = StringUtil.startsWith(string1, string2);
        break;
      case OP_STARTS_WITH_IC:
        result = StringUtil.startsWith(string1, string2, true); //  ignorecase
        break;
      case OP_SEQ:
        // The third argument is the ignore-case flag, false here and true for OP_SEQ_IC; the parse
        // methods pass true when matching operator words.
        result = StringUtil.equals(string1, string2, false);
        break;
      case OP_SEQ_IC:
        result = StringUtil.equals(string1, string2, true);
        break;
    }

    return result;
  }
}
