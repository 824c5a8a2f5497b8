/*
 * Key and value pair with an enabled flag that starts as true.
 */
package selrotia.reportitext;

class ReportOption
  {
  String key;
  String value;
  boolean enabled;
  ReportOption(String key, String value)
    {
    this.key = key;
    this.value = value;
    this.enabled = true;
    }
  }
// EOF
