package selrotia.reportitext;

class NormRule
{
  String text;
  String key;
  String extra;
  
  
  /**
   * Only text is shown, so lists display text rather than key.
   */
  @Override
  public String toString()
  {
    return text;
  }

}
