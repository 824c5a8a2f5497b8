package selrotia.reportitext;

class NormRule
{
  String name;
  String param;
  String expression;
  
  
  /**
   * Only the name is shown, so lists display the name rather than the parameter.
   */
  @Override
  public String toString()
  {
    return name;
  }

}
